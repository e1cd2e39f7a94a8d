// Stand-in for the Bukkit API: block types with their numeric ids.
package org.bukkit;

public enum Material {
  AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), BEDROCK(7), TNT(46), SIGN_POST(63);

  private final int id;

  Material(int id) {
    this.id = id;
  }

  public int getId() {
    return id;
  }

  /** The type with that id, or null. */
  public static Material getMaterial(int id) {
    for (Material m : values()) {
      if (m.id == id) {
        return m;
      }
    }
    return null;
  }
}
