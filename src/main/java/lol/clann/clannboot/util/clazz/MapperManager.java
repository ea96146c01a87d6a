/*
 * Holds three optional, globally shared hooks that translate class, field and method names. Each
 * map method applies its hook when one is set and otherwise returns the given name unchanged. A
 * setter replaces the hook for all later calls, and passing null restores the unchanged-name
 * behaviour.
 */
package lol.clann.clannboot.util.clazz;

import java.util.function.BiFunction;
import java.util.function.Function;

import lol.clann.clannboot.api.Function3;

public class MapperManager {

    public static String mapClassName(String devClass) {
        return classMapper == null ? devClass : classMapper.apply(devClass);
    }

    public static String mapFieldName(Class clazz, String runtimeField) {
        return fieldMapper == null ? runtimeField : fieldMapper.apply(clazz, runtimeField);
    }

    /**
     * The parameter types are passed to the hook, so overloads sharing one name can map to
     * different names.
     */
    public static String mapMethodName(Class clazz, String runtimeMethod, Class[] paramTypes) {
        return methodMapper == null ? runtimeMethod : methodMapper.apply(clazz, runtimeMethod, paramTypes);
    }


    private static Function<String, String> classMapper;
    private static BiFunction<Class, String, String> fieldMapper;
    private static Function3<Class, String, Class[], String> methodMapper;

    public static void setClassMapper(Function<String, String> classMapper) {
        MapperManager.classMapper = classMapper;
    }

    public static void setFieldMapper(BiFunction<Class, String, String> fieldMapper) {
        MapperManager.fieldMapper = fieldMapper;
    }

    public static void setMethodMapper(Function3<Class, String, Class[], String> methodMapper) {
        MapperManager.methodMapper = methodMapper;
    }
}
