package com.evneno.opentexonmod.Managers;

import com.evneno.opentexonmod.EvneNoMod;
import com.evneno.opentexonmod.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UpdateManager {

    public static boolean updateAvaiable = false;

    public static String downloadLink;

    /**
     * Reads the text at Updater.url: the newest version on its first line, its download link on the
     * second. No check when the URL is empty.
     */
    public static void checkUpdate() {
	updateAvaiable = false;
	String url = Settings.getConfig().getString("Updater.url");
	if (url == null || url.isEmpty()) {
	    return;
	}
	try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
	    String version = in.readLine();
	    downloadLink = in.readLine();
	    updateAvaiable = version != null && !version.trim().equals(EvneNoMod.PluginVersion);
	} catch (IOException e) {
	    System.out.println("[EvneNoMod] Could not check for an update: " + e);
	}
    }

}
