package lol.clann.bukkit.pluginboot.service;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import lol.clann.bukkit.pluginboot.task.BukkitTimer;
import lol.clann.bukkit.pluginboot.task.Task;
import lol.clann.bukkit.pluginboot.task.Timer;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.model.LazyLoadLogger;
import lol.clann.clannboot.module.ConfigRef;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.BaseUtils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

/**
 * Static entry points that start timers and one-off tasks for a module and register with that
 * module a callback that stops each of them.
 */
public class ExecutorService {
    private static LazyLoadLogger logger = new LazyLoadLogger(ModuleContext.rootModuleId);
    /**
     * Shared pool for async timer runs. The queue is unbounded, so threads beyond the 8 core ones
     * are never created and extra work waits in the queue.
     */
    private static java.util.concurrent.ExecutorService worker = new ThreadPoolExecutor(8,16,60L, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());
    public static void timer(String moduleId, Timer config, Runnable runnable) {
        Module module = ModuleContext.getModule(moduleId);
        // Both values are config strings parsed as Long, so they may be literals or config
        // references.
        long dely = ConfigRef.parseValue(moduleId, config.dely(), Long.class);
        long interval = ConfigRef.parseValue(moduleId, config.interval(), Long.class);
        Thread t = new Thread(() -> {
            if (dely > 0) {
                BaseUtils.dely(dely);
            }
            // A new run is submitted every interval whether or not the previous one has finished,
            // so async runs can overlap.
            while (module.isRunning()) {
                if (config.async()) {
                    worker.execute(runnable);
                } else {
                    // The sync branch hands each run to the Bukkit scheduler so it executes on the
                    // server thread.
                    Bukkit.getScheduler().runTask((Plugin) module.getExtend(), runnable);
                }
                BaseUtils.dely(interval);
            }

        });
        t.setName(config.name());
        t.start();
        module.add(()-> t.interrupt());
    }

    public static void bukkitTimer(String moduleId, BukkitTimer config, Runnable runnable) {
        Module module = ModuleContext.getModule(moduleId);
        long dely = ConfigRef.parseValue(moduleId, config.dely(), Long.class);
        long interval = ConfigRef.parseValue(moduleId, config.interval(), Long.class);
        BukkitTask task;
        if (config.async()) {
            // Here dely and interval go straight to the Bukkit scheduler, so they are counted in
            // ticks.
            task = Bukkit.getScheduler().runTaskTimerAsynchronously((Plugin) module.getExtend(), runnable,dely,interval);
        } else {
            task = Bukkit.getScheduler().runTaskTimer((Plugin) module.getExtend(), runnable,dely,interval);
        }
        module.add(()-> task.cancel());
    }
    public static void task(String moduleId,Task config, Runnable runnable) {
        Module module = ModuleContext.getModule(moduleId);
        long dely = ConfigRef.parseValue(moduleId, config.dely(), Long.class);
        Thread  t = new Thread(()->{
            if (dely > 0) {
                BaseUtils.dely(dely);
            }
            // If the module stopped during the delay, nothing runs at all.
            if (!module.isRunning()) {
                return;
            }
            Runnable run = () -> {
                // With loop() set, the body repeats until the thread ends. A thrown error is
                // logged and the next pass still runs.
                do {
                    try {
                        runnable.run();
                    } catch (Throwable e) {
                        logger.getLogger().error("线程执行异常:" + config.toString(), e);
                    }
                } while (config.loop());
            };
            if (config.async()) {
                // The async branch runs on this dedicated thread, not on the shared pool.
                run.run();
            } else {
                Bukkit.getScheduler().runTask((Plugin) module.getExtend(), () -> run.run());
            }

        });
        t.setName(config.name());
        t.start();
        module.add(()->t.interrupt());
    }
}
