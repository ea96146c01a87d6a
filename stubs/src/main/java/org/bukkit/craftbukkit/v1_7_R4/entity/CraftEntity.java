// Stand-in for CraftBukkit's CraftEntity: the Bukkit side of a Minecraft entity.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.Entity;
import net.minecraft.server.v1_7_R4.EntityPlayer;

import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;

public abstract class CraftEntity implements org.bukkit.entity.Entity {
    protected final CraftServer server;
    protected Entity entity;
    private float fallDistance;

    protected CraftEntity(CraftServer server, Entity entity) {
        this.server = server;
        this.entity = entity;
    }

    /** The Bukkit entity of a Minecraft one: an online player's own CraftPlayer, else a new wrapper. */
    public static CraftEntity getEntity(CraftServer server, Entity entity) {
        if (entity instanceof EntityPlayer) {
            CraftPlayer online = server.getPlayer((EntityPlayer) entity);
            return online != null ? online : new CraftPlayer(server, (EntityPlayer) entity);
        }
        throw new AssertionError("Unknown entity " + (entity == null ? null : entity.getClass()));
    }

    @Override
    public World getWorld() {
        return server.getWorld(entity.world);
    }

    @Override
    public void setFallDistance(float distance) {
        fallDistance = distance;
    }

    @Override
    public void remove() {
        entity.die();
    }
}
