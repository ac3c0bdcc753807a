// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.projectiles.ProjectileSource;

/**
 * A thrown or shot entity with its shooter.
 */
public class Projectile extends Entity {
  private ProjectileSource shooter;

  public Projectile(EntityType type, Location location) {
    super(type, UUID.randomUUID(), location);
  }

  public ProjectileSource getShooter() {
    return shooter;
  }

  public void setShooter(ProjectileSource shooter) {
    this.shooter = shooter;
  }
}
