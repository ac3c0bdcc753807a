/*
 * Timed spleef mode reported as "timespleef". It extends RunningGame directly rather than
 * ClassicGame, so it has none of the classic column tracking, anti-camp task, spawn search or
 * placement logic.
 */
package de.bellarel.bcspleef.game.modes;

import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.game.RunningGame;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class TimeGame extends RunningGame {
    
    /**
     * Only passes the arena and plugin on to RunningGame; no task or listener is created here.
     */
    public TimeGame(Arena arena, BCSpleefPlugin plugin) {
        super(arena, plugin);
    }
    
    @Override
    public boolean onSpleefBlockDestroy(Player p, Block b, int layer) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void onPlayerFallout(Player p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void onPlayerLeave(Player p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void onPlayerAdd(Player p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void onPlayerAddDone(Player p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void onGameStart() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void onGameStop() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public void onPlayerLeft(Player p) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public String getMode() {
        return "timespleef";
    }
    
}
