/*
 * Drives a game's start countdown through the hooks of BCCountDownTask. It announces the remaining
 * seconds to the game's players, keeps the arena sign walls current and finally starts the game.
 * Constructing it registers it as the game's start task, which lets the start command change its
 * seconds later.
 */
package de.bellarel.bcspleef.game;

import de.bellarel.bccore.utils.BCCountDownTask;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;

import java.util.ArrayList;

import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CountDownTask extends BCCountDownTask {

    private final BCSpleefPlugin plugin;
    private final RunningGame g;
    private final CommandSender starter;

    public CountDownTask(BCSpleefPlugin plugin, RunningGame g, CommandSender p, int countdown) {
        super(plugin, countdown);
        this.plugin = plugin;
        this.g = g;
        this.g.setStartTask(this);
        this.starter = p;
        plugin.tryUpdateArenaSignWalls();
    }

    @Override
    public void onInfoSecond(int seconds) {
        plugin.getMessageHandler().sendInfoMsg(
                (seconds != 1 ? SpleefMessage.GAME_STARTING_IN : SpleefMessage.GAME_STARTING_IN_ONE),
                new ArrayList<Player>(g.getPlayers()),
                Integer.toString(seconds)
        );
        // The pling at pitch 1 plays only for announced seconds of five or fewer, and only when
        // enable_effects is set.
        if (plugin.getConfig().getBoolean("enable_effects")) {
            if (seconds <= 5) {
                for (int i = 0; i < g.getPlayers().size(); i++) {
                    g.getPlayers().get(i).playSound(g.getPlayers().get(i).getLocation(), Sound.NOTE_PLING, 1, 1);
                }
            }
        }
        // This is checked after the announcement, so a game whose starting flag was cleared
        // elsewhere, for example by stopping it, gets one more message before the task cancels.
        if (!g.isStarting()) {
            cancel();
        }
    }

    @Override
    public void onFinish() {
        try {
            // A starter that is the console, or null, is passed on as null.
            boolean startsuccess = g.startGame(starter instanceof Player ? (Player) starter : null);
            g.setStarting(false);
            if (plugin.getConfig().getBoolean("enable_effects")) {
                for (int i = 0; i < g.getPlayers().size(); i++) {
                    g.getPlayers().get(i).playSound(g.getPlayers().get(i).getLocation(), Sound.NOTE_PLING, 1, 2);
                }
            }
            plugin.tryUpdateArenaSignWalls();
            // The started message is sent only when startGame reports success, but the starting
            // flag is cleared and the signs refreshed either way.
            if (startsuccess) {
                plugin.getMessageHandler().sendInfoMsg(SpleefMessage.GAME_STARTED, new ArrayList<Player>(g.getPlayers()));
            }
            this.cancel();
        } catch (Exception e) {
            e.printStackTrace();
            plugin.getMessageHandler().sendErrorMsg(SpleefMessage.CRITICAL_ERROR_WHEN_STARTING,
                    new ArrayList<Player>(g.getPlayers()));
            g.setStarting(false);
            cancel();
        }
    }

    @Override
    public void onAllSeconds(int seconds) {
        plugin.tryUpdateArenaSignWalls();
    }
}
