/*
 * Builds a chat message from a list of parts and sends it as a JSON chat packet to players or as
 * legacy text to other senders. The constructor adds the first part, and each styling or event
 * method changes only the last part, so such calls must come after the then call that adds the
 * part they target. Helpers are injected from the BeanContext in the constructor.
 */
package lol.clann.bukkit.pluginboot.model.rawmessage;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lol.clann.bukkit.pluginboot.util.PlayerUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.BeanContext;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings("unchecked")
public class RawMessage {

	public static RawMessage createRawMessage(String text) {
		return new RawMessage(text);
	}

	public static RawMessage createRawMessage() {
		return createRawMessage("");
	}

	/**
	 * Never empty: the constructor adds one part and nothing removes any, so last always finds a
	 * part.
	 */
	private final List<MessagePart> parts = new ArrayList<>();

	@Inject PlayerUtils playerUtils;
	@Inject RawMessaeUtils rawMessaeUtils;

	RawMessage(String text) {
		BeanContext.inject(this);
		parts.add(new MessagePart(text));
	}

	public MessagePart last() {
		if (parts.size() <= 0)
			throw new ArrayIndexOutOfBoundsException("No MessageParts exist!");
		return parts.get(parts.size() - 1);
	}

	/**
	 * Puts an empty root text first and the parts, in order, as its extra array, one entry per
	 * part.
	 */
	public ObjectNode toJSON() {
		ObjectNode obj = JsonNodeFactory.instance.objectNode();
		obj.put("text", "");
		ArrayNode array = JsonNodeFactory.instance.arrayNode();
		parts.stream().map(MessagePart::toJSON).forEach(array::add);
		obj.put("extra", array);
		return obj;
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}

	/**
	 * Concatenates each part's legacy form in order, for senders that cannot receive packets.
	 */
	public String toLegacy() {
		StringBuilder output = new StringBuilder();
		parts.stream().map(MessagePart::toLegacy).forEach(output::append);
		return output.toString();
	}

	/**
	 * The packet is built once and shared by every player; the legacy text is built only when the
	 * first non-player sender appears, then reused for the rest.
	 */
	public void send(CommandSender... senders) {
		Object packet = rawMessaeUtils.createTextPacket(toString());
		String normalMessage = null;
		for (CommandSender sender : senders)
			if (sender instanceof Player) {
				playerUtils.sendPacket((Player) sender, packet);
			} else {
				if (normalMessage == null) {
					normalMessage = toLegacy();
				}
				sender.sendMessage(normalMessage);
			}
	}

	public void send(Collection<CommandSender> senders) {
		Object packet = rawMessaeUtils.createTextPacket(toString());
		String normalMessage = null;
		for (CommandSender sender : senders) {
			if (sender instanceof Player) {
				playerUtils.sendPacket((Player) sender, packet);
				continue;
			}
			if (normalMessage == null) {
				normalMessage = toLegacy();
			}
			sender.sendMessage(normalMessage);
		}
	}

	/**
	 * Online players get the packet, then the console gets the legacy text in a separate call.
	 */
	public void boardcast() {
		Player[] players = Bukkit.getOnlinePlayers().toArray(new Player[0]);
		send(players);
		send(Bukkit.getConsoleSender());
	}

	/**
	 * Applies to the last part only: createRawMessage("a").then("b").color(ChatColor.RED) colors
	 * "b" and leaves "a" unchanged.
	 */
	public RawMessage color(ChatColor color) {
		last().setColor(color);
		return this;
	}

	public RawMessage style(ChatColor style) {
		last().addStyle(style);
		return this;
	}

	public RawMessage runCommand(String command) {
		last().setOnClick(ClickEvent.runCommand(command));
		return this;
	}

	public RawMessage suggestCommand(String command) {
		last().setOnClick(ClickEvent.suggestCommand(command));
		return this;
	}

	public RawMessage openURL(String url) {
		last().setOnClick(ClickEvent.openURL(url));
		return this;
	}

	public RawMessage tooltip(String text) {
		last().setOnHover(HoverEvent.showText(text));
		return this;
	}

	public RawMessage tooltip(RawMessage message) {
		last().setOnHover(HoverEvent.showText(message));
		return this;
	}

	public RawMessage showItem(ItemStack itemStack) {
		last().setOnHover(HoverEvent.showItemStack(itemStack));
		return this;
	}

	public RawMessage achievement(String id) {
		last().setOnHover(HoverEvent.showAchievement(id));
		return this;
	}

	public RawMessage then(String text) {
		return then(new MessagePart(text));
	}

	public RawMessage then(MessagePart nextPart) {
		parts.add(nextPart);
		return this;
	}

	/**
	 * Adds a new part holding a line break, so styling calls made after it apply to that part.
	 */
	public RawMessage newline() {
		return then("\n");
	}

}
