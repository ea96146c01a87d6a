// Stand-in for Minecraft's EntityPlayer: a player on the server, reached through its PlayerConnection.
package net.minecraft.server.v1_7_R4;

import java.util.function.Consumer;

import com.mojang.authlib.GameProfile;

public class EntityPlayer extends EntityHuman {
    /**
     * Called when the server closes a player's window (the CraftBukkit side fires its close event here).
     */
    public static Consumer<EntityPlayer> closeHandler = player -> {
    };

    public PlayerConnection playerConnection;

    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, PlayerInteractManager playerInteractManager) {
        super(world, profile);
    }

    @Override
    public void closeInventory() {
        closeHandler.accept(this);
        super.closeInventory();
    }

    @Override
    public String toString() {
        return getName();
    }
}
