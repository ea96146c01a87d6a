// Stand-in for Minecraft's NBTNumber: the base of the numeric NBT tags.
package net.minecraft.server.v1_7_R4;

public abstract class NBTNumber extends NBTBase {

    abstract Number value();

    public long c() { return value().longValue(); }

    public int d() { return value().intValue(); }

    public short e() { return value().shortValue(); }

    public byte f() { return value().byteValue(); }

    public double g() { return value().doubleValue(); }

    public float h() { return value().floatValue(); }

    @Override
    public boolean equals(Object o) {
        // Unlike the server's ==, a NaN tag equals NaN here and 0.0 differs from -0.0.
        return o != null && o.getClass() == getClass() && value().equals(((NBTNumber) o).value());
    }

    @Override
    public int hashCode() {
        return value().hashCode();
    }
}
