/*
 * Remembers each player's last chat message, lowercased, to flag a message that matches the one
 * before it. Both maps start null, so they must be assigned before use.
 */
package com.evneno.opentexonmod.Managers;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class AntiSpamManager {

    public static HashMap<Player, String> playerRepeat;

    public static HashMap<Player, String> playerSpam;

    public static boolean isRepeatSpam(String Message, Player p) {
	boolean result = false;
	if (!playerRepeat.containsKey(p)) {
	    playerRepeat.put(p, Message.toLowerCase());
	} else {
	    // Both texts are lowercased, so "Hi" followed by "hi" counts as a repeat, and the stored
	    // text is left as it is.
	    if (playerRepeat.get(p).equals(Message.toLowerCase())) {
		result = true;
	    } else {
		playerRepeat.remove(p);
		playerRepeat.put(p, Message.toLowerCase());
	    }
	}
	return result;
    }

    public static boolean isSpam(Player p) {
	return false;
    }

}
