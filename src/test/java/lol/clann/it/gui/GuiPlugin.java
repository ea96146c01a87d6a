/*
 * Boots the test module named gui through the framework's plugin bootstrap.
 */
package lol.clann.it.gui;

import lol.clann.bukkit.pluginboot.BukkitPluginBootstrap;

public class GuiPlugin extends BukkitPluginBootstrap {
    public GuiPlugin() {
        super("gui");
    }
}
