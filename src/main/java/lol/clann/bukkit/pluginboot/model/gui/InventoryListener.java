/*
 * Routes Bukkit inventory events to per-inventory handlers. InventoryWrapper.build registers a
 * wrapper under its id and inventory; each handler looks up the wrapper by the event's inventory
 * and runs the consumer set for that event type, if any. unregister drops both map entries. A
 * CommandException thrown by a consumer is sent as a message to the human involved when that human
 * is a CommandSender, and rethrown otherwise.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import lol.clann.clannboot.annotation.svc.Service;

import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryCreativeEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryPickupItemEvent;
import org.bukkit.inventory.Inventory;

@Service(priority = Integer.MAX_VALUE)
public class InventoryListener implements Listener {

    /**
     * Keyed by wrapper id; used to reject duplicate ids and to find which inventory to drop on
     * unregister.
     */
    private Map<Integer, InventoryWrapper> wrappers = new HashMap<>();

    /**
     * Lookup relies on Inventory equals and hashCode; events for inventories not present here are
     * ignored.
     */
    private Map<Inventory, InventoryWrapper> inventories = new HashMap<>();

    /**
     * With ignoreCancelled, events cancelled by earlier listeners never reach the wrapper
     * consumers.
     */
    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void event(InventoryOpenEvent event) {
        call(event, event.getPlayer(), event::getInventory, InventoryWrapper::getOpen);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void event(InventoryCloseEvent event) {
        call(event, event.getPlayer(), event::getInventory, InventoryWrapper::getClose);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void event(InventoryClickEvent event) {
        call(event, event.getWhoClicked(), event::getInventory, InventoryWrapper::getClick);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void event(InventoryCreativeEvent event) {
        call(event, event.getWhoClicked(), event::getInventory, InventoryWrapper::getCreative);
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void event(InventoryDragEvent event) {
        call(event, event.getWhoClicked(), event::getInventory, wrapper -> wrapper.getDrag());
    }

    @EventHandler(priority = EventPriority.LOW, ignoreCancelled = true)
    public void event(InventoryPickupItemEvent event) {
        // This event has no human, so null is passed and any CommandException from the consumer is
        // rethrown.
        call(event, null, event::getInventory, InventoryWrapper::getPickupItem);
    }


    private <T extends Event> void call(T event, HumanEntity human, Supplier<Inventory> inventoryGetter, Function<InventoryWrapper, Consumer<T>> handlerGetter) {
        try {
            Inventory inventory = inventoryGetter.get();
            InventoryWrapper wrapper = inventories.get(inventory);
            // No wrapper means the inventory is not managed here.
            if (wrapper == null) {
                return;
            }
            Consumer<T> handler = handlerGetter.apply(wrapper);
            // A null consumer means the wrapper does not handle this event type.
            if (handler == null) {
                return;
            }
            handler.accept(event);
        } catch (CommandException e) {
            // instanceof is false for null, so without a human the exception propagates to the
            // caller.
            if (!(human instanceof CommandSender)) {
                throw e;
            }
            ((CommandSender) human).sendMessage(e.getMessage());
        }
    }

    /**
     * A duplicate id throws before either map changes; a second wrapper for an inventory already
     * present replaces the earlier entry in the inventory map.
     */
    public void register(int id, @Nonnull InventoryWrapper wrapper) {
        InventoryWrapper previous = wrappers.get(id);
        if (previous != null) {
            throw new RuntimeException("id冲突:" + id);
        }
        wrappers.put(id, wrapper);
        inventories.put(wrapper.getInventory(), wrapper);
    }

    /**
     * Unknown ids are ignored.
     */
    public void unregister(int id) {
        InventoryWrapper removed = wrappers.remove(id);
        if (removed != null) {
            inventories.remove(removed.getInventory());
        }
    }
}
