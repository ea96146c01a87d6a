/*
 * Wraps an object, or a class for static access, together with its cached WrapClass, so fields,
 * methods and constructors can be reached by name in a chain. get, invoke and newInstance return a
 * new Invoker around a non-null result. set and void methods return the same Invoker, and get()
 * unwraps the current target.
 */
package lol.clann.clannboot.util.clazz;

import java.lang.reflect.Constructor;

import javax.annotation.Nonnull;

import org.nutz.lang.Lang;

/**
 * A null target means static access, as created by of(Class).
 */
public class Invoker {

    private Object target;

    private WrapClass wc;

    private Invoker(Class type, Object target) {
        this.target = target;
        // Goes through the shared ClassUtils cache, so every Invoker on one type shares a single
        // WrapClass.
        this.wc = ClassUtils.wrap(type);
    }

    public static Invoker of(@Nonnull Class type) {
        return new Invoker(type, null);
    }

    public static Invoker of(@Nonnull Object o) {
        return new Invoker(o.getClass(), o);
    }

    public <T> T get() {
        return (T) target;
    }

    public Invoker set(String name, Object value) {
        WrapField wf = wc.getField(name);
        wf.set(target, value);
        return this;
    }

    public Invoker get(String name) {
        WrapField wf = wc.getField(name);
        Object o = wf.get(target);
        // A null field value yields null rather than an Invoker, so a call chained after it throws
        // NullPointerException.
        return o == null ? null : of(o);
    }

    public Invoker newInstance() {
        Object o = wc.newInstance();
        return of(o);
    }

    public Invoker newInstance(ParameterCondition condition, Object... params) {
        Constructor constructor = wc.getConstructor(condition);
        try {
            return of(constructor.newInstance(params));
        } catch (Throwable e) {
            // Reflection failures, including exceptions thrown by the constructor itself, are
            // rethrown unchecked through Lang.wrapThrow.
            throw Lang.wrapThrow(e);
        }
    }

    public Invoker invoke(String method, Object... param) {
        WrapMethod wm = wc.getMethod(method);
        return invoke(wm, param);
    }


    public Invoker invoke(MethodCondition method, Object... param) {
        WrapMethod wm = wc.getMethod(method);
        return invoke(wm, param);
    }


    public Invoker invoke(WrapMethod wm, Object... param) {
        Object o = wm.invoke(target, param);
        // For void or Void methods, this Invoker is returned so chaining stays on the same target.
        // For other methods a null result yields null.
        if (wm.getHandle().getReturnType() == void.class || wm.getHandle().getReturnType() == Void.class) {
            return this;
        }
        return o == null ? null : of(o);
    }
}
