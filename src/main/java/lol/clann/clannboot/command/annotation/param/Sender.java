/*
 * A parameter marker kept at runtime; CommandTree's default singleCommand puts it on its sender
 * parameter.
 */
package lol.clann.clannboot.command.annotation.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Sender {
}
