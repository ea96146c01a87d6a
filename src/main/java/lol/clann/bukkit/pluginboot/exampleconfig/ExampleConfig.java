/*
 * Declares example settings, one public field per @Configure key with a comment, covering an int,
 * a String, a list, a set, a String map, a map of ItemStack and a map of ExampleNode. Every field
 * has a starting value, either from its initialiser or from the instance block at the end.
 */
package lol.clann.bukkit.pluginboot.exampleconfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

import lol.clann.bukkit.pluginboot.model.ItemStackBuilder;
import lol.clann.clannboot.annotation.config.Configure;
import lol.com.google.common.collect.Lists;
import lol.com.google.common.collect.Maps;
import lol.com.google.common.collect.Sets;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class ExampleConfig {

    @Configure(
            value = "pluginboot.interval",
            comment = "间隔"
    )
    public int interval = 3;

    @Configure(
            value = "pluginboot.message",
            comment = "消息"
    )
    public String message = "asdsadsad";

    @Configure(
            value = "pluginboot.messages.list",
            comment = "集合注入"
    )
    public List<String> messageList = Lists.newArrayList("1", "2", "3");

    @Configure(
            value = "pluginboot.messages.set",
            comment = "集合注入"
    )
    public Set<String> messageSet = Sets.newHashSet("1", "2", "3");


    @Configure(
            value = "pluginboot.messages.map",
            comment = "集合注入"
    )
    public Map<String, String> messageMap = Maps.newHashMap();


    /**
     * itemMap and nodeMap have no initialiser; the instance block below creates and fills both.
     */
    @Configure(
            value = "pluginboot.messages.itemmap",
            comment = "ItemStack也可以"
    )
    public Map<String, ItemStack> itemMap;

    @Configure(
            value = "pluginboot.messages.nodemap",
            comment = "自定义的节点进行注入"
    )
    public Map<String, ExampleNode> nodeMap;

    {
        // Instance initialisers run after the field initialisers written above them, so messageMap
        // is already non-null here.
        messageMap.put("1", "2");

        // This one ItemStack object is put into itemMap and also into the ExampleNode in nodeMap,
        // so both entries refer to the same item.
        ItemStack exampleItem = ItemStackBuilder.builder().addLore("lore").material(Material.DIAMOND).displayName("血钻").build();

        itemMap = Maps.newHashMap();
        itemMap.put("1", exampleItem);

        nodeMap = Maps.newHashMap();
        // Builds the node in one expression through ExampleNode's chained setters.
        nodeMap.put("first", new ExampleNode().setCount(1).setItemStack(exampleItem).setMessage("哈哈哈"));
    }
}
