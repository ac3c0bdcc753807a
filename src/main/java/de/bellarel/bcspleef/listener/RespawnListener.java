/*
 * Keeps a respawn location, inventory and armor per player UUID, filled by other code through the
 * getters (SpleefListener does so on death), and uses them once on that player's next respawn. The
 * entries are then dropped, so later respawns follow normal rules.
 */
package de.bellarel.bcspleef.listener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class RespawnListener implements Listener {
    private final HashMap<UUID, Location> locations = new HashMap<>();
    private final HashMap<UUID, ItemStack[]> inventories = new HashMap<>();
    private final HashMap<UUID, ItemStack[]> armors = new HashMap<>();

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        try {
            // Only the location map is checked as the marker. The inventory and armor entries are
            // expected to have been stored together with it.
            if (locations.containsKey(e.getPlayer().getUniqueId())) {
                e.setRespawnLocation(locations.get(e.getPlayer().getUniqueId()));
                e.getPlayer().getInventory().setArmorContents(armors.get(e.getPlayer().getUniqueId()));
                e.getPlayer().getInventory().setContents(inventories.get(e.getPlayer().getUniqueId()));
                // Removing all three entries makes the restore one-shot per death.
                locations.remove(e.getPlayer().getUniqueId());
                inventories.remove(e.getPlayer().getUniqueId());
                armors.remove(e.getPlayer().getUniqueId());
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Returns the field itself rather than a copy, so puts made by callers are what
     * onPlayerRespawn reads.
     */
    public Map<UUID, Location> getLocations() {
        return locations;
    }
    public Map<UUID, ItemStack[]> getInventories() {
        return inventories;
    }
    public Map<UUID, ItemStack[]> getArmors() {
        return armors;
    }
}
