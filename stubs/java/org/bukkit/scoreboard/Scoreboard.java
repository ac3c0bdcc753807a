// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Objectives by name, each shown in at most one display slot.
 */
public class Scoreboard {
  private final Map<String, Objective> objectives = new LinkedHashMap<>();

  public Objective registerNewObjective(String name, String criteria) {
    if (objectives.containsKey(name)) {
      throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
    }
    Objective o = new Objective(this, name);
    objectives.put(name, o);
    return o;
  }

  public Objective getObjective(String name) {
    return objectives.get(name);
  }

  public Objective getObjective(DisplaySlot slot) {
    for (Objective o : objectives.values()) {
      if (o.getDisplaySlot() == slot) {
        return o;
      }
    }
    return null;
  }

  public List<Objective> getObjectives() {
    return new ArrayList<>(objectives.values());
  }

  /** Every entry with a score in some objective. */
  public Set<String> getEntries() {
    Set<String> entries = new LinkedHashSet<>();
    for (Objective o : objectives.values()) {
      entries.addAll(o.scores.keySet());
    }
    return entries;
  }

  /** Removes the entry's scores from every objective. */
  public void resetScores(String entry) {
    for (Objective o : objectives.values()) {
      o.scores.remove(entry);
    }
  }
}
