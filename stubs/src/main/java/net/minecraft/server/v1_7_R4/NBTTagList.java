// Stand-in for Minecraft's NBTTagList: an NBT list whose elements all have one tag type.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class NBTTagList extends NBTBase {
    private List<NBTBase> list = new ArrayList<>();

    public NBTTagList() {
    }

    public byte getTypeId() {
        return 9;
    }

    /**
     * Type of the elements, read off the first one (0 while empty).
     */
    public int d() {
        return list.isEmpty() ? 0 : list.get(0).getTypeId();
    }

    /**
     * A tag of another type than the elements already held is ignored.
     */
    public void add(NBTBase tag) {
        // A tag of a mismatched type is dropped silently here; the server prints a warning to
        // standard error.
        if (list.isEmpty() || d() == tag.getTypeId())
            list.add(tag);
    }

    public int size() {
        return list.size();
    }

    public NBTTagCompound get(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof NBTTagCompound ? (NBTTagCompound) list.get(i) : new NBTTagCompound();
    }

    public String getString(int i) {
        return i >= 0 && i < list.size() ? (list.get(i) instanceof NBTTagString ? ((NBTTagString) list.get(i)).data : list.get(i).toString()) : "";
    }

    public double d(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof NBTTagDouble ? ((NBTTagDouble) list.get(i)).g() : 0;
    }

    public float e(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof NBTTagFloat ? ((NBTTagFloat) list.get(i)).h() : 0;
    }

    public NBTBase clone() {
        NBTTagList copy = new NBTTagList();
        list.forEach(tag -> copy.list.add(tag.clone()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagList && list.equals(((NBTTagList) o).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        // The server's form numbers each element and ends with a comma, "[0:1,1:2,]"; this stub
        // gives "[1,2]".
        StringJoiner s = new StringJoiner(",", "[", "]");
        list.forEach(tag -> s.add(tag.toString()));
        return s.toString();
    }
}
