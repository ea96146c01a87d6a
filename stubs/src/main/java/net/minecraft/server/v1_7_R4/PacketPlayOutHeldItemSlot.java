// Stand-in for Minecraft's PacketPlayOutHeldItemSlot: selects a hotbar slot on the client.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutHeldItemSlot extends Packet {
    private int a;

    public PacketPlayOutHeldItemSlot(int slot) {
        a = slot;
    }

    @Override
    public String toString() {
        return "PacketPlayOutHeldItemSlot " + a;
    }
}
