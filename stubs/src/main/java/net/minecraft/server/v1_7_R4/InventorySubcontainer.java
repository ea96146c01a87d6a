// Stand-in for Minecraft's InventorySubcontainer: a plain named inventory of N slots.
package net.minecraft.server.v1_7_R4;

public class InventorySubcontainer implements IInventory {
    private final String name;
    private final ItemStack[] items;

    public InventorySubcontainer(String name, int size) {
        this.name = name;
        items = new ItemStack[size];
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        update();
    }

    public String getInventoryName() {
        return name;
    }

    /**
     * Nothing listens for changes in the stand-in.
     */
    public void update() {
    }

    public void closeContainer() {
    }

    public ItemStack[] getContents() {
        return items;
    }

    /**
     * Writes the non-empty slots of items into list as compounds with a "Slot" byte of base + index.
     */
    static NBTTagList save(NBTTagList list, ItemStack[] items, int base) {
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null) {
                NBTTagCompound compound = new NBTTagCompound();
                compound.setByte("Slot", (byte) (base + i));
                list.add(items[i].save(compound));
            }
        }
        return list;
    }

    /**
     * Reads the compounds of list whose "Slot" lies in base .. base + items.length - 1 into items.
     */
    static void load(NBTTagList list, ItemStack[] items, int base) {
        for (int i = 0; i < list.size(); i++) {
            NBTTagCompound compound = list.get(i);
            int slot = (compound.getByte("Slot") & 255) - base;
            if (slot >= 0 && slot < items.length)
                items[slot] = ItemStack.createStack(compound);
        }
    }
}
