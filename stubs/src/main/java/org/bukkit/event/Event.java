// Stand-in for Bukkit's org.bukkit.event.Event: something listeners are called with.
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
