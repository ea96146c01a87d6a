// Stand-in for Bukkit's org.bukkit.block.Block; implemented by org.bukkit.craftbukkit.v1_7_R4.block.CraftBlock.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Lacks most methods of Bukkit's Block.
 */
public interface Block {
    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Material getType();

    byte getData();

    boolean isEmpty();

    boolean isLiquid();
}
