// Stand-in for Bukkit's org.bukkit.event.EventHandler: marks a listener method taking one Event.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    EventPriority priority() default EventPriority.NORMAL;

    /** Skip the handler when the event is already cancelled. */
    boolean ignoreCancelled() default false;
}
