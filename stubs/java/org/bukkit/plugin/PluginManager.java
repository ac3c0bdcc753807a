// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The loaded plugins, their listeners and their permissions.
 */
public class PluginManager {
  private final Server server;
  private final List<Plugin> plugins = new CopyOnWriteArrayList<>();
  private final Map<String, Permission> permissions = new ConcurrentHashMap<>();

  public PluginManager(Server server) {
    this.server = server;
  }

  /**
   * Stand-in: creates the description's main class (same class loader) and gives it its
   * description, data folder and this server.
   */
  public Plugin loadPlugin(PluginDescriptionFile description, File dataFolder) throws ReflectiveOperationException {
    JavaPlugin p = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
    p.init(server, description, dataFolder);
    plugins.add(p);
    return p;
  }

  /** A loaded plugin by name, or null. */
  public Plugin getPlugin(String name) {
    for (Plugin p : plugins) {
      if (p.getName().equals(name)) {
        return p;
      }
    }
    return null;
  }

  /** Calls onEnable; what it throws is logged. */
  public void enablePlugin(Plugin plugin) {
    if (!plugin.isEnabled()) {
      server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
      try {
        ((JavaPlugin) plugin).setEnabled(true);
      } catch (Throwable t) {
        server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName() + " (Is it up to date?)", t);
      }
    }
  }

  /** Calls onDisable and drops the plugin's tasks, services and listeners. */
  public void disablePlugin(Plugin plugin) {
    if (plugin.isEnabled()) {
      server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getName());
      try {
        ((JavaPlugin) plugin).setEnabled(false);
      } catch (Throwable t) {
        server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName() + " (Is it up to date?)", t);
      }
      server.getScheduler().cancelTasks(plugin);
      server.getServicesManager().unregisterAll(plugin);
      HandlerList.unregisterAll(plugin);
    }
  }

  /** Registers every @EventHandler method (one event parameter) of the listener. */
  public void registerEvents(Listener listener, Plugin plugin) {
    Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
    methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
    for (Method m : methods) {
      EventHandler eh = m.getAnnotation(EventHandler.class);
      if (eh != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0]) && !m.isBridge()) {
        m.setAccessible(true);
        HandlerList.register(new RegisteredListener(listener, plugin, m, eh.priority(), eh.ignoreCancelled()));
      }
    }
  }

  /** Passes the event to every handler that takes it, by priority. */
  public void callEvent(Event event) {
    for (RegisteredListener r : HandlerList.getRegisteredListeners()) {
      if (r.getPlugin().isEnabled()) {
        r.callEvent(event);
      }
    }
  }

  public void addPermission(Permission perm) {
    if (permissions.putIfAbsent(perm.getName().toLowerCase(), perm) != null) {
      throw new IllegalArgumentException("The permission " + perm.getName() + " is already defined!");
    }
  }

  public Permission getPermission(String name) {
    return permissions.get(name.toLowerCase());
  }

  /**
   * Stand-in: whether a sender has a node: the permission's default, else ops have it and others
   * do not.
   */
  public boolean hasPermission(boolean op, String name) {
    Permission p = permissions.get(name.toLowerCase());
    return (p == null ? PermissionDefault.OP : p.getDefault()).getValue(op);
  }
}
