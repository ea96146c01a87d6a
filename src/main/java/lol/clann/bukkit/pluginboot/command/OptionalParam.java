/*
 * Lets a non-primitive parameter receive null when the arguments run out, instead of failing the
 * parse.
 */
package lol.clann.bukkit.pluginboot.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.PARAMETER)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface OptionalParam {
}
