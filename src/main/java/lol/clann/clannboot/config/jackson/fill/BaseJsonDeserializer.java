/*
 * Deserializes JSON either into an object that already exists or into a new one. deserialize asks
 * Jackson.getTarget(true) for a target; when there is one, the subclass's fill writes the parsed
 * data into it, and otherwise the subclass's create builds the value. Subclasses implement both
 * hooks, and both must read the same JSON shape.
 */
package lol.clann.clannboot.config.jackson.fill;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

import lol.clann.clannboot.config.jackson.Jackson;

public abstract class BaseJsonDeserializer<T> extends JsonDeserializer<T> {


    @Override
    public T deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Unchecked cast: a target of the wrong type is not caught here and only fails later,
        // where a T is used.
        T value = (T) Jackson.getTarget(true);
        if (value == null) {
            return create(jp, ctxt);
        }
        // Whatever fill returns is ignored, so the caller always gets back the same target
        // instance that was passed in.
        fill(value, jp, ctxt);
        return value;
    }

    protected abstract T create(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException;

    protected abstract T fill(T value, JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException;

}
