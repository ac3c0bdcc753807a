/*
 * Immutable snapshot of one player's spleef totals, which SpleefStatsDatabaseManager.getPlayerData
 * builds from count queries and callers read through the getters.
 */
package de.bellarel.bcspleef.stats;

public class SpleefPlayerData
{

    private final int knockouts;
    /**
     * Not counted directly: the database store fills this with knockouts suffered plus first
     * places.
     */
    private final int playedGames;
    private final int wins;
    private final int secondPlaces;
    private final int thirdPlaces;

    public SpleefPlayerData(int knockouts, int playedGames, int wins, int secondPlaces, int thirdPlaces)
    {
        this.knockouts = knockouts;
        this.playedGames = playedGames;
        this.wins = wins;
        this.secondPlaces = secondPlaces;
        this.thirdPlaces = thirdPlaces;
    }

    public int getKnockouts()
    {
        return knockouts;
    }

    public int getPlayedGames()
    {
        return playedGames;
    }

    public int getSecondPlaces()
    {
        return secondPlaces;
    }

    public int getThirdPlaces()
    {
        return thirdPlaces;
    }

    public int getWins()
    {
        return wins;
    }

}
