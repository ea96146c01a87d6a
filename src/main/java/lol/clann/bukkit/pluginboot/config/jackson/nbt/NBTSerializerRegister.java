/*
 * Registers Jackson serializers for NBT tags. Compounds and lists are unwrapped to a value from
 * NBTUtils and written through the generator. Each primitive tag type is written as one string:
 * its converter key followed by the converted value. NBTDeserializerRegister splits that string
 * form apart when it reads.
 */
package lol.clann.bukkit.pluginboot.config.jackson.nbt;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import lol.clann.bukkit.pluginboot.util.NBTUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.config.jackson.Jackson;
import lol.clann.clannboot.util.clazz.WrapClass;

@Service(priority = Integer.MAX_VALUE - 100)
public class NBTSerializerRegister {

    @Inject
    private NBTUtils nbtUtils;

    @PostInstance
    private void init(){
        Jackson.addSerializer(NBTUtils.classNBTTagCompound.getHandle(), new JsonSerializer<Object>() {
            @Override
            public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                // A null value gives JSON null. Any other value goes to writeObject, which picks
                // the serializer for the value's own runtime class.
                Object v = nbtUtils.getValue(value);
                if(v == null){
                    gen.writeNull();
                }else{
                    gen.writeObject(v);
                }
            }
        });
        Jackson.addSerializer(NBTUtils.classNBTTagList.getHandle(), new JsonSerializer<Object>() {
            @Override
            public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                Object v = nbtUtils.getValue(value);
                if(v == null){
                    gen.writeNull();
                }else{
                    gen.writeObject(v);
                }
            }
        });
        register(NBTUtils.classNBTTagByte);
        register(NBTUtils.classNBTTagByteArray);
        register(NBTUtils.classNBTTagShort);
        register(NBTUtils.classNBTTagInt);
        register(NBTUtils.classNBTTagIntArray);
        register(NBTUtils.classNBTTagLong);
        // The long-array tag is registered only when NBTUtils reports support for it; otherwise
        // this class gets no serializer here.
        if(NBTUtils.supportNBTTagLongArray)
            register(NBTUtils.classNBTTagLongArray);
        register(NBTUtils.classNBTTagFloat);
        register(NBTUtils.classNBTTagDouble);
        register(NBTUtils.classNBTTagString);
    }

    private void register(WrapClass type){
        Jackson.addSerializer(type.getHandle(), new JsonSerializer<Object>() {
            // Looked up with NBTUtils.getByClass on the first serialize and reused after that, one
            // for each registered tag class.
            private NBTConventorNode convertor;
            private Class nbtType = type.getHandle();
            private NBTConventorNode getConvertor(){
                if(convertor == null){
                    convertor = NBTUtils.getByClass(nbtType);
                }
                return convertor;
            }
            @Override
            public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                // The key and the converted text are joined with no separator, so the reader
                // depends on the key's fixed length to split them.
                gen.writeString(getConvertor().getKey() + getConvertor().getSerializer().apply(value));
            }
        });
    }

}
