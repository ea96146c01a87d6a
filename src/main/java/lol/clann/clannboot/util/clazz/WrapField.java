/*
 * Wraps one reflected field under a name supplied by its creator, flattening the field's generic
 * type once at construction and passing its annotations to AnnotationHolder. Reads and writes go
 * straight through the Field, which WrapClass.initFields has made accessible before building the
 * wrapper.
 */
package lol.clann.clannboot.util.clazz;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WrapField<T> extends AnnotationHolder {
    /**
     * This name may differ from the field's declared name, which getRealName returns.
     */
    private final String name;
    private final Type[] generic;
    private final Type genericType;
    private final List<Annotation> annotationList = new ArrayList<>();
    private Field handle;

    WrapField(String name, Field field) {
        super(field.getAnnotations());
        this.handle = field;
        this.name = name;
        this.genericType = field.getGenericType();
        // The declared generic type is flattened by ClassUtils.flatGeneric here so later
        // getGeneric calls do not repeat the work.
        this.generic = ClassUtils.flatGeneric(this.genericType);
        for (Annotation annotation : field.getAnnotations()) {
            annotationList.add(annotation);
        }
    }

    public final boolean isFinal() {
        return Modifier.isFinal(getHandle().getModifiers());
    }

    public String getModifierString() {
        return Modifier.toString(getHandle().getModifiers());
    }

    public Class<T> getType() {
        return (Class<T>) getHandle().getType();
    }

    /**
     * For a static field Field.set ignores the holder. An inaccessible field, a holder of the
     * wrong class or a value of the wrong type all surface as an unchecked RuntimeException.
     */
    public void set(Object holder, T value) {
        try {
            getHandle().set(holder, value);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Works the same way as set: a static field ignores the holder, and reflective failures are
     * rethrown unchecked.
     */
    public T get(Object holder) {
        try {
            return (T) getHandle().get(holder);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    public boolean isStatic() {
        return Modifier.isStatic(getHandle().getModifiers());
    }

    public boolean isPublic() {
        return Modifier.isPublic(getHandle().getModifiers());
    }

    public boolean isProtected() {
        return Modifier.isProtected(getHandle().getModifiers());
    }

    public boolean isPrivate() {
        return Modifier.isPrivate(getHandle().getModifiers());
    }

    public boolean isVolatile() {
        return Modifier.isVolatile(getHandle().getModifiers());
    }

    public Type[] getGeneric() {
        return generic;
    }

    public Type getGenericType() {
        return genericType;
    }

    public Class getDeclaringClass() {
        return getHandle().getDeclaringClass();
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return getHandle().getName();
    }

    public final Field getHandle() {
        return handle;
    }

}
