// Stand-in for Bukkit's org.bukkit.plugin.PluginManager (with the work of SimplePluginManager and JavaPluginLoader):
// loads the plugin jars, enables and disables plugins, and calls the listeners' @EventHandler methods.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.PluginClassLoader;

public class PluginManager {
    private static final Logger log = Logger.getLogger("Minecraft");
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Plugin> enabled = new ArrayList<>();
    private final List<PluginClassLoader> loaders = new CopyOnWriteArrayList<>();
    private final List<RegisteredListener> listeners = new CopyOnWriteArrayList<>();

    /** Loads every jar with a plugin.yml in the folder, a plugin after the ones it depends on. */
    public synchronized void loadPlugins(File directory) {
        Map<File, PluginDescriptionFile> pending = new LinkedHashMap<>();
        File[] jars = directory.listFiles((dir, name) -> name.endsWith(".jar"));
        // A missing folder loads nothing here; Bukkit throws IllegalArgumentException when the
        // path is not a directory.
        if (jars == null) jars = new File[0];
        Arrays.sort(jars);
        for (File jar : jars) {
            try (JarFile file = new JarFile(jar)) {
                if (file.getEntry("plugin.yml") == null) {
                    log.severe("Could not load '" + jar + "': Jar does not contain plugin.yml");
                    continue;
                }
                try (InputStream in = file.getInputStream(file.getEntry("plugin.yml"))) {
                    pending.put(jar, new PluginDescriptionFile(in));
                }
            } catch (Exception e) {
                log.log(Level.SEVERE, "Could not load '" + jar + "': invalid plugin.yml", e);
            }
        }
        for (boolean progress = true; progress; ) {
            progress = false;
            for (Map.Entry<File, PluginDescriptionFile> e : new ArrayList<>(pending.entrySet())) {
                // Only depend is waited for; Bukkit also orders by softdepend and loadbefore.
                if (!plugins.keySet().containsAll(e.getValue().getDepend())) continue;
                pending.remove(e.getKey());
                progress = true;
                try {
                    PluginClassLoader loader = new PluginClassLoader(e.getKey(), e.getValue(), getClass().getClassLoader(), loaders);
                    loaders.add(loader);
                    // A second jar of the same name silently replaces the first; Bukkit logs an
                    // ambiguous plugin name.
                    plugins.put(e.getValue().getName(), loader.getPlugin());
                    // Bukkit calls each plugin's onLoad after this message; nothing here does.
                    loader.getPlugin().getLogger().info("Loading " + e.getValue().getFullName());
                } catch (Throwable t) {
                    log.log(Level.SEVERE, "Could not load '" + e.getKey() + "'", t);
                }
            }
        }
        pending.forEach((jar, d) -> log.severe("Could not load '" + jar + "': Unknown dependency in " + d.getDepend()));
    }

    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    public synchronized Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public void enablePlugin(Plugin plugin) {
        synchronized (this) {
            if (enabled.contains(plugin)) return;
            enabled.add(plugin);
        }
        plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
        try {
            // No PluginEnableEvent follows, nor PluginDisableEvent in disablePlugin, as Bukkit
            // fires them.
            plugin.onEnable();
        } catch (Throwable e) {
            log.log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        synchronized (this) {
            if (!enabled.remove(plugin)) return;
        }
        plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            log.log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", e);
        }
        Bukkit.getScheduler().cancelTasks(plugin);
        listeners.removeIf(l -> l.plugin == plugin);
    }

    /** Disables the enabled plugins, the last enabled first. */
    public void disablePlugins() {
        List<Plugin> list;
        synchronized (this) {
            // This undoes enable order; Bukkit disables its loaded plugins in reverse load order.
            list = new ArrayList<>(enabled);
        }
        Collections.reverse(list);
        list.forEach(this::disablePlugin);
    }

    /** Registers the listener's @EventHandler methods (public ones, inherited too, and its class's own of any access). */
    public void registerEvents(Listener listener, Plugin plugin) {
        // No check that the plugin is enabled; Bukkit throws IllegalPluginAccessException when a
        // disabled plugin registers.
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.isBridge()) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                plugin.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + method + "\"");
                continue;
            }
            method.setAccessible(true);
            RegisteredListener registered = new RegisteredListener(listener, plugin, method, handler);
            synchronized (listeners) {
                int i = 0;
                while (i < listeners.size() && listeners.get(i).priority.compareTo(handler.priority()) <= 0) i++;
                listeners.add(i, registered);
            }
        }
    }

    /** Calls the handlers whose parameter type the event is an instance of, LOW priority first, on this thread. */
    public void callEvent(Event event) {
        // Handlers run without a lock; Bukkit fires a synchronous event while holding the plugin
        // manager's lock.
        for (RegisteredListener l : listeners) {
            if (!l.method.getParameterTypes()[0].isInstance(event)) continue;
            if (l.ignoreCancelled && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
            try {
                l.method.invoke(l.listener, event);
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                log.log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + l.plugin.getDescription().getFullName(), cause);
            }
        }
    }

    private static final class RegisteredListener {
        final Listener listener;
        final Plugin plugin;
        final Method method;
        final EventPriority priority;
        final boolean ignoreCancelled;

        RegisteredListener(Listener listener, Plugin plugin, Method method, EventHandler handler) {
            this.listener = listener;
            this.plugin = plugin;
            this.method = method;
            this.priority = handler.priority();
            this.ignoreCancelled = handler.ignoreCancelled();
        }
    }
}
