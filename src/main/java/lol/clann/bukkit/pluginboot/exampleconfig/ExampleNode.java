/*
 * A config node type for Configurate's object mapper, which reads and writes the three @Setting
 * fields because the class is marked @ConfigSerializable. Each setter returns this so that a node
 * can be built in one chained expression, as ExampleConfig does.
 */
package lol.clann.bukkit.pluginboot.exampleconfig;

import ninja.leaping.configurate.objectmapping.Setting;
import ninja.leaping.configurate.objectmapping.serialize.ConfigSerializable;

import org.bukkit.inventory.ItemStack;

@ConfigSerializable
public class ExampleNode {

    @Setting
    public int count;

    @Setting
    public String message;

    @Setting
    public ItemStack itemStack;

    public ExampleNode setCount(int count) {
        this.count = count;
        return this;
    }

    public ExampleNode setMessage(String message) {
        this.message = message;
        return this;
    }

    public ExampleNode setItemStack(ItemStack itemStack) {
        this.itemStack = itemStack;
        return this;
    }

    public int getCount() {
        return count;
    }

    public String getMessage() {
        return message;
    }

    public ItemStack getItemStack() {
        return itemStack;
    }
}
