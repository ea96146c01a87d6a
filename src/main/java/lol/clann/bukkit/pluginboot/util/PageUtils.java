/*
 * Splits a list of messages into pages for a command sender and lets players move through them
 * with the prePage and nextPage commands that the clickable footer runs. sendPage stores a new
 * PageMessage at page 0 for each sender, replacing any earlier one, and sends it. The per-sender
 * map is synchronized and weak-keyed. Entries leave it when the player quits, when the timer finds
 * them expired, or when the map itself drops an unreferenced sender. Non-player senders get the
 * whole list in one go and no footer.
 */
package lol.clann.bukkit.pluginboot.util;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import lol.clann.bukkit.pluginboot.PluginBoot;
import lol.clann.bukkit.pluginboot.command.CommandAnnotation;
import lol.clann.bukkit.pluginboot.command.ICommand;
import lol.clann.bukkit.pluginboot.command.Sender;
import lol.clann.bukkit.pluginboot.model.rawmessage.RawMessage;
import lol.clann.bukkit.pluginboot.task.Timer;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.util.collection.MapUtils;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * 分页工具
 */
@Service(priority = Integer.MAX_VALUE)
public class PageUtils extends ICommand implements Listener {


    /**
     * Holds one paged view of a list for one sender, with a zero-based page and an expiry time.
     * Its injected fields are filled by BeanContext.inject in the constructor, not by the
     * container.
     */
    public static class PageMessage<T> {
        private final String head;
        private final CommandSender sender;
        private final List<T> messages;
        private final Consumer<T> sendFn;
        private final int pageSize;

        @Inject private Validator validator;
        @Inject private TextUtils textUtils;

        private int page;
        private int totalPage;
        private long expireTime;

        public PageMessage(CommandSender sender, String head, List<T> messages, Consumer<T> sendFn, int pageSize, int page) {
            // Must run first, because the page check at the end of the constructor calls the
            // injected validator.
            BeanContext.inject(this);
            this.head = head;
            this.sender = sender;
            this.sendFn = sendFn;
            this.messages = messages;
            this.pageSize = pageSize;
            this.page = page;
            // 25 messages at size 10 give 3 pages (0..2), 20 give 2, none 1. A pageSize of 0 throws
            // ArithmeticException.
            this.totalPage = Math.max(1, (messages.size() + pageSize - 1) / pageSize);
            // Only the upper bound is checked here; sendPage always starts at page 0.
            validator.isTrue(page < this.totalPage, "页码越界");
        }

        public CommandSender getCommandSender() {
            return sender;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPage() {
            return page;
        }

        public boolean hasNext() {
            // With totalPage 3, pages 0 and 1 have a next page and page 2 does not.
            return page < totalPage - 1;
        }

        public boolean hasPre() {
            return page > 0;
        }

        public void nextPage() {
            validator.isTrue(page + 1 < totalPage, "页码越界");
            this.page++;
        }

        public void prePage() {
            validator.isTrue(this.page > 0 && this.page - 1 < totalPage, "页码越界");
            this.page--;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void sendMessage() {
            // Every send, page turns included, moves the expiry to ten minutes from now.
            this.expireTime = System.currentTimeMillis() + PageUtils.expireDuration;
            if (!StringUtils.isEmpty(head)) {
                // <page> in the header becomes the one-based number, so page 0 shows 1.
                sender.sendMessage(head.replace("<page>", "" + (page + 1)));
            }
            // On page 2 of 25 messages at size 10 this covers indices 20 to 24, because end is
            // capped at the list size.
            int start = this.page * this.pageSize;
            int end = Math.min(start + this.pageSize, this.messages.size());

            //非玩家强制全部推送
            if (!(this.sender instanceof Player)) {
                // Non-players also get no footer below, so the whole list is the only view they
                // get.
                start = 0;
                end = messages.size();
            }
            for (int i = start; i < end; i++) {
                // sendFn is null when parseSenderFn found no match; for an empty list the loop
                // body never runs.
                sendFn.accept(this.messages.get(i));
            }

            if (sender instanceof Player) {
                // Each label is red and runs this class's own command when that move is possible,
                // and grey with no command otherwise.
                RawMessage footer = RawMessage.createRawMessage().then("上一页");
                if (hasPre()) {
                    footer.color(ChatColor.RED).runCommand("/pageUtils prePage");
                } else {
                    footer.color(ChatColor.GRAY);
                }
                footer.then("§a==========================");
                footer.then("下一页");
                if (hasNext()) {
                    footer.color(ChatColor.RED).runCommand("/pageUtils nextPage");
                } else {
                    footer.color(ChatColor.GRAY);
                }
                footer.send(this.sender);
            }

        }
    }


    //默认10分钟过期
    private static final long expireDuration = 10 * 60 * 1000;
    /**
     * Page size for the sendPage overloads that take none.
     */
    private static final int defaultPageSize = 10;

    @Inject private Validator validator;
    @Inject private PluginBoot plugin;
    //玩家
    private Map<CommandSender, PageMessage> messages = Collections.synchronizedMap(new WeakHashMap<>());

    public PageUtils() {
        super("pageUtils");
    }

    /**
     * Runs asynchronously every 600000 ms after an equal first delay. Iterating a synchronizedMap
     * requires holding its monitor, which is why the removal runs under the lock.
     */
    @Timer(name = "清理过期分页", async = true, dely = "600000", interval = "600000")
    private void task() {
        long now = System.currentTimeMillis();
        synchronized (messages) {
            MapUtils.removeIf(messages, (k, v) -> now > v.getExpireTime());
        }
    }

    @CommandAnnotation(needOp = false, mustPlayer = true, des = "上一页")
    private void prePage(@Sender CommandSender sender) {
        // With no stored view, as after expiry, after a quit, or for a sender that never paged,
        // nothing is sent back.
        PageMessage page = messages.get(sender);
        if (page == null) {
            return;
        }
        page.prePage();
        page.sendMessage();
    }

    @CommandAnnotation(needOp = false, mustPlayer = true, des = "下一页")
    private void nextPage(@Sender CommandSender sender) {

        PageMessage page = messages.get(sender);
        if (page == null) {
            return;
        }
        page.nextPage();
        page.sendMessage();
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    private void quit(PlayerQuitEvent event) {
        // Drops the view at once instead of waiting for the cleanup task.
        messages.remove(event.getPlayer());
    }

    /**
     * Picks the send function from the first element only and assumes every element has that type:
     * Strings go through sendMessage and RawMessage through its own send. Returns null for an
     * empty list or any other element type.
     */
    private <T> Consumer<T> parseSenderFn(CommandSender sender,List<T> messages)
    {
        Consumer<T> sendFn = null;
        if (!messages.isEmpty()) {
            T element = messages.get(0);
            if (element instanceof String) {
                sendFn = (message) -> {
                    sender.sendMessage((String) message);
                };
            } else if (element instanceof RawMessage) {
                sendFn = (message) -> {
                    ((RawMessage) message).send(sender);
                };
            }
        }
        return sendFn;
    }

    public <T> void sendPage(CommandSender sender, List<T> messages, int pageSize) {
        sendPage(sender, messages, parseSenderFn(sender,messages), pageSize, null);
    }

    public <T> void sendPage(CommandSender sender, List<T> messages, String header) {
        sendPage(sender, messages, parseSenderFn(sender,messages), defaultPageSize, header);
    }

    public <T> void sendPage(CommandSender sender, List<T> messages) {
        sendPage(sender, messages, parseSenderFn(sender,messages), defaultPageSize, null);
    }

    public <T> void sendPage(CommandSender sender, List<T> messages, Consumer<T> sendFn) {
        sendPage(sender, messages, sendFn, defaultPageSize, null);
    }

    public <T> void sendPage(CommandSender sender, List<T> messages, Consumer<T> sendFn, int pageSize) {
        sendPage(sender, messages, sendFn, pageSize, null);
    }


    public <T> void sendPage(CommandSender sender, List<T> messages, Consumer<T> sendFn, int pageSize, @Nullable String header) {

        // Always starts at page 0 and replaces any view the sender already had.
        PageMessage page = new PageMessage<>(sender, header, messages, sendFn, pageSize, 0);
        this.messages.put(sender, page);
        page.sendMessage();
    }
}
