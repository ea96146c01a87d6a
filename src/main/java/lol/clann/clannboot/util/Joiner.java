/*
 * Builds delimited strings from object arrays, lists and each primitive array type, all through
 * java.util.StringJoiner. The short overloads pass empty open and close strings to the full form
 * for the same input type. For objects they also pass String::valueOf. The full form adds one
 * converted element per entry, in order. An empty input yields just open followed by close, so an
 * empty int array with "[", ",", "]" gives "[]".
 */
package lol.clann.clannboot.util;

import java.util.List;
import java.util.StringJoiner;
import java.util.function.Function;

import javax.annotation.Nonnull;

public class Joiner {

    /**
     * Elements go through String.valueOf, so a null element becomes the text null; with separator
     * ", " the array {1, "a", null} gives "1, a, null".
     */
    public static String join(@Nonnull Object[] arr, String seperate) {
        return join(arr, "", seperate, "", String::valueOf);
    }

    public static <T> String join(@Nonnull T[] arr, String seperate, Function<T, String> func) {
        return join(arr, "", seperate, "", func);
    }

    public static String join(@Nonnull Object[] arr, String open, String seperate, String close) {
        return join(arr, open, seperate, close, String::valueOf);
    }

    /**
     * The separator goes only between elements, while open and close appear once around the whole
     * result, so {1, 2} with "(", "-", ")" gives "(1-2)". func is called once per element in index
     * order, and anything it throws ends the join.
     */
    public static <T> String join(@Nonnull T[] arr, String open, String seperate, String close, Function<T, String> func) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (T o : arr) {
            sj.add(func.apply(o));
        }
        return sj.toString();
    }

    /**
     * The raw List is handed to the generic overload with String::valueOf, so elements of any type
     * are accepted.
     */
    public static String join(@Nonnull List arr, String seperate) {
        return join(arr, "", seperate, "", String::valueOf);
    }

    public static String join(@Nonnull List arr, String open, String seperate, String close) {
        return join(arr, open, seperate, close, String::valueOf);
    }

    /**
     * Walks the list with its iterator, so the output follows the list's own order.
     */
    public static <T> String join(@Nonnull List<T> arr, String open, String seperate, String close, Function<T, String> func) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (T o : arr) {
            sj.add(func.apply(o));
        }
        return sj.toString();
    }

    public static String join(@Nonnull byte[] arr, String seperate) {
        return join(arr, "", seperate, "");
    }

    /**
     * Bytes are written as signed decimal numbers, so {-1, 16} with "," gives "-1,16".
     */
    public static String join(@Nonnull byte[] arr, String open, String seperate, String close) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (byte o : arr) {
            sj.add(String.valueOf(o));
        }
        return sj.toString();
    }

    public static String join(@Nonnull short[] arr, String seperate) {
        return join(arr, "", seperate, "");
    }

    public static String join(@Nonnull short[] arr, String open, String seperate, String close) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (short o : arr) {
            sj.add(String.valueOf(o));
        }
        return sj.toString();
    }

    public static String join(@Nonnull int[] arr, String seperate) {
        return join(arr, "", seperate, "");
    }

    public static String join(@Nonnull int[] arr, String open, String seperate, String close) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (int o : arr) {
            sj.add(String.valueOf(o));
        }
        return sj.toString();
    }

    public static String join(@Nonnull long[] arr, String seperate) {
        return join(arr, "", seperate, "");
    }

    public static String join(@Nonnull long[] arr, String open, String seperate, String close) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (long o : arr) {
            sj.add(String.valueOf(o));
        }
        return sj.toString();
    }

    public static String join(@Nonnull float[] arr, String seperate) {
        return join(arr, "", seperate, "");
    }

    /**
     * String.valueOf writes 1f as 1.0, and very large or small values in exponent form such as
     * 1.0E10.
     */
    public static String join(@Nonnull float[] arr, String open, String seperate, String close) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (float o : arr) {
            sj.add(String.valueOf(o));
        }
        return sj.toString();
    }

    public static String join(@Nonnull double[] arr, String seperate) {
        return join(arr, "", seperate, "");
    }

    public static String join(@Nonnull double[] arr, String open, String seperate, String close) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (double o : arr) {
            sj.add(String.valueOf(o));
        }
        return sj.toString();
    }

    public static String join(@Nonnull boolean[] arr, String seperate) {
        return join(arr, "", seperate, "");
    }

    /**
     * Each element comes out as true or false.
     */
    public static String join(@Nonnull boolean[] arr, String open, String seperate, String close) {
        StringJoiner sj = new StringJoiner(seperate, open, close);
        for (boolean o : arr) {
            sj.add(String.valueOf(o));
        }
        return sj.toString();
    }
}
