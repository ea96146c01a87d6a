package lol.clann.bukkit.pluginboot.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A one-off task after dely. With loop set, it repeats its body until its module stops.
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Task {
    boolean async();

    String dely();

    String name() default "";

    boolean loop() default false;
}
