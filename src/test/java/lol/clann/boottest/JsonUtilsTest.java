/*
 * Boots the framework's root module once before all tests and takes the shared JsonUtils from it.
 * The tests check that fill writes JSON into an object that already exists instead of building a
 * new one, and that a configurate ConfigurationNode converts to a Jackson tree and back.
 */
package lol.clann.boottest;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.List;

import lol.clann.clannboot.PluginBootstrap;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.util.JsonUtils;
import lol.com.google.common.reflect.TypeToken;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.SimpleConfigurationNode;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class JsonUtilsTest {

    public static class Point {
        public int x;
        public int y;
        public List<String> tags;
    }

    private static JsonUtils json;

    @BeforeClass
    public static void start() {
        // Both loads in Boot.start target rootModuleId here, so the second one finds the module
        // already present and returns at once.
        Boot.start(PluginBootstrap.class, ModuleContext.rootModuleId);
        json = JsonUtils.getInstance();
    }

    @Test
    public void fillIntoExistingObject() {
        Point read = json.readValue("{\"x\":9}", Point.class);
        Point p = new Point();
        p.y = 2;
        // fill takes a parsed ObjectNode here and a JSON string at the next call: x becomes 5, y
        // keeps 2 because the data has no y, and tags is set from the array.
        json.fill(p, (ObjectNode) json.readTree("{\"x\":5,\"tags\":[\"a\"]}"));
        assertEquals(5, p.x);
        assertEquals("fields absent from the data are kept", 2, p.y);
        assertEquals("only the outermost value is the target", Arrays.asList("a"), p.tags);

        Point q = new Point();
        json.fill(q, "{\"y\":7}");
        assertEquals(7, q.y);
        // Filling q must leave p alone, so p.x is still 5.
        assertEquals(5, p.x);

        // After the fill calls, readValue still builds a fresh Point, distinct from p, q and the
        // earlier read.
        Point again = json.readValue("{\"x\":3}", Point.class);
        assertNotSame(p, again);
        assertNotSame(q, again);
        assertNotSame(read, again);
        assertEquals(3, again.x);
    }

    @Test
    public void configurationNodeBothWays() throws Exception {
        ConfigurationNode node = SimpleConfigurationNode.root();
        node.getNode("a").setValue(1);
        node.getNode("b").setValue(Arrays.asList("x", "y"));
        JsonNode tree = json.valueToTree(node);
        // The keys come out in the order they were set, with the list as a JSON array; the
        // expected string depends on that order.
        assertEquals("{\"a\":1,\"b\":[\"x\",\"y\"]}", tree.toString());

        // traverse hands the tree back as a token stream, so readValue can build a
        // ConfigurationNode from it.
        ConfigurationNode back = json.readValue(tree.traverse(), ConfigurationNode.class);
        assertEquals(1, back.getNode("a").getInt());
        assertEquals(Arrays.asList("x", "y"), back.getNode("b").getList(TypeToken.of(String.class)));
    }
}
