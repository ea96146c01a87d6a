/*
 * Reads and writes compound tag entries by working on the map that NBTUtils.getValue returns for
 * the compound. Typed setters wrap a value in a new tag from NBTUtils before storing it. Typed
 * getters look up the tag and unwrap it with getValue. read and write move a whole compound to and
 * from a file through the injected ObjectMapper.
 */
package lol.clann.bukkit.pluginboot.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;

import org.nutz.lang.Lang;

/**
 * Compound tags as Object; the entries live in the compound's value field (see NBTUtils.getValue).
 */
@Service(priority = Integer.MAX_VALUE)
public class NBTCompoundUtils {

    @Inject
    private NBTUtils nbtUtils;
    @Inject
    private ObjectMapper objectMapper;

    public Object newTagCompound() {
        return nbtUtils.newNBTCompound();
    }

    private Map<String, Object> getMap(Object compound) {
        // An unchecked cast: the compound's value must be a String-keyed map.
        return (Map<String, Object>) nbtUtils.getValue(compound);
    }

    public void setTag(Object compound, String key, Object nbt) {
        // An entry already under the key is replaced, whatever its tag type.
        getMap(compound).put(key, nbt);
    }

    /**
     * Null when the key is absent.
     */
    public Object getTag(Object compound, String key) {
        return getMap(compound).get(key);
    }

    public void removeTag(Object compound, String key) {
        getMap(compound).remove(key);
    }

    public Set<String> getKeySet(Object compound) {
        // The key set of a Java map is a view, so removing a key through it removes the entry from
        // the map.
        return getMap(compound).keySet();
    }

    public void setString(Object compound, String key, String value) {
        setTag(compound, key, nbtUtils.newNBTString(value));
    }

    public void setShort(Object compound, String key, short value) {
        setTag(compound, key, nbtUtils.newNBTShort(value));
    }

    public void setByte(Object compound, String key, byte value) {
        setTag(compound, key, nbtUtils.newNBTByte(value));
    }

    public void setLong(Object compound, String key, long value) {
        setTag(compound, key, nbtUtils.newNBTLong(value));
    }

    public void setInteger(Object compound, String key, int value) {
        setTag(compound, key, nbtUtils.newNBTInt(value));
    }

    public void setDouble(Object compound, String key, double value) {
        setTag(compound, key, nbtUtils.newNBTDouble(value));
    }

    public void setFloat(Object compound, String key, float value) {
        setTag(compound, key, nbtUtils.newNBTFloat(value));
    }

    /**
     * Null when the key is absent.
     */
    public String getString(Object compound, String key) {
        Object nbt = getTag(compound, key);
        // Any tag type yields text; a non-string tag gives String.valueOf of its value.
        return nbt == null ? null : String.valueOf(nbtUtils.getValue(nbt));
    }

    /**
     * 0 when the key is absent; any number tag is read as a double.
     */
    public double getDouble(Object compound, String key) {
        Object nbt = getTag(compound, key);
        // A value that is not a Number throws ClassCastException.
        return nbt == null ? 0 : ((Number) nbtUtils.getValue(nbt)).doubleValue();
    }

    public float getFloat(Object compound, String key) {
        // Narrowing to float can overflow; for example, 1e40 becomes Infinity.
        return (float) getDouble(compound, key);
    }

    /**
     * Null when the key is absent or holds no compound.
     */
    public Object getCompoundTag(Object compound, String key) {
        Object nbt = getTag(compound, key);
        return nbtUtils.isTagCompound(nbt) ? nbt : null;
    }

    /**
     * Null when the key is absent or holds no list.
     */
    public Object getTagList(Object compound, String key) {
        Object nbt = getTag(compound, key);
        return nbtUtils.isTagList(nbt) ? nbt : null;
    }

    public String getNBTFormatJson(Object compound) {
        // Each entry is written as key:value, using NBTUtils for the value, joined by commas
        // inside braces. Keys are not quoted, the order is the map's iteration order, and an empty
        // compound gives "{}".
        return getMap(compound).entrySet().stream().map(e -> e.getKey() + ":" + nbtUtils.getNBTFormatJson(e.getValue())).collect(Collectors.joining(",", "{", "}"));
    }

    /**
     * The file holds the compound as JSON, the form the NBT serializers give it.
     */
    public Object read(File file) {
        try {
            // The target class comes from NBTUtils.classNBTTagCompound. An IOException is rethrown
            // unchecked through Lang.wrapThrow.
            return objectMapper.readValue(file, NBTUtils.classNBTTagCompound.getHandle());
        } catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
    }

    public void write(Object compound, File file) {
        try {
            // The same mapper writes the file, so read can load what write produced.
            objectMapper.writeValue(file, compound);
        } catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
    }
}
