// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

import java.util.UUID;

import org.bukkit.scoreboard.ScoreboardManager;

/**
 * Static access to the running server.
 */
public final class Bukkit {
  private static Server server;

  private Bukkit() {
  }

  public static Server getServer() {
    return server;
  }

  /** Sets the running server (here a later server may replace an earlier one). */
  public static void setServer(Server server) {
    Bukkit.server = server;
  }

  public static ScoreboardManager getScoreboardManager() {
    return server.getScoreboardManager();
  }

  public static OfflinePlayer getOfflinePlayer(UUID id) {
    return server.getOfflinePlayer(id);
  }
}
