package lol.clann.clannboot.config.jackson;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.DefaultDeserializationContext;
import com.fasterxml.jackson.databind.module.SimpleDeserializers;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.module.SimpleSerializers;
import com.fasterxml.jackson.databind.type.ClassKey;
import com.fasterxml.jackson.databind.util.ClassUtil;

import java.io.IOException;

import lol.clann.clannboot.config.jackson.fill.ThreadlocalSimpleValueInstantiators;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.SimpleConfigurationNode;

/**
 * Owns the one ObjectMapper that every @Inject ObjectMapper gets. Serializers and deserializers
 * added here reach that mapper for every type it has not read or written yet. The fill target is
 * per thread: while it is set, the next value read fills it instead of creating a new one.
 */
public class Jackson {

    private static final ThreadLocal<Object> target = new ThreadLocal<>();
    private static final SimpleSerializers serializers = new SimpleSerializers();
    private static final SimpleDeserializers deserializers = new SimpleDeserializers() {
        /**
         * A deserializer added for a class or interface also reads its subtypes, as a fill reads
         * into the target's own class (the one for Entity into a CraftPlayer).
         */
        @Override
        public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, BeanDescription beanDesc) {
            if (_classMappings == null) {
                return null;
            }
            for (Class<?> c : ClassUtil.findRawSuperTypes(type.getRawClass(), null, true)) {
                JsonDeserializer<?> deserializer = _classMappings.get(new ClassKey(c));
                if (deserializer != null) {
                    return deserializer;
                }
            }
            return null;
        }
    };
    private static ObjectMapper mapper;

    static {
        // configurate nodes are written as their plain value and read back from one
        addSerializer(ConfigurationNode.class, new JsonSerializer<ConfigurationNode>() {
            @Override
            public void serialize(ConfigurationNode value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
                gen.writeObject(value.getValue());
            }
        });
        addDeserializer(ConfigurationNode.class, new JsonDeserializer<ConfigurationNode>() {
            @Override
            public ConfigurationNode deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                return SimpleConfigurationNode.root().setValue(ctxt.readValue(p, Object.class));
            }
        });
    }

    public static synchronized ObjectMapper getMapper() {
        if (mapper == null) {
            SimpleModule module = new SimpleModule("ClannBoot");
            module.setSerializers(serializers);
            module.setDeserializers(deserializers);
            module.setValueInstantiators(new ThreadlocalSimpleValueInstantiators());
            mapper = new FillObjectMapper().registerModule(module);
        }
        return mapper;
    }

    public static <T> void addSerializer(Class<? extends T> type, JsonSerializer<T> serializer) {
        serializers.addSerializer(type, serializer);
    }

    public static <T> void addDeserializer(Class<T> type, JsonDeserializer<? extends T> deserializer) {
        deserializers.addDeserializer(type, deserializer);
    }

    public static void setTarget(Object value) {
        target.set(value);
    }

    public static void clearTarget() {
        target.remove();
    }

    /**
     * @param remove true hands the target out once, so only the outermost value read is filled
     */
    public static Object getTarget(boolean remove) {
        Object value = target.get();
        if (remove) {
            target.remove();
        }
        return value;
    }

    /**
     * Deserializers built for a fill hold the target, so a read with a target set builds them in
     * a fresh cache that is dropped afterwards, and cached ones never stand in for them.
     */
    private static class FillObjectMapper extends ObjectMapper {
        @Override
        protected DefaultDeserializationContext createDeserializationContext(JsonParser p, DeserializationConfig cfg) {
            if (target.get() == null) {
                return super.createDeserializationContext(p, cfg);
            }
            return new DefaultDeserializationContext.Impl(_deserializationContext.getFactory()).createInstance(cfg, p, _injectableValues);
        }

        @Override
        protected JsonDeserializer<Object> _findRootDeserializer(DeserializationContext ctxt, JavaType valueType) throws JsonMappingException {
            if (target.get() == null) {
                return super._findRootDeserializer(ctxt, valueType);
            }
            return ctxt.findRootValueDeserializer(valueType);
        }
    }
}
