// Stand-in for CraftBukkit's CraftWorld: the Bukkit side of the Minecraft world; every chunk counts as loaded.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.block.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

public class CraftWorld implements World {
    private final CraftServer server;
    private final WorldServer world;

    public CraftWorld(CraftServer server, WorldServer world) {
        this.server = server;
        this.world = world;
    }

    public WorldServer getHandle() {
        return world;
    }

    @Override
    public String getName() {
        return world.name;
    }

    @Override
    public UUID getUID() {
        return world.getDataManager().getUUID();
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        // Every chunk counts as loaded in this stub, whatever x and z are; CraftBukkit asks the
        // world's chunk provider and gives false for a chunk that is not loaded.
        return true;
    }

    @Override
    public List<Entity> getEntities() {
        List<Entity> list = new ArrayList<>();
        synchronized (world) {
            for (net.minecraft.server.v1_7_R4.Entity e : world.entityList) if (!e.dead) list.add(CraftEntity.getEntity(server, e));
        }
        return list;
    }

    @Override
    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> list = new ArrayList<>();
        for (Entity e : getEntities()) if (e instanceof LivingEntity) list.add((LivingEntity) e);
        return list;
    }
}
