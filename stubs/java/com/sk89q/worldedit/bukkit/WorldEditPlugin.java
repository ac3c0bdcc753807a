// Stand-in for WorldEdit's Bukkit plugin (com.sk89q.worldedit.bukkit), written for this project's calls.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.bukkit.selections.CuboidSelection;
import com.sk89q.worldedit.bukkit.selections.Selection;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin WorldEdit: players mark two corners with //pos1 and //pos2 (at their position or at
 * x,y,z), which make their cuboid selection.
 */
public class WorldEditPlugin extends JavaPlugin {

  private final Map<UUID, Location[]> positions = new HashMap<>();

  /**
   * @return the player's cuboid selection, or null until both corners are set in one world
   */
  public Selection getSelection(Player player) {
    Location[] pos = positions.get(player.getUniqueId());
    if (pos == null || pos[0] == null || pos[1] == null || pos[0].getWorld() != pos[1].getWorld()) {
      return null;
    }
    return new CuboidSelection(pos[0].getWorld(), pos[0], pos[1]);
  }

  /**
   * Handles /pos1 and /pos2 (typed as //pos1 and //pos2), optionally with x,y,z.
   */
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (!(sender instanceof Player)) {
      return false;
    }
    Player p = (Player) sender;
    Location l = p.getLocation().getBlock().getLocation();
    if (args.length == 1) {
      String[] xyz = args[0].split(",");
      if (xyz.length != 3) {
        return false;
      }
      try {
        l = new Location(p.getWorld(), Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
      } catch (NumberFormatException e) {
        return false;
      }
    }
    int i = command.getName().equals("/pos1") ? 0 : 1;
    positions.computeIfAbsent(p.getUniqueId(), k -> new Location[2])[i] = l;
    p.sendMessage((i == 0 ? "First" : "Second") + " position set to (" + l.getBlockX() + ", " + l.getBlockY() + ", " + l.getBlockZ() + ").");
    return true;
  }
}
