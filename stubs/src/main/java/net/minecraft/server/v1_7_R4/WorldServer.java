// Stand-in for Minecraft's WorldServer: a world the server runs.
package net.minecraft.server.v1_7_R4;

public class WorldServer extends World {
    public WorldServer(MinecraftServer server, IDataManager dataManager, String name) {
        super(dataManager, name);
    }
}
