// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * The blocks that a ray from start (yOffset added to its y) along direction passes through, in
 * order, the start's block first, up to those it enters within maxDistance blocks.
 */
public class BlockIterator implements Iterator<Block> {
  private final World world;
  private final int maxDistance;
  /** The block to return next, the step towards the ray on each axis. */
  private final int[] block = new int[3];
  private final int[] step = new int[3];
  /** The ray's length to its next block boundary on each axis, and between two boundaries. */
  private final double[] boundary = new double[3];
  private final double[] across = new double[3];
  /** The ray's length where it enters the next block. */
  private double distance;

  public BlockIterator(World world, Vector start, Vector direction, double yOffset, int maxDistance) {
    this.world = world;
    this.maxDistance = maxDistance;
    double[] s = {start.getX(), start.getY() + yOffset, start.getZ()};
    double[] d = {direction.getX(), direction.getY(), direction.getZ()};
    double length = Math.sqrt(d[0] * d[0] + d[1] * d[1] + d[2] * d[2]);
    for (int i = 0; i < 3; i++) {
      block[i] = (int) Math.floor(s[i]);
      step[i] = (int) Math.signum(d[i]);
      across[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : length / Math.abs(d[i]);
      boundary[i] = step[i] == 0 ? Double.POSITIVE_INFINITY
              : (step[i] > 0 ? block[i] + 1 - s[i] : s[i] - block[i]) * across[i];
    }
  }

  @Override
  public boolean hasNext() {
    return distance <= maxDistance;
  }

  /** The next block; the ray then goes on across the nearest boundary. */
  @Override
  public Block next() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    Block b = world.getBlockAt(block[0], block[1], block[2]);
    int axis = boundary[0] <= boundary[1] && boundary[0] <= boundary[2] ? 0 : boundary[1] <= boundary[2] ? 1 : 2;
    distance = boundary[axis];
    block[axis] += step[axis];
    boundary[axis] += across[axis];
    return b;
  }
}
