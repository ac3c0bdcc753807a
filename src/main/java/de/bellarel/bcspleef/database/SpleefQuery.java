/*
 * Lists each SQL statement the Spleef plugin runs, each paired with a BCQueryType. The type marks
 * a plain query, a data change, or a data change with a result. Each %s sits in front of a table
 * name and has to get the same prefix that SpleefDatabaseIO uses when it creates the tables.
 */
package de.bellarel.bcspleef.database;

import de.bellarel.bccore.io.database.BCQuery;

public enum SpleefQuery implements BCQuery
{
    /**
     * Leaves place1 to place3 and stopreason null. UPDATE_GAME fills them in later by id.
     */
    INSERT_GAME("INSERT INTO %sgame (arenaId, starter, players) VALUES (?,?,?);",BCQueryType.MANIPULATION_WITH_RESULT),
    INSERT_KNOCKOUT("INSERT INTO %sknockout (player1, player2, gameId) VALUES (?,?,?);",BCQueryType.MANIPULATION),
    /**
     * COUNT of player2 skips nulls, but GROUP BY still yields a null group with count 0, which
     * StatsManager skips.
     */
    SELECT_ALL_PLAYERS_KNOCKOUT_COUNT("SELECT COUNT(`player2`) AS `count`, `player2` as `player` FROM `%sknockout` GROUP BY `player` ORDER BY `count`",BCQueryType.QUERY),
    /**
     * avg is the mean players value over the games one name won; StatsManager multiplies it by
     * count.
     */
    SELECT_ALL_PLAYERS_PLACE1_COUNT("SELECT COUNT(`place1`) AS `count`, `place1` as `player`, AVG(`players`) as `avg` FROM `%sgame` GROUP BY `place1` ORDER BY `count`",BCQueryType.QUERY),
    SELECT_GAME("SELECT * FROM `%sgame` WHERE id = ?;",BCQueryType.QUERY),
    /**
     * The only parameter is the row offset. Each page holds 15 rows, newest id first.
     */
    SELECT_GAME_HISTORY("SELECT * FROM `%sgame` ORDER BY  `id` DESC LIMIT ? , 15;",BCQueryType.QUERY),
    SELECT_KNOCKOUT_HISTORY("SELECT * FROM `%sknockout` ORDER BY  `id` DESC LIMIT ? , 15;",BCQueryType.QUERY),
    SELECT_MAX_GAME_ID("SELECT max(id) AS max FROM `%sgame`;",BCQueryType.QUERY),
    /**
     * StatsManager reads the anzahl alias for this count and the four below.
     */
    SELECT_PLAYER_PLACE1_COUNT("SELECT COUNT(*) AS anzahl FROM %sgame WHERE place1 = ?",BCQueryType.QUERY),
    SELECT_PLAYER_PLACE2_COUNT("SELECT COUNT(*) AS anzahl FROM %sgame WHERE place2 = ?",BCQueryType.QUERY),
    SELECT_PLAYER_PLACE3_COUNT("SELECT COUNT(*) AS anzahl FROM %sgame WHERE place3 = ?",BCQueryType.QUERY),
    SELECT_PLAYER_GIVEN_KNOCKOUTS_COUNT("SELECT COUNT(*) AS anzahl FROM %sknockout WHERE player2 = ?",BCQueryType.QUERY),
    SELECT_PLAYER_GOT_KNOCKOUTS_COUNT("SELECT COUNT(*) AS anzahl FROM %sknockout WHERE player1 = ?",BCQueryType.QUERY),
    UPDATE_GAME("UPDATE %sgame SET place1=?,place2=?,place3=?,stopreason=? WHERE id=?;",BCQueryType.MANIPULATION);
    
    private final String raw;
    private final BCQueryType type;
    
    private SpleefQuery(String rawQuery, BCQueryType type)
    {
        this.raw = rawQuery;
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
