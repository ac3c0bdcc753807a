package de.bellarel.bcspleef.game;

import de.bellarel.bccore.io.yaml.clazz.BCYamlClass;
import de.bellarel.bccore.io.yaml.clazz.BCYamlKey;

import org.bukkit.OfflinePlayer;

/**
 * Knockout records are stored in the "knockouts" file under the "Knockouts" root.
 */
@BCYamlClass(filename = "knockouts", root = "Knockouts", version = 1)
public class Knockout {

    /**
     * This is a generated key. New instances start at -1 instead of taking an id from the caller.
     */
    @BCYamlKey(generated = true)
    private int id;
    private OfflinePlayer loser;
    private OfflinePlayer winner;
    /**
     * This holds the id of the game the knockout happened in, as read when the game's stats are
     * saved.
     */
    private int gameId;

    /**
     * Deserialisation constructor
     */
    public Knockout() {
    }

    /**
     * Create a new knock out log instance
     *
     * @param loser  knocked out player
     * @param winner knocker
     * @param gameId id of the running game
     */
    public Knockout(OfflinePlayer loser, OfflinePlayer winner, int gameId) {
        this.id = -1;
        this.loser = loser;
        this.winner = winner;
        this.gameId = gameId;
    }

    public OfflinePlayer getLoser() {
        return loser;
    }

    public OfflinePlayer getWinner() {
        return winner;
    }

    public int getGameId() {
        return gameId;
    }
}
