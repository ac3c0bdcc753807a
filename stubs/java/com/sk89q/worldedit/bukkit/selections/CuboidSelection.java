// Stand-in for WorldEdit's Bukkit selection API (com.sk89q.worldedit.bukkit.selections), written for this project's calls.
package com.sk89q.worldedit.bukkit.selections;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A cuboid between two corners given in any order.
 */
public class CuboidSelection extends Selection {

  public CuboidSelection(World world, Location pt1, Location pt2) {
    super(world, pt1, pt2);
  }
}
