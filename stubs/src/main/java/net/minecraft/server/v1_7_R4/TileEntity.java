// Stand-in for Minecraft's TileEntity: the extra data of a block at one position.
package net.minecraft.server.v1_7_R4;

public abstract class TileEntity {
    public int x;
    public int y;
    public int z;

    /**
     * Reads the position and the kind's own data from the compound.
     */
    public void a(NBTTagCompound compound) {
        x = compound.getInt("x");
        y = compound.getInt("y");
        z = compound.getInt("z");
    }

    public NBTTagCompound save(NBTTagCompound compound) {
        compound.setInt("x", x);
        compound.setInt("y", y);
        compound.setInt("z", z);
        return compound;
    }
}
