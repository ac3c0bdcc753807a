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
     * limit is the most rows returned and skip the number of newest rows skipped.
     */
    List<Game> getGame(int limit, int skip);

    Game getOneGame(int id);

    List<Knockout> getKnockouts(int limit, int skip);

    void saveGame(Game game);

    void saveKnockout(Knockout k);

}
