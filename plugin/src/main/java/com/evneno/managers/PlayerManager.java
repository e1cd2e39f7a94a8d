package com.evneno.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Counts each player's block breaks between two heartbeats, for the anti-nuke check.
 */
public class PlayerManager {

	private static final Map<UUID, Integer> blocks = new HashMap<UUID, Integer>();

	/**
	 * Counts this break
	 * 
	 * @return the blocks the player broke since the last clearPlayer
	 */
	public static int getBlocks(Player p){
		return blocks.merge(p.getUniqueId(), 1, Integer::sum);
	}

	public static void clearPlayer(Player p){
		blocks.remove(p.getUniqueId());
	}
}
