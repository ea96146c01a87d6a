/*
 * Starts the "reload" module, edits two values in its config file on disk, calls reloadConfig and
 * checks the Settings bean. A reloadable field takes the new value, a field marked reloadable =
 * false keeps its old one, and a keys set survives in its order.
 */
package lol.clann.boottest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashSet;

import lol.clann.boottest.reload.Settings;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.module.Module;

import org.junit.Test;

import static org.junit.Assert.*;

public class ConfigReloadTest {

    @Test
    public void reload() throws Exception {
        Module module = Boot.start(Settings.class, "reload");
        Path path = module.getConfigPath();
        String conf = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        // The text replaced here is what startup wrote from the field defaults speed=1 and size=2.
        conf = conf.replace("speed=1", "speed=5").replace("size=2", "size=9");
        Files.write(path, conf.getBytes(StandardCharsets.UTF_8));

        module.reloadConfig();

        Settings settings = BeanContext.getBean(Settings.class);
        assertEquals(5, settings.speed);
        assertEquals("reloadable = false is left alone", 2, settings.size);
        assertEquals("keys come back as written", new LinkedHashSet<>(Arrays.asList("nether", "end")), settings.worlds);
    }
}
