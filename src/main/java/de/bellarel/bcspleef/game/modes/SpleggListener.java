package de.bellarel.bcspleef.game.modes;

import de.bellarel.bcspleef.arena.ArenaLayer;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.util.BlockIterator;

/**
 * Breaks the layer block that an egg thrown by a player of a running splegg game hits.
 */
public class SpleggListener implements Listener {
    private final SpleggGame game;
    
    public SpleggListener(SpleggGame game) {
        this.game = game;
    }
    
    @EventHandler
    public void onProjectileHit(ProjectileHitEvent e) {
        if (e.getEntity() instanceof Egg) {
            breakHitBlock(game, e);
        }
    }
    
    /**
     * Breaks the hit block when it lies in a layer's mask and the shooter plays the running game,
     * and credits the shooter on the lowest layer, as ClassicGame does for hits. Bukkit 1.8 does
     * not tell the hit block: it is the first non-air block on the projectile's way on.
     */
    static void breakHitBlock(ClassicGame game, ProjectileHitEvent e) {
        Projectile pr = e.getEntity();
        BlockIterator it = new BlockIterator(pr.getWorld(), pr.getLocation().toVector(), pr.getVelocity().normalize(), 0, 3);
        Block b = it.next();
        while (b.getType() == Material.AIR && it.hasNext()) {
            b = it.next();
        }
        if (b.getType() == Material.AIR || !game.isRunning() || !(e.getEntity().getShooter() instanceof Player)
                || !game.hasPlayer((Player) e.getEntity().getShooter())) {
            return;
        }
        for (ArenaLayer al : game.getArena().getContent().values()) {
            if (al.getMask().contains(b.getLocation())) {
                b.setType(Material.AIR);
                if (b.getY() == Collections.min(game.getArena().getContent().keySet())) {
                    game.blockDestroyers.put(b.getX() + " " + b.getZ(), (Player) e.getEntity().getShooter());
                }
                return;
            }
        }
    }
}
