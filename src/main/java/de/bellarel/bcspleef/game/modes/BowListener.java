package de.bellarel.bcspleef.game.modes;

import org.bukkit.entity.Arrow;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;

/**
 * Breaks the layer block that an arrow shot by a player of a running bowspleef game hits.
 */
public class BowListener implements Listener {
    private final BowGame game;
    
    public BowListener(BowGame game) {
        this.game = game;
    }
    
    @EventHandler
    public void onProjectileHit(ProjectileHitEvent e) {
        if (e.getEntity() instanceof Arrow) {
            SpleggListener.breakHitBlock(game, e);
        }
    }
}
