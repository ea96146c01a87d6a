// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent: a player clicked a slot of its open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {
    private final int rawSlot;
    private final ClickType click;
    private final ItemStack cursor;

    /** rawSlot counts the top inventory first, then the player's; cursor is what the player holds (may be null). */
    public InventoryClickEvent(HumanEntity who, Inventory inventory, int rawSlot, ClickType click, ItemStack cursor) {
        super(who, inventory);
        this.rawSlot = rawSlot;
        this.click = click;
        this.cursor = cursor;
    }

    public int getRawSlot() {
        return rawSlot;
    }

    public ClickType getClick() {
        return click;
    }

    public ItemStack getCursor() {
        return cursor;
    }
}
