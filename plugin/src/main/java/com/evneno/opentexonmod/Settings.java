/*
 * Passes config reads, saves and reloads on to the running plug-in instance, so EvneNoMod.plugin
 * must be set before any call.
 */
package com.evneno.opentexonmod;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The plug-in's config.yml in its data folder.
 */
public class Settings {

  public static FileConfiguration getConfig() {
    return EvneNoMod.plugin.getConfig();
  }

  public static void reloadConfig() {
    EvneNoMod.plugin.reloadConfig();
  }

  public static void saveConfig() {
    EvneNoMod.plugin.saveConfig();
  }
}
