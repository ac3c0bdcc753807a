/*
 * Splegg mode: classic flow, but each joining player's hotbar is filled with eggs, and the game
 * registers a SpleggListener for its lifetime. As in bow spleef, the anti-camp logic is turned off
 * in the constructor, and the listener is unregistered before the classic stop. Hand breaks of
 * spleef blocks are refused, and a leaving player's inventory is cleared.
 */
package de.bellarel.bcspleef.game.modes;

import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.stats.SpleefAchievement;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class SpleggGame extends ClassicGame {
    private final SpleggListener listener;
    
    public SpleggGame(Arena arena, BCSpleefPlugin plugin) {
        super(arena, plugin);
        // Only the camping logic is switched off; ClassicGame still schedules and cancels the
        // task.
        this.antiCampTask.disableAnticampLogic();
        this.listener = new SpleggListener(this);
        plugin.getServer().getPluginManager().registerEvents(listener, plugin);
    }
    
    @Override
    public void onGameStop() {
        HandlerList.unregisterAll(listener);
        super.onGameStop();
    }
    
    @Override
    public boolean onSpleefBlockDestroy(Player p, Block b, int layer) {
        // The block is left as it is and false is returned, unlike ClassicGame, which clears the
        // block.
        return false;
    }
    
    @Override
    public void onPlayerLeave(Player p) {
        p.getInventory().clear();
        super.onPlayerLeave(p);
    }
    
    @Override
    public void onPlayerAddDone(Player p) {
        // Slots 0 to 8, the whole hotbar, each get a stack of 16 eggs, 144 in all.
        for (int i = 0; i <= 8; i++) {
            p.getInventory().setItem(i, new ItemStack(Material.EGG, 16));
        }
        p.updateInventory();
        super.onPlayerAddDone(p);
    }
    
    @Override
    protected SpleefAchievement getWinAchievement() {
        return SpleefAchievement.WIN_SPLEGG;
    }
    
    @Override
    protected SpleefAchievement getWinMasterAchievement() {
        return SpleefAchievement.WIN_SPLEGG_MASTER;
    }
    
    @Override
    public String getMode() {
        return "splegg";
    }
}
