/*
 * Marks a parameter that receives the command sender instead of consuming an argument.
 */
package lol.clann.bukkit.pluginboot.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.PARAMETER)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Sender {
}
