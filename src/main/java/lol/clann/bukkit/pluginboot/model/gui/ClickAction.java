/*
 * Bundles the context of one click on a view slot (view, event, element, the view's inventory and
 * raw slot index) for the element's or view's click function.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ClickAction<E extends InventoryClickEvent, S extends IconSupplier> {
    private View view;
    private E event;
    private Element<S> element;
    private int slotIndex;
    private Player player;
    private Inventory inventory;

    public ClickAction(View view, E event, Element<S> element, Inventory inventory, int slotIndex) {
        this.view = view;
        this.event = event;
        this.element = element;
        this.slotIndex = slotIndex;
        this.inventory = inventory;
        // The cast requires the clicker to be a Player; any other HumanEntity throws
        // ClassCastException here.
        this.player = (Player) event.getWhoClicked();
    }


    @Nullable
    public ItemStack getCursor() {
        return event.getCursor();
    }

    @Nonnull
    public ItemStack getItem() {
        // Read live from the inventory, so it reflects changes made after this action was built.
        return inventory.getItem(slotIndex);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Player getPlayer() {
        return player;
    }

    public View getView() {
        return view;
    }

    public E getEvent() {
        return event;
    }

    public Element<S> getElement() {
        return element;
    }

    public int getSlotIndex() {
        return slotIndex;
    }
}
