/*
 * Bridges Bukkit players to the server's internal player objects through reflection handles, and
 * bundles player helpers for inventories, packets, addresses and sender checks. The static class
 * handles are resolved at class load. init runs after injection and binds the field and method
 * handles that most instance methods read, so those methods must not run before it. Most calls
 * first turn a Player into its internal object with toNMS, then walk fields such as the connection
 * handler, network manager and channel. getOnlinePlayer builds an internal player for someone not
 * online and wraps it back into a Player through toBukkit.
 */
package lol.clann.bukkit.pluginboot.util;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.FieldFilter;
import lol.clann.clannboot.util.clazz.Invoker;
import lol.clann.clannboot.util.clazz.MethodFilter;
import lol.clann.clannboot.util.clazz.ParameterCondition;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.clann.clannboot.util.clazz.WrapMethod;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.nutz.lang.Lang;

/**
 * Fields and methods of the server's internal classes are looked up in init; the static class
 * handles are resolved when the class loads.
 */
@Service(priority = Integer.MAX_VALUE)
public class PlayerUtils {

    public static final WrapClass classCraftPlayer = ClassUtils.forName("{cb}.entity.CraftPlayer");
    public static final WrapClass classCraftEntity = ClassUtils.forName("{cb}.entity.CraftEntity");
    public static final WrapClass classNMSEntityPlayer = ClassUtils.forName("{nms}.EntityPlayer");
    public static final WrapClass classNMSEntityLiving = ClassUtils.forName("{nms}.EntityLiving");
    public static final WrapClass classNMSEntityHuman = ClassUtils.forName("{nms}.EntityHuman");
    public static final WrapClass classNMSPlayerInteractManager = ClassUtils.forName("{nms}.PlayerInteractManager");
    public static final WrapClass classNMSPlayerConnection = ClassUtils.forName("{nms}.PlayerConnection");
    public static final WrapClass classNMSNetworkManager = ClassUtils.forName("{nms}.NetworkManager");
    public static final WrapClass classGameProfile = ClassUtils.forName("com.mojang.authlib.GameProfile");
    public static final WrapClass classChannel = ClassUtils.forName("io.netty.channel.Channel");

    @Inject
    private ItemStackUtils itemUtils;
    @Inject
    private EntityUtils entityUtils;
    @Inject
    private InventoryUtils inventoryUtils;
    @Inject
    private WorldUtils worldUtils;
    @Inject
    private ServerUtils serverUtils;
    @Inject
    private PacketUtils packetUtils;

    /**
     * These handles stay null until init runs; init binds each one once and the other methods only
     * read them.
     */
    private WrapField entity;
    private WrapField playerNetServerHandler;
    private WrapField inventory;
    private WrapField theInventoryEnderChest;
    private WrapMethod sendPacket;
    private WrapField channel;
    private WrapMethod closeScreen;
    private WrapMethod clearActivePotions;
    private WrapField netManager;
    private WrapMethod<Player> getEntity;
    private Constructor newGameProfile;

    /**
     * Constructs PlayerUtils directly, which works here because getOfflineUUID reads no injected
     * field or reflective handle.
     */
    public static void main(String[] args) {
        UUID uuid = new PlayerUtils().getOfflineUUID("ExamplePlayer");
        System.out.println(uuid.toString());
    }

    /**
     * Fall distance is zeroed first, so distance gathered before the toggle is discarded; enabling
     * only grants flight, while disabling also forces the player out of flight.
     */
    public static void toggleFly(Player p, boolean enable) {
        p.setFallDistance(0);
        if (enable) {
            p.setAllowFlight(true);
        } else {
            p.setAllowFlight(false);
            p.setFlying(enable);
        }
    }

    @PostInstance
    private void init() {
        // CraftPlayer's entity field holds the internal player, and toNMS reads it.
        entity = classCraftPlayer.getField("entity");
        // Internal fields are found by their type rather than by name, and methods by either of
        // two names, so the lookups match server builds that name them differently.
        playerNetServerHandler = classNMSEntityPlayer.getField(FieldFilter.build().type(classNMSPlayerConnection));
        inventory = classNMSEntityPlayer.getField(FieldFilter.build().type(InventoryUtils.classNMSPlayerInventory));
        theInventoryEnderChest = classNMSEntityPlayer.getField(FieldFilter.build().type(InventoryUtils.classNMSInventoryEnderChest));
        netManager = classNMSPlayerConnection.getField(FieldFilter.build().type(classNMSNetworkManager));
        channel = classNMSNetworkManager.getField(FieldFilter.build().type(classChannel));
        closeScreen = classNMSEntityPlayer.getMethod(MethodFilter.build().name("closeInventory", "closeScreen"));
        // emptyParameter restricts the match to the no-argument form, which
        // clearActivePotions(Player) invokes with no extra arguments.
        clearActivePotions = classNMSEntityPlayer.getMethod(MethodFilter.build().name("removeAllEffects", "clearActivePotions").emptyParameter());
        sendPacket = classNMSPlayerConnection.getMethod("sendPacket");
        getEntity = classCraftEntity.getMethod("getEntity");
        // The (UUID, String) constructor is the one getOnlinePlayer uses to build a profile for a
        // player who is not online.
        newGameProfile = classGameProfile.getConstructor(ParameterCondition.of(UUID.class, String.class));
    }

    /**
     * Takes two hops: from the internal player to its PlayerConnection, then to that connection's
     * NetworkManager field.
     */
    public Object getNetworkManager(Player player) {
        Object nms = toNMS(player);
        Object connection = playerNetServerHandler.get(nms);
        return netManager.get(connection);
    }

    public Object getPlayerConnection(Player player) {
        Object nms = toNMS(player);
        return playerNetServerHandler.get(nms);
    }

    public void sendPluginMessage(Player player, String channel, byte[] message) {
        sendPluginMessage(player, PluginUtils.getCallerPlugin(), channel, message);
    }

    public void sendPluginMessage(Player player, Plugin plugin, String channel, byte[] message) {
        player.sendPluginMessage(plugin, channel, message);
    }

    /**
     * Builds a name-based (version 3, MD5) UUID from the UTF-8 bytes of "OfflinePlayer:" plus the
     * name, so the same name always gives the same UUID and names differing only in case give
     * different ones.
     */
    public UUID getOfflineUUID(String playerName) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Accepts either a Bukkit Player, which is converted with toNMS, or an object that is already
     * the internal player and is read as is.
     */
    public Object getNmsInventory(Object player) {
        return inventory.get(player instanceof Player ? toNMS((Player) player) : player);
    }

    public Object getNmsEnderChest(Object player) {
        return theInventoryEnderChest.get(player instanceof Player ? toNMS((Player) player) : player);
    }

    /**
     * Null maps to null and non-Player values pass through unchanged, so callers may hand in
     * either a Bukkit or an internal player.
     */
    public Object toNMS(Object player) {
        if (player == null) return null;
        if (player instanceof Player)
            return entity.get(player);
        return player;
    }

    /**
     * getEntity is static on CraftEntity, so the target is null and the arguments are the Bukkit
     * server and the internal entity.
     */
    public Player toBukkit(Object player) {
        return getEntity.invoke(null, serverUtils.getServer(), player);
    }

    /**
     * @param player 玩家
     * @return 玩家背包内容
     */
    public Map<Integer, ItemStack> getInventoryContent(Player player) {
        return inventoryUtils.getInventoryContent(player.getInventory());
    }

    /**
     * @param p
     * @return 玩家背包空栏索引，不包括盔甲栏
     */
    @Nonnull
    public List<Integer> getInventoryEmpySlot(Player p) {
        return inventoryUtils.getInventoryEmpySlot(p.getInventory());
    }

    /**
     * Counts empty main-inventory slots, leaving out armour slots as getInventoryEmpySlot does.
     */
    public int getInventoryEmpySlotCount(Player p) {
        return getInventoryEmpySlot(p).size();
    }

    /**
     * Writes the current held-slot index back to the inventory unchanged; refreshHotbarIndex sends
     * the index as a packet instead.
     */
    public void updateHeldItemSlot(Player p) {
        p.getInventory().setHeldItemSlot(p.getInventory().getHeldItemSlot());
    }

    public void setHeldItemSlot(Player p, int i) {
        p.getInventory().setHeldItemSlot(i);
    }

    public void refreshHotbarIndex(Player player) {
        sendPacket(player, packetUtils.newPacketPlayOutHeldItemSlot(player.getInventory().getHeldItemSlot()));
    }

    /**
     * Builds a block-change packet for (x, y, z) in the player's own world and sends it only to
     * that player.
     */
    public void updateBlock(Player player, int x, int y, int z) {
        Object packet = packetUtils.newPacketPlayOutBlockChange(x, y, z, player.getWorld());
        sendPacket(player, packet);
    }

    /**
     * The connection is looked up on every call rather than cached, since each player has their
     * own connection.
     */
    public void sendPacket(Player p, Object packet) {
        Object net = playerNetServerHandler.get(toNMS(p));
        sendPacket.invoke(net, packet);
    }

    public String getServerIp(Player p) {
        Object netManager = getNetworkManager(p);
        Object channel = this.channel.get(netManager);
        String address = (String) Invoker.of(channel).invoke("localAddress").invoke("toString").get();
        return address.replaceFirst("/", "").split(":", 2)[0];
    }

    /**
     * getHostString gives the host text without a reverse lookup, and the first slash, if any, is
     * removed.
     */
    public String getPlayerIp(Player p) {
        return p.getAddress().getHostString().replaceFirst("/", "");
    }

    /**
     * Returns an online player with exactly this name directly. Otherwise it builds an internal
     * player from a new GameProfile with the offline player's UUID and name, in the first loaded
     * world with a new PlayerInteractManager, wraps it as a Bukkit Player and fills it from saved
     * data.
     */
    public Player getOnlinePlayer(OfflinePlayer p) {
        if (p == null) return null;
        Player target = serverUtils.getPlayer(p.getName());
        if (target != null) return target;
        Object nmsServer = serverUtils.getNMSServer();
        Object nmsWorld = worldUtils.toNMS(Bukkit.getWorlds().get(0));
        // The interact manager is built reflectively, with the internal world as its only
        // constructor argument.
        Object itemInWorldManager = Invoker.of(ItemStackUtils.classNMSPlayerInteractManager.getHandle()).newInstance(new ParameterCondition(WorldUtils.classNMSWorld.getHandle()), nmsWorld).get();
        Object nmsPlayer;
        try {
            Object profile = newGameProfile.newInstance(p.getUniqueId(), p.getName());
            nmsPlayer = classNMSEntityPlayer.getConstructor(ParameterCondition.of(ServerUtils.classNMSMinecraftServer.getHandle(), WorldUtils.classNMSWorldServer.getHandle(), classGameProfile.getHandle(), ItemStackUtils.classNMSPlayerInteractManager.getHandle())).newInstance(nmsServer, nmsWorld, profile, itemInWorldManager);
        } catch (Exception e) {
            // Reflective failures are rethrown through Lang.wrapThrow instead of being declared.
            throw Lang.wrapThrow(e);
        }
        target = nmsPlayer == null ? null : toBukkit(nmsPlayer);
        if (target == null) return null;
        // loadData fills the newly built player from the saved player data before it is returned.
        target.loadData();
        return target;
    }

    /**
     * A null name gives null; otherwise the name goes through Bukkit.getOfflinePlayer and then to
     * the OfflinePlayer overload.
     */
    public Player getOnlinePlayer(String name) {
        if (name != null) {
            OfflinePlayer op = Bukkit.getOfflinePlayer(name);
            if (op != null) {
                return getOnlinePlayer(op);
            }
        }
        return null;
    }

    /**
     * True only for a Player who is op; an op console or any other non-player sender gives false.
     */
    public boolean isOp(CommandSender sender) {
        return sender.isOp() && sender instanceof Player;
    }

    public boolean isCommonPlayer(CommandSender sender) {
        return sender instanceof Player && !sender.isOp();
    }

    /**
     * Any sender that is not a Player counts, so command blocks and other non-player senders
     * return true, as the console does.
     */
    public boolean isConsole(CommandSender sender) {
        return !(sender instanceof Player);
    }

    public boolean isPlayer(CommandSender sender) {return sender instanceof Player;}


    /**
     * 清空药水效果
     *
     * @param p
     */
    public void clearActivePotions(Player p) {
        // Invokes the no-argument effect-clearing method bound in init on the internal player.
        clearActivePotions.invoke(toNMS(p));
    }

    /**
     * 模拟 esc 关闭玩家窗口
     *
     * @param p
     */
    public void closeScreen(Player p) {
        // Invokes the close method that init found under either name, on the internal player.
        closeScreen.invoke(toNMS(p));
    }

    /**
     * @param player
     * @return 玩家是否存在
     */
    public boolean isPlayerExist(String player) {
        OfflinePlayer o = Bukkit.getOfflinePlayer(player);
        // getOfflinePlayer never gives null; a player exists once it has played here.
        return o != null && o.hasPlayedBefore();
    }
}
