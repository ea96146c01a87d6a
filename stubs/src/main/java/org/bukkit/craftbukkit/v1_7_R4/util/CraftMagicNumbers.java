// Stand-in for CraftBukkit's CraftMagicNumbers: Bukkit Materials to Minecraft items and back, by their ids.
package org.bukkit.craftbukkit.v1_7_R4.util;

import net.minecraft.server.v1_7_R4.Item;

import org.bukkit.Material;

public final class CraftMagicNumbers {
    private CraftMagicNumbers() {
    }

    /** Null when no Material has the item's id. */
    public static Material getMaterial(Item item) {
        return item == null ? null : Material.getMaterial(Item.getId(item));
    }

    /** Null for AIR and for Materials no item has. */
    public static Item getItem(Material material) {
        return material == null ? null : Item.getById(material.getId());
    }
}
