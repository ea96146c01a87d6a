/*
 * A method marker kept at runtime, so reflection can see it; it carries no values.
 */
package lol.clann.clannboot.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleCommand {
}
