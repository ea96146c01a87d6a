/*
 * Base class for a Bukkit plugin that passes its enable and disable to PluginBootstrap, keyed by
 * the plugin name. A load failure reported through the callback is logged as severe and shuts the
 * whole server down.
 */
package lol.clann.bukkit.pluginboot;

import java.util.function.Consumer;
import java.util.logging.Level;

import lol.clann.clannboot.PluginBootstrap;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitPluginBootstrap extends JavaPlugin {
    private String displayName;
    private final Consumer<Throwable> exceptionCallback;

    public BukkitPluginBootstrap(String displayName) {
        this.displayName = displayName;
        exceptionCallback = (exception)->{
            getLogger().log(Level.SEVERE,exception.getMessage(),exception);
            Bukkit.shutdown();
        };
    }

    public String getDisplayName() {
        // A null display name from the constructor is replaced by the plugin name on first call
        // and kept.
        if(displayName == null)displayName = this.getName();
        return displayName;
    }

    @Override
    public void onEnable() {
        PluginBootstrap.load(this,this.getName(),this.getDisplayName(), exceptionCallback);
    }

    @Override
    public void onDisable() {
        PluginBootstrap.unload(this.getName());
    }





}
