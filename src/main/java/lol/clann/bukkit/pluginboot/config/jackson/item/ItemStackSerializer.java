/*
 * Registers Jackson serializers for item stacks in two forms: the server's own item class and the
 * Bukkit ItemStack. Each is written as the compound tag that itemStackUtils.toCompound returns.
 * ItemStackDeserializer registers the matching readers, which parse a compound tag.
 */
package lol.clann.bukkit.pluginboot.config.jackson.item;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import lol.clann.bukkit.pluginboot.util.ItemStackUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.config.jackson.Jackson;

import org.bukkit.inventory.ItemStack;

@Service(priority = Integer.MAX_VALUE - 100)
public class ItemStackSerializer {
    @Inject
    private ItemStackUtils itemStackUtils;

    @PostInstance
    private void init() {
        // The server item class is looked up at runtime, so this serializer is typed on Object.
        Jackson.addSerializer(ItemStackUtils.classNMSItemStack.getHandle(), new JsonSerializer<Object>() {
            @Override
            public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                Object tag = itemStackUtils.toCompound(value);
                // writeObject passes the tag on to the mapper's serializer for the tag's runtime
                // class.
                gen.writeObject(tag);
            }
        });
        Jackson.addSerializer(ItemStack.class, new JsonSerializer<ItemStack>() {
            @Override
            public void serialize(ItemStack value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                Object tag = itemStackUtils.toCompound(value);
                gen.writeObject(tag);
            }
        });

    }
}
