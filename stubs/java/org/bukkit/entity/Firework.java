// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

/**
 * A firework rocket; it has no effect here.
 */
public class Firework extends Entity {
  private FireworkMeta meta = new FireworkMeta();

  public Firework(Location location) {
    super(EntityType.FIREWORK, UUID.randomUUID(), location);
  }

  public FireworkMeta getFireworkMeta() {
    return meta.clone();
  }

  public void setFireworkMeta(FireworkMeta meta) {
    this.meta = meta.clone();
  }
}
