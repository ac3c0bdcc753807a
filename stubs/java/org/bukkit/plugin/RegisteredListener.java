// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * One @EventHandler method of a listener.
 */
public class RegisteredListener {
  private final Listener listener;
  private final Plugin plugin;
  private final Method method;
  private final EventPriority priority;
  private final boolean ignoreCancelled;

  public RegisteredListener(Listener listener, Plugin plugin, Method method, EventPriority priority, boolean ignoreCancelled) {
    this.listener = listener;
    this.plugin = plugin;
    this.method = method;
    this.priority = priority;
    this.ignoreCancelled = ignoreCancelled;
  }

  public Listener getListener() {
    return listener;
  }

  public Plugin getPlugin() {
    return plugin;
  }

  public EventPriority getPriority() {
    return priority;
  }

  /** Calls the method if it takes this kind of event; what it throws is logged. */
  public void callEvent(Event event) {
    if (!method.getParameterTypes()[0].isInstance(event)
            || (ignoreCancelled && event instanceof Cancellable c && c.isCancelled())) {
      return;
    }
    try {
      method.invoke(listener, event);
    } catch (InvocationTargetException e) {
      plugin.getServer().getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to "
              + plugin.getName(), e.getCause());
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
