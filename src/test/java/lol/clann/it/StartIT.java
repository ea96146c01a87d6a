package lol.clann.it;

import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.Test;

public class StartIT {
    @Test
    public void startsAndStops() throws Exception {
        CraftServer server = StandIn.start("Hello:lol.clann.it.hello.HelloPlugin");
        server.stop();
        assertTrue(server.output().contains("Stopping"));
    }
}
