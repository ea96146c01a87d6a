// Stand-in for Minecraft's ChatComponentText: a chat component, kept as its JSON object so it serializes back as given.
package net.minecraft.server.v1_7_R4;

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

    @Override
    public String toString() {
        return json.toString();
    }
}
