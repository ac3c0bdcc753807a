// Stand-in for SQLibrary's MySQL connection (lib.PatPeter.SQLibrary), written for this project's calls.
package lib.PatPeter.SQLibrary;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * A JDBC connection to a MySQL (or MariaDB) database.
 */
public class MySQL {

  private final Logger log;
  private final String prefix;
  private final String url;
  private final String username;
  private final String password;
  private Connection connection;

  /**
   * @param prefix put in front of the log messages
   */
  public MySQL(Logger log, String prefix, String hostname, int port, String database, String username, String password) {
    this.log = log;
    this.prefix = prefix;
    this.url = "jdbc:mysql://" + hostname + ":" + port + "/" + database;
    this.username = username;
    this.password = password;
  }

  /**
   * Connects to the database.
   *
   * @return whether the connection is open
   */
  public boolean open() {
    try {
      connection = DriverManager.getConnection(url, username, password);
      return true;
    } catch (SQLException e) {
      log.warning(prefix + "Could not connect to " + url + ": " + e.getMessage());
      return false;
    }
  }

  public Connection getConnection() {
    return connection;
  }
}
