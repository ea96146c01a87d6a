/*
 * Starts a server with the Hello test plugin and follows it from start to stop: registration and
 * injection in the log, a join and quit handled by the plugin, timed output after a few ticks, a
 * named loop thread that must end with the server, and the config files left on disk. The test
 * fails if it runs longer than 60 seconds.
 */
package lol.clann.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.Test;

public class StartIT {
    @Test(timeout = 60000)
    public void startsAndStops() throws Exception {
        CraftServer server = StandIn.start("Hello:lol.clann.it.hello.HelloPlugin");
        // The plugins folder is taken as the parent of PluginBoot's data folder, so the files can
        // be checked after stop.
        File plugins = server.getPluginManager().getPlugin("PluginBoot").getDataFolder().getParentFile();
        String out = server.output();
        assertTrue(out, out.contains("register module:Module{id='Hello'") && out.contains("injected true Hello PluginBoot hi"));
        // the listener service, the plugin's @BukkitTimer sending a command through CommandUtils, the injected scheduler
        server.console("@join Bob");
        out = server.console("@quit Bob");
        assertTrue(out, out.contains("hi Bob") && out.contains("start save config,module=Hello"));
        server.waitTicks(5);
        out = server.output();
        assertTrue(out, out.contains("Hello v1.0") && out.contains("later") && out.contains("sync loop 3"));

        // The thread is looked up by name before stop; get() fails the test if no thread named
        // "hello loop" is running.
        Thread loop = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("hello loop")).findFirst().get();
        server.stop();
        // the @Task(loop = true) ends with its plugin
        loop.join(2000);
        assertFalse(loop.isAlive());
        out = server.output();
        assertTrue(out, out.contains("] saved") && out.contains("] unloaded"));
        // Both modules saved their config on stop, and Hello's file holds greeting=hi.
        assertTrue(new File(plugins, "PluginBoot/config.conf").isFile());
        assertTrue(Files.readString(new File(plugins, "Hello/config.conf").toPath()).contains("greeting=hi"));
    }
}
