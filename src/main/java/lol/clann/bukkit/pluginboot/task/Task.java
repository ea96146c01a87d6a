package lol.clann.bukkit.pluginboot.task;

/**
 * A one-off task after dely. With loop set, it repeats its body endlessly.
 */
public @interface Task {
    boolean async();

    String dely();

    String name() default "";

    boolean loop() default false;
}
