/*
 * One server with the Util plugin serves all the tests. Before it starts, test.lang is written
 * into PluginBoot's lang folder, so the lang case has a key to look up. Each test runs one "ut"
 * case through check and looks for fragments of its output.
 */
package lol.clann.it;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The util services as a plugin uses them, through the test plugin's "ut CASE" console command.
 */
public class UtilIT {
    private static CraftServer server;

    @BeforeClass
    public static void start() throws Exception {
        Path dir = Files.createTempDirectory("standin");
        Path lang = Files.createDirectories(dir.resolve("plugins/PluginBoot/lang"));
        // langFileTranslates expects this entry back with %d shown as %s.
        Files.write(lang.resolve("test.lang"), "item.blade.name=Blade of %d\n".getBytes(StandardCharsets.UTF_8));
        server = StandIn.start(dir, "Util:lol.clann.it.util.UtilPlugin");
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * Runs one console line and asserts that every expected fragment occurs in its output, using
     * the whole output as the failure message.
     */
    private static void check(String line, String... expected) {
        String out = server.console(line);
        for (String e : expected) assertTrue(out, out.contains(e));
    }

    @Test
    public void itemToJsonAndBack() {
        check("ut item", "item: true {", "Name:\"Blade\"", "Lore:[\"a\",\"b\"]", "ench:[{");
    }

    @Test
    public void nmsItemToJsonAndBack() {
        check("ut nmsitem", "nmsitem: true");
    }

    @Test
    public void entityFilledFromJson() {
        server.console("@join Eve");
        // Eve has to join first; the entity case then fills her from JSON and prints her position
        // 7, 70, 9.
        check("ut entity Eve", "Pos:[7.0d,70.0d,9.0d]");
    }

    @Test
    public void nbtToJsonAndBack() {
        // NBT byte and int arrays appear as strings such as "ba[1,-2]", including an empty int
        // array.
        check("ut nbt", "nbt: true", "\"ba[1,-2]\"", "\"ia[3,40000]\"", "\"ia[]\"", "[\"S x\",\"S y\"]", "} 42 hello 2.5\n");
    }

    @Test
    public void locationToJsonAndBack() {
        check("ut loc", "loc: true 1.5 64.0 -3.25 90.0 10.0");
    }

    @Test
    public void savedItemReadBack() {
        check("ut save", "save: true");
    }

    @Test
    public void loreChangesTheItem() {
        check("ut lore", "lore: [B, \u00a7f\u00a76c]");
    }

    @Test
    public void packetReachesThePlayer() {
        server.console("@join Alex");
        // The packet appears in the console as sent to Alex, who has to join first.
        check("ut packet Alex", "Alex <- PacketPlayOutHeldItemSlot 3");
    }

    @Test
    public void playerExistsOnceJoined() {
        // Before Steve joins, the check prints false; after @join the same check prints true.
        check("ut exist Steve", "exist: false");
        server.console("@join Steve");
        check("ut exist Steve", "exist: true");
    }

    @Test
    public void langFileTranslates() {
        check("ut lang item.blade.name", "lang: Blade of %s");
    }
}
