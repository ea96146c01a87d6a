// Stand-in for Minecraft's InventoryEnderChest: a player's 27-slot ender chest.
package net.minecraft.server.v1_7_R4;

import java.util.Arrays;

public class InventoryEnderChest extends InventorySubcontainer {

    public InventoryEnderChest() {
        super("container.enderchest", 27);
    }

    /**
     * Replaces the contents with the slots in list.
     */
    public void a(NBTTagList list) {
        Arrays.fill(getContents(), null);
        load(list, getContents(), 0);
    }

    public NBTTagList h() {
        return save(new NBTTagList(), getContents(), 0);
    }
}
