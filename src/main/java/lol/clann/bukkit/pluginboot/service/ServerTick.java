/*
 * A synchronous BukkitTimer that fires every tick raises the counter. Because the field is
 * volatile, getTick on any thread sees the latest count.
 */
package lol.clann.bukkit.pluginboot.service;

import lol.clann.bukkit.pluginboot.task.BukkitTimer;
import lol.clann.clannboot.annotation.svc.Service;

/**
 * Counts the server's ticks since this module started.
 */
@Service(priority = Integer.MAX_VALUE)
public class ServerTick {

    private volatile long tick = 0;

    @BukkitTimer(dely = "1", interval = "1", async = false)
    private void tick() {
        tick++;
    }

    public long getTick() {
        return tick;
    }
}
