// Stand-in for Bukkit's org.bukkit.plugin.java.JavaPlugin: the base class of a plugin's main class,
// which its PluginClassLoader instantiates with the no-arg constructor.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {
    private final PluginDescriptionFile description;
    private final File dataFolder;
    private final Logger logger;

    public JavaPlugin() {
        ClassLoader loader = getClass().getClassLoader();
        if (!(loader instanceof PluginClassLoader)) throw new IllegalStateException("JavaPlugin requires " + PluginClassLoader.class.getName());
        description = ((PluginClassLoader) loader).description;
        dataFolder = ((PluginClassLoader) loader).dataFolder;
        // A plain named Logger; Bukkit's PluginLogger also prefixes each message with the plugin's
        // name.
        logger = Logger.getLogger(description.getName());
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    @Override
    public final PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public final File getDataFolder() {
        return dataFolder;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }

    @Override
    public String toString() {
        return description.getFullName();
    }
}
