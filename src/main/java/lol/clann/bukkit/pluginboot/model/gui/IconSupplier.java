/*
 * Anything that can produce the ItemStack shown for it in a slot.
 */
package lol.clann.bukkit.pluginboot.model.gui;

import org.bukkit.inventory.ItemStack;

public interface IconSupplier {
    ItemStack getIcon();
}
