// Stand-in for Minecraft's NBTTagShort: an NBT tag holding one short.
package net.minecraft.server.v1_7_R4;

public class NBTTagShort extends NBTNumber {
    private short data;

    public NBTTagShort(short data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 2;
    }

    Number value() {
        return data;
    }

    public NBTBase clone() {
        return new NBTTagShort(data);
    }

    @Override
    public String toString() {
        return data + "s";
    }
}
