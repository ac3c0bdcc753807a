// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

/**
 * An entity takes damage; unless cancelled it is applied.
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable {

  /** Why the damage happens. */
  public enum DamageCause {
    FALL
  }

  private final DamageCause cause;
  private double damage;
  private boolean cancel;

  public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
    super(damagee);
    this.cause = cause;
    this.damage = damage;
  }

  public DamageCause getCause() {
    return cause;
  }

  public double getDamage() {
    return damage;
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
