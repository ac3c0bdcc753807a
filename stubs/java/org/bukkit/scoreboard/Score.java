// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.scoreboard;

/**
 * One entry's score in an objective.
 */
public class Score {
  private final Objective objective;
  private final String entry;

  Score(Objective objective, String entry) {
    this.objective = objective;
    this.entry = entry;
  }

  public Objective getObjective() {
    return objective;
  }

  public int getScore() {
    return objective.scores.getOrDefault(entry, 0);
  }

  public void setScore(int score) {
    objective.scores.put(entry, score);
  }
}
