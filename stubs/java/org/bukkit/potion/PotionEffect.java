// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.potion;

/**
 * A potion effect: type, duration in ticks and amplifier (0 is level I).
 */
public class PotionEffect {
  private final PotionEffectType type;
  private final int duration;
  private final int amplifier;

  public PotionEffect(PotionEffectType type, int duration, int amplifier) {
    this.type = type;
    this.duration = duration;
    this.amplifier = amplifier;
  }

  public PotionEffectType getType() {
    return type;
  }

  @Override
  public String toString() {
    return type + ":" + amplifier + "t" + duration;
  }
}
