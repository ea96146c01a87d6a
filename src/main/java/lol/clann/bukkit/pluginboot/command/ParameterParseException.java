/*
 * Raised when an argument cannot be converted; its message goes to the sender.
 */
package lol.clann.bukkit.pluginboot.command;

public class ParameterParseException extends RuntimeException {
    public ParameterParseException(String message) {
        super(message);
    }
}
