// Stand-in for Bukkit's org.bukkit.command.Command: a named command with aliases, run through a CommandMap.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public abstract class Command {
    private final String name;
    private String description;
    private String usageMessage;
    private List<String> aliases;
    private String permission;
    private CommandMap commandMap;

    protected Command(String name) {
        this(name, "", "/" + name, new ArrayList<>());
    }

    protected Command(String name, String description, String usageMessage, List<String> aliases) {
        this.name = name;
        this.description = description;
        this.usageMessage = usageMessage;
        this.aliases = aliases;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    /** Completes the last argument with the names of the online players. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        if (sender == null || alias == null || args == null) throw new IllegalArgumentException("Arguments cannot be null");
        if (args.length == 0) return new ArrayList<>();
        String last = args[args.length - 1].toLowerCase();
        return Bukkit.getOnlinePlayers().stream().map(Player::getName)
                .filter(n -> n.toLowerCase().startsWith(last)).sorted(String.CASE_INSENSITIVE_ORDER).collect(Collectors.toList());
    }

    public String getName() {
        return name;
    }

    public Command setDescription(String description) {
        this.description = description;
        return this;
    }

    public Command setUsage(String usage) {
        this.usageMessage = usage;
        return this;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = aliases;
        return this;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /** True when the sender has this command's permission (or none is set); else tells the sender so. */
    public boolean testPermission(CommandSender target) {
        if (permission == null || target.hasPermission(permission)) return true;
        target.sendMessage("\u00A7cI'm sorry, but you do not have permission to perform this command.");
        return false;
    }

    /** Called by the CommandMap it is registered to. */
    public boolean register(CommandMap commandMap) {
        if (this.commandMap != null && this.commandMap != commandMap) return false;
        this.commandMap = commandMap;
        return true;
    }

    /** Removes this command's labels from the map it was registered to (unlike Bukkit, which leaves them). */
    public boolean unregister(CommandMap commandMap) {
        if (this.commandMap != commandMap) return false;
        this.commandMap = null;
        if (commandMap instanceof SimpleCommandMap) ((SimpleCommandMap) commandMap).remove(this);
        return true;
    }

    @Override
    public String toString() {
        return getClass().getName() + '(' + name + ')';
    }
}
