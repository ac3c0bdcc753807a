// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.potion;

/**
 * A kind of potion effect, by its Bukkit name.
 */
public final class PotionEffectType {
  public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
  public static final PotionEffectType JUMP = new PotionEffectType("JUMP");

  private final String name;

  private PotionEffectType(String name) {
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
