// Stand-in for the Bukkit API (org.bukkit), written for this project's calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

/**
 * Runs sync tasks on the server tick (a delay of 0 or 1 means the next tick, a period of 0 every
 * tick) and async tasks on a thread pool.
 */
public class BukkitScheduler {
  private final List<BukkitTask> pending = new ArrayList<>();
  private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
    Thread t = new Thread(r, "Scheduler async");
    t.setDaemon(true);
    return t;
  });
  private final AtomicInteger ids = new AtomicInteger();
  private int asyncRunning;
  private long currentTick;

  public BukkitTask runTask(Plugin plugin, Runnable task) {
    return runTaskLater(plugin, task, 0);
  }

  public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
    return sync(plugin, task, delay, -1);
  }

  public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
    // A period of zero or less is raised to 1 here, so the task repeats every tick; Bukkit also
    // turns 0 into 1 but runs a task with a negative period only once.
    return sync(plugin, task, delay, Math.max(1, period));
  }

  public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
    return runTaskLater(plugin, task, delay).getTaskId();
  }

  public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
    return runTask(plugin, task).getTaskId();
  }

  /** Starts the task on a pool thread now. */
  public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
    BukkitTask t = new BukkitTask(ids.incrementAndGet(), plugin, task, 0, -1);
    synchronized (this) {
      asyncRunning++;
    }
    pool.execute(() -> {
      try {
        if (!t.cancelled) {
          t.task.run();
        }
      } catch (Throwable e) {
        log(t, e);
      } finally {
        synchronized (this) {
          asyncRunning--;
          notifyAll();
        }
      }
    });
    return t;
  }

  public synchronized void cancelTasks(Plugin plugin) {
    // Only sync tasks sit in pending, so this stub leaves the plugin's async tasks uncancelled,
    // unlike Bukkit, which cancels every task the plugin owns.
    pending.removeIf(t -> {
      if (t.getOwner() == plugin) {
        t.cancel();
      }
      return t.cancelled;
    });
  }

  /** Stand-in: one server tick; runs the sync tasks due, in order. */
  public void tick() {
    List<BukkitTask> due = new ArrayList<>();
    synchronized (this) {
      currentTick++;
      for (BukkitTask t : pending) {
        if (t.nextRun <= currentTick) {
          due.add(t);
        }
      }
      due.sort(Comparator.comparingLong((BukkitTask t) -> t.nextRun).thenComparingInt(BukkitTask::getTaskId));
    }
    for (BukkitTask t : due) {
      if (t.cancelled) {
        continue;
      }
      try {
        t.task.run();
      } catch (Throwable e) {
        log(t, e);
      }
      synchronized (this) {
        if (t.period > 0 && !t.cancelled) {
          t.nextRun = currentTick + t.period;
        } else {
          pending.remove(t);
        }
      }
    }
    synchronized (this) {
      pending.removeIf(t -> t.cancelled);
    }
  }

  /** Stand-in: waits until no async task is running. */
  public synchronized void awaitAsync() {
    while (asyncRunning > 0) {
      try {
        wait();
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }

  private synchronized BukkitTask sync(Plugin plugin, Runnable task, long delay, long period) {
    BukkitTask t = new BukkitTask(ids.incrementAndGet(), plugin, task, currentTick + Math.max(0, delay), period);
    pending.add(t);
    return t;
  }

  private static void log(BukkitTask t, Throwable e) {
    Logger.getLogger("Minecraft").log(Level.WARNING, "Task #" + t.getTaskId() + " for " + t.getOwner().getName()
            + " generated an exception", e);
  }
}
