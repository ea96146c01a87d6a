// Stand-in for Bukkit's org.bukkit.plugin.Plugin; implemented by JavaPlugin.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

public interface Plugin {
    String getName();

    PluginDescriptionFile getDescription();

    /** plugins/&lt;name&gt;; not created by the server. */
    File getDataFolder();

    Logger getLogger();

    void onEnable();

    void onDisable();
}
