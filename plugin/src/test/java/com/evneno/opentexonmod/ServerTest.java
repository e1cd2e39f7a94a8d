package com.evneno.opentexonmod;

import com.evneno.opentexonmod.Managers.ConfigManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a new folder, loads the plug-in as the server does and records
 * what the server prints.
 */
public abstract class ServerTest {

  @TempDir
  Path dir;
  Server server;
  long started;
  private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
  private PrintStream stdout;

  @BeforeEach
  void start() throws Exception {
    stdout = System.out;
    System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
    started = System.currentTimeMillis();
    restart();
  }

  @AfterEach
  void stop() {
    server.stop();
    System.setOut(stdout);
  }

  /** Starts a new server on the same folder, as after an edit of config.yml. */
  void restart() throws Exception {
    if (server != null) {
      server.stop();
    }
    server = new Server(dir.toFile());
    server.load(getClass().getClassLoader());
  }

  /** Plays the console lines and returns what they printed. */
  String run(String... lines) throws Exception {
    printed.reset();
    for (String line : lines) {
      server.line(line);
    }
    return printed.toString(StandardCharsets.UTF_8);
  }

  /** Waits up to five seconds for the text to be printed, and returns what was. */
  String await(String text) throws Exception {
    for (int i = 0; i < 50 && !printed.toString(StandardCharsets.UTF_8).contains(text); i++) {
      Thread.sleep(100);
    }
    return printed.toString(StandardCharsets.UTF_8);
  }

  String uuid(String name) {
    return ConfigManager.getUUIDofStringPlayer(name);
  }

  void member(String name, String... groups) {
    for (String group : groups) {
      ConfigManager.setArrayValue(group, uuid(name));
    }
  }

  void set(String path, Object value) {
    Settings.getConfig().set(path, value);
    Settings.saveConfig();
  }

  File data(String name) {
    return dir.resolve("plugins/EvneNoMod/" + name).toFile();
  }

  /** The value at path in config.yml on disk. */
  String config(String path) {
    return YamlConfiguration.loadConfiguration(data("config.yml")).getString(path);
  }
}
