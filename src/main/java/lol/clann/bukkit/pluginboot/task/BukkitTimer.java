/*
 * Marks a method that ExecutorService runs repeatedly through the Bukkit scheduler; dely and
 * interval resolve through ConfigRef to ticks.
 */
package lol.clann.bukkit.pluginboot.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface BukkitTimer {
    boolean async();

    String dely();

    String interval();
}
