/*
 * Holds per-class factories that BeanContext.instance tries before falling back to a no-arg
 * constructor. Keys are held weakly by the WeakHashMap. registerCreator throws on a second creator
 * for a class unless override is set.
 */
package lol.clann.clannboot.context;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

/**
 * 对象实例化管理
 */
public class ObjectInstanceContext {


    private static final Map<Class, Function<Object[], Object>> creatorMap = new WeakHashMap<>();


    public static <T> void registerCreator(Class<T> clazz, Function<Object[], T> creator, boolean override) {
        Function<Object[], Object> exist = creatorMap.get(clazz);
        if (!override && exist != null) {
            throw new RuntimeException("重复注册,class=" + clazz.getName());
        }
        // The raw cast lets one map hold factories of different result types; getCreator casts
        // back.
        creatorMap.put(clazz, (Function) creator);
    }

    public static <T> Function<Object[], T> getCreator(Class<T> clazz) {
        // Returns null when no creator exists, which sends BeanContext.instance on to the
        // reflective constructor.
        return (Function<Object[], T>) creatorMap.get(clazz);
    }


}
