/*
 * Bow spleef mode: runs the classic flow from ClassicGame but gives each joining player an
 * enchanted bow and one arrow. It also registers its own BowListener for the game's lifetime. The
 * constructor turns off the anti-camp logic and registers the listener, and stopping unregisters
 * it before the classic stop runs. Hand breaks of spleef blocks are refused, and a leaving
 * player's inventory is cleared.
 */
package de.bellarel.bcspleef.game.modes;

import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.stats.SpleefAchievement;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class BowGame extends ClassicGame {
    private final BowListener listener;
    
    public BowGame(Arena arena, BCSpleefPlugin plugin) {
        super(arena, plugin);
        // The anti-camp task is still built by ClassicGame and scheduled in onGameStart; only its
        // camping logic is switched off, before it is ever scheduled.
        this.antiCampTask.disableAnticampLogic();
        this.listener = new BowListener(this);
        plugin.getServer().getPluginManager().registerEvents(listener, plugin);
    }
    
    @Override
    public void onGameStop() {
        // The listener is unregistered first, so it handles no events for a stopping game;
        // ClassicGame then cancels the anti-camp task if the game was running.
        HandlerList.unregisterAll(listener);
        super.onGameStop();
    }
    
    @Override
    public boolean onSpleefBlockDestroy(Player p, Block b, int layer) {
        // The block is left as it is and false is returned, unlike ClassicGame, which sets it to
        // air and returns true.
        return false;
    }
    
    @Override
    public void onPlayerLeave(Player p) {
        p.getInventory().clear();
        super.onPlayerLeave(p);
    }
    
    @Override
    public void onPlayerAddDone(Player p) {
        ItemStack is = new ItemStack(Material.BOW);
        // Infinity lets the single arrow in slot 1 be fired again and again; unbreaking 3 slows
        // the bow's wear.
        is.addEnchantment(Enchantment.ARROW_INFINITE, 1);
        is.addEnchantment(Enchantment.DURABILITY, 3);
        p.getInventory().setItem(0, is);
        p.getInventory().setItem(1, new ItemStack(Material.ARROW));
        p.updateInventory();
        super.onPlayerAddDone(p);
    }
    
    @Override
    protected SpleefAchievement getWinAchievement() {
        return SpleefAchievement.WIN_BOWSPLEEF;
    }
    
    @Override
    protected SpleefAchievement getWinMasterAchievement() {
        return SpleefAchievement.WIN_BOWSPLEEF_MASTER;
    }
    
    @Override
    public String getMode() {
        return "bowspleef";
    }
}
