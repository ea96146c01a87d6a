/*
 * Indexes a fixed annotation array by annotation type, so subclasses can look annotations up by
 * class in constant time; the map is filled once in the constructor and only read afterwards.
 */
package lol.clann.clannboot.util.clazz;

import java.lang.annotation.Annotation;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public abstract class AnnotationHolder {

    private final Map<Class, Annotation> annotationMap = new HashMap<>();

    protected AnnotationHolder(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            // If two annotations share a type, the later one in the array replaces the earlier
            // one.
            annotationMap.put(annotation.annotationType(), annotation);
        }
    }

    public final Collection<Annotation> getAnnotations() {
        return this.annotationMap.values();
    }

    public final <A> A getAnnotation(Class<A> clazz) {
        return (A) annotationMap.get(clazz);
    }

    public final boolean isAnnotationPresent(Class clazz) {
        return annotationMap.containsKey(clazz);
    }
}
