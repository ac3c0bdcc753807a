/*
 * Holds the SQL text for the games and knockouts statements that SpleefStatsDatabaseManager runs,
 * each tagged with a BCQueryType. The %s before each table name is a format slot sitting where
 * that manager's tables carry their prefix. The ? placeholders are bound positionally by the
 * manager.
 */
package de.bellarel.bcspleef.stats;

import de.bellarel.bccore.io.database.BCQuery;

public enum SpleefDatabaseQuery implements BCQuery
{
    /**
     * The eight placeholders follow the column list, so saveGame binds arenaId to 1 and mode to 8.
     * This is the one entry with MANIPULATION_WITH_RESULT, and saveGame reads the generated id
     * back from it.
     */
    INSERT_GAME("INSERT INTO %sgames (arenaId, starter, players, place1, place2, place3, stopreason, mode) VALUES (?,?,?,?,?,?,?,?);",
            BCQueryType.MANIPULATION_WITH_RESULT),
    INSERT_KNOCKOUT("INSERT INTO %sknockouts (winner, loser, gameId) VALUES (?,?,?);",
            BCQueryType.MANIPULATION),
    /**
     * Groups knockouts by winner and sorts by ascending count. Rows whose winner is an empty
     * string form a group of their own, which getPlayerKnockoutCounts skips.
     */
    SELECT_ALL_PLAYERS_KNOCKOUT_COUNT("SELECT COUNT(`winner`) AS `count`, `winner` as `player` FROM `%sknockouts` GROUP BY `player` ORDER BY `count`",
            BCQueryType.QUERY),
    SELECT_GAME("SELECT * FROM `%sgames` WHERE id = ?;",
            BCQueryType.QUERY),
    /**
     * MySQL's LIMIT ?, ? takes the offset first and the row count second, which is why the manager
     * binds skip to 1 and limit to 2. For example, skip 10 and limit 5 give the 11th to 15th
     * newest games by id.
     */
    SELECT_GAME_HISTORY("SELECT * FROM `%sgames` ORDER BY  `id` DESC LIMIT ? , ?;",
            BCQueryType.QUERY),
    SELECT_KNOCKOUT_HISTORY("SELECT * FROM `%sknockouts` ORDER BY  `id` DESC LIMIT ? , ?;",
            BCQueryType.QUERY),
    /**
     * COUNT(*) without GROUP BY always yields exactly one row, with anzahl set to 0 when nothing
     * matches, so the single row read by getPlayerData always exists.
     */
    SELECT_PLAYER_PLACE1_COUNT("SELECT COUNT(*) AS anzahl FROM %sgames WHERE place1 = ?",
            BCQueryType.QUERY),
    SELECT_PLAYER_PLACE2_COUNT("SELECT COUNT(*) AS anzahl FROM %sgames WHERE place2 = ?",
            BCQueryType.QUERY),
    SELECT_PLAYER_PLACE3_COUNT("SELECT COUNT(*) AS anzahl FROM %sgames WHERE place3 = ?",
            BCQueryType.QUERY),
    SELECT_PLAYER_GIVEN_KNOCKOUTS_COUNT("SELECT COUNT(*) AS anzahl FROM %sknockouts WHERE winner = ?",
            BCQueryType.QUERY),
    SELECT_PLAYER_GOT_KNOCKOUTS_COUNT("SELECT COUNT(*) AS anzahl FROM %sknockouts WHERE loser = ?",
            BCQueryType.QUERY);

    private final String raw;
    private final BCQueryType type;

    private SpleefDatabaseQuery(String raw, BCQueryType type)
    {
        this.raw = raw;
        this.type = type;
    }

    @Override
    public String getRawQuery()
    {
        return raw;
    }

    @Override
    public BCQueryType getType()
    {
        return type;
    }
}
