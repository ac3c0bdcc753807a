// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.block;

/**
 * What a player's click was.
 */
public enum Action {
  LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, LEFT_CLICK_AIR, RIGHT_CLICK_AIR, PHYSICAL
}
