// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * A player leaves the server.
 */
public class PlayerQuitEvent extends PlayerEvent {
  private final String quitMessage;

  public PlayerQuitEvent(Player player, String quitMessage) {
    super(player);
    this.quitMessage = quitMessage;
  }

  public String getQuitMessage() {
    return quitMessage;
  }
}
