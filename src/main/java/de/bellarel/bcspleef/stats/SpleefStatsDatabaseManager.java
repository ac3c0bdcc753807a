/*
 * Keeps spleef game and knockout records in two MySQL tables whose names start with the configured
 * prefix, building on BCMySQLDatabaseIO for prepare, the connection in db, prefix, plugin and the
 * schema-version hooks. saveGame and saveKnockout write missing players as empty strings, and the
 * readers turn empty strings back into null and stored UUID strings into OfflinePlayer objects
 * through the server. Each data method catches SQLException and BCDatabaseException, logs the
 * error and returns null, an empty or partly filled collection, or nothing. onFirstCreate creates
 * both tables, and onUpgrade migrates version 1 tables to VERSION.
 */
package de.bellarel.bcspleef.stats;

import de.bellarel.bccore.io.database.BCDatabaseException;
import de.bellarel.bccore.io.database.BCMySQLDatabaseIO;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.game.Game;
import de.bellarel.bcspleef.game.Knockout;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;

public class SpleefStatsDatabaseManager extends BCMySQLDatabaseIO implements SpleefStatsManager
{
    /**
     * Used only by table creation and upgrade. The data methods log to a logger named after this
     * class instead.
     */
    private static final Logger logger = Logger.getLogger("Minecraft");

    /**
     * Returned by getVersion. Version 2 tables have the mode column, which onUpgrade adds to
     * version 1 tables.
     */
    private static final int VERSION = 2;

    public SpleefStatsDatabaseManager(BCSpleefPlugin plugin) throws BCDatabaseException
    {
        // Every connection setting comes from the plugin config keys prefix, database, username,
        // password, host and port.
        super(plugin, plugin.getConfig().getString("prefix"), plugin.getConfig().getString("database"), plugin.getConfig().getString("username"), plugin.getConfig().getString("password"),
                plugin.getConfig().getString("host"), plugin.getConfig().getInt("port"));
        // Fills the inherited plugin field. The readers call getServer on it to resolve UUIDs, and
        // the game readers cast it back to BCSpleefPlugin when building each Game.
        this.plugin = plugin;
    }

    @Override
    public SpleefPlayerData getPlayerData(OfflinePlayer player)
    {
        try
        {
            // Five single-row count queries run one after another, each bound to the player's UUID
            // string, and rs.first() moves onto the one row COUNT returns.
            PreparedStatement ps = prepare(SpleefDatabaseQuery.SELECT_PLAYER_GOT_KNOCKOUTS_COUNT);
            ps.setString(1, player.getUniqueId().toString());
            ResultSet rs = ps.executeQuery();
            rs.first();
            int gotKnockouts = rs.getInt("anzahl");

            ps = prepare(SpleefDatabaseQuery.SELECT_PLAYER_GIVEN_KNOCKOUTS_COUNT);
            ps.setString(1, player.getUniqueId().toString());
            rs = ps.executeQuery();
            rs.first();
            int knockouts = rs.getInt("anzahl");

            ps = prepare(SpleefDatabaseQuery.SELECT_PLAYER_PLACE1_COUNT);
            ps.setString(1, player.getUniqueId().toString());
            rs = ps.executeQuery();
            rs.first();
            int place1 = rs.getInt("anzahl");

            ps = prepare(SpleefDatabaseQuery.SELECT_PLAYER_PLACE2_COUNT);
            ps.setString(1, player.getUniqueId().toString());
            rs = ps.executeQuery();
            rs.first();
            int place2 = rs.getInt("anzahl");

            ps = prepare(SpleefDatabaseQuery.SELECT_PLAYER_PLACE3_COUNT);
            ps.setString(1, player.getUniqueId().toString());
            rs = ps.executeQuery();
            rs.first();
            int place3 = rs.getInt("anzahl");

            // A player without played games gets null, as in the YAML store.
            if (gotKnockouts + place1 != 0)
            {
                // Argument order is knockouts given, played games, wins, second places, third
                // places. Played games is the knocked-out count plus first places, e.g. 7
                // knockouts suffered and 2 wins give 9. A player with only second or third places,
                // or only knockouts given, fails the check above and gets null.
                return new SpleefPlayerData(knockouts, gotKnockouts + place1, place1, place2, place3);
            }
        }
        catch (BCDatabaseException | SQLException ex)
        {
            Logger.getLogger(SpleefStatsDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached both for a player with no games and after a logged database error, so the caller
        // gets the same null in either case.
        return null;
    }

    @Override
    public Map<OfflinePlayer, Integer> getPlayerKnockoutCounts()
    {
        // A HashMap keeps no order, so the ascending count order of the query is lost in the
        // returned map.
        Map<OfflinePlayer, Integer> result = new HashMap<>();
        try
        {
            PreparedStatement ps = prepare(SpleefDatabaseQuery.SELECT_ALL_PLAYERS_KNOCKOUT_COUNT);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
            {
                // knockouts without a winner are stored with an empty winner
                if ("".equals(rs.getString("player")))
                {
                    continue;
                }
                // Any winner string that is neither empty nor a UUID makes UUID.fromString throw
                // IllegalArgumentException, which the catch below does not cover.
                result.put(plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("player"))), rs.getInt("count"));
            }
        }
        catch (BCDatabaseException | SQLException ex)
        {
            Logger.getLogger(SpleefStatsDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        // After an error partway through, the players read before it stay in the map.
        return result;
    }

    @Override
    public List<Game> getGame(int limit, int skip)
    {
        List<Game> result = new ArrayList<>();

        try
        {
            PreparedStatement ps = prepare(SpleefDatabaseQuery.SELECT_GAME_HISTORY);
            // skip is the offset and limit the row count, both counted from the newest id
            // downward.
            ps.setInt(1, skip);
            ps.setInt(2, limit);
            ResultSet rs = ps.executeQuery();

            while (rs.next())
            {
                // Empty strings that saveGame writes for an absent starter or place are turned
                // back into null here.
                result.add(new Game(rs.getInt("id"), rs.getInt("arenaId"),
                        rs.getString("place1").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("place1"))),
                        rs.getString("place2").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("place2"))),
                        rs.getString("place3").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("place3"))),
                        rs.getString("starter").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("starter"))),
                        rs.getString("stopreason"), rs.getString("mode"), rs.getInt("players"), (BCSpleefPlugin) plugin));
            }

        }
        catch (BCDatabaseException | SQLException ex)
        {
            Logger.getLogger(SpleefStatsDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        // Empty when no rows match or the query fails at once, and partial when it fails partway
        // through.
        return result;
    }

    @Override
    public Game getOneGame(int id)
    {
        try
        {
            PreparedStatement ps = prepare(SpleefDatabaseQuery.SELECT_GAME);
            ps.setInt(1, id);
            ResultSet rs = ps.executeQuery();

            // first() is false when no game has this id, which leads to the same null that a
            // database error produces.
            if (rs.first())
            {
                return new Game(rs.getInt("id"), rs.getInt("arenaId"),
                        rs.getString("place1").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("place1"))),
                        rs.getString("place2").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("place2"))),
                        rs.getString("place3").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("place3"))),
                        rs.getString("starter").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("starter"))),
                        rs.getString("stopreason"), rs.getString("mode"), rs.getInt("players"), (BCSpleefPlugin) plugin);
            }
        }
        catch (BCDatabaseException | SQLException ex)
        {
            Logger.getLogger(SpleefStatsDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    @Override
    public List<Knockout> getKnockouts(int limit, int skip)
    {
        List<Knockout> result = new ArrayList<>();
        try
        {
            PreparedStatement ps = prepare(SpleefDatabaseQuery.SELECT_KNOCKOUT_HISTORY);
            ps.setInt(1, skip);
            ps.setInt(2, limit);
            ResultSet rs = ps.executeQuery();

            while (rs.next())
            {
                // The Knockout constructor takes the loser first, then the winner and the game id.
                // This is a different order from the table columns and from the INSERT in
                // saveKnockout.
                result.add(new Knockout(
                        rs.getString("loser").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("loser"))),
                        rs.getString("winner").equals("") ? null : plugin.getServer().getOfflinePlayer(UUID.fromString(rs.getString("winner"))),
                        rs.getInt("gameId"))
                );
            }
        }
        catch (BCDatabaseException | SQLException ex)
        {
            Logger.getLogger(SpleefStatsDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        return result;
    }

    @Override
    public void saveGame(Game game)
    {
        try
        {
            PreparedStatement ps = prepare(SpleefDatabaseQuery.INSERT_GAME);
            // The game's arena must be set, because its id goes into the NOT NULL arenaId column.
            ps.setInt(1, game.getArena().getId());
            // An absent starter or place is stored as an empty string, which the
            // readers map back to null. starter is NOT NULL in the table.
            ps.setString(2, game.getStartPlayer() != null ? game.getStartPlayer().getUniqueId().toString() : "");
            ps.setInt(3, game.getPlayerCount());
            ps.setString(4, game.getPlace1() != null ? game.getPlace1().getUniqueId().toString() : "");
            ps.setString(5, game.getPlace2() != null ? game.getPlace2().getUniqueId().toString() : "");
            ps.setString(6, game.getPlace3() != null ? game.getPlace3().getUniqueId().toString() : "");
            ps.setString(7, game.getStopReason());
            ps.setString(8, game.getMode());
            ps.execute();

            // Reads the AUTO_INCREMENT id of the new row and stores it on the game. If no key row
            // comes back or the insert fails, the game keeps the id it already had.
            ResultSet rs = ps.getGeneratedKeys();
            if (rs.first())
            {
                game.setId(rs.getInt(1));
            }
        }
        catch (BCDatabaseException | SQLException ex)
        {
            Logger.getLogger(SpleefStatsDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void saveKnockout(Knockout k)
    {
        try
        {
            PreparedStatement ps = prepare(SpleefDatabaseQuery.INSERT_KNOCKOUT);
            // The winner column is NOT NULL, so a knockout without a winner is written as an empty
            // string. getPlayerKnockoutCounts skips those rows and getKnockouts turns them back
            // into null.
            ps.setString(1, k.getWinner() != null ? k.getWinner().getUniqueId().toString() : "");
            // The loser has no null check, so a knockout without a loser throws
            // NullPointerException here, and the catch below does not handle it.
            ps.setString(2, k.getLoser().getUniqueId().toString());
            ps.setInt(3, k.getGameId());
            ps.execute();
        }
        catch (BCDatabaseException | SQLException ex)
        {
            Logger.getLogger(SpleefStatsDatabaseManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void onFirstCreate()
    {
        try
        {
            // DDL runs through a plain Statement on the inherited connection with the prefix
            // concatenated into the table names. IF NOT EXISTS leaves any table that already
            // exists untouched.
            Statement stat = db.getConnection().createStatement();

            stat.executeUpdate(new StringBuilder()// tabelle für spiele erstellen
                    .append("CREATE TABLE IF NOT EXISTS `").append(prefix).append("games` (")
                    .append("  `id` int(11) NOT NULL AUTO_INCREMENT,")
                    .append("  `arenaId` int(11) NOT NULL,")
                    .append("  `starter` varchar(36) NOT NULL,")
                    .append("  `players` int(11) NOT NULL,")
                    .append("  `place1` varchar(36),")
                    .append("  `place2` varchar(36),")
                    .append("  `place3` varchar(36),")
                    .append("  `stopreason` varchar(128),")
                    .append("  `mode` varchar(64),")
                    .append("  PRIMARY KEY (`id`)")
                    .append(") ENGINE=MyISAM DEFAULT CHARSET=utf8 AUTO_INCREMENT=1;")
                    .toString());

            // winner is NOT NULL, unlike loser, which is why saveKnockout writes an empty string
            // for an absent winner. Unlike the upgrade path, mode in the games table above has no
            // default.
            stat.executeUpdate(new StringBuilder() // tabelle für k.o.s erstellen
                    .append("CREATE TABLE IF NOT EXISTS `").append(prefix).append("knockouts` (")
                    .append("  `id` int(11) NOT NULL AUTO_INCREMENT,")
                    .append("  `winner` varchar(36) NOT NULL,")
                    .append("  `loser` varchar(36),")
                    .append("  `gameId` int(11) NOT NULL,")
                    .append("  PRIMARY KEY (`id`)")
                    .append(") ENGINE=MyISAM DEFAULT CHARSET=utf8 AUTO_INCREMENT=1;")
                    .toString());

        }
        catch (SQLException ex)
        {
            // The failure is only logged. If the tables are missing, the data methods then fail
            // into their own catch blocks.
            logger.log(Level.SEVERE, "[Spleef] Failed to create tables ", ex);
        }
    }

    @Override
    public boolean onDowngrade(int fromVersion)
    {
        // Returning false refuses every downgrade, whatever the stored version is.
        return false;
    }

    @Override
    public boolean onUpgrade(int fromVersion)
    {
        // Only version 1 is migrated. Any other older version falls through to the false at the
        // end.
        if (fromVersion == 1)
        {
            try
            {
                Statement stat = db.getConnection().createStatement();
                stat.executeUpdate("ALTER TABLE `" + prefix + "games` ADD `mode` VARCHAR( 64 ) NULL DEFAULT 'classic';");
                // Sets every existing game to classic so that old rows read back with a mode. The
                // two statements run one after the other without a transaction.
                stat.executeUpdate("UPDATE `" + prefix + "games` SET `mode` = 'classic';");
                return true;
            }
            catch (SQLException ex)
            {
                // The message mentions table creation, but this failure comes from the migration
                // statements.
                logger.log(Level.SEVERE, "[Spleef] Failed to create tables ", ex);
                return false;
            }
        }
        return false;
    }

    @Override
    public int getVersion()
    {
        // Compared against the stored schema version by the inherited version handling, which
        // decides whether onUpgrade or onDowngrade is called.
        return VERSION;
    }
}
