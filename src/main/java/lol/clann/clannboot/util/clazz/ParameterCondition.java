/*
 * Wraps an array of parameter types so it can serve as a hash key. MethodCondition pairs it with a
 * name to identify a method.
 */
package lol.clann.clannboot.util.clazz;

import java.util.Arrays;

/**
 * Key of a parameter list: equal when the types are the same classes in the same order.
 */
public class ParameterCondition {
    private static final ParameterCondition EMPTY = new ParameterCondition();

    /**
     * The caller's array is kept without copying, so changing it later changes this key's hash.
     */
    private final Class[] types;

    public ParameterCondition(Class... types) {
        // A null array becomes an empty one, so null and no types give equal keys.
        this.types = types == null ? new Class[0] : types;
    }

    public static ParameterCondition of(Class... types) {
        return new ParameterCondition(types);
    }

    public static ParameterCondition oempty() {
        return EMPTY;
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares the classes by equality, so a subclass never matches its
        // superclass.
        return o instanceof ParameterCondition && Arrays.equals(types, ((ParameterCondition) o).types);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(types);
    }

    @Override
    public String toString() {
        return Arrays.toString(types);
    }
}
