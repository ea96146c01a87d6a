package lol.clann.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.Test;

public class GuiIT {
    @Test
    public void pageOpensClicksTurnsAndCloses() throws Exception {
        CraftServer server = StandIn.start("Gui:lol.clann.it.gui.GuiPlugin");
        try {
            server.console("@join Steve");
            server.console("@cmd Steve /gui open");
            String page1 = server.console("@view Steve");
            assertTrue(page1, page1.contains("'GuiTest' open: 0=") && page1.contains("DIRT") && page1.contains(" 53=") && !page1.contains(" 45="));
            assertTrue(server.console("@click Steve 0").contains("[Steve] clicked 0"));
            assertEquals(page1, server.console("@view Steve"));
            server.console("@click Steve 53");
            String page2 = server.console("@view Steve");
            assertTrue(page2, page2.contains("GRASS") && page2.contains(" 45=") && !page2.contains(" 53="));
            assertTrue(server.console("@click Steve 0").contains("[Steve] clicked 45"));
            server.console("@click Steve 45");
            assertEquals(page1, server.console("@view Steve"));
            server.console("@close Steve");
            assertTrue(server.console("@view Steve").contains("Steve has no inventory open"));
        } finally {
            server.stop();
        }
    }
}
