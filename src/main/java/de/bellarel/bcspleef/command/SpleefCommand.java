/*
 * Lists the /spleef subcommands as enum constants, reached under both "spleef" and "bcs". The
 * constructor arguments fix each command's usage text, permission, help message and allowed
 * argument count, plus four flags. The flags say whether the first argument names an arena,
 * whether a running game is checked, whether edit mode is checked, and whether the sender must be
 * a player. The accessors hand these values out unchanged, except that getName maps the two help
 * entries to one name.
 */
package de.bellarel.bcspleef.command;

import de.bellarel.bccore.command.BCCommand;
import de.bellarel.bccore.message.BCMessage;
import de.bellarel.bccore.permission.BCPermission;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.permission.SpleefPermission;

import java.util.Locale;

public enum SpleefCommand implements BCCommand
{

    /**
     * Arguments in order: usage, permission, help message, minArgs, maxArgs, arenaArg,
     * checkRunningGame, checkEditMode, player. So REMOVE takes exactly one argument naming an
     * arena, checks both running game and edit mode, and may be run without being a player.
     */
    REMOVE("/spleef remove <name|id>",SpleefPermission.REMOVE,SpleefMessage.DESC_REMOVE,1,1,true,true,true,false),
    CREATE("/spleef create [name]",SpleefPermission.CREATE,SpleefMessage.DESC_CREATE,0,1,false,false,false,true),
    ENABLE("/spleef enable <name|id>",SpleefPermission.ENABLE,SpleefMessage.DESC_ENABLE,1,1,true,false,true,false),
    DISABLE("/spleef disable <name|id>",SpleefPermission.DISABLE,SpleefMessage.DESC_DISABLE,1,1,true,true,true,false),
    VOTE("/spleef vote",SpleefPermission.VOTE,SpleefMessage.DESC_VOTE,0,0,false,false,false,true),
    JOIN("/spleef join <name|id>",SpleefPermission.JOIN,SpleefMessage.DESC_JOIN,1,1,true,false,true,true),
    LEAVE("/spleef leave",SpleefPermission.LEAVE,SpleefMessage.DESC_LEAVE, 0, 0, false,false,false,true),
    /**
     * START accepts zero to two arguments and sets arenaArg false, even though its usage text
     * lists a name or id as the optional second argument.
     */
    START("/spleef start [countdown] [name/id]",SpleefPermission.START,SpleefMessage.DESC_START,0,2,false,false,false,false),
    STOP("/spleef stop [name|id]",SpleefPermission.STOP,SpleefMessage.DESC_STOP,0,1,false,false,false,false),
    FLAG("/spleef flag <name|id> <flag> [value]",SpleefPermission.FLAG,SpleefMessage.DESC_FLAG,2,3,true,true,true,false),
    PRIZE("/spleef prize <name|id> <place> <value>",SpleefPermission.PRIZE,SpleefMessage.DESC_PRIZE,3,3,true,true,true,false),
    DEFAULTFLAG("/spleef defaultflag <flag> [value]",SpleefPermission.DEFAULTFLAG,SpleefMessage.DESC_DEFAULTFLAG,1,2,false,false,false,false),
    ADDLAYER("/spleef addlayer <name|id> [type] [values]",SpleefPermission.MANAGELAYER,SpleefMessage.DESC_ADDLAYER,1,3,true,true,true,true),
    REMOVELAYER("/spleef removelayer <name|id>",SpleefPermission.MANAGELAYER,SpleefMessage.DESC_REMOVELAYER,1,1,true,true,true,true),
    CHANGELAYER("/spleef changelayer <name|id> <type> [values]",SpleefPermission.MANAGELAYER,SpleefMessage.DESC_CHANGELAYER,2,3,true,true,true,true),
    /**
     * EDITMASK and SAVEMASK share the MANAGEMASKS permission. Only EDITMASK sets checkEditMode.
     */
    EDITMASK("/spleef editmask <name|id>",SpleefPermission.MANAGEMASKS,SpleefMessage.DESC_EDITMASK,1,1,true,true,true,true),
    SAVEMASK("/spleef savemask <name|id>",SpleefPermission.MANAGEMASKS,SpleefMessage.DESC_SAVEMASK,1,1,true,true,false,true),
    SETNAME("/spleef setname <name|id> <newname>",SpleefPermission.SETNAME,SpleefMessage.DESC_SETNAME,2,2,true,true,true,false),
    KICK("/spleef kick <player>",SpleefPermission.KICK,SpleefMessage.DESC_KICK,1,1,false,false,false,false),
    RELOAD("/spleef reload [name|id]",SpleefPermission.RELOAD,SpleefMessage.DESC_RELOAD,0,1,false,false,true,false),
    SAVE("/spleef save <name|id>",SpleefPermission.SAVE,SpleefMessage.DESC_SAVE,1,1,true,true,true,false),
    LIST("/spleef list",SpleefPermission.LIST,SpleefMessage.DESC_LIST,0,0,false,false,false,false),
    ARENAINFO("/spleef arenainfo <id|name>",SpleefPermission.ARENAINFO,SpleefMessage.DESC_ARENAINFO,1,1,true,false,false,false),
    LOBBYWALL("/spleef lobbywall [startId]",SpleefPermission.SIGNWALL,SpleefMessage.DESC_LOBBYWALL,0,1,false,false,false,true),
    ADDGAMEMODE("/spleef addgamemode <name|id> <gamemode>",SpleefPermission.GAMEMODES,SpleefMessage.DESC_ADDGAMEMODE,2,2,true,true,true,false),
    REMOVEGAMEMODE("/spleef removegamemode <name|id> <gamemode>",SpleefPermission.GAMEMODES,SpleefMessage.DESC_REMOVEGAMEMODE,2,2,true,true,true,false),
    SETGAMEMODES("/spleef setgamemodes <name|id> <gamemodes>",SpleefPermission.GAMEMODES,SpleefMessage.DESC_SETGAMEMODES,2,2,true,true,true,false),
    FORCEGAMEMODE("/spleef forcegamemode <name|id> <gamemode>",SpleefPermission.FORCEGAMEMODE,SpleefMessage.DESC_FORCEGAMEMODE,2,2,true,true,true,false),
    /**
     * The two help entries each require exactly one argument and both report the name "help". They
     * differ in permission, help message and usage text.
     */
    HELP_FLAGS("/spleef help flags",SpleefPermission.FLAG,SpleefMessage.DESC_HELP_FLAGS,1,1,false,false,false,false),
    HELP_LAYERTYPES("/spleef help layers",SpleefPermission.MANAGELAYER,SpleefMessage.DESC_HELP_LAYERTYPES,1,1,false,false,false,false);

    /**
     * The parameter order differs from the field declaration order below, so constant arguments
     * must follow this signature.
     */
    private SpleefCommand(String cmd, SpleefPermission perm, SpleefMessage helpMessage, int minArgs, int maxArgs, boolean arenaArg, boolean checkRunningGame, boolean checkEditMode, boolean player)
    {
        this.cmd = cmd;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
        this.perm = perm;
        this.helpMessage = helpMessage;
        this.arenaArg = arenaArg;
        this.checkRunningGame = checkRunningGame;
        this.checkEditMode = checkEditMode;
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
    private final boolean arenaArg;
    private final boolean checkRunningGame;
    private final boolean checkEditMode;
    private final boolean player;

    public int getMinArgs() {
        return minArgs;
    }

    public int getMaxArgs() {
        return maxArgs;
    }

    public boolean hasArenaArg() {
        return arenaArg;
    }

    public boolean isCheckRunningGame() {
        return checkRunningGame;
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
        // For example, HELP_FLAGS gives "help" and ADDLAYER gives "addlayer". Locale.ROOT keeps
        // the lowercase form the same under any default locale.
        return (this==HELP_FLAGS||this==HELP_LAYERTYPES)?"help":name().toLowerCase(Locale.ROOT);
    }

    public boolean isCheckEditMode() {
        return checkEditMode;
    }

    public boolean isMustBePlayer()
    {
        return player;
    }

}
