// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event;

/**
 * A class whose @EventHandler methods receive events.
 */
public interface Listener {
}
