/*
 * Lets configurate read and write Bukkit ItemStacks by routing them through Jackson. After
 * injection, init registers this serializer with configurate's default serializers. serialize
 * turns the stack into a Jackson tree and reads that tree as a ConfigurationNode. deserialize goes
 * the other way, turning the node into a tree and reading an ItemStack from it.
 */
package lol.clann.bukkit.pluginboot.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.regex.PatternSyntaxException;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.com.google.common.reflect.TypeToken;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializers;

import org.bukkit.inventory.ItemStack;
import org.nutz.lang.Lang;

@Service
public class SerializeItemStack implements TypeSerializer<ItemStack> {

    @Inject
    private ObjectMapper objectMapper;

    @PostInstance
    private void init() {
        // The predicate matches ItemStack and any subclass, so subtypes are handled by this
        // serializer too.
        TypeSerializers.getDefaultSerializers().registerPredicate(
                typeToken -> ItemStack.class.isAssignableFrom(typeToken.getRawType()), this);
    }

    @Override
    public void serialize(TypeToken<?> typeToken, ItemStack itemStack, ConfigurationNode configurationNode) throws ObjectMappingException {
        try {
            // The assignment assumes the ItemStack serializes to a JSON object. Any other tree shape
            // fails with ClassCastException.
            ObjectNode node = objectMapper.valueToTree(itemStack);
            ConfigurationNode cNode = objectMapper.readValue(node.traverse(), ConfigurationNode.class);
            // Replaces what the target node held, so no key of an earlier item is kept.
            configurationNode.setValue(cNode);

        } catch (IOException e) {
            // IOException is rethrown through Lang.wrapThrow rather than as
            // ObjectMappingException, so callers see a different exception type here than in the
            // pattern case below.
            throw Lang.wrapThrow(e);
        }
    }

    @Override
    public ItemStack deserialize(TypeToken<?> type, ConfigurationNode value) throws ObjectMappingException {
        try {
            ObjectNode node = objectMapper.valueToTree(value);
            try {
                return objectMapper.readValue(node.traverse(), ItemStack.class);
            } catch (IOException e) {
                throw Lang.wrapThrow(e);
            }
        } catch (PatternSyntaxException patternException) {
            throw new ObjectMappingException(patternException);
        }

    }
}
