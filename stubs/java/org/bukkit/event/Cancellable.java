// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.event;

/**
 * An event whose outcome a listener can cancel.
 */
public interface Cancellable {
  boolean isCancelled();

  void setCancelled(boolean cancel);
}
