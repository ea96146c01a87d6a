/*
 * Root plugin. Before loading, its constructor applies version setup, turns off fast fail in
 * ClassUtils and names itself the root module with id PluginBoot.
 */
package lol.clann.bukkit.pluginboot;

import lol.clann.bukkit.pluginboot.version.VersionSetup;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.util.clazz.ClassUtils;

public class PluginBoot extends BukkitPluginBootstrap {

    public final static String pluginId = "PluginBoot";
    public PluginBoot() {
        super("前置插件");
        VersionSetup.setup();
        ClassUtils.setFastFail(false);
        ModuleContext.rootModuleId = pluginId;
    }

}
