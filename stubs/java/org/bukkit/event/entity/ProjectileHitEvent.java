// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;

/**
 * A projectile hit something (Bukkit 1.8 does not say what).
 */
public class ProjectileHitEvent extends EntityEvent {

  public ProjectileHitEvent(Projectile projectile) {
    super(projectile);
  }

  @Override
  public Projectile getEntity() {
    return (Projectile) entity;
  }
}
