// Stand-in for Minecraft's NBTTagCompound: an NBT tag mapping names to tags.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class NBTTagCompound extends NBTBase {
    private Map<String, NBTBase> map = new HashMap<>();

    public NBTTagCompound() {
    }

    public byte getTypeId() {
        return 10;
    }

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    public void setByte(String key, byte value) { set(key, new NBTTagByte(value)); }

    public void setShort(String key, short value) { set(key, new NBTTagShort(value)); }

    public void setInt(String key, int value) { set(key, new NBTTagInt(value)); }

    public void setLong(String key, long value) { set(key, new NBTTagLong(value)); }

    public void setString(String key, String value) { set(key, new NBTTagString(value)); }

    /**
     * Type 99 stands for any numeric tag.
     */
    public boolean hasKeyOfType(String key, int type) {
        NBTBase tag = map.get(key);
        return tag != null && (tag.getTypeId() == type || type == 99 && tag instanceof NBTNumber);
    }

    private NBTNumber number(String key) {
        return hasKeyOfType(key, 99) ? (NBTNumber) map.get(key) : new NBTTagByte((byte) 0);
    }

    public byte getByte(String key) { return number(key).f(); }

    public short getShort(String key) { return number(key).e(); }

    public int getInt(String key) { return number(key).d(); }

    public long getLong(String key) { return number(key).c(); }

    public String getString(String key) {
        return hasKeyOfType(key, 8) ? ((NBTTagString) map.get(key)).data : "";
    }

    public NBTTagCompound getCompound(String key) {
        return hasKeyOfType(key, 10) ? (NBTTagCompound) map.get(key) : new NBTTagCompound();
    }

    /**
     * A list whose elements are of another type than asked gives a new empty list.
     */
    public NBTTagList getList(String key, int type) {
        NBTTagList list = hasKeyOfType(key, 9) ? (NBTTagList) map.get(key) : new NBTTagList();
        return list.size() > 0 && list.d() != type ? new NBTTagList() : list;
    }

    public void remove(String key) {
        map.remove(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public NBTBase clone() {
        NBTTagCompound copy = new NBTTagCompound();
        map.forEach((key, tag) -> copy.set(key, tag.clone()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagCompound && map.equals(((NBTTagCompound) o).map);
    }

    @Override
    public int hashCode() {
        return map.hashCode();
    }

    @Override
    public String toString() {
        // The server's form ends with a trailing comma, as in "{a:1,}"; this stub gives "{a:1}".
        StringJoiner s = new StringJoiner(",", "{", "}");
        map.forEach((key, tag) -> s.add(key + ":" + tag));
        return s.toString();
    }
}
