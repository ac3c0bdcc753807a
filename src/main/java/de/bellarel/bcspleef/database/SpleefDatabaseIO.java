/*
 * Creates the Spleef MySQL schema and reports its version to the BCMySQLDatabaseIO base class. The
 * constructor takes connection settings from the plugin config. onFirstCreate builds a game table
 * with one row per match and a knockout table whose rows point back to a game through gameId.
 */
package de.bellarel.bcspleef.database;

import de.bellarel.bccore.io.database.BCDatabaseException;
import de.bellarel.bccore.io.database.BCMySQLDatabaseIO;
import de.bellarel.bcspleef.BCSpleefPlugin;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SpleefDatabaseIO extends BCMySQLDatabaseIO
{
    private final static Logger logger = Logger.getLogger("Minecraft");
    /**
     * Schema version returned by getVersion.
     */
    private final static int VERSION = 1;

    public SpleefDatabaseIO(BCSpleefPlugin plugin) throws BCDatabaseException
    {
        // Settings come from the config keys prefix, database, username, password, host and port;
        // under Bukkit's config defaults a missing string key gives null and a missing port gives
        // 0.
        super(plugin, plugin.getConfig().getString("prefix"), plugin.getConfig().getString("database"), plugin.getConfig().getString("username"), plugin.getConfig().getString("password"), plugin.getConfig().getString("host"), plugin.getConfig().getInt("port"));
        this.plugin = plugin;
    }

    @Override
    public void onFirstCreate()
    {
        try (Statement stat = db.getConnection().createStatement())
        {
            // Both statements use IF NOT EXISTS, so running them against an existing schema leaves
            // its rows in place. The statement is closed when the block ends.

            stat.executeUpdate("CREATE TABLE IF NOT EXISTS `" + prefix + "game` ("
                    + "  `id` int(11) NOT NULL AUTO_INCREMENT,"
                    + "  `arenaId` int(11) NOT NULL,"
                    + "  `starter` varchar(16) NOT NULL,"
                    + "  `players` int(11) NOT NULL,"
                    + "  `place1` varchar(16),"
                    + "  `place2` varchar(16),"
                    + "  `place3` varchar(16),"
                    + "  `stopreason` varchar(128),"
                    + "  PRIMARY KEY (`id`)"
                    + ") ENGINE=MyISAM DEFAULT CHARSET=utf8 AUTO_INCREMENT=1;");

            // player2 may be null, and gameId is a plain int column with no declared foreign key
            // to the game table.
            stat.executeUpdate("CREATE TABLE IF NOT EXISTS `" + prefix + "knockout` ("
                    + "  `id` int(11) NOT NULL AUTO_INCREMENT,"
                    + "  `player1` varchar(16) NOT NULL,"
                    + "  `player2` varchar(16),"
                    + "  `gameId` int(11) NOT NULL,"
                    + "  PRIMARY KEY (`id`)"
                    + ") ENGINE=MyISAM DEFAULT CHARSET=utf8 AUTO_INCREMENT=1;");
        } catch (SQLException ex)
        {
            // A failure is only logged, not rethrown. If the game table statement throws, the
            // knockout table statement is never run.
            logger.log(Level.SEVERE, "[Spleef] Failed to create tables ", ex);
        }
    }

    @Override
    public boolean onDowngrade(int fromVersion)
    {
        // Returns false for every fromVersion.
        return false;
    }

    @Override
    public boolean onUpgrade(int fromVersion)
    {
        // Also returns false for every fromVersion.
        return false;
    }

    @Override
    public int getVersion()
    {
        return VERSION;
    }
}
