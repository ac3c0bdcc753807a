// Stand-in for the bcCore library (de.bellarel.bccore), written for this project's calls.
package de.bellarel.bccore.utils;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Counts down once a second: onAllSeconds each second, onInfoSecond at the seconds worth
 * announcing (every tenth and the last five), and onFinish at zero, where the subclass cancels
 * the task.
 */
public abstract class BCCountDownTask extends BukkitRunnable {

  private final Plugin plugin;
  private int seconds;

  public BCCountDownTask(Plugin plugin, int seconds) {
    this.plugin = plugin;
    this.seconds = seconds;
  }

  /** Starts counting at once, then every 20 ticks. */
  public void startCountdown() {
    runTaskTimer(plugin, 0, 20);
  }

  /** Sets the seconds left. */
  public void setSeconds(int seconds) {
    this.seconds = seconds;
  }

  @Override
  public void run() {
    if (seconds <= 0) {
      onFinish();
      return;
    }
    onAllSeconds(seconds);
    if (seconds <= 5 || seconds % 10 == 0) {
      onInfoSecond(seconds);
    }
    seconds--;
  }

  public abstract void onAllSeconds(int seconds);

  public abstract void onInfoSecond(int seconds);

  public abstract void onFinish();
}
