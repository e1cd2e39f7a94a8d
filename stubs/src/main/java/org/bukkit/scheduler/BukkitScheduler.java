// Stand-in for the Bukkit API: one main thread runs events, commands and tasks in order; a tick is 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

  private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();

  public void runTaskLater(Plugin plugin, Runnable task, long delay) {
    main.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
  }

  public void runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
    main.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS);
  }

  /** Runs the work on the main thread and waits for it (the stand-in server's own use). */
  public void runAndWait(Callable<?> work) throws InterruptedException, ExecutionException {
    main.submit(work).get();
  }

  public void shutdown() {
    main.shutdown();
  }
}
