/*
 * Enforces chat, sign, block-placing, block-breaking, login and command rules on a Bukkit server
 * by reacting to player events. Almost every handler first tests whether the player's UUID text
 * appears in the Bypass setting, and either skips the restriction or relaxes it. Other groups
 * (Staff, Warn, caps, banMuteTempBanUnbanPardon) are tested the same way where they apply. The
 * command handler also runs in-game admin commands that write to the config through Settings, save
 * it and reload it. Login, chat and command handlers reload the config first, so those edits apply
 * to the next such event. A violation sends the player a configured message, alerts staff through
 * notifyStaff, and either cancels the event or breaks the block.
 */
package com.evneno.opentexonmod;

import com.evneno.opentexonmod.Managers.AntiAdvertiseManager;
import com.evneno.opentexonmod.Managers.CapsManager;
import com.evneno.opentexonmod.Managers.ConfigManager;
import com.evneno.opentexonmod.Managers.LoggerManager;
import com.evneno.opentexonmod.Managers.UpdateManager;
import com.evneno.opentexonmod.Managers.WarningManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.help.HelpTopic;

public class Listeners implements Listener {

  /**
   * Sends the custom unknownComandMessage if the cmd has no help topic
   *
   * @param GetMessage
   *          the cmd ran by player
   * @param p
   *          the player object of the player
   *
   * @return true if there is no cmd by that name, and false if its registered
   */
  public static boolean getUnknownCommand(String GetMessage, Player p) {
    // Stays false when a help topic exists, so a caller that passes the result to setCancelled
    // leaves known commands running.
    boolean returnValue = false;
    // Only the label is looked up: "/foo bar baz" becomes "/foo", and the leading slash is kept in
    // the lookup key.
    GetMessage = GetMessage.split(" ")[0];

    HelpTopic topic = Bukkit.getServer().getHelpMap().getHelpTopic(GetMessage);
    // A null topic is taken to mean the command is not registered; the player gets
    // customUnknownMsg and true is returned so the caller cancels.
    if (topic == null) {
      p.sendMessage(ConfigManager.GetMsg("customUnknownMsg"));
      returnValue = true;
    }

    return returnValue;
  }

  /**
   * Sends a message with prefix to the Bypass and Staff groups and the
   * server console
   *
   * @param message
   *          the message to be sent
   */
  public static void notifyStaff(String message) {
    // Bypass and Staff are tested with else-if, so a player listed in both gets the message once.
    for (Player staff : Bukkit.getServer().getOnlinePlayers()) {
      // getValue returns the group as text, so membership is a substring test of the UUID string
      // against the stored list text.
      if (ConfigManager.getValue("Bypass").contains(
          staff.getUniqueId().toString())) {
        // Only the message has its '&' colour codes translated here; the chatPrefix text is used
        // exactly as GetMsg returns it.
        staff.sendMessage(ConfigManager.GetMsg("chatPrefix") + ChatColor.translateAlternateColorCodes('&', message));
      } else if (ConfigManager.getValue("Staff").contains(
          staff.getUniqueId().toString())) {
        staff.sendMessage(ConfigManager.GetMsg("chatPrefix") + ChatColor.translateAlternateColorCodes('&', message));
      }
    }
    // The console copy is written to standard output, without the chat prefix.
    System.out.println(ChatColor.translateAlternateColorCodes('&', message));
  }

  /**
   * A Listener for Lockdown on server startup And also early kicks the player
   *
   * @param event
   *          Player pre Login event
   */
  @EventHandler
  public void playerPreJoin(PlayerPreLoginEvent event) {
    // The config is re-read before each login, so a lockdown switched on by /lockdown or
    // /setoption is seen by the very next connection.
    Settings.reloadConfig();

    // Bypass members are never refused here, even during a lockdown.
    if (!ConfigManager.getValue("Bypass").contains(
        event.getUniqueId().toString())) {
      // The flag is compared with the exact string "true"; any other stored text, such as "TRUE"
      // or "yes", lets players in.
      if (ConfigManager.getValue("lockdown").equals("true")) {
        // KICK_OTHER refuses the login before the player joins, and the lockdownReason text is
        // shown as the kick message.
        event.disallow(PlayerPreLoginEvent.Result.KICK_OTHER, ConfigManager.GetMsg("lockdownReason"));
      }
    }
  }

  /**
   * A Listener for the playerLogOut event Puts logs to file
   *
   * @param event
   *          Player Disconnected
   */
  @EventHandler
  public void playerLeave(PlayerQuitEvent event) {
    // Logs "[-] name" for each quit, the counterpart of the "[+] name" entry written on join.
    LoggerManager.logToFileFromServer("[-] " + event.getPlayer().getName());
  }

  /**
   * A Listener for the playerjoin event Puts logs to file Sends message about
   * new updates See on join
   *
   * @param event
   *          Player Connected
   */
  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent event) {

    if (ConfigManager.getValue("spawnOnJoin").equals("true")) {
      // The spawn command is dispatched with the joining player as sender, so it runs with that
      // player's permissions.
      Bukkit.dispatchCommand(event.getPlayer(), "spawn");
    }
    // Like the other flags, only the exact string "true" enables this; the game mode is forced
    // before the join is logged.
    if (ConfigManager.getValue("gamemodeSurvivalonJoin").equals("true")) {
      event.getPlayer().setGameMode(GameMode.SURVIVAL);
    }

    LoggerManager.logToFileFromServer("[+] " + event.getPlayer().getName());

    // Only Bypass members are told about an available update, and only when UpdateManager has
    // already set its flag.
    if (ConfigManager.getValue("Bypass").contains(
        event.getPlayer().getUniqueId().toString())) {
      if (UpdateManager.updateAvaiable) {
        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6EvneNoMod&7] &7There is an "
            + "update for EvneNoMod:\nInstall it with /update"));
      }
    }

  }

  /**
   * Checks if playe placing a sign is Advertising.. if advertising, warn
   * message is sent, Staff is descrided and the sign is broken
   *
   * @param event
   *          The {@link SignChangeEvent}
   */
  @EventHandler
  public void onSignPlace(SignChangeEvent event) {
    if (!ConfigManager.getValue("Bypass").contains(
        event.getPlayer().getUniqueId().toString())) {
      // Each sign line is lowercased and checked on its own, so a sign with two advertising lines
      // sends the warning and staff notice twice.
      for (String line : event.getLines()) {
        if (AntiAdvertiseManager.isAdvertaise(line.toLowerCase(),
            event.getPlayer())) {
          event.getPlayer().sendMessage(ConfigManager.GetMsg("advertiseMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " Advertised and got warned");
          // The event is not cancelled; the sign is broken instead, so it drops as an item and the
          // text is lost.
          event.getBlock().breakNaturally();
        }
      }
    }
  }

  /**
   * A Listener for a block place event.
   *
   * @param event
   *          The {@link BlockPlaceEvent}
   */
  @EventHandler
  public void onBlockPlace(BlockPlaceEvent event) {
    // Bypass is read straight from the Settings.Bypass key here instead of through ConfigManager,
    // again as a substring test on the UUID.
    if (!Settings.getConfig().getString("Settings.Bypass")
        .contains(event.getPlayer().getUniqueId().toString())) {
      Block getBlock = event.getBlock();
      // blockedBlocks is stored as list text such as "[1, 7, 46]"; splitting on ", " gives "[1",
      // "7", "46]", and the replaces below strip the brackets to 1, 7 and 46.
      for (String blockID : ConfigManager.getValue("blockedBlocks").split(", ")) {
        blockID = blockID.replace("[", "");
        blockID = blockID.replace("]", "");
        blockID = blockID.replace(",", "");
        blockID = blockID.replace(" ", "");
        // Integer.parseInt throws NumberFormatException for any entry that is not a plain integer.
        // The "" left by an empty list "[]" is skipped.
        if (blockID.isEmpty()) {
          continue;
        }
        int id = Integer.parseInt(blockID);
        // The placed block's numeric type id is compared with each listed id; the loop does not
        // stop after a match.
        if (getBlock.getTypeId() == id) {
          event.getPlayer().sendMessage(
              ConfigManager.GetMsg("placeProtectedBlock"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to place a protected block");
          // The placement itself goes ahead and the block is then broken naturally, so the player
          // gets the item back as a drop instead of keeping the placed block.
          event.getBlock().breakNaturally();
        }
      }
    }
  }

  /**
   * A Listener for a block break event.
   *
   * @param event
   *          The {@link BlockBreakEvent}
   */
  @EventHandler
  public void onBreak(BlockBreakEvent event) {
    if (!Settings.getConfig().getString("Settings.Bypass")
        .contains(event.getPlayer().getUniqueId().toString())) {
      Block getBlock = event.getBlock();
      // The blockedBlocks list is parsed the same way as in onBlockPlace, so one list protects
      // blocks against both placing and breaking.
      for (String blockID : ConfigManager.getValue("blockedBlocks").split(", ")) {
        blockID = blockID.replace("[", "");
        blockID = blockID.replace("]", "");
        blockID = blockID.replace(",", "");
        blockID = blockID.replace(" ", "");
        if (blockID.isEmpty()) {
          continue;
        }
        int id = Integer.parseInt(blockID);
        if (getBlock.getTypeId() == id) {
          event.getPlayer().sendMessage(
              ConfigManager.GetMsg("breakProtectedBlock"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to break a protected block");
          // Unlike placing, breaking is stopped by cancelling, so the protected block stays where
          // it is.
          event.setCancelled(true);
        }
      }
    }
  }

  /**
   * A Listener for handling the chat handles if a player uses "ALL CAPS", also
   * checks for players that bypass that.
   *
   * The function also checks if a player sends an advertaisment and logs to
   * file
   *
   * @param asyncE
   *          the event
   */
  @EventHandler
  public void Chat(AsyncPlayerChatEvent asyncE) {
    // The config is reloaded and the raw message is logged before any check, so even messages
    // cancelled below are written to the log.
    Settings.reloadConfig();
    LoggerManager.logToFile(asyncE.getMessage(), asyncE.getPlayer());
    if (!ConfigManager.getValue("Bypass").contains(
        asyncE.getPlayer().getUniqueId().toString())) {
      // Advertising is tested before caps handling; a cancelled message never reaches chat and is
      // not passed to CapsManager.
      if (AntiAdvertiseManager.isAdvertaise(asyncE.getMessage().toLowerCase(),
          asyncE.getPlayer())) {
        asyncE.getPlayer().sendMessage(ConfigManager.GetMsg("advertiseMsg"));
        notifyStaff("Player " + asyncE.getPlayer().getName()
            + " Advertised and got warned");
        asyncE.setCancelled(true);
      } else if (!ConfigManager.getValue("caps").contains(
          asyncE.getPlayer().getUniqueId().toString())) {
        asyncE.setMessage(CapsManager.getModifyedMessage(asyncE.getMessage(),
            asyncE.getPlayer()));
      } else {
        asyncE.setMessage(CapsManager.getBypassMessage(asyncE.getMessage()));
      }
    } else {
      asyncE.setMessage(CapsManager.getBypassMessage(asyncE.getMessage()));
    }

  }

  /**
   * Handles the plugin's own commands and blocks restricted, advertising or
   * unknown commands for players without bypass
   *
   * @param event
   *          The {@link PlayerCommandPreprocessEvent}
   */
  @EventHandler
  public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
    Settings.reloadConfig();
    // Every command line is logged as typed, before it is checked or rewritten.
    LoggerManager.logToFile(event.getMessage(), event.getPlayer());
    // The lowercased, namespace-free form is used for matching, so "/Minecraft:Ban x" is matched
    // as "/ban x".
    String msg = stripNamespace(event.getMessage().toLowerCase());
    // Moderation commands skip all the branches below and go to the group check at the end.
    // "/unban" has no trailing space, so "/unbanall" also lands there, while a bare "/ban" with no
    // arguments does not.
    if (!msg.startsWith("/mute ") && !msg.startsWith("/ban ")
        && !msg.startsWith("/tempban ") && !msg.startsWith("/banip ")
        && !msg.startsWith("/pardon ") && !msg.startsWith("/unban")) {
      // Only the exact text "/apply" matches; "/apply now" falls through to the generic checks.
      if (msg.equalsIgnoreCase("/apply")) {
        event.getPlayer().sendMessage(ConfigManager.GetMsg("applyLink"));
        event.setCancelled(true);
      } else if (msg.startsWith("/help")) {
        if (!ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString())) {
          event.getPlayer().sendMessage(ConfigManager.GetMsg("customHelp"));
          event.setCancelled(true);
        }
      } else if (msg.startsWith("/lockdown")) {
        if (!ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString())) {
          event.getPlayer()
          .sendMessage(ConfigManager.GetMsg("bannedCommandMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          // setMessage replaces the command text that later listeners see for this cancelled
          // event.
          event.setMessage("Message/Command contined an blocked cmd");
          event.setCancelled(true);
        } else {
          // The lockdown is toggled: it is switched on only when the stored text is exactly
          // "false", and any other value, including "true", switches it off.
          if (ConfigManager.getValue("lockdown").equals("false")) {
            String reason = event.getMessage();
            // A bare "/lockdown" keeps the stored reason. Otherwise the text after the label
            // becomes the reason, with its original case kept.
            if (msg.equals("/lockdown")) {
              reason = Settings.getConfig().getString(
                  "Settings.lockdownReason");
            } else {
              reason = reason.substring(reason.indexOf(' ') + 1);
            }
            Settings.getConfig().set("Settings.lockdownReason", reason);
            // Stored as the string "true" so that the equals("true") check in playerPreJoin
            // matches it.
            Settings.getConfig().set("Settings.lockdown", "true");
            // Saving writes the change to disk, and the reload that follows makes the next
            // ConfigManager reads return the new values; every config edit below uses the same
            // pair.
            Settings.saveConfig();
            Settings.reloadConfig();
            event.getPlayer().sendMessage(
                ConfigManager.GetMsg("configUpdated"));
          } else {
            Settings.getConfig().set("Settings.lockdown", "false");
            Settings.saveConfig();
            Settings.reloadConfig();
            event.getPlayer().sendMessage(
                ConfigManager.GetMsg("configUpdated"));
          }
        }
        // Cancelled for all players, so "/lockdown" is never passed on as a real server command.
        event.setCancelled(true);
      } else if (msg.equals("/otm update")) {
        if (!ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString())) {
          event.getPlayer()
          .sendMessage(ConfigManager.GetMsg("bannedCommandMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          event.setMessage("Message/Command contined an blocked cmd");
          event.setCancelled(true);
        } else {
          if (UpdateManager.updateAvaiable) {
            event.getPlayer().sendMessage(
                ChatColor.translateAlternateColorCodes('&',
                    "&7[&6EvneNoMod&7] &7Download the latest version "
                        + "here:\n" + UpdateManager.downloadLink));
          } else {
            // When no update is flagged, the Updater.nullUpdate text is shown with its '&' codes
            // translated.
            event.getPlayer().sendMessage(
                ChatColor.translateAlternateColorCodes('&',
                    Settings.getConfig().getString("Updater.nullUpdate")));
          }
        }
        event.setCancelled(true);
      } else if (msg.startsWith("/warn")) {
        // Members of either Warn or Bypass may warn; both keys are read directly from Settings.
        if (!Settings.getConfig().getString("Settings.Warn")
            .contains(event.getPlayer().getUniqueId().toString())
            && !Settings.getConfig().getString("Settings.Bypass")
                .contains(event.getPlayer().getUniqueId().toString())) {
          event.getPlayer().sendMessage(
              ConfigManager.GetMsg("bannedCommandMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          event.setMessage("Message/Command contined an blocked cmd");
          event.setCancelled(true);
        } else {
          // WarningManager gets the warning player and the whole lowercased command line, so
          // reading the target name out of it is left to that method.
          WarningManager.warnPlayer(event.getPlayer(), event.getMessage()
              .toLowerCase());
          event.getPlayer().sendMessage(ConfigManager.GetMsg("onWarnMsg"));
          event.setCancelled(true);
        }
      } else if (msg.startsWith("/setoption")) {
        if (!ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString())) {
          event.getPlayer()
          .sendMessage(ConfigManager.GetMsg("bannedCommandMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          event.setMessage("Message/Command contined an blocked cmd");
          event.setCancelled(true);
        } else {
          // At least three space-separated parts are needed, as in "/setoption Settings.lockdown
          // true"; a double space produces an empty part that still counts.
          if (event.getMessage().split(" ").length < 3) {
            event.getPlayer().sendMessage(ConfigManager.GetMsg("syntaxError"));
            event.setCancelled(true);
            return;
          }
          // Both parts come from the original text, so the config path and the value keep their
          // case. Only the third part is stored: "/setoption Settings.lockdownReason Server
          // closed" stores just "Server".
          String getGroup = event.getMessage().split(" ")[1];
          String getValue = event.getMessage().split(" ")[2];

          // getString returns null for a path that does not exist, so only existing keys can be
          // changed.
          if (Settings.getConfig().getString(getGroup) == null) {
            event.getPlayer().sendMessage(ConfigManager.GetMsg("configNull"));
          } else {
            // Paths containing "ops" or "BlockedCmds" are treated as lists. The stored "[a, b]"
            // loses its brackets and quotes, is split on ", ", and has the value appended, giving
            // the list a, b, c for value c; duplicates are not checked.
            if (getGroup.contains("ops") || getGroup.contains("BlockedCmds")) {
              List<String> newArray = new ArrayList<String>();
              String editString = Settings.getConfig().getString(getGroup);
              editString = editString.replace("[", "");
              editString = editString.replace("]", "");
              editString = editString.replace("'", "");
              String[] getArray = editString.split(", ");
              for (String value : getArray) {
                newArray.add(value);
              }
              newArray.add(getValue);
              Settings.getConfig().set(getGroup, newArray);
              Settings.saveConfig();
              Settings.reloadConfig();
            } else {
              // Any other path is set as a plain string, so "true" and "false" are stored as text,
              // matching the equals checks elsewhere.
              Settings.getConfig().set(getGroup, getValue);
              Settings.saveConfig();
              Settings.reloadConfig();
            }
            event.getPlayer().sendMessage(
                ConfigManager.GetMsg("configUpdated"));
          }
        }
        event.setCancelled(true);
      } else if (msg.startsWith("/delstaff")) {
        if (!ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString())) {
          event.getPlayer()
          .sendMessage(ConfigManager.GetMsg("bannedCommandMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          event.setMessage("Message/Command contined an blocked cmd");
          event.setCancelled(true);
        } else {
          // The expected form is "/delstaff player group": the player comes first and the group
          // second, and empty parts caused by extra spaces are rejected.
          if (event.getMessage().split(" ").length < 3
              || event.getMessage().split(" ")[2].equals("")
              || event.getMessage().split(" ")[1].equals("")) {
            event.getPlayer().sendMessage(ConfigManager.GetMsg("syntaxError"));
            event.setCancelled(true);
          } else {

            String getGroup = event.getMessage().split(" ")[2];
            String getPlayer = event.getMessage().split(" ")[1];

            // The UUID is looked up from the name before playerExist is checked, but it is only
            // used after that check passes.
            String UUID = ConfigManager.getUUIDofStringPlayer(getPlayer);

            // The group, unless "*", must already exist under "Settings." before any membership change is made.
            if (!getGroup.equals("*") && Settings.getConfig().getString("Settings." + getGroup) == null) {
              event.getPlayer().sendMessage(
                  ConfigManager.GetMsg("configNull"));
            } else {
              if (ConfigManager.playerExist(getPlayer)) {
                // "*" removes the player from four groups (banMuteTempBanUnbanPardon, Bypass,
                // Staff and caps) but not from Warn or ops. Each removal happens only where the
                // substring test finds the UUID.
                if (getGroup.equals("*")) {
                  // FIXME this is code dublication
                  if (ConfigManager.getValue("banMuteTempBanUnbanPardon")
                      .contains(UUID)) {
                    ConfigManager.delArrayValue("banMuteTempBanUnbanPardon",
                        UUID);
                  }
                  if (ConfigManager.getValue("Bypass").contains(UUID)) {
                    ConfigManager.delArrayValue("Bypass", UUID);
                  }
                  if (ConfigManager.getValue("Staff").contains(UUID)) {
                    ConfigManager.delArrayValue("Staff", UUID);
                  }
                  if (ConfigManager.getValue("caps").contains(UUID)) {
                    ConfigManager.delArrayValue("caps", UUID);
                  }
                  event.getPlayer().sendMessage(
                      ConfigManager.GetMsg("configUpdated"));
                } else {
                  if (ConfigManager.getValue(getGroup).contains(UUID)) {
                    ConfigManager.delArrayValue(getGroup, UUID);
                    event.getPlayer().sendMessage(
                        ConfigManager.GetMsg("configUpdated"));
                  } else {
                    // The nullPlayer message is also used when the player exists but is not in the
                    // named group.
                    event.getPlayer().sendMessage(
                        ConfigManager.GetMsg("nullPlayer"));
                  }
                }
              } else {
                event.getPlayer().sendMessage(
                    ConfigManager.GetMsg("nullPlayer"));
              }

            }
          }
        }
        // Every /delstaff attempt is cancelled, whether it succeeded, was refused or had bad
        // syntax.
        event.setCancelled(true);
      } else if (msg.startsWith("/addstaff")) {
        if (!ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString())) {
          event.getPlayer()
          .sendMessage(ConfigManager.GetMsg("bannedCommandMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          event.setMessage("Message/Command contined an blocked cmd");
          event.setCancelled(true);
        } else {
          // Same syntax and validation as /delstaff: "/addstaff player group", with the same group
          // existence check below.
          if (event.getMessage().split(" ").length < 3
              || event.getMessage().split(" ")[2].equals("")
              || event.getMessage().split(" ")[1].equals("")) {
            event.getPlayer().sendMessage(ConfigManager.GetMsg("syntaxError"));
            event.setCancelled(true);
          } else {

            String getGroup = event.getMessage().split(" ")[2];
            String getPlayer = event.getMessage().split(" ")[1];

            String UUID = ConfigManager.getUUIDofStringPlayer(getPlayer);

            if (!getGroup.equals("*") && Settings.getConfig().getString("Settings." + getGroup) == null) {
              event.getPlayer().sendMessage(
                  ConfigManager.GetMsg("configNull"));
            } else {
              if (ConfigManager.playerExist(getPlayer)) {
                // "*" adds the player to the same four groups that "/delstaff player *" clears,
                // skipping any group whose text already contains the UUID.
                if (getGroup.equals("*")) {
                  // FIXME code dublication
                  if (!ConfigManager.getValue("banMuteTempBanUnbanPardon")
                      .contains(UUID)) {
                    ConfigManager.setArrayValue("banMuteTempBanUnbanPardon",
                        UUID);
                  }
                  if (!ConfigManager.getValue("Bypass").contains(UUID)) {
                    ConfigManager.setArrayValue("Bypass", UUID);
                  }
                  if (!ConfigManager.getValue("Staff").contains(UUID)) {
                    ConfigManager.setArrayValue("Staff", UUID);
                  }
                  if (!ConfigManager.getValue("caps").contains(UUID)) {
                    ConfigManager.setArrayValue("caps", UUID);
                  }
                  event.getPlayer().sendMessage(
                      ConfigManager.GetMsg("configUpdated"));
                } else {
                  // An existing membership is reported with playerExists instead of adding the
                  // UUID a second time.
                  if (ConfigManager.getValue(getGroup).contains(UUID)) {
                    event.getPlayer().sendMessage(
                        ConfigManager.GetMsg("playerExists"));
                  } else {
                    ConfigManager.setArrayValue(getGroup, UUID);
                    event.getPlayer().sendMessage(
                        ConfigManager.GetMsg("configUpdated"));
                  }
                }
              } else {
                event.getPlayer().sendMessage(
                    ConfigManager.GetMsg("nullPlayer"));
              }
            }
          }
        }
        event.setCancelled(true);
      } else if (msg.equals("/pl") || msg.equals("/plugins")
          || msg.startsWith("/pl ") || msg.startsWith("/plugins ")) {
        if (!(ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString()))) {
          event.getPlayer().sendMessage(
              ConfigManager.GetMsg("customPlMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          event.setCancelled(true);
        }
      } else if (msg.equals("/otm help")) {
        // The help text is built before the permission check and is sent only to Bypass members.
        String helpMsg = (ChatColor.translateAlternateColorCodes('&',
            "&6Commands for " + EvneNoMod.PluginName + ":\n"
                + "/setoption group/option value\n"
                + "/delstaff player group/*\n"
                + "/addstaff player group/*\n" + "/lockdown reason\n"
                + "/warn player\nGroups people can be added to:\n"
                + "caps - Ability to use CAPS in the chat\n"
                + "ops - People who are op\n"
                + "Warn - Can use the /warn command\n"
                + "Staff - Gets messages from EvneNoMod\n"
                + "Bypass - Full bypass\n"
                + "banMuteTempBanUnbanPardon - Can use  /ban /tempban etc"
                + "\nPlugin made by: Sam Example\n"
                + "Plugin Version: " + EvneNoMod.PluginVersion + "\n"
                + "Config Version: " + EvneNoMod.ConfigVersion + "\n"
                + "Project page:http://project.example/opentexonmod/"));
        if (ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString())) {
          event.getPlayer().sendMessage(helpMsg);
          event.setCancelled(true);
        } else {
          event.getPlayer().sendMessage(
              ConfigManager.GetMsg("bannedCommandMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          event.setMessage("Message/Command contined an blocked cmd");
          event.setCancelled(true);
        }
      } else {
        if (!ConfigManager.getValue("Bypass").contains(
            event.getPlayer().getUniqueId().toString())) {

          // Any label starting with "/e" is blocked unless it starts with "/enchant" or "/eco", so
          // "/effect" is refused but "/eco give" passes. This test uses the unstripped message,
          // and return skips every later check.
          if (event.getMessage().toLowerCase().startsWith("/e")
              && !event.getMessage().toLowerCase().startsWith("/enchant")
              && !event.getMessage().toLowerCase().startsWith("/eco")) {
            event.getPlayer().sendMessage(
                ConfigManager.GetMsg("bannedCommandMsg"));
            notifyStaff("Player " + event.getPlayer().getName()
                + " tried to use a blocked command");
            event.setMessage("Message/Command contined an blocked cmd");
            event.setCancelled(true);
            return;
          }

          if (!AntiAdvertiseManager.isAdvertaise(event.getMessage()
              .toLowerCase(), event.getPlayer())) {

            // Stripping every slash makes "//wand" and "/wand" both "wand"; with namespaces
            // removed, "/abc:tp a" becomes "tp a" and its first word "tp" is compared with the
            // list.
            msg = stripNamespace(event.getMessage().toLowerCase());
            msg = msg.replace("//", "");
            msg = msg.replace("/", "");
            // BlockedCmds.blockedCmds holds list text such as "[tp, kill]" and is split and
            // stripped the same way as blockedBlocks.
            String blocked_cmds = Settings.getConfig().getString(
                "BlockedCmds.blockedCmds");
            boolean blocked = false;
            for (String word : blocked_cmds.split(", ")) {
              word = word.replace("[", "");
              word = word.replace("]", "");
              word = word.replace(",", "");
              word = word.replace(" ", "");

              // A blocked name must equal the whole first word, so blocking "tp" does not block
              // "tpa".
              if (word.equals(msg.toLowerCase().split(" ")[0])) {
                blocked = true;
              }
            }
            if (blocked) {
              event.getPlayer().sendMessage(
                  ConfigManager.GetMsg("bannedCommandMsg"));
              notifyStaff("Player " + event.getPlayer().getName()
                  + " tried to use a blocked command");
              event.setMessage("Message/Command contined an blocked cmd");
              event.setCancelled(true);
            } else {
              // A command that is not blocked is still cancelled when it has no help topic. The
              // lookup uses the lowercased original label, with any namespace kept.
              event.setCancelled(getUnknownCommand(event.getMessage()
                  .toLowerCase(), event.getPlayer()));
            }
          } else {
            event.getPlayer().sendMessage(ConfigManager.GetMsg("advertiseMsg"));
            notifyStaff("Player " + event.getPlayer().getName()
                + " Advertised and got warned");
            event.setMessage("Message/Command contined an advertise");
            event.setCancelled(true);
          }
        } else {
          // Bypass members skip the "/e", advertising and blocked-command checks, but unknown
          // commands are still answered with customUnknownMsg and cancelled.
          event.setCancelled(getUnknownCommand(event.getMessage()
              .toLowerCase(), event.getPlayer()));
        }
      }
    } else {
      if (!ConfigManager.getValue("Bypass").contains(
          event.getPlayer().getUniqueId().toString())) {
        // Outside Bypass, only banMuteTempBanUnbanPardon members may run moderation commands, and
        // their command text is left unchanged.
        if (!ConfigManager.getValue("banMuteTempBanUnbanPardon").contains(
            event.getPlayer().getUniqueId().toString())) {
          event.getPlayer().sendMessage(
              ConfigManager.GetMsg("bannedCommandMsg"));
          notifyStaff("Player " + event.getPlayer().getName()
              + " tried to use a blocked command");
          event.setMessage("Message/Command contined an blocked cmd");
          event.setCancelled(true);
        }
      } else {
        // For Bypass members the appealLink text is appended right after the last character of the
        // command, with no space added, so it becomes the end of the reason.
        event.setMessage(event.getMessage()
            + ConfigManager.getValue("appealLink"));
      }
    }
  }

  /**
   * Removes a "plugin:" prefix from the command label, so that
   * "/plugin:cmd args" is matched like "/cmd args"
   *
   * @param msg
   *          the command line
   * @return the command line without the prefix on its label
   */
  private static String stripNamespace(String msg) {
    // Text without a leading slash is returned unchanged.
    if (!msg.startsWith("/")) {
      return msg;
    }
    // Only the label, the part before the first space, is searched for a colon, so "/msg a b:c" is
    // left alone.
    int space = msg.indexOf(' ');
    String label = space < 0 ? msg : msg.substring(0, space);
    int colon = label.indexOf(':');
    // "/abc:warp home" has its colon at index 4 and becomes "/" + "warp home", which is "/warp
    // home"; the colon can never be at index 0 because that index holds the slash.
    if (colon > 0) {
      return "/" + msg.substring(colon + 1);
    }
    return msg;
  }
}
