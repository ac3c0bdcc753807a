// Stand-in for bcCore's achievement.BCAchievementEntry, written for this project's calls.
package de.bellarel.bccore.achievement;

import de.bellarel.bccore.io.yaml.clazz.BCYamlClass;
import de.bellarel.bccore.io.yaml.clazz.BCYamlKey;

import org.bukkit.OfflinePlayer;

/**
 * One unlock of an achievement by a player. Stored by the achievement id; the manager resolves
 * the type from its known achievements.
 */
@BCYamlClass(filename = "achievements", root = "Achievements", version = 1)
public class BCAchievementEntry {

  @BCYamlKey(generated = true)
  private int id = -1;
  OfflinePlayer player;
  String achievement;
  long time;
  transient BCAchievement type;

  public BCAchievementEntry() {
  }

  BCAchievementEntry(OfflinePlayer player, BCAchievement type, long time) {
    this.player = player;
    this.achievement = type.getAchievementId();
    this.type = type;
    this.time = time;
  }

  public BCAchievement getType() {
    return type;
  }
}
