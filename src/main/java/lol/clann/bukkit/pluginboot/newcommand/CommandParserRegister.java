/*
 * Registers parameter parsers with CommandParamParsers for Player, OfflinePlayer, Material and
 * World, once, when this class is initialized. Each entry pairs predicates on the parameter type
 * with a factory that returns a parser turning the argument text into a value, or throwing
 * CommandParamParseFailException when nothing matches. Server and world helpers are fetched lazily
 * from the BeanContext, so they are first needed only when a parser runs.
 */
package lol.clann.bukkit.pluginboot.newcommand;

import java.lang.reflect.Type;
import java.util.function.Predicate;

import lol.clann.bukkit.pluginboot.util.ServerUtils;
import lol.clann.bukkit.pluginboot.util.WorldUtils;
import lol.clann.clannboot.command.exception.CommandParamParseFailException;
import lol.clann.clannboot.command.parser.CommandParamParsers;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.util.clazz.ClassUtils;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.entity.Player;

@SuppressWarnings("unchecked")
public class CommandParserRegister {

	private static ServerUtils serverUtils;

	private static WorldUtils worldUtils;

	static {
		// Accepts Player and any subtype of it; the other parsers match only their exact class.
		CommandParamParsers.registerCommandParser(new Predicate[] { type -> ClassUtils.isAssignableFrom(Player.class, (Type) type) }
				, type -> (sender, paramType, content) -> {
					Player p = getServerUtils().getPlayer(content);
					if (p == null)
						throw new CommandParamParseFailException("该玩家不存在或者不在线:" + content);
					return p;
				});

		CommandParamParsers.registerCommandParser(new Predicate[] { type -> type == OfflinePlayer.class }, type -> (sender, paramType, content) -> {
			OfflinePlayer p = getServerUtils().getOfflinePlayer(content);
			if (p == null)
				throw new CommandParamParseFailException("该玩家不存在:" + content);
			return p;
		});

		CommandParamParsers.registerCommandParser(new Predicate[] { type -> type == Material.class }, type -> (sender, paramType, content) -> {
			Material material;
			try {
				// Numeric text is looked up as an id and anything else by name, so "1" uses
				// getMaterial(1) and "STONE" uses getMaterial("STONE"); a miss either way is a
				// parse failure.
				Integer id = Integer.valueOf(content);
				material = Material.getMaterial(id);
			} catch (NumberFormatException e) {
				material = Material.getMaterial(content);
			}
			if (material == null)
				throw new CommandParamParseFailException("该物品不存在,id=" + content);
			return material;
		});

		CommandParamParsers.registerCommandParser(new Predicate[] { type -> type == World.class }, type -> (sender, paramType, content) -> {
			World w = getWorldUtils().getWorld(content);
			if (w == null)
				throw new CommandParamParseFailException("无效的世界名:worldName=" + content);
			return w;
		});

	}

	/**
	 * Cached after the first lookup; the parsers registered above call it only at parse time.
	 */
	private static ServerUtils getServerUtils() {
		if (serverUtils == null) {
			serverUtils = BeanContext.getBean(ServerUtils.class);
		}
		return serverUtils;
	}

	public static WorldUtils getWorldUtils() {
		if (worldUtils == null) {
			worldUtils = BeanContext.getBean(WorldUtils.class);
		}
		return worldUtils;
	}

}
