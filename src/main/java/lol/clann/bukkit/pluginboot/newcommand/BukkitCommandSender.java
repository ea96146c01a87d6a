/*
 * Adapts a Bukkit CommandSender to the command tree's ICommandSender interface by passing every
 * call straight to the wrapped sender.
 */
package lol.clann.bukkit.pluginboot.newcommand;

import lol.clann.clannboot.command.api.ICommandSender;

import org.bukkit.command.CommandSender;

/**
 * Hands a Bukkit sender to the command tree; getSender gives the Bukkit sender back.
 */
public class BukkitCommandSender implements ICommandSender<CommandSender> {

	/**
	 * Nothing is cached, so permission, op and name checks always read the sender's current state.
	 */
	private final CommandSender sender;

	public BukkitCommandSender(CommandSender sender) {
		this.sender = sender;
	}

	@Override
	public void sendMessage(String msg) {
		sender.sendMessage(msg);
	}

	@Override
	public boolean hasPermission(String permission) {
		return sender.hasPermission(permission);
	}

	@Override
	public String getName() {
		return sender.getName();
	}

	@Override
	public CommandSender getSender() {
		return sender;
	}

	@Override
	public boolean isOp() {
		return sender.isOp();
	}
}
