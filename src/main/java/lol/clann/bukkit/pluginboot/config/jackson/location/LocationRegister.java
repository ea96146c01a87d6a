/*
 * Registers, through the static Jackson helper, a serializer and a deserializer for Bukkit
 * Location values that use a flat object of world name, x, y, z, yaw and pitch. The deserializer
 * either builds a new Location or overwrites the fields of one that already exists. The injected
 * mapper and world lookup are only used when JSON is read, so they must be set before the first
 * Location is parsed.
 */
package lol.clann.bukkit.pluginboot.config.jackson.location;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

import lol.clann.bukkit.pluginboot.util.WorldUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.config.jackson.Jackson;
import lol.clann.clannboot.config.jackson.fill.BaseJsonDeserializer;

import org.bukkit.Location;
import org.bukkit.World;

@Service(priority = Integer.MAX_VALUE - 100)
public class LocationRegister {

    @Inject
    private ObjectMapper objectMapper;
    @Inject
    private WorldUtils worldUtils;

    @PostInstance
    private void init(){
        Jackson.addSerializer(Location.class, new JsonSerializer<Location>() {
            @Override
            public void serialize(Location value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                // The fields are written in the same names that are read back below. The location
                // must have a world, because its name is read without a null check.
                gen.writeStartObject(value);
                gen.writeStringField("world", value.getWorld().getName());
                gen.writeNumberField("x", value.getX());
                gen.writeNumberField("y", value.getY());
                gen.writeNumberField("z", value.getZ());
                gen.writeNumberField("yaw", value.getYaw());
                gen.writeNumberField("pitch", value.getPitch());
                gen.writeEndObject();
            }
        });
        Jackson.addDeserializer(Location.class, new BaseJsonDeserializer<Location>() {
            @Override
            protected Location create(JsonParser p, DeserializationContext context) throws IOException, JsonProcessingException {
                // The result of readTree is cast to ObjectNode, so the JSON must be an object. If
                // a field is missing, node.get returns null and the call after it fails.
                ObjectNode node = objectMapper.readTree(p);
                World world = worldUtils.getWorld(node.get("world").textValue());
                // An unknown world name stops the read with a RuntimeException that carries the
                // name, so no Location is ever built with a null world.
                if(world == null){
                    throw new RuntimeException("反序列化Localtion失败,无效的世界:" + node.get("world").textValue());
                }
                // doubleValue and floatValue return 0 for nodes that are not numeric, so a quoted
                // number such as "12.5" is read as 0.0 and does not fail.
                double x = node.get("x").doubleValue();
                double y = node.get("y").doubleValue();
                double z = node.get("z").doubleValue();
                float yaw = node.get("yaw").floatValue();
                float pitch = node.get("pitch").floatValue();
                return new Location(world, x, y, z, yaw, pitch);
            }

            @Override
            protected Location fill(Location value, JsonParser p, DeserializationContext context) throws IOException, JsonProcessingException {
                ObjectNode node = objectMapper.readTree(p);
                World world = worldUtils.getWorld(node.get("world").textValue());
                if(world == null){
                    throw new RuntimeException("反序列化Localtion失败,无效的世界:" + node.get("world").textValue());
                }
                double x = node.get("x").doubleValue();
                double y = node.get("y").doubleValue();
                double z = node.get("z").doubleValue();
                float yaw = node.get("yaw").floatValue();
                float pitch = node.get("pitch").floatValue();
                value.setWorld(world);
                value.setX(x);
                value.setY(y);
                value.setZ(z);
                value.setYaw(yaw);
                value.setPitch(pitch);
                return value;
            }
        });
    }

}
