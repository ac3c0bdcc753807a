// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.List;

/**
 * Services (such as an economy) that plugins provide to each other.
 */
public class ServicesManager {
  private final List<RegisteredServiceProvider<?>> providers = new ArrayList<>();

  public synchronized <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
    providers.add(new RegisteredServiceProvider<>(service, provider, priority, plugin));
  }

  /** The provider of the highest priority (the first registered among equals), or null. */
  @SuppressWarnings("unchecked")
  public synchronized <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
    RegisteredServiceProvider<T> best = null;
    for (RegisteredServiceProvider<?> r : providers) {
      if (r.getService() == service && (best == null || r.getPriority().compareTo(best.getPriority()) > 0)) {
        best = (RegisteredServiceProvider<T>) r;
      }
    }
    return best;
  }

  public <T> T load(Class<T> service) {
    RegisteredServiceProvider<T> r = getRegistration(service);
    return r == null ? null : r.getProvider();
  }

  public synchronized void unregisterAll(Plugin plugin) {
    providers.removeIf(r -> r.getPlugin() == plugin);
  }
}
