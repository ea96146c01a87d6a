/*
 * Wraps one injected Jackson ObjectMapper so the rest of the program can read and write JSON
 * without handling checked exceptions: the read, tree and write methods catch any Throwable and
 * rethrow it through Lang.wrapThrow. The constructor stores the newest instance in a static field,
 * so static code can reach the service through getInstance once it has been created and injected.
 * The fill methods read into an object that already exists: they register it with
 * Jackson.setTarget, read the object's runtime class, discard the returned value and clear the
 * target whether or not the read succeeds. toString renders a tree as compact JSON with
 * caller-chosen text around each key and each scalar value.
 */
package lol.clann.clannboot.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.core.type.ResolvedType;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.config.jackson.Jackson;

import org.nutz.lang.Lang;

@Service
public class JsonUtils
{
    /**
     * Set by injection after construction; until then it is null, and every method that uses it
     * fails.
     */
    @Inject
    private ObjectMapper objectMapper;

    /**
     * Holds the last JsonUtils constructed and is shared by all callers of getInstance.
     */
    private static JsonUtils instance = null;

    /**
     * Returns null if none has been constructed yet; a non-null result can still lack its
     * ObjectMapper if injection has not run.
     */
    public static JsonUtils getInstance()
    {
        return instance;
    }

    /**
     * Private, so instances arise only through reflection; each new one replaces the static
     * instance.
     */
    private JsonUtils()
    {
        instance = this;
    }

    /**
     * node.traverse() gives a parser over the tree, so no JSON text is produced. The object read
     * is discarded, so value changes only through the target registered with Jackson.
     */
    public void fill(Object value, ObjectNode node)
    {
        fill(value, () -> {
            readValue(node.traverse(), value.getClass());
        });
    }
    /**
     * There is no try here, so Jackson's IllegalArgumentException for a value it cannot convert
     * reaches the caller unchanged.
     */
    public JsonNode valueToTree(Object object)
    {

        return objectMapper.valueToTree(object);
    }
    /**
     * A missing file, malformed JSON or a binding error all surface as the unchecked exception
     * from Lang.wrapThrow, not as an IOException.
     */
    public <T> T readValue(File src, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    /**
     * Reads the whole file as value's runtime class, so an instance of a subclass is read with the
     * subclass's properties.
     */
    public void fill(Object value, File data)
    {
        fill(value, () -> {
            readValue(data, value.getClass());
        });
    }
    /**
     * TypeReference is raw, so T is taken unchecked from the call site; a wrong T shows up as a
     * ClassCastException where the result is assigned.
     */
    public <T> T readValue(File src, TypeReference valueTypeRef)
    {
        try
        {
            return objectMapper.readValue(src, valueTypeRef);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(File src, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    public <T> T readValue(URL src, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    /**
     * Jackson opens and reads the URL during the call, so network or file errors arrive wrapped
     * like parse errors.
     */
    public void fill(Object value, URL data)
    {
        fill(value, () -> {
            readValue(data, value.getClass());
        });
    }
    public <T> T readValue(URL src, TypeReference valueTypeRef)
    {
        try
        {
            return objectMapper.readValue(src, valueTypeRef);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(URL src, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }


    /**
     * content is the JSON text itself, not a path to it.
     */
    public <T> T readValue(String content, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(content, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    /**
     * value.getClass() runs inside the runnable, after the target is set, so a null value fails
     * there and the target is still cleared.
     */
    public void fill(Object value, String data)
    {
        fill(value, () -> {
            readValue(data, value.getClass());
        });
    }
    public <T> T readValue(String content, TypeReference valueTypeRef)
    {
        try
        {
            return objectMapper.readValue(content, valueTypeRef);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(String content, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(content, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }


    public <T> T readValue(Reader src, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    public void fill(Object value, Reader data)
    {
        fill(value, () -> {
            readValue(data, value.getClass());
        });
    }
    public <T> T readValue(Reader src, TypeReference valueTypeRef)
    {
        try
        {
            return objectMapper.readValue(src, valueTypeRef);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(Reader src, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    public <T> T readValue(InputStream src, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public void fill(Object value, InputStream data)
    {
        fill(value, () -> {
            readValue(data, value.getClass());
        });
    }
    public <T> T readValue(InputStream src, TypeReference valueTypeRef)
    {
        try
        {
            return objectMapper.readValue(src, valueTypeRef);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(InputStream src, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    public <T> T readValue(byte[] src, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    /**
     * Uses the whole array; the four-argument overload limits the read to a slice.
     */
    public void fill(Object value, byte[] data)
    {
        fill(value, () -> {
            readValue(data, value.getClass());
        });
    }
    /**
     * Reads only len bytes starting at offset; for a 10-byte src, offset 2 and len 5 read bytes 2
     * through 6.
     */
    public <T> T readValue(byte[] src, int offset, int len, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(src, offset, len, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    /**
     * startIndex and length become the offset and len of the slice reader.
     */
    public void fill(Object value, byte[] data, int startIndex, int length)
    {
        fill(value, () -> {
            readValue(data, startIndex, length, value.getClass());
        });
    }
    public <T> T readValue(byte[] src, TypeReference valueTypeRef)
    {
        try
        {
            return objectMapper.readValue(src, valueTypeRef);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(byte[] src, int offset, int len, TypeReference valueTypeRef)
    {
        try
        {
            return objectMapper.readValue(src, offset, len, valueTypeRef);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(byte[] src, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(byte[] src, int offset, int len, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(src, offset, len, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    public <T> T readValue(DataInput src, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    /**
     * DataInput has only Class and JavaType readers here, with no TypeReference form.
     */
    public void fill(Object value, DataInput data)
    {
        fill(value, () -> {
            readValue(data, value.getClass());
        });
    }
    public <T> T readValue(DataInput src, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(src, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    /**
     * Reads from the parser's current position, and the caller's parser is left past the value
     * read.
     */
    public <T> T readValue(JsonParser p, Class<T> valueType)
    {
        try
        {
            return objectMapper.readValue(p, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    /**
     * For a parser the caller has already positioned; the parser advances past the value bound
     * into the target.
     */
    public void fill(Object value, JsonParser data)
    {
        fill(value, () -> {
            readValue(data, value.getClass());
        });
    }
    public <T> T readValue(JsonParser p, TypeReference<?> valueTypeRef)
    {
        try
        {
            return objectMapper.readValue(p, valueTypeRef);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    /**
     * Declared final, so unlike the other readers it cannot be overridden.
     */
    public final<T> T readValue(JsonParser p, ResolvedType valueType)
    {
        try
        {
            return objectMapper.readValue(p, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public <T> T readValue(JsonParser p, JavaType valueType)
    {
        try
        {
            return objectMapper.readValue(p, valueType);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    /**
     * Each readTree form returns an untyped JsonNode tree instead of a bound object; the forms
     * differ only in their source.
     */
    public JsonNode readTree(byte[] src)
    {
        try
        {
            return objectMapper.readTree(src);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public JsonNode readTree(File src)
    {
        try
        {
            return objectMapper.readTree(src);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    public JsonNode readTree(InputStream src)
    {
        try
        {
            return objectMapper.readTree(src);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    public JsonNode readTree(JsonParser src)
    {
        try
        {
            return objectMapper.readTree(src);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    public JsonNode readTree(Reader src)
    {
        try
        {
            return objectMapper.readTree(src);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public JsonNode readTree(URL src)
    {
        try
        {
            return objectMapper.readTree(src);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public JsonNode readTree(String src)
    {
        try
        {
            return objectMapper.readTree(src);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }

    /**
     * Sends the tree to the caller's generator; the TreeNode form accepts any Jackson tree type.
     */
    public void writeTree(JsonGenerator jsonGenerator, JsonNode jsonNode)
    {
        try
        {
            objectMapper.writeTree(jsonGenerator, jsonNode);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public void writeTree(JsonGenerator jsonGenerator, TreeNode jsonNode)
    {
        try
        {
            objectMapper.writeTree(jsonGenerator, jsonNode);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public void writeValue(DataOutput target, Object value)
    {
        try
        {
            objectMapper.writeValue(target, value);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    /**
     * FileUtils.createFileIfNotExist runs before serializing, so a file may be left behind even
     * when the write then fails.
     */
    public void writeValue(File target, Object value)
    {
        try
        {
            FileUtils.createFileIfNotExist(target);
            objectMapper.writeValue(target, value);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public void writeValue(JsonGenerator target, Object value)
    {
        try
        {
            objectMapper.writeValue(target, value);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public void writeValue(OutputStream target, Object value)
    {
        try
        {
            objectMapper.writeValue(target, value);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public void writeValue(Writer target, Object value)
    {
        try
        {
            objectMapper.writeValue(target, value);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    /**
     * Builds the whole document in memory; serialization errors come back unchecked.
     */
    public byte[] writeValueAsBytes(Object value)
    {
        try
        {
            return objectMapper.writeValueAsBytes(value);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }

    }
    public String writeValueAsString(Object value)
    {
        try
        {
            return objectMapper.writeValueAsString(value);
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }
    }
    /**
     * For {"a":1,"b":[true,"x"]} with keyPrefix "p_", keySuffix "", valuePrefix "<", valueSuffix
     * ">", the result is {"p_a":<1>,"p_b":[<true>,<"x">]}. The key text goes inside the quotes,
     * and each scalar's JSON text is wrapped whole.
     */
    public String toString(JsonNode node, String keyPrefix, String keySuffix, String valuePrefix, String valueSuffix)
    {
        StringBuilder sb = new StringBuilder();
        toString(node, sb, keyPrefix, keySuffix, valuePrefix, valueSuffix);
        return sb.toString();
    }

    /**
     * count exists only so a comma precedes every field after the first; an object with no fields
     * gives {}.
     */
    private void toString(ObjectNode node, StringBuilder sb, String keyPrefix, String keySuffix, String valuePrefix, String valueSuffix)
    {
        sb.append("{");
        Iterator<Map.Entry<String, JsonNode>> it = node.fields();
        int count = 0;
        while(it.hasNext())
        {
            Map.Entry<String, JsonNode> next = it.next();
            if(count > 0)
            {
                sb.append(",");
            }
            count++;
            sb.append('"');
            sb.append(keyPrefix);
            sb.append(next.getKey());
            sb.append(keySuffix);
            sb.append('"');
            sb.append(':');
            toString(next.getValue(), sb, keyPrefix, keySuffix, valuePrefix, valueSuffix);
        }
        sb.append("}");
    }
    /**
     * Elements appear in iteration order, separated by commas; an empty array gives [].
     */
    private void toString(ArrayNode node, StringBuilder sb, String keyPrefix, String keySuffix, String valuePrefix, String valueSuffix)
    {
        sb.append("[");
        int count = 0;
        for(JsonNode jsonNode : node)
        {
            if(count > 0)
            {
                sb.append(",");
            }
            count++;
            toString(jsonNode, sb, keyPrefix, keySuffix, valuePrefix, valueSuffix);
        }
        sb.append("]");
    }
    /**
     * Recursive calls pass JsonNode, so Java always resolves them to this overload; the casts
     * below are what reach the object and array forms.
     */
    private void toString(JsonNode node, StringBuilder sb, String keyPrefix, String keySuffix, String valuePrefix, String valueSuffix)
    {
        if(node.isObject())
        {
            toString((ObjectNode) node, sb, keyPrefix, keySuffix, valuePrefix, valueSuffix);
        }else if(node.isArray())
        {
            toString((ArrayNode) node, sb, keyPrefix, keySuffix, valuePrefix, valueSuffix);
        }else
        {
            // Any other node, including a JSON null, is written as its own JSON text, so null
            // becomes prefix + "null" + suffix.
            sb.append(valuePrefix).append(node.toString()).append(valueSuffix);
        }
    }

    // Registers the object as the Jackson target for the duration of the read, then always clears it
    private void fill(Object value, Runnable runnable)
    {
        try
        {
            Jackson.setTarget(value);
            // Exceptions from the read pass through Lang.wrapThrow once more here.
            runnable.run();
        }catch (Throwable e)
        {
            throw Lang.wrapThrow(e);
        }finally
        {
            // Runs on success and on failure alike, so a failed read never leaves value registered
            // for a later read.
            Jackson.clearTarget();
        }
    }

}
