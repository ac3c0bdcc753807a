// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;

/**
 * A projectile hit something; getHitBlock (the later Bukkit name) is the block hit, if any.
 */
public class ProjectileHitEvent extends EntityEvent {
  private final Block hitBlock;

  public ProjectileHitEvent(Projectile projectile, Block hitBlock) {
    super(projectile);
    this.hitBlock = hitBlock;
  }

  @Override
  public Projectile getEntity() {
    return (Projectile) entity;
  }

  public Block getHitBlock() {
    return hitBlock;
  }
}
