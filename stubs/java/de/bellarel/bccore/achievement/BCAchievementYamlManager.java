// Stand-in for bcCore's achievement.BCAchievementYamlManager, written for this project's calls.
package de.bellarel.bccore.achievement;

import de.bellarel.bccore.BCCore;
import de.bellarel.bccore.io.yaml.clazz.BCYamlClassIO;
import de.bellarel.bccore.io.yaml.clazz.BCYamlIOException;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;

/**
 * Keeps the achievement entries in {@code <dataFolder>/<filename>.yml}. Failures are logged;
 * a failed read gives no entries.
 */
public class BCAchievementYamlManager extends BCAchievementManager {

  private final BCYamlClassIO io;

  public BCAchievementYamlManager(BCCore plugin, BCAchievement[] known, String filename) throws BCYamlIOException {
    super(plugin, known);
    io = new BCYamlClassIO(plugin, BCAchievementEntry.class, filename);
  }

  @Override
  public List<BCAchievementEntry> getAchievements(OfflinePlayer p) {
    List<BCAchievementEntry> all = new ArrayList<>();
    try {
      for (Object o : io.loadAll()) {
        all.add((BCAchievementEntry) o);
      }
    } catch (BCYamlIOException ex) {
      Logger.getLogger(BCAchievementYamlManager.class.getName()).log(Level.SEVERE, null, ex);
    }
    return of(p, all);
  }

  @Override
  protected void add(BCAchievementEntry e) {
    try {
      io.save(e);
    } catch (BCYamlIOException ex) {
      Logger.getLogger(BCAchievementYamlManager.class.getName()).log(Level.SEVERE, null, ex);
    }
  }
}
