// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

/**
 * An event about a block.
 */
public abstract class BlockEvent extends Event {
  protected final Block block;

  public BlockEvent(Block block) {
    this.block = block;
  }

  public final Block getBlock() {
    return block;
  }
}
