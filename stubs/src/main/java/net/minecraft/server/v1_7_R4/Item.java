// Stand-in for Minecraft's Item: an item type with its numeric id, name and stack limits.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;
import java.util.Map;

public class Item {
    private static final Map<Integer, Item> byId = new HashMap<>();

    static {
        // air is no item
        for (Block block : Block.all())
            if (Block.getId(block) != 0) register(Block.getId(block), new Item(block.a(), 64, 0));
        register(264, new Item("item.diamond", 64, 0));
        register(276, new Item("item.swordDiamond", 1, 1561));
        register(403, new Item("item.enchantedBook", 1, 0));
    }

    private int id;
    private final String name;
    private final int maxStackSize;
    private final int durability;

    public Item(String name, int maxStackSize, int durability) {
        this.name = name;
        this.maxStackSize = maxStackSize;
        this.durability = durability;
    }

    private static void register(int id, Item item) {
        item.id = id;
        byId.put(id, item);
    }

    /**
     * Null for an id no item has.
     */
    public static Item getById(int id) {
        return byId.get(id);
    }

    public static int getId(Item item) {
        return item.id;
    }

    /**
     * Unlocalized name, e.g. "item.diamond"; the language file holds it with ".name" appended.
     */
    public String getName() {
        return name;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDurability() {
        return durability;
    }

    /**
     * The block the player looks at, up to 5 blocks from its eyes; null when there is none.
     */
    public MovingObjectPosition a(World world, EntityHuman human, boolean liquid) {
        double yaw = Math.toRadians(human.yaw), pitch = Math.toRadians(human.pitch);
        Vec3D eye = new Vec3D(human.locX, human.locY + human.getHeadHeight(), human.locZ);
        Vec3D end = eye.add(-Math.sin(yaw) * Math.cos(pitch) * 5, -Math.sin(pitch) * 5, Math.cos(yaw) * Math.cos(pitch) * 5);
        return world.rayTrace(eye, end, liquid, !liquid, false);
    }

    @Override
    public String toString() {
        return name;
    }
}
