// Stand-in for the Bukkit API: a plug-in with a data folder and a config.yml in it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

  private File dataFolder;
  private FileConfiguration config;

  public final void init(File dataFolder) {
    this.dataFolder = dataFolder;
  }

  public void onEnable() {
  }

  public Server getServer() {
    return Bukkit.getServer();
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public FileConfiguration getConfig() {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  /**
   * Reads only the file, where Bukkit also sets the jar's config.yml as defaults.
   */
  public void reloadConfig() {
    config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
  }

  public void saveConfig() {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      System.out.println("Could not save config.yml: " + e);
    }
  }

  public void saveDefaultConfig() {
    saveResource("config.yml", false);
  }

  /** Copies a file of the plug-in jar into the data folder. */
  public void saveResource(String path, boolean replace) {
    File out = new File(dataFolder, path);
    if (out.exists() && !replace) {
      return;
    }
    out.getParentFile().mkdirs();
    // Bukkit throws IllegalArgumentException for a resource the jar lacks; no such check comes
    // before this copy.
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
      Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    } catch (IOException e) {
      System.out.println("Could not save " + path + ": " + e);
    }
  }
}
