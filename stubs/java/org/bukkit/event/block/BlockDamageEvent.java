// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/**
 * A player starts hitting a block.
 */
public class BlockDamageEvent extends BlockEvent implements Cancellable {
  private final Player player;
  private boolean cancel;

  public BlockDamageEvent(Player player, Block block) {
    super(block);
    this.player = player;
  }

  public Player getPlayer() {
    return player;
  }

  @Override
  public boolean isCancelled() {
    return cancel;
  }

  @Override
  public void setCancelled(boolean cancel) {
    this.cancel = cancel;
  }
}
