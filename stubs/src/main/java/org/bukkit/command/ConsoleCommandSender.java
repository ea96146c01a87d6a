// Stand-in for Bukkit's org.bukkit.command.ConsoleCommandSender: the server console, op with every permission.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
