package lol.clann.it;

import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.Test;

public class RawMessageIT {
    @Test
    public void jsonToPlayerLegacyToConsole() throws Exception {
        CraftServer server = StandIn.start("Raw:lol.clann.it.rawmessage.RawPlugin");
        try {
            server.console("@join Steve");
            String out = server.console("@cmd Steve /raw send");
            assertTrue(out, out.contains("Steve <- PacketPlayOutChat {\"text\":\"\",\"extra\":[{\"text\":\"hi\",\"color\":\"red\",\"bold\":true,"
                    + "\"clickEvent\":{\"action\":\"run_command\",\"value\":\"/raw send\"},\"hoverEvent\":{\"action\":\"show_text\",\"value\":\"tip\"}},{\"text\":\" there\"}]}"));
            assertTrue(out, out.contains("\n§c§lhi there\n"));
        } finally {
            server.stop();
        }
    }
}
