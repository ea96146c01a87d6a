/*
 * Removes duplicates from collections in place, and fills or filters collections. One variant
 * removes duplicates by equals and hashCode through a HashSet. The others keep the first element
 * per derived key or per caller-supplied equality: they rebuild RandomAccess lists from a kept
 * list and remove from other collections through the iterator. Every method changes the collection
 * passed in.
 */
package lol.clann.clannboot.util.collection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.RandomUtils;

public class CollectionUtils {

    /**
     * Times the three duplicate-removal routes on fresh LinkedList copies of 100000 random ints,
     * and prints the sizes before and after with the elapsed milliseconds.
     */
    public static void main(String[] args) {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 100000; i++) {
            list.add(RandomUtils.nextInt());
        }
        List<Integer> arr;
        // A LinkedList is not RandomAccess, so removeDuplicate and fastRemoveDuplicate with a key take
        // their iterator-removal branch.
        arr = new LinkedList<>(list);

        long t1 = System.currentTimeMillis();
        int count1 = arr.size();
        CollectionUtils.removeDuplicate(arr, Objects::equals);
        int count2 = arr.size();
        long t2 = System.currentTimeMillis();
        System.out.println(String.format("去重前%s个,去重后%s个,耗时%sms", count1, count2, (t2 - t1)));

        arr = new LinkedList<>(list);
        long t3 = System.currentTimeMillis();
        int count3 = arr.size();
        CollectionUtils.fastRemoveDuplicate(arr, Function.identity());
        int count4 = arr.size();
        long t4 = System.currentTimeMillis();
        System.out.println(String.format("去重前%s个,去重后%s个,耗时%sms", count3, count4, (t4 - t3)));

        arr = new LinkedList<>(list);
        long t5 = System.currentTimeMillis();
        CollectionUtils.fastRemoveDuplicate(arr);
        long t6 = System.currentTimeMillis();
        System.out.println(String.format("正确答案:去重前%s个,去重后%s个,耗时%sms", list.size(), arr.size(), (t6 - t5)));

    }

    /**
     * The refilled order is HashSet iteration order, not the original order.
     */
    public static <T> void fastRemoveDuplicate(Collection<T> collection) {
        Set<T> set = new HashSet<>(collection);
        collection.clear();
        collection.addAll(set);
    }

    /**
     * <h2>去重,并保留序数靠前的项.</h2>
     * <li>
     * 什么是序数靠前的项?通俗点可以举个例子：
     * <p>如果原本有2个1，则会保留第一个1，移除第二个1，</p>
     * <p>如果原本有3个1，则会保留第一个1，移除其余的1.</p>
     * </li>
     * <h2>Remove duplicate elements and keep elements with low ordinal.</h2>
     * <li/>
     * in French:
     * <p>conserver les éléments de faible ordinal et supprimer les éléments répétés</p>
     * Exemple i,j是重复元素,d,a是非重复元素:
     * <p>[i,d,j,a] = >[i,d,a]</p>
     * <p>[j,d,i,a] = >[j,d,a]</p>
     * <p>[a,d,i,j] = >[a,d,i]</p>
     * <p>[d,i,j,a] = >[d,i,a]</p>
     */
    public static <T, K> void fastRemoveDuplicate(Collection<T> collection, Function<T, K> keyFunc) {
        // 不允许有重复的key.
        Set<K> keys = new HashSet<>();
        // Random-access lists are rebuilt rather than edited in place, since each removal by index
        // shifts the later elements.
        if (collection instanceof RandomAccess) {
            // 已保留的存在的元素
            List<T> exist = new ArrayList<>(collection.size());
            for (T t : collection) {
                // Set.add returns false for a key seen before, so only the first element per key
                // stays; keys [1,2,1] keep elements 0 and 1.
                if (keys.add(keyFunc.apply(t))) {
                    // add成功,说明是不重复的内容.
                    exist.add(t);
                }
            }
            collection.clear();
            collection.addAll(exist);
        } else {
            // 遍历时,只需要判断即将添加的元素与之前的元素是否相同.
            Iterator<T> it = collection.iterator();
            while (it.hasNext()) {
                T next = it.next();
                if (keys.add(keyFunc.apply(next))) {
                    // add成功,说明是不重复的内容.
                    continue;
                }
                // 如果重复了,就移除它.
                it.remove();
            }
        }
    }

    /**
     * Scans until equalsFunc(t, element) returns true; an empty collection gives false, and a null
     * Boolean result throws on unboxing.
     */
    public static <T> boolean contains(T t, Collection<T> collection, BiFunction<T, T, Boolean> equalsFunc) {
        for (T t1 : collection) {
            if (equalsFunc.apply(t, t1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares each element with earlier ones through equalsFunc, so the cost grows with the
     * square of the size; [a,b,a,c] becomes [a,b,c].
     */
    public static <T> void removeDuplicate(Collection<T> collection, BiFunction<T, T, Boolean> equalsFunc) {
        // 已保留的存在的元素
        List<T> exist = new ArrayList<>(collection.size());
        if (collection instanceof RandomAccess) {
            // 遍历时,只需要判断即将添加的元素与已保留的元素是否相同.
            for (T t : collection) {
                if (CollectionUtils.contains(t, exist, equalsFunc)) {
                    // 如果已经存在重复内容,不向exist添加元素
                    continue;
                }
                exist.add(t);
            }
            // 清除并add
            collection.clear();
            collection.addAll(exist);
        } else {
            // 遍历时,只需要判断即将添加的元素与之前的元素是否相同.
            Iterator<T> it = collection.iterator();
            while (it.hasNext()) {
                T next = it.next();
                // exist holds every visited element, removed or not; break matters because
                // it.remove may be called only once per next.
                for (T t : exist) {
                    if (equalsFunc.apply(t, next)) {
                        it.remove();
                        break;
                    }
                }
                exist.add(next);
            }
        }
    }

    /**
     * Leaves count references to the same t; a count of zero or less leaves the collection empty,
     * and a Set keeps at most one.
     */
    public static <T> void fill(Collection<T> collection, T t, int count) {
        collection.clear();
        for (int i = 0; i < count; i++) {
            collection.add(t);
        }
    }

    /**
     * The collection's iterator must support remove, or UnsupportedOperationException is thrown on
     * the first match.
     */
    public static <T> void removeIf(Collection<T> collection, Predicate<T> predicate) {
        Iterator<T> it = collection.iterator();
        while (it.hasNext()) {
            if (predicate.test(it.next())) {
                it.remove();
            }
        }
    }
}
