/*
 * Static handlers behind voting, starting, stopping, joining and leaving games. Each finds its
 * target RunningGame in the plugin's game list or through an arena's attached game. It then checks
 * the game's running and starting flags against arena flags, sends every refusal to the sender
 * through the message handler, and on success changes the game and refreshes the sign walls.
 * Starting always goes through a CountDownTask, and the start handler can retune that task while
 * the countdown runs.
 */
package de.bellarel.bcspleef.game;

import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.arena.ArenaManager;

import java.util.ArrayList;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GameManager {

    /**
     * Adds a start vote to the player's own game while that game is neither running nor counting
     * down and the arena allows votes; a repeated vote is refused.
     */
    public static void addVote(BCSpleefPlugin plugin, Player p) {
        RunningGame g = getPlayerGame(plugin, p);
        if (g != null) {
            if (!g.isRunning() && !g.isStarting()) {
                if (Boolean.parseBoolean(g.getArena().getFlags().get(Arena.FLAG.PLAYER_VOTE))) {
                    if (!g.getVotes().contains(p)) {
                        g.getVotes().add(p);
                        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.VOTE_ADDED, p);
                        // Votes must exceed three quarters of the players. With 4 players, 3 votes
                        // are not above 3.0, so all 4 are needed; with 5 players, 4 votes beat
                        // 3.75. The MIN_PLAYER flag must also be met.
                        if (g.getPlayers().size() * 0.75 < g.getVotes().size() && Integer.parseInt(
                                g.getArena().getFlags().get(Arena.FLAG.MIN_PLAYER)) <= g.getPlayers().size()) {
                            g.setStarting(true);
                            new CountDownTask(plugin, g,
                                    p, Integer.parseInt(g.getArena().getFlags().get(Arena.FLAG.COUNTDOWN))).startCountdown();
                            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.GAME_STARTING, p);
                        }
                    } else {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.PLAYER_ALREADY_VOTED, p);
                    }
                } else {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.VOTE_CURRENTLY_DISABLED, p);
                }
            } else {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.GAME_ALREADY_STARTED, p);
            }
        } else {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_IN_GAME, p);
        }
    }

    /**
     * args[0] is an optional countdown and args[1] an optional arena name. A named arena's game
     * replaces the sender's own game, and the console can only target a game through args[1].
     */
    public static void startGame(BCSpleefPlugin plugin, CommandSender p, String[] args) {
        RunningGame g = null;
        if (p instanceof Player) {
            g = getPlayerGame(plugin, (Player) p);
        }
        if (args.length > 1) {
            Arena a = ArenaManager.getArena(plugin, args[1]);
            if (a == null) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENA_NOT_FOUND, p);
                return;
            }
            if (a.getArenaGame() != null) {
                g = a.getArenaGame();
            } else {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_RUNNING_GAME, p);
                return;
            }
        } else if (g == null) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_IN_GAME, p);
            return;
        }
        // While a countdown runs, a new value is applied to the existing start task instead of
        // creating a second task.
        if (g.isStarting()) {
            int countdown = Integer.parseInt(g.getArena().getFlags().get(Arena.FLAG.COUNTDOWN));
            if (args.length > 0) {
                try {
                    countdown = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, p);
                    return;
                }
            }
            // A game that is starting but has no start task falls through to the already-started
            // error below.
            if (g.getStartTask() != null) {
                g.getStartTask().setSeconds(countdown);
                plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.COUNTDOWN_ADJUSTED, p);
                return;
            }
        }
        if (!g.isRunning() && !g.isStarting()) {
            // The minimum player count is checked only for a fresh start, not when a running
            // countdown is adjusted.
            if (g.getPlayers().size() < Integer.parseInt(g.getArena().getFlags().get(Arena.FLAG.MIN_PLAYER))) {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_ENOUGH_PLAYERS, p);
                return;
            }
            int countdown = Integer.parseInt(g.getArena().getFlags().get(Arena.FLAG.COUNTDOWN));
            if (args.length > 0) {
                try {
                    countdown = Integer.parseInt(args[0]);
                } catch (NumberFormatException e) {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.INVALID_ARGUMENT, p);
                    return;
                }
            }
            // The flag is set before the countdown starts, because the task cancels itself at its
            // first announcement if the game is not marked as starting.
            g.setStarting(true);
            plugin.tryUpdateArenaSignWalls();
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.GAME_STARTING, p);
            new CountDownTask(plugin, g, p, countdown).startCountdown();
        } else {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.GAME_ALREADY_STARTED, p);
        }
    }

    /**
     * A named arena (args[0]) is stopped; the sender's own game only when no arena is named.
     */
    public static void stopGame(BCSpleefPlugin plugin, CommandSender cs, String[] args) {
        RunningGame g = null;
        if (cs instanceof Player && args.length == 0) {
            g = getPlayerGame(plugin, (Player) cs);
        }
        if (g == null) {
            if (args.length > 0) {
                Arena a = ArenaManager.getArena(plugin, args[0]);
                if (a != null) {
                    if (a.getArenaGame() != null) {
                        g = a.getArenaGame();
                    } else {
                        plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NO_RUNNING_GAME, cs);
                        return;
                    }
                } else {
                    plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ARENA_NOT_FOUND, cs);
                    return;
                }
            } else {
                plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_IN_GAME, cs);
                return;
            }
        }
        // A game that is not yet running, whether waiting or counting down, is dissolved here;
        // clearing the starting flag makes a pending countdown cancel at its next announcement.
        if (!g.isRunning()) {
            g.setStarting(false);
            // The loop walks from the last index down, so the remaining indexes stay valid if
            // removePlayer shrinks the player list.
            for (int i = g.getPlayers().size() - 1; i >= 0; i--) {
                plugin.getMessageHandler().sendInfoMsg(SpleefMessage.GAME_STOPPED,
                        g.getPlayers().get(i));
                g.removePlayer(g.getPlayers().get(i), false);
            }

            plugin.getGames().remove(g);
            g.getArena().setArenaGame(null);
            plugin.tryUpdateArenaSignWalls();
        } else {
            // The players are notified before stopGame runs; the stop reason passed on names the
            // sender.
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.GAME_STOPPED, new ArrayList<Player>(g.getPlayers()));
            g.stopGame(plugin.getMessageHandler().getTextValue(SpleefMessage.STOPPED_BY, cs.getName()));
            plugin.getGames().remove(g);
            g.getArena().setArenaGame(null);
        }
        plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.GAME_STOP_SUCCESS, cs);
    }

    public static void joinGame(BCSpleefPlugin plugin, Player p, Arena a) {
        // An attached game that already has a stop reason is refused the same way as a running
        // one.
        if (a.getArenaGame() != null && (a.getArenaGame().isRunning() || a.getArenaGame().getStopReason() != null)) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.GAME_CURRENTLY_RUNNING, p);
        } else if (getPlayerGame(plugin, p) != null) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.ALREADY_IN_A_GAME, p);
        } else if (!a.isEnabled()) {
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.ARENA_CURRENTLY_DISABLED, p);
        } else if (plugin.getVaultEconomy() != null && !plugin.getVaultEconomy().has(p,
                Integer.parseInt(a.getFlags().get(Arena.FLAG.FEE)))) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_ENOUGH_MONEY, p);
        } else {
            if (a.getArenaGame() == null) {
                // The first player creates the game, and no countdown starts at this point.
                RunningGame g = a.createGame();
                g.addPlayer(p);
                plugin.tryUpdateArenaSignWalls();
                plugin.getMessageHandler().sendInfoMsg(SpleefMessage.GAMEMODE_INFO, p,
                        plugin.getMessageHandler().getTextValue(RunningGame.getGamemodeName(a.getNextmode())));
                plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_JOINED, p);
            } else {
                // The limit counts the players already in the game, so with a MAX_PLAYER of 8 the
                // eighth joiner gets in and the ninth is refused.
                if (a.getArenaGame().getPlayers().size() < Integer
                        .parseInt(a.getFlags().get(Arena.FLAG.MAX_PLAYER))) {
                    a.getArenaGame().addPlayer(p);
                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.PLAYER_JOINED_GAME,
                            new ArrayList<Player>(a.getArenaGame().getPlayers()),
                            p.getName()
                    );
                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.GAMEMODE_INFO, p,
                            plugin.getMessageHandler().getTextValue(RunningGame.getGamemodeName(a.getNextmode())));
                    plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_JOINED, p);
                    if (!a.getArenaGame().isStarting()) {
                        // Constructing the task already registers it as the game's start task,
                        // even when the conditions below leave it unstarted.
                        CountDownTask task = new CountDownTask(
                                plugin,
                                a.getArenaGame(),
                                null,
                                Integer.parseInt(a.getFlags().get(Arena.FLAG.COUNTDOWN)));
                        // An AUTOSTART value of "0" turns autostart off. Otherwise both AUTOSTART
                        // and MIN_PLAYER must be reached: with autostart 4 and minimum 2, the
                        // fourth join starts the countdown.
                        if (!a.getFlags().get(Arena.FLAG.AUTOSTART).equals("0")
                                && Integer.parseInt(a.getFlags().get(Arena.FLAG.AUTOSTART))
                                <= a.getArenaGame().getPlayers().size()
                                && Integer.parseInt(a.getFlags().get(Arena.FLAG.MIN_PLAYER))
                                <= a.getArenaGame().getPlayers().size()) {
                            if (!a.getArenaGame().isRunning() && !a.getArenaGame().isStarting()) {
                                a.getArenaGame().setStarting(true);
                                task.startCountdown();
                            }
                        }
                    }
                    plugin.tryUpdateArenaSignWalls();
                } else {
                    plugin.getMessageHandler().sendInfoMsg(SpleefMessage.MAX_PLAYERS_REACHED, p);
                }
            }
        }
    }

    /**
     * Removes the player whether the game is running or waiting. Only a running game plays the
     * thunder sound and notifies the other players.
     */
    public static void leaveGame(BCSpleefPlugin plugin, Player p) {
        RunningGame g = getPlayerGame(plugin, p);
        if (g == null) {
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.NOT_IN_GAME, p);
            return;
        }
        if (g.isRunning()) {
            g.removePlayer(p, false);
            if (plugin.getConfig().getBoolean("enable_effects")) {
                p.playSound(p.getLocation(), Sound.AMBIENCE_THUNDER, 1, 1);
            }
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_LEFT, p);
            plugin.getMessageHandler().sendInfoMsg(SpleefMessage.PLAYER_LEFT_GAME,
                    new ArrayList<Player>(g.getPlayers()),
                    p.getName()
            );
        } else {
            g.removePlayer(p, false);
            plugin.getMessageHandler().sendSuccessMsg(SpleefMessage.ARENA_LEFT, p);
        }
        plugin.tryUpdateArenaSignWalls();
    }

    /**
     * Scans the games in list order and returns the first one that holds the player; returns null
     * for a null player or when no game has them.
     */
    public static RunningGame getPlayerGame(BCSpleefPlugin plugin, Player p) {
        if (p != null) {
            for (RunningGame g : plugin.getGames()) {
                if (g.hasPlayer(p)) {
                    return g;
                }
            }
        }
        return null;
    }
}
