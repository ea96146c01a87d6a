// Stand-in for CraftBukkit's CraftWorld: the one world; every chunk counts as loaded.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_7_R4.block.CraftBlock;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class CraftWorld implements World {
    private final String name;
    private final UUID uid = UUID.randomUUID();

    public CraftWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUID() {
        return uid;
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }

    @Override
    public boolean isChunkLoaded(int x, int z) {
        return true;
    }

    /** The players in this world (there are no other entities). */
    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(getLivingEntities());
    }

    @Override
    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> list = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) if (p.getWorld() == this && !((CraftEntity) p).isDead()) list.add(p);
        return list;
    }
}
