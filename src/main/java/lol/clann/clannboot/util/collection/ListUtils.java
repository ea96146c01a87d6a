/*
 * Null-or-empty check, and a helper that trims a list to its first element.
 */
package lol.clann.clannboot.util.collection;

import java.util.Collection;
import java.util.List;

public class ListUtils {
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Throws on an empty list.
     */
    public static <T> void holdFirst(List<T> list) {
        T first = list.get(0);
        list.clear();
        list.add(first);
    }
}
