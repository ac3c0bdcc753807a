/*
 * Dispatches parsed plugin commands to the arena, game, stats and achievement handlers.
 * onBCCommand branches on which enum the command belongs to, then switches on the constant. For
 * spleef commands that declare an arena argument it first resolves args[0] to an Arena and runs
 * the running-game and edit-mode checks, so each case below can use that arena without another
 * lookup. Layer commands don't act at once: they record a pending interaction for the player in
 * the plugin's interaction store and ask for a click on the target height. It returns true except
 * in the two help cases when the topic word doesn't match.
 */
package de.bellarel.bcspleef.command;

import de.bellarel.bccore.BCCore;
import de.bellarel.bccore.command.BCCommand;
import de.bellarel.bccore.command.BCCommandExecutor;
import de.bellarel.bccore.message.CoreMessage;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.arena.ArenaManager;
import de.bellarel.bcspleef.game.GameManager;
import de.bellarel.bcspleef.game.RunningGame;
import de.bellarel.bcspleef.stats.StatsDisplayTools;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Relies on the inherited plugin field being the spleef plugin, as the cast in onBCCommand shows.
 */
public class SpleefCommandExecutor extends BCCommandExecutor {

    public SpleefCommandExecutor(BCCore plugin, BCCommand[]... commands) {
        super(plugin, commands);
    }

    @Override
    public boolean onBCCommand(CommandSender cs, BCCommand cmd, String[] args) {

        // The cast requires this executor to be built with a BCSpleefPlugin; any other BCCore
        // instance makes this line throw a ClassCastException.
        BCSpleefPlugin spleefPlugin = (BCSpleefPlugin) plugin;

        if (cmd instanceof SpleefCommand) {
            SpleefCommand spleefCommand = (SpleefCommand) cmd;

            // Stays null for commands without an arena argument, so only cases whose command
            // declares one may use it.
            Arena arena = null;

            //get arena if needed
            if (spleefCommand.hasArenaArg()) {
                // The arena is always named by the first argument. On each failed check below, the
                // sender gets an error and true is returned, so the switch never sees a missing
                // arena, nor a busy or edit-mode one when that check is enabled.
                arena = ArenaManager.getArena(spleefPlugin, args[0]);

                //check if it exists
                if (arena == null) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENA_NOT_FOUND, cs);
                    return true;
                }

                //check if a running game affects the action
                if (spleefCommand.isCheckRunningGame() && arena.getArenaGame() != null) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.GAME_CURRENTLY_RUNNING, cs);
                    return true;
                }

                //check if arena is in Editmode
                if (spleefCommand.isCheckEditMode() && arena.isEditmode()) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.COMMAND_CANNOT_BE_EXECUTED_WHILE_EDITMODE, cs);
                    return true;
                }
            }

            switch (spleefCommand) {
                case CREATE:
                    ArenaManager.createArena(spleefPlugin, (Player) cs, args);
                    break;
                case REMOVE:
                    ArenaManager.removeArena(spleefPlugin, cs, arena);
                    break;
                case ENABLE:
                    ArenaManager.enableArena(spleefPlugin, cs, arena);
                    break;
                case DISABLE:
                    ArenaManager.disableArena(spleefPlugin, cs, arena);
                    break;
                case JOIN:
                    GameManager.joinGame(spleefPlugin, (Player) cs, arena);
                    break;
                case VOTE:
                    GameManager.addVote(spleefPlugin, (Player) cs);
                    break;
                case START:
                    GameManager.startGame(spleefPlugin, cs, args);
                    break;
                case STOP:
                    GameManager.stopGame(spleefPlugin, cs, args);
                    break;
                case LEAVE:
                    GameManager.leaveGame(spleefPlugin, (Player) cs);
                    break;
                case FLAG:
                    // args[1] is the flag, and the value args[2] is passed only when exactly three
                    // arguments were given; with two arguments the value is null.
                    ArenaManager.addFlagToArena(spleefPlugin, cs, arena, args[1], (args.length == 3) ? args[2] : null, true);
                    break;
                case DEFAULTFLAG:
                    // Needs no arena: args[0] is the flag and args[1] the optional value, passed
                    // only with exactly two arguments.
                    ArenaManager.setDefaultFlag(spleefPlugin, cs, args[0], (args.length == 2) ? args[1] : null);
                    break;
                case ADDLAYER:
                    // Everything after the arena argument is copied into extraargs, e.g. args
                    // {"3","a","b"} gives {"a","b"}; with only the arena given, an empty array is
                    // stored instead. The stored entry is an array of interaction type, arena and
                    // extra arguments, keyed by the player's name, and the player is then asked to
                    // click the target height.
                    if (args.length > 1) {
                        String[] extraargs = new String[args.length - 1];
                        for (int i = 0; i < extraargs.length; i++) {
                            extraargs[i] = args[i + 1];
                        }
                        spleefPlugin.getInteractions().put(((Player) cs).getName(), new Object[]{ArenaManager.ARENAINTERACTION.CREATE_LAYER, arena, extraargs});
                    } else {
                        spleefPlugin.getInteractions().put(((Player) cs).getName(), new Object[]{ArenaManager.ARENAINTERACTION.CREATE_LAYER, arena, new String[0]});
                    }
                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.CLICK_ON_TARGET_HEIGHT, cs);
                    break;
                case CHANGELAYER:
                    // Same copy as ADDLAYER but without the length check, so at least the arena
                    // argument must be present.
                    String[] extraargs = new String[args.length - 1];
                    for (int i = 0; i < extraargs.length; i++) {
                        extraargs[i] = args[i + 1];
                    }
                    spleefPlugin.getInteractions().put(((Player) cs).getName(), new Object[]{ArenaManager.ARENAINTERACTION.CHANGE_LAYER, arena, extraargs});
                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.CLICK_ON_TARGET_HEIGHT, cs);
                    break;
                case REMOVELAYER:
                    // Removal takes no extra arguments, so an empty array fills the third slot to
                    // keep the same three-element layout.
                    spleefPlugin.getInteractions().put(((Player) cs).getName(), new Object[]{ArenaManager.ARENAINTERACTION.REMOVE_LAYER, arena, new String[0]});
                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.CLICK_ON_TARGET_HEIGHT, cs);
                    break;
                case SETNAME:
                    ArenaManager.setName(spleefPlugin, cs, args);
                    break;
                case KICK:
                    // args[0] is a player name looked up on the server; the sender gets the error
                    // only when that player is in no running game.
                    Player toKick = plugin.getServer().getPlayer(args[0]);
                    RunningGame game = GameManager.getPlayerGame(spleefPlugin, toKick);
                    if (game != null) {
                        game.kickPlayer(toKick, SpleefMessage.PLAYER_KICK);
                    } else {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.PLAYER_NOT_IN_GAME, cs);
                    }
                    break;
                case RELOAD:
                    ArenaManager.reload(spleefPlugin, cs, args);
                    break;
                case SAVE:
                    ArenaManager.saveArena(spleefPlugin, cs, arena);
                    break;
                case ARENAINFO:
                    ArenaManager.sendArenaInfo(spleefPlugin, cs, arena);
                    break;
                case LIST:
                    // Prints one line per arena id, the id in green when enabled and red
                    // otherwise, followed by the arena name in parentheses, e.g. "[Spleef] 3
                    // (name)".
                    if (spleefPlugin.getArenas().size() > 0) {
                        for (int id : spleefPlugin.getArenas().keySet()) {
                            cs.sendMessage(ChatColor.GOLD + "[Spleef] " + (spleefPlugin.getArenas().get(id).isEnabled() ? ChatColor.GREEN : ChatColor.RED) + id + " (" + spleefPlugin.getArenas().get(id).getName() + ")");
                        }
                    } else {
                        plugin.getMessageHandler().sendInfoMsg(SpleefMessage.NO_ARENAS_FOUND, cs);
                    }
                    break;
                case EDITMASK:
                    ArenaManager.editMask(spleefPlugin, (Player) cs, arena);
                    break;
                case SAVEMASK:
                    ArenaManager.saveMask(spleefPlugin, (Player) cs, arena);
                    break;
                case LOBBYWALL:
                    // Hands off to the signwall command as the same sender, appending the first
                    // argument when given, e.g. args {"2"} dispatches "signwall pluginload spleef
                    // lobbywall 2".
                    plugin.getServer().dispatchCommand(cs, "signwall pluginload spleef lobbywall" + ((args.length > 0) ? " " + args[0] : ""));
                    break;
                case HELP_FLAGS:
                    // Both help commands read the topic word from args[0]; any other word returns
                    // false instead of true, the only non-true results of this method.
                    if (args[0].equals("flags")) {
                        ArenaManager.showFlagHelp(spleefPlugin, cs);
                    } else {
                        return false;
                    }
                    break;
                case HELP_LAYERTYPES:
                    if (args[0].equals("layers")) {
                        ArenaManager.showLayersHelp(spleefPlugin, cs);
                    } else {
                        return false;
                    }
                    break;
                case ADDGAMEMODE:
                    ArenaManager.addGamemode(spleefPlugin, cs, arena, args[1]);
                    break;
                case REMOVEGAMEMODE:
                    ArenaManager.removeGamemode(spleefPlugin, cs, arena, args[1]);
                    break;
                case SETGAMEMODES:
                    ArenaManager.setGamemodes(spleefPlugin, cs, arena, args[1]);
                    break;
                case FORCEGAMEMODE:
                    // Three outcomes: a mode already added to the arena becomes the next mode and
                    // is locked; a mode known in RunningGame.MODES but not added gives
                    // NOT_ADDED_GAMEMODE; anything else gives UNKNOWN_GAMEMODE.
                    if (arena.getGamemodes().contains(args[1])) {
                        //gamemode current existiert
                        arena.setNextmode(args[1]);
                        arena.lockGamemode();
                        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.GAMEMODE_ENFORCED, cs);
                    } else if (RunningGame.MODES.keySet().contains(args[1])) {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_ADDED_GAMEMODE, cs);
                    } else {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.UNKNOWN_GAMEMODE, cs);
                    }
                    break;
                case PRIZE:
                    // Both values must be plain digit strings of at most nine digits, so signs,
                    // negatives, decimals and numbers past the int range are rejected before parsing.
                    if (args[1].matches("[0-9]{1,9}") && args[2].matches("[0-9]{1,9}")) {
                        // For example 999999999 passes the match and parses, while a ten-digit
                        // value fails the match and never reaches parseInt.
                        ArenaManager.setPrize(spleefPlugin, cs, arena, Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                    } else {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, cs);
                    }
                    break;
            }
        } else if (cmd instanceof StatsCommand) {
            StatsCommand statsCommand = (StatsCommand) cmd;
            switch (statsCommand) {
                case STATS:
                    // One argument shows that player's stats. With none, the sender's own stats
                    // are shown, which needs a player sender, so the console gets the core
                    // plugin's must-be-player error. STATS itself allows console senders, which is
                    // why this check lives here.
                    if (args.length == 1) {
                        // display stats of the given player
                        StatsDisplayTools.showPlayerStats(spleefPlugin, cs, args[0]);
                    } else {
                        // display own stats
                        if (cs instanceof Player) {
                            StatsDisplayTools.showPlayerStats(spleefPlugin, cs, cs.getName());
                        } else {
                            plugin.getCorePlugin().getMessageHandler().sendErrorMsg(CoreMessage.MUST_BE_EXECUTED_AS_PLAYER, cs);
                        }
                    }
                    break;
                case GAMEINFO:
                    //show details about a game
                    StatsDisplayTools.getGameInfo(spleefPlugin, cs, args[0]);
                    break;
                case TOP:
                    // show top list
                    StatsDisplayTools.showTopPlayers(spleefPlugin, cs, args);
                    break;
                case GAMEHISTORY:
                    StatsDisplayTools.showGameHistory(spleefPlugin, cs, args);
                    break;
                case KNOCKOUTHISTORY:
                    StatsDisplayTools.showKnockoutHistory(spleefPlugin, cs, args);
                    break;
            }
        } else if (cmd instanceof AchievementCommand) {
            AchievementCommand achievementCommand = (AchievementCommand) cmd;
            switch (achievementCommand) {
                case ACHIEVEMENTS:
                    // Same split as STATS: the named player's achievements, or the sender's own
                    // when the sender is a player.
                    if (args.length == 1) {
                        // display achievements of the given player
                        StatsDisplayTools.showAchievements(spleefPlugin, cs, args[0]);
                    } else {
                        // display own achievements
                        if (cs instanceof Player) {
                            StatsDisplayTools.showAchievements(spleefPlugin, cs, cs.getName());
                        } else {
                            plugin.getCorePlugin().getMessageHandler().sendErrorMsg(CoreMessage.MUST_BE_EXECUTED_AS_PLAYER, cs);
                        }
                    }
                    break;
            }
        }
        return true;
    }
}
