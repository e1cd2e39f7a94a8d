package com.evneno.functions;

import com.evneno.managers.PlayerManager;
import com.evneno.opentexonmod.EvneNoMod;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Each run records its start time and clears per-player state for every online player.
 * BlockListener reads that time for its anti-nuke window.
 */
public class Heartbeat extends BukkitRunnable {

	private static Long lastRan = null;
	private EvneNoMod otm;

	public Heartbeat(EvneNoMod instance) {
		this.otm = instance;
	}

	/**
	 * Gets the last time the method was run
	 * 
	 * @return last run time
	 */
	public static Long getLastRan() {

		return lastRan;
	}

	/**
	 * Clears all the players
	 */
	public void run() {

		lastRan = System.currentTimeMillis();

		for (Player player : Bukkit.getServer().getOnlinePlayers()) {
			PlayerManager.clearPlayer(player);
		}
	}
}
