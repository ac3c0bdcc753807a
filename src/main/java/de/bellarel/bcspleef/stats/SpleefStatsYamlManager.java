/*
 * Answers spleef statistics queries from two YAML-backed stores, one holding Game records and one
 * holding Knockout records, both opened in the constructor through BCYamlClassIO. Every query
 * loads a whole store and then filters, counts or slices it in memory. The history methods read
 * from the end of the loaded array, so its last elements come first. Storage errors are logged at
 * SEVERE and turned into null or an empty result instead of being thrown to the caller.
 */
package de.bellarel.bcspleef.stats;

import de.bellarel.bccore.io.yaml.clazz.BCYamlClassIO;
import de.bellarel.bccore.io.yaml.clazz.BCYamlIOException;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.game.Game;
import de.bellarel.bcspleef.game.Knockout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;

public class SpleefStatsYamlManager implements SpleefStatsManager
{
    private final BCSpleefPlugin plugin;

    private final BCYamlClassIO knockoutsIO;
    private final BCYamlClassIO gameIO;

    /**
     * Throws if either store cannot be opened, so a constructed manager always has both stores.
     */
    public SpleefStatsYamlManager(BCSpleefPlugin plugin) throws BCYamlIOException
    {
        this.plugin = plugin;
        this.knockoutsIO = BCYamlClassIO.getNewInstance(plugin, Knockout.class);
        this.gameIO = BCYamlClassIO.getNewInstance(plugin, Game.class);
    }

    @Override
    public SpleefPlayerData getPlayerData(OfflinePlayer player)
    {
        try
        {
            int wins = 0;
            int secondPlaces = 0;
            int thirdPlaces = 0;

            int knockouts = 0;
            int playedGames;

            // The else-if chain credits a player with at most one place per game, checking first
            // place before second and third.
            for (Object object : gameIO.loadAll())
            {
                Game g = (Game) object;
                if (player.equals(g.getPlace1()))
                {
                    wins++;
                }
                else if (player.equals(g.getPlace2()))
                {
                    secondPlaces++;
                }
                else if (player.equals(g.getPlace3()))
                {
                    thirdPlaces++;
                }
            }

            // A game ends for a player either with a win or with being knocked out
            playedGames = wins;

            // Each knockout the player lost adds one played game on top of the wins; for example,
            // 2 wins and 3 lost knockouts give 5 played games. A second or third place counts as a
            // game only through its knockout.
            for (Object object : knockoutsIO.loadAll())
            {
                Knockout k = (Knockout) object;
                if (player.equals(k.getWinner()))
                {
                    knockouts++;
                }
                else if (player.equals(k.getLoser()))
                {
                    playedGames++;
                }
            }

            // Null means no played games, so a player who only won knockouts, with no wins and no
            // losses, also gets null.
            if (playedGames == 0)
            {
                return null;
            }
            else
            {
                return new SpleefPlayerData(knockouts, playedGames, wins, secondPlaces, thirdPlaces);
            }
        }
        catch (BCYamlIOException ex)
        {
            // Returns null on a storage error, which callers cannot tell apart from a player
            // without stats.
            Logger.getLogger(SpleefStatsYamlManager.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }

    @Override
    public Map<OfflinePlayer, Integer> getPlayerKnockoutCounts()
    {
        Map<OfflinePlayer, Integer> data = new HashMap<>();

        try
        {
            for (Object object : knockoutsIO.loadAll())
            {
                Knockout k = (Knockout) object;
                // Only players who won at least one knockout get an entry; players who only lost
                // never appear in the map.
                if(!data.containsKey(k.getWinner()))
                {
                    data.put(k.getWinner(), 0);
                }
                data.put(k.getWinner(), data.get(k.getWinner())+1);
            }
        }
        catch (BCYamlIOException ex)
        {
            // A failed load throws before the loop runs, so the caller gets an empty map.
            Logger.getLogger(SpleefStatsYamlManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        return data;
    }

    @Override
    public List<Game> getGame(int limit, int skip)
    {
        List<Game> data = new ArrayList<>();

        try
        {
            //TODO Optimieren durch Teilbereiche
            Object[] oGames = gameIO.loadAll();

            // Walks indices skip to skip+limit-1, mirrored from the end of the array; with 40
            // games, limit 15 and skip 15 it reads array positions 24 down to 10. A skip at or
            // past the array length gives an empty list.
            for (int i = skip; i < limit + skip && i < oGames.length; i++)
            {
                data.add((Game) oGames[oGames.length - 1 - i]);
            }

        }
        catch (BCYamlIOException ex)
        {
            Logger.getLogger(SpleefStatsYamlManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        return data;
    }

    @Override
    public Game getOneGame(int id)
    {
        try
        {
            // Any storage error leads to the null return below.
            return (Game) gameIO.load(id);
        }
        catch (BCYamlIOException ex)
        {
            Logger.getLogger(SpleefStatsYamlManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    @Override
    public List<Knockout> getKnockouts(int limit, int skip)
    {
        List<Knockout> data = new ArrayList<>();

        try
        {
            //TODO Optimieren durch Teilbereiche
            Object[] oKnockouts = knockoutsIO.loadAll();

            // Uses the same mirrored paging as getGame, for example skip 0 and limit 15 returns
            // the last 15 loaded knockouts.
            for (int i = skip; i < limit + skip && i < oKnockouts.length; i++)
            {
                data.add((Knockout) oKnockouts[oKnockouts.length - 1 - i]);
            }
        }
        catch (BCYamlIOException ex)
        {
            Logger.getLogger(SpleefStatsYamlManager.class.getName()).log(Level.SEVERE, null, ex);
        }

        return data;
    }

    @Override
    public void saveGame(Game game)
    {
        try
        {
            // The copy is what gets stored; afterwards the id read from the saved copy is written
            // back so the caller's Game carries it too.
            Game copy = game.copy();
            gameIO.save(copy);
            game.setId(copy.getId());
        }
        catch (BCYamlIOException ex)
        {
            Logger.getLogger(SpleefStatsYamlManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void saveKnockout(Knockout k)
    {
        try
        {
            // Unlike games, the knockout object itself is passed to the store.
            knockoutsIO.save(k);
        }
        catch (BCYamlIOException ex)
        {
            Logger.getLogger(SpleefStatsYamlManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
