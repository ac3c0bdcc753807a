// Stand-in for bcCore's io.database.BCMySQLDatabaseIO, written for this project's calls.
package de.bellarel.bccore.io.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Logger;

import lib.PatPeter.SQLibrary.MySQL;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A MySQL connection (through SQLibrary) with a versioned schema. The table
 * {@code <prefix>versions} holds the schema version of each subclass; on connecting, a subclass
 * without a row gets onFirstCreate, one with an older version onUpgrade, a newer one onDowngrade,
 * and the row is then set to getVersion. A step that returns false fails the connection.
 */
public abstract class BCMySQLDatabaseIO {

  protected MySQL db;
  protected String prefix;
  protected JavaPlugin plugin;

  public BCMySQLDatabaseIO(JavaPlugin plugin, String prefix, String database, String user, String password, String host, int port) throws BCDatabaseException {
    this.plugin = plugin;
    this.prefix = prefix;
    db = new MySQL(Logger.getLogger("Minecraft"), "[" + plugin.getName() + "] ", host, port, database, user, password);
    if (!db.open()) {
      throw new BCDatabaseException("Could not connect to " + host + ":" + port + "/" + database);
    }
    try {
      Connection con = db.getConnection();
      con.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS `" + prefix + "versions` ("
              + "`name` varchar(128) NOT NULL, `version` int(11) NOT NULL, PRIMARY KEY (`name`))");
      PreparedStatement ps = con.prepareStatement("SELECT `version` FROM `" + prefix + "versions` WHERE `name` = ?");
      ps.setString(1, getClass().getName());
      ResultSet rs = ps.executeQuery();
      if (!rs.next()) {
        onFirstCreate();
      } else if (rs.getInt(1) != getVersion()
              && !(rs.getInt(1) < getVersion() ? onUpgrade(rs.getInt(1)) : onDowngrade(rs.getInt(1)))) {
        throw new BCDatabaseException("Cannot change the schema of " + getClass().getSimpleName()
                + " from version " + rs.getInt(1) + " to " + getVersion());
      }
      ps = con.prepareStatement("REPLACE INTO `" + prefix + "versions` (`name`, `version`) VALUES (?, ?)");
      ps.setString(1, getClass().getName());
      ps.setInt(2, getVersion());
      ps.executeUpdate();
    } catch (SQLException ex) {
      throw new BCDatabaseException(ex);
    }
  }

  /**
   * A statement for the query, its table prefix filled in; the caller binds the parameters.
   */
  public PreparedStatement prepare(BCQuery q) throws BCDatabaseException {
    String sql = String.format(q.getRawQuery(), prefix);
    try {
      return switch (q.getType()) {
        case QUERY -> db.getConnection().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        case MANIPULATION -> db.getConnection().prepareStatement(sql);
        case MANIPULATION_WITH_RESULT -> db.getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
      };
    } catch (SQLException ex) {
      throw new BCDatabaseException(ex);
    }
  }

  /** Creates the tables of a schema that has never been set up. */
  public abstract void onFirstCreate() throws SQLException;

  /** Brings the tables from an older version to getVersion; false when it cannot. */
  public abstract boolean onUpgrade(int fromVersion);

  /** Brings the tables from a newer version to getVersion; false when it cannot. */
  public abstract boolean onDowngrade(int fromVersion);

  public abstract int getVersion();
}
