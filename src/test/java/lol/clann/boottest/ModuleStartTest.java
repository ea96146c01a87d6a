/*
 * Starts the "start" module built from the start package and checks the order in which its
 * services are registered and their hooks run, the fields injected into Base, the config file
 * written from Base's @Configure defaults, and the error ConfigRef.parseValue gives for a node
 * that does not exist.
 */
package lol.clann.boottest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import lol.clann.boottest.start.Base;
import lol.clann.boottest.start.Middle;
import lol.clann.boottest.start.Top;
import lol.clann.clannboot.config.jackson.Jackson;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.context.ServiceContext;
import lol.clann.clannboot.module.ConfigRef;
import lol.clann.clannboot.module.Module;

import org.junit.Test;

import static org.junit.Assert.*;

public class ModuleStartTest {

    @Test
    public void start() throws Exception {
        Module module = Boot.start(Base.class, "start");

        // sorted by priority; a depend runs before its dependant
        assertEquals(Arrays.asList(Top.class.getName(), Middle.class.getName(), Base.class.getName(), Base.Nested.class.getName()),
                new ArrayList<>(ServiceContext.getModuleServices("start").keySet()));
        // Instances are made dependency first: Base comes before Top, although Top has the higher
        // priority, then Middle. The PreInject and PostInject entries show middle unset before
        // injection and set after it. Nested's args resolve each ${base.count} to 3.
        assertEquals(Arrays.asList("Base", "Top", "Middle", "PreConfig", "PostConfig",
                "PreInject false", "PostInject true", "PreLoad", "Reload", "Load", "PostLoad", "Nested 3/3"), Base.calls);

        Base base = BeanContext.getBean(Base.class);
        assertNotNull(base.logger);
        assertSame(BeanContext.getBean(Middle.class), base.middle);
        assertSame(Jackson.getMapper(), base.mapper);

        String conf = new String(Files.readAllBytes(module.getConfigPath()), StandardCharsets.UTF_8);
        // The pattern requires the "how many" comment on a # line directly before count=3; (?s)
        // lets .* match across lines.
        assertTrue(conf, conf.matches("(?s).*# how many\\s+count=3\\s.*"));
        // Whitespace is stripped so the list matches whatever layout the writer uses.
        assertTrue(conf, conf.replaceAll("\\s", "").contains("names=[a,b]"));
        // a reference to a node that holds no value is reported
        NullPointerException e = assertThrows(NullPointerException.class, () -> ConfigRef.parseValue("start", "${base.cnt}", Long.class));
        assertEquals("配置节点不存在,moduleId=start,configPath=${base.cnt},class=java.lang.Long", e.getMessage());
    }
}
