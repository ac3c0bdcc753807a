// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * A projectile of type ARROW.
 */
public class Arrow extends Projectile {
  public Arrow(Location location) {
    super(EntityType.ARROW, location);
  }
}
