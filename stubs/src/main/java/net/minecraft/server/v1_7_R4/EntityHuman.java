// Stand-in for Minecraft's EntityHuman: a living entity with a profile, an inventory and an ender chest.
package net.minecraft.server.v1_7_R4;

import com.mojang.authlib.GameProfile;

public abstract class EntityHuman extends EntityLiving {
    private final GameProfile profile;
    public PlayerInventory inventory = new PlayerInventory(this);
    private InventoryEnderChest enderChest = new InventoryEnderChest();
    /**
     * The inventory whose window the player has open, null when only its own is shown.
     */
    public IInventory openContainer;

    public EntityHuman(World world, GameProfile profile) {
        super(world);
        this.profile = profile;
        uniqueID = profile.getId();
    }

    public String getName() {
        return profile.getName();
    }

    public float getHeadHeight() {
        return 1.62F;
    }

    public void openContainer(IInventory inventory) {
        if (openContainer != null)
            closeInventory();
        openContainer = inventory;
    }

    public void closeInventory() {
        if (openContainer != null)
            openContainer.closeContainer();
        openContainer = null;
    }

    @Override
    protected void a(NBTTagCompound compound) {
        inventory.b(compound.getList("Inventory", 10));
        inventory.itemInHandIndex = compound.getInt("SelectedItemSlot");
        enderChest.a(compound.getList("EnderItems", 10));
    }

    @Override
    protected void b(NBTTagCompound compound) {
        compound.set("Inventory", inventory.a(new NBTTagList()));
        compound.setInt("SelectedItemSlot", inventory.itemInHandIndex);
        compound.set("EnderItems", enderChest.h());
    }
}
