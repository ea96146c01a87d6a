/*
 * Boots the test module named sql through the framework's plugin bootstrap.
 */
package lol.clann.it.sql;

import lol.clann.bukkit.pluginboot.BukkitPluginBootstrap;

public class SqlPlugin extends BukkitPluginBootstrap {
    public SqlPlugin() {
        super("sql");
    }
}
