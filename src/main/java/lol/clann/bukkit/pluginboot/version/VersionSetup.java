/*
 * Works out, once at class initialization, the Bukkit version string and whether FML's Loader
 * class can be loaded. It also takes the CraftBukkit package version from the running server's
 * class name and builds the CraftBukkit and server package prefixes from it. setup then runs the
 * first registered handler whose predicate accepts the Bukkit version, and otherwise falls back to
 * the placeholder-only mapping. Because initialization calls Bukkit.getServer, this class must
 * first be touched once a server exists.
 */
package lol.clann.bukkit.pluginboot.version;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import lol.clann.bukkit.pluginboot.version.v1_7.MappingSetup_v1_7;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class VersionSetup {
    private static final String version = Bukkit.getBukkitVersion();

    private static final String packageVersion;
    private static final String cbPrefix;
    private static final String nmsPrefix;

    private static final boolean forge;
    /**
     * Predicates over the Bukkit version, each mapped to the setup it triggers; a HashMap gives no
     * defined order if several predicates match.
     */
    private static final Map<Predicate<String>, Runnable> versions = new HashMap<>();

    static {
        boolean isForge;
        try {
            Class.forName("cpw.mods.fml.common.Loader");
            //FML库存在
            isForge = true;
        } catch (ClassNotFoundException e) {
            isForge = false;
        }
        forge = isForge;

        packageVersion = getPackageVersion();
        cbPrefix = "org.bukkit.craftbukkit." + packageVersion;
        nmsPrefix = "net.minecraft.server." + packageVersion;

        // 版本配置
        versions.put(version -> version.startsWith("1.7."), () -> MappingSetup_v1_7.setup());

    }

    /**
     * 设置版本
     */
    public static void setup() {
        for (Map.Entry<Predicate<String>, Runnable> entry : versions.entrySet()) {
            if (entry.getKey().test(version)) {
                entry.getValue().run();
                // Returning here keeps the default mapper from being installed over the
                // version-specific one.
                return;
            }
        }
        DefaultMappingSetup.setup();
    }

    public static boolean isForge() {
        return forge;
    }

    public static String getBukkitVersion() {
        return version;
    }

    public static String packageVersion() {
        return packageVersion;
    }

    public static String getCBPrefix() {
        return cbPrefix;
    }

    public static String getNMSPrefix() {
        return nmsPrefix;
    }

    private static String getPackageVersion() {
        Server server = Bukkit.getServer();
        String obcServerClassName = server.getClass().getName();
        // For example, org.bukkit.craftbukkit.v1_7_R4.CraftServer loses its prefix to give
        // v1_7_R4.CraftServer, and the cut at the first dot then leaves v1_7_R4.
        obcServerClassName = obcServerClassName.substring("org.bukkit.craftbukkit.".length());
        obcServerClassName = obcServerClassName.substring(0, obcServerClassName.indexOf("."));
        return obcServerClassName;
    }
}
