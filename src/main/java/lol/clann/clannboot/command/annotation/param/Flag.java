/*
 * A parameter annotation kept at runtime that carries one required string value.
 */
package lol.clann.clannboot.command.annotation.param;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Flag {
    /**
     * No default is given, so every use must supply it.
     */
    String value();
}
