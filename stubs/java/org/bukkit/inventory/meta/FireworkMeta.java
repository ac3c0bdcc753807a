// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.FireworkEffect;

/**
 * A firework's effects and power.
 */
public class FireworkMeta implements Cloneable {
  private List<FireworkEffect> effects = new ArrayList<>();
  private int power;

  public void addEffect(FireworkEffect effect) {
    effects.add(effect);
  }

  public void setPower(int power) {
    this.power = power;
  }

  @Override
  public FireworkMeta clone() {
    try {
      FireworkMeta m = (FireworkMeta) super.clone();
      m.effects = new ArrayList<>(effects);
      return m;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }
}
