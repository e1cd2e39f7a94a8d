package com.evneno.integration;

import com.earth2me.essentials.Essentials;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Asks the Essentials plug-in, when it is loaded.
 */
public class EssentialsApi {

	/** Set on enable when a plug-in named Essentials is loaded. */
	public static boolean useEssentials = false;

	public static boolean isMuted(Player p){
		return ((Essentials) Bukkit.getServer().getPluginManager().getPlugin("Essentials")).getUser(p).isMuted();
	}
}
