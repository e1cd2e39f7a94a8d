package com.evneno.opentexonmod.Managers;

import java.util.regex.Pattern;

import org.bukkit.entity.Player;

public class AntiAdvertiseManager {

    /** An IPv4 address, a web address, or a name followed by a dot and a common top-level domain. */
    private static final Pattern ADVERTISING = Pattern.compile("\\b\\d{1,3}(\\.\\d{1,3}){3}\\b|www\\.|https?://"
	    + "|\\b[a-z0-9-]+\\.(com|net|org|de|eu|uk|me|io|co)\\b");

    public static boolean isAdvertaise(String text, Player p) {
	return ADVERTISING.matcher(text.toLowerCase()).find();
    }

}
