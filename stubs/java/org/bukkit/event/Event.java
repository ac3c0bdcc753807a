// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event;

/**
 * Something that happened; listeners get it through PluginManager.callEvent.
 */
public abstract class Event {
  public String getEventName() {
    return getClass().getSimpleName();
  }
}
