package lol.clann.clannboot.util.clazz;

import java.util.function.Predicate;

/**
 * Name part of the member filters: with no names set every name passes, else it must be one of
 * them.
 */
public class NameFilter<T extends NameFilter<T>> {

    private String[] names;

    public T name(String... names) {
        this.names = names;
        return (T) this;
    }

    public boolean filter(String mappedName) {
        if (names == null) {
            return true;
        }
        for (String name : names) {
            if (name.equals(mappedName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null types set no condition; otherwise one of them must pass the test.
     */
    protected boolean match(Class[] types, Predicate<Class> test) {
        if (types == null) {
            return true;
        }
        for (Class type : types) {
            if (test.test(type)) {
                return true;
            }
        }
        return false;
    }
}
