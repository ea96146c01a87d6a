/*
 * Single-method interface whose cancel method takes and returns nothing.
 */
package lol.clann.clannboot.api;

public interface Cancellable<T> {

    void cancel();

}
