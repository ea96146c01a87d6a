/*
 * Static helpers that find a plugin by name through the Bukkit plugin manager, or find the plugin
 * that owns the calling code, without any injection.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.context.ClassContext;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.clazz.ClassUtils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginUtils {

    /**
     * @param id 插件id
     * @return 插件对象
     */
    public static Plugin getPlugin(String id) {
        return Bukkit.getPluginManager().getPlugin(id);
    }

    /**
     * @return 调用该函数的插件
     */
    public static Plugin getCallerPlugin() {
        // Takes the class at caller depth 1, maps it to its module through ClassContext and
        // returns the module's extend object as the Plugin.
        Class caller = ClassUtils.getCaller(1);
        Module module = ClassContext.getModule(caller);
        return module.getExtend();
    }

}
