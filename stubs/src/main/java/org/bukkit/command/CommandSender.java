// Stand-in for Bukkit's org.bukkit.command.CommandSender.
package org.bukkit.command;

/**
 * Unlike this stub, Bukkit's CommandSender extends Permissible and declares more methods.
 */
public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String name);
}
