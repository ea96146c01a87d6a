/*
 * An action name paired with a JSON value, serialized by toJSON into the event object that
 * MessagePart puts under clickEvent or hoverEvent.
 */
package lol.clann.bukkit.pluginboot.model.rawmessage;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * A click or hover event of a message part: {"action":..,"value":..}.
 */
public class MessageEvent {

	private final String action;
	private final JsonNode value;

	public MessageEvent(String action, String value) {
		this.action = action;
		// A string is wrapped as a JSON text node.
		this.value = JsonNodeFactory.instance.textNode(value);
	}

	public MessageEvent(String action, ArrayNode value) {
		this.action = action;
		// The array node is kept as given, not copied, so later changes to it show up in toJSON.
		this.value = value;
	}

	public ObjectNode toJSON() {
		ObjectNode obj = JsonNodeFactory.instance.objectNode();
		obj.put("action", action);
		obj.set("value", value);
		return obj;
	}
}
