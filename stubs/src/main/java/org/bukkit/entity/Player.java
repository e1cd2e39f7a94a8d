// Stand-in for the Bukkit API: an online player; what it is sent is printed as "[to <name>] <text>".
package org.bukkit.entity;

import java.net.InetSocketAddress;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {

  private final InetSocketAddress address;
  private Location location;

  public Player(String name, UUID id, InetSocketAddress address, Location location) {
    super(name, id);
    this.address = address;
    this.location = location;
  }

  public InetSocketAddress getAddress() {
    return address;
  }

  public Location getLocation() {
    return location;
  }

  /**
   * Only moves the player, where Bukkit also calls PlayerTeleportEvent, which can cancel the move.
   */
  public boolean teleport(Location to) {
    location = to;
    return true;
  }

  public void setGameMode(GameMode mode) {
    System.out.println("[game mode " + getName() + "] " + mode);
  }

  @Override
  public void sendMessage(String message) {
    System.out.println("[to " + getName() + "] " + message);
  }
}
