// Stand-in for Minecraft's BlockChest: the chest block, which holds a TileEntityChest.
package net.minecraft.server.v1_7_R4;

public class BlockChest extends Block {

    protected BlockChest(int id, String name) {
        super(id, name);
    }

    @Override
    public TileEntity a(World world, int data) {
        return new TileEntityChest();
    }
}
