// Stand-in for Minecraft's Block: a block type with its numeric id.
package net.minecraft.server.v1_7_R4;

import java.util.Map;
import java.util.TreeMap;

public class Block {
    private static final Map<Integer, Block> byId = new TreeMap<>();
    public static final Block AIR = register(new Block(0, "air"));

    static {
        // Only these ids and air are registered in this stub; Minecraft's own registry holds every
        // vanilla block.
        register(new Block(1, "stone"));
        register(new Block(2, "grass"));
        register(new Block(3, "dirt"));
        register(new BlockFluids(8, "water"));
        register(new BlockFluids(9, "water"));
        register(new BlockFluids(10, "lava"));
        register(new BlockFluids(11, "lava"));
        register(new Block(54, "chest"));
    }

    private final int id;
    private final String name;

    protected Block(int id, String name) {
        this.id = id;
        this.name = name;
    }

    private static Block register(Block block) {
        byId.put(block.id, block);
        return block;
    }

    public static int getId(Block block) {
        return block.id;
    }

    static Iterable<Block> all() {
        return byId.values();
    }

    /**
     * Unlocalized name, e.g. "tile.stone".
     */
    public String a() {
        return "tile." + name;
    }

    @Override
    public String toString() {
        return name;
    }
}
