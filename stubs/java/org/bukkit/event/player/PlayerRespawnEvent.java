// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * A dead player respawns; a listener may choose where.
 */
public class PlayerRespawnEvent extends PlayerEvent {
  private Location respawnLocation;

  public PlayerRespawnEvent(Player player, Location respawnLocation) {
    super(player);
    this.respawnLocation = respawnLocation;
  }

  public Location getRespawnLocation() {
    return respawnLocation;
  }

  public void setRespawnLocation(Location respawnLocation) {
    this.respawnLocation = respawnLocation;
  }
}
