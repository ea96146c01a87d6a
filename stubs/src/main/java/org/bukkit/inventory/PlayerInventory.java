// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: 36 slots, 0-8 the hotbar.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    int getHeldItemSlot();

    void setHeldItemSlot(int slot);
}
