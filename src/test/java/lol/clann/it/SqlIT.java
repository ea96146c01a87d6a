/*
 * Starts a server with the Sql test plugin and checks, through its "sqlit" command, the mapper
 * calls and the table the plugin creates at start. The mapper test records the thread the async
 * call ran on. After the server stops, the class waits up to two seconds for that thread and
 * checks that it has ended.
 */
package lol.clann.it;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SqlIT {
    static CraftServer server;
    static Thread asyncThread;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start("Sql:lol.clann.it.sql.SqlPlugin");
    }

    @Test
    public void mapperPath() {
        String out = server.console("sqlit mapper");
        assertTrue(out, out.contains("keys 1 2 byId b 2 all [a, b, c] count 3 updated 2 deleted 1"));
        assertTrue(out, out.contains("async returned null delivered 10"));
        assertTrue(out, out.contains("null age null"));
        assertTrue(out, out.contains("UserMapper.noSql()"));
        // The thread name is taken from the "async on NAME" output and looked up among live
        // threads. If none has that name the field stays null and the end check is skipped.
        Matcher on = Pattern.compile("async on (\\S+)").matcher(out);
        assertTrue(out, on.find());
        asyncThread = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(on.group(1))).findFirst().orElse(null);
    }

    @Test
    public void tableCreatedAtStart() {
        String out = server.console("sqlit table");
        assertTrue(out, out.contains("tables 1 columns 3"));
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
        // the pool that ran the async mapper call ends with PluginBoot
        if (asyncThread != null) {
            asyncThread.join(2000);
            assertFalse(asyncThread.isAlive());
        }
    }
}
