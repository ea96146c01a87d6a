/*
 * Guard checks for command code: each call returns quietly when its condition holds and otherwise
 * throws Bukkit's CommandException. The message comes from the caller or from built-in text.
 * Overloads without a message pass an empty string or fixed text to the full form, and the Block
 * and ItemStack checks ask the injected BlockUtils and ItemStackUtils whether the object counts as
 * empty.
 */
package lol.clann.bukkit.pluginboot.util;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.block.Block;
import org.bukkit.command.CommandException;
import org.bukkit.inventory.ItemStack;

/**
 * 操作验证工具类
 * <p>
 * Every failed check throws Bukkit's CommandException.
 */
@Service(priority = Integer.MAX_VALUE)
public class Validator {

    @Inject
    private PlayerUtils playerUtils;
    @Inject
    private ItemStackUtils itemStackUtils;
    @Inject
    private BlockUtils blockUtils;
    @Inject
    private EntityUtils entityUtils;

    public void exist(File f) {
        // The default message calls getAbsolutePath, so f must not be null.
        exist(f, "文件不存在:" + f.getAbsolutePath());
    }

    public void exist(File f, String message) {
        if (!f.exists()) {
            throw new CommandException(message);
        }
    }

    public void notEmpty(Block block) {
        notEmpty(block, "无效的方块");
    }

    public void notEmpty(ItemStack itemStack) {
        notEmpty(itemStack, "无效的物品");
    }

    public void notEmpty(Block block, String message) {
        isTrue(!(blockUtils.isEmpty(block)), message);
    }

    public void notEmpty(ItemStack itemStack, String message) {
        isTrue(!(itemStackUtils.isEmpty(itemStack)), message);
    }

    public void isTrue(boolean b) {
        isTrue(b, "");
    }

    /**
     * message is a String.format pattern, so isTrue(false, "need %d", 3) throws "need 3". A '%'
     * that is not a valid specifier makes format itself throw an IllegalFormatException instead.
     */
    public void isTrue(boolean b, String message, Object... args) {
        if (b) {
            return;
        }
        throw new CommandException(String.format(message, args));
    }

    public void notNull(Object o, String message) {
        // The message still goes through String.format, with no arguments.
        isTrue(o != null, message);
    }

    public void notNull(Object o) {
        isTrue(o != null);
    }

    public <T> void notEmpty(T[] array, String message) {
        if (array == null) {
            throw new CommandException(message);
        }
        if (array.length == 0) {
            throw new CommandException(message);
        }
    }

    public <T> void notEmpty(T[] array) {
        if (array == null || array.length == 0) {
            // Unlike the other overloads, this one throws with no message at all.
            throw new CommandException();
        }
    }

    public <T extends Collection<?>> void notEmpty(T collection, String message) {
        if (collection == null) {
            throw new CommandException(message);
        }
        if (collection.isEmpty()) {
            throw new CommandException(message);
        }
    }

    public <T extends Collection<?>> void notEmpty(T collection) {
        notEmpty(collection, "");
    }

    public <T extends Map<?, ?>> void notEmpty(T map, String message, Object... values) {
        // Null and empty maps fail alike, and the message is used exactly as given.
        if (map == null) {
            throw new CommandException(message);
        }
        if (map.isEmpty()) {
            throw new CommandException(message);
        }
    }

    public <T extends Map<?, ?>> void notEmpty(T map) {
        notEmpty(map, "");
    }

    public <T extends CharSequence> void notEmpty(T chars, String message, Object... values) {
        if (chars == null) {
            throw new CommandException(message);
        }
        if (chars.length() == 0) {
            throw new CommandException(message);
        }
    }

    public <T extends CharSequence> void notEmpty(T chars) {
        notEmpty(chars, "");
    }

    public <T extends CharSequence> void notBlank(T chars, String message, Object... values) {
        if (chars == null) {
            throw new CommandException(message);
        }
        // isBlank also rejects whitespace-only input, so "  " fails here even though it passes
        // notEmpty.
        if (StringUtils.isBlank(chars)) {
            throw new CommandException(message);
        }
    }

    public <T extends CharSequence> void notBlank(T chars) {
        notBlank(chars, "");
    }

    public <T> void noNullElements(T[] array, String message) {
        // A null array fails with an empty message, not the caller's. A null at index 2 with
        // message "missing" throws "2 missing".
        notNull(array);
        for (int i = 0; i < array.length; i++) {
            if (array[i] == null) {
                throw new CommandException(i + " " + message);
            }
        }
    }

    public <T> void noNullElements(T[] array) {
        noNullElements(array, "");
    }

    public <T extends Iterable<?>> void noNullElements(T iterable, String message) {
        notNull(iterable);
        int i = 0;
        // i advances together with the iterator, so it holds the index of the element just read.
        for (Iterator<?> it = iterable.iterator(); it.hasNext(); i++) {
            if (it.next() == null) {
                throw new CommandException(i + " " + message);
            }
        }
    }

    public <T extends Iterable<?>> void noNullElements(T iterable) {
        noNullElements(iterable, "");
    }

    public <T> void inclusiveBetween(T start, T end, Comparable<T> value) {
        // Both ends are included: with start 1 and end 5, value 5 passes and 6 fails.
        if (value.compareTo(start) < 0 || value.compareTo(end) > 0) {
            throw new CommandException(String.format("The value %s is not in the specified inclusive range of %s to %s", value, start, end));
        }
    }

    public <T> void inclusiveBetween(T start, T end, Comparable<T> value, String message, Object... values) {
        if (value.compareTo(start) < 0 || value.compareTo(end) > 0) {
            throw new CommandException(message);
        }
    }

    public void inclusiveBetween(long start, long end, long value) {
        if (value < start || value > end) {
            throw new CommandException(String.format("The value %s is not in the specified inclusive range of %s to %s", value, start, end));
        }
    }

    public void inclusiveBetween(long start, long end, long value, String message) {
        if (value < start || value > end) {
            // The message is formatted with no arguments, so it must not contain a format
            // specifier.
            throw new CommandException(String.format(message));
        }
    }

    public void inclusiveBetween(double start, double end, double value) {
        if (value < start || value > end) {
            throw new CommandException(String.format("The value %s is not in the specified inclusive range of %s to %s", value, start, end));
        }
    }

    public void inclusiveBetween(double start, double end, double value, String message) {
        if (value < start || value > end) {
            throw new CommandException(String.format(message));
        }
    }

    public <T> void exclusiveBetween(T start, T end, Comparable<T> value) {
        // Both ends are excluded: with start 1 and end 5, value 5 fails and 4 passes.
        if (value.compareTo(start) <= 0 || value.compareTo(end) >= 0) {
            throw new CommandException(String.format("The value %s is not in the specified exclusive range of %s to %s", value, start, end));
        }
    }

    public <T> void exclusiveBetween(T start, T end, Comparable<T> value, String message, Object... values) {
        if (value.compareTo(start) <= 0 || value.compareTo(end) >= 0) {
            throw new CommandException(message);
        }
    }

    public void exclusiveBetween(long start, long end, long value) {
        if (value <= start || value >= end) {
            throw new CommandException(String.format("The value %s is not in the specified exclusive range of %s to %s", value, start, end));
        }
    }

    public void exclusiveBetween(long start, long end, long value, String message) {
        if (value <= start || value >= end) {
            throw new CommandException(String.format(message));
        }
    }

    public void exclusiveBetween(double start, double end, double value) {
        if (value <= start || value >= end) {
            throw new CommandException(String.format("The value %s is not in the specified exclusive range of %s to %s", value, start, end));
        }
    }

    public void exclusiveBetween(double start, double end, double value, String message) {
        if (value <= start || value >= end) {
            throw new CommandException(String.format(message));
        }
    }

    public void isInstanceOf(Class<?> type, Object obj) {
        // isInstance is false for null, so a null obj fails and is reported as "null".
        if (!type.isInstance(obj)) {
            throw new CommandException(String.format("Expected type: %s, actual: %s", type.getName(), obj == null ? "null" : obj.getClass().getName()));
        }
    }

    public void isInstanceOf(Class<?> type, Object obj, String message, Object... values) {
        if (!type.isInstance(obj)) {
            throw new CommandException(message);
        }

    }

    public void isAssignableFrom(Class<?> superType, Class<?> type) {
        // Passes when type is superType or a subtype of it, for example Number.class with
        // Integer.class.
        if (!superType.isAssignableFrom(type)) {
            throw new CommandException(String.format("Cannot assign a %s to a %s", type == null ? "null" : type.getName(), superType.getName()));
        }
    }

    public void isAssignableFrom(Class<?> superType, Class<?> type, String message, Object... values) {
        if (!superType.isAssignableFrom(type)) {
            throw new CommandException(message);
        }
    }
}
