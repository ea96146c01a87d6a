/*
 * Boots the test module named util through the framework's plugin bootstrap.
 */
package lol.clann.it.util;

import lol.clann.bukkit.pluginboot.BukkitPluginBootstrap;

public class UtilPlugin extends BukkitPluginBootstrap {
    public UtilPlugin() {
        super("util");
    }
}
