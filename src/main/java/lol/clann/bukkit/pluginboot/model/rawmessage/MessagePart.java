/*
 * One run of text with an optional colour, an ordered set of styles and optional click and hover
 * events. toJSON builds a chat component object from them, while toLegacy builds the same text
 * with colour codes and drops the events.
 */
package lol.clann.bukkit.pluginboot.model.rawmessage;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.ChatColor;

/**
 * One piece of text of a RawMessage with its colour, styles and events.
 */
public class MessagePart {

	private final String text;
	private ChatColor color;
	/**
	 * A LinkedHashSet keeps styles in the order added and holds each style once.
	 */
	private final Set<ChatColor> styles = new LinkedHashSet<>();
	private MessageEvent onClick;
	private MessageEvent onHover;

	public MessagePart(String text) {
		this.text = text;
	}

	public MessagePart setColor(ChatColor color) {
		this.color = color;
		return this;
	}

	public MessagePart addStyle(ChatColor style) {
		styles.add(style);
		return this;
	}

	public MessagePart setOnClick(MessageEvent onClick) {
		this.onClick = onClick;
		return this;
	}

	public MessagePart setOnHover(MessageEvent onHover) {
		this.onHover = onHover;
		return this;
	}

	public ObjectNode toJSON() {
		ObjectNode obj = JsonNodeFactory.instance.objectNode();
		obj.put("text", text);
		if (color != null)
			obj.put("color", color.name().toLowerCase());
		for (ChatColor style : styles)
			obj.put(RawMessaeUtils.stylesToNames.get(style), true);
		if (onClick != null)
			obj.set("clickEvent", onClick.toJSON());
		if (onHover != null)
			obj.set("hoverEvent", onHover.toJSON());
		return obj;
	}

	public String toLegacy() {
		StringBuilder output = new StringBuilder();
		if (color != null)
			output.append(color);
		// The colour code goes first, then each style code. For example, setColor(RED),
		// addStyle(BOLD) and text "hi" give the RED code, the BOLD code, "hi" and then RESET.
		styles.forEach(output::append);
		output.append(text);
		// ends its colour and styles, so the next part shows only its own
		if (color != null || !styles.isEmpty())
			output.append(ChatColor.RESET);
		return output.toString();
	}
}
