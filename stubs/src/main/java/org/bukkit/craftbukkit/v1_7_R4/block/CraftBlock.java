// Stand-in for CraftBukkit's CraftBlock: a position in a world, whose type and data the Minecraft world keeps.
package org.bukkit.craftbukkit.v1_7_R4.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;

/**
 * Unlike CraftBukkit's CraftBlock, this stub can only read a block, never change it.
 */
public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    /**
     * CraftBukkit's version takes a CraftChunk here, not a world.
     */
    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z, 0, 0);
    }

    public net.minecraft.server.v1_7_R4.Block getNMSBlock() {
        return world.getHandle().getType(x, y, z);
    }

    @Override
    public Material getType() {
        return Material.getMaterial(net.minecraft.server.v1_7_R4.Block.getId(getNMSBlock()));
    }

    @Override
    public byte getData() {
        return (byte) world.getHandle().getData(x, y, z);
    }

    @Override
    public boolean isEmpty() {
        return getType() == Material.AIR;
    }

    @Override
    public boolean isLiquid() {
        Material t = getType();
        return t == Material.WATER || t == Material.STATIONARY_WATER || t == Material.LAVA || t == Material.STATIONARY_LAVA;
    }
}
