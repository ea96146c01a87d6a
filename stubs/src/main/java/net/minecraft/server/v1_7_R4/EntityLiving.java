// Stand-in for Minecraft's EntityLiving: an entity that can carry potion effects.
package net.minecraft.server.v1_7_R4;

import java.util.HashMap;
import java.util.Map;

public abstract class EntityLiving extends Entity {
    /**
     * Active potion effects: effect id to remaining ticks.
     */
    public final Map<Integer, Integer> effects = new HashMap<>();

    public EntityLiving(World world) {
        super(world);
    }

    public void removeAllEffects() {
        effects.clear();
    }
}
