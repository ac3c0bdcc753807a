// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * A player joined the server.
 */
public class PlayerJoinEvent extends PlayerEvent {
  private final String joinMessage;

  public PlayerJoinEvent(Player player, String joinMessage) {
    super(player);
    this.joinMessage = joinMessage;
  }

  public String getJoinMessage() {
    return joinMessage;
  }
}
