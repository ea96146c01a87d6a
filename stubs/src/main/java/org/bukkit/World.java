// Stand-in for Bukkit's org.bukkit.World; implemented by org.bukkit.craftbukkit.v1_7_R4.CraftWorld.
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

/**
 * Has far fewer methods than Bukkit's World.
 */
public interface World {
    String getName();

    UUID getUID();

    Block getBlockAt(int x, int y, int z);

    boolean isChunkLoaded(int x, int z);

    List<Entity> getEntities();

    List<LivingEntity> getLivingEntities();
}
