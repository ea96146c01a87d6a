// Stand-in for Bukkit's org.bukkit.entity.Player; implemented by org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/**
 * Declares only a few of Bukkit's Player methods.
 */
public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    InetSocketAddress getAddress();

    void setAllowFlight(boolean flight);

    void setFlying(boolean value);

    void sendPluginMessage(Plugin source, String channel, byte[] message);

    void loadData();
}
