/*
 * Boots the test module named raw through the framework's plugin bootstrap.
 */
package lol.clann.it.rawmessage;

import lol.clann.bukkit.pluginboot.BukkitPluginBootstrap;

public class RawPlugin extends BukkitPluginBootstrap {
    public RawPlugin() {
        super("raw");
    }
}
