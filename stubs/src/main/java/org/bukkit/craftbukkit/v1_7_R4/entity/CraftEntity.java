// Stand-in for CraftBukkit's CraftEntity: the Bukkit side of an entity.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    protected final CraftServer server;
    private final CraftWorld world;
    private float fallDistance;
    private boolean dead;

    protected CraftEntity(CraftServer server, CraftWorld world) {
        this.server = server;
        this.world = world;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public void setFallDistance(float distance) {
        fallDistance = distance;
    }

    /** Removed entities are no longer in their world's entity lists. */
    @Override
    public void remove() {
        dead = true;
    }

    public boolean isDead() {
        return dead;
    }
}
