// Stand-in for Minecraft's TileEntity: the extra data of a block at one position (e.g. a chest's items).
package net.minecraft.server.v1_7_R4;

public abstract class TileEntity {
    private final String id;
    protected World world;
    public int x;
    public int y;
    public int z;

    protected TileEntity(String id) {
        this.id = id;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Reads the position and the kind's own data from the compound.
     */
    public void a(NBTTagCompound compound) {
        x = compound.getInt("x");
        y = compound.getInt("y");
        z = compound.getInt("z");
    }

    public NBTTagCompound save(NBTTagCompound compound) {
        compound.setString("id", id);
        compound.setInt("x", x);
        compound.setInt("y", y);
        compound.setInt("z", z);
        return compound;
    }
}
