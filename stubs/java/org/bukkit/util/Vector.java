// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.util;

/**
 * A mutable 3D vector.
 */
public class Vector {
  private double x;
  private double y;
  private double z;

  public Vector(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  /** Scales this vector to length 1; returns it. */
  public Vector normalize() {
    double length = Math.sqrt(x * x + y * y + z * z);
    x /= length;
    y /= length;
    z /= length;
    return this;
  }
}
