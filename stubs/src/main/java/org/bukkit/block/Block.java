// Stand-in for the Bukkit API: the block an event is about.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public class Block {

  private final Material type;
  private final Location location;
  private boolean broken;

  public Block(Material type, Location location) {
    this.type = type;
    this.location = location;
  }

  public Material getType() {
    return type;
  }

  public int getTypeId() {
    return type.getId();
  }

  public Location getLocation() {
    return location;
  }

  /**
   * Only sets a flag, where Bukkit turns the block to air and drops its items.
   */
  public boolean breakNaturally() {
    broken = true;
    return true;
  }

  public boolean isBroken() {
    return broken;
  }
}
