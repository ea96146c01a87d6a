// Stand-in for Minecraft's NBTTagByte: an NBT tag holding one byte.
package net.minecraft.server.v1_7_R4;

public class NBTTagByte extends NBTNumber {
    private byte data;

    public NBTTagByte(byte data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 1;
    }

    Number value() {
        return data;
    }

    public NBTBase clone() {
        return new NBTTagByte(data);
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
