// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryCreativeEvent: a click in the creative inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryCreativeEvent extends InventoryClickEvent {
    public InventoryCreativeEvent(HumanEntity who, Inventory inventory, int rawSlot, ItemStack cursor) {
        super(who, inventory, rawSlot, ClickType.CREATIVE, cursor);
    }
}
