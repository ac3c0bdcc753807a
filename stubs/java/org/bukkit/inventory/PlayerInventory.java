// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * A player's 36 slots (0-8 the hotbar), 4 armour slots (boots first).
 */
public class PlayerInventory extends Inventory {
  private ItemStack[] armor = new ItemStack[4];

  public PlayerInventory() {
    super(36);
  }

  public ItemStack[] getArmorContents() {
    return copy(armor);
  }

  public void setArmorContents(ItemStack[] items) {
    armor = copy(java.util.Arrays.copyOf(items, 4));
  }

  /** The stack in the held slot (here always slot 0); an empty hand holds air. */
  public ItemStack getItemInHand() {
    return getItem(0) != null ? getItem(0) : new ItemStack(Material.AIR, 0);
  }

  public void setItemInHand(ItemStack item) {
    setItem(0, item);
  }
}
