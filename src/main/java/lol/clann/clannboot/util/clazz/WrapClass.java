/*
 * Wraps a Class for reflective lookup of its fields, methods and constructors, gathering each kind
 * into keyed maps the first time a lookup needs it. Fields and methods come from the class and
 * each superclass up to but not including Object, keyed by names passed through MapperManager,
 * with a second map per annotation type; constructors come only from the class itself. A failed
 * lookup goes through handleException, which throws or prints and returns null depending on
 * ClassUtils.isFastFail. The generic superclass and interface types are flattened once, in the
 * constructor.
 */
package lol.clann.clannboot.util.clazz;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import lol.clann.clannboot.util.collection.MapUtils;

import org.nutz.lang.Lang;

/**
 * Passes the class's own annotations to AnnotationHolder; the member maps below start empty and
 * are filled by the init methods.
 */
public class WrapClass<T> extends AnnotationHolder {
    private final Class handle;
    /**
     * Maps annotation type to the fields carrying it, keyed the same way as fieldMap and filled by
     * initFields.
     */
    private final Map<Class, Map<String, WrapField>> annotationFieldMap = new HashMap<>();
    /**
     * Mapped field name to field, in collection order: the class's own fields first, then each
     * superclass's, so index-based filter lookups follow that order.
     */
    private final Map<String, WrapField> fieldMap = new LinkedHashMap<>();

    private final Map<Class, Map<MethodCondition, WrapMethod>> annotationMethodMap = new HashMap<>();
    /**
     * Keyed by the MethodCondition each WrapMethod builds from its mapped name and Method.
     */
    private final Map<MethodCondition, WrapMethod> methodMap = new LinkedHashMap<>();

    private final Map<Class, Map<ParameterCondition, Constructor>> annotationConstructorMap = new HashMap<>();
    /**
     * Keyed by parameter types only, since constructors have no name to map.
     */
    private final Map<ParameterCondition, Constructor> constructorMap = new LinkedHashMap<>();

    private final Type[] superclassGeneric;
    /**
     * Holds one flattened generic array per directly implemented interface, in the same order as
     * interfaces.
     */
    private final Type[][] interfaceGeneric;

    private final Class[] interfaces;
    /**
     * Each flag is raised by its init method; because the init methods are synchronized, a
     * concurrent caller waits and then returns at the check with the maps already filled.
     */
    private boolean methodInitial = false;
    private boolean fieldInitial = false;
    private boolean constructorInitial = false;

    WrapClass(Class clazz) {
        super(clazz.getAnnotations());
        try {
            this.handle = clazz;
            this.interfaces = clazz.getInterfaces();
            this.superclassGeneric = ClassUtils.flatGeneric(clazz.getGenericSuperclass());

            Type[] types = clazz.getGenericInterfaces();
            this.interfaceGeneric = new Type[types.length][];
            for (int i = 0; i < types.length; i++) {
                interfaceGeneric[i] = ClassUtils.flatGeneric(types[i]);
            }
        } catch (Throwable e) {
            // Any reflection failure while reading interfaces or generic signatures is rethrown
            // unchecked, with the class name in the message.
            throw new RuntimeException("反射失败:" + clazz.getName(), e);
        }
    }

    WrapClass(@Nonnull String className) throws ClassNotFoundException {
        this(forName(className));
    }

    private static Class forName(String className) throws ClassNotFoundException {
        // The requested name is translated through MapperManager before loading, while the wrapped
        // exception reports the name as given.
        String runtimeName = MapperManager.mapClassName(className);
        try {
            return Class.forName(runtimeName);
        } catch (Exception e) {
            throw Lang.wrapThrow(e, className);
        }
    }

    public Class[] getInterfaces() {
        return interfaces;
    }

    public String getModifierString() {
        return Modifier.toString(getHandle().getModifiers());
    }

    public boolean isInstance(Object o) {
        return getHandle().isInstance(o);
    }

    public boolean isStatic() {
        return Modifier.isStatic(getHandle().getModifiers());
    }

    public boolean isFinal() {
        return Modifier.isFinal(getHandle().getModifiers());
    }

    public boolean isAbstrct() {
        return Modifier.isAbstract(getHandle().getModifiers());
    }

    public Type[] getGenericSuperclass() {
        return superclassGeneric;
    }

    public Type[][] getGenericInterface() {
        return interfaceGeneric;
    }

    /**
     * When fast fail is off this returns null, typed to whatever the caller returns, so every
     * lookup routed here yields null instead of throwing; when it is on the given exception
     * propagates.
     */
    private <T> T handleException(RuntimeException e) {
        if (ClassUtils.isFastFail()) {
            throw e;
        }
        // 如果不是fast fail就打印出异常
        e.printStackTrace();
        return null;
    }

    /**
     * Exact lookup by mapped name; if a subclass and a superclass both declare that name, the
     * subclass field is returned because it was registered first.
     */
    public WrapField getField(String name) {
        initFields();
        WrapField wf = fieldMap.get(name);
        if (wf == null)
            return handleException(
                new RuntimeException("can not find field named(" + name + ") in class(" + getHandle().getName() + ")"));
        return wf;
    }

    public WrapField getField(FieldFilter filter) {
        initFields();
        // Works on a copy, so removing non-matching entries leaves fieldMap intact.
        List<WrapField> fields = new LinkedList<>(fieldMap.values());
        for (Iterator<WrapField> it = fields.iterator(); it.hasNext(); )
            if (!filter.filter(it.next()))
                it.remove();
        if (fields.size() == 0) {
            return handleException(
                new RuntimeException(String.format("在类 %s 中无法匹配属性 %s", getName(), filter.toString())));
        } else if (fields.size() == 1) {
            return fields.get(0);
        }
        // Several matches need an index to pick one: with three matches and index 1 the second
        // match in fieldMap order is returned, while a null index or index 3 leads to the error.
        if (filter.getIndex() != null && filter.getIndex() < fields.size()) {
            return fields.get(filter.getIndex());
        } else {
            return handleException(
                new RuntimeException(String.format("在类 %s 中有 %s 个属性匹配 %s", getName(), fields.size(),
                    filter.toString())));
        }
    }

    public WrapMethod getMethod(MethodCondition condition) {
        initMethods();
        // The condition must equal a stored key exactly; no partial matching is done.
        WrapMethod wm = methodMap.get(condition);
        if (wm == null) {
            return handleException(new RuntimeException(
                "can not find method with condition(" + condition + ") in class(" + getHandle().getName() + ")"));
        }
        return wm;
    }

    public WrapMethod getMethod(String name) {
        initMethods();
        // Matches on the mapped name only, so two overloads of one name count as two and are
        // reported as an error rather than picked.
        List<WrapMethod> ms = methodMap.values().stream().filter(m -> m.getName().equals(name)).collect(Collectors.toList());
        if (ms.size() == 0) {
            return handleException(
                new RuntimeException("can not find method named(" + name + ") in class(" + getHandle().getName() + ")"));
        } else if (ms.size() > 1) {
            return handleException(
                new RuntimeException("find " + ms.size() + " methods named(" + name + ") in class(" + getHandle().getName() + ")"));
        }
        return ms.get(0);
    }

    public WrapMethod getMethod(MethodFilter filter) {
        initMethods();
        List<WrapMethod> methods = new LinkedList<>(methodMap.values());
        for (Iterator<WrapMethod> it = methods.iterator(); it.hasNext(); )
            if (!filter.filter(it.next()))
                it.remove();
        if (methods.size() == 0) {
            return handleException(
                new RuntimeException(String.format("在类 %s 中无法匹配方法 %s", getName(), filter.toString())));
        } else if (methods.size() == 1) {
            return methods.get(0);
        }
        // Same index rule as for fields: the index counts within the matches, in methodMap order.
        if (filter.getIndex() != null && filter.getIndex() < methods.size()) {
            return methods.get(filter.getIndex());
        } else {
            return handleException(
                new RuntimeException(String.format("在类 %s 中有 %s 个方法匹配 %s", getName(), methods.size(),
                    filter.toString())));
        }
    }

    /**
     * Returns the cached map itself rather than a copy, so changes made by the caller alter later
     * lookups.
     */
    public Map<MethodCondition, WrapMethod> getAllMethod() {
        initMethods();
        return methodMap;
    }

    public Map<String, WrapField> getAllField() {
        initFields();
        return fieldMap;
    }

    public Map<String, WrapField> getAnnotionField(Class annotationClass) {
        initFields();
        // The per-annotation map is null when no field carries that annotation type; that result
        // is handed to MapUtils.ensureNotNull.
        return MapUtils.ensureNotNull(annotationFieldMap.get(annotationClass));
    }

    public Map<MethodCondition, WrapMethod> getAnnotionMethod(Class annotationClass) {
        initMethods();
        return MapUtils.ensureNotNull(annotationMethodMap.get(annotationClass));
    }

    public Map<ParameterCondition, Constructor> getAnnotionConstructor(Class annotationClass) {
        initConstructors();
        return MapUtils.ensureNotNull(annotationConstructorMap.get(annotationClass));
    }

    /**
     * Walks only the superclass chain, so a method declared only in an interface, or in Object, is
     * not collected.
     */
    protected synchronized void initMethods() {
        if (methodInitial)
            return;
        methodInitial = true;

        List<Method> ms = new ArrayList<>();
        Class clazz = getHandle();
        while (clazz != null && clazz != Object.class) {
            ms.addAll(Arrays.asList(clazz.getDeclaredMethods()));
            clazz = clazz.getSuperclass();
        }
        ms.forEach(m -> {
            // Synthetic methods such as bridge methods are skipped so they cannot take a key ahead
            // of the declared method.
            // Members that Java 17 keeps closed (those of java.* classes) are left out.
            if (m.isSynthetic() || !m.trySetAccessible()) return;
            // The wrapper gets the name returned by MapperManager.mapMethodName for the declaring
            // class, name and parameter types; getRealName still gives the Method's own name.
            WrapMethod<?> wm = new WrapMethod<>(MapperManager.mapMethodName(m.getDeclaringClass(), m.getName(), m.getParameterTypes()), m);
            MethodCondition key = wm.getMethodCondition();
            // Subclass methods are added before superclass ones, so when an override and the
            // overridden method yield the same key, putIfAbsent keeps the override.
            methodMap.putIfAbsent(key, wm);

            for (Annotation annotation : m.getAnnotations()) {
                // Annotation maps share the method key, so the same first-wins rule applies within
                // each annotation type.
                Map<MethodCondition, WrapMethod> map = MapUtils.getOrCreate(annotationMethodMap, annotation.annotationType(), HashMap::new);
                map.putIfAbsent(key, wm);
            }
        });
    }

    protected synchronized void initFields() {
        if (fieldInitial)
            return;
        fieldInitial = true;
        List<Field> fs = new ArrayList<>();
        Class clazz = getHandle();
        while (clazz != null && clazz != Object.class) {
            fs.addAll(Arrays.asList(clazz.getDeclaredFields()));
            clazz = clazz.getSuperclass();
        }
        fs.forEach(f -> {
            // A field that cannot be made accessible is left out of every map; a field that is
            // kept has been made accessible, which lets WrapField read and write private fields.
            if (!f.trySetAccessible()) return;
            String name = MapperManager.mapFieldName(f.getDeclaringClass(), f.getName());
            WrapField<?> wf = new WrapField<>(name, f);
            // If Child and its superclass both declare a field that maps to "id", Child's field is
            // stored first and the superclass field is then dropped, so only Child's is reachable
            // by name.
            fieldMap.putIfAbsent(name, wf);
            for (Annotation annotation : f.getAnnotations()) {
                Map<String, WrapField> map = MapUtils.getOrCreate(annotationFieldMap, annotation.annotationType(), HashMap::new);
                map.putIfAbsent(name, wf);
            }
        });
    }

    protected synchronized void initConstructors() {
        if (constructorInitial)
            return;
        constructorInitial = true;

        // Only this class's declared constructors are gathered; superclass constructors are not
        // walked.
        for (Constructor constructor : getHandle().getDeclaredConstructors()) {
            if (!constructor.trySetAccessible()) continue;
            ParameterCondition key = ParameterCondition.of(constructor.getParameterTypes());
            constructorMap.put(key, constructor);
            for (Annotation annotation : constructor.getAnnotations()) {
                Map<ParameterCondition, Constructor> map = MapUtils.getOrCreate(annotationConstructorMap, annotation.annotationType(), HashMap::new);
                map.putIfAbsent(key, constructor);
            }
        }
    }

    public Collection<Constructor> getAllConstructors() {
        initConstructors();
        return constructorMap.values();
    }

    public Class getDeclaringClass() {
        return getHandle().getDeclaringClass();
    }

    public String getName() {
        return getHandle().getName();
    }

    public void set(Object instance, String name, Object value) {
        initFields();
        // Goes through getField, so an unknown name follows the fast-fail rule; the write itself
        // uses WrapField.set, which wraps reflective failures in a RuntimeException.
        WrapField f = getField(name);
        f.set(instance, value);
    }

    public Constructor getConstructor(ParameterCondition condition) {
        initConstructors();
        // Exact lookup on parameter types; returns null when nothing matches, without going
        // through handleException.
        return constructorMap.get(condition);
    }

    public T newInstance(Object... param) {
        try {
            // Parameter types are taken from the argument values by ClassUtils.toClass, so a
            // constructor must be keyed by exactly those types; if none is, getConstructor gives
            // null, and the exception from calling on it is rethrown through Lang.wrapThrow like
            // any constructor failure.
            return (T) getConstructor(ParameterCondition.of(ClassUtils.toClass(param))).newInstance(param);
        } catch (Throwable e) {
            throw Lang.wrapThrow(e);
        }
    }

    public final Class<T> getHandle() {
        return handle;
    }

}
