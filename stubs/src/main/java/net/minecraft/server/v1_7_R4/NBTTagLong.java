// Stand-in for Minecraft's NBTTagLong: an NBT tag holding one long.
package net.minecraft.server.v1_7_R4;

public class NBTTagLong extends NBTNumber {
    private long data;

    public NBTTagLong(long data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 4;
    }

    Number value() {
        return data;
    }

    public NBTBase clone() {
        return new NBTTagLong(data);
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
