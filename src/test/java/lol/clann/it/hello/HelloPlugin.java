/*
 * Boots the test module named hello through the framework's plugin bootstrap.
 */
package lol.clann.it.hello;

import lol.clann.bukkit.pluginboot.BukkitPluginBootstrap;

public class HelloPlugin extends BukkitPluginBootstrap {
    public HelloPlugin() {
        super("hello");
    }
}
