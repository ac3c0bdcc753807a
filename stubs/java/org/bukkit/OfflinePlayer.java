// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * A known player, online or not.
 */
public interface OfflinePlayer {
  String getName();

  UUID getUniqueId();

  boolean isOnline();

  /** The online player, or null. */
  Player getPlayer();

  boolean isOp();

  void setOp(boolean value);
}
