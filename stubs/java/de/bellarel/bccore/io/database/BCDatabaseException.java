// Stand-in for bcCore's io.database.BCDatabaseException, written for this project's calls.
package de.bellarel.bccore.io.database;

/**
 * A database failure: no connection, a failed schema step or a statement that could not be
 * prepared.
 */
public class BCDatabaseException extends Exception {

  public BCDatabaseException(String message) {
    super(message);
  }

  public BCDatabaseException(Throwable cause) {
    super(cause);
  }
}
