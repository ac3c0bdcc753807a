/*
 * Power spleef: classic rules plus lasting jump boost II and speed I, and each block break may
 * also clear some of its eight neighbours in the same layer. The potions are given at join and
 * refreshed every 100 ticks by a task that the constructor starts, so it runs before the game
 * begins. The task is cancelled on stop, and the effects are removed when a player leaves.
 * Neighbour breaks in the lowest layer are credited to the breaker, the same way as in
 * ClassicGame.
 */
package de.bellarel.bcspleef.game.modes;

import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.arena.ArenaLayer;
import de.bellarel.bcspleef.stats.SpleefAchievement;

import java.util.Collections;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class PowerGame extends ClassicGame {

    private final BukkitRunnable potionTask = new BukkitRunnable() {
        @Override
        public void run() {
            for (Player p : players) {
                // A duration of Integer.MAX_VALUE keeps the effect going; the force flag is the
                // running state, so before the start an existing effect is not replaced.
                p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 1), running);
                p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0), running);
            }
        }
    };

    public PowerGame(Arena arena, BCSpleefPlugin plugin) {
        super(arena, plugin);
        // Started at construction, so players waiting in the lobby get the effects too, every 100
        // ticks (5 seconds).
        potionTask.runTaskTimer(plugin, 0, 100);
    }

    @Override
    public boolean onSpleefBlockDestroy(Player p, Block b, int layer) {
        b.setType(Material.AIR);
        if (b.getY() == Collections.min(arena.getContent().keySet())) {
            blockDestroyers.put(b.getLocation().getBlockX() + " " + b.getLocation().getBlockZ(), p);
        }
        // Each of the 8 neighbours in this layer's mask is cleared with a chance of about 30%
        // (random > 0.7); the centre is skipped because it is already air.
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                Location l = new Location(b.getWorld(), b.getX() + i, b.getY(), b.getZ() + j);
                if ((i != 0 || j != 0) && arena.getContent().get(layer).getMask().contains(l) && Math.random() > 0.7) {
                    l.getBlock().setType(Material.AIR);
                    // Neighbours are credited only in the lowest layer, under the same "x z" key
                    // that ClassicGame uses.
                    if (b.getY() == Collections.min(arena.getContent().keySet())) {
                        blockDestroyers.put(l.getBlockX() + " " + l.getBlockZ(), p);
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected SpleefAchievement getWinAchievement() {
        return SpleefAchievement.WIN_POWERSPLEEF;
    }

    @Override
    protected SpleefAchievement getWinMasterAchievement() {
        return SpleefAchievement.WIN_POWERSPLEEF_MASTER;
    }

    @Override
    public void onPlayerAddDone(Player p) {
        super.onPlayerAddDone(p);
        p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 1), running);
        p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0), running);
    }

    @Override
    public void onGameStop() {
        // The refresh task is cancelled before the classic stop, so no more effects are applied.
        potionTask.cancel();
        super.onGameStop();
    }

    @Override
    public void onPlayerLeave(Player p) {
        super.onPlayerLeave(p);
        p.removePotionEffect(PotionEffectType.JUMP);
        p.removePotionEffect(PotionEffectType.SPEED);
    }

    @Override
    public String getMode() {
        return "powerspleef";
    }
}
