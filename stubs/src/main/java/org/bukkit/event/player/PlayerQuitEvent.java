// Stand-in for the Bukkit API: the message is the one broadcast, none when set to null.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerQuitEvent extends Event {

  public PlayerQuitEvent(Player player, String quitMessage) {
    super(player, null, quitMessage);
  }

  public void setQuitMessage(String quitMessage) {
    setMessage(quitMessage);
  }
}
