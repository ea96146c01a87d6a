/*
 * Holds an immutable set of a short type key, an NBT tag class, and the functions that convert a
 * tag to text and back. Writers put the key in front of the converted text. Readers split off the
 * first two characters as the key, so keys must be two characters long.
 */
package lol.clann.bukkit.pluginboot.config.jackson.nbt;

import java.util.function.Function;

public class NBTConventorNode {
    private final String key;
    private final Class type;
    private final Function<Object, String> serializer;
    private final Function<String, Object> deserializer;

    public NBTConventorNode(String key, Class type, Function<Object, String> serializer, Function<String, Object> deserializer) {
        this.key = key;
        this.type = type;
        this.serializer = serializer;
        this.deserializer = deserializer;
    }

    public String getKey() {
        return key;
    }

    public Class getType() {
        return type;
    }

    public Function<Object, String> getSerializer() {
        return serializer;
    }

    public Function<String, Object> getDeserializer() {
        return deserializer;
    }
}
