// Stand-in for Minecraft's NBTBase: the base of every NBT tag.
package net.minecraft.server.v1_7_R4;

public abstract class NBTBase {

    /**
     * 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 7 byte[], 8 string, 9 list, 10 compound, 11 int[].
     */
    public abstract byte getTypeId();

    public abstract NBTBase clone();
}
