/*
 * Starts a server with the Util plugin on a temporary folder, runs "ut cfgset" to store an item in
 * the config, and stops the server. It then restarts on the same folder, so the saved file is
 * still there, and checks that "ut cfgget" reads the item back.
 */
package lol.clann.it;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.Test;

public class ConfigItemIT {
    @Test
    public void itemInConfigSurvivesSaveAndRestart() throws Exception {
        Path dir = Files.createTempDirectory("standin");
        CraftServer server = StandIn.start(dir, "Util:lol.clann.it.util.UtilPlugin");
        server.console("ut cfgset");
        server.stop();
        server = StandIn.start(dir, "Util:lol.clann.it.util.UtilPlugin");
        String out = server.console("ut cfgget");
        server.stop();
        assertTrue(out, out.contains("cfgget: true true"));
    }
}
