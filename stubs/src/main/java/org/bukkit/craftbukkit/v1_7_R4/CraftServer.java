// Stand-in for CraftBukkit's CraftServer: the whole console server, with simulated players.
package org.bukkit.craftbukkit.v1_7_R4;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.Logger;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.v1_7_R4.EntityPlayer;
import net.minecraft.server.v1_7_R4.InventorySubcontainer;
import net.minecraft.server.v1_7_R4.MinecraftServer;
import net.minecraft.server.v1_7_R4.NetworkManager;
import net.minecraft.server.v1_7_R4.PlayerConnection;
import net.minecraft.server.v1_7_R4.PlayerInteractManager;
import net.minecraft.server.v1_7_R4.WorldNBTStorage;
import net.minecraft.server.v1_7_R4.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_7_R4.inventory.CraftInventory;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: loads the jars in {@code <server dir>/plugins}, enables them (a plugin after those in its
 * {@code depend}), then runs console lines and scheduled tasks on its main thread ("Server thread"), which
 * ticks 20 times a second, until {@code stop} or {@link Bukkit#shutdown()}; then it disables the plugins,
 * the last enabled first. Everything it prints goes to one stream: console messages as they are, a player's
 * messages as {@code [Name] text}, log records (the plugins' java.util.logging loggers and so slf4j-jdk14)
 * as {@code [LEVEL] [logger name] text} plus the stack trace.
 * <p>
 * Console lines are commands of the command map ({@code name args}, {@code prefix:name args}, a leading
 * {@code /} is dropped; names ignore case; built in: {@code stop}, {@code version [plugin]}, {@code plugins}),
 * or, starting with {@code @}, what a client does:
 * <pre>
 * &#64;join NAME [op]          NAME joins (as op: every permission; else none)
 * &#64;cmd NAME LINE           NAME runs the command line LINE
 * &#64;give NAME MATERIAL [N]  puts N (1) MATERIAL into the first empty slot of NAME's inventory
 * &#64;click NAME RAWSLOT [CLICKTYPE]  NAME clicks a raw slot of the inventory it has open (default LEFT;
 *                            raw slots count the open inventory first, then NAME's 36 slots, hotbar last).
 *                            Unless cancelled, the clicked item and the cursor swap. CREATIVE fires an
 *                            InventoryCreativeEvent.
 * &#64;drag NAME RAWSLOT...    NAME spreads its cursor evenly over the empty ones of these slots
 * &#64;view NAME               prints the inventory NAME has open and its cursor
 * &#64;close NAME              NAME closes its inventory
 * &#64;quit NAME               NAME leaves (its inventory is closed first, then PlayerQuitEvent)
 * </pre>
 * Test API (tests start the server in the test JVM; one server per JVM):
 * <ul>
 * <li>{@code static CraftServer Main.start(File serverDir, PrintStream out)}: starts it, returns once the plugins are enabled</li>
 * <li>{@code String console(String line)}: runs a console line on the main thread, waits for it, returns what was printed meanwhile</li>
 * <li>{@code String output()}: all printed since the start</li>
 * <li>{@code void waitTicks(int ticks)}: waits until the main thread has ticked that many times</li>
 * <li>{@code void stop()}: stops the server (plugins disabled), waits for it; no System.exit</li>
 * </ul>
 */
public final class CraftServer implements Server {
    private static final Logger log = Logger.getLogger("Minecraft");
    private static final String USAGE = "Player lines: @join NAME [op], @cmd NAME LINE, @give NAME MATERIAL [N], "
            + "@click NAME RAWSLOT [CLICKTYPE], @drag NAME RAWSLOT..., @view NAME, @close NAME, @quit NAME";
    private final File serverDir;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream out;
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final MinecraftServer minecraftServer = new MinecraftServer();
    private final CraftWorld world;
    private final List<CraftPlayer> players = new CopyOnWriteArrayList<>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    /** names that have joined since the start (no player data is kept on disk) */
    private final Set<String> played = ConcurrentHashMap.newKeySet();
    private final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final CountDownLatch stopped = new CountDownLatch(1);
    private final Thread mainThread = new Thread(this::run, "Server thread");
    private volatile boolean running = true;
    private volatile long tick;
    private int connections;
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            print(message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean isOp() {
            return true;
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public CraftServer(File serverDir, PrintStream out) {
        this.serverDir = serverDir;
        this.out = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                synchronized (printed) {
                    printed.write(b, off, len);
                }
            }

            @Override
            public void flush() {
                out.flush();
            }
        }, true, StandardCharsets.UTF_8);
        setUpLogging();
        world = new CraftWorld(this, new WorldServer(minecraftServer, new WorldNBTStorage(serverDir, "world"), "world"));
        NetworkManager.output = this::print;
        EntityPlayer.closeHandler = handle -> {
            CraftPlayer player = getPlayer(handle);
            if (player != null) player.handleClose();
        };
        Bukkit.setServer(this);
        registerCommands();
        mainThread.start();
    }

    private void setUpLogging() {
        LogManager.getLogManager().reset();
        Logger root = Logger.getLogger("");
        root.setLevel(Level.INFO);
        Formatter plain = new SimpleFormatter();
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                StringWriter text = new StringWriter();
                text.append('[').append(record.getLevel().getName()).append("] [").append(record.getLoggerName()).append("] ")
                        .append(plain.formatMessage(record));
                if (record.getThrown() != null) {
                    text.append(System.lineSeparator());
                    record.getThrown().printStackTrace(new PrintWriter(text));
                }
                print(text.toString().trim());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private void registerCommands() {
        commandMap.register("bukkit", command("stop", "bukkit.command.stop", (sender, args) -> {
            sender.sendMessage("Stopping the server..");
            shutdown();
        }));
        commandMap.register("bukkit", command("version", null, (sender, args) -> {
            Plugin plugin = args.length > 0 ? pluginManager.getPlugin(args[0]) : null;
            if (args.length == 0) sender.sendMessage("This server is running the CraftBukkit stand-in (MC: 1.7.10) (Implementing API version " + getBukkitVersion() + ")");
            else sender.sendMessage(plugin == null ? "This server is not running any plugin by that name." : plugin.getDescription().getFullName());
        }));
        commandMap.register("bukkit", command("plugins", null, (sender, args) -> {
            List<String> names = new ArrayList<>();
            for (Plugin p : pluginManager.getPlugins()) names.add(p.getName());
            sender.sendMessage("Plugins (" + names.size() + "): " + String.join(", ", names));
        }));
    }

    private static Command command(String name, String permission, java.util.function.BiConsumer<CommandSender, String[]> body) {
        Command command = new Command(name) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (!testPermission(sender)) return true;
                body.accept(sender, args);
                return true;
            }
        };
        command.setPermission(permission);
        return command;
    }

    private void run() {
        try {
            File plugins = new File(serverDir, "plugins");
            plugins.mkdirs();
            pluginManager.loadPlugins(plugins);
            for (Plugin plugin : pluginManager.getPlugins()) {
                if (running) pluginManager.enablePlugin(plugin);
            }
            if (running) log.info("Done: the stand-in server is ready");
        } catch (Throwable e) {
            log.log(Level.SEVERE, "Encountered an unexpected exception", e);
            running = false;
        }
        started.countDown();
        long nextTick = System.nanoTime();
        while (running) {
            try {
                Runnable job = jobs.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
                if (job != null) job.run();
                else if (System.nanoTime() - nextTick >= 0) {
                    scheduler.mainThreadHeartbeat(++tick);
                    nextTick += TimeUnit.MILLISECONDS.toNanos(50);
                }
            } catch (Throwable e) {
                log.log(Level.SEVERE, "Exception on the main thread", e);
            }
        }
        log.info("Stopping server");
        pluginManager.disablePlugins();
        stopped.countDown();
    }

    // ---- test API (see the class comment) ----

    public String console(String line) {
        int from;
        synchronized (printed) {
            from = printed.size();
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        runOnMainThread(() -> {
            try {
                handleConsoleLine(line);
            } finally {
                done.complete(null);
            }
        });
        while (stopped.getCount() > 0) {
            try {
                done.get(50, TimeUnit.MILLISECONDS);
                break;
            } catch (TimeoutException e) {
                // the job has not run yet
            } catch (Exception e) {
                break;
            }
        }
        synchronized (printed) {
            byte[] all = printed.toByteArray();
            return new String(all, Math.min(from, all.length), Math.max(0, all.length - from), StandardCharsets.UTF_8);
        }
    }

    public String output() {
        synchronized (printed) {
            return new String(printed.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public void waitTicks(int ticks) throws InterruptedException {
        long target = tick + ticks;
        while (tick < target && running) Thread.sleep(5);
    }

    public void stop() throws InterruptedException {
        shutdown();
        if (Thread.currentThread() != mainThread) awaitStopped();
    }

    // ---- used by Main ----

    public boolean isRunning() {
        return running;
    }

    public void awaitStarted() throws InterruptedException {
        started.await();
    }

    public void awaitStopped() throws InterruptedException {
        stopped.await();
    }

    // ---- the server ----

    private void runOnMainThread(Runnable job) {
        if (Thread.currentThread() == mainThread) job.run();
        else jobs.add(job);
    }

    /** Prints a line to the server's output. */
    public void print(String line) {
        out.println(line);
    }

    private void handleConsoleLine(String line) {
        line = line.trim();
        if (line.isEmpty()) return;
        if (!line.startsWith("@")) {
            runCommand(console, line);
            return;
        }
        String[] w = line.substring(1).split(" +");
        if (w[0].equals("join") && w.length >= 2) {
            if (w.length > 2 && w[2].equals("op")) ops.add(w[1].toLowerCase());
            if (getPlayerExact(w[1]) == null) join(w[1]);
            played.add(w[1].toLowerCase());
            log.info(w[1] + " joined the game");
            return;
        }
        CraftPlayer player = w.length >= 2 ? getPlayerExact(w[1]) : null;
        if (player == null) {
            print(w.length < 2 ? USAGE : "No player named " + w[1] + " is online");
            return;
        }
        try {
            playerAction(player, w, line);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print(e + ". " + USAGE);
        }
    }

    private void playerAction(CraftPlayer player, String[] w, String line) {
        switch (w[0]) {
            case "cmd":
                runCommand(player, line.substring(1).split(" +", 3)[2]);
                break;
            case "give":
                player.getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), w.length > 3 ? Integer.parseInt(w[3]) : 1));
                break;
            case "click":
                player.click(Integer.parseInt(w[2]), w.length > 3 ? ClickType.valueOf(w[3].toUpperCase()) : ClickType.LEFT);
                break;
            case "drag":
                player.drag(Arrays.stream(w, 2, w.length).mapToInt(Integer::parseInt).toArray());
                break;
            case "view":
                log.info(player.describeView());
                break;
            case "close":
                player.closeInventory();
                break;
            case "quit":
                player.quit();
                world.getHandle().removeEntity(player.getHandle());
                players.remove(player);
                log.info(player.getName() + " left the game");
                break;
            default:
                print("Unknown player action @" + w[0]);
        }
    }

    private void join(String name) {
        EntityPlayer handle = new EntityPlayer(minecraftServer, world.getHandle(), new GameProfile(CraftOfflinePlayer.offlineUUID(name), name),
                new PlayerInteractManager(world.getHandle()));
        new PlayerConnection(minecraftServer, new NetworkManager(new InetSocketAddress("127.0.0.1", 50000 + ++connections)), handle);
        world.getHandle().addEntity(handle);
        players.add(new CraftPlayer(this, handle));
    }

    /** Runs a command line as the console or a player would type it; failures are told to the sender and logged. */
    private void runCommand(CommandSender sender, String line) {
        try {
            dispatchCommand(sender, line.startsWith("/") ? line.substring(1) : line);
        } catch (CommandException e) {
            sender.sendMessage("\u00A7cAn internal error occurred while attempting to perform this command");
            log.log(Level.SEVERE, "Command '" + line + "' of " + sender.getName() + " failed", e);
        }
    }

    public boolean hasPlayedBefore(String name) {
        return played.contains(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public MinecraftServer getServer() {
        return minecraftServer;
    }

    public SimpleCommandMap getCommandMap() {
        return commandMap;
    }

    @Override
    public String getBukkitVersion() {
        return "1.7.10-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<Player> getOnlinePlayers() {
        return Collections.unmodifiableList(new ArrayList<>(players));
    }

    private CraftPlayer getPlayerExact(String name) {
        for (CraftPlayer p : players) if (p.getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    /** The online player with this handle, or null. */
    public CraftPlayer getPlayer(EntityPlayer handle) {
        for (CraftPlayer p : players) if (p.getHandle() == handle) return p;
        return null;
    }

    /** The Bukkit world of a Minecraft one. */
    public CraftWorld getWorld(net.minecraft.server.v1_7_R4.World handle) {
        return world.getHandle() == handle ? world : null;
    }

    @Override
    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        for (CraftPlayer p : players) {
            if (found == null && p.getName().toLowerCase().startsWith(name.toLowerCase())) found = p;
            else if (found != null && p.getName().toLowerCase().startsWith(name.toLowerCase()) && p.getName().length() < found.getName().length()) found = p;
        }
        return found;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayerExact(name);
        return player != null ? player : new CraftOfflinePlayer(name);
    }

    @Override
    public List<World> getWorlds() {
        return Collections.singletonList(world);
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public int broadcastMessage(String message) {
        players.forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size() + 1;
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        if (commandMap.dispatch(sender, commandLine)) return true;
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        if (size % 9 != 0) throw new IllegalArgumentException("Chests must have a size that is a multiple of 9!");
        return new CraftInventory(new InventorySubcontainer(title, size));
    }

    @Override
    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        players.forEach(p -> p.sendPluginMessage(source, channel, message));
    }

    /** Asks the main thread to stop; it then disables the plugins. Returns at once. */
    @Override
    public void shutdown() {
        running = false;
        jobs.add(() -> { });
    }
}
