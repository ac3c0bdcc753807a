// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The server's state as plugins see it: worlds, online and known players, operators, commands,
 * plugins, scheduler, services and scoreboards. Messages are printed to one stream.
 */
public class Server {
  protected final PrintStream out;
  protected final List<World> worlds = new ArrayList<>();
  protected final List<Player> players = new CopyOnWriteArrayList<>();
  /** Known players: UUID to name. */
  protected final Map<UUID, String> users = new ConcurrentHashMap<>();
  protected final Set<UUID> ops = ConcurrentHashMap.newKeySet();
  /** Commands by lower-case name and alias. */
  protected final Map<String, PluginCommand> commands = new ConcurrentHashMap<>();
  private final PluginManager pluginManager = new PluginManager(this);
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final ServicesManager servicesManager = new ServicesManager();
  private final ScoreboardManager scoreboardManager = new ScoreboardManager();
  private final ConsoleCommandSender console = new ConsoleCommandSender(this);

  public Server(PrintStream out) {
    this.out = out;
  }

  /** Stand-in: prints what a receiver is sent, as "[receiver] text", colour codes stripped. */
  public void print(String receiver, String message) {
    out.println("[" + receiver + "] " + ChatColor.stripColor(message));
  }

  public Logger getLogger() {
    return Logger.getLogger("Minecraft");
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public ServicesManager getServicesManager() {
    return servicesManager;
  }

  public ScoreboardManager getScoreboardManager() {
    return scoreboardManager;
  }

  public ConsoleCommandSender getConsoleSender() {
    return console;
  }

  public List<World> getWorlds() {
    return worlds;
  }

  public World getWorld(String name) {
    for (World w : worlds) {
      if (w.getName().equalsIgnoreCase(name)) {
        return w;
      }
    }
    return null;
  }

  /** The online player of that name, else the one whose name starts with it most closely. */
  public Player getPlayer(String name) {
    Player found = getPlayerExact(name);
    for (Player p : players) {
      if (found == null && p.getName().toLowerCase().startsWith(name.toLowerCase())) {
        found = p;
      } else if (found != null && p.getName().toLowerCase().startsWith(name.toLowerCase())
              && p.getName().length() < found.getName().length()) {
        found = p;
      }
    }
    return found;
  }

  public Player getPlayerExact(String name) {
    for (Player p : players) {
      if (p.getName().equalsIgnoreCase(name)) {
        return p;
      }
    }
    return null;
  }

  public Player getPlayer(UUID id) {
    for (Player p : players) {
      if (p.getUniqueId().equals(id)) {
        return p;
      }
    }
    return null;
  }

  /** The online player, else a known or unknown (nameless) offline player. */
  public OfflinePlayer getOfflinePlayer(UUID id) {
    Player p = getPlayer(id);
    return p != null ? p : new Offline(id);
  }

  /** The online player, else the offline player of that name (a new name gets a new UUID). */
  public OfflinePlayer getOfflinePlayer(String name) {
    Player p = getPlayerExact(name);
    return p != null ? p : new Offline(uuidOf(name));
  }

  /** The UUID of a known name (any case), or a new one that is kept for the name from now on. */
  protected synchronized UUID uuidOf(String name) {
    for (Map.Entry<UUID, String> e : users.entrySet()) {
      if (e.getValue().equalsIgnoreCase(name)) {
        return e.getKey();
      }
    }
    UUID id = UUID.randomUUID();
    users.put(id, name);
    return id;
  }

  /** Stand-in: whether the player of this UUID is an operator. */
  public boolean isOp(UUID id) {
    return ops.contains(id);
  }

  /** Stand-in: makes the player of this UUID an operator or not. */
  public void setOp(UUID id, boolean value) {
    if (value) {
      ops.add(id);
    } else {
      ops.remove(id);
    }
  }

  /** Sends the message to every online player and the console; returns the number of players. */
  public int broadcastMessage(String message) {
    for (Player p : players) {
      p.sendMessage(message);
    }
    console.sendMessage(message);
    return players.size();
  }

  public PluginCommand getPluginCommand(String name) {
    return commands.get(name.toLowerCase());
  }

  /**
   * Runs a command line (without "/") as the sender. An unknown command is answered as such;
   * an error in the command is logged and the sender told.
   */
  public boolean dispatchCommand(CommandSender sender, String commandLine) {
    String[] parts = commandLine.split(" ");
    PluginCommand c = getPluginCommand(parts[0]);
    if (c == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
      return false;
    }
    try {
      c.execute(sender, parts[0], java.util.Arrays.copyOfRange(parts, 1, parts.length));
    } catch (Throwable t) {
      getLogger().log(Level.SEVERE, "Unhandled exception executing command '" + parts[0] + "' in plugin " + c.getPlugin().getName(), t);
      sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
    }
    return true;
  }

  /** A known player who is not online, by UUID. */
  private class Offline implements OfflinePlayer {
    private final UUID id;

    Offline(UUID id) {
      this.id = id;
    }

    @Override
    public String getName() {
      return users.get(id);
    }

    @Override
    public UUID getUniqueId() {
      return id;
    }

    @Override
    public boolean isOnline() {
      return getPlayer() != null;
    }

    @Override
    public Player getPlayer() {
      return Server.this.getPlayer(id);
    }

    @Override
    public boolean isOp() {
      return Server.this.isOp(id);
    }

    @Override
    public void setOp(boolean value) {
      Server.this.setOp(id, value);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof OfflinePlayer op && Objects.equals(id, op.getUniqueId());
    }

    @Override
    public int hashCode() {
      return id.hashCode();
    }

    @Override
    public String toString() {
      return "OfflinePlayer{name=" + getName() + "}";
    }
  }
}
