// Stand-in for Minecraft's TileEntityChest: the 27 slots of a placed chest.
package net.minecraft.server.v1_7_R4;

import java.util.Arrays;

public class TileEntityChest extends TileEntity implements IInventory {
    private final InventorySubcontainer items = new InventorySubcontainer("container.chest", 27);

    public TileEntityChest() {
        super("Chest");
    }

    public int getSize() { return items.getSize(); }

    public ItemStack getItem(int slot) { return items.getItem(slot); }

    public void setItem(int slot, ItemStack stack) { items.setItem(slot, stack); }

    public String getInventoryName() { return items.getInventoryName(); }

    public int getMaxStackSize() { return items.getMaxStackSize(); }

    public void update() { items.update(); }

    public void startOpen() { items.startOpen(); }

    public void closeContainer() { items.closeContainer(); }

    public ItemStack[] getContents() { return items.getContents(); }

    @Override
    public void a(NBTTagCompound compound) {
        super.a(compound);
        Arrays.fill(getContents(), null);
        InventorySubcontainer.load(compound.getList("Items", 10), getContents(), 0);
    }

    @Override
    public NBTTagCompound save(NBTTagCompound compound) {
        super.save(compound).set("Items", InventorySubcontainer.save(new NBTTagList(), getContents(), 0));
        return compound;
    }
}
