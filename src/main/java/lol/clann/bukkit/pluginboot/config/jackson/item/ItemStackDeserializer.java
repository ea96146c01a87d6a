/*
 * Registers Jackson deserializers that rebuild item stacks from an NBT compound. They cover both
 * the Bukkit ItemStack and the server's own item class from ItemStackUtils.classNMSItemStack. Both
 * parse the JSON as the compound class with the injected ObjectMapper and decode it with
 * itemStackUtils.fromCompound.
 */
package lol.clann.bukkit.pluginboot.config.jackson.item;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import lol.clann.bukkit.pluginboot.util.ItemStackUtils;
import lol.clann.bukkit.pluginboot.util.NBTUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.config.jackson.Jackson;

import org.bukkit.inventory.ItemStack;

@Service(priority = Integer.MAX_VALUE - 100)
public class ItemStackDeserializer {
    @Inject
    private ItemStackUtils itemStackUtils;
    @Inject
    private ObjectMapper objectMapper;

    @PostInstance
    private void init() {
        Jackson.addDeserializer(ItemStackUtils.classNMSItemStack.getHandle(), new JsonDeserializer<Object>() {
            @Override
            public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
                // The server-side form is made by first building a Bukkit ItemStack and then
                // converting it with toNMS, so both forms share one decoding path.
                Object tag = objectMapper.readValue(p, NBTUtils.classNBTTagCompound.getHandle());
                ItemStack itemStack = itemStackUtils.fromCompound(tag);
                return itemStackUtils.toNMS(itemStack);
            }
        });
        Jackson.addDeserializer(ItemStack.class, new JsonDeserializer<ItemStack>() {
            @Override
            public ItemStack deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
                // The JSON is parsed with the injected ObjectMapper rather than with the parser's
                // own codec.
                Object tag = objectMapper.readValue(p, NBTUtils.classNBTTagCompound.getHandle());
                return itemStackUtils.fromCompound(tag);
            }
        });
    }
}
