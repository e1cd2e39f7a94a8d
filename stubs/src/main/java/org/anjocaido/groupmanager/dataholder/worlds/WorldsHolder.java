// Stand-in for the GroupManager plug-in: one set of permissions shared by every world.
package org.anjocaido.groupmanager.dataholder.worlds;

import org.anjocaido.groupmanager.permissions.AnjoPermissionsHandler;
import org.bukkit.entity.Player;

public class WorldsHolder {

  private final AnjoPermissionsHandler permissions = new AnjoPermissionsHandler();

  public AnjoPermissionsHandler getWorldPermissions(Player player) {
    return permissions;
  }
}
