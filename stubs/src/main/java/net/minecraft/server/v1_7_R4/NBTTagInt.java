// Stand-in for Minecraft's NBTTagInt: an NBT tag holding one int.
package net.minecraft.server.v1_7_R4;

public class NBTTagInt extends NBTNumber {
    private int data;

    public NBTTagInt(int data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 3;
    }

    Number value() {
        return data;
    }

    public NBTBase clone() {
        return new NBTTagInt(data);
    }

    @Override
    public String toString() {
        return data + "";
    }
}
