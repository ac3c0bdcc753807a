// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * A player clicks in an inventory.
 */
public class InventoryClickEvent extends Event implements Cancellable {
  private final HumanEntity whoClicked;
  private boolean cancel;

  public InventoryClickEvent(HumanEntity whoClicked) {
    this.whoClicked = whoClicked;
  }

  public HumanEntity getWhoClicked() {
    return whoClicked;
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
