// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.scoreboard;

/**
 * Hands out scoreboards.
 */
public class ScoreboardManager {
  private final Scoreboard main = new Scoreboard();

  public Scoreboard getMainScoreboard() {
    return main;
  }

  public Scoreboard getNewScoreboard() {
    return new Scoreboard();
  }
}
