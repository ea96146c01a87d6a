// Stand-in for the MCP-named Minecraft WorldServer, only so that the developer tool WrapGenerator compiles.
package net.minecraft.world;

public class WorldServer {
}
