/*
 * Unchecked exception that pairs a message with the underlying cause it wraps.
 */
package lol.clann.clannboot.module.exception;

public class InitialExcepiton extends RuntimeException {

    public InitialExcepiton(String message, Throwable cause) {
        super(message, cause);
    }
}
