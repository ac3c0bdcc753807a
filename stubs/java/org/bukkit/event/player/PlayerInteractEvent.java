// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.Action;

/**
 * A player clicks, on a block or in the air.
 */
public class PlayerInteractEvent extends PlayerEvent implements Cancellable {
  private final Action action;
  private final Block clickedBlock;
  private boolean cancel;

  public PlayerInteractEvent(Player who, Action action, Block clickedBlock) {
    super(who);
    this.action = action;
    this.clickedBlock = clickedBlock;
  }

  public Action getAction() {
    return action;
  }

  public Block getClickedBlock() {
    return clickedBlock;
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
