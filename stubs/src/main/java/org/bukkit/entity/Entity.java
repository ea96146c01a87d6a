// Stand-in for Bukkit's org.bukkit.entity.Entity; implemented by org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity.
package org.bukkit.entity;

import org.bukkit.World;

public interface Entity {
    World getWorld();

    void setFallDistance(float distance);

    void remove();
}
