/*
 * Stores values by key in one flat map and also groups each entry under the module that registered
 * it, so a module's entries can be dropped together. put writes both the flat map and the module's
 * child map, creating that child map from childMapSupplier when needed, while removeModule and
 * remove clear both views. loop walks values depth first, visiting each value's prerequisites from
 * beforeLoop before the value itself. The visited set is instance state shared by every loop call
 * and is emptied when each public call ends.
 */
package lol.clann.clannboot.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import lol.clann.clannboot.module.exception.DuplicateKeyException;
import lol.clann.clannboot.module.exception.InitialExcepiton;
import lol.clann.clannboot.util.collection.MapUtils;

public class RefByModule<ModuleKey, Key, V> {

    private final Map<Key, V> map = new HashMap<>();
    private final Map<ModuleKey, Map<Key, V>> moduleMap;
    private final String name;
    private final Set<V> visited = new HashSet<>();
    private final Supplier<Map<Key, V>> childMapSupplier;


    public RefByModule(String name, Supplier<Map<Key, V>> childMapSupplier) {
        this.name = name;
        this.childMapSupplier = childMapSupplier;
        moduleMap = new HashMap<>();
    }

    /**
     * 移除模块相关项
     *
     * @param moduleKey
     * @return
     */
    public Map<Key, V> removeModule(ModuleKey moduleKey) {
        // The removed child map is returned, or null if the module had none, and each of its keys
        // is also deleted from the flat map.
        Map<Key, V> map = moduleMap.remove(moduleKey);
        if (map != null) {
            for (Key keyRef : map.keySet()) {
                this.map.remove(keyRef);
            }
        }
        return map;
    }

    /**
     * 移除
     *
     * @param moduleKey
     * @param key
     * @return
     */
    public V remove(ModuleKey moduleKey, Key key) {
        // The flat entry goes whichever module is given, but the return value comes only from that
        // module's map, so it is null when that module did not hold the key.
        map.remove(key);
        Map<Key, V> map = moduleMap.get(moduleKey);
        if (map != null) {
            return map.remove(key);
        }
        return null;
    }


    public void loop(ModuleKey moduleId, Consumer<V> consumer, Function<V, Stream<V>> beforeLoop) {
        // A null moduleId walks every value in the flat map. Any other id walks only that module's
        // map, which is created empty if absent.
        if (moduleId != null) {
            Map<Key, V> map = getByModule(moduleId, true);
            try {
                for (V v : map.values()) {
                    loop(consumer, beforeLoop, v);
                }
            } finally {
                // Clearing in finally lets the next call start fresh even after a consumer threw.
                visited.clear();
            }
        } else {
            try {
                for (V v : map.values()) {
                    loop(consumer, beforeLoop, v);
                }
            } finally {
                visited.clear();
            }
        }
    }

    /**
     * Marking v before recursing stops cycles: if A needs B and B needs A, loop(A) marks A,
     * recurses into B, finds A already visited, accepts B, then accepts A. Prerequisites may lie
     * outside the chosen module.
     */
    private void loop(Consumer<V> consumer, Function<V, Stream<V>> beforeLoop, V v) {
        if (visited.contains(v)) {
            return;
        }
        visited.add(v);
        beforeLoop.apply(v).forEach(before -> loop(consumer, beforeLoop, before));
        try {
            consumer.accept(v);
        } catch (Throwable e) {
            // Only consumer failures are wrapped with the value's text; exceptions from
            // beforeLoop.apply pass through unwrapped.
            throw new InitialExcepiton(String.valueOf(v), e);
        }
    }

    /**
     * 获取
     *
     * @param key
     * @param create
     * @return
     */
    public Map<Key, V> getByModule(ModuleKey key, boolean create) {
        if (create) {
            return MapUtils.getOrCreate(moduleMap, key, childMapSupplier);
        } else {
            // Without create, an unknown module yields null.
            return moduleMap.get(key);
        }
    }

    /**
     * 放置对象
     *
     * @param moduleId
     * @param key
     * @param value
     * @param override 是否允许重写
     */
    public void put(ModuleKey moduleId, Key key, V value, boolean override) {
        V exist = map.get(key);
        // Duplicates are checked only against the flat map, so a key stored with a null value
        // counts as absent.
        if (!override && exist != null) {
            throw new DuplicateKeyException(String.format("%s 重复,moduleId=%s,key=%s,exist=%s,new=%s", name, moduleId, key, exist.getClass().getName(), value.getClass().getName()));
        }
        // An overridden key leaves the module that held it, so removing that module keeps this value.
        moduleMap.values().forEach(moduleValues -> moduleValues.remove(key));
        Map<Key, V> map = getByModule(moduleId, true);
        map.put(key, value);
        this.map.put(key, value);
    }

    /**
     * These accessors return views backed by the internal maps, not copies.
     */
    public Set<Map.Entry<Key, V>> entrySet() {
        return map.entrySet();
    }

    public Collection<V> values() {
        return map.values();
    }

    public Set<Key> keySet() {
        return map.keySet();
    }

    public Set<Map.Entry<ModuleKey, Map<Key, V>>> moduleEntrySet() {
        return moduleMap.entrySet();
    }


    public Collection<Map<Key, V>> moduleValues() {
        return moduleMap.values();
    }

    public Set<ModuleKey> moduleKeySet() {
        return moduleMap.keySet();
    }

    /**
     * This looks only inside the given module, while get(Key) uses the flat map regardless of
     * module.
     */
    public V get(ModuleKey moduleId, Key key) {
        Map<Key, V> map = moduleMap.get(moduleId);
        return map == null ? null : map.get(key);
    }

    public V get(Key key) {
        return this.map.get(key);
    }


}
