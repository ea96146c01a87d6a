package lol.clann.it;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.Main;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;

/**
 * Starts the stand-in server in a new folder with the packaged PluginBoot.jar in its plugins, and
 * with test plugins made of the classes of a test package and a plugin.yml depending on PluginBoot.
 */
public class StandIn {

    /**
     * Each test plugin is given as "name:main class"; its jar holds the classes of the main class's
     * package and below.
     */
    public static CraftServer start(String... testPlugins) throws Exception {
        return start(Files.createTempDirectory("standin"), testPlugins);
    }

    /**
     * Starts on the given folder, keeping what is in it: given the folder of a server that has
     * stopped, this restarts it (Bukkit then takes the new server as its one server).
     */
    public static CraftServer start(Path dir, String... testPlugins) throws Exception {
        Path plugins = Files.createDirectories(dir.resolve("plugins"));
        Files.copy(Paths.get(System.getProperty("pluginboot.jar")), plugins.resolve("PluginBoot.jar"), StandardCopyOption.REPLACE_EXISTING);
        for (String plugin : testPlugins) {
            String[] nameAndMain = plugin.split(":");
            jar(plugins.resolve(nameAndMain[0] + ".jar"), nameAndMain[0], nameAndMain[1]);
        }
        Field server = Bukkit.class.getDeclaredField("server");
        server.setAccessible(true);
        server.set(null, null);
        return Main.start(dir.toFile(), System.out);
    }

    private static void jar(Path jar, String name, String main) throws IOException {
        Path classes = Paths.get(StandIn.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        String pkg = main.substring(0, main.lastIndexOf('.')).replace('.', '/');
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar)); Stream<Path> files = Files.walk(classes.resolve(pkg))) {
            out.putNextEntry(new JarEntry("plugin.yml"));
            out.write(("name: " + name + "\nmain: " + main + "\nversion: 1.0\ndepend: [PluginBoot]\n").getBytes(StandardCharsets.UTF_8));
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
                out.write(Files.readAllBytes(file));
            }
        }
    }
}
