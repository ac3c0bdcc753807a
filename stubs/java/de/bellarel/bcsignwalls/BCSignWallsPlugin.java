// Stand-in for the sign-wall plugin bcsignwalls (de.bellarel.bcsignwalls), written for this project's calls.
package de.bellarel.bcsignwalls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plugin bcsignwalls: other plugins register wall types with a controller that draws them;
 * /signwall pluginload &lt;name&gt; &lt;wall&gt; [startId] places a wall of such a type: a row of
 * {@value #WALL_SIZE} signs, one block further along z than the player and one block up, from the
 * player's x on. Walls are kept while the server runs.
 */
public class BCSignWallsPlugin extends JavaPlugin {

  private static final int WALL_SIZE = 4;

  private final Map<String, SignWallController> controllers = new HashMap<>();
  private final Map<String, List<SignWall>> walls = new HashMap<>();

  /**
   * Registers the wall type {@code wall} of the plugin {@code name}.
   */
  public void registerWallType(String name, String wall, SignWallController controller) {
    controllers.put(name + " " + wall, controller);
    walls.put(name + " " + wall, new ArrayList<>());
  }

  /**
   * @return the placed walls of a registered type
   */
  public List<SignWall> getWalls(String name, String wall) {
    return walls.get(name + " " + wall);
  }

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (!(sender instanceof Player) || args.length < 3 || args.length > 4 || !args[0].equals("pluginload")) {
      return false;
    }
    String type = args[1] + " " + args[2];
    if (!controllers.containsKey(type)) {
      sender.sendMessage("Unknown wall type " + type + ".");
      return true;
    }
    int startId;
    try {
      startId = args.length == 4 ? Integer.parseInt(args[3]) : 0;
    } catch (NumberFormatException e) {
      return false;
    }
    Location base = ((Player) sender).getLocation().getBlock().getLocation().add(0, 1, 1);
    List<Location> signs = new ArrayList<>();
    for (int i = 0; i < WALL_SIZE; i++) {
      Location l = base.clone().add(i, 0, 0);
      l.getBlock().setType(Material.WALL_SIGN);
      signs.add(l);
    }
    SignWall wall = new SignWall(signs, startId);
    walls.get(type).add(wall);
    controllers.get(type).drawWall(wall);
    sender.sendMessage("Sign wall " + type + " placed.");
    return true;
  }
}
