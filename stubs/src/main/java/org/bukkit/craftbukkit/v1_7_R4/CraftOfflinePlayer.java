// Stand-in for CraftBukkit's CraftOfflinePlayer: a player known by name, online or not (offline-mode UUID).
package org.bukkit.craftbukkit.v1_7_R4;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class CraftOfflinePlayer implements OfflinePlayer {
    private final String name;

    public CraftOfflinePlayer(String name) {
        this.name = name;
    }

    /** The UUID an offline-mode server gives the name. */
    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return offlineUUID(name);
    }

    @Override
    public boolean hasPlayedBefore() {
        return ((CraftServer) Bukkit.getServer()).hasPlayedBefore(name);
    }
}
