// Stand-in for Minecraft's ChatSerializer: chat components to and from their JSON text.
package net.minecraft.server.v1_7_R4;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ChatSerializer {

    /**
     * An object is the component itself, a string a plain text component, and an array the list of
     * components that make up the message.
     */
    public static IChatBaseComponent a(String json) {
        JsonElement element = new JsonParser().parse(json);
        if (element.isJsonObject())
            return new ChatComponentText(element.getAsJsonObject());
        if (element.isJsonArray()) {
            JsonObject object = new JsonObject();
            object.addProperty("text", "");
            object.add("extra", element);
            return new ChatComponentText(object);
        }
        return new ChatComponentText(element.getAsString());
    }

    public static String a(IChatBaseComponent component) {
        return ((ChatComponentText) component).json.toString();
    }
}
