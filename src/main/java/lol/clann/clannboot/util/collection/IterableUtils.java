/*
 * Converts Iterables and arrays into streams, lists, sets, maps and groups, and joins part values
 * onto target items by key. Most conversions go through the two toStream overloads, which turn a
 * null source into an empty stream, so those methods return empty results instead of throwing on
 * null input. The aggregate overloads look up matches in a map and call the setter only when a
 * non-null match is found, leaving other items unchanged. max and min return null for a null or
 * empty source.
 */
package lol.clann.clannboot.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class IterableUtils {
    /**
     * Calls iterator() to test for a first element; null counts as empty.
     */
    public static <T> boolean isNullOrEmpty(Iterable<? extends T> it) {
        return it == null || !it.iterator().hasNext();
    }

    public static <T> List<T> filter(Iterable<T> it, Predicate<T> test) {
        return toStream(it, false).filter(test).collect(Collectors.toList());
    }

    /**
     * <p>将部分值与目标值本地缓存部分相聚合.</p>
     * <li>本方法效率与目标的大小成比例.</li>
     *
     * @param target     本地缓存的目标对象.
     * @param partMap    部分值映射,key用于寻址目标对象,value是部分内容,用来赋值给目标对象.
     * @param partSetter 负责将部分值聚合到目标值.
     */
    public static <Item, Key, Part> void aggregate(Map<Key, Item> target, Map<Key, Part> partMap, BiConsumer<Item, Part> partSetter) {
        // Runs once per target entry; parts whose key has no target are ignored, and a null part
        // value is treated like an absent one.
        for (Map.Entry<Key, Item> entry : target.entrySet()) {
            Part part = partMap.get(entry.getKey());
            if (part != null) {
                partSetter.accept(entry.getValue(), part);
            }
        }
    }

    /**
     * <p>将部分值与目标值本地缓存部分相聚合.</p>
     * <li>本方法效率与部分值的数量成比例.</li>
     *
     * @param target     本地缓存的目标对象.
     * @param parts      部分值,用来赋值给目标对象.
     * @param keyGetter  负责获取部分值的key,用于寻址目标对象.
     * @param partSetter 负责将部分值聚合到目标值.
     */
    public static <Item, Key, Part> void aggregate(Map<Key, Item> target, Iterable<Part> parts, Function<Part, Key> keyGetter, BiConsumer<Item, Part> partSetter) {
        // Runs once per part; a key missing from target, or mapped to null, skips the setter, and
        // several parts with the same key each reach the setter in iteration order.
        for (Part part : parts) {
            Key key = keyGetter.apply(part);
            Item item = target.get(key);
            if (item != null) {
                partSetter.accept(item, part);
            }
        }
    }

    /**
     * <p>将部分值与目标值本地缓存部分相聚合.</p>
     * <li>本方法效率与目标的大小成比例.</li>
     *
     * @param target     本地缓存的目标对象.
     * @param partMap    部分值映射,key用于寻址目标对象,value是部分内容,用来赋值给目标对象.
     * @param keyGetter  负责获取目标的key,用于寻址部分值.
     * @param partSetter 负责将部分值聚合到目标值.
     */
    public static <Item, Key, Part> void aggregate(Iterable<Item> target, Map<Key, Part> partMap, Function<Item, Key> keyGetter, BiConsumer<Item, Part> partSetter) {
        // Each item looks up its own part, so one part may be set on several items that share a
        // key.
        for (Item item : target) {
            Key key = keyGetter.apply(item);
            Part part = partMap.get(key);
            if (part == null) {
                continue;
            }
            partSetter.accept(item, part);
        }
    }

    public static <T, R> Map<R, List<T>> groupingBy(Iterable<? extends T> it, Function<? super T, ? extends R> mapper) {
        // Collectors.groupingBy keeps encounter order within each list and throws
        // NullPointerException for a null key.
        return toStream(it, false).collect(Collectors.groupingBy(mapper));
    }

    public static <T, K, V> Map<K, List<V>> groupingBy(Iterable<? extends T> it, Function<? super T, ? extends K> keyMapper, Function<? super T, ? extends V> valueMapper) {
        return IterableUtils.groupingBy(it, new HashMap<>(), keyMapper, valueMapper);
    }

    public static <T, K, V> Map<K, List<V>> groupingBy(Iterable<? extends T> it, Map<K, List<V>> container, Function<? super T, ? extends K> keyMapper, Function<? super T, ? extends V> valueMapper) {
        // A null or empty source returns the container untouched; the loop below cannot handle
        // null.
        if (IterableUtils.isNullOrEmpty(it)) {
            return container;
        }

        // Each element's value is appended to its key's list, fetched from or created in container
        // through MapUtils.getOrCreate; keyMapper String::length with identity values on [ab, c,
        // de] gives {2=[ab, de], 1=[c]}.
        for (T t : it) {
            MapUtils.getOrCreate(
                    container,
                    Objects.requireNonNull(keyMapper.apply(t), "element cannot be mapped to a null key"),
                    ArrayList::new)
                    .add(valueMapper.apply(t));
        }
        return container;
    }

    public static <T> Set<T> toSet(Iterable<? extends T> it) {
        return toStream(it, false).collect(Collectors.toSet());
    }

    public static <T> Set<T> toSet(T[] arr) {
        return toStream(arr).collect(Collectors.toSet());
    }

    public static <T, R> Set<R> toSet(Iterable<? extends T> it, Function<? super T, ? extends R> func) {
        return toStream(it, false).map(func).collect(Collectors.toSet());
    }

    public static <T, R> Set<R> toSet(T[] it, Function<? super T, ? extends R> func) {
        return toStream(it).map(func).collect(Collectors.toSet());
    }

    public static <T, R> List<R> flatToList(Iterable<? extends T> it, Function<? super T, Iterable<R>> func) {
        return toStream(it, false).flatMap(t -> toStream(func.apply(t), false)).collect(Collectors.toList());
    }

    public static <T> List<T> toList(Iterable<? extends T> it) {
        return toStream(it, false).collect(Collectors.toList());
    }

    public static <T> List<T> toList(T[] it) {
        return toStream(it).collect(Collectors.toList());
    }

    public static <T, R> List<R> toList(Iterable<? extends T> it, Function<? super T, R> mapper) {
        return toStream(it, false).map(mapper).collect(Collectors.toList());
    }

    public static <T, R> List<R> toList(T[] it, Function<? super T, R> mapper) {
        return toStream(it).map(mapper).collect(Collectors.toList());
    }

    public static <T, R> Map<R, T> toMap(Iterable<? extends T> it, Function<? super T, ? extends R> keyMapper) {
        // The values are the elements themselves.
        return toMap(it, keyMapper, Function.identity());
    }

    public static <T, R, X> Map<R, X> toMap(Iterable<? extends T> it, Function<? super T, ? extends R> keyMapper, Function<? super T, ? extends X> valueMapper) {
        // Collectors.toMap throws IllegalStateException when two elements map to the same key, and
        // NullPointerException for a null value.
        return toStream(it, false).collect(Collectors.toMap(keyMapper, valueMapper));
    }

    public static <T, R, X> Map<R, X> toMap(T[] it, Function<? super T, ? extends R> keyMapper, Function<? super T, ? extends X> valueMapper) {
        return toStream(it).collect(Collectors.toMap(keyMapper, valueMapper));
    }

    /**
     * Unlike the other toMap overloads, this one does not handle a null stream.
     */
    public static <T, R, X> Map<R, X> toMap(Stream<? extends T> it, Function<? super T, ? extends R> keyMapper, Function<? super T, ? extends X> valueMapper) {
        return it.collect(Collectors.toMap(keyMapper, valueMapper));
    }

    /**
     * Streams the Iterable's spliterator; the parallel flag chooses a parallel stream.
     */
    public static <T> Stream<T> toStream(Iterable<T> it, boolean parallel) {
        if (it == null) {
            return Stream.empty();
        }
        return StreamSupport.stream(it.spliterator(), parallel);
    }

    public static <T> Stream<T> toStream(T[] it) {
        if (it == null) {
            return Stream.empty();
        }
        return Arrays.stream(it);
    }


    /**
     * Uses the raw Comparable's compareTo, so elements that are not mutually comparable raise
     * ClassCastException.
     */
    public static <T extends Comparable> T max(Iterable<T> it) {
        return max(it, Comparable::compareTo);
    }

    public static <T extends Comparable> T min(Iterable<T> it) {
        return min(it, Comparable::compareTo);
    }

    public static <T> T max(Iterable<T> it, Comparator<T> comparator) {
        if (isNullOrEmpty(it)) {
            return null;
        }
        // Stream.max throws NullPointerException if the chosen element is null; orElse would cover
        // only an empty stream, which the check above already excludes.
        return toStream(it, false).max(comparator).orElse(null);
    }

    public static <T> T min(Iterable<T> it, Comparator<T> comparator) {
        if (isNullOrEmpty(it)) {
            return null;
        }
        return toStream(it, false).min(comparator).orElse(null);
    }
}
