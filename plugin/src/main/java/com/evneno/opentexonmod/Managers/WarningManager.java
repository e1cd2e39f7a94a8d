package com.evneno.opentexonmod.Managers;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class WarningManager {

    /**
     * Sends the named online player warnMsg with the reason, or the sender nullPlayer.
     *
     * @param line
     *          the whole lower-cased "/warn player reason..."
     */
    public static void warnPlayer(Player sender, String line) {
	String[] words = line.split(" ", 3);
	Player target = words.length > 1 ? Bukkit.getPlayer(words[1]) : null;
	if (target == null) {
	    sender.sendMessage(ConfigManager.GetMsg("nullPlayer"));
	} else {
	    target.sendMessage(ConfigManager.GetMsg("warnMsg") + (words.length > 2 ? words[2] : ""));
	}
    }

}
