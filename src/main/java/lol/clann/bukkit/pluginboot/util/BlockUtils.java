/*
 * Block helpers built on CraftBukkit and NMS classes that are looked up by reflection. The class
 * wrappers are resolved when the class loads. init, which runs after the instance is made, fetches
 * the CraftBlock getNMSBlock accessor and, on Forge, the Forge fluid base class. The other methods
 * combine these with the injected world, tile entity, location, inventory and NBT utilities, and
 * they treat null blocks as empty.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.bukkit.pluginboot.version.VersionSetup;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodCondition;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapMethod;

import org.bukkit.block.Block;

@Service(priority = Integer.MAX_VALUE)
public class BlockUtils {
    public static final WrapClass classCraftBlock  = ClassUtils.forName("{cb}.block.CraftBlock");
    public static final WrapClass classNMSBlockFluids = ClassUtils.forName("{nms}.BlockFluids");
    /**
     * Stays null off Forge, so callers must check it before use.
     */
    public static WrapClass classForgeBlockFluids;
    @Inject
    private WorldUtils worldUtils;

    @Inject
    private LocationUtils locationUtils;

    @Inject
    private TileEntityUtils tileEntityUtils;


    @Inject
    private NBTCompoundUtils nbtCompoundUtils;

    @Inject
    private InventoryUtils inventoryUtils;


    /**
     * Invoked with the Bukkit block as its target and returns the matching NMS block.
     */
    private WrapMethod getNMSBlock;
    @PostInstance
    private void init(){
        getNMSBlock = classCraftBlock.getMethod(MethodCondition.of("getNMSBlock"));
        if (VersionSetup.isForge()) {
            classForgeBlockFluids = ClassUtils.forName("net.minecraftforge.fluids.BlockFluidBase");
        }
    }

    /**
     * True only for a non-empty block whose tile entity InventoryUtils reports as an NMS
     * inventory; a block with no tile entity gives false.
     */
    public boolean isInventory(Block block){
        if (isEmpty(block)) {
            return false;
        }
        Object te = worldUtils.getTileEntity(block);
        if (te != null && inventoryUtils.isNMSInventory(te)) {
            return true;
        }
        return false;
    }

    public boolean isEmpty(Block b) {
        if (b == null || b.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Checks in order: an empty block gives false, a Bukkit liquid gives true, and otherwise the
     * NMS block must be an NMS BlockFluids or, on Forge, a Forge fluid base.
     */
    public boolean isFliudBlock(Block b){
        if (isEmpty(b)) {
            return false;
        }
        if (b.isLiquid()) {
            return true;
        }
        Object nmsBlock = getNMSBlock.invoke(b);
        if (nmsBlock == null) {
            return false;
        }
        if (!classNMSBlockFluids.isInstance(nmsBlock)) {
            if (classForgeBlockFluids == null || !classForgeBlockFluids.isInstance(nmsBlock)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes the material name as id, the legacy data byte as data, the location as loc and, when
     * present, the tile entity as tileentity. The block must not be null.
     */
    public Object toCompound(Block block) {
        Object tag = nbtCompoundUtils.newTagCompound();
        nbtCompoundUtils.setString(tag, "id", block.getType().name());
        nbtCompoundUtils.setByte(tag, "data", block.getData());
        nbtCompoundUtils.setTag(tag, "loc", locationUtils.toCompound(block.getLocation()));
        Object te = worldUtils.getTileEntity(block);
        if (te != null) {
            nbtCompoundUtils.setTag(tag, "tileentity", tileEntityUtils.toCompound(te));
        }
        return tag;
    }

    public Object toNMS(Block bukkit){
        return bukkit == null ? null :getNMSBlock.invoke(bukkit);
    }

    /**
     * Returns null when the block has no tile entity.
     */
    public Object getTagCompound(Block b) {
        Object te = worldUtils.getTileEntity(b);
        if (te != null) {
            return tileEntityUtils.toCompound(te);
        }
        return null;
    }
}
