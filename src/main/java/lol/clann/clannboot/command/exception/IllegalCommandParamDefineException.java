/*
 * An unchecked exception, so methods may throw it without declaring it. If thrown while a tree
 * loads, it stops that load like DuplicateKeyException. Each of its five constructors passes
 * straight to RuntimeException.
 */
package lol.clann.clannboot.command.exception;

public class IllegalCommandParamDefineException extends RuntimeException {
    public IllegalCommandParamDefineException() {
        super();
    }

    public IllegalCommandParamDefineException(String message) {
        super(message);
    }

    public IllegalCommandParamDefineException(String message, Throwable cause) {
        super(message, cause);
    }

    public IllegalCommandParamDefineException(Throwable cause) {
        super(cause);
    }

    public IllegalCommandParamDefineException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
