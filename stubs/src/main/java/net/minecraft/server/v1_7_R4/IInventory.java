// Stand-in for Minecraft's IInventory: a fixed number of item slots.
package net.minecraft.server.v1_7_R4;

public interface IInventory {

    int getSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    String getInventoryName();

    /**
     * Marks the contents changed.
     */
    void update();

    /**
     * A player closed the inventory's window.
     */
    void closeContainer();
}
