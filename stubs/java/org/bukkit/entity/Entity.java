// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Something in a world with a location and a velocity; it stays where it is put.
 */
public class Entity {
  private final EntityType type;
  private final UUID uuid;
  protected Location location;
  private Vector velocity = new Vector(0, 0, 0);

  public Entity(EntityType type, UUID uuid, Location location) {
    this.type = type;
    this.uuid = uuid;
    this.location = location.clone();
  }

  public EntityType getType() {
    return type;
  }

  public UUID getUniqueId() {
    return uuid;
  }

  /** A copy of the current location. */
  public Location getLocation() {
    return location.clone();
  }

  public World getWorld() {
    return location.getWorld();
  }

  /** A copy of the velocity. */
  public Vector getVelocity() {
    return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
  }

  public void setVelocity(Vector velocity) {
    this.velocity = velocity;
  }

  public boolean teleport(Location l) {
    this.location = l.clone();
    return true;
  }
}
