// Stand-in for Bukkit's org.bukkit.event.EventPriority: handlers run from LOW to MONITOR.
package org.bukkit.event;

public enum EventPriority {
    LOW, NORMAL, MONITOR
}
