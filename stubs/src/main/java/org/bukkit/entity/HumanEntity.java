// Stand-in for Bukkit's org.bukkit.entity.HumanEntity: a living entity with an inventory that can open others.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    String getName();

    PlayerInventory getInventory();

    /** Opens the inventory (closing the one open before), firing InventoryOpenEvent. */
    void openInventory(Inventory inventory);

    void closeInventory();
}
