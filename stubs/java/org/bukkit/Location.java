// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * A position in a world, with yaw and pitch.
 */
public class Location implements Cloneable {
  private World world;
  private double x;
  private double y;
  private double z;
  private float yaw;
  private float pitch;

  public Location(World world, double x, double y, double z) {
    this(world, x, y, z, 0, 0);
  }

  public Location(World world, double x, double y, double z, float yaw, float pitch) {
    this.world = world;
    this.x = x;
    this.y = y;
    this.z = z;
    this.yaw = yaw;
    this.pitch = pitch;
  }

  public World getWorld() {
    return world;
  }

  public Block getBlock() {
    return world.getBlockAt(this);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void setY(double y) {
    this.y = y;
  }

  public double getZ() {
    return z;
  }

  public float getYaw() {
    return yaw;
  }

  public void setYaw(float yaw) {
    this.yaw = yaw;
  }

  public float getPitch() {
    return pitch;
  }

  public void setPitch(float pitch) {
    this.pitch = pitch;
  }

  public int getBlockX() {
    return (int) Math.floor(x);
  }

  public int getBlockY() {
    return (int) Math.floor(y);
  }

  public int getBlockZ() {
    return (int) Math.floor(z);
  }

  public Location add(double x, double y, double z) {
    this.x += x;
    this.y += y;
    this.z += z;
    return this;
  }

  public Vector toVector() {
    return new Vector(x, y, z);
  }

  public double distanceSquared(Location o) {
    // In this stub, two locations that both have a null world pass this check and get a distance,
    // unlike Bukkit, which throws IllegalArgumentException when either world is null.
    if (o.world != world) {
      throw new IllegalArgumentException("Cannot measure distance between worlds");
    }
    return (x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z);
  }

  public double distance(Location o) {
    return Math.sqrt(distanceSquared(o));
  }

  @Override
  public Location clone() {
    return new Location(world, x, y, z, yaw, pitch);
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof Location l && Objects.equals(world, l.world) && Double.compare(x, l.x) == 0
            && Double.compare(y, l.y) == 0 && Double.compare(z, l.z) == 0
            && Float.compare(yaw, l.yaw) == 0 && Float.compare(pitch, l.pitch) == 0;
  }

  @Override
  public int hashCode() {
    return Objects.hash(world, x, y, z, yaw, pitch);
  }

  @Override
  public String toString() {
    return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z
            + ",pitch=" + pitch + ",yaw=" + yaw + "}";
  }
}
