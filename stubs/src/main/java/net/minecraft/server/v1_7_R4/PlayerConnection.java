// Stand-in for Minecraft's PlayerConnection: sends packets to one player over its NetworkManager.
package net.minecraft.server.v1_7_R4;

public class PlayerConnection {
    public final NetworkManager networkManager;
    public EntityPlayer player;

    public PlayerConnection(MinecraftServer server, NetworkManager networkManager, EntityPlayer player) {
        this.networkManager = networkManager;
        this.player = player;
        player.playerConnection = this;
        networkManager.setPacketListener(this);
    }

    public void sendPacket(Packet packet) {
        networkManager.handle(packet);
    }
}
