package lol.clann.clannboot.util.clazz;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Key of a method: its name and its parameter types.
 */
public class MethodCondition {
    private final String name;
    private final ParameterCondition parameters;

    private MethodCondition(String name, Class[] parameterTypes) {
        this.name = name;
        this.parameters = ParameterCondition.of(parameterTypes);
    }

    /**
     * The name is given apart from the method, so a mapped name can stand for the runtime one.
     */
    public static MethodCondition of(String name, Method method) {
        return new MethodCondition(name, method.getParameterTypes());
    }

    public static MethodCondition of(String name, Class... parameterTypes) {
        return new MethodCondition(name, parameterTypes);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MethodCondition)) {
            return false;
        }
        MethodCondition that = (MethodCondition) o;
        return Objects.equals(name, that.name) && parameters.equals(that.parameters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, parameters);
    }

    @Override
    public String toString() {
        return name + parameters;
    }
}
