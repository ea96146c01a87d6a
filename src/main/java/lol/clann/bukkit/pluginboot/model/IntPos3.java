package lol.clann.bukkit.pluginboot.model;

/**
 * A whole-block position; the setters return this so a position is built in one expression.
 */
public class IntPos3 {
    private int x;
    private int y;
    private int z;

    public int getX() {
        return x;
    }

    public IntPos3 setX(int x) {
        this.x = x;
        return this;
    }

    public int getY() {
        return y;
    }

    public IntPos3 setY(int y) {
        this.y = y;
        return this;
    }

    public int getZ() {
        return z;
    }

    public IntPos3 setZ(int z) {
        this.z = z;
        return this;
    }
}
