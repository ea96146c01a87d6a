/*
 * Wraps one reflected Method under a name supplied by its creator, flattening its return,
 * exception and parameter generic types once at construction. Its MethodCondition, built lazily
 * from that name and the Method, is the key WrapClass uses in its method maps. Calls go directly
 * to the Method, and any failure is rethrown unchecked.
 */
package lol.clann.clannboot.util.clazz;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

public class WrapMethod<T> extends AnnotationHolder {
    private final Type[][] parameterGeneric;
    private final Type[][] exceptionGeneric;
    private final Type[] returnGeneric;

    /**
     * This is the mapped name, which may differ from getRealName; the key in condition is built
     * from it.
     */
    protected String name;
    protected MethodCondition condition;
    private Method handle;

    public WrapMethod(String name, Method method) {
        super(method.getAnnotations());
        this.handle = method;
        this.name = name;
        this.returnGeneric = ClassUtils.flatGeneric(method.getGenericReturnType());
        this.exceptionGeneric = ClassUtils.flatGeneric(method.getGenericExceptionTypes());
        this.parameterGeneric = ClassUtils.flatGeneric(method.getGenericParameterTypes());
    }

    public boolean isFinal() {
        return Modifier.isFinal(getHandle().getModifiers());
    }

    public boolean isAbstrct() {
        return Modifier.isAbstract(getHandle().getModifiers());
    }

    public boolean isPrivate() {
        return Modifier.isPrivate(getHandle().getModifiers());
    }

    public boolean isPublic() {
        return Modifier.isPublic(getHandle().getModifiers());
    }

    public boolean isProtected() {
        return Modifier.isProtected(getHandle().getModifiers());
    }

    public String getModifierString() {
        return Modifier.toString(getHandle().getModifiers());
    }

    /**
     * Failures are rethrown as a RuntimeException that keeps the caught exception's message and
     * cause, including an InvocationTargetException from the called method. For a static method
     * the holder is ignored.
     */
    public T invoke(Object holder, Object... parameters) {
        try {
            return (T) getHandle().invoke(holder, parameters);
        } catch (Exception ex) {
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }

    public MethodCondition getMethodCondition() {
        // The key is built on the first call and then reused, so a later change to name does not
        // change it.
        if (condition == null) {
            condition = MethodCondition.of(getName(), getHandle());
        }
        return condition;
    }

    public Type[][] getGeneric_Parameter() {
        return parameterGeneric;
    }

    public Type[][] getGeneric_Exception() {
        return exceptionGeneric;
    }

    public Type[] getGeneric_Return() {
        return returnGeneric;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return getHandle().getName();
    }

    public boolean isStatic() {
        return Modifier.isStatic(getHandle().getModifiers());
    }

    public final Method getHandle() {
        return handle;
    }

    public final Class getRealReturnType() {
        return getHandle().getReturnType();
    }

    /**
     * Takes the erased return type from the Method and wraps it through ClassUtils.wrap.
     */
    public final WrapClass getReturnType() {
        return ClassUtils.wrap(getRealReturnType());
    }

}
