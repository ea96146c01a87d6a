// Stand-in for Minecraft's MovingObjectPosition: the result of a ray trace.
package net.minecraft.server.v1_7_R4;

public class MovingObjectPosition {
    public EnumMovingObjectType type;
    public int blockX;
    public int blockY;
    public int blockZ;
    /**
     * Face of the block that was hit: 0 down, 1 up, 2 north, 3 south, 4 west, 5 east.
     */
    public int sideHit;
    public Vec3D pos;

    public MovingObjectPosition(int x, int y, int z, int side, Vec3D pos) {
        type = EnumMovingObjectType.BLOCK;
        blockX = x;
        blockY = y;
        blockZ = z;
        sideHit = side;
        this.pos = pos;
    }

    @Override
    public String toString() {
        return type + " " + blockX + "," + blockY + "," + blockZ + " side " + sideHit + " at " + pos;
    }
}
