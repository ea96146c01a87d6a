/*
 * Unchecked exception built from a message alone, with no cause attached.
 */
package lol.clann.clannboot.module.exception;

public class IllegalModuleException extends RuntimeException {

    public IllegalModuleException(String message) {
        super(message);
    }
}
