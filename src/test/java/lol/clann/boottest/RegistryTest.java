/*
 * Checks that in RefByModule a key put again by a second module stays when the first module is
 * removed and goes with the second. It also checks that DependTree shares one parent node for each
 * key among the children that name it, and that removal unlinks both directions.
 */
package lol.clann.boottest;

import static org.junit.Assert.*;

import java.util.HashMap;

import lol.clann.clannboot.model.DependTree;
import lol.clann.clannboot.model.RefByModule;

import org.junit.Test;

/**
 * The maps the module registries and the dependency graph are built on.
 */
public class RegistryTest {

    @Test
    public void overriddenKeyStaysWithItsNewModule() {
        RefByModule<String, String, String> map = new RefByModule<>("test", HashMap::new);
        map.put("a", "key", "from a", false);
        // b puts the same key with the flag set to true. Removing a afterwards must not take b's
        // value with it.
        map.put("b", "key", "from b", true);
        map.removeModule("a");
        assertEquals("from b", map.get("key"));
        map.removeModule("b");
        assertNull(map.get("key"));
    }

    @Test
    public void dependTreeByKey() {
        DependTree<String, String> a = new DependTree<>("nodeA", "a", false, false);
        DependTree<String, String> b = new DependTree<>("nodeB", "b", false, false);
        a.addParent("nodeP", "p");
        b.addParent("nodeP", "p");
        // one node a key, whichever node links it
        DependTree<String, String> p = a.getParents().iterator().next();
        assertSame(p, b.getParents().iterator().next());
        assertEquals(2, p.getChildren().size());
        // removeParent returns the node it was called on and removeChild returns the parent. p's
        // children end up empty after only removeChild("nodeB"), so a's removeParent also unlinked
        // a from p.
        assertSame(a, a.removeParent("nodeP"));
        assertTrue(a.isParentEmpty());
        assertSame(p, p.removeChild("nodeB"));
        assertTrue(b.isParentEmpty() && p.isChildrenEmpty());
    }
}
