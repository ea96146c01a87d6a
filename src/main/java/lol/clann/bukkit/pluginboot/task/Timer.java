/*
 * Marks a method that ExecutorService runs on its own thread after dely and then every interval,
 * both strings resolved through ConfigRef.
 */
package lol.clann.bukkit.pluginboot.task;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Timer {
    //是否异步
    boolean async();

    //开始时delay
    String dely();

    //间隔
    String interval();

    //线程名
    String name() default "";
}
