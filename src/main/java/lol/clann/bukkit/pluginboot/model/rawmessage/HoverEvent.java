/*
 * Builds hover events for chat messages, each a MessageEvent pairing an action name with a value:
 * plain text, a nested RawMessage, an achievement id or an item.
 */
package lol.clann.bukkit.pluginboot.model.rawmessage;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;

import lol.clann.bukkit.pluginboot.util.ItemStackUtils;
import lol.clann.clannboot.context.BeanContext;

import org.bukkit.inventory.ItemStack;

@SuppressWarnings("unchecked")
public class HoverEvent {

	private static ItemStackUtils itemStackUtils;

	/**
	 * Looked up from the BeanContext on the first item hover and cached in the static field after
	 * that.
	 */
	private static ItemStackUtils getItemStackUtils() {
		if (itemStackUtils == null)
			itemStackUtils = BeanContext.getBean(ItemStackUtils.class);
		return itemStackUtils;
	}

	public static MessageEvent showText(String text) {
		return new MessageEvent("show_text", text);
	}

	public static MessageEvent showText(RawMessage message) {
		// The nested message's JSON goes inside a one-element array rather than being used as the
		// value itself.
		ArrayNode arr = JsonNodeFactory.instance.arrayNode();
		arr.add(message.toJSON());
		return new MessageEvent("show_text", arr);
	}

	public static MessageEvent showAchievement(String id) {
		return new MessageEvent("show_achievement", id);
	}

	public static MessageEvent showItemStack(ItemStack itemStack) {
		return new MessageEvent("show_item", getItemStackUtils().getNBTFormatJson(itemStack));
	}
}
