/*
 * Marks a boolean parameter that is true when the arguments contain "--" followed by value, and
 * false otherwise.
 */
package lol.clann.bukkit.pluginboot.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.PARAMETER)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface Flag {

    String value();

}
