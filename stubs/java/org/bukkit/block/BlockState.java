// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A snapshot of a block's type and data; update() writes it back.
 */
public class BlockState {
  private final Block block;
  private Material type;
  private byte data;

  public BlockState(Block block) {
    this.block = block;
    this.type = block.getType();
    this.data = block.getData();
  }

  public Block getBlock() {
    return block;
  }

  public World getWorld() {
    return block.getWorld();
  }

  public Location getLocation() {
    return block.getLocation();
  }

  public int getX() {
    return block.getX();
  }

  public int getY() {
    return block.getY();
  }

  public int getZ() {
    return block.getZ();
  }

  public Material getType() {
    return type;
  }

  /** As on the server, a new type starts with data 0. */
  public void setType(Material type) {
    if (type != this.type) {
      this.data = 0;
    }
    this.type = type;
  }

  @Deprecated
  public byte getRawData() {
    return data;
  }

  @Deprecated
  public void setRawData(byte data) {
    this.data = data;
  }

  /** Writes type and data to the block; unless forced, only when the block's type is unchanged. */
  public boolean update(boolean force) {
    if (block.getType() != type && !force) {
      return false;
    }
    block.setType(type);
    block.setData(data);
    return true;
  }
}
