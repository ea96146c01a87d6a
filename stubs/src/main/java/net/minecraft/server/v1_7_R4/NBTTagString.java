// Stand-in for Minecraft's NBTTagString: an NBT tag holding one string.
package net.minecraft.server.v1_7_R4;

public class NBTTagString extends NBTBase {
    String data;

    public NBTTagString(String data) {
        // A null string is accepted here; the server's constructor throws
        // IllegalArgumentException.
        this.data = data;
    }

    public byte getTypeId() {
        return 8;
    }

    public NBTBase clone() {
        return new NBTTagString(data);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagString && data.equals(((NBTTagString) o).data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return "\"" + data + "\"";
    }
}
