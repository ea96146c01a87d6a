// Stand-in for Bukkit's org.bukkit.enchantments.Enchantment: enchantments by their numeric id.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public class Enchantment {
    private static final Map<Integer, Enchantment> byId = new HashMap<>();
    public static final Enchantment PROTECTION_ENVIRONMENTAL = new Enchantment(0);
    public static final Enchantment DAMAGE_ALL = new Enchantment(16);
    public static final Enchantment DURABILITY = new Enchantment(34);

    private final int id;

    protected Enchantment(int id) {
        this.id = id;
        // Registers itself on construction; Bukkit registers only through registerEnchantment.
        byId.put(id, this);
    }

    public int getId() {
        return id;
    }

    public static Enchantment getById(int id) {
        return byId.get(id);
    }
}
