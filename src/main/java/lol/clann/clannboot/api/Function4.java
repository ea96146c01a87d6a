package lol.clann.clannboot.api;

/**
 * Four-argument counterpart of java.util.function.Function, producing a value of type R.
 */
public interface Function4<P1, P2, P3, P4, R> {

    R apply(P1 p1, P2 p2, P3 p3, P4 p4);

}
