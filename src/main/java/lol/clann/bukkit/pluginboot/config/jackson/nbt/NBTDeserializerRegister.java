/*
 * Rebuilds NBT compound and list tags from the JSON that NBTSerializerRegister writes. JSON
 * objects become compounds and arrays become lists. Any other value is read as text whose first
 * two characters choose an NBTConventorNode, which converts the rest. Nested objects and arrays go
 * back to objectMapper with the tag class, which sends them into these same deserializers, so the
 * recursion follows the depth of the JSON.
 */
package lol.clann.bukkit.pluginboot.config.jackson.nbt;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import lol.clann.bukkit.pluginboot.util.NBTCompoundUtils;
import lol.clann.bukkit.pluginboot.util.NBTListUtils;
import lol.clann.bukkit.pluginboot.util.NBTUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.config.jackson.Jackson;
import lol.clann.clannboot.config.jackson.fill.BaseJsonDeserializer;

@Service(priority = Integer.MAX_VALUE - 100)
public class NBTDeserializerRegister {

    @Inject
    private NBTUtils nbtUtils;
    @Inject
    private NBTCompoundUtils nbtCompoundUtils;
    @Inject
    private NBTListUtils nbtListUtils;
    @Inject
    private ObjectMapper objectMapper;

    @PostInstance
    private void init(){
        Jackson.addDeserializer(NBTUtils.classNBTTagCompound.getHandle(), new BaseJsonDeserializer<Object>() {
            @Override
            protected Object create(JsonParser p, DeserializationContext context) throws IOException, JsonProcessingException {
                Object tag = nbtUtils.newNBTCompound();
                ObjectNode tree = objectMapper.readTree(p);
                Iterator<Map.Entry<String, JsonNode>> it = tree.fields();
                while (it.hasNext()){
                    Map.Entry<String, JsonNode> field = it.next();
                    if(field.getValue().isObject()){
                        // traverse() turns the child node into a new parser, so the mapper can
                        // pick a deserializer by the target class. Asking for the compound class
                        // leads back into this create.
                        nbtCompoundUtils.setTag(tag, field.getKey(), objectMapper.readValue(field.getValue().traverse(), NBTUtils.classNBTTagCompound.getHandle()));
                    }else if(field.getValue().isArray()){
                        nbtCompoundUtils.setTag(tag, field.getKey(), objectMapper.readValue(field.getValue().traverse(), NBTUtils.classNBTTagList.getHandle()));
                    }else{
                        // primitive tags are stored as a two-character type key followed by the value
                        String content = field.getValue().asText();
                        // The text must have at least two characters. For a five-character value,
                        // the first two are the lookup key and the last three go to that
                        // converter. A bare JSON number is also read through asText, so it has to
                        // follow the same prefix rule.
                        NBTConventorNode conventor = NBTUtils.getByKey(content.substring(0, 2));
                        nbtCompoundUtils.setTag(tag, field.getKey(), conventor.getDeserializer().apply(content.substring(2, content.length())));
                    }
                }
                return tag;
            }

            @Override
            protected Object fill(Object value, JsonParser p, DeserializationContext context) throws IOException, JsonProcessingException {
                // Parses into a new compound first, then copies its entries into value one at a
                // time. Keys in value that are not in the JSON stay as they were, and keys found
                // in both are replaced.
                Object tag = create(p, context);
                Set<String> keys = nbtCompoundUtils.getKeySet(tag);
                for(String key : keys){
                    Object childTag = nbtCompoundUtils.getTag(tag, key);
                    nbtCompoundUtils.setTag(value, key, childTag);
                }
                return value;
            }
        });
        // Lists have no fill path, so each read returns a new list.
        Jackson.addDeserializer(NBTUtils.classNBTTagList.getHandle(), new JsonDeserializer<Object>() {
            @Override
            public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
                Object tagList = nbtUtils.newNBTList();
                ArrayNode arr = objectMapper.readTree(p);
                // Elements are appended in array order, so list indexes match the JSON positions.
                // Each element follows the same object, array and prefixed-text rules as a
                // compound field.
                for(JsonNode jsonNode : arr){
                    if(jsonNode.isObject()){
                        nbtListUtils.appendTag(tagList, objectMapper.readValue(jsonNode.traverse(), NBTUtils.classNBTTagCompound.getHandle()));
                    }else if(jsonNode.isArray()){
                        nbtListUtils.appendTag(tagList, objectMapper.readValue(jsonNode.traverse(), NBTUtils.classNBTTagList.getHandle()));
                    }else{
                        String content = jsonNode.asText();
                        NBTConventorNode conventor = NBTUtils.getByKey(content.substring(0, 2));
                        nbtListUtils.appendTag(tagList, conventor.getDeserializer().apply(content.substring(2, content.length())));
                    }
                }
                return tagList;
            }
        });
    }

}
