/*
 * A command issuer that receives messages and answers permission and op checks; getSender returns
 * the wrapped object of type T.
 */
package lol.clann.clannboot.command.api;

public interface ICommandSender<T> {
    void sendMessage(String msg);

    boolean hasPermission(String permission);

    String getName();

    T getSender();

    boolean isOp();
}
