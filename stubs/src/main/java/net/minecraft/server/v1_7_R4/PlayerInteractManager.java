// Stand-in for Minecraft's PlayerInteractManager: ties a player to the world it acts in.
package net.minecraft.server.v1_7_R4;

public class PlayerInteractManager {
    public PlayerInteractManager(World world) {
    }
}
