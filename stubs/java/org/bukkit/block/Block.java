// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A block of a world: type and data at a position.
 */
public class Block {
  private final World world;
  private final int x;
  private final int y;
  private final int z;
  private volatile Material type = Material.AIR;
  private volatile byte data;

  public Block(World world, int x, int y, int z) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public World getWorld() {
    return world;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  public int getZ() {
    return z;
  }

  public Location getLocation() {
    return new Location(world, x, y, z);
  }

  public Material getType() {
    return type;
  }

  /** Sets the type; the data goes back to 0. */
  public void setType(Material type) {
    this.type = type;
    this.data = 0;
  }

  @Deprecated
  public byte getData() {
    return data;
  }

  @Deprecated
  public void setData(byte data) {
    this.data = data;
  }

  /** A snapshot of this block. */
  public BlockState getState() {
    return new BlockState(this);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Block b && b.world == world && b.x == x && b.y == y && b.z == z;
  }

  @Override
  public int hashCode() {
    return ((y << 24) ^ (x << 12) ^ z) * 31 + world.hashCode();
  }

  @Override
  public String toString() {
    return x + " " + y + " " + z + " " + type + ":" + data;
  }
}
