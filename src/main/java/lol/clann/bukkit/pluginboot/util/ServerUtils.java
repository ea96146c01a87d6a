/*
 * Gives other services access to the running server: the injected Bukkit Server, plus the internal
 * server and command map through CraftServer methods bound in init. It also covers messaging,
 * shutdown, entity counts and player lookups. The lookups wrap Bukkit's name search and keep only
 * exact or case-insensitive name matches. notifyOp relies on the injected PlayerUtils to pick out
 * op players.
 */
package lol.clann.bukkit.pluginboot.util;

import java.util.Collection;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapMethod;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.slf4j.Logger;

@Service(priority = Integer.MAX_VALUE)
public class ServerUtils implements Listener {

    public static final WrapClass classCraftServer = ClassUtils.forName("{cb}.CraftServer");
    public static final WrapClass classNMSMinecraftServer = ClassUtils.forName("{nms}.MinecraftServer");

    private WrapMethod getServer;
    private WrapMethod getCommandMap;

    @Inject
    private Logger logger;
    @Inject
    private PlayerUtils playerUtils;
    @Inject
    private Server server;

    @PostInstance
    private void init() {
        getServer = classCraftServer.getMethod("getServer");
        getCommandMap = classCraftServer.getMethod("getCommandMap");
    }

    /**
     * Both reflective handles are invoked on the injected Server instance, so init must have run
     * before either getter.
     */
    public CommandMap getCommandMap() {
        return (CommandMap) getCommandMap.invoke(server);
    }

    public Object getNMSServer() {
        return getServer.invoke(server);
    }

    public Server getServer() {
        return server;
    }

    public void sendPluginMessage(String channel, byte[] message) {
        sendPluginMessage(PluginUtils.getCallerPlugin(), channel, message);
    }

    public void sendPluginMessage(Plugin plugin, String channel, byte[] message) {
        server.sendPluginMessage(plugin, channel, message);
    }

    public void broadCase(String message) {
        Bukkit.broadcastMessage(message);
    }

    public void stop() {
        Bukkit.shutdown();
    }

    /**
     * Unlike stop(), which calls Bukkit.shutdown directly, this dispatches the console command
     * "stop <message>" so the message reaches the stop command.
     */
    public void stop(String message) {
        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "stop " + message);
    }

    public void notifyOp(String message) {
        for (Player player : getOnlinePlayers()) {
            if (playerUtils.isOp(player)) {
                player.sendMessage(message);
            }
        }
    }

    /**
     * @return 服务器世界中所有世界的生物数和
     */
    public int getLivingEntityCount() {
        int count = 0;
        for (World w : Bukkit.getWorlds()) {
            count += w.getLivingEntities().size();
        }
        return count;
    }

    public Collection<Player> getOnlinePlayers() {
        return Bukkit.getOnlinePlayers();
    }

    /**
     * Bukkit's getPlayer also matches name prefixes without regard to case, so the result is kept
     * only when its name equals the input exactly. With "Steve" online, both "Ste" and "steve"
     * give null.
     */
    public Player getPlayer(String name) {
        Player player = server.getPlayer(name);
        if (player != null && player.getName().equals(name)) {
            return player;
        }
        return null;
    }

    /**
     * Uses the same search but accepts any case: "steve" returns Steve, while the prefix "Ste"
     * still gives null.
     */
    public Player getPlayerIgnoreCase(String name) {
        Player player = server.getPlayer(name);
        if (player != null && player.getName().equalsIgnoreCase(name)) {
            return player;
        }
        return null;
    }

    /**
     * The offline result is filtered by exact name in the same way, and by case-insensitive name
     * in the next method.
     */
    public OfflinePlayer getOfflinePlayer(String name) {
        OfflinePlayer player = server.getOfflinePlayer(name);
        if (player != null && player.getName().equals(name)) {
            return player;
        }
        return null;
    }

    public OfflinePlayer getOfflinePlayerIgnoreCase(String name) {
        OfflinePlayer player = server.getOfflinePlayer(name);
        if (player != null && player.getName().equalsIgnoreCase(name)) {
            return player;
        }
        return null;
    }

}
