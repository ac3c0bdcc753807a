// Stand-in for bcCore's io.database.BCQuery, written for this project's calls.
package de.bellarel.bccore.io.database;

/**
 * A query for {@link BCMySQLDatabaseIO#prepare(BCQuery)}: SQL with {@code %s} for the table
 * prefix and {@code ?} for parameters, and what kind of statement it needs.
 */
public interface BCQuery {

  /**
   * QUERY returns rows (scrollable, so first() works); MANIPULATION changes rows;
   * MANIPULATION_WITH_RESULT also hands out the generated keys.
   */
  enum BCQueryType {
    QUERY, MANIPULATION, MANIPULATION_WITH_RESULT
  }

  String getRawQuery();

  BCQueryType getType();
}
