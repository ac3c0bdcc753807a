// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.utils;

import org.bukkit.Location;
import org.bukkit.plugin.Plugin;

/**
 * Turns a location into a string "world,x,y,z,yaw,pitch" and back.
 */
public class LocationConverter {

  public static String getString(Location l) {
    return l.getWorld().getName() + "," + l.getX() + "," + l.getY() + "," + l.getZ() + "," + l.getYaw() + "," + l.getPitch();
  }

  public static Location getLocation(String s, Plugin plugin) {
    String[] p = s.split(",");
    return new Location(plugin.getServer().getWorld(p[0]), Double.parseDouble(p[1]), Double.parseDouble(p[2]),
            Double.parseDouble(p[3]), Float.parseFloat(p[4]), Float.parseFloat(p[5]));
  }
}
