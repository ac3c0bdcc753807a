/*
 * Defines the statistics subcommands as constants. Each carries its usage string, permission,
 * description message, argument count range and a must-be-player flag, all exposed through the
 * BCCommand getters.
 */
package de.bellarel.bcspleef.command;

import de.bellarel.bccore.command.BCCommand;
import de.bellarel.bccore.message.BCMessage;
import de.bellarel.bccore.permission.BCPermission;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.permission.SpleefPermission;

import java.util.Locale;

public enum StatsCommand implements BCCommand {
    /**
     * The numbers are the minimum and maximum argument counts, e.g. TOP takes 0 to 2 and GAMEINFO
     * exactly 1; all five pass false for the player flag, so console senders are allowed.
     */
    STATS("/spleef stats [player]", SpleefPermission.STATS, SpleefMessage.DESC_STATS, 0, 1, false),
    TOP("/spleef top [count] [page]", SpleefPermission.TOP, SpleefMessage.DESC_TOP, 0, 2, false),
    GAMEINFO("/spleef gameinfo <id>", SpleefPermission.GAMEINFO, SpleefMessage.DESC_GAMEINFO, 1, 1, false),
    GAMEHISTORY("/spleef gamehistory [page]", SpleefPermission.GAMEHISTORY, SpleefMessage.DESC_GAMEHISTORY, 0, 1, false),
    KNOCKOUTHISTORY("/spleef knockouthistory [page]", SpleefPermission.KNOCKOUTHISTORY, SpleefMessage.DESC_KNOCKOUTHISTORY, 0, 1, false);

    private final String cmd;
    private final int minArgs;
    private final int maxArgs;
    private final SpleefPermission perm;
    private final SpleefMessage helpMessage;
    private final boolean player;

    private StatsCommand(String cmd, SpleefPermission perm, SpleefMessage helpMessage, int minArgs, int maxArgs, boolean player) {
        this.cmd = cmd;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.perm = perm;
        this.helpMessage = helpMessage;
        this.player = player;
    }

    @Override
    public int getMinArgs() {
        return minArgs;
    }

    @Override
    public int getMaxArgs() {
        return maxArgs;
    }

    @Override
    public String[] getHeadCommands() {
        // Every constant answers to both /spleef and /bcs.
        return new String[]{"spleef", "bcs"};
    }

    @Override
    public String getCommandHelp() {
        return cmd;
    }

    @Override
    public BCPermission[] getRequiredPermissions() {
        // A fresh one-element array is built on each call.
        return new BCPermission[]{perm};
    }

    @Override
    public BCMessage getHelpMessage() {
        return helpMessage;
    }

    @Override
    public String getName() {
        // Lower-cased constant name, e.g. KNOCKOUTHISTORY gives knockouthistory; Locale.ROOT keeps
        // the result independent of the server locale.
        return name().toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean isMustBePlayer() {
        return player;
    }

}
