/*
 * Attaches SQL text to a mapper method, whose first keyword sets the statement type; async makes
 * MapperProxy queue the call and return null at once.
 */
package lol.clann.clannboot.daomapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Sql {
    String value();
    boolean async() default false;
}
