package com.evneno.opentexonmod.Managers;

import org.bukkit.entity.Player;

public class CapsManager {

    /** A message of more than three letters, over half of them capitals, comes back lower-cased. */
    public static String getModifyedMessage(String msg, Player p) {
	int letters = 0;
	int capitals = 0;
	for (char c : msg.toCharArray()) {
	    if (Character.isLetter(c)) {
		letters++;
		if (Character.isUpperCase(c)) {
		    capitals++;
		}
	    }
	}
	return letters > 3 && capitals * 2 > letters ? msg.toLowerCase() : msg;
    }

    /** Members of caps and Bypass keep their capitals. */
    public static String getBypassMessage(String msg) {
	return msg;
    }

}
