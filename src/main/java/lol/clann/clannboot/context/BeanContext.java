/*
 * Holds every registered bean, keyed by id and grouped by module, and creates and wires objects.
 * registerBean stores a bean, rejecting a taken id unless override is set. getBean looks beans up
 * by id or by a class's full name. build first calls instance, which returns a registered bean or
 * makes a new object. It then calls inject, which fills @Inject fields from the registry, or
 * deepInject, which also walks non-simple fields, maps and collections. deepInject uses the shared
 * visiting set to stop on cycles.
 */
package lol.clann.clannboot.context;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.model.LoggerFactory;
import lol.clann.clannboot.model.RefByModule;
import lol.clann.clannboot.util.clazz.ClassUtils;

import org.apache.commons.lang3.StringUtils;
import org.nutz.lang.Lang;
import org.slf4j.Logger;

/**
 * bean创建与注入
 */
public class BeanContext {

    /**
     * 保存所有注册bean
     */
    private static final RefByModule<String, String, Object> beanMap = new RefByModule<>("beaMap", HashMap::new);

    /**
     * Created on first use by getLogger rather than at class load.
     */
    private static Logger logger;

    /**
     * Objects currently being walked by deepInject; reaching one of them again returns at once
     * instead of recursing without end.
     */
    private static Set visiting = new HashSet<>();

    private static Logger getLogger() {
        if (logger == null) {
            logger = LoggerFactory.getLogger(ModuleContext.rootModuleId);
        }
        return logger;
    }

    public static Object remove(String moduleId, String id) {
        return beanMap.remove(moduleId, id);
    }

    public static Map<String, Object> removeModule(String moduleId) {
        return beanMap.removeModule(moduleId);
    }


    @Nullable
    public static <T> T getBean(String id) {
        // Unchecked cast: if the bean is not a T, the ClassCastException shows up at the caller's
        // assignment, not here.
        return (T) beanMap.get(id);
    }

    @Nullable
    public static <T> T getBean(Class type) {
        // Type lookup is an exact match on the fully qualified name, so a bean stored under a
        // subclass's name is not found by its supertype.
        return getBean(type.getName());
    }

    @Nonnull
    public static Map<String, Object> getModuleBeans(String moduleId) {
        return beanMap.getByModule(moduleId, true);
    }

    @Nonnull
    public static Collection<Object> getAllBeans() {
        return beanMap.values();
    }


    public static void registerBean(@Nonnull String moduleId, @Nonnull Object bean) {
        // The id is the bean's runtime class name, which is the key getBean(Class) and
        // InjectContext's type lookup search for.
        registerBean(moduleId, bean.getClass().getName(), bean, false);
    }

    public static void registerBean(@Nonnull String moduleId, @Nonnull String id, @Nonnull Object bean) {
        registerBean(moduleId, id, bean, false);
    }


    public static void registerBean(@Nonnull String moduleId, @Nonnull String id, @Nonnull Object bean, boolean override) {
        // getBean takes only the id, so the duplicate check is not limited to moduleId.
        Object conflict = getBean(id);
        if (!override && conflict != null) {
            throw new RuntimeException("重复注册,id=" + id + ",class=" + conflict.getClass().getName() + ",object=" + conflict.toString());
        }
        // override is also passed on to the map's own put.
        beanMap.put(moduleId, id, bean, override);
        getLogger().info("register bean,id={},class={},bean={}", id, bean.getClass(), String.valueOf(bean));
    }


    /**
     * instance may hand back an already registered bean, and that shared object then goes through
     * injection again.
     */
    public static <T> T build(Class<T> type, boolean deepInject, Object... args) {
        try {
            T t = instance(type, args);
            if (deepInject) {
                deepInject(t);
            } else {
                inject(t);
            }
            return t;
        } catch (Throwable e) {
            // Checked exceptions from construction or injection come out unchecked.
            throw Lang.wrapThrow(e);
        }
    }

    public static synchronized <T> T inject(@Nonnull T handle) {
        ClassUtils.getAllFields(handle.getClass(), wf -> !wf.isFinal()
                && !wf.isStatic() && wf.isAnnotationPresent(Inject.class)).forEach(wf -> {
            Inject config = wf.getAnnotation(Inject.class);
            String id = null;
            if (!StringUtils.isBlank(config.refid())) {
                id = config.refid();
            } else if (!StringUtils.isBlank(config.id())) {
                id = config.id();
            } else {
                id = wf.getType().getName();
            }
            Object o = getBean(id);
            if (o != null) {
                wf.set(handle, o);
            } else if (!config.optional()) {
                throw new RuntimeException("注入失败,id为" + id + "的bean不存在");
            }
        });
        return handle;
    }

    /**
     * 递归注入
     *
     * @param handle 要注入的实例
     */
    public static synchronized <T> T deepInject(@Nonnull T handle) {
        // Lets a cycle such as A→B→A end when it comes back to A.
        if (visiting.contains(handle)) {
            return handle;
        }
        //如果是简单类型不需要注入字段
        if (ClassUtils.isSimpleClass(handle.getClass())) {
            return handle;
        }
        // The object's own @Inject fields are filled before it is marked and before its other
        // fields are walked.
        inject(handle);
        visiting.add(handle);
        try { //避免类中类循环注入
            // Only fields that inject skips are walked: non-final, non-static, of a non-simple
            // type and without @Inject.
            ClassUtils.getAllFields(
                    handle.getClass(),
                    wf -> !wf.isFinal() && !wf.isStatic()
                            && !ClassUtils.isSimpleClass(wf.getType())
                            && !wf.isAnnotationPresent(Inject.class)//字段带Inject注解的已经注入过了
            ).forEach(wf -> {
                // Fields whose declared type is in the game or server platform packages are never
                // walked.
                String typeName = wf.getType().getName();
                if (typeName.startsWith("net.minecraft"/*minecraft*/)
                        || typeName.startsWith("net.minecraftforge"/*forge*/)
                        || typeName.startsWith("org.spongepowered" /*sponge*/)
                ) {
                    return;
                }
                Object sub = wf.get(handle);
                if (sub == null) {
                    return;
                }
                // For a map, only the values are walked and the keys are not; the container object
                // itself is not injected.
                if (sub instanceof Map) {
                    for (Object element : ((Map<?, ?>) sub).values()) {
                        if (element == null) {
                            continue;
                        }
                        deepInject(element);
                    }
                    return;
                } else if (sub instanceof Collection) {
                    for (Object element : ((Collection) sub)) {
                        if (element == null) {
                            continue;
                        }
                        deepInject(element);
                    }
                    return;
                }
                // A plain object field is walked recursively, one level per nested object.
                deepInject(sub);
            });
        } finally {
            // Removing the object when its walk ends only guards the current path. An object
            // reached by two separate paths is injected twice, and a failed walk does not leave it
            // marked.
            visiting.remove(handle);
        }
        return handle;
    }

    public static <T> T instance(Class<T> clazz, Object... args) {
        try {
            Object o = getBean(clazz.getName());
            if (o != null) {
                return (T) o;
            }
            if (clazz.isAnnotationPresent(Service.class)) {
                Service ann = clazz.getAnnotation(Service.class);
                // An empty Service id is skipped, so the class-name lookup above is the only
                // registry check.
                if (!ann.id().isEmpty()) {
                    o = getBean(ann.id());
                    if (o != null) {
                        return (T) o;
                    }
                }
            }

            Function<Object[], T> creator = ObjectInstanceContext.getCreator(clazz);
            if (creator != null) {
                return creator.apply(args);
            }
            // args are ignored on this path. A class without a no-arg constructor throws
            // NoSuchMethodException, which is wrapped below.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }


}
