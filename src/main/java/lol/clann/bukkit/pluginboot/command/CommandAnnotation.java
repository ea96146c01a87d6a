/*
 * Marks a command method as a sub-command and sets its help text and who may run it.
 */
package lol.clann.bukkit.pluginboot.command;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface CommandAnnotation {

    String args() default "";

    String des();

    boolean needOp() default true;

    /**
     * Empty means no permission node is checked.
     */
    String permission() default "";

    boolean mustPlayer() default false;

}
