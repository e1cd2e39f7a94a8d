// Stand-in for the Bukkit API: the message is the one broadcast, none when set to null.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

public class PlayerJoinEvent extends Event {

  public PlayerJoinEvent(Player player, String joinMessage) {
    super(player, null, joinMessage);
  }

  public void setJoinMessage(String joinMessage) {
    setMessage(joinMessage);
  }
}
