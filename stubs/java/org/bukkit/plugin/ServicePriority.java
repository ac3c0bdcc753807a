// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.plugin;

/**
 * Priority of a service provider; the highest is chosen.
 */
public enum ServicePriority {
  Lowest, Low, Normal, High, Highest
}
