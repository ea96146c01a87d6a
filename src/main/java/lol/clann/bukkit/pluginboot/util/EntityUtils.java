package lol.clann.bukkit.pluginboot.util;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodFilter;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.clann.clannboot.util.clazz.WrapMethod;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;

@Service(priority = Integer.MAX_VALUE)
public class EntityUtils {
    public static final WrapClass classCraftEntity = ClassUtils.forName("{cb}.entity.CraftEntity");
    public static final WrapClass classNMSEntity = ClassUtils.forName("{nms}.Entity");
    public static final WrapClass classNMSEntityHuman = ClassUtils.forName("{nms}.EntityHuman");

    private WrapField entity;

    private WrapMethod readFromNBT;

    private WrapMethod writeToNBT;

    @Inject
    private ItemStackUtils itemStackUtils;

    @Inject
    private MovingObjectPositionUtils movingObjectPositionUtils;

    @Inject
    private NBTCompoundUtils nbtCompoundUtils;

    @PostInstance
    private void init() {
        // The CraftEntity field that holds the underlying NMS entity.
        entity = classCraftEntity.getField("entity");
        // The filter accepts a non-static, non-abstract method on the NMS entity that takes a
        // compound and returns void or a compound. Reader and writer both pass it, and both return
        // void on some versions, so the writer is told by its name.
        writeToNBT = classNMSEntity.getMethod(
                MethodFilter.build()
                        .name("writeToNBT", "save", "e")
                        .static_(false)
                        .abstract_(false)
                        .returnType(void.class , NBTUtils.classNBTTagCompound.getHandle())
                        .parameterType(NBTUtils.classNBTTagCompound.getHandle())
        );
        // Same filter as the writer, without the name: the reader is the match that is not the
        // writer.
        readFromNBT = other(classNMSEntity,
                MethodFilter.build()
                        .static_(false)
                        .abstract_(false)
                        .returnType(void.class , NBTUtils.classNBTTagCompound.getHandle())
                        .parameterType(NBTUtils.classNBTTagCompound.getHandle()),
                writeToNBT
        );
    }

    /**
     * The one method passing the filter that is not the given one (the reader beside a writer).
     */
    static WrapMethod other(WrapClass clazz, MethodFilter filter, WrapMethod not) {
        return (WrapMethod) clazz.getAllMethod().values().stream().filter(m -> m != not && filter.filter((WrapMethod) m)).findFirst().orElse(null);
    }

    public Block getTargetBlock(LivingEntity entity ,boolean containsFluid){
        // Returns null when nothing is targeted.
        Object movingObjectPosition = itemStackUtils.getMovingObjectPosition(entity,containsFluid);
        if (movingObjectPosition == null) {
            return null;
        }
        return movingObjectPositionUtils.getBlock(entity.getWorld(),movingObjectPosition);
    }

    public Block getTargetBlockNear(LivingEntity entity ,boolean containsFluid){
        Object movingObjectPosition = itemStackUtils.getMovingObjectPosition(entity,containsFluid);
        if (movingObjectPosition == null) {
            return null;
        }
        // Uses the block near the hit rather than the hit block itself.
        return movingObjectPositionUtils.getNearBlock(entity.getWorld(),movingObjectPosition);
    }

    /**
     * Accepts a Bukkit entity, which is unwrapped to its NMS entity, or an NMS entity as is.
     */
    public Object toCompound(Object o){
        Object tag = nbtCompoundUtils.newTagCompound();
        if (o instanceof Entity) {
            o = toNMS((Entity) o);
        }
        writeToNBT.invoke(o, tag);
        return tag;
    }
    /**
     * Loads nbtTag into the entity. It takes the same input forms as toCompound.
     */
    public void fill(Object o,Object nbtTag){
        if (o instanceof Entity) {
            o = toNMS((Entity) o);
        }
        readFromNBT.invoke(o,nbtTag);
    }

    public Object toNMS(Entity o)  {
        // Null-safe: a null entity gives null.
        return o == null ? null : entity.get(o);
    }

}
