/*
 * Checks clannboot helpers against one TestService booted when the class loads: the async queue
 * keeps submission order, Cooldown flips on mark and expiry, ConfigWrapper reload drops unsaved
 * edits, and CodeUtils round-trips encryption and hex.
 */
package lol.clann.sqltest;

import static org.junit.Assert.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lol.clann.clannboot.model.ConfigWrapper;
import lol.clann.clannboot.model.Cooldown;
import lol.clann.clannboot.util.CodeUtils;

import org.junit.Test;

public class HelpersTest {
    static final TestService s = TestService.start();

    @Test
    public void asyncQueueRunsInOrder() throws Exception {
        List<Integer> ran = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        for (int i = 0; i < 50; i++) {
            int n = i;
            s.queue.add(() -> ran.add(n));
        }
        // The latch task is queued last, so its count-down shows all 50 earlier tasks have run;
        // the await also makes their writes to ran visible here.
        s.queue.add(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        for (int i = 0; i < 50; i++) {
            assertEquals(i, (int) ran.get(i));
        }
    }

    @Test
    public void cooldown() throws Exception {
        Cooldown cd = new Cooldown(100, TimeUnit.MILLISECONDS);
        // A fresh Cooldown reads true; mark makes it false for 100 ms, and 150 ms of sleep is past
        // that.
        assertTrue(cd.isCooldown());
        cd.mark();
        assertFalse(cd.isCooldown());
        Thread.sleep(150);
        assertTrue(cd.isCooldown());
    }

    @Test
    public void configWrapperSaveReload() {
        ConfigWrapper cw = s.extra;
        cw.getConfigNode().getNode("a").setValue(1);
        cw.save();
        cw.getConfigNode().getNode("a").setValue(2);
        // reload rereads the file saved with a set to 1.
        cw.reload();
        assertEquals(1, cw.getConfigNode().getNode("a").getInt());
    }

    @Test
    public void encryptThenDecrypt() throws Exception {
        byte[] data = "秘密 data".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = CodeUtils.encrypt(data, "pw");
        assertArrayEquals(data, CodeUtils.decrypt(sealed, "pw"));
        assertArrayEquals(sealed, CodeUtils.hexDecode(CodeUtils.hexEncode(sealed)));
    }
}
