// Stand-in for Minecraft's NBTTagDouble: an NBT tag holding one double.
package net.minecraft.server.v1_7_R4;

public class NBTTagDouble extends NBTNumber {
    private double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    public byte getTypeId() {
        return 6;
    }

    Number value() {
        return data;
    }

    public NBTBase clone() {
        return new NBTTagDouble(data);
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
