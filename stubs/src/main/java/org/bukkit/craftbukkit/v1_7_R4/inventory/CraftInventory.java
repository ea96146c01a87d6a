// Stand-in for CraftBukkit's CraftInventory: the Bukkit side of a Minecraft inventory (IInventory).
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_7_R4.IInventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class CraftInventory implements Inventory {
    protected final IInventory inventory;
    private final List<HumanEntity> viewers = new ArrayList<>();

    public CraftInventory(IInventory inventory) {
        this.inventory = inventory;
    }

    public IInventory getInventory() {
        return inventory;
    }

    @Override
    public int getSize() {
        return inventory.getSize();
    }

    public String getTitle() {
        return inventory.getInventoryName();
    }

    /** A stack backed by the slot's Minecraft stack (changing it changes the slot), or null when the slot is empty. */
    @Override
    public ItemStack getItem(int index) {
        net.minecraft.server.v1_7_R4.ItemStack item = inventory.getItem(index);
        return item == null ? null : CraftItemStack.asCraftMirror(item);
    }

    /** Stores a copy; null or AIR empties the slot. */
    @Override
    public void setItem(int index, ItemStack item) {
        inventory.setItem(index, item == null || item.getType() == Material.AIR ? null : CraftItemStack.asNMSCopy(item));
    }

    @Override
    public ItemStack[] getContents() {
        ItemStack[] items = new ItemStack[getSize()];
        for (int i = 0; i < items.length; i++) items[i] = getItem(i);
        return items;
    }

    @Override
    public void clear() {
        for (int i = 0; i < getSize(); i++) setItem(i, null);
    }

    /** The live list of the players that have it open through this object. */
    @Override
    public List<HumanEntity> getViewers() {
        return viewers;
    }

    /** Puts the stack into the first empty slot; false when there is none. */
    public boolean addItem(ItemStack item) {
        for (int i = 0; i < getSize(); i++) {
            if (getItem(i) == null) {
                setItem(i, item);
                return true;
            }
        }
        return false;
    }

    /** Equal when over the same Minecraft inventory. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CraftInventory && ((CraftInventory) o).inventory == inventory;
    }

    @Override
    public int hashCode() {
        return inventory.hashCode();
    }
}
