// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

/**
 * A player's game mode.
 */
public enum GameMode {
  SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
