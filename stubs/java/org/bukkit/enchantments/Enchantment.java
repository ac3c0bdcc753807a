// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.enchantments;

/**
 * An enchantment, by its Bukkit name.
 */
public final class Enchantment {
  public static final Enchantment ARROW_INFINITE = new Enchantment("ARROW_INFINITE");
  public static final Enchantment DURABILITY = new Enchantment("DURABILITY");

  private final String name;

  private Enchantment(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return name;
  }
}
