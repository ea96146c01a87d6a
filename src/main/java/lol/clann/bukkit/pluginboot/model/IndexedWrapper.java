package lol.clann.bukkit.pluginboot.model;

/**
 * An object with its position, as the GUI streams hand out slots.
 */
public class IndexedWrapper<T> {
    private int index;
    private final T object;

    public IndexedWrapper(int index, T object) {
        this.index = index;
        this.object = object;
    }

    public int getIndex() {
        return index;
    }

    public IndexedWrapper<T> setIndex(int index) {
        this.index = index;
        return this;
    }

    public T getObject() {
        return object;
    }
}
