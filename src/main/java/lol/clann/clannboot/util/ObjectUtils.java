/*
 * Reflectively resets an object's reference fields to null, leaving static, final and primitive
 * fields untouched.
 */
package lol.clann.clannboot.util;

import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;

public class ObjectUtils {
    public static void copyFields(Object src, Object target) {
    }

    /**
     * An int field keeps its value, while a String field becomes null.
     */
    public static void destroy(Object o) {
        WrapClass<?> wc = ClassUtils.wrap(o.getClass());
        for (WrapField wrapField : wc.getAllField().values()) {
            if (!wrapField.isStatic() && !wrapField.isFinal() && !wrapField.getType().isPrimitive()) {
                wrapField.set(o, null);
            }
        }
    }
}
