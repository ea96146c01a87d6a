package lol.clann.it;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The chest GUI, paged chat and JSON chat, each through a test plugin command a player runs.
 */
public class GuiAndChatIT {
    static CraftServer server;

    @BeforeClass
    public static void start() throws Exception {
        // Each plugin is given as name:main class.
        server = StandIn.start("Gui:lol.clann.it.gui.GuiPlugin", "Page:lol.clann.it.page.PagePlugin", "Raw:lol.clann.it.rawmessage.RawPlugin");
        server.console("@join Steve");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    @Test
    public void pageOpensClicksTurnsAndCloses() {
        // Page 1 shows slot 53, the next-page button, and no slot 45, so it has no previous-page
        // button.
        server.console("@cmd Steve /gui open GuiTest");
        String page1 = server.console("@view Steve");
        assertTrue(page1, page1.contains("'GuiTest' open: 0=") && page1.contains("DIRT") && page1.contains(" 53=") && !page1.contains(" 45="));
        assertTrue(server.console("@click Steve 0").contains("[Steve] clicked 0"));
        // Clicking an item leaves the view unchanged.
        assertEquals(page1, server.console("@view Steve"));
        // Slot 53 turns to page 2, where slot 45 is the previous-page button and slot 53 is
        // absent.
        server.console("@click Steve 53");
        String page2 = server.console("@view Steve");
        assertTrue(page2, page2.contains("GRASS") && page2.contains(" 45=") && !page2.contains(" 53="));
        // Slot 0 on page 2 is reported as 45, the item's index across pages.
        assertTrue(server.console("@click Steve 0").contains("[Steve] clicked 45"));
        server.console("@click Steve 45");
        // Slot 45 goes back, and the view equals page 1 again.
        assertEquals(page1, server.console("@view Steve"));
        server.console("@close Steve");
        assertTrue(server.console("@view Steve").contains("Steve has no inventory open"));
    }

    /**
     * An emptied last page goes with its "next" button, clearContent keeps the button row and
     * lets sync drop the pages left empty,
     * clearEmptyPage keeps a page, and a page dropped by clear is closed.
     */
    @Test
    public void emptyPagesAndClear() {
        server.console("@cmd Steve /gui open shrink");
        // Only slot 0 is listed, so no next button or second page is left.
        assertTrue(server.console("@view Steve").contains("'shrink' open: 0=ItemStack{DIRT x 1}; cursor"));
        server.console("@cmd Steve /gui open refill");
        // The listing starts at slot 53, so the content slots are empty while the button row is
        // kept.
        assertTrue(server.console("@view Steve").contains("'refill' open: 53="));
        server.console("@cmd Steve /gui open resync");
        assertTrue(server.console("@view Steve").contains("'resync' open: 0=ItemStack{STONE x 1}; cursor"));
        server.console("@cmd Steve /gui open wipe");
        // Nothing is listed at all for "wipe".
        assertTrue(server.console("@view Steve").contains("'wipe' open:; cursor"));
        server.console("@cmd Steve /gui open clear");
        // After "clear" Steve has no inventory open.
        assertTrue(server.console("@view Steve").contains("Steve has no inventory open"));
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
        // 20 lines fill exactly two pages, so on page 2 the next button is gray.
        server.console("@cmd Steve /lines send 20");
        String page2 = server.console("@cmd Steve /pageutils nextpage");
        assertTrue(page2, page2.contains("[Steve] line 20\n") && page2.contains("\"text\":\"下一页\",\"color\":\"gray\""));
    }

    @Test
    public void jsonToPlayerLegacyToConsole() {
        // The player receives the JSON chat packet, and the console gets the same text with legacy
        // § codes: red and bold "hi", a reset, then " there".
        String out = server.console("@cmd Steve /raw send");
        assertTrue(out, out.contains("Steve <- PacketPlayOutChat {\"text\":\"\",\"extra\":[{\"text\":\"hi\",\"color\":\"red\",\"bold\":true,"
                + "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/raw send\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"tip\"}},{\"text\":\" there\"}]}"));
        assertTrue(out, out.contains("\n§c§lhi§r there\n"));
    }
}
