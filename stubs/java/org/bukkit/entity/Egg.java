// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * A projectile of type EGG.
 */
public class Egg extends Projectile {
  public Egg(Location location) {
    super(EntityType.EGG, location);
  }
}
