// Stand-in for Minecraft's World: blocks (type and data) and tile entities kept in maps by position, and its entities.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class World {
    private final Map<Long, Block> types = new HashMap<>();
    private final Map<Long, Integer> data = new HashMap<>();
    private final Map<Long, TileEntity> tileEntities = new HashMap<>();
    public final List<Entity> entityList = new ArrayList<>();
    protected final IDataManager dataManager;
    public final String name;

    protected World(IDataManager dataManager, String name) {
        this.dataManager = dataManager;
        this.name = name;
    }

    private static long key(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | y & 0xFFF;
    }

    public IDataManager getDataManager() {
        return dataManager;
    }

    public synchronized Block getType(int x, int y, int z) {
        return types.getOrDefault(key(x, y, z), Block.AIR);
    }

    public synchronized int getData(int x, int y, int z) {
        return data.getOrDefault(key(x, y, z), 0);
    }

    public synchronized TileEntity getTileEntity(int x, int y, int z) {
        return tileEntities.get(key(x, y, z));
    }

    public synchronized void setTileEntity(int x, int y, int z, TileEntity tileEntity) {
        tileEntity.x = x;
        tileEntity.y = y;
        tileEntity.z = z;
        tileEntities.put(key(x, y, z), tileEntity);
    }

    /** Puts the tile entity at its own x, y, z. */
    public void addTileEntity(TileEntity tileEntity) {
        setTileEntity(tileEntity.x, tileEntity.y, tileEntity.z, tileEntity);
    }

    public synchronized boolean addEntity(Entity entity) {
        entity.world = this;
        return entityList.add(entity);
    }

    public synchronized void removeEntity(Entity entity) {
        entity.die();
        entityList.remove(entity);
    }

    /**
     * Walks the blocks the segment from..to crosses (every block a full cube, the start block skipped) and
     * gives the first one that is not air, fluids only when liquid is set; null when there is none. The
     * other two flags concern collision boxes, which the stand-in does not have.
     */
    public MovingObjectPosition rayTrace(Vec3D from, Vec3D to, boolean liquid, boolean ignoreNoBox, boolean returnLast) {
        double[] start = {from.a, from.b, from.c};
        double[] d = {to.a - from.a, to.b - from.b, to.c - from.c};
        int[] pos = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            pos[i] = (int) Math.floor(start[i]);
            delta[i] = 1 / Math.abs(d[i]);
            next[i] = d[i] == 0 ? Double.POSITIVE_INFINITY : (d[i] > 0 ? pos[i] + 1 - start[i] : start[i] - pos[i]) * delta[i];
        }
        while (true) {
            int axis = next[0] <= next[1] ? (next[0] <= next[2] ? 0 : 2) : (next[1] <= next[2] ? 1 : 2);
            double t = next[axis];
            if (!(t <= 1))
                return null;
            pos[axis] += d[axis] > 0 ? 1 : -1;
            next[axis] += delta[axis];
            Block block = getType(pos[0], pos[1], pos[2]);
            if (block != Block.AIR && (liquid || !(block instanceof BlockFluids))) {
                // entering across x, y or z from below hits the west, bottom or north face (4, 0, 2), from above the east, top or south face (5, 1, 3)
                int side = d[axis] > 0 ? new int[]{4, 0, 2}[axis] : new int[]{5, 1, 3}[axis];
                return new MovingObjectPosition(pos[0], pos[1], pos[2], side, from.add(d[0] * t, d[1] * t, d[2] * t));
            }
        }
    }
}
