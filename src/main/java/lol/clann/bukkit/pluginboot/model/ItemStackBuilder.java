/*
 * Collects a material, a count, a display name and lore lines in fields, then build turns them
 * into a stack. build makes a plain Bukkit stack and converts it with ItemStackUtils.asCraftCopy
 * before writing the name and lore into its meta. Each build call makes a new stack from the
 * current field values, so one builder can produce several items.
 */
package lol.clann.bukkit.pluginboot.model;

import java.util.ArrayList;
import java.util.List;

import lol.clann.bukkit.pluginboot.util.ItemStackUtils;
import lol.clann.clannboot.context.BeanContext;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds a CraftItemStack, so the NMS helpers can read its handle. Each addLore adds one line.
 */
public class ItemStackBuilder {
    private Material material;
    /**
     * With no quantity call the stack holds one item.
     */
    private int quantity = 1;
    private String displayName;
    private final List<String> lore = new ArrayList<>();

    public static ItemStackBuilder builder() {
        return new ItemStackBuilder();
    }

    public ItemStackBuilder material(Material material) {
        this.material = material;
        return this;
    }

    public ItemStackBuilder quantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public ItemStackBuilder displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public ItemStackBuilder addLore(String lore) {
        this.lore.add(lore);
        return this;
    }

    public ItemStack build() {
        ItemStack itemStack = BeanContext.<ItemStackUtils>getBean(ItemStackUtils.class).asCraftCopy(new ItemStack(material, quantity));
        ItemMeta meta = itemStack.getItemMeta();
        // A null name leaves the stack's own name untouched.
        if (displayName != null) {
            meta.setDisplayName(displayName);
        }
        // With no addLore call the meta's lore is left as it was, not set to an empty list.
        if (!lore.isEmpty()) {
            meta.setLore(lore);
        }
        // Bukkit's getItemMeta hands out a copy, so the name and lore only reach the stack through
        // setItemMeta.
        itemStack.setItemMeta(meta);
        return itemStack;
    }
}
