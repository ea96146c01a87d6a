/*
 * Factory methods that pair one chat click action name with its text value, giving a MessageEvent
 * for MessagePart.setOnClick.
 */
package lol.clann.bukkit.pluginboot.model.rawmessage;

public class ClickEvent {

	public static MessageEvent runCommand(String command) {
		return new MessageEvent("run_command", command);
	}

	public static MessageEvent suggestCommand(String command) {
		return new MessageEvent("suggest_command", command);
	}

	public static MessageEvent openURL(String url) {
		return new MessageEvent("open_url", url);
	}
}
