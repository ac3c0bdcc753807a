// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An objective: a display name and a score per entry.
 */
public class Objective {
  private final Scoreboard scoreboard;
  private final String name;
  private String displayName;
  private DisplaySlot slot;
  final Map<String, Integer> scores = new LinkedHashMap<>();

  Objective(Scoreboard scoreboard, String name) {
    this.scoreboard = scoreboard;
    this.name = name;
    this.displayName = name;
  }

  public String getName() {
    return name;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public DisplaySlot getDisplaySlot() {
    return slot;
  }

  /** Shows this objective in the slot, taking it from any other. */
  public void setDisplaySlot(DisplaySlot slot) {
    for (Objective o : scoreboard.getObjectives()) {
      if (o.slot == slot && slot != null) {
        o.slot = null;
      }
    }
    this.slot = slot;
  }

  public Scoreboard getScoreboard() {
    return scoreboard;
  }

  public Score getScore(String entry) {
    return new Score(this, entry);
  }
}
