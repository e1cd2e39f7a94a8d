/*
 * Keeps a single shared YAML configuration, read from whatever file is passed in; each load
 * replaces the previous configuration.
 */
package com.evneno.opentexonmod.Managers;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class CustomConfigManager {

    static CustomConfigManager instance = new CustomConfigManager();

    static FileConfiguration config;
    static File cfile;

    public static void loadConfig(File file) {
	config = YamlConfiguration.loadConfiguration(file);
    }

}
