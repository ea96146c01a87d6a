/*
 * Exercises injection, config and lifecycle hooks in one service. After injection, load logs
 * whether the injected Server is Bukkit's own instance and queues a task for one tick later. A
 * one-tick timer runs a console command on its first pass only, an async loop sleeps on each pass,
 * and a sync loop logs on its third pass. A player quit logs the configured greeting and fires the
 * config save event, and unload logs at shutdown.
 */
package lol.clann.it.hello;

import lol.clann.bukkit.pluginboot.PluginBoot;
import lol.clann.bukkit.pluginboot.task.BukkitTimer;
import lol.clann.bukkit.pluginboot.task.Task;
import lol.clann.bukkit.pluginboot.util.CommandUtils;
import lol.clann.bukkit.pluginboot.util.TaskUtils;
import lol.clann.clannboot.annotation.config.Configure;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.annotation.load.Unload;
import lol.clann.clannboot.annotation.save.Save;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.event.EventBus;
import lol.clann.clannboot.util.BaseUtils;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.slf4j.Logger;

@Service
public class HelloService implements Listener {
    @Inject
    private Logger logger;
    @Inject
    private Server server;
    @Inject
    private HelloPlugin plugin;
    @Inject
    private PluginBoot pluginBoot;
    @Inject
    private CommandUtils commandUtils;
    @Inject
    private TaskUtils taskUtils;
    @Configure("greeting")
    private String greeting = "hi";
    /**
     * Set on the first tick, so the console command runs once even though the timer repeats every
     * tick.
     */
    private boolean ran;
    private int passes;

    @PostLoad
    private void load() {
        logger.info("injected " + (server == Bukkit.getServer()) + " " + plugin.getName() + " " + pluginBoot.getName() + " " + greeting);
        // without a plugin argument the task goes to the calling plugin
        taskUtils.runTaskLater(1, () -> logger.info("later"));
    }

    @BukkitTimer(dely = "1", interval = "1", async = false)
    private void tick() {
        if (!ran) {
            ran = true;
            // Bukkit's version command given a plugin name reports that plugin's details rather
            // than the server's.
            commandUtils.runConsoleCommand("version " + plugin.getName());
        }
    }

    @Task(async = true, dely = "0", name = "hello loop", loop = true)
    private void loop() {
        BaseUtils.dely(10);
    }

    @Task(async = false, dely = "0", name = "hello sync loop", loop = true)
    private void syncLoop() {
        // the passes run on the server thread, which goes on ticking between them
        if (++passes == 3) {
            // passes is pre-incremented, so the first pass counts as 1 and this logs once, on the
            // third pass.
            logger.info("sync loop 3");
        }
    }

    @EventHandler
    public void quit(PlayerQuitEvent event) {
        logger.info(greeting + " " + event.getPlayer().getName());
        // saves the config of the module of this class
        EventBus.fireSaveConfigEvent();
    }

    @Save
    private void save() {
        logger.info("saved");
    }

    @Unload
    private void unload() {
        logger.info("unloaded");
    }
}
