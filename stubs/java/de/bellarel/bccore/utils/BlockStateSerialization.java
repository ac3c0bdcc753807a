// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.utils;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.plugin.Plugin;

/**
 * Turns a block state into a string "world,x,y,z,material,data" and back.
 */
public class BlockStateSerialization {

  public static String serialize(BlockState bs) {
    return bs.getWorld().getName() + "," + bs.getX() + "," + bs.getY() + "," + bs.getZ() + "," + bs.getType().name() + "," + bs.getRawData();
  }

  /** A state of the block at the stored place holding the stored material and data; the world is left as it is. */
  public static BlockState deserialize(Plugin plugin, String s) {
    String[] p = s.split(",");
    BlockState bs = plugin.getServer().getWorld(p[0]).getBlockAt(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3])).getState();
    bs.setType(Material.valueOf(p[4]));
    bs.setRawData(Byte.parseByte(p[5]));
    return bs;
  }
}
