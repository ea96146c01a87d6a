package lol.clann.it;

import static org.junit.Assert.assertTrue;

import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.junit.BeforeClass;
import org.junit.Test;

public class SqlIT {
    static CraftServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StandIn.start("Sql:lol.clann.it.sql.SqlPlugin");
    }

    @Test
    public void mapperPath() {
        String out = server.console("sqlit mapper");
        assertTrue(out, out.contains("keys 1 2 byId b 2 all [a, b, c] count 3 updated 2 deleted 1"));
        assertTrue(out, out.contains("async returned null delivered 10"));
        assertTrue(out, out.contains("UserMapper.noSql()"));
    }

    @Test
    public void tableCreatedAtStart() {
        String out = server.console("sqlit table");
        assertTrue(out, out.contains("tables 1 columns 3"));
    }
}
