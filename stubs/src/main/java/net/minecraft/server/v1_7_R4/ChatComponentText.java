// Stand-in for Minecraft's ChatComponentText: a chat component, kept as its JSON object so it serializes back as given.
package net.minecraft.server.v1_7_R4;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ChatComponentText implements IChatBaseComponent {
    final JsonObject json;

    public ChatComponentText(String text) {
        json = new JsonObject();
        json.addProperty("text", text);
    }

    ChatComponentText(JsonObject json) {
        this.json = json;
    }

    public String c() {
        return plain(json);
    }

    private static String plain(JsonElement element) {
        if (element.isJsonPrimitive())
            return element.getAsString();
        StringBuilder text = new StringBuilder();
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(part -> text.append(plain(part)));
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet())
                if (entry.getKey().equals("text") || entry.getKey().equals("extra"))
                    text.append(plain(entry.getValue()));
        }
        return text.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChatComponentText && json.equals(((ChatComponentText) o).json);
    }

    @Override
    public int hashCode() {
        return json.hashCode();
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
