// Stand-in for Minecraft's NBTTagByteArray: an NBT tag holding a byte array.
package net.minecraft.server.v1_7_R4;

import java.util.Arrays;

public class NBTTagByteArray extends NBTBase {
    byte[] data;

    public NBTTagByteArray(byte[] data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 7;
    }

    public NBTBase clone() {
        return new NBTTagByteArray(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagByteArray && Arrays.equals(data, ((NBTTagByteArray) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return "[" + data.length + " bytes]";
    }
}
