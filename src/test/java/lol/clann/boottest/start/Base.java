/*
 * A service whose hooks each append a label to the shared static calls list, so ModuleStartTest
 * can read the order in which the framework runs them. It also carries two @Configure fields,
 * three @Inject fields and a nested service. Middle and Top append to the same list.
 */
package lol.clann.boottest.start;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lol.clann.clannboot.annotation.config.Configure;
import lol.clann.clannboot.annotation.config.PostConfig;
import lol.clann.clannboot.annotation.config.PreConfig;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.inject.PostInject;
import lol.clann.clannboot.annotation.inject.PreInject;
import lol.clann.clannboot.annotation.load.Load;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.annotation.load.PreLoad;
import lol.clann.clannboot.annotation.load.Reload;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;

import org.slf4j.Logger;

@Service(priority = 1)
public class Base {
    /**
     * Shared by Base, Middle, Top and Nested, and never cleared, so it holds the entries of every
     * start of this module in the JVM.
     */
    public static final List<String> calls = new ArrayList<>();

    /**
     * The comment text is written above the key in the config file, and 3 is the value that
     * Nested's references resolve to.
     */
    @Configure(value = "base.count", comment = "how many")
    private int count = 3;
    @Configure("base.names")
    private List<String> names = new ArrayList<>(Arrays.asList("a", "b"));
    @Inject
    public Logger logger;
    @Inject
    public Middle middle;
    @Inject
    public ObjectMapper mapper;

    @PostInstance
    private void postInstance() { calls.add("Base"); }
    @PreConfig
    private void preConfig() { calls.add("PreConfig"); }
    @PostConfig
    private void postConfig() { calls.add("PostConfig"); }
    /**
     * middle is read here to show whether injection has happened yet: false before it, true in
     * postInject.
     */
    @PreInject
    private void preInject() { calls.add("PreInject " + (middle != null)); }
    @PostInject
    private void postInject() { calls.add("PostInject " + (middle != null)); }
    @PreLoad
    private void preLoad() { calls.add("PreLoad"); }
    @Reload
    private void reload() { calls.add("Reload"); }
    @Load
    private void load() { calls.add("Load"); }
    @PostLoad
    private void postLoad() { calls.add("PostLoad"); }

    /**
     * A static nested service, whose injected value holds two config references.
     */
    @Service
    public static class Nested {
        /**
         * Each ${base.count} is replaced by the configured value, so with the default 3 the field
         * holds "3/3".
         */
        @Inject(args = "${base.count}/${base.count}")
        public String twice;

        @PostLoad
        private void postLoad() { calls.add("Nested " + twice); }
    }
}
