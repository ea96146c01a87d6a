/*
 * Measures a cooldown in server ticks read from the injected ServerTick. mark records the current
 * tick and sets the tick at which the cooldown ends.
 */
package lol.clann.bukkit.pluginboot.model;

import lol.clann.bukkit.pluginboot.service.ServerTick;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.BeanContext;

public class BukkitCooldown {

    private final long interval;
    private long last = 0;
    private long next = 0;
    @Inject
    private ServerTick serverTick;

    public BukkitCooldown(long interval) {
        BeanContext.inject(this);
        this.interval = interval;
    }

    public void mark() {
        last = serverTick.getTick();
        // With interval 20 and a mark at tick 100, next is 120, so isCooldown is false at tick 119
        // and true from tick 120 on.
        next = last + interval;
    }

    public boolean isCooldown() {

        // Before the first mark, next is 0, so this returns true whenever the tick is not
        // negative.
        return next <= serverTick.getTick();
    }
}
