/*
 * Moves values between objects and configurate node trees through fields annotated with
 * @Configure, whose value is a dotted node path. injectConfigure reads nodes into fields. When a
 * node is absent, it writes the field's current value back as a commented default. saveConfig only
 * writes the fields out. Both walk the fields through ClassUtils, reject static or final fields,
 * and return how many annotated fields they visited. A "keys" field is kept as a section whose
 * child keys are the collection's elements.
 */
package lol.clann.clannboot.util;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import lol.clann.clannboot.annotation.config.Configure;
import lol.clann.clannboot.module.svc.ServiceHolder;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.com.google.common.reflect.TypeToken;

import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;

import org.apache.commons.lang3.StringUtils;
import org.nutz.castor.Castors;
import org.nutz.lang.Lang;

public class ConfigUtils {

    private static final Predicate<WrapField> configField = wf -> wf.isAnnotationPresent(Configure.class);


    public static CommentedConfigurationNode getNode(CommentedConfigurationNode node, String path) {
        // Splits the dotted path into node segments, so "a.b.c" resolves to getNode("a", "b",
        // "c").
        return node.getNode((Object[]) path.split("\\."));
    }

    public static long saveConfig(CommentedConfigurationNode root, ServiceHolder holder) {
        // A holder whose config disables injection is skipped and reports 0 fields.
        if (!holder.getConfig().injectConfig()) {
            return 0L;
        }
        return saveConfig(root, holder.getHandle());
    }

    public static long saveConfig(CommentedConfigurationNode root, Object o) {
        // The count is the number of annotated fields visited, and keys fields skipped below still
        // count.
        return ClassUtils.getAllFields(o.getClass(), configField).peek(wf -> {
            checkConfigField(wf);
            try {
                Configure configure = wf.getAnnotation(Configure.class);
                // Keys fields are left out of a plain save.
                if (configure.keys()) {
                    return;
                }
                CommentedConfigurationNode node = root.getNode((Object[]) configure.value().split("\\."));
                setDefault(o, wf, getComment(configure), node);
            }
            catch (IllegalAccessException | ObjectMappingException e) {
                throw Lang.wrapThrow(e);
            }
        }).count();
    }

    public static long injectConfigure(ServiceHolder holder, boolean reload) {
        return injectConfigure(holder.getModule().getConfigNode(), holder.getHandle(), reload);
    }

    public static long injectConfigure(CommentedConfigurationNode root, Object o) {
        return injectConfigure(root, o, false);
    }

    /**
     * On reload, fields with reloadable = false keep the value they already hold.
     */
    public static long injectConfigure(CommentedConfigurationNode root, Object o, boolean reload) {
        // On reload, the filter lets through only fields marked reloadable.
        return ClassUtils.getAllFields(o.getClass(), configField.and(wf -> !reload || wf.getAnnotation(Configure.class).reloadable())).peek(wf -> {
            checkConfigField(wf);
            try {
                Configure configure = wf.getAnnotation(Configure.class);
                CommentedConfigurationNode node = root.getNode((Object[]) configure.value().split("\\."));
                if (node == null) {
                    return;
                }
                // A null List, Set or Map field first gets an empty ArrayList, HashSet or HashMap.
                // When the node is absent, setDefault then writes an empty collection instead of
                // skipping the null.
                if (wf.get(o) == null) {
                    if (List.class.isAssignableFrom(wf.getType())) {
                        wf.set(o, new ArrayList<>());
                    }
                    else if (Set.class.isAssignableFrom(wf.getType())) {
                        wf.set(o, new HashSet<>());
                    }
                    else if (Map.class.isAssignableFrom(wf.getType())) {
                        wf.set(o, new HashMap<>());
                    }
                }
                // A virtual node is missing from the file. The field keeps its in-code value,
                // which is written back with its comment as the default.
                if (node.isVirtual()) {
                    setDefault(o, wf, getComment(configure), node);
                    return;
                }
                Object value = configure.keys() ? getKeys(node, wf) : getValue(node,wf);
                // A null mapped value leaves the field's current value in place.
                if(value == null){
                    return;
                }
                wf.set(o, value);
            }
            catch (Exception e) {
                throw Lang.wrapThrow(e);
            }
        }).count();
    }


    private static void setDefault(Object o, WrapField field, String comment, CommentedConfigurationNode node) throws IllegalAccessException, ObjectMappingException {
        Object value = field.get(o);
        if (value == null) {
            return;
        }
        // Keys fields must hold a Collection; each element becomes a child key with an empty map
        // under it.
        if (field.getAnnotation(Configure.class).keys()) {
            // a keys config is a section whose keys are the values, the shape getKeys reads
            for (Object key : (Collection) value) {
                node.getNode(key).setValue(Collections.emptyMap());
            }
        } else {
            // Other fields are serialised by their full generic type, so element types of lists
            // and maps are kept.
            TypeToken typeToken = TypeToken.of(field.getGenericType());
            node.setValue(typeToken, value);
        }
        if (StringUtils.isNotBlank(comment)) {
            node.setComment(comment);
        }
    }


    private static Object getKeys(CommentedConfigurationNode node, WrapField wf) throws IllegalAccessException, InstantiationException {
        Collection value = null;
        Class type = wf.getType();
        Map map = node.getChildrenMap();
        int size = map == null ? 0 : map.size();

        // Abstract or interface field types get a default collection. List gets ArrayList, Set
        // gets HashSet, and a supertype of ArrayList, such as Collection, gets ArrayList. Concrete
        // types are created through their no-argument constructor.
        if (Modifier.isAbstract(type.getModifiers()) || Modifier.isInterface(type.getModifiers())) {
            if (List.class.isAssignableFrom(type)) {
                value = new ArrayList<>(size);
            }
            else if (Set.class.isAssignableFrom(type)) {
                value = new HashSet<>(size);
            }
            else if (type.isAssignableFrom(ArrayList.class)) {
                value = new ArrayList<>(size);
            }
        }
        else {
            value = (Collection) type.newInstance();
        }
        Type[] generic = wf.getGeneric();
        Castors castor = Castors.me();
        //noinspection ConstantConditions
        for (Object o : map.keySet()) {
            // Each child key is cast with Nutz Castors to the field's first type argument.
            // Example: children "nether" and "end" under a Set<String> field give a HashSet of
            // those two strings.
            value.add(castor.castTo(o, (Class) generic[0]));
        }

        return value;
    }



    private static Object getValue(CommentedConfigurationNode node, WrapField field) throws ObjectMappingException {
        TypeToken<?> token = TypeToken.of(field.getGenericType());
        // Maps the node by the field's full generic type, not only its raw class.
        return node.getValue(token);
    }



    public static <T> T getValue(CommentedConfigurationNode node, String path, TypeToken<T> token, T defaultValue, String comment) {
        node = node.getNode((Object[]) path.split("\\."));
        // A missing node is filled with the default value and the comment and saved into the tree;
        // the default is returned without mapping.
        if (node.isVirtual()) {
            node.setValue(defaultValue);
            if (StringUtils.isNotBlank(comment)) {
                node.setComment(comment);
            }
            return defaultValue;
        }
        try {
            return node.getValue(token);
        }
        catch (ObjectMappingException e) {
            throw Lang.wrapThrow(e);
        }
    }


    public static String getComment(Configure config) {
        // Non-reloadable fields get a marker appended to their comment, saying reload has no
        // effect, wrapped in § formatting codes.
        return config.reloadable() ? config.comment() : config.comment() + "§c(重载无效)§f";
    }


    private static void checkConfigField(WrapField wf) {
        // Static or final fields fail fast here, before any read or write; config values are set
        // per instance through the field.
        if (wf.isStatic()) {
            throw new IllegalStateException("config field can not be static");
        }
        if (wf.isFinal()) {
            throw new IllegalStateException("config field can not be final");
        }
    }


}
