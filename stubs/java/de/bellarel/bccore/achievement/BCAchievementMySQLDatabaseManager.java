// Stand-in for bcCore's achievement.BCAchievementMySQLDatabaseManager, written for this project's calls.
package de.bellarel.bccore.achievement;

import de.bellarel.bccore.BCCore;
import de.bellarel.bccore.io.database.BCDatabaseException;
import de.bellarel.bccore.io.database.BCMySQLDatabaseIO;
import de.bellarel.bccore.io.database.BCQuery;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;

/**
 * Keeps the achievement entries in the MySQL table {@code <prefix>achievements}. Failures are
 * logged; a failed read gives no entries.
 */
public class BCAchievementMySQLDatabaseManager extends BCAchievementManager {

  private final Table table;

  public BCAchievementMySQLDatabaseManager(BCCore plugin, BCAchievement[] known, String prefix, String database,
          String user, String password, String host, int port) throws BCDatabaseException {
    super(plugin, known);
    table = new Table(plugin, prefix, database, user, password, host, port);
  }

  @Override
  public List<BCAchievementEntry> getAchievements(OfflinePlayer p) {
    List<BCAchievementEntry> all = new ArrayList<>();
    try {
      PreparedStatement ps = table.prepare(Query.SELECT_PLAYER);
      ps.setString(1, p.getUniqueId().toString());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        BCAchievementEntry e = new BCAchievementEntry();
        e.player = plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("player")));
        e.achievement = rs.getString("achievement");
        e.time = rs.getLong("time");
        all.add(e);
      }
    } catch (BCDatabaseException | SQLException ex) {
      Logger.getLogger(BCAchievementMySQLDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
    }
    return of(p, all);
  }

  @Override
  protected void add(BCAchievementEntry e) {
    try {
      PreparedStatement ps = table.prepare(Query.INSERT);
      ps.setString(1, e.player.getUniqueId().toString());
      ps.setString(2, e.achievement);
      ps.setLong(3, e.time);
      ps.executeUpdate();
    } catch (BCDatabaseException | SQLException ex) {
      Logger.getLogger(BCAchievementMySQLDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
    }
  }

  private enum Query implements BCQuery {
    INSERT("INSERT INTO `%sachievements` (`player`, `achievement`, `time`) VALUES (?,?,?)", BCQueryType.MANIPULATION),
    SELECT_PLAYER("SELECT * FROM `%sachievements` WHERE `player` = ? ORDER BY `id`", BCQueryType.QUERY);

    private final String raw;
    private final BCQueryType type;

    Query(String raw, BCQueryType type) {
      this.raw = raw;
      this.type = type;
    }

    @Override
    public String getRawQuery() {
      return raw;
    }

    @Override
    public BCQueryType getType() {
      return type;
    }
  }

  // The connection and schema of the achievements table
  private static class Table extends BCMySQLDatabaseIO {

    Table(BCCore plugin, String prefix, String database, String user, String password, String host, int port) throws BCDatabaseException {
      super(plugin, prefix, database, user, password, host, port);
    }

    @Override
    public void onFirstCreate() throws SQLException {
      db.getConnection().createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS `" + prefix + "achievements` ("
              + "`id` int(11) NOT NULL AUTO_INCREMENT, `player` varchar(36) NOT NULL,"
              + " `achievement` varchar(64) NOT NULL, `time` bigint NOT NULL, PRIMARY KEY (`id`))");
    }

    @Override
    public boolean onUpgrade(int fromVersion) {
      return false;
    }

    @Override
    public boolean onDowngrade(int fromVersion) {
      return false;
    }

    @Override
    public int getVersion() {
      return 1;
    }
  }
}
