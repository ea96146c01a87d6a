// Stand-in for Minecraft's NBTTagIntArray: an NBT tag holding an int array.
package net.minecraft.server.v1_7_R4;

import java.util.Arrays;

public class NBTTagIntArray extends NBTBase {
    int[] data;

    public NBTTagIntArray(int[] data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 11;
    }

    public NBTBase clone() {
        return new NBTTagIntArray(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagIntArray && Arrays.equals(data, ((NBTTagIntArray) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        // The server's form ends with a comma, "[1,2,]"; this stub gives "[1,2]".
        return Arrays.toString(data).replace(" ", "");
    }
}
