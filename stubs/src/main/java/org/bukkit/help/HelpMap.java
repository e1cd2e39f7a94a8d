// Stand-in for the Bukkit API: knows a topic "/<label>" for each command the stand-in server runs.
package org.bukkit.help;

import java.util.Set;

public class HelpMap {

  private final Set<String> labels;

  public HelpMap(Set<String> labels) {
    this.labels = labels;
  }

  public HelpTopic getHelpTopic(String name) {
    return name.startsWith("/") && labels.contains(name.substring(1)) ? new HelpTopic() : null;
  }
}
