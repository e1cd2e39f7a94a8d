/*
 * End-to-end tests of the plug-in's jobs. Each test plays console lines (joins, chat, block
 * actions and console commands) through ServerTest, then checks the printed transcript, config.yml
 * and the files in the data folder. member and set edit config.yml between runs, and config reads
 * it back from disk. restart re-enables the plug-in when a setting is only read on enable. has and
 * count are static so that RulesTest can reuse them.
 */
package com.evneno.opentexonmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evneno.functions.Heartbeat;
import com.evneno.integration.EssentialsApi;
import com.evneno.integration.GroupManagerApi;
import com.evneno.managers.StatisticsManager;

import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** One test a job of the plug-in, played at the stand-in server's console. */
class JobsTest extends ServerTest {

  /**
   * Checks each part in turn; the failure message is built only when needed and shows the whole
   * transcript.
   */
  static void has(String out, String... parts) {
    for (String part : parts) {
      assertTrue(out.contains(part), () -> "missing \"" + part + "\" in:\n" + out);
    }
  }

  /**
   * Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
   * number of matches: "a§b§" split on "§" gives three pieces, which is two matches. Quoting makes
   * characters such as "[" literal.
   */
  static int count(String out, String part) {
    return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
  }

  @Test
  void enable() throws Exception {
    // Enabling already happened in ServerTest.start, so this empty line only lets the test look at
    // what onEnable left behind.
    run("");
    // saveDefaultConfig must have written the bundled config.yml unchanged.
    assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()),
        Files.readString(data("config.yml").toPath()));
    // Both flags are true only if the server reports plug-ins named Essentials and GroupManager
    // when onEnable runs.
    assertTrue(EssentialsApi.useEssentials && GroupManagerApi.useGroupmanager);
    // The heartbeat timer is started with no delay, so it must have run since the test began.
    assertTrue(Heartbeat.getLastRan() >= started);
  }

  @Test
  void lockdown() throws Exception {
    member("Steve", "Bypass");
    // A Bypass member turns lockdown on with a reason. A player outside Bypass is then refused
    // with that reason, while the Bypass member can still rejoin.
    String out = run("join Steve", "chat Steve /lockdown Maintenance today", "join Alex", "quit Steve", "join Steve");
    has(out, "[to Steve] §aConfig updated", "[refused Alex] Maintenance today", "[broadcast] Steve joined the game");
    assertEquals("true", config("Settings.lockdown"));
    assertEquals("Maintenance today", config("Settings.lockdownReason"));
    // A bare /lockdown turns lockdown off again. The same command from a plain player is refused,
    // and the Bypass member is told about it.
    out = run("chat Steve /lockdown", "join Alex", "chat Alex /lockdown");
    has(out, "Alex joined the game", "[to Alex] §cYou may not use that command",
        "[to Steve] §7[§6EvneNoMod§7] Player Alex tried to use a blocked command");
    assertEquals("false", config("Settings.lockdown"));
  }

  @Test
  void loginGuards() throws Exception {
    set("Settings.MaxIpConnections", 1);
    set("AntiImposter.enabled", true);
    set("AntiImposter.users", Arrays.asList(uuid("Carl")));
    set("AntiImposter." + uuid("Carl"), "127.0.0.3");
    // On one address the first two names join and the third is refused; a repeat of a name already
    // online is refused as a duplicate login. AntiImposter ties one name to one address, so that
    // name is refused from any other address and let in from its own.
    String out = run("join Steve 127.0.0.2", "join Steve 127.0.0.2", "join Alex 127.0.0.2", "join Bob 127.0.0.2",
        "join Carl 127.0.0.4", "join Carl 127.0.0.3", "ban Dave x", "join Dave", "join Erin 2001:db8::1",
        "join Finn 2001:db8::2", "join Gus 2001:db8::3", "join Hal 2001:db8::3", "join Ian 2001:db8::3");
    has(out, "[refused Steve] §cYou are already logged in", "Alex joined the game",
        "[refused Bob] §cToo many connections from your IP", "[refused Carl] §cYou are not who you claim to be",
        "Carl joined the game", "Player Bob's login was canceld", "Player Dave tried to join but is banned",
        "Gus joined the game", "[refused Ian] §cToo many connections from your IP");
    // The banned join is written to log.txt as well as printed.
    has(Files.readString(data("log.txt").toPath()), "Player Dave tried to join but is banned");
  }

  @Test
  void joinAndQuit() throws Exception {
    set("Settings.healOnJoin", true);
    set("Settings.useJoinLeaveMsg", true);
    // UsersConnected is static and keeps its value across tests, so only the rise by one is
    // checked.
    int joins = StatisticsManager.UsersConnected;
    String out = run("join Steve 127.0.0.5", "quit Steve");
    has(out, "[run Steve] spawn", "[game mode Steve] SURVIVAL", "[run CONSOLE] heal Steve",
        "[broadcast] §eSteve joined the server", "[broadcast] §eSteve left the server");
    // With useJoinLeaveMsg on, the server's own join and leave lines must not appear.
    assertFalse(out.contains("joined the game") || out.contains("left the game"));
    assertEquals(joins + 1, StatisticsManager.UsersConnected);
    // setPlayerMotd copies the player's message to ips.<address> without translating the & codes.
    // The dots in the address become nested keys, and reading the same path finds the message
    // again.
    assertEquals("&aWelcome back, Steve!",
        YamlConfiguration.loadConfiguration(data("motd.yml")).getString("ips.127.0.0.5"));
    has(Files.readString(data("log.txt").toPath()), "[+] Steve", "[-] Steve");
  }

  @Test
  void chatFilter() throws Exception {
    member("Bob", "caps", "Staff");
    member("Carl", "Bypass");
    // Advertising is refused and reported to the Staff member. A plain player's capitals are
    // lowered, while members of caps or Bypass keep theirs.
    String out = run("join Steve", "join Bob", "join Carl", "chat Steve join our server at play.example.net",
        "chat Steve HELLO EVERYONE", "chat Bob HELLO EVERYONE", "chat Carl HI ALL");
    has(out, "[to Steve] §cAdvertising is not allowed", "[to Bob] §7[§6EvneNoMod§7] Player Steve Advertised",
        "<Steve> hello everyone", "<Bob> HELLO EVERYONE", "<Carl> HI ALL");
    // The refused advert is not broadcast, but logToFile records it in the form "name: message".
    assertFalse(out.contains("<Steve> join"));
    has(Files.readString(data("log.txt").toPath()), "Steve: join our server at play.example.net");
  }

  @Test
  void blockedBlocks() throws Exception {
    member("Bob", "Bypass");
    // A plain player's placement of a blocked block is undone and the break is cancelled, and the
    // Bypass member is told. The Bypass member's own placement stands, and a block outside the
    // list is placed normally.
    String out = run("join Steve", "join Bob", "place Steve 7", "break Steve 7", "place Bob 7", "place Steve 1");
    has(out, "[to Steve] §cYou may not place that block", "[block BEDROCK at world 0.0 64.0 0.0] broken",
        "[to Steve] §cYou may not break that block", "[block BEDROCK at world 0.0 64.0 0.0] kept",
        "[to Bob] §7[§6EvneNoMod§7] Player Steve tried to break a protected block",
        "[block BEDROCK at world 0.0 64.0 0.0] placed", "[block STONE at world 0.0 64.0 0.0] placed");
    set("Settings.blockedBlocks", Arrays.asList());
    // Once blockedBlocks is empty the same actions go through. "Could not pass" is Bukkit's
    // message for a listener that threw, so no handler may fail on the empty list.
    out = run("place Steve 7", "break Steve 7");
    has(out, "[block BEDROCK at world 0.0 64.0 0.0] placed", "[block BEDROCK at world 0.0 64.0 0.0] broken");
    assertFalse(out.contains("Could not pass"), out);
  }

  @Test
  void protectedRegions() throws Exception {
    member("Alex", "canBuildProtected");
    member("Bob", "Staff");
    // No region is set here, so the bundled config must hold one that contains this spot. The
    // canBuildProtected member may place there, while the plain player's place and break are
    // cancelled and reported to Staff.
    String out = run("join Steve", "join Alex", "join Bob", "tp Steve 150 64 150", "tp Alex 150 64 150",
        "place Steve 1", "break Steve 1", "place Alex 1");
    has(out, "[to Steve] §cThis area is protected", "[block STONE at world 150.0 64.0 150.0] not placed",
        "[block STONE at world 150.0 64.0 150.0] kept", "[block STONE at world 150.0 64.0 150.0] placed",
        "[to Bob] §7[§6EvneNoMod§7] Player Steve tried to break a block in a protected region");
  }

  @Test
  void antiNuke() throws Exception {
    set("Settings.nukeRange", 3);
    run("join Nuker");
    // Eight breaks inside one heartbeat go beyond the nukeRange of 3; the player is reported and
    // kicked through a console command.
    String[] breaks = new String[8];
    Arrays.fill(breaks, "break Nuker 1");
    has(run(breaks), "Player Nuker was using nuker/fastbreak", "[run CONSOLE] kick Nuker §cNuking is not allowed",
        "[kick Nuker] §cNuking is not allowed");
  }

  @Test
  void signs() throws Exception {
    // A sign with an advert is refused and broken and a plain sign stays. After the Essentials
    // mute, the same plain sign is broken and reported.
    String out = run("join Steve", "sign Steve hello|visit www.example.net", "sign Steve hello", "mute Steve",
        "sign Steve hello");
    has(out, "[to Steve] §cAdvertising is not allowed", "[block SIGN_POST at world 0.0 64.0 0.0] placed",
        "Player Steve tried to place a protected block while muted");
    // Two signs are broken: the one with the advert and the one placed while muted.
    assertEquals(2, count(out, "[block SIGN_POST at world 0.0 64.0 0.0] broken"));
  }

  @Test
  void apply() throws Exception {
    // /apply is answered by the plug-in itself, so the server never calls it unknown.
    String out = run("join Steve", "chat Steve /apply");
    has(out, "[to Steve] §aApply for staff at http://apply.example.net");
    assertFalse(out.contains("Unknown command"));
  }

  @Test
  void help() throws Exception {
    member("Bob", "Bypass");
    // Help output depends on the GroupManager group: the vip group gets a longer list and is
    // refused /ehelp. /help otm and /otm help show the plug-in's own help to a Bypass member.
    String out = run("join Steve", "join Bob", "chat Steve /help", "manuadd Steve vip", "chat Steve /ehelp",
        "manudel Steve", "chat Steve /help", "chat Bob /help otm", "chat Bob /otm help", "chat Steve /otm help");
    has(out, "[to Steve] §6Ask a staff member", "[to Steve] §6Commands: /spawn, /apply, /tp",
        "[to Steve] §cYou may not use that command", "Plugin Version: §a1.0", "Plugin Version: 1.0");
    // The short list must end its line, which tells it apart from the vip list. It appears once
    // before manuadd and once after manudel.
    assertEquals(2, count(out, "[to Steve] §6Commands: /spawn, /apply\n"));
    assertEquals(2, count(out, "[to Bob] §6Commands for EvneNoMod"));
  }

  @Test
  void otmUpdate() throws Exception {
    member("Bob", "Bypass");
    // The version file in the test folder is read through a file URL; checkUpdate runs only on
    // enable, hence the restart.
    Files.writeString(dir.resolve("update.txt"), "2.0\nhttp://download.example.net/EvneNoMod-2.0.jar\n");
    set("Updater.url", dir.resolve("update.txt").toUri().toString());
    restart();
    // The first line differs from PluginVersion, so an update is reported with the link from the
    // second line. A plain player is refused the command.
    has(run("join Bob", "chat Bob /otm update", "join Steve", "chat Steve /otm update"),
        "[to Bob] §7[§6EvneNoMod§7] §7There is an update for EvneNoMod",
        "Download the latest version here:\nhttp://download.example.net/EvneNoMod-2.0.jar",
        "[to Steve] §cYou may not use that command");
    set("Updater.url", "");
    // An empty Updater.url makes checkUpdate return early; it has already cleared updateAvaiable
    // by then, so no update is reported.
    restart();
    has(run("join Bob", "chat Bob /otm update"), "[to Bob] §7[§6EvneNoMod§7] §7No update available");
  }

  @Test
  void warn() throws Exception {
    member("Bob", "Warn");
    // Only Warn members may warn. The reason arrives lower-cased because warnPlayer is given the
    // lower-cased command line.
    String out = run("join Steve", "join Bob", "join Alex", "chat Bob /warn Steve Stop griefing", "chat Alex /warn Steve x");
    has(out, "[to Steve] §cYou have been warned: stop griefing", "[to Bob] §aThe player was warned",
        "[to Alex] §cYou may not use that command");
    // The refused warning from a plain player must not reach its target.
    assertEquals(1, count(out, "You have been warned"));
  }

  @Test
  void setOption() throws Exception {
    member("Bob", "Bypass");
    // A Bypass member sets a value, adds to a list, is told that an unknown path does not exist,
    // and gets wrong syntax when the value is missing. A plain player's attempt changes nothing.
    String out = run("join Bob", "join Steve", "chat Bob /setoption Settings.spawnOnJoin false",
        "chat Bob /setoption BlockedCmds.blockedCmds fly", "chat Bob /setoption Settings.nothing x",
        "chat Steve /setoption Settings.lockdown true", "chat Bob /setoption Settings.spawnOnJoin");
    assertEquals("false", config("Settings.spawnOnJoin"));
    // A list option gains the new entry at its end and keeps its old entries.
    assertEquals("[op, give, fly]", config("BlockedCmds.blockedCmds"));
    assertEquals("false", config("Settings.lockdown"));
    has(out, "[to Bob] §cThat option does not exist", "[to Steve] §cYou may not use that command",
        "[to Bob] §cWrong syntax");
  }

  @Test
  void staffGroups() throws Exception {
    member("Bob", "Bypass");
    // A second add of the same player is refused, so the group holds that UUID only once.
    String out = run("join Bob", "join Steve", "chat Bob /addstaff Steve Staff", "chat Bob /addstaff Steve Staff");
    has(out, "[to Bob] §aConfig updated", "[to Bob] §cThat player is in the group already");
    assertEquals("[" + uuid("Steve") + "]", config("Settings.Staff"));
    run("chat Bob /delstaff Steve Staff");
    assertEquals("[]", config("Settings.Staff"));
    // With *, the player joins each of the four groups checked below, and /delstaff * takes the
    // player out of them again.
    run("chat Bob /addstaff Steve *");
    for (String group : new String[] {"banMuteTempBanUnbanPardon", "Bypass", "Staff", "caps"}) {
      assertTrue(config("Settings." + group).contains(uuid("Steve")), group);
    }
    run("chat Bob /delstaff Steve *");
    for (String group : new String[] {"banMuteTempBanUnbanPardon", "Bypass", "Staff", "caps"}) {
      assertFalse(config("Settings." + group).contains(uuid("Steve")), group);
    }
  }

  @Test
  void plugins() throws Exception {
    member("Bob", "Bypass");
    // A plain player's /plugins gets an empty list and is reported. A Bypass member's /pl gets
    // Unknown command instead of the list.
    String out = run("join Steve", "join Bob", "chat Steve /plugins", "chat Bob /pl");
    has(out, "[to Steve] §fPlugins (0):", "[to Bob] §7[§6EvneNoMod§7] Player Steve tried to use a blocked command",
        "[to Bob] Unknown command");
    assertFalse(out.contains("[to Bob] §fPlugins"));
  }

  @Test
  void commandGuard() throws Exception {
    String out = run("join Steve", "chat Steve /eat", "chat Steve /tell Bob play.example.net", "chat Steve /op Steve",
        "chat Steve /minecraft:op Steve", "chat Steve /fly", "chat Steve /spawn");
    // The refusals include /op and its namespaced form, since no op command may run at all.
    assertEquals(3, count(out, "[to Steve] §cYou may not use that command"));
    has(out, "[to Steve] §cAdvertising is not allowed", "[to Steve] §fUnknown command", "[run Steve] spawn");
    assertFalse(out.contains("[run Steve] op"));
  }

  @Test
  void moderationCommands() throws Exception {
    member("Mod", "banMuteTempBanUnbanPardon");
    member("Bob", "Bypass");
    // Only members of banMuteTempBanUnbanPardon or Bypass may ban. The Bypass member's ban gains
    // the appeal text, while the other member's ban runs as typed.
    String out = run("join Steve", "join Alex", "join Mod", "join Bob", "chat Alex /ban Steve x",
        "chat Mod /ban Steve x", "chat Bob /ban Alex y");
    has(out, "[to Alex] §cYou may not use that command", "[run Mod] ban Steve x",
        "[run Bob] ban Alex y - appeal at http://appeal.example.net");
    assertFalse(out.contains("[run Alex] ban"));
  }

  @Test
  void consoleLock() throws Exception {
    set("Settings.blockConsoleCommands", true);
    // With blockConsoleCommands on, the console kick is denied and no console command runs, while
    // chat still works.
    String out = run("join Steve", "kick Steve spam", "chat Steve hi");
    has(out, "Console was denied access of the command /kick", "<Steve> hi");
    assertFalse(out.contains("[run CONSOLE]"));
  }

  @Test
  void consoleBan() throws Exception {
    set("Settings.demoteOnBan", true);
    // With demoteOnBan on, the player is removed from the GroupManager group and deopped before
    // the ban. The ban reason gets the appeal text and the console signature, and the kick shows
    // the reason.
    has(run("join Steve", "manuadd Steve vip", "ban Steve griefing"), "[run CONSOLE] manudel Steve",
        "[run CONSOLE] deop Steve",
        "[run CONSOLE] ban Steve griefing§7 - appeal at http://appeal.example.net, Banned by Console",
        "[kick Steve] griefing");
    // After manudel, the player's group is back to default.
    assertEquals("default", GroupManagerApi.getGroup(new org.bukkit.entity.Player("Steve", null, null, null)));
  }

  @Test
  void consoleTempban() throws Exception {
    // A tempban gets the temporary-ban appeal text in place of the permanent one.
    has(run("join Steve", "tempban Steve 1d griefing"),
        "[run CONSOLE] tempban Steve 1d griefing§7 - temporary ban, appeal at http://appeal.example.net, Banned by Console");
  }

  @Test
  void consoleKick() throws Exception {
    // The console signature is added to the kick, and the kicked player sees the same text.
    has(run("join Steve", "kick Steve spam"), "[run CONSOLE] kick Steve spam§7, Kicked by Console",
        "[kick Steve] spam§7, Kicked by Console");
  }

  @Test
  void consoleMute() throws Exception {
    run("join Steve", "mute Steve");
    // Gives the mute time to be handled before the chat is timed.
    Thread.sleep(200);
    long before = System.currentTimeMillis();
    run("chat Steve hi");
    // Chat from a muted player must return within half a second, so the mute message is sent off
    // the main thread; await then waits for it to arrive.
    assertTrue(System.currentTimeMillis() - before < 500, "the main thread waited for the mute message");
    has(await("by Console"), "[to Steve] §cYou have been muted by Console");
    // A second mute command turns the mute off.
    run("mute Steve");
    has(await("by Console"), "[to Steve] §aYou have been unmuted by Console");
  }

  @Test
  void staffNotices() throws Exception {
    member("Bob", "Bypass", "Staff");
    member("Carl", "Staff");
    String out = run("join Bob", "join Carl", "join Alex", "join Steve", "chat Steve /pl");
    assertEquals(1, count(out, "[to Bob] §7[§6EvneNoMod§7] Player Steve tried to use a blocked command"));
    assertEquals(1, count(out, "[to Carl] §7[§6EvneNoMod§7] Player Steve tried to use a blocked command"));
    // Each Staff or Bypass member gets the notice once, the console line is printed once, and a
    // plain player gets none.
    assertEquals(1, count(out, "\nPlayer Steve tried to use a blocked command"));
    assertFalse(out.contains("[to Alex] §7"));
  }
}
