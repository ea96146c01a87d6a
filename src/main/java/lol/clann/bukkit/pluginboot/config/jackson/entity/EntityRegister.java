/*
 * Registers Jackson handling for entities in two forms: the Bukkit Entity interface and the
 * server's own entity class obtained through EntityUtils.classNMSEntity. Each form gets a
 * serializer that writes the compound tag from entityUtils.toCompound. Each also gets a
 * deserializer that reads a compound tag and applies it with entityUtils.fill. create always
 * throws, so JSON can only be applied to an entity that already exists.
 */
package lol.clann.bukkit.pluginboot.config.jackson.entity;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import lol.clann.bukkit.pluginboot.util.EntityUtils;
import lol.clann.bukkit.pluginboot.util.NBTUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.config.jackson.Jackson;
import lol.clann.clannboot.config.jackson.fill.BaseJsonDeserializer;
import lol.clann.clannboot.util.JsonUtils;

import org.bukkit.entity.Entity;

@Service(priority = Integer.MAX_VALUE - 100)
public class EntityRegister {
    @Inject
    private EntityUtils entityUtils;
    @Inject
    private JsonUtils jsonUtils;

    @PostInstance
    private void init() {
        Jackson.addSerializer(Entity.class, new JsonSerializer<Entity>() {
            @Override
            public void serialize(Entity value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                Object tag = entityUtils.toCompound(value);
                gen.writeObject(tag);
            }
        });
        Jackson.addDeserializer(Entity.class, new BaseJsonDeserializer<Entity>() {
            @Override
            protected Entity create(JsonParser p, DeserializationContext context) throws IOException, JsonProcessingException {
                // Building an entity from JSON is not supported; any read that needs a new
                // instance fails here.
                throw new UnsupportedOperationException();
            }

            @Override
            protected Entity fill(Entity value, JsonParser p, DeserializationContext context) throws IOException, JsonProcessingException {
                // Reads the current JSON value as the NBT compound class, writes it into the given
                // entity, and returns that same object rather than a copy.
                Object tag = jsonUtils.readValue(p, NBTUtils.classNBTTagCompound.getHandle());
                entityUtils.fill(value, tag);
                return value;
            }
        });
        // The raw class is only known at runtime, so this serializer is typed on Object and relies
        // on the registration to route only instances of that class to it.
        Jackson.addSerializer(EntityUtils.classNMSEntity.getHandle(), new JsonSerializer<Object>() {
            @Override
            public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                Object tag = entityUtils.toCompound(value);
                gen.writeObject(tag);
            }
        });
        Jackson.addDeserializer(EntityUtils.classNMSEntity.getHandle(), new BaseJsonDeserializer<Object>() {
            @Override
            protected Object create(JsonParser p, DeserializationContext context) throws IOException, JsonProcessingException {
                throw new UnsupportedOperationException();
            }

            @Override
            protected Object fill(Object value, JsonParser p, DeserializationContext context) throws IOException, JsonProcessingException {
                // Same read-and-fill steps as the Bukkit variant, applied to the underlying server
                // entity object.
                Object tag = jsonUtils.readValue(p, NBTUtils.classNBTTagCompound.getHandle());
                entityUtils.fill(value, tag);
                return value;
            }
        });
    }
}
