// Stand-in for Minecraft's MinecraftServer: the running server.
package net.minecraft.server.v1_7_R4;

public class MinecraftServer {
}
