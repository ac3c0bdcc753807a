// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;

/**
 * A projectile is launched; cancelled, it is not.
 */
public class ProjectileLaunchEvent extends EntityEvent implements Cancellable {
  private boolean cancel;

  public ProjectileLaunchEvent(Projectile what) {
    super(what);
  }

  @Override
  public Projectile getEntity() {
    return (Projectile) entity;
  }

  @Override
  public boolean isCancelled() {
    return cancel;
  }

  @Override
  public void setCancelled(boolean cancel) {
    this.cancel = cancel;
  }
}
