/*
 * Wraps one Inventory with an optional consumer per inventory event type and ties it to
 * InventoryListener. The constructor injects the listener and takes a fresh id from a shared
 * counter; setters return this for chaining, and build registers the wrapper, after which the
 * listener calls the consumers for events on this inventory. desroty empties the inventory, closes
 * it for every viewer and unregisters.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.BeanContext;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.Inventory;

public class InventoryWrapper {
    /**
     * Shared across instances; incrementAndGet hands out 1, 2, 3 and so on, so each wrapper gets a
     * distinct id until the int wraps.
     */
    private static final AtomicInteger idCounter = new AtomicInteger();
    private final Inventory inventory;
    private Consumer<InventoryClickEvent> click;
    private Consumer<InventoryOpenEvent> open;
    private Consumer<InventoryCloseEvent> close;
    private Consumer<InventoryCreativeEvent> creative;
    private Consumer<InventoryDragEvent> drag;
    private Consumer<InventoryPickupItemEvent> pickupItem;
    private int id;

    @Inject
    private InventoryListener inventoryListener;

    public InventoryWrapper(Inventory inventory) {
        // Injection must run here because build dereferences inventoryListener.
        BeanContext.inject(this);
        id = idCounter.incrementAndGet();
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Consumer<InventoryClickEvent> getClick() {
        return click;
    }

    /**
     * Consumers may also be set after build, since the listener fetches them from the wrapper on
     * every event.
     */
    public InventoryWrapper setClick(Consumer<InventoryClickEvent> click) {
        this.click = click;
        return this;
    }

    public Consumer<InventoryOpenEvent> getOpen() {
        return open;
    }

    public InventoryWrapper setOpen(Consumer<InventoryOpenEvent> open) {
        this.open = open;
        return this;
    }

    public Consumer<InventoryCloseEvent> getClose() {
        return close;
    }

    public InventoryWrapper setClose(Consumer<InventoryCloseEvent> close) {
        this.close = close;
        return this;
    }

    public Consumer<InventoryCreativeEvent> getCreative() {
        return creative;
    }

    public InventoryWrapper setCreative(Consumer<InventoryCreativeEvent> creative) {
        this.creative = creative;
        return this;
    }

    public Consumer<InventoryDragEvent> getDrag() {
        return drag;
    }

    public InventoryWrapper setDrag(Consumer<InventoryDragEvent> drag) {
        this.drag = drag;
        return this;
    }

    public Consumer<InventoryPickupItemEvent> getPickupItem() {
        return pickupItem;
    }

    public InventoryWrapper setPickupItem(Consumer<InventoryPickupItemEvent> pickupItem) {
        this.pickupItem = pickupItem;
        return this;
    }

    /**
     * Calling build twice throws from register because the id is already taken.
     */
    public InventoryWrapper build() {
        inventoryListener.register(id, this);
        return this;
    }

    public void clear() {
        inventory.clear();
    }

    /**
     * Unregistering comes last, so the close events raised by closeAll still reach the close
     * consumer.
     */
    public void desroty() {
        clear();
        closeAll();
        inventoryListener.unregister(id);
    }

    public void closeAll() {
        // Copying first avoids iterating the live viewer list while closeInventory changes it.
        HumanEntity[] viewers = inventory.getViewers().toArray(new HumanEntity[0]);
        for (HumanEntity viewer : viewers) {
            viewer.closeInventory();
        }
    }
}
