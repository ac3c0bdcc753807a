// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

/**
 * An online player. What it is sent is printed as "[name] text"; it has no physics.
 */
public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
  private final Server server;
  private int foodLevel = 20;
  private Scoreboard scoreboard;
  private boolean online = true;

  public Player(Server server, String name, UUID uuid, Location location) {
    super(name, uuid, location);
    this.server = server;
    this.scoreboard = server.getScoreboardManager().getMainScoreboard();
  }

  @Override
  public Server getServer() {
    return server;
  }

  @Override
  public void sendMessage(String message) {
    server.print(getName(), message);
  }

  @Override
  public void sendMessage(String[] messages) {
    for (String m : messages) {
      sendMessage(m);
    }
  }

  @Override
  public boolean isOnline() {
    return online;
  }

  /** Marks this player as gone (the server calls it on quit). */
  public void setOnline(boolean online) {
    this.online = online;
  }

  @Override
  public Player getPlayer() {
    return online ? this : null;
  }

  @Override
  public boolean isOp() {
    return server.isOp(getUniqueId());
  }

  @Override
  public void setOp(boolean value) {
    server.setOp(getUniqueId(), value);
  }

  @Override
  public boolean hasPermission(String name) {
    return server.getPluginManager().hasPermission(isOp(), name);
  }

  public int getFoodLevel() {
    return foodLevel;
  }

  public void setFoodLevel(int foodLevel) {
    this.foodLevel = foodLevel;
  }

  public Scoreboard getScoreboard() {
    return scoreboard;
  }

  public void setScoreboard(Scoreboard scoreboard) {
    this.scoreboard = scoreboard;
  }

  /** Sounds have no effect here. */
  public void playSound(Location location, Sound sound, float volume, float pitch) {
  }

  /** Nothing to resend here. */
  public void updateInventory() {
  }

  /** Equal to an offline player of the same UUID; another Player object is another entity. */
  @Override
  public boolean equals(Object o) {
    return o == this || (o instanceof OfflinePlayer op && !(o instanceof Player) && getUniqueId().equals(op.getUniqueId()));
  }

  @Override
  public int hashCode() {
    return getUniqueId().hashCode();
  }

  @Override
  public String toString() {
    return "Player{name=" + getName() + "}";
  }
}
