// Stand-in for the Essentials plug-in (no registry serves it): its users, found by player.
package com.earth2me.essentials;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Essentials extends JavaPlugin {

  private final Map<UUID, User> users = new HashMap<>();

  public User getUser(Player player) {
    return users.computeIfAbsent(player.getUniqueId(), id -> new User());
  }
}
