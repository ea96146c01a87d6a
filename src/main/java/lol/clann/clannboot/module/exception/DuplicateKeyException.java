/*
 * Unchecked exception that carries only a caller-supplied message, with no cause.
 */
package lol.clann.clannboot.module.exception;

public class DuplicateKeyException extends RuntimeException {
    public DuplicateKeyException(String message) {
        super(message);
    }
}
