// Stand-in for CraftBukkit's CraftInventoryPlayer: a player's 36 main slots (0-8 the hotbar).
package org.bukkit.craftbukkit.v1_7_R4.inventory;

import net.minecraft.server.v1_7_R4.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements org.bukkit.inventory.PlayerInventory {
    public CraftInventoryPlayer(PlayerInventory inventory) {
        super(inventory);
    }

    /** Without the 4 armour slots. */
    @Override
    public int getSize() {
        return super.getSize() - 4;
    }

    @Override
    public int getHeldItemSlot() {
        return ((PlayerInventory) inventory).itemInHandIndex;
    }

    /**
     * This stub only sets the index; CraftBukkit also sends the new held slot to the player's
     * client.
     */
    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        ((PlayerInventory) inventory).itemInHandIndex = slot;
    }
}
