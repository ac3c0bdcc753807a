// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;

/**
 * A stack of items: type, amount and enchantments.
 */
public class ItemStack implements Cloneable {
  /**
   * Type and amount stay fixed in this stub, unlike Bukkit's ItemStack, which has setters for
   * both.
   */
  private final Material type;
  private final int amount;
  private Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

  public ItemStack(Material type) {
    this(type, 1);
  }

  public ItemStack(Material type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public Material getType() {
    return type;
  }

  public int getAmount() {
    return amount;
  }

  /**
   * No check here; Bukkit throws IllegalArgumentException for an unsuitable enchantment or level.
   */
  public void addEnchantment(Enchantment ench, int level) {
    enchantments.put(ench, level);
  }

  @Override
  public ItemStack clone() {
    try {
      ItemStack s = (ItemStack) super.clone();
      s.enchantments = new LinkedHashMap<>(enchantments);
      return s;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ItemStack s && s.type == type && s.amount == amount && s.enchantments.equals(enchantments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, amount, enchantments);
  }

  @Override
  public String toString() {
    return type + " x " + amount + (enchantments.isEmpty() ? "" : " " + enchantments);
  }
}
