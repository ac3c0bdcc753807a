// Stand-in for bcCore's achievement.BCAchievementManager, written for this project's calls.
package de.bellarel.bccore.achievement;

import de.bellarel.bccore.BCCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Records achievement unlocks as entries and tells players about them with the plugin's
 * messages: the title as a success message, then the description as an info message, both with
 * the unlock's arguments. Subclasses keep the entries.
 */
public abstract class BCAchievementManager {

  protected final BCCore plugin;
  private final BCAchievement[] known;

  public BCAchievementManager(BCCore plugin, BCAchievement[] known) {
    this.plugin = plugin;
    this.known = known;
  }

  /**
   * Records an unlock as the achievement's State allows and tells the player if online and the
   * State asks for it.
   */
  public synchronized void unlock(BCAchievement a, OfflinePlayer p, String... args) {
    boolean first = !getAchievementCounts(p).containsKey(a);
    if (first || a.getState() != BCAchievement.State.NOT_REPEATING) {
      add(new BCAchievementEntry(p, a, System.currentTimeMillis()));
    }
    Player online = p.getPlayer();
    if (online != null && (a.getState() == BCAchievement.State.REPEATING_EVERY
            || first && a.getState() != BCAchievement.State.REPEATING_SILENT)) {
      plugin.getMessageHandler().sendSuccessMsg(a.getTitle(), online, args);
      plugin.getMessageHandler().sendInfoMsg(a.getMessage(), online, args);
    }
  }

  /**
   * How often the player has each achievement; achievements never unlocked are absent.
   */
  public Map<BCAchievement, Integer> getAchievementCounts(OfflinePlayer p) {
    Map<BCAchievement, Integer> counts = new HashMap<>();
    for (BCAchievementEntry e : getAchievements(p)) {
      counts.merge(e.getType(), 1, Integer::sum);
    }
    return counts;
  }

  public BCAchievement[] getKnownAchievements() {
    return known;
  }

  /**
   * The player's entries of known achievements, oldest first.
   */
  public abstract List<BCAchievementEntry> getAchievements(OfflinePlayer p);

  /** Stores a new entry. */
  protected abstract void add(BCAchievementEntry e);

  /** The entries among these that belong to the player, their types resolved. */
  protected List<BCAchievementEntry> of(OfflinePlayer p, Iterable<BCAchievementEntry> entries) {
    List<BCAchievementEntry> result = new ArrayList<>();
    for (BCAchievementEntry e : entries) {
      for (BCAchievement a : known) {
        if (a.getAchievementId().equals(e.achievement) && p.getUniqueId().equals(e.player.getUniqueId())) {
          e.type = a;
          result.add(e);
        }
      }
    }
    return result;
  }
}
