// Stand-in for Bukkit's org.bukkit.event.inventory.ClickType: how a slot was clicked.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, NUMBER_KEY, CREATIVE
}
