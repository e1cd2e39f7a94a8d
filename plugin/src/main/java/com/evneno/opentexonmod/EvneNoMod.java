package com.evneno.opentexonmod;

import com.evneno.functions.Heartbeat;
import com.evneno.integration.EssentialsApi;
import com.evneno.integration.GroupManagerApi;
import com.evneno.listeners.BlockListener;
import com.evneno.listeners.ConsoleListener;
import com.evneno.listeners.HelpListener;
import com.evneno.listeners.JoinListener;
import com.evneno.opentexonmod.Managers.UpdateManager;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in: saves the default config, registers the listeners, starts the heartbeat, looks for
 * Essentials and GroupManager and checks for an update.
 */
public class EvneNoMod extends JavaPlugin {

  /** The running instance. */
  public static EvneNoMod plugin;

  public static final String PluginName = "EvneNoMod";
  public static final String PluginVersion = "1.0";
  public static final String ConfigVersion = "1";
  public static final String MotdConfigVersion = "1";

  @Override
  public void onEnable() {
    plugin = this;
    saveDefaultConfig();
    PluginManager pm = getServer().getPluginManager();
    // HelpListener goes first: Listeners replaces the text of a refused command such as /ehelp,
    // which HelpListener would then no longer see.
    pm.registerEvents(new HelpListener(), this);
    pm.registerEvents(new Listeners(), this);
    pm.registerEvents(new BlockListener(), this);
    pm.registerEvents(new JoinListener(), this);
    pm.registerEvents(new ConsoleListener(), this);
    new Heartbeat(this).runTaskTimer(this, 0L, 20L);
    EssentialsApi.useEssentials = pm.getPlugin("Essentials") != null;
    GroupManagerApi.useGroupmanager = pm.getPlugin("GroupManager") != null;
    UpdateManager.checkUpdate();
  }
}
