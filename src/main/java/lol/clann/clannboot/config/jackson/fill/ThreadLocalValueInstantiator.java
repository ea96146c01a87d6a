package lol.clann.clannboot.config.jackson.fill;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.ValueInstantiator;

/**
 * Hands the fill target to the deserializer in place of a newly created value.
 */
public class ThreadLocalValueInstantiator extends ValueInstantiator {
    private final Object target;

    public ThreadLocalValueInstantiator(Object target) {
        this.target = target;
    }

    @Override
    public Class<?> getValueClass() {
        return target.getClass();
    }

    @Override
    public boolean canCreateUsingDefault() {
        return true;
    }

    @Override
    public Object createUsingDefault(DeserializationContext ctxt) {
        return target;
    }
}
