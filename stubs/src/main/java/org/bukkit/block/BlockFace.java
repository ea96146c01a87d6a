// Stand-in for Bukkit's org.bukkit.block.BlockFace: the six axis faces.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST, UP, DOWN
}
