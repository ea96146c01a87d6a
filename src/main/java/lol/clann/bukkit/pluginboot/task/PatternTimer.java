/*
 * Marks a method that PatternTimerExecutor runs in each second whose formatted time matches any
 * pattern, each a regex or a config reference.
 */
package lol.clann.bukkit.pluginboot.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PatternTimer {

    String[] patterns();

    String name() default "";

    boolean async() default true;
}
