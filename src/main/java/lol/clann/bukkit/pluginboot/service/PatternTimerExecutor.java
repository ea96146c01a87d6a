/*
 * Runs methods annotated with PatternTimer whenever the current time, written as yyyy-MM-dd
 * HH:mm:ss, matches one of their regular expressions. addTask is called statically from
 * ExecutorService; it compiles the patterns and files a Node under the module id in a shared
 * static map. This service's PostLoad method starts a single thread that, about once a second,
 * walks every list under the map's lock. It drops nodes whose module has stopped and fires
 * matching nodes on its own pool, or one tick later on the server thread. Nodes added before that
 * thread starts wait in the map until it does.
 */
package lol.clann.bukkit.pluginboot.service;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import lol.clann.bukkit.pluginboot.task.PatternTimer;
import lol.clann.bukkit.pluginboot.util.TaskUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.model.Ref;
import lol.clann.clannboot.module.ConfigRef;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.BaseUtils;
import lol.clann.clannboot.util.ObjectUtils;
import lol.clann.clannboot.util.collection.MapUtils;
import lol.com.google.common.reflect.TypeToken;
import lombok.Getter;
import lombok.ToString;

import org.bukkit.plugin.Plugin;

@Service(priority = Integer.MAX_VALUE)
public class PatternTimerExecutor {
    /**
     * Keyed by a Ref of the module id; every read and write holds this map's monitor.
     */
    private static final Map<Ref<String>, List<Node>> taskList = new WeakHashMap<>();

    /**
     * A pool for async pattern runs, separate from ExecutorService's pool and shut down with this
     * service's module.
     */
    private java.util.concurrent.ExecutorService worker = new ThreadPoolExecutor(8,16,60L, TimeUnit.SECONDS,new LinkedBlockingQueue<Runnable>());

    @Inject
    private Module module;
    @Inject
    private TaskUtils taskUtils;

    /**
     * Patterns are tested with find against this text, so ":00$" matches at second zero of every
     * minute. Only the checking thread uses it.
     */
    private DateFormat format  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void addTask(String moduleId, PatternTimer config, Runnable runnable) {
        Module module = ModuleContext.getModule(moduleId);
        Node task = new Node().setConfig(config).setRunnable(runnable).setModuleId(moduleId).setModule(module);

        // Each entry is either a literal regex or a config reference, which resolves to one
        // pattern or, for a collection, to a list of patterns. A bad regex makes Pattern.compile
        // throw before the node is stored.
        for (String ref : config.patterns()) {
            if (!ConfigRef.isConfigRef(ref)) {
                task.addPattern(Pattern.compile(ref));
            } else {
                ConfigRef configRef = ConfigRef.of(moduleId, ref);
                if (!configRef.isCollection()) {
                    task.addPattern(Pattern.compile(configRef.getValue(String.class)));
                } else {
                    List<String> patterns = configRef.getValue(new TypeToken<List<String>>() {
                    });
                    for (String pattern : patterns) {
                        task.addPattern(Pattern.compile(pattern));
                    }
                }
            }
        }
        // The worker thread walks these lists, so they change only under the map's lock.
        synchronized (taskList) {
            List<Node> list = MapUtils.getOrCreate(taskList, Ref.of(moduleId), ArrayList::new);
            list.add(task);
        }
        // On module stop the node is handed to ObjectUtils.destroy. The checking thread also
        // removes nodes whose module is not running.
        module.add(()->task.cancel());
    }

    @PostLoad
    private void load(){
        Thread t = new Thread(()->{
            while (module.isRunning()) {
                // now is the base for the wait computed after the scan.
                long now = System.currentTimeMillis();
                String time = format.format(new Date());
                synchronized (taskList) {
                    for (List<Node> nodes : taskList.values()) {
                        Iterator<Node> it = nodes.iterator();
                        while (it.hasNext()) {
                            Node task = it.next();
                            if (task.getModule() == null || !task.getModule().isRunning()) {
                                it.remove();continue;
                            }
                            // Each pattern is tested on its own, so a time that matches two
                            // patterns of one node runs it twice in that second.
                            for (Pattern pattern : task.getPatterns()) {
                                if (pattern.matcher(time).find()) {
                                    if (task.getConfig().async()) {
                                        worker.execute(task.getRunnable());
                                    } else {
                                        // Runs one tick later through TaskUtils, under the
                                        // module's plugin.
                                        taskUtils.runTaskLater((Plugin) task.getModule().getExtend(),1, task.getRunnable());
                                    }
                                }
                            }
                        }
                    }
                }
                // wait until the middle of the next second
                long next = ((now / 1000L) * 1000L) + 1500L;
                // For example, now=12300 gives next=13500 and a 1200 ms wait, now=12700 gives
                // 13500 and an 800 ms wait: each second is matched once.
                BaseUtils.dely(next - now);
            }
        });
        t.setName("TimerPatternWorkerThread");
        t.start();
        // The pool's threads end with the module, once the runs already handed to it are done.
        module.add(()->{
            t.interrupt();
            worker.shutdown();
        });
    }

    /**
     * One scheduled method: its annotation, module id and module, compiled patterns and runnable.
     * Lombok generates the getters and toString, and the setters return this for chaining.
     */
    @Getter
    @ToString
    private static class Node {
        private PatternTimer config;
        private String moduleId;
        /**
         * Pattern does not override equals, so the same regex text compiled twice stays as two
         * entries in this set.
         */
        private Set<Pattern> patterns = new HashSet<>();
        private Runnable runnable;
        private Module module;

        private void cancel(){
            ObjectUtils.destroy(this);
        }

        public Node addPattern(Pattern pattern){
            patterns.add(pattern);
            return this;
        }

        public Node setConfig(PatternTimer config) {
            this.config = config;
            return this;
        }

        public Node setModuleId(String moduleId) {
            this.moduleId = moduleId;
            return this;
        }

        public Node setPatterns(Set<Pattern> patterns) {
            this.patterns = patterns;
            return this;
        }

        public Node setRunnable(Runnable runnable) {
            this.runnable = runnable;
            return this;
        }

        public Node setModule(Module module) {
            this.module = module;
            return this;
        }
    }
}
