// Stand-in for Minecraft's BlockFluids: water and lava blocks.
package net.minecraft.server.v1_7_R4;

public class BlockFluids extends Block {

    protected BlockFluids(int id, String name) {
        super(id, name);
    }
}
