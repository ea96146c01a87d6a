/*
 * Three-argument counterpart of java.util.function.Function, producing a value of type R.
 */
package lol.clann.clannboot.api;

public interface Function3<P1, P2, P3, R> {
    R apply(P1 p1, P2 p2, P3 p3);
}
