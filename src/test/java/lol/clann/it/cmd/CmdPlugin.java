/*
 * Boots the test module named cmd through the framework's plugin bootstrap.
 */
package lol.clann.it.cmd;

import lol.clann.bukkit.pluginboot.BukkitPluginBootstrap;

public class CmdPlugin extends BukkitPluginBootstrap {
    public CmdPlugin() {
        super("cmd");
    }
}
