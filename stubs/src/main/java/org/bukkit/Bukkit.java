// Stand-in for the Bukkit API (no registry serves it): static access to the one running stand-in Server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

  static Server server;

  public static Server getServer() {
    return server;
  }

  public static BukkitScheduler getScheduler() {
    return server.getScheduler();
  }

  public static Player getPlayer(String name) {
    return server.getPlayer(name);
  }

  public static CommandSender getConsoleSender() {
    return server.console;
  }

  public static boolean dispatchCommand(CommandSender sender, String commandLine) {
    return server.dispatchCommand(sender, commandLine);
  }

  public static void broadcastMessage(String message) {
    server.broadcastMessage(message);
  }
}
