/*
 * Builds block-change and held-item-slot packets by reflection. init caches one constructor per
 * packet class once after injection. Each factory passes its arguments straight to that
 * constructor, and the Bukkit World is converted with WorldUtils.toNMS. The chat packet class is
 * only looked up here, and no constructor is cached for it.
 */
package lol.clann.bukkit.pluginboot.util;

import java.lang.reflect.Constructor;
import java.util.Collection;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapClass;

import org.bukkit.World;
import org.nutz.lang.Lang;

@Service(priority = Integer.MAX_VALUE)
public class PacketUtils {

    public static final WrapClass classPacketPlayOutBlockChange=ClassUtils.forName("{nms}.PacketPlayOutBlockChange");
    public static final WrapClass classPacketPlayOutHeldItemSlot=ClassUtils.forName("{nms}.PacketPlayOutHeldItemSlot");
    public static final WrapClass classPacketPlayOutChat = ClassUtils.forName("{nms}.PacketPlayOutChat");

    private Constructor constructorPacketPlayOutBlockChange;
    private Constructor constructorPacketPlayOutHeldItemSlot;

    @Inject
    private WorldUtils worldUtils;

    public Object newPacketPlayOutBlockChange(int x, int y ,int z , World world){
        // x, y, z and the converted world must match the chosen constructor's parameters in count,
        // order and type. Otherwise newInstance fails and the error is rethrown unchecked.
        return newInstance(constructorPacketPlayOutBlockChange, x, y, z , worldUtils.toNMS(world));
    }

    public Object newPacketPlayOutHeldItemSlot(int hotbar){
        return newInstance(constructorPacketPlayOutHeldItemSlot,hotbar);
    }


    private Object newInstance(Constructor constructor, Object ...params){
        try {
            return constructor.newInstance(params);
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }


    @PostInstance
    private void init(){
        constructorPacketPlayOutBlockChange = findConstructor(classPacketPlayOutBlockChange);
        constructorPacketPlayOutHeldItemSlot = findConstructor(classPacketPlayOutHeldItemSlot);
    }

    /**
     * Returns the first constructor, in the collection's iteration order, that takes any
     * parameters, without checking their types. If none does, it throws.
     */
    private Constructor findConstructor(WrapClass wrapClass) {
        Collection<Constructor> cs = wrapClass.getAllConstructors();
        for (Constructor c : cs) {
            if (c.getParameters().length > 0) {
                return c;
            }
        }
        throw new RuntimeException("没有找到有参构造函数:" + wrapClass.getName());
    }

}
