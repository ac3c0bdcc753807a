// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

/**
 * A player died.
 */
public class PlayerDeathEvent extends EntityEvent {
  private final String deathMessage;

  public PlayerDeathEvent(Player player, String deathMessage) {
    super(player);
    this.deathMessage = deathMessage;
  }

  @Override
  public Player getEntity() {
    return (Player) entity;
  }

  public String getDeathMessage() {
    return deathMessage;
  }
}
