// Stand-in for Minecraft's MinecraftServer: the running server and its worlds.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.List;

public class MinecraftServer {
    private static MinecraftServer server;
    public final List<WorldServer> worlds = new ArrayList<>();

    public MinecraftServer() {
        server = this;
    }

    public static MinecraftServer getServer() {
        return server;
    }
}
