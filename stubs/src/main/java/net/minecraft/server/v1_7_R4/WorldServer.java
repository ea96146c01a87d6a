// Stand-in for Minecraft's WorldServer: a world the server runs.
package net.minecraft.server.v1_7_R4;

public class WorldServer extends World {
    public final MinecraftServer server;

    public WorldServer(MinecraftServer server, IDataManager dataManager, String name) {
        super(dataManager, name);
        this.server = server;
        server.worlds.add(this);
    }

    // The shorter ray traces are declared here, ahead of World's full one, so that the full one is the
    // third rayTrace found when the class and then its superclass are scanned.
    public MovingObjectPosition rayTrace(Vec3D from, Vec3D to) {
        return rayTrace(from, to, false, false, false);
    }

    public MovingObjectPosition rayTrace(Vec3D from, Vec3D to, boolean liquid) {
        return rayTrace(from, to, liquid, !liquid, false);
    }
}
