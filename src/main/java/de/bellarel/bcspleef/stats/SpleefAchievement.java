/*
 * Enumerates the spleef achievements, each carrying a point value, a title message, a description
 * message and a State, and hands them out through the BCAchievement getters. Nothing is computed:
 * every getter returns exactly what its constant was built with.
 */
package de.bellarel.bcspleef.stats;

import de.bellarel.bccore.achievement.BCAchievement;
import de.bellarel.bccore.message.BCMessage;
import de.bellarel.bcspleef.SpleefMessage;

public enum SpleefAchievement implements BCAchievement
{
    /**
     * Arguments are, in order, the point value, the title message, the description message and the
     * State. The State constants are used here only as they are named.
     */
    FIRST_GAME(5, SpleefMessage.AC_FIRST_GAME_TITLE, SpleefMessage.AC_FIRST_GAME_DESC, State.NOT_REPEATING),
    FIRST_KNOCKOUT(5, SpleefMessage.AC_FIRST_KNOCKOUT_TITLE, SpleefMessage.AC_FIRST_KNOCKOUT_DESC, State.NOT_REPEATING),
    FIRST_SHOVE(1, SpleefMessage.AC_FIRST_SHOVE_TITLE, SpleefMessage.AC_FIRST_SHOVE_DESC, State.REPEATING_FIRST_TIME),
    MUTUALLY(1, SpleefMessage.AC_MUTUALLY_TITLE, SpleefMessage.AC_MUTUALLY_DESC, State.REPEATING_EVERY),
    CHAMPION(5, SpleefMessage.AC_CHAMPION_TITLE, SpleefMessage.AC_CHAMPION_DESC, State.REPEATING_EVERY),
    LAGGARD(5, SpleefMessage.AC_LAGGARD_TITLE, SpleefMessage.AC_LAGGARD_DESC, State.REPEATING_EVERY),
    UNBELIEVABLE(5, SpleefMessage.AC_UNBELIEVABLE_TITLE, SpleefMessage.AC_UNBELIEVABLE_DESC, State.REPEATING_EVERY),
    GODLIKE(10, SpleefMessage.AC_GODLIKE_TITLE, SpleefMessage.AC_GODLIKE_DESC, State.REPEATING_EVERY),
    /**
     * Each of the five modes (classic, splegg, bowspleef, timespleef, powerspleef) has a pair: a
     * plain win worth 3 with REPEATING_SILENT, and a master win worth 25 with NOT_REPEATING.
     */
    WIN_CLASSIC(3, SpleefMessage.AC_WIN_CLASSIC_TITLE, SpleefMessage.AC_WIN_CLASSIC_DESC, State.REPEATING_SILENT),
    WIN_CLASSIC_MASTER(25, SpleefMessage.AC_WIN_CLASSIC_MASTER_TITLE, SpleefMessage.AC_WIN_CLASSIC_MASTER_DESC, State.NOT_REPEATING),
    WIN_SPLEGG(3, SpleefMessage.AC_WIN_SPLEGG_TITLE, SpleefMessage.AC_WIN_SPLEGG_DESC, State.REPEATING_SILENT),
    WIN_SPLEGG_MASTER(25, SpleefMessage.AC_WIN_SPLEGG_MASTER_TITLE, SpleefMessage.AC_WIN_SPLEGG_MASTER_DESC, State.NOT_REPEATING),
    WIN_BOWSPLEEF(3, SpleefMessage.AC_WIN_BOWSPLEEF_TITLE, SpleefMessage.AC_WIN_BOWSPLEEF_DESC, State.REPEATING_SILENT),
    WIN_BOWSPLEEF_MASTER(25, SpleefMessage.AC_WIN_BOWSPLEEF_MASTER_TITLE, SpleefMessage.AC_WIN_BOWSPLEEF_MASTER_DESC, State.NOT_REPEATING),
    WIN_TIMESPLEEF(3, SpleefMessage.AC_WIN_TIMESPLEEF_TITLE, SpleefMessage.AC_WIN_TIMESPLEEF_DESC, State.REPEATING_SILENT),
    WIN_TIMESPLEEF_MASTER(25, SpleefMessage.AC_WIN_TIMESPLEEF_MASTER_TITLE, SpleefMessage.AC_WIN_TIMESPLEEF_MASTER_DESC, State.NOT_REPEATING),
    WIN_POWERSPLEEF(3, SpleefMessage.AC_WIN_POWERSPLEEF_TITLE, SpleefMessage.AC_WIN_POWERSPLEEF_DESC, State.REPEATING_SILENT),
    WIN_POWERSPLEEF_MASTER(25, SpleefMessage.AC_WIN_POWERSPLEEF_MASTER_TITLE, SpleefMessage.AC_WIN_POWERSPLEEF_MASTER_DESC, State.NOT_REPEATING);

    /**
     * All four fields are set once per constant in the constructor and never changed, so each
     * getter returns the same number or message object for the whole run.
     */
    private final int value;
    private final BCMessage title;
    private final BCMessage msg;
    private final State state;

    SpleefAchievement(int value, BCMessage title, BCMessage msg, State state)
    {
        this.value = value;
        this.title = title;
        this.msg = msg;
        this.state = state;
    }

    @Override
    public String getAchievementId()
    {
        // The id is the constant's declared name, e.g. "WIN_CLASSIC", so renaming a constant
        // changes its id, while reordering the constants leaves every id unchanged.
        return name();
    }

    @Override
    public int getValue()
    {
        return value;
    }

    @Override
    public BCMessage getTitle()
    {
        return title;
    }

    @Override
    public BCMessage getMessage()
    {
        return msg;
    }

    @Override
    public State getState()
    {
        return state;
    }

}
