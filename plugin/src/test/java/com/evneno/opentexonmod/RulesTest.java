/*
 * Checks the finer rules behind the jobs in JobsTest through the same console lines. It covers how
 * commands are matched against the blocked list, how block and command lists are read after
 * /setoption, and the one-heartbeat window of the break counter. It also covers the error replies
 * of the staff-group commands and how ban reasons are rebuilt.
 */
package com.evneno.opentexonmod;

import static com.evneno.opentexonmod.JobsTest.count;
import static com.evneno.opentexonmod.JobsTest.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.evneno.functions.Heartbeat;

import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on. */
class RulesTest extends ServerTest {

  /** Namespace stripping, exact and prefix labels, and the /e rule of the command guard. */
  @Test
  void commandGuardRules() throws Exception {
    String out = run("join Steve", "chat Steve /Essentials:Ban Steve", "chat Steve /unbanall", "chat Steve /GIVE Steve 1",
        "chat Steve /banner", "chat Steve /opx", "chat Steve /enchant", "chat Steve /eco", "chat Steve /apply x");
    // All eight commands are accounted for: three are refused and five reach the server as
    // unknown.
    assertEquals(3, count(out, "[to Steve] §cYou may not use that command"));
    assertEquals(5, count(out, "[to Steve] §fUnknown command"));
  }

  /** blockedBlocks and BlockedCmds are read from their list text, also once /setoption rewrote it. */
  @Test
  void blockedListsParsing() throws Exception {
    member("Bob", "Bypass");
    run("join Bob", "join Steve", "chat Bob /setoption BlockedCmds.blockedCmds fly");
    String out = run("chat Steve /fly", "chat Steve /give Steve 1", "chat Steve /op Steve", "place Steve 46",
        "place Steve 4");
    // After the rewrite, fly is blocked as well as give and op, so all three are refused.
    assertEquals(3, count(out, "[to Steve] §cYou may not use that command"));
    // The first block placed is expected to be removed again and the second kept.
    has(out, "[block TNT at world 0.0 64.0 0.0] broken", "[block COBBLESTONE at world 0.0 64.0 0.0] placed");
  }

  /** Breaks count only within one heartbeat. */
  @Test
  void antiNukeWindow() throws Exception {
    set("Settings.nukeRange", 3);
    run("join Slow");
    StringBuilder out = new StringBuilder();
    // Each round stays at the nukeRange of 3. Waiting until getLastRan changes puts the rounds in
    // different heartbeats, and no nuker notice is expected.
    for (int round = 0; round < 2; round++) {
      out.append(run("break Slow 1", "break Slow 1", "break Slow 1"));
      long last = Heartbeat.getLastRan();
      while (Heartbeat.getLastRan() == last) {
        Thread.sleep(50);
      }
    }
    assertFalse(out.toString().contains("nuker/fastbreak"), out::toString);
  }

  @Test
  void staffCommandErrors() throws Exception {
    member("Bob", "Bypass");
    String out = run("join Bob", "join Steve", "chat Bob /addstaff Steve", "chat Bob /delstaff  Steve Staff",
        "chat Bob /addstaff Steve Nogroup", "chat Bob /delstaff Steve Nogroup", "chat Bob /addstaff Ghost Staff",
        "chat Bob /delstaff Steve Staff");
    // Each error reply appears exactly twice, and no line adds the player to Staff, so the list
    // stays empty.
    assertEquals(2, count(out, "[to Bob] §cWrong syntax"));
    assertEquals(2, count(out, "[to Bob] §cThat option does not exist"));
    assertEquals(2, count(out, "[to Bob] §cThat player was not found"));
    assertEquals("[]", config("Settings.Staff"));
  }

  /** The reason is all after the name (after the time for tempban), with or without %banreason%. */
  @Test
  void banReasonRewriting() throws Exception {
    // The reason is everything after the name, or after the time for tempban, and is followed by
    // the configured appeal text and the console signature.
    has(run("banip Steve grief and spam", "tempban Alex 2d x y"),
        "[run CONSOLE] banip Steve grief and spam§7 - appeal at http://appeal.example.net, Banned by Console",
        "[run CONSOLE] tempban Alex 2d x y§7 - temporary ban, appeal at http://appeal.example.net, Banned by Console");
    set("Settings.appealLinkPermBanned", " appeal");
    set("Settings.appealLinkTempBanned", " appeal");
    // With the appeal texts replaced, the new text follows the colour code directly, so the
    // configured text is inserted as it stands.
    has(run("ban Carl x", "tempban Dave 1d x"), "[run CONSOLE] ban Carl x§7 appeal, Banned by Console",
        "[run CONSOLE] tempban Dave 1d x§7 appeal, Banned by Console");
  }
}
