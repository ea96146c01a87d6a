package lol.clann.it;

import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PageIT {
    static CraftServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start("Page:lol.clann.it.page.PagePlugin");
        server.console("@join Steve");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void pagesWithFooterAndCommands() {
        String page1 = server.console("@cmd Steve /lines send 25");
        assertTrue(page1, page1.contains("[Steve] line 10\n") && !page1.contains("line 11"));
        assertTrue(page1, page1.contains("\"text\":\"上一页\",\"color\":\"gray\"") && page1.contains("\"text\":\"下一页\",\"color\":\"red\"")
                && page1.contains("\"value\":\"/pageUtils nextPage\""));
        String page2 = server.console("@cmd Steve /pageutils nextpage");
        assertTrue(page2, page2.contains("[Steve] line 11\n") && page2.contains("[Steve] line 20\n") && !page2.contains("line 21"));
        server.console("@cmd Steve /pageutils nextpage");
        assertTrue(server.console("@cmd Steve /pageutils nextpage").contains("[Steve] §c页码越界"));
    }

    /**
     * Lines filling the last page leave no empty page after it.
     */
    @Test
    public void fullLastPage() {
        server.console("@cmd Steve /lines send 20");
        String page2 = server.console("@cmd Steve /pageutils nextpage");
        assertTrue(page2, page2.contains("[Steve] line 20\n") && page2.contains("\"text\":\"下一页\",\"color\":\"gray\""));
    }
}
