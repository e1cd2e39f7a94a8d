// Stand-in for the Bukkit API: colour code translation only.
package org.bukkit;

public final class ChatColor {

  /** Turns alt plus a colour or format code into the section sign and the lower-cased code. */
  public static String translateAlternateColorCodes(char alt, String text) {
    char[] b = text.toCharArray();
    for (int i = 0; i < b.length - 1; i++) {
      if (b[i] == alt && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
        b[i] = '\u00a7';
        b[i + 1] = Character.toLowerCase(b[i + 1]);
      }
    }
    return new String(b);
  }
}
