/*
 * Backs one 54-slot inventory page with a parallel list of elements, keeping the list, a non-null
 * count and the inventory items in step. The constructor creates the inventory through an
 * InventoryWrapper that sends clicks to processClick and cancels drags and hopper pickups; destroy
 * clears and unregisters it. setElement updates the list and the inventory together, and sync
 * redraws every slot from the list.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Stream;

import lol.clann.bukkit.pluginboot.model.IndexedWrapper;
import lol.clann.bukkit.pluginboot.util.InventoryUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.util.collection.CollectionUtils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class View<S extends IconSupplier> {

    @Inject
    @JsonIgnore
    protected InventoryUtils inventoryUtils;
    @JsonIgnore
    private Function<ClickAction<InventoryClickEvent, S>, Boolean> clickAction;
    private String title;
    /**
     * 54 entries once built, null meaning an empty slot; refilled by clear.
     */
    private List<Element<S>> elements;
    private InventoryWrapper wrapper;
    private Inventory inventory;
    private int row = 6;
    private int column = 9;
    private int capacity = 9 * 6;
    private String pluginId;
    /**
     * Number of non-null elements, kept by setElement and reset by clear.
     */
    private int size = 0;
    /**
     * Set by Page and read by its navigation button actions.
     */
    private int page;


    /**
     * Only injects; elements, inventory and wrapper stay null with this constructor alone.
     */
    public View() {
        BeanContext.inject(this);
    }

    public View(String pluginId, String title) {
        this();
        this.title = title;
        this.pluginId = pluginId;
        elements = new ArrayList<>(row * column);
        CollectionUtils.fill(elements, null, getCapacity());
        buildInventory();
    }


    public int leftFirstEmptySlotIndex() {
        for (int i = 0; i < elements.size(); i++) {
            if (elements.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    public int rightFirstEmptySlotIndex() {
        for (int i = elements.size() - 1; i >= 0; i--) {
            if (elements.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks down from index to the nearest occupied slot and returns the slot after it: elements
     * at 3 and index 10 give 4. Returns -1 when index itself is occupied or nothing below is.
     */
    public int appendEmptySlotIndex(int index) {
        for (int i = index; i >= 0; i--) {
            if (elements.get(i) != null) {
                return i == index ? -1 : i + 1;
            }
        }
        return -1;
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public void sync() {
        stream().forEach((iw) -> {
            setInventoryItemStack(iw.getIndex(), iw.getObject());
        });
    }

    int getPage() {
        return page;
    }

    View setPage(int page) {
        this.page = page;
        return this;
    }

    public int size() {
        return size;
    }

    /**
     * clear must run before inventory is nulled because it writes to it; afterwards this view
     * cannot be used.
     */
    public void destroy() {
        clear();
        inventory = null;
        wrapper.desroty();
        wrapper = null;
    }


    public void clear() {
        CollectionUtils.fill(elements, null, getCapacity());
        size = 0;
        inventory.clear();
    }


    public void buildInventory() {
        // 54 matches capacity; the inventory has no holder.
        this.wrapper = new InventoryWrapper(Bukkit.createInventory(null, 54, title))
                .setClick(this::processClick)
                .setDrag(event -> event.setCancelled(true))
                .setPickupItem(event -> event.setCancelled(true))
                .build();
        this.inventory = this.wrapper.getInventory();
        // Also resets the element list and size, so a rebuilt inventory starts empty.
        this.clear();
    }

    public Stream<IndexedWrapper<Element<S>>> stream() {
        // The array lets the lambda advance the counter; indexes follow list order because the
        // stream is sequential.
        final int[] index = {0};
        return elements.stream().map(ele -> new IndexedWrapper<>(index[0]++, ele));
    }

    public Element<S> getElement(int index) {
        return elements.get(index);
    }


    public Element<S> setElement(int index, Element<S> element) {
        Element<S> replaced = elements.set(index, element);
        if (replaced != null) {
            size--;
        }
        if (element != null) {
            size++;
        }
        setInventoryItemStack(index, element);
        return replaced;
    }

    private void setInventoryItemStack(int index, Element<S> element) {
        // The icon is fetched on each call, so sync picks up icon changes.
        inventory.setItem(index, element == null ? null : element.getIcon());
    }

    public int getCapacity() {
        return capacity;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public String getTitle() {
        return title;
    }

    public void setClickAction(Function<ClickAction<InventoryClickEvent, S>, Boolean> clickAction) {
        this.clickAction = clickAction;
    }

    /**
     * Every click is cancelled first so no item can be moved; raw slots of 54 and above belong to
     * the player's own inventory and are ignored. The element's own action wins over the view-wide
     * one, and if it returns true the element is written back, redrawing its icon.
     */
    private <E extends InventoryClickEvent> void processClick(E event) {
        event.setCancelled(true);
        int slotIndex = event.getRawSlot();
        if (slotIndex < 0 || slotIndex >= getCapacity()) {
            return;
        }
        Element<S> ele = getElement(slotIndex);
        if (ele == null) {
            return;
        }
        Function<ClickAction<InventoryClickEvent, S>, Boolean> clickAction = ele.getClickAction();
        if (clickAction == null) {
            clickAction = this.clickAction;
        }
        if (clickAction == null) {
            return;
        }
        ClickAction<InventoryClickEvent, S> action = new ClickAction<>(this, event, ele, inventory, slotIndex);
        boolean changed = clickAction.apply(action);
        if (changed) {
            setElement(action.getSlotIndex(), ele);
        }
    }


    public void open(Player player) {
        player.openInventory(inventory);
    }
}
