/*
 * Adapts a command tree to Bukkit: every tree builds an adapter once loaded, and only root trees
 * register it in the server command map and print their help to the console. Help lists child
 * trees and direct executors as clickable lines that suggest the command and sends them in pages.
 * Each line's command path is built by walking up the parent chain.
 */
package lol.clann.bukkit.pluginboot.newcommand;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lol.clann.bukkit.pluginboot.model.rawmessage.RawMessage;
import lol.clann.bukkit.pluginboot.util.PageUtils;
import lol.clann.bukkit.pluginboot.util.PlayerUtils;
import lol.clann.bukkit.pluginboot.util.ServerUtils;
import lol.clann.bukkit.pluginboot.util.TextUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.annotation.load.Unload;
import lol.clann.clannboot.command.CommandTree;
import lol.clann.clannboot.command.api.CommandExecutor;
import lol.clann.clannboot.command.api.ICommandSender;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.slf4j.Logger;

public abstract class BukkitCommand extends CommandTree {

	private BukkitCommandAdapter adapter;

	@Inject
	private Logger $logger;

	@Inject
	private PlayerUtils $playerUtils;

	@Inject
	private TextUtils $textUtils;

	@Inject
	private PageUtils $pageUtils;

	@Inject
	private ServerUtils $serverUtils;

	public BukkitCommand(String name) {
		this(name, null, new ArrayList<>());
	}

	public BukkitCommand(String name, List<String> alias) {
		this(name, null, alias);
	}

	public BukkitCommand(String name, Class<? extends CommandTree> parentClass) {
		this(name, parentClass, new ArrayList<>());
	}
	/**
	 * All public constructors end here, passing a null parent or an empty alias list when those
	 * are not given.
	 */
	private BukkitCommand(String name, Class<? extends CommandTree> parentClass, List<String> alias) {
		super(name, parentClass, "", alias, "/");
	}

	@Override
	protected void help(ICommandSender sender) {
		// One help line per visible entry, once whatever its aliases: each child tree via its single
		// command, plus the direct executors, kept only when the sender has permission.
		List<RawMessage> helps = Stream.concat(childMap.values().stream().map(CommandTree::getSingleCommand), directMap.values().stream()).distinct()
				.filter(sub -> hasPermission(sub, sender, false))
				.map(sub -> getHelpMessage(sub))
				.collect(Collectors.toList());

		// The cast requires the wrapped sender to be a Bukkit CommandSender.
		$pageUtils.sendPage((CommandSender) sender.getSender(), helps, "§6===============§b帮助§6===============");
	}

	/**
	 * Trimming drops the trailing space when an executor has no args; for example path "home",
	 * name "set" and empty args give "§6/home §bset§3", and clicking the line suggests "/home
	 * set".
	 */
	protected RawMessage getHelpMessage(CommandExecutor executor) {
		return RawMessage.createRawMessage(("§6/" + getPath() + " §b" + executor.getName() + "§3 " + executor.getArgs()).trim())
				.suggestCommand("/" + getPath() + " " + executor.getName())
				.then("    §6-§a " + executor.getDesc());
	}

	/**
	 * The command from the root, e.g. "home admin" for the child tree admin of /home.
	 */
	private String getPath() {
		return parent == null ? getName() : ((BukkitCommand) parent).getPath() + " " + getName();
	}

	@PostLoad
	private void load$$$() {
		// Made here, after the name and aliases are resolved from the config.
		adapter = new BukkitCommandAdapter(this);
		// Child trees keep their adapter but are not registered in the command map themselves.
		if (getParentClass() != null)
			return;
		// Registered under the module id, which the command map uses as the fallback prefix.
		$serverUtils.getCommandMap().register(getModule().getId(), adapter);
		$logger.info("注册指令:" + getName());
		help(new BukkitCommandSender(Bukkit.getConsoleSender()));
	}

	@Unload
	public void $unload() {
		// Removes the adapter built at load from the command map.
		adapter.unregister($serverUtils.getCommandMap());
	}

}
