package lol.clann.sqltest;

import lol.clann.boottest.Boot;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.model.AsyncQueueExecuter;
import lol.clann.clannboot.model.ConfigWrapper;

/**
 * The test plugin's one service; its package is outside lol.clann.clannboot so only this module scans it.
 */
@Service
public class TestService {
    @Inject(args = {"sqltest", "queue"})
    AsyncQueueExecuter queue;
    @Inject(args = {"{.}/target/sqltest/extra.conf"})
    ConfigWrapper extra;

    /**
     * Starts the root module from the framework's classes, as PluginBoot does, then this plugin.
     */
    static TestService start() {
        Boot.start(TestService.class, "sqltest");
        return BeanContext.getBean(TestService.class);
    }
}
