// Stand-in for Bukkit's org.bukkit.plugin.java.PluginClassLoader: the class loader of one plugin jar, which
// instantiates the jar's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;

import org.bukkit.plugin.PluginDescriptionFile;

public final class PluginClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    final PluginDescriptionFile description;
    final File dataFolder;
    private final List<PluginClassLoader> loaders;
    private final JavaPlugin plugin;

    /** loaders: the loaders of all plugins, in which this one looks for classes it lacks. */
    public PluginClassLoader(File jar, PluginDescriptionFile description, ClassLoader parent, List<PluginClassLoader> loaders) throws Exception {
        super(new URL[]{jar.toURI().toURL()}, parent);
        this.description = description;
        this.dataFolder = new File(jar.getParentFile(), description.getName());
        this.loaders = loaders;
        this.plugin = (JavaPlugin) Class.forName(description.getMain(), true, this).getDeclaredConstructor().newInstance();
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * Own urls first (the jar and what the plugin adds later with addURL), then the other plugins' own urls,
     * then the server. Self-first because in tests the plugin's classes and libraries are also on the JVM
     * classpath, i.e. in the parent: parent-first would load them there, outside the plugin, apart from the
     * libraries the plugin adds to this loader, and JavaPlugin would not find its PluginClassLoader.
     */
    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class<?> c = name.startsWith("java.") ? null : findOwn(name);
        for (int i = 0; c == null && i < loaders.size(); i++) {
            if (loaders.get(i) != this) c = loaders.get(i).findOwn(name);
        }
        if (c == null) c = getParent().loadClass(name);
        if (resolve) resolveClass(c);
        return c;
    }

    private Class<?> findOwn(String name) {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            // a loaded class counts only if this loader defined it, not if it got it from another one
            if (c != null) return c.getClassLoader() == this ? c : null;
            try {
                return findClass(name);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : super.getResource(name);
    }
}
