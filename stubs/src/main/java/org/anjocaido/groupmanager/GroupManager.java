// Stand-in for the GroupManager plug-in (no registry serves it): the holder of its permissions.
package org.anjocaido.groupmanager;

import org.anjocaido.groupmanager.dataholder.worlds.WorldsHolder;
import org.bukkit.plugin.java.JavaPlugin;

public class GroupManager extends JavaPlugin {

  private final WorldsHolder worldsHolder = new WorldsHolder();

  public WorldsHolder getWorldsHolder() {
    return worldsHolder;
  }
}
