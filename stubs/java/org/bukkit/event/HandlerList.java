// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

/**
 * The registered handlers. Here one list serves every event type, ordered by priority.
 */
public class HandlerList {
  private static final List<RegisteredListener> handlers = new CopyOnWriteArrayList<>();

  /** Adds a handler after those of the same or a lower priority. */
  public static synchronized void register(RegisteredListener listener) {
    int i = 0;
    while (i < handlers.size() && handlers.get(i).getPriority().compareTo(listener.getPriority()) <= 0) {
      i++;
    }
    handlers.add(i, listener);
  }

  /** Every handler in calling order. */
  public static List<RegisteredListener> getRegisteredListeners() {
    return handlers;
  }

  public static void unregisterAll(Listener listener) {
    handlers.removeIf(r -> r.getListener() == listener);
  }

  public static void unregisterAll(Plugin plugin) {
    handlers.removeIf(r -> r.getPlugin() == plugin);
  }
}
