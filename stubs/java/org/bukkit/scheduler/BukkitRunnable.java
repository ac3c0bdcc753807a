// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * A Runnable that schedules itself, once.
 */
public abstract class BukkitRunnable implements Runnable {
  private BukkitTask task;

  /** Cancels the scheduled task; throws if it was never scheduled. */
  public synchronized void cancel() throws IllegalStateException {
    getTask().cancel();
  }

  public synchronized BukkitTask runTask(Plugin plugin) {
    checkState();
    return task = plugin.getServer().getScheduler().runTask(plugin, this);
  }

  public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
    checkState();
    return task = plugin.getServer().getScheduler().runTaskLater(plugin, this, delay);
  }

  public synchronized BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
    checkState();
    return task = plugin.getServer().getScheduler().runTaskTimer(plugin, this, delay, period);
  }

  /**
   * Unlike Bukkit's BukkitRunnable, which also offers delayed and repeating asynchronous
   * scheduling, this stub has only this immediate asynchronous form.
   */
  public synchronized BukkitTask runTaskAsynchronously(Plugin plugin) {
    checkState();
    return task = plugin.getServer().getScheduler().runTaskAsynchronously(plugin, this);
  }

  public synchronized int getTaskId() throws IllegalStateException {
    return getTask().getTaskId();
  }

  private BukkitTask getTask() {
    if (task == null) {
      throw new IllegalStateException("Not scheduled yet");
    }
    return task;
  }

  private void checkState() {
    if (task != null) {
      throw new IllegalStateException("Already scheduled as " + task.getTaskId());
    }
  }
}
