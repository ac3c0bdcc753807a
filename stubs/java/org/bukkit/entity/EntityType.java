// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.entity;

/**
 * Kinds of entities.
 */
public enum EntityType {
  ARROW, EGG, FIREWORK, PLAYER
}
