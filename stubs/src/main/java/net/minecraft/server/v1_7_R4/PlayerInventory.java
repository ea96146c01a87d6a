// Stand-in for Minecraft's PlayerInventory: 36 main slots (0-8 the hotbar) followed by 4 armour slots.
package net.minecraft.server.v1_7_R4;

import java.util.Arrays;

public class PlayerInventory implements IInventory {
    public ItemStack[] items = new ItemStack[36];
    public ItemStack[] armor = new ItemStack[4];
    /**
     * The selected hotbar slot, 0-8.
     */
    public int itemInHandIndex;
    public PlayerInventory(EntityHuman player) {
    }

    public int getSize() {
        return items.length + armor.length;
    }

    public ItemStack getItem(int slot) {
        return slot < items.length ? items[slot] : armor[slot - items.length];
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot < items.length)
            items[slot] = stack;
        else
            armor[slot - items.length] = stack;
    }

    public String getInventoryName() {
        return "container.inventory";
    }

    /**
     * Nothing listens for changes in the stand-in.
     */
    public void update() {
    }

    public void closeContainer() {
    }

    /**
     * Writes main slots as "Slot" 0-35 and armour as 100-103.
     */
    public NBTTagList a(NBTTagList list) {
        InventorySubcontainer.save(list, items, 0);
        return InventorySubcontainer.save(list, armor, 100);
    }

    public void b(NBTTagList list) {
        Arrays.fill(items, null);
        Arrays.fill(armor, null);
        InventorySubcontainer.load(list, items, 0);
        InventorySubcontainer.load(list, armor, 100);
    }
}
