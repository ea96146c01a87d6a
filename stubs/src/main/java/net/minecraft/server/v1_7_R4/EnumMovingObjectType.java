// Stand-in for Minecraft's EnumMovingObjectType: what a ray trace hit.
package net.minecraft.server.v1_7_R4;

public enum EnumMovingObjectType {
    MISS, BLOCK, ENTITY
}
