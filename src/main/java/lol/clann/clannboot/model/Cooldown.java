/*
 * Tracks one cooldown in wall-clock milliseconds. mark starts it, and isCooldown turns true once
 * the interval has fully passed.
 */
package lol.clann.clannboot.model;

import java.util.concurrent.TimeUnit;

public class Cooldown {
    private final TimeUnit timeUnit;
    private final long interval;
    private final long intervalMs;
    private long last = 0;
    private long next = 0;
    
    public Cooldown(long interval, TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        this.interval = interval;
        this.intervalMs = timeUnit.toMillis(interval);
    }
    
    public void mark(){
        this.last = System.currentTimeMillis();
        this.next = last + intervalMs;
    }
    
    public boolean isCooldown(){
        // Before any mark, next is 0, so this is true. After a mark at time t with a 5-second
        // interval, it is true only once the clock passes t + 5000.
        return next < System.currentTimeMillis();
    }
}
