/*
 * Copies a tile entity's state to and from NBT compounds using the internal save and load methods
 * found by reflection in init. toCompound creates a new compound through NBTCompoundUtils and has
 * the tile entity write into it. fill hands an existing compound to the reader. Both need init to
 * have bound their handles first.
 */
package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodFilter;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapMethod;

@Service(priority = Integer.MAX_VALUE)
public class TileEntityUtils {

    public final static WrapClass classNMSTileEntity = ClassUtils.forName("{nms}.TileEntity");

    private WrapMethod writeToNBT;
    private WrapMethod readFromNBT;

    @Inject
    private NBTCompoundUtils nbtCompoundUtils;

    @PostInstance
    private void init() {
        // The writer is matched by either of two names and a compound parameter. It is resolved
        // first because the reader lookup excludes it.
        writeToNBT = classNMSTileEntity.getMethod(MethodFilter.build().name("save", "writeToNBT").parameterType(NBTUtils.classNBTTagCompound));
        // The reader is the void method taking an NBTTagCompound that is not the writer (which is
        // void too on some versions).
        readFromNBT = EntityUtils.other(classNMSTileEntity, MethodFilter.build().returnVoid().parameterType(NBTUtils.classNBTTagCompound), writeToNBT);
    }

    public Object toCompound(Object nmsTileEntity) {
        Object tag = nbtCompoundUtils.newTagCompound();
        writeToNBT.invoke(nmsTileEntity, tag);
        return tag;
    }

    public void fill(Object nmsTileEntity, Object nbtTag) {
        readFromNBT.invoke(nmsTileEntity, nbtTag);
    }

}
