/*
 * Unit checks of the manager classes run without a server: repeat-spam detection, loading a custom
 * YAML file, and the advertising and caps rules, each called with a bare or null player.
 */
package com.evneno.opentexonmod.Managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManagersTest {

  @Test
  void publicCalls(@TempDir Path dir) throws Exception {
    Player p = new Player("Steve", null, null, null);
    // A fresh map keeps repeats recorded by other tests from affecting the first call.
    AntiSpamManager.playerRepeat = new HashMap<>();
    assertFalse(AntiSpamManager.isRepeatSpam("Hi there", p));
    // A message that differs only in case counts as a repeat; after a different message the old
    // text is new again.
    assertTrue(AntiSpamManager.isRepeatSpam("hi THERE", p));
    assertFalse(AntiSpamManager.isRepeatSpam("something else", p));
    assertFalse(AntiSpamManager.isRepeatSpam("hi there", p));
    Files.writeString(dir.resolve("custom.yml"), "a:\n  b: 5\n");
    CustomConfigManager.loadConfig(dir.resolve("custom.yml").toFile());
    assertEquals("5", CustomConfigManager.config.getString("a.b"));
  }

  @Test
  void advertisingRule() {
    for (String ad : new String[] {"join play.example.net", "my ip 127.0.0.1", "www.shop", "see https://x", "mc.server.de now"}) {
      assertTrue(AntiAdvertiseManager.isAdvertaise(ad, null), ad);
    }
    // "1.2.3" has three dotted parts, so the four-part IPv4 branch fails; "a.b" and "version 1.5"
    // end in no listed top-level domain.
    for (String plain : new String[] {"hello world", "version 1.5", "a.b", "1.2.3", "wait...ok"}) {
      assertFalse(AntiAdvertiseManager.isAdvertaise(plain, null), plain);
    }
  }

  /** More than three letters and more than half of them capitals. */
  @Test
  void capsRule() {
    // HELLo has five letters with four capitals (8 > 5), so it is lowered. HEY has only three
    // letters. AB cd has two capitals out of four letters (4 is not > 4).
    assertEquals("hello", CapsManager.getModifyedMessage("HELLo", null));
    assertEquals("HEY", CapsManager.getModifyedMessage("HEY", null));
    assertEquals("AB cd", CapsManager.getModifyedMessage("AB cd", null));
  }
}
