// Stand-in for Bukkit's org.bukkit.inventory.Inventory; implemented by org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventory.
package org.bukkit.inventory;

import java.util.List;

import org.bukkit.entity.HumanEntity;

public interface Inventory {
    int getSize();

    /** The stack in the slot, or null when it is empty. */
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    ItemStack[] getContents();

    void clear();

    /** The players that have this inventory open. */
    List<HumanEntity> getViewers();
}
