// Stand-in for Minecraft's IChatBaseComponent: a chat message component.
package net.minecraft.server.v1_7_R4;

public interface IChatBaseComponent {
}
