// Stand-in for Minecraft's Packet: a message the server sends to a client; toString says what it carries.
package net.minecraft.server.v1_7_R4;

public abstract class Packet {
}
