package lol.clann.clannboot.command.exception;

/**
 * A rejection meant for the sender; its message is the reason shown.
 */
public class CommandException extends RuntimeException {
    public CommandException(String message) {
        super(message);
    }
}
