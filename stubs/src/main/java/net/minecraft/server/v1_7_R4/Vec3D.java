// Stand-in for Minecraft's Vec3D: a point or direction in world space.
package net.minecraft.server.v1_7_R4;

public class Vec3D {
    public final double a;
    public final double b;
    public final double c;

    public Vec3D(double x, double y, double z) {
        a = x;
        b = y;
        c = z;
    }

    public Vec3D add(double x, double y, double z) {
        return new Vec3D(a + x, b + y, c + z);
    }

    @Override
    public String toString() {
        return "(" + a + ", " + b + ", " + c + ")";
    }
}
