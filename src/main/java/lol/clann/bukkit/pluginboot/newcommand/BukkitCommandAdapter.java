/*
 * Exposes a CommandTree to Bukkit as a Command: execution and tab completion wrap the Bukkit
 * sender in a BukkitCommandSender and delegate to the tree.
 */
package lol.clann.bukkit.pluginboot.newcommand;

import java.util.List;

import lol.clann.clannboot.command.CommandTree;
import lol.clann.clannboot.command.exception.CommandParamParseFailException;
import lol.clann.clannboot.exception.NestedException;

import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;

public class BukkitCommandAdapter extends Command {

	private CommandTree command;

	public BukkitCommandAdapter(CommandTree command) {
		// Name, description and aliases are copied once here, with an empty usage string.
		super(command.getName(), command.getDesc(), "", command.getAlias());
		this.command = command;
	}

	@Override
	public boolean execute(CommandSender commandSender, String label, String[] args) {
		try {
			// Framework exceptions become Bukkit CommandExceptions: a NestedException passes on
			// its inner cause, a parse failure becomes the cause itself, and other exceptions
			// propagate unchanged.
			return command.execute(new BukkitCommandSender(commandSender), args);
		} catch (NestedException e) {
			throw new CommandException(e.getMessage(), e.getNestedException());
		} catch (CommandParamParseFailException e) {
			throw new CommandException(e.getMessage(), e);
		}
	}

	@Override
	public List<String> tabComplete(CommandSender sender, String alias, String[] args)
			throws IllegalArgumentException {
		// Suggestions start from the first argument, index 0.
		return command.suggest(new BukkitCommandSender(sender), args, 0);
	}

}
