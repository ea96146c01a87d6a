/*
 * Connects the framework's services to the Bukkit server. The static block registers injectors for
 * the server, the scheduler and plugin-typed fields, and a post-load callback that registers
 * listener services and passes every service to schedule. schedule finds the methods carrying one
 * of four timer annotations, wraps each as a runnable on the service instance, and hands it to
 * timer, bukkitTimer, task or PatternTimerExecutor.addTask. Delay and interval strings are
 * resolved through ConfigRef against the service's module id, and every thread or Bukkit task
 * started here registers a stop action on its module through module.add.
 */
package lol.clann.bukkit.pluginboot.service;

import java.lang.annotation.Annotation;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import lol.clann.bukkit.pluginboot.PluginBoot;
import lol.clann.bukkit.pluginboot.task.BukkitTimer;
import lol.clann.bukkit.pluginboot.task.PatternTimer;
import lol.clann.bukkit.pluginboot.task.Task;
import lol.clann.bukkit.pluginboot.task.Timer;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.context.InitialStageCallback;
import lol.clann.clannboot.context.InitialStageCallbackContext;
import lol.clann.clannboot.context.InjectContext;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.model.LazyLoadLogger;
import lol.clann.clannboot.module.ConfigRef;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.module.svc.ServiceHolder;
import lol.clann.clannboot.util.BaseUtils;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodCondition;
import lol.clann.clannboot.util.clazz.WrapMethod;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class ExecutorService {
    /**
     * Used only by task, to log errors thrown by a task body.
     */
    private static LazyLoadLogger logger = new LazyLoadLogger(ModuleContext.rootModuleId);
    /**
     * Shared by all async Timer runs: 8 core threads and at most 16, with extra threads dropped
     * after 60 idle seconds. Because the queue is unbounded, runs beyond 8 wait in the queue and
     * the pool does not grow past 8.
     */
    private static java.util.concurrent.ExecutorService worker = new ThreadPoolExecutor(8,16,60L, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());

    /**
     * Runs once, when the class scan of PluginBoot's module loads this class (its libraries are on the
     * class path by then): the host injectors, and the hook that registers each loaded service of
     * every module as a listener of its module's plugin and starts its timers.
     */
    static {
        // Each Server field gets the running server; the supplier ignores the holder.
        InjectContext.registerInjector(PluginBoot.pluginId, Server.class, holder -> Bukkit.getServer(), false);
        InjectContext.registerInjector(PluginBoot.pluginId, BukkitScheduler.class, holder -> Bukkit.getScheduler(), false);
        // A plugin class gets the running plugin: the injecting module's own, else another module's.
        InjectContext.registerPredicateCreater(PluginBoot.pluginId, holder -> Plugin.class.isAssignableFrom(holder.getField().getType()),
                holder -> Stream.concat(Stream.of(holder.getModule()), ModuleContext.getModuels().stream()).map(Module::getExtend)
                        .filter(holder.getField().getType()::isInstance).findFirst().orElse(null), false);
        // Fires once each service reaches the PostLoad stage.
        InitialStageCallbackContext.registerCallback(PluginBoot.pluginId, PostLoad.class, new InitialStageCallback(null, holder -> {
            if (holder.getHandle() instanceof Listener) {
                Bukkit.getPluginManager().registerEvents((Listener) holder.getHandle(), holder.getModule().getExtend());
            }
            // Runs for every service, whether or not it is a listener.
            schedule(holder);
        }));
    }

    /**
     * Starts the service's @Timer, @BukkitTimer, @Task and @PatternTimer methods for its module.
     */
    public static void schedule(ServiceHolder holder) {
        // Captured so that each scheduler resolves its module and config references in the
        // service's own module.
        String moduleId = holder.getModule().getId();
        schedule(holder, Timer.class, (config, runnable) -> timer(moduleId, config, runnable));
        schedule(holder, BukkitTimer.class, (config, runnable) -> bukkitTimer(moduleId, config, runnable));
        schedule(holder, Task.class, (config, runnable) -> task(moduleId, config, runnable));
        schedule(holder, PatternTimer.class, (config, runnable) -> PatternTimerExecutor.addTask(moduleId, config, runnable));
    }

    /**
     * Reflects over the service class for methods carrying annotationClass. Each one is passed
     * with its annotation and a runnable that invokes it on the service instance; a class with no
     * such methods schedules nothing.
     */
    private static <A extends Annotation> void schedule(ServiceHolder holder, Class<A> annotationClass, BiConsumer<A, Runnable> scheduler) {
        Map<MethodCondition, WrapMethod> methods = ClassUtils.wrap(holder.getServiceClass()).getAnnotionMethod(annotationClass);
        for (WrapMethod<?> method : methods.values()) {
            scheduler.accept(method.getAnnotation(annotationClass), () -> method.invoke(holder.getHandle()));
        }
    }

    /**
     * Gives each annotated method a thread of its own. The thread waits dely if it is positive,
     * then, while the module runs, starts the runnable on the pool or on the server thread and
     * waits interval. The wait counts from submission, not from completion, so an async run longer
     * than interval can overlap the next one.
     */
    public static void timer(String moduleId, Timer config, Runnable runnable) {
        Module module = ModuleContext.getModule(moduleId);
        // dely and interval are strings that ConfigRef parses to Long for this module.
        long dely = ConfigRef.parseValue(moduleId, config.dely(), Long.class);
        long interval = ConfigRef.parseValue(moduleId, config.interval(), Long.class);
        Thread t = new Thread(() -> {
            if (dely > 0) {
                BaseUtils.dely(dely);
            }
            // The check comes before each pass, so after the module stops the loop ends once the
            // current wait is over.
            while (module.isRunning()) {
                if (config.async()) {
                    worker.execute(runnable);
                } else {
                    // Sync runs are queued on the server thread under the module's plugin.
                    Bukkit.getScheduler().runTask((Plugin) module.getExtend(), runnable);
                }
                BaseUtils.dely(interval);
            }

        });
        t.setName(config.name());
        t.start();
        module.add(()-> t.interrupt());
    }

    /**
     * Leaves the scheduling to Bukkit and starts no thread of its own; the values are server
     * ticks. For example, dely 1 and interval 20 runs one tick after scheduling and then every 20
     * ticks, once a second at the normal tick rate.
     */
    public static void bukkitTimer(String moduleId, BukkitTimer config, Runnable runnable) {
        Module module = ModuleContext.getModule(moduleId);
        long dely = ConfigRef.parseValue(moduleId, config.dely(), Long.class);
        long interval = ConfigRef.parseValue(moduleId, config.interval(), Long.class);
        BukkitTask task;
        if (config.async()) {
            task = Bukkit.getScheduler().runTaskTimerAsynchronously((Plugin) module.getExtend(), runnable,dely,interval);
        } else {
            task = Bukkit.getScheduler().runTaskTimer((Plugin) module.getExtend(), runnable,dely,interval);
        }
        // The Bukkit task does no isRunning check of its own, so cancelling it on module stop is
        // what ends the repetition.
        module.add(()-> task.cancel());
    }
    /**
     * Runs the method once after dely, or over and over when loop is set. A new thread does the
     * wait and returns without running anything if the module stopped in the meantime. Async
     * bodies run on that thread itself, not on the pool; sync bodies go to the server thread.
     */
    public static void task(String moduleId,Task config, Runnable runnable) {
        Module module = ModuleContext.getModule(moduleId);
        long dely = ConfigRef.parseValue(moduleId, config.dely(), Long.class);
        Thread  t = new Thread(()->{
            if (dely > 0) {
                BaseUtils.dely(dely);
            }
            if (!module.isRunning()) {
                return;
            }
            Runnable run = () -> {
                // With loop() set, the async body repeats until its module stops. A thrown error
                // is logged and the next pass still runs.
                do {
                    try {
                        runnable.run();
                    } catch (Throwable e) {
                        logger.getLogger().error("线程执行异常:" + config.toString(), e);
                    }
                } while (config.async() && config.loop() && module.isRunning());
            };
            // The thread stays busy for the whole async loop.
            if (config.async()) {
                run.run();
            } else {
                // In the sync case the do-while makes one pass, because its condition needs async.
                // An anonymous class is used instead of a lambda so that it can reschedule itself
                // through this.
                Bukkit.getScheduler().runTask((Plugin) module.getExtend(), new Runnable() {
                    @Override
                    public void run() {
                        run.run();
                        // A sync loop runs one pass a tick, so the server thread goes on between passes.
                        if (config.loop() && module.isRunning()) {
                            Bukkit.getScheduler().runTask((Plugin) module.getExtend(), this);
                        }
                    }
                });
            }

        });
        t.setName(config.name());
        t.start();
        // For sync tasks the thread has already ended after handing the work to runTask, so only
        // the isRunning check stops a sync loop.
        module.add(()->t.interrupt());
    }
}
