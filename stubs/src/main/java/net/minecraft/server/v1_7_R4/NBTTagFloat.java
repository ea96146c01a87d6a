// Stand-in for Minecraft's NBTTagFloat: an NBT tag holding one float.
package net.minecraft.server.v1_7_R4;

public class NBTTagFloat extends NBTNumber {
    private float data;

    public NBTTagFloat(float data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 5;
    }

    Number value() {
        return data;
    }

    public NBTBase clone() {
        return new NBTTagFloat(data);
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
