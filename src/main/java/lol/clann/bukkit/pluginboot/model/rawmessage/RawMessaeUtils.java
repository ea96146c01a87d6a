/*
 * Turns a chat JSON string into a server chat packet through reflection on server classes.
 * PostInject resolves the text-component constructor and the packet's component and type fields
 * once, and createTextPacket relies on them, so it can only work after injection has completed.
 * fromJson chooses between a plain text component and the serializer's JSON parsing.
 */
package lol.clann.bukkit.pluginboot.model.rawmessage;

import java.lang.reflect.Constructor;

import lol.clann.bukkit.pluginboot.util.ChatSerializerUtils;
import lol.clann.bukkit.pluginboot.util.PacketUtils;
import lol.clann.bukkit.pluginboot.util.PlayerUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.inject.PostInject;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.FieldFilter;
import lol.clann.clannboot.util.clazz.ParameterCondition;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.com.google.common.collect.BiMap;
import lol.com.google.common.collect.ImmutableBiMap;
import lombok.SneakyThrows;

import org.bukkit.ChatColor;

@Service(priority = Integer.MAX_VALUE)
class RawMessaeUtils {

	public static final WrapClass classChatComponentText = ClassUtils.forName("{nms}.ChatComponentText");
	static final BiMap<ChatColor, String> stylesToNames;

	static {
		ImmutableBiMap.Builder<ChatColor, String> builder = ImmutableBiMap.builder();
		for (ChatColor style : ChatColor.values()) {
			if (!style.isFormat())
				continue;
			String styleName;
			switch (style) {
			case MAGIC:
				styleName = "obfuscated";
				break;
			case UNDERLINE:
				styleName = "underlined";
				break;
			default:
				styleName = style.name().toLowerCase();
				break;
			}
			builder.put(style, styleName);
		}
		stylesToNames = builder.build();
	}

	public Constructor<?> chatComponentText;
	public WrapField chatType;
	public WrapField chatComponent;
	/**
	 * True when the packet carries a boolean in place of a ChatMessageType field; chosen in
	 * PostInject.
	 */
	private boolean simple;
	private WrapClass classChatMessageType;
	@Inject
	private PlayerUtils playerUtils;
	@Inject
	private ChatSerializerUtils chatSerializerUtils;

	@PostInject
	private void PostInject() {
		chatComponentText = classChatComponentText.getConstructor(ParameterCondition.of(String.class));
		chatComponent = PacketUtils.classPacketPlayOutChat.getField(FieldFilter.build().type(ChatSerializerUtils.classIChatBaseComponent));
		// Any failure finding ChatMessageType or a field of that type switches to the simpler
		// layout, where the packet's first boolean field takes the type field's place.
		try {
			classChatMessageType = ClassUtils.forName("{nms}.ChatMessageType");
			chatType = PacketUtils.classPacketPlayOutChat.getField(FieldFilter.build().type(classChatMessageType));
			simple = false;
		} catch (Throwable e) {
			simple = true;
			chatType = PacketUtils.classPacketPlayOutChat.getField(FieldFilter.build().type(boolean.class).index(0));
		}
	}

	Object createTextPacket(String message) {
		try {
			Object packet = PacketUtils.classPacketPlayOutChat.newInstance();
			chatComponent.set(packet, fromJson(message));
			// In the boolean layout the field is set to true; otherwise the SYSTEM constant of
			// ChatMessageType is looked up by name.
			if (simple) {
				chatType.set(packet, true);
			} else {
				Object type = Enum.valueOf(classChatMessageType.getHandle(), "SYSTEM");
				chatType.set(packet, type);
			}
			return packet;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SneakyThrows
	Object componentText(String message) {
		return chatComponentText.newInstance(message);
	}

	Object fromJson(String json) {
		// Only text whose first non-blank character is '{' goes to the serializer, so "hello"
		// becomes a literal text component while " {\"text\":\"hi\"}" is parsed as JSON.
		if (!json.trim().startsWith("{"))
			return componentText(json);
		return chatSerializerUtils.deserialize(json);
	}

}
