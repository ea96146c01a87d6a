// Stand-in for Minecraft's PacketPlayOutChat: a chat message for the client.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutChat extends Packet {
    private IChatBaseComponent a;
    /**
     * True for a chat line, false for a system message.
     */
    private boolean b;

    public PacketPlayOutChat() {
    }

    @Override
    public String toString() {
        return "PacketPlayOutChat " + (a == null ? null : ChatSerializer.a(a));
    }
}
