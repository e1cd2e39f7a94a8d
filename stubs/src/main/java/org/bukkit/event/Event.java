// Stand-in for the Bukkit API: one base for every event, holding the player, the block, the text
// (message, command or kick message) and the cancelled flag that the events share.
package org.bukkit.event;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public abstract class Event {

  private final Player player;
  private final Block block;
  private String message;
  private boolean cancelled;

  protected Event(Player player, Block block, String message) {
    this.player = player;
    this.block = block;
    this.message = message;
  }

  public Player getPlayer() {
    return player;
  }

  public Block getBlock() {
    return block;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public boolean isCancelled() {
    return cancelled;
  }

  public void setCancelled(boolean cancel) {
    cancelled = cancel;
  }
}
