/*
 * Boots the test module named page through the framework's plugin bootstrap.
 */
package lol.clann.it.page;

import lol.clann.bukkit.pluginboot.BukkitPluginBootstrap;

public class PagePlugin extends BukkitPluginBootstrap {
    public PagePlugin() {
        super("page");
    }
}
