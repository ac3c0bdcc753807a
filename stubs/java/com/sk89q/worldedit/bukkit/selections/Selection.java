// Stand-in for WorldEdit's Bukkit selection API (com.sk89q.worldedit.bukkit.selections), written for this project's calls.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A region of one world between two corners, inclusive.
 */
public class Selection {

  private final World world;
  private final Location min;
  private final Location max;

  Selection(World world, Location a, Location b) {
    this.world = world;
    this.min = new Location(world, Math.min(a.getBlockX(), b.getBlockX()), Math.min(a.getBlockY(), b.getBlockY()), Math.min(a.getBlockZ(), b.getBlockZ()));
    this.max = new Location(world, Math.max(a.getBlockX(), b.getBlockX()), Math.max(a.getBlockY(), b.getBlockY()), Math.max(a.getBlockZ(), b.getBlockZ()));
  }

  public World getWorld() {
    return world;
  }

  /** @return a copy of the lowest corner */
  public Location getMinimumPoint() {
    return min.clone();
  }

  /** @return a copy of the highest corner */
  public Location getMaximumPoint() {
    return max.clone();
  }

  /** @return the size along x */
  public int getWidth() {
    return max.getBlockX() - min.getBlockX() + 1;
  }

  /** @return the size along y */
  public int getHeight() {
    return max.getBlockY() - min.getBlockY() + 1;
  }

  /** @return the size along z */
  public int getLength() {
    return max.getBlockZ() - min.getBlockZ() + 1;
  }
}
