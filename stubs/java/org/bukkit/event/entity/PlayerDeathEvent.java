// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * A player died; the drops are what the inventory held.
 */
public class PlayerDeathEvent extends EntityEvent {
  private final List<ItemStack> drops;
  private final String deathMessage;

  public PlayerDeathEvent(Player player, List<ItemStack> drops, String deathMessage) {
    super(player);
    this.drops = drops;
    this.deathMessage = deathMessage;
  }

  @Override
  public Player getEntity() {
    return (Player) entity;
  }

  public List<ItemStack> getDrops() {
    return drops;
  }

  public String getDeathMessage() {
    return deathMessage;
  }
}
