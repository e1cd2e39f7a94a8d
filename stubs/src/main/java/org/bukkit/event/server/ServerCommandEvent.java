// Stand-in for the Bukkit API: a console line before it runs.
package org.bukkit.event.server;

import org.bukkit.event.Event;

public class ServerCommandEvent extends Event {

  public ServerCommandEvent(String command) {
    super(null, null, command);
  }

  public String getCommand() {
    return getMessage();
  }

  public void setCommand(String command) {
    setMessage(command);
  }
}
