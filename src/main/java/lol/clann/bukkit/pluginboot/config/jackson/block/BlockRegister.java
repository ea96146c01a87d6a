/*
 * Registers a Jackson serializer that writes a Bukkit Block as the compound tag blockUtils builds
 * for it. Only writing is set up; no Block deserializer is added here.
 */
package lol.clann.bukkit.pluginboot.config.jackson.block;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import lol.clann.bukkit.pluginboot.util.BlockUtils;
import lol.clann.bukkit.pluginboot.util.TileEntityUtils;
import lol.clann.bukkit.pluginboot.util.WorldUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.config.jackson.Jackson;

import org.bukkit.block.Block;

@Service(priority = Integer.MAX_VALUE - 100)
public class BlockRegister {
    @Inject
    private WorldUtils worldUtils;
    @Inject
    private BlockUtils blockUtils;
    @Inject
    private TileEntityUtils tileEntityUtils;

    @PostInstance
    private void init() {
        Jackson.addSerializer(Block.class, new JsonSerializer<Block>() {
            @Override
            public void serialize(Block value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                Object tag = blockUtils.toCompound(value);
                // writeObject hands the tag to whatever serializer the mapper has for the tag's
                // runtime class, so the final JSON shape is decided there.
                gen.writeObject(tag);
            }
        });
    }
}
