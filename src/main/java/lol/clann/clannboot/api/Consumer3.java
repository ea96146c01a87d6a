/*
 * Three-argument counterpart of java.util.function.Consumer, returning nothing.
 */
package lol.clann.clannboot.api;

public interface Consumer3<P1, P2, P3> {

    void accept(P1 p1, P2 p2, P3 p3);
}
