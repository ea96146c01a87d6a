/*
 * Converts between Bukkit worlds and the server's internal world objects, and calls internal world
 * methods through reflection. The @PostInstance init resolves the CraftWorld world field and the
 * WorldServer methods once, so every later call depends on it having run. toNMS goes from Bukkit
 * to internal by reading that field. toBukkit goes back by matching the save handler's UUID
 * against the loaded worlds.
 */
package lol.clann.bukkit.pluginboot.util;

import java.util.UUID;
import java.util.function.Predicate;

import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodFilter;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.clann.clannboot.util.clazz.WrapMethod;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;

@Service(priority = Integer.MAX_VALUE)
public class WorldUtils {

    public final static WrapClass classNMSWorldServer = ClassUtils.forName("{nms}.WorldServer");
    public final static WrapClass classNMSWorld = ClassUtils.forName("{nms}.World");
    public final static WrapClass classCraftWorld = ClassUtils.forName("{cb}.CraftWorld");
    public final static WrapClass classVec3D = ClassUtils.forName("{nms}.Vec3D", "{nm}.util.math.Vec3D", "{nm}.util.math.Vec3d");
    public final static WrapClass classIDataManager = ClassUtils.forName("{nms}.IDataManager");
    public final static WrapClass classMovingObjectPosition = ClassUtils.forName("{nms}.MovingObjectPosition");


    @PostInstance
    private void init() {
        world = classCraftWorld.getField("world");
        getTileEntity = classNMSWorldServer.getMethod("getTileEntity");
        // The save handler getter is found by its return type and empty parameter list, and its
        // return type then supplies getUUID.
        getSaveHandler = classNMSWorldServer.getMethod(MethodFilter.build().returnType(classIDataManager).emptyParameter());
        getUUID = getSaveHandler.getReturnType().getMethod("getUUID");
        // Accepts a method named either rayTrace or rayTraceBlocks that takes two Vec3D values and
        // three booleans.
        rayTraceBlocks = classNMSWorldServer.getMethod(MethodFilter.build().name("rayTrace","rayTraceBlocks").parameterType(classVec3D.getHandle(), classVec3D.getHandle(), boolean.class, boolean.class, boolean.class));
        addTileEntity = classNMSWorldServer.getMethod(MethodFilter.build().name("addTileEntity").parameterType(TileEntityUtils.classNMSTileEntity));

    }

    public boolean isChunkLoaded(Location loc) {

        // Shifting right by 4 turns a block coordinate into a chunk coordinate: x = -17 gives -2,
        // the chunk covering -32 to -17.
        return loc.getWorld().isChunkLoaded(loc.getBlockX() >> 4, loc.getBlockZ() >> 4);
    }

    public void removeEntities(World world, Predicate<Entity> test) {
        for (Entity entity : world.getEntities()) {
            // Every entity the predicate accepts is removed; the others stay.
            if (test.test(entity)) {
                entity.remove();
            }
        }
    }

    public void addTileEntity(World w, Object tileEntity) {
        addTileEntity.invoke(toNMS(w), tileEntity);
    }

    public void addTileEntity(String w, Object tileEntity) {
        // The name is resolved through Bukkit.getWorld, then the World overload is used.
        addTileEntity(getWorld(w),tileEntity);
    }

    public Object getTileEntity(World w, int x,int y, int z) {
        // Reads the internal world straight from the CraftWorld field.
        Object nms = world.get(w);
       return getTileEntity.invoke(nms, x,y,z);
    }

    public Object getTileEntity(Block block) {
       return getTileEntity(block.getWorld(), block.getX(),block.getY(), block.getZ());
    }

    public Object getTileEntity(String w, int x,int y, int z) {
       return getTileEntity(getWorld(w),x,y,z);
    }

    public World getWorld(String name) {
        return Bukkit.getWorld(name);
    }

    public Object toNMS(World world) {
        // A null world maps to null.
        return world == null ? null : this.world.get(world);
    }

    public World toBukkit(Object nms) {
        // The UUID comes from the internal world's save handler and is compared with each loaded
        // world's UID. If no world matches, it throws.
        UUID uuid = getUUID.invoke(getSaveHandler.invoke(nms));
        for (World world : Bukkit.getWorlds()) {
            if (world.getUID().equals(uuid)) {
                return world;
            }
        }
        throw new RuntimeException("nmsWorld转换为bukkitWorld失败");
    }

    public Object rayTraceBlocks(World w, Object start, Object end, boolean liquidFlag, boolean boxFlag, boolean lastFlag) {
        // start and end are passed through untouched, so they must be instances of the Vec3D class
        // found on this server.
        return rayTraceBlocks.invoke(toNMS(w), start,end, liquidFlag, boxFlag,lastFlag);
    }

    private WrapField world;
    private WrapMethod getTileEntity;
    private WrapMethod addTileEntity;
    private WrapMethod getSaveHandler;
    private WrapMethod rayTraceBlocks;
    private WrapMethod<UUID> getUUID;

}
