// Stand-in for Minecraft's PacketPlayOutBlockChange: the current block at one position.
package net.minecraft.server.v1_7_R4;

public class PacketPlayOutBlockChange extends Packet {
    private int a;
    private int b;
    private int c;
    public Block block;
    public int data;

    public PacketPlayOutBlockChange(int x, int y, int z, World world) {
        a = x;
        b = y;
        c = z;
        block = world.getType(x, y, z);
        data = world.getData(x, y, z);
    }

    @Override
    public String toString() {
        return "PacketPlayOutBlockChange " + a + "," + b + "," + c + " " + block + ":" + data;
    }
}
