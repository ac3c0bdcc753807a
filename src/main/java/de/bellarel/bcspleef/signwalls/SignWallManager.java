package de.bellarel.bcspleef.signwalls;

import de.bellarel.bcsignwalls.BCSignWallsPlugin;
import de.bellarel.bcspleef.BCSpleefPlugin;

/**
 * Connects the plugin to bcsignwalls: registers the wall type lobbywall under the name spleef,
 * placed with /spleef lobbywall [startId].
 */
public class SignWallManager {

  private final LobbyWallController swController;

  public SignWallManager(BCSpleefPlugin plugin) {
    BCSignWallsPlugin signWalls = (BCSignWallsPlugin) plugin.getServer().getPluginManager().getPlugin("bcsignwalls");
    swController = new LobbyWallController(plugin, signWalls);
    signWalls.registerWallType("spleef", "lobbywall", swController);
  }

  public LobbyWallController getSwController() {
    return swController;
  }
}
