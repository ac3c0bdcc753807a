package de.bellarel.bcspleef.stats;

import de.bellarel.bcspleef.game.Game;
import de.bellarel.bcspleef.game.Knockout;

import java.util.List;
import java.util.Map;

import org.bukkit.OfflinePlayer;

public interface SpleefStatsManager
{

    SpleefPlayerData getPlayerData(OfflinePlayer player);

    Map<OfflinePlayer, Integer> getPlayerKnockoutCounts();

    /**
     * x is the row limit and y the number of newest rows skipped.
     */
    List<Game> getGame(int x, int y);

    Game getOneGame(int id);

    List<Knockout> getKnockouts(int x, int y);

    void saveGame(Game game);

    void saveKnockout(Knockout k);

}
