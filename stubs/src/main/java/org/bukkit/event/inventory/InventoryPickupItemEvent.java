// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryPickupItemEvent: a hopper picks up an item (never fired here).
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

public class InventoryPickupItemEvent extends Event implements Cancellable {
    /**
     * No picked-up Item is kept, unlike Bukkit's event, which carries one.
     */
    private final Inventory inventory;
    private boolean cancelled;

    public InventoryPickupItemEvent(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
