package lol.clann.sqltest;

import static org.junit.Assert.*;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SqlTest {
    static final TestService s = TestService.start();

    @Test
    public void mapperPath() throws Exception {
        UserMapper m = s.mapper;
        long a = m.insert("a", 1), b = m.insert("b", 2);
        assertTrue(a > 0 && b > a);
        User u = m.byId(b);
        assertEquals("b", u.name);
        assertEquals(2, u.age);
        m.add("c", 3);
        assertEquals("a", m.all().get(0).name);
        assertEquals(3, m.count());
        assertEquals(2, m.setAgeBelow(10, 3));
        assertEquals(1, m.delete(a));
        CompletableFuture<User> async = new CompletableFuture<>();
        assertNull(m.byIdAsync(b, async::complete));
        assertEquals(10, async.get(10, TimeUnit.SECONDS).age);
        try {
            m.noSql();
            fail();
        } catch (UnsupportedOperationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("noSql"));
        }
    }

    @Test
    public void tableCreatedAtStart() throws Exception {
        PreparedStatement st = s.tableCount;
        st.setString(1, "T_USER");
        ResultSet rs = st.executeQuery();
        assertTrue(rs.next());
        assertEquals(1, rs.getInt(1));
        assertEquals(3, s.statement.executeQuery("select * from t_user").getMetaData().getColumnCount());
    }
}
