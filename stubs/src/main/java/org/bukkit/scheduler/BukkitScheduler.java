// Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler (with the work of CraftBukkit's CraftScheduler):
// tasks run on the server's main thread, which ticks 20 times a second, or on a thread pool (the Asynchronously ones).
// Delays and periods are in ticks; a task runs at the earliest on the tick after it was scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final AtomicInteger ids = new AtomicInteger();
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        // All threads share one name; CraftBukkit numbers them.
        Thread t = new Thread(r, "Craft Scheduler Thread");
        t.setDaemon(true);
        return t;
    });
    private long currentTick;

    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, false);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, false);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, false);
    }

    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, 0, -1, true);
    }

    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1, true);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, period, true);
    }

    public synchronized void cancelTasks(Plugin plugin) {
        for (Task t : tasks) if (t.plugin == plugin) t.cancelled = true;
    }

    private synchronized BukkitTask schedule(Plugin plugin, Runnable runnable, long delay, long period, boolean async) {
        // No checks here; CraftBukkit throws for a null plugin or task and for a disabled plugin.
        Task task = new Task(plugin, runnable, currentTick + Math.max(delay, 1), period == 0 ? 1 : period, async);
        tasks.add(task);
        return task;
    }

    /** Called by the main thread once a tick: runs the tasks that are due. */
    public void mainThreadHeartbeat(long tick) {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick = tick;
            for (Iterator<Task> it = tasks.iterator(); it.hasNext(); ) {
                Task t = it.next();
                if (t.cancelled) it.remove();
                else if (t.nextRun <= tick) {
                    due.add(t);
                    if (t.period > 0) t.nextRun += t.period;
                    else it.remove();
                }
            }
        }
        for (Task t : due) {
            if (t.async) async.execute(t);
            else t.run();
        }
    }

    private final class Task implements BukkitTask, Runnable {
        final int id = ids.incrementAndGet();
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        final boolean async;
        long nextRun;
        volatile boolean cancelled;

        Task(Plugin plugin, Runnable runnable, long nextRun, long period, boolean async) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
            this.async = async;
        }

        @Override
        public void run() {
            if (cancelled) return;
            try {
                runnable.run();
            } catch (Throwable e) {
                plugin.getLogger().log(Level.WARNING, "Task #" + id + " for " + plugin.getName() + " generated an exception", e);
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
