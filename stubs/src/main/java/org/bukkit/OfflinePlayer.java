// Stand-in for the Bukkit API: a player known by name, online or not.
package org.bukkit;

import java.util.UUID;

public class OfflinePlayer {

  private final String name;
  private final UUID id;

  public OfflinePlayer(String name, UUID id) {
    this.name = name;
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public UUID getUniqueId() {
    return id;
  }

  public boolean isBanned() {
    return Bukkit.server.banned.containsKey(name.toLowerCase());
  }

  public boolean hasPlayedBefore() {
    return Bukkit.server.known.containsKey(name.toLowerCase());
  }
}
