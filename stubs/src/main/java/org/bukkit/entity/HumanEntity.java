// Stand-in for Bukkit's org.bukkit.entity.HumanEntity: a living entity with an inventory that can open others.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    String getName();

    PlayerInventory getInventory();

    /** Opens the inventory unless an InventoryOpenEvent listener cancels it (closing the one open before). */
    void openInventory(Inventory inventory);

    void closeInventory();
}
