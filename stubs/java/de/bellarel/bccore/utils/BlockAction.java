// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

/**
 * Sets the block at a location to a material and data value (null data means 0).
 */
public class BlockAction extends AbstractBlockAction {

  private final Location location;
  private final Material material;
  private final Byte data;

  public BlockAction(Location location, Material material, Byte data) {
    this.location = location;
    this.material = material;
    this.data = data;
  }

  @Override
  public void execute() {
    Block b = location.getBlock();
    b.setType(material);
    b.setData(data == null ? 0 : data);
  }
}
