/*
 * Sets up a Root command tree and a Child tree attached to it without a server, by putting them
 * into the context classes and calling their @PreLoad methods by hand. Root.execute and suggest
 * are then driven with a fake sender. The tests cover argument parsing with flags and optional
 * values, permission and op checks, suggestions, and a nested tree with its help output. Command
 * results come back through the static last array and the sender's message list.
 */
package lol.clann.clannboot.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lol.clann.clannboot.annotation.load.PreLoad;
import lol.clann.clannboot.command.annotation.Command;
import lol.clann.clannboot.command.annotation.SingleCommand;
import lol.clann.clannboot.command.annotation.param.Flag;
import lol.clann.clannboot.command.annotation.param.Optional;
import lol.clann.clannboot.command.annotation.param.Sender;
import lol.clann.clannboot.command.api.ICommandSender;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.context.ClassContext;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.clazz.ClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;

public class CommandTreeTest {

    static class TestSender implements ICommandSender<StringBuilder> {
        final StringBuilder handle = new StringBuilder();
        final List<String> messages = new ArrayList<>();
        final Set<String> permissions;
        final boolean op;

        TestSender(boolean op, String... permissions) {
            this.op = op;
            this.permissions = new HashSet<>(Arrays.asList(permissions));
        }

        public void sendMessage(String msg) { messages.add(msg); }
        public boolean hasPermission(String permission) { return permissions.contains(permission); }
        public String getName() { return "tester"; }
        public StringBuilder getSender() { return handle; }
        public boolean isOp() { return op; }
    }

    /**
     * Overwritten by whichever command method ran last, so each test checks it right after its own
     * run.
     */
    static Object[] last;

    public static class Root extends CommandTree {
        public Root() { super("root", "", new ArrayList<>()); }

        /**
         * With args "<n> [m]", n is required and m is optional; the --all flag is taken out of the
         * arguments before the positional values are matched.
         */
        @Command(alias = "g", args = "<n> [m]", des = "give", needOp = false)
        public void give(@Sender StringBuilder raw, int n, @Flag("all") boolean all, @Optional Integer m) { last = new Object[]{raw, n, all, m}; }

        /**
         * Either one of the two permissions is enough (permissionCheck), and being op without them
         * is not.
         */
        @Command(des = "secret", permission = {"a.b", "a.c"}, needOp = false)
        public void secret() { last = new Object[]{"secret"}; }

        /**
         * needOp keeps its default, which permissionCheck shows requires op.
         */
        @Command(des = "op")
        public void opOnly() { last = new Object[]{"op"}; }
    }

    public static class Child extends CommandTree {
        /**
         * Root.class as the parent makes Child's commands reachable as "child <command>" under
         * Root.
         */
        public Child() { super("child", Root.class, "", new ArrayList<>(), null); }

        @Command(des = "x", needOp = false)
        public boolean x(@Sender TestSender sender) { last = new Object[]{sender}; return true; }

        @SingleCommand
        @Command(des = "c", needOp = false)
        public void main(@Sender TestSender sender) { last = new Object[]{"main"}; }
    }

    static Root root;

    @BeforeClass
    public static void load() {
        // as Module.start does: classes known to the module, beans registered, then @PreLoad
        Module module = new Module("test", "test");
        ClassContext.put("test", Root.class, module);
        ClassContext.put("test", Child.class, module);
        root = new Root();
        Child child = new Child();
        for (CommandTree tree : new CommandTree[]{root, child}) {
            BeanContext.registerBean("test", tree);
        }
        for (CommandTree tree : new CommandTree[]{root, child}) {
            // Each tree's @PreLoad methods are looked up through ClassUtils.wrap and invoked on
            // that instance, after both beans are registered.
            ClassUtils.wrap(tree.getClass()).getAnnotionMethod(PreLoad.class).values().forEach(m -> m.invoke(tree));
        }
    }

    /**
     * Returns null when the command ran, otherwise the message of the RuntimeException that
     * execute threw.
     */
    static String run(TestSender sender, String... args) {
        try {
            root.execute(sender, args);
            return null;
        } catch (RuntimeException e) {
            return e.getMessage();
        }
    }

    @Test
    public void parserRules() {
        TestSender sender = new TestSender(false);
        // --all sets the flag, 5 fills n, m has no value and stays null, and the raw sender is the
        // fake's StringBuilder.
        assertEquals(null, run(sender, "give", "5", "--all"));
        assertArrayEquals(new Object[]{sender.handle, 5, true, null}, last);
        // The alias "G" matches "g" despite its case. The unknown --x flag is not taken as an
        // argument, so n=1, m=2 and all stays false.
        assertEquals(null, run(sender, "G", "--x", "1", "2"));
        assertArrayEquals(new Object[]{sender.handle, 1, false, 2}, last);
        // Once --all is removed no value is left for n, so execute throws, and the sender also
        // gets the message with a failure prefix.
        assertEquals("参数不足", run(sender, "give", "--all"));
        assertEquals("指令执行失败:参数不足", sender.messages.get(0));
    }

    @Test
    public void permissionCheck() {
        // Op alone fails for a command with permissions, and the message lists the permissions
        // required.
        assertEquals("§4权限不足:§2a.b,a.c", run(new TestSender(true), "secret"));
        assertEquals(null, run(new TestSender(false, "a.c"), "secret"));
        // For an op-only command the refusal carries no permission list.
        assertEquals("§4权限不足", run(new TestSender(false, "a.b"), "opOnly"));
        assertEquals(null, run(new TestSender(true), "opOnly"));
        // Suggestions include only commands the sender may run: with a.b, "secret" matches the
        // prefix "s", and with no permissions nothing does.
        assertEquals(Arrays.asList("secret"), root.suggest(new TestSender(false, "a.b"), new String[]{"s"}, 0));
        assertEquals(Arrays.asList(), root.suggest(new TestSender(false), new String[]{"s"}, 0));
    }

    @Test
    public void childTree() {
        TestSender sender = new TestSender(true);
        assertEquals(null, run(sender, "child", "x"));
        assertArrayEquals(new Object[]{sender}, last);
        assertEquals(null, run(sender, "child"));
        assertArrayEquals(new Object[]{"main"}, last);
        // A child tree's name is suggested like a command.
        assertEquals(Arrays.asList("child"), root.suggest(sender, new String[]{"c"}, 0));
        assertEquals(Arrays.asList("give"), root.suggest(sender, new String[]{"g"}, 0));
        // With no arguments execute sends the help: one line per command with its args and
        // description, with Child's commands prefixed by "child".
        run(sender);
        assertEquals(Arrays.asList(" give <n> [m]  --  give", " secret   --  secret", " opOnly   --  op",
                " child x   --  x"), sender.messages);
    }
}
