// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * A scheduled task: on the tick thread (sync) or on a pool thread (async).
 */
public class BukkitTask {
  private final int id;
  private final Plugin owner;
  final Runnable task;
  final long period;
  long nextRun;
  volatile boolean cancelled;

  BukkitTask(int id, Plugin owner, Runnable task, long nextRun, long period) {
    this.id = id;
    this.owner = owner;
    this.task = task;
    this.nextRun = nextRun;
    this.period = period;
  }

  public int getTaskId() {
    return id;
  }

  public Plugin getOwner() {
    return owner;
  }

  /** The task runs no more (a running async task finishes). */
  public void cancel() {
    cancelled = true;
  }
}
