/*
 * Installs a class-name mapper that expands the {nms}, {cb} and {nm} placeholders into package
 * prefixes.
 */
package lol.clann.bukkit.pluginboot.version;

import lol.clann.clannboot.util.clazz.MapperManager;

/**
 * 默认初始化
 */
public class DefaultMappingSetup {
    public static void setup() {
        MapperManager.setClassMapper(dev -> dev.replace("{nms}", VersionSetup.getNMSPrefix())
                .replace("{cb}", VersionSetup.getCBPrefix())
                .replace("{nm}", "net.minecraft"));
    }
}
