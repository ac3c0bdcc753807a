// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.projectiles;

/**
 * What can shoot a projectile (a player here).
 */
public interface ProjectileSource {
}
