/*
 * Appends timestamped lines to log.txt in the data folder. logToFile puts the player's name in
 * front and hands the text to logToFileFromServer, which opens the file again for each line.
 */
package com.evneno.opentexonmod.Managers;

import com.evneno.opentexonmod.EvneNoMod;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import org.bukkit.entity.Player;

/**
 * Appends dated lines to log.txt in the plug-in's data folder.
 */
public class LoggerManager {

    public static void logToFile(String msg, Player p) {
	logToFileFromServer(p.getName() + ": " + msg);
    }

    public static void logToFileFromServer(String msg) {
	// Append mode keeps the earlier lines, and a write error is printed rather than thrown.
	try (FileWriter out = new FileWriter(new File(EvneNoMod.plugin.getDataFolder(), "log.txt"), true)) {
	    out.write("[" + new Date() + "] " + msg + System.lineSeparator());
	} catch (IOException e) {
	    System.out.println("[EvneNoMod] Could not write log.txt: " + e);
	}
    }

}
