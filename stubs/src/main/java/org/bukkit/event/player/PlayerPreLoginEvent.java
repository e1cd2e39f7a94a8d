// Stand-in for the Bukkit API: a login before the player exists; the message is the refusal.
package org.bukkit.event.player;

import java.net.InetAddress;
import java.util.UUID;

import org.bukkit.event.Event;

public class PlayerPreLoginEvent extends Event {

  public enum Result {
    /**
     * Only two results, where Bukkit also has KICK_FULL, KICK_BANNED and KICK_WHITELIST.
     */
    ALLOWED, KICK_OTHER
  }

  private final String name;
  private final InetAddress address;
  private final UUID id;
  private Result result = Result.ALLOWED;

  public PlayerPreLoginEvent(String name, InetAddress address, UUID id) {
    super(null, null, null);
    this.name = name;
    this.address = address;
    this.id = id;
  }

  public String getName() {
    return name;
  }

  public InetAddress getAddress() {
    return address;
  }

  public UUID getUniqueId() {
    return id;
  }

  public Result getResult() {
    return result;
  }

  public void disallow(Result result, String message) {
    this.result = result;
    setMessage(message);
  }
}
