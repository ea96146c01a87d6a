/*
 * An unchecked exception, so it needs no throws clauses. If it escapes dispatch,
 * CommandTree.execute sends its message to the sender and rethrows it wrapped. Each of its five
 * constructors passes straight to RuntimeException.
 */
package lol.clann.clannboot.command.exception;

public class CommandParamParseFailException extends RuntimeException {
    public CommandParamParseFailException() {
        super();
    }

    public CommandParamParseFailException(String message) {
        super(message);
    }

    public CommandParamParseFailException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommandParamParseFailException(Throwable cause) {
        super(cause);
    }

    public CommandParamParseFailException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
