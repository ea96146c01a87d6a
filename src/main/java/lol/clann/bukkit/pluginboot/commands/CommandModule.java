/*
 * Provides a "module" command whose reload subcommand reloads one module's configuration and tells
 * the sender how long it took. The start is logged and sent to the sender, then reloadConfig runs
 * between a StopWatch start and stop, and the elapsed milliseconds are reported.
 */
package lol.clann.bukkit.pluginboot.commands;

import java.util.concurrent.TimeUnit;

import lol.clann.bukkit.pluginboot.newcommand.BukkitCommand;
import lol.clann.bukkit.pluginboot.util.Validator;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.command.annotation.Command;
import lol.clann.clannboot.command.annotation.param.Sender;
import lol.clann.clannboot.module.Module;

import org.apache.commons.lang3.time.StopWatch;
import org.bukkit.command.CommandSender;
import org.slf4j.Logger;

@Service
public class CommandModule extends BukkitCommand {

    @Inject
    private Logger logger;
    @Inject
    private Module root;
    @Inject
    private Validator validator;

    public CommandModule() {
        super("module");
    }


    @Command(args = "<moduleId>", des = "重载模块")
    public void reload(@Sender CommandSender sender, final Module module) {
        logger.info("开始重载模块:{}", module.getName());
        sender.sendMessage("开始重载模块:" + module.getName());
        // Only reloadConfig is timed; if it throws, the watch is never stopped and no finish
        // message is sent.
        StopWatch watch = StopWatch.createStarted();
        module.reloadConfig();
        watch.stop();
        sender.sendMessage("重载完毕,耗时" + watch.getTime(TimeUnit.MILLISECONDS) + "ms");
    }

}
