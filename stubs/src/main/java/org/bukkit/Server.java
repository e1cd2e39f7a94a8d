// Stand-in for the Bukkit server (no registry serves it): the members the plug-in calls, and a console
// server that loads the plug-in jar named on its command line, then plays each line typed at its
// console (README): join, quit, chat, place, break, sign, or else a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;
import org.anjocaido.groupmanager.GroupManager;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.help.HelpMap;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

  final CommandSender console = new CommandSender() {
    public String getName() {
      return "CONSOLE";
    }

    public void sendMessage(String message) {
      System.out.println(message);
    }
  };
  /** Every player that ever joined, and the banned names with their reasons, by lower-cased name. */
  final Map<String, OfflinePlayer> known = new HashMap<>();
  final Map<String, String> banned = new HashMap<>();
  private final Map<String, Player> online = new LinkedHashMap<>();
  private final File root;
  private final World world = new World("world");
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final PluginManager pluginManager = new PluginManager();
  /**
   * A fixed set of labels, where Bukkit's help map holds a topic for each registered command.
   */
  private final HelpMap helpMap = new HelpMap(Set.of("ban", "banip", "tempban", "pardon", "unban", "kick",
      "tp", "op", "deop", "spawn", "heal", "mute", "manuadd", "manudel"));
  private final Essentials essentials = new Essentials();
  private final GroupManager groupManager = new GroupManager();

  /** Starts a server in the working folder root, with the Essentials and GroupManager stand-ins. */
  public Server(File root) throws Exception {
    this.root = root;
    // Overwrites any earlier server, where Bukkit.setServer refuses to set a second one.
    Bukkit.server = this;
    enable("Essentials", essentials);
    enable("GroupManager", groupManager);
  }

  public static void main(String[] args) throws Exception {
    Server server = new Server(new File("."));
    server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      server.line(line);
    }
    server.stop();
  }

  /** Enables the plug-in that the plugin.yml on this class path names. */
  public void load(ClassLoader loader) throws Exception {
    FileConfiguration description = YamlConfiguration.loadConfiguration(
        new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
    // Only name and main are read, and no onLoad is called first, unlike Bukkit's loader.
    enable(description.getString("name"), (JavaPlugin) Class.forName(description.getString("main"), true, loader)
        .getDeclaredConstructor().newInstance());
  }

  private void enable(String name, JavaPlugin plugin) throws Exception {
    scheduler.runAndWait(() -> {
      pluginManager.enable(name, plugin, new File(root, "plugins/" + name));
      return null;
    });
  }

  /** Plays one console line on the main thread and waits until it is done. */
  public void line(String line) throws InterruptedException {
    try {
      scheduler.runAndWait(() -> {
        play(line.trim());
        return null;
      });
    } catch (ExecutionException e) {
      System.out.println("Could not run \"" + line + "\": " + e.getCause());
    }
  }

  /** Stops the main thread once the tasks already scheduled have run; timers end at once. */
  public void stop() {
    scheduler.shutdown();
  }

  private void play(String line) throws Exception {
    String[] w = line.split(" ", 3);
    String rest = w.length > 2 ? w[2] : "";
    if (line.isEmpty()) {
      return;
    } else if (w[0].equals("join")) {
      join(w[1], rest.isEmpty() ? "127.0.0.1" : rest);
      return;
    } else if (!Set.of("quit", "chat", "place", "break", "sign").contains(w[0])) {
      ServerCommandEvent event = new ServerCommandEvent(line);
      pluginManager.callEvent(event);
      if (!event.isCancelled()) {
        dispatchCommand(console, event.getCommand());
      }
      return;
    }
    Player p = getPlayer(w[1]);
    if (p == null) {
      System.out.println(w[1] + " is not online");
    } else if (w[0].equals("quit")) {
      leave(p, null);
    } else if (w[0].equals("chat") && rest.startsWith("/")) {
      PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(p, rest);
      pluginManager.callEvent(event);
      if (!event.isCancelled()) {
        dispatchCommand(p, event.getMessage().substring(1));
      }
    } else if (w[0].equals("chat")) {
      // Called on the main thread, where Bukkit calls it asynchronously for a player's own chat;
      // the message is printed without a format.
      AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(p, rest);
      pluginManager.callEvent(event);
      if (!event.isCancelled()) {
        System.out.println("<" + p.getName() + "> " + event.getMessage());
      }
    } else if (w[0].equals("sign")) {
      Block block = new Block(Material.SIGN_POST, p.getLocation());
      // Splitting on "|" can give any number of lines, where Bukkit always gives a sign four.
      report(block, new SignChangeEvent(block, p, rest.split("\\|", -1)), true);
    } else {
      String[] a = rest.split(" ");
      Location at = a.length > 3 ? new Location(world, Double.parseDouble(a[1]), Double.parseDouble(a[2]),
          Double.parseDouble(a[3])) : p.getLocation();
      Block block = new Block(Material.getMaterial(Integer.parseInt(a[0])), at);
      boolean placing = w[0].equals("place");
      report(block, placing ? new BlockPlaceEvent(block, p) : new BlockBreakEvent(block, p), placing);
    }
  }

  /** Calls the block event and prints what became of the block. */
  private void report(Block block, Event event, boolean placing) {
    pluginManager.callEvent(event);
    String outcome = block.isBroken() ? "broken" : event.isCancelled() ? (placing ? "not placed" : "kept")
        : (placing ? "placed" : "broken");
    System.out.println("[block " + block.getType() + " at " + block.getLocation() + "] " + outcome);
  }

  private static UUID offlineId(String name) {
    return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
  }

  private void join(String name, String ip) throws Exception {
    UUID id = offlineId(name);
    System.out.println("UUID of player " + name + " is " + id);
    InetAddress address = InetAddress.getByName(ip);
    PlayerPreLoginEvent event = new PlayerPreLoginEvent(name, address, id);
    pluginManager.callEvent(event);
    String key = name.toLowerCase();
    String refusal = event.getResult() != PlayerPreLoginEvent.Result.ALLOWED ? event.getMessage()
        : banned.containsKey(key) ? "You are banned: " + banned.get(key) : null;
    if (refusal != null) {
      System.out.println("[refused " + name + "] " + refusal);
      return;
    }
    Player p = new Player(name, id, new InetSocketAddress(address, 25565), new Location(world, 0, 64, 0));
    online.put(key, p);
    known.put(key, p);
    PlayerJoinEvent joined = new PlayerJoinEvent(p, name + " joined the game");
    pluginManager.callEvent(joined);
    if (joined.getMessage() != null) {
      broadcastMessage(joined.getMessage());
    }
  }

  /** Takes the player off the server, kicked with that reason when it is not null. */
  private void leave(Player p, String kickReason) {
    // No PlayerKickEvent is called, where Bukkit calls one before a kick and lets it be cancelled.
    if (kickReason != null) {
      System.out.println("[kick " + p.getName() + "] " + kickReason);
    }
    online.remove(p.getName().toLowerCase());
    PlayerQuitEvent event = new PlayerQuitEvent(p, p.getName() + " left the game");
    pluginManager.callEvent(event);
    if (event.getMessage() != null) {
      broadcastMessage(event.getMessage());
    }
  }

  /** Runs a command directly, as Bukkit does: no PlayerCommandPreprocessEvent or ServerCommandEvent. */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] a = commandLine.split(" ", 3);
    String label = a[0].toLowerCase();
    String name = a.length > 1 ? a[1] : sender.getName();
    String rest = a.length > 2 ? a[2] : "";
    Player target = getPlayer(name);
    if (helpMap.getHelpTopic("/" + label) == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
      return false;
    } else if (target == null && Set.of("tp", "spawn", "mute").contains(label)) {
      sender.sendMessage("Player not found: " + name);
      return false;
    }
    System.out.println("[run " + sender.getName() + "] " + commandLine);
    switch (label) {
      case "ban", "banip", "tempban" -> {
        banned.put(name.toLowerCase(), rest);
        if (target != null) {
          leave(target, rest);
        }
      }
      case "pardon", "unban" -> banned.remove(name.toLowerCase());
      case "kick" -> {
        if (target != null) {
          leave(target, rest);
        }
      }
      case "tp" -> {
        String[] c = rest.split(" ");
        target.teleport(new Location(world, Double.parseDouble(c[0]), Double.parseDouble(c[1]),
            Double.parseDouble(c[2])));
      }
      case "spawn" -> target.teleport(new Location(world, 0, 64, 0));
      case "mute" -> {
        User user = essentials.getUser(target);
        user.setMuted(!user.isMuted());
      }
      case "manuadd" -> groupManager.getWorldsHolder().getWorldPermissions(target).setGroup(name, rest);
      case "manudel" -> groupManager.getWorldsHolder().getWorldPermissions(target).setGroup(name, "default");
      default -> {
        // op, deop and heal: the line printed above is all the stand-in shows of them
      }
    }
    return true;
  }

  /**
   * Only prints and returns nothing, where Bukkit sends the message to every online player and
   * returns how many received it.
   */
  public void broadcastMessage(String message) {
    System.out.println("[broadcast] " + message);
  }

  public Collection<Player> getOnlinePlayers() {
    return new ArrayList<>(online.values());
  }

  public Player getPlayer(String name) {
    // Matches only the whole name, ignoring case, where Bukkit's getPlayer also accepts the start
    // of an online name.
    return online.get(name.toLowerCase());
  }

  public OfflinePlayer getOfflinePlayer(String name) {
    // An unknown name always gets the offline-mode UUID, where Bukkit in online mode can look the
    // name up.
    return known.getOrDefault(name.toLowerCase(), new OfflinePlayer(name, offlineId(name)));
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public HelpMap getHelpMap() {
    return helpMap;
  }
}
