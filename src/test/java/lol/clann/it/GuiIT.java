package lol.clann.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class GuiIT {
    static CraftServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start("Gui:lol.clann.it.gui.GuiPlugin");
        server.console("@join Steve");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void pageOpensClicksTurnsAndCloses() {
        server.console("@cmd Steve /gui open GuiTest");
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
    }

    /**
     * An emptied last page goes with its "next" button, clearContent keeps the button row,
     * clearEmptyPage keeps a page, and a page dropped by clear is closed.
     */
    @Test
    public void emptyPagesAndClear() {
        server.console("@cmd Steve /gui open shrink");
        assertTrue(server.console("@view Steve").contains("'shrink' open: 0=ItemStack{DIRT x 1}; cursor"));
        server.console("@cmd Steve /gui open refill");
        assertTrue(server.console("@view Steve").contains("'refill' open: 53="));
        server.console("@cmd Steve /gui open wipe");
        assertTrue(server.console("@view Steve").contains("'wipe' open:; cursor"));
        server.console("@cmd Steve /gui open clear");
        assertTrue(server.console("@view Steve").contains("Steve has no inventory open"));
    }
}
