/*
 * Fills the spleef lobby walls with arena status. updateArenaWalls fetches every wall registered
 * as spleef/lobbywall and hands each one to drawWall. drawWall walks the arenas from the wall's
 * start id on and gives each sign one arena. Its state line comes from getState and is turned into
 * message text by text.
 */
package de.bellarel.bcspleef.signwalls;

import de.bellarel.bcsignwalls.BCSignWallsPlugin;
import de.bellarel.bcsignwalls.SignWall;
import de.bellarel.bcsignwalls.SignWallController;
import de.bellarel.bcspleef.BCSpleefPlugin;
import de.bellarel.bcspleef.SpleefMessage;
import de.bellarel.bcspleef.arena.Arena;
import de.bellarel.bcspleef.game.RunningGame;

import java.util.Iterator;

/**
 * Draws the lobby walls: sign i shows the i-th arena from the wall's start id on (JOIN, name,
 * state, players/MAX_PLAYER); a sign with no arena left is blank.
 */
public class LobbyWallController implements SignWallController {

  private final BCSpleefPlugin plugin;
  private final BCSignWallsPlugin signWalls;

  public LobbyWallController(BCSpleefPlugin plugin, BCSignWallsPlugin signWalls) {
    this.plugin = plugin;
    this.signWalls = signWalls;
  }

  /**
   * Redraws every lobby wall.
   */
  public void updateArenaWalls() {
    // The type and name must match what SignWallManager registers, or no wall is found.
    for (SignWall wall : signWalls.getWalls("spleef", "lobbywall")) {
      drawWall(wall);
    }
  }

  @Override
  public void drawWall(SignWall wall) {
    // the arenas are sorted by id
    Iterator<Arena> arenas = plugin.getArenas().values().stream().filter(a -> a.getId() >= wall.getStartId()).iterator();
    // Each sign uses at most one arena. Signs beyond the last arena are blanked, which overwrites
    // whatever an earlier draw wrote on them.
    for (int i = 0; i < wall.getSigns().size(); i++) {
      if (arenas.hasNext()) {
        Arena a = arenas.next();
        RunningGame g = a.getArenaGame();
        // With no game the count is 0. For a game of 3 in an arena whose MAX_PLAYER flag is 8, the
        // sign shows 3/8.
        wall.setSign(i, text(SpleefMessage.JOIN), a.getName(), text(getState(a)),
                (g == null ? 0 : g.getPlayers().size()) + "/" + a.getFlags().get(Arena.FLAG.MAX_PLAYER));
      } else {
        wall.setSign(i, "", "", "", "");
      }
    }
  }

  /**
   * Checks run in priority order. A disabled arena is DISABLED whatever its game does. A missing
   * or empty game is EMPTY even if it counts as running. RUNNING wins over STARTING, and anything
   * else is WAITING.
   */
  private SpleefMessage getState(Arena a) {
    RunningGame g = a.getArenaGame();
    if (!a.isEnabled()) {
      return SpleefMessage.DISABLED;
    } else if (g == null || g.getPlayers().isEmpty()) {
      return SpleefMessage.EMPTY;
    } else if (g.isRunning()) {
      return SpleefMessage.RUNNING;
    } else if (g.isStarting()) {
      return SpleefMessage.STARTING;
    }
    return SpleefMessage.WAITING;
  }

  private String text(SpleefMessage msg) {
    return plugin.getMessageHandler().getTextValue(msg);
  }
}
