/*
 * Type-level annotation pairing a filter type with its values and an optional comment; FilterType
 * holds the type names.
 */
package lol.clann.clannboot.annotation.svc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 过滤相关
 * <p/>
 * 通过{@link FilterType}中的类型过滤候选service
 *
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Filter {

    String type();

    String[] value();

    String comment() default "";

}
