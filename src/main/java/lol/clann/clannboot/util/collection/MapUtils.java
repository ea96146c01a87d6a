package lol.clann.clannboot.util.collection;

import java.util.Collections;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

public class MapUtils {

    /**
     * The value under key; a missing one is created by the supplier and stored first.
     */
    public static <K, V> V getOrCreate(Map<K, V> map, K key, Supplier<? extends V> creater) {
        V value = map.get(key);
        if (value == null) {
            value = creater.get();
            map.put(key, value);
        }
        return value;
    }

    /**
     * An empty map in place of null.
     */
    public static <K, V> Map<K, V> ensureNotNull(Map<K, V> map) {
        return map == null ? Collections.emptyMap() : map;
    }

    public static <K, V> void removeIf(Map<K, V> map, BiPredicate<? super K, ? super V> test) {
        map.entrySet().removeIf(entry -> test.test(entry.getKey(), entry.getValue()));
    }
}
