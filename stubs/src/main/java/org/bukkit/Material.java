// Stand-in for Bukkit's org.bukkit.Material: a few of the 1.7.10 block and item types, with their ids.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

/**
 * Only these eleven types exist, so both getMaterial methods return null for ids and names that
 * Bukkit knows, such as 4.
 */
public enum Material {
    AIR(0), STONE(1), GRASS(2), DIRT(3), WATER(8), STATIONARY_WATER(9), LAVA(10), STATIONARY_LAVA(11),
    DIAMOND(264), DIAMOND_SWORD(276, 1), ENCHANTED_BOOK(403, 1);

    private static final Map<Integer, Material> byId = new HashMap<>();
    private final int id;
    private final int maxStack;

    static {
        for (Material m : values()) byId.put(m.id, m);
    }

    Material(int id) {
        this(id, 64);
    }

    Material(int id, int maxStack) {
        this.id = id;
        this.maxStack = maxStack;
    }

    public int getId() {
        return id;
    }

    public int getMaxStackSize() {
        return maxStack;
    }

    public static Material getMaterial(int id) {
        return byId.get(id);
    }

    /** Exact constant name, or null. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
