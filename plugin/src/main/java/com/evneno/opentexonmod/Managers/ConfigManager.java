package com.evneno.opentexonmod.Managers;

import com.evneno.opentexonmod.Settings;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

/**
 * Reads the Settings section of config.yml and edits its group lists.
 */
public class ConfigManager {

    /** The value of Settings.<key> as text, null when missing. */
    public static String getValue(String key) {
	return Settings.getConfig().getString("Settings." + key);
    }

    /** The message at Settings.<key> with its & colour codes translated. */
    public static String GetMsg(String key) {
	return ChatColor.translateAlternateColorCodes('&', getValue(key));
    }

    public static String getUUIDofStringPlayer(String name) {
	return Bukkit.getServer().getOfflinePlayer(name).getUniqueId().toString();
    }

    /** True when the player is online now or has played before. */
    public static boolean playerExist(String name) {
	return Bukkit.getPlayer(name) != null || Bukkit.getServer().getOfflinePlayer(name).hasPlayedBefore();
    }

    /** Adds one entry to the list at Settings.<group>, then saves and reloads. */
    public static void setArrayValue(String group, String value) {
	List<String> list = Settings.getConfig().getStringList("Settings." + group);
	list.add(value);
	saveList(group, list);
    }

    /** Removes one entry from the list at Settings.<group>, then saves and reloads. */
    public static void delArrayValue(String group, String value) {
	List<String> list = Settings.getConfig().getStringList("Settings." + group);
	list.remove(value);
	saveList(group, list);
    }

    private static void saveList(String group, List<String> list) {
	Settings.getConfig().set("Settings." + group, list);
	Settings.saveConfig();
	Settings.reloadConfig();
    }
}
