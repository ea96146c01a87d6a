// Stand-in for Bukkit's org.bukkit.command.CommandMap; implemented by SimpleCommandMap.
package org.bukkit.command;

public interface CommandMap {
    /**
     * Registers the command under "fallbackPrefix:name" and, when no other command holds them, under its
     * name and aliases. Returns false when the plain name was taken.
     */
    boolean register(String fallbackPrefix, Command command);
}
