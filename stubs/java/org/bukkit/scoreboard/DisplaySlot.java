// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.scoreboard;

/**
 * Where an objective is shown.
 */
public enum DisplaySlot {
  BELOW_NAME, PLAYER_LIST, SIDEBAR
}
