/*
 * Declares the achievements subcommand as a single enum constant. The constant holds its usage
 * text, permission, help message, argument bounds and whether only a player may run it, and
 * exposes them through the BCCommand accessors.
 */
package de.bellarel.bcspleef.command;

import de.bellarel.bccore.command.BCCommand;
import de.bellarel.bccore.message.BCMessage;
import de.bellarel.bccore.permission.BCPermission;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.permission.SpleefPermission;

import java.util.Locale;

public enum AchievementCommand implements BCCommand
{

    /**
     * Takes zero or one argument, the optional player name. Since player is false, it may also be
     * run from outside the game.
     */
    ACHIEVEMENTS("/spleef achievements [player]",SpleefPermission.ACHIEVEMENTS,SpleefMessage.DESC_ACHIEVEMENTS,0,1,false);

    private AchievementCommand(String cmd, SpleefPermission perm, SpleefMessage helpMessage, int minArgs, int maxArgs, boolean player)
    {
        this.cmd = cmd;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.perm = perm;
        this.helpMessage = helpMessage;
        this.player = player;
    }

    public String getCommandHelp() {
        return cmd;
    }
    private final String cmd;
    private final int minArgs;
    private final int maxArgs;
    private final SpleefPermission perm;
    private final SpleefMessage helpMessage;
    private final boolean player;

    public int getMinArgs() {
        return minArgs;
    }

    public int getMaxArgs() {
        return maxArgs;
    }

    public String[] getHeadCommands()
    {
        return new String[]{"spleef","bcs"};
    }

    public BCPermission[] getRequiredPermissions()
    {
        return new BCPermission[]{perm};
    }

    public BCMessage getHelpMessage()
    {
        return helpMessage;
    }

    public String getName()
    {
        // Locale.ROOT keeps the name "achievements" the same under any default locale, for example
        // one with Turkish casing rules.
        return name().toLowerCase(Locale.ROOT);
    }

    public boolean isMustBePlayer()
    {
        return player;
    }

}
