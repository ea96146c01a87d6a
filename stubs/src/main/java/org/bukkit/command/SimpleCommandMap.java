// Stand-in for Bukkit's org.bukkit.command.SimpleCommandMap: labels (lower case) to commands.
package org.bukkit.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike Bukkit's map, which takes the Server and registers its built-in commands in its
 * constructor, this one starts empty.
 */
public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new LinkedHashMap<>();

    @Override
    public synchronized boolean register(String fallbackPrefix, Command command) {
        String prefix = fallbackPrefix.toLowerCase().trim();
        boolean registered = register(command.getName(), prefix, command, false);
        for (String alias : command.getAliases()) register(alias, prefix, command, true);
        command.register(this);
        return registered;
    }

    private boolean register(String label, String prefix, Command command, boolean alias) {
        label = label.toLowerCase().trim();
        knownCommands.put(prefix + ":" + label, command);
        Command conflict = knownCommands.get(label);
        // a command's own name wins over another command's alias
        if (conflict != null && conflict != command && (alias || conflict.getName().equalsIgnoreCase(label))) return false;
        knownCommands.put(label, command);
        return true;
    }

    synchronized void remove(Command command) {
        knownCommands.values().removeIf(c -> c == command);
    }

    public synchronized Command getCommand(String label) {
        return knownCommands.get(label.toLowerCase());
    }

    /** Runs a command line (without "/"); false when no command has that label. */
    public boolean dispatch(CommandSender sender, String commandLine) throws CommandException {
        String[] parts = commandLine.trim().split(" +");
        if (parts.length == 0 || parts[0].isEmpty()) return false;
        Command target = getCommand(parts[0]);
        if (target == null) return false;
        try {
            target.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (CommandException e) {
            throw e;
        } catch (Throwable e) {
            throw new CommandException("Unhandled exception executing '" + commandLine + "' in " + target, e);
        }
        return true;
    }
}
