/*
 * Builds and runs a tree of text commands, each node a bean loaded by its @PreLoad hook. Loading
 * resolves the node's name, description and aliases through its module, registers the node with
 * its parent bean, and turns its @Command methods into executors. The one flagged single runs when
 * no tokens remain, and the rest go into directMap. execute hands the arguments to dispatch, which
 * consumes one token per level: it runs a direct executor with the remaining tokens, descends into
 * a child, or prints help. Names and aliases share one case-insensitive namespace per node, and
 * suggest walks the same maps to offer completions.
 */
package lol.clann.clannboot.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lol.clann.clannboot.annotation.load.PreLoad;
import lol.clann.clannboot.command.annotation.Command;
import lol.clann.clannboot.command.annotation.param.Sender;
import lol.clann.clannboot.command.api.CommandExecutor;
import lol.clann.clannboot.command.api.ICommandSender;
import lol.clann.clannboot.command.exception.CommandException;
import lol.clann.clannboot.command.parser.CommandParamParsers;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.context.ClassContext;
import lol.clann.clannboot.exception.NestedException;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.module.exception.DuplicateKeyException;
import lol.clann.clannboot.util.BaseUtils;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapMethod;
import lol.clann.clannboot.util.collection.IterableUtils;

public abstract class CommandTree {

    /**
     * Lower-cased names and aliases of both executors and children, so one word cannot key an
     * executor and a subtree at once.
     */
    private final Set<String> availableNames = new HashSet<>();

    /**
     * A child sits under its lower-cased name and under each alias, so one subtree can fill
     * several entries.
     */
    protected Map<String, CommandTree> childMap = new LinkedHashMap<>();
    protected Map<String, CommandExecutorImpl> directMap = new LinkedHashMap<>();

    private CommandExecutorImpl singleCommand;

    /**
     * The runtime subclass, used only in duplicate-name error messages.
     */
    private final Class<? extends CommandTree> commandClass = this.getClass();

    /**
     * Null for a root tree; otherwise $load$ fetches this class as a bean and attaches to it.
     */
    private final Class<? extends CommandTree> parentClass;

    /**
     * Null means getPrefix derives it from the parent on first use; the three-argument constructor
     * sets "" instead.
     */
    protected String prefix;
    protected final Module $module;
    protected CommandTree parent;
    protected String name;
    protected List<String> alias;
    private String desc;

    public CommandTree(String name, String desc, List<String> alias) {
        this(name, null, desc, alias, "");
    }

    /**
     * alias must be non-null, because parse calls toArray on it and addChild iterates it.
     */
    public CommandTree(String name, Class<? extends CommandTree> parentClass, String desc, List<String> alias, String prefix) {
        this.alias = alias;
        this.name = name;
        this.desc = desc;
        this.prefix = prefix;

        this.parentClass = parentClass;
        // Looked up at construction, so parse can use the module id as soon as $load$ starts.
        this.$module = ClassContext.getModule(this.getClass());
    }

    @PreLoad
    private void $load$() {
        // Must run before parent.addChild, since the parent keys this tree by the resolved name
        // and aliases.
        parse();
        // A tree with a parent class registers itself with that parent, then loads its own methods.
        if (parentClass != null) {
            parent = BeanContext.getBean(parentClass);
            parent.addChild(this);
        }
        // Only instance methods with a body are considered, and those without @Command are
        // skipped.
        ClassUtils.getAllMethods(getClass(), wm -> !wm.isStatic() && !wm.isAbstrct())
                .forEach(wm -> {
                    Command sub = wm.getAnnotation(Command.class);
                    if (sub == null) {
                        return;
                    }
                    // getPrefix here is computed and cached for good, so parent has to be assigned
                    // above first or a null prefix would freeze as "".
                    CommandExecutorImpl subExecutor = new CommandExecutorImpl(this, getModule().getId(), getPrefix(), wm.getHandle());
                    subExecutor.parse();
                    if (subExecutor.isSingle()) {
                        // A class may have at most one single executor; a second one fails the
                        // whole load.
                        if (singleCommand != null) {
                            throw new DuplicateKeyException("singleCommand重复,class=" + commandClass.getName());
                        }
                        singleCommand = subExecutor;
                    } else {
                        addExecutor(subExecutor);
                    }
                });
        if (singleCommand == null) {
            // Falls back to the singleCommand method declared below, which prints help.
            WrapMethod method = ClassUtils.wrap(getClass())
                    .getMethod("singleCommand");
            CommandExecutorImpl executor = new CommandExecutorImpl(this, getModule().getId(), method.getHandle());
            executor.parse();
            singleCommand = executor;
        }

    }


    /**
     * The name is registered first, then each alias; a collision throws, and keys stored before it
     * stay in childMap.
     */
    protected void addChild(CommandTree child) {
        checkDuplicateCommand(child.getName());
        childMap.put(child.getName().toLowerCase(), child);
        for (String alias : child.getAlias()) {
            checkDuplicateCommand(alias);
            childMap.put(alias.toLowerCase(), child);
        }
    }

    protected void addExecutor(CommandExecutorImpl executor) {
        checkDuplicateCommand(executor.getName());
        directMap.put(executor.getName().toLowerCase(), executor);
        for (String alias : executor.getAlias()) {
            checkDuplicateCommand(alias);
            directMap.put(alias.toLowerCase(), executor);
        }

    }

    /**
     * Checked on lower case, so "Give" and "give" collide; Set.add returns false when the word is
     * already present.
     */
    private void checkDuplicateCommand(String name) {
        if (!availableNames.add(name.toLowerCase())) {
            throw new DuplicateKeyException("指令重复,class=" + commandClass.getName() + ",command=" + name);
        }
    }

    public List<String> getAlias() {
        return alias;
    }

    /**
     * index is the token this node consumes: with args ["a","b","5"], root finds child "a", which
     * at index 1 runs executor "b" with ["5"].
     */
    public <T extends ICommandSender> boolean dispatch(T sender, String[] args, int index) {
        if (index >= args.length) {
            // With notice set, a failed check throws CommandException, so the boolean result is
            // never needed here.
            hasPermission(getSingleCommand(), sender, true);
            return getSingleCommand().execute(CommandParamParsers.parse(sender, getSingleCommand().getParams(), new String[0]));
        }
        // keys in directMap and childMap are stored lower case
        String name = args[index].toLowerCase();
        CommandExecutor direct = directMap.get(name);
        if (direct != null) {
            hasPermission(direct, sender, true);
            // When the executor's token is last it gets no arguments; otherwise it gets the tail,
            // e.g. index 0 of ["give","5"] yields ["5"].
            Object[] param = CommandParamParsers.parse(sender, direct.getParams(), index == args.length - 1 ? new String[0] : Arrays.copyOfRange(args, index + 1, args.length));
            return direct.execute(param);
        } else {
            CommandTree child = childMap.get(name);
            if (child == null) {
                // The default onUnfind prints help and returns false; subclasses may override it.
                return onUnfind(sender, args, index);
            }
            return child.dispatch(sender, args, index + 1);
        }
    }

    /**
     * Lists this tree's executors, then recurses into every subtree, each once whatever its aliases.
     */
    protected <T extends ICommandSender> void help(T sender) {
        // Copying into a LinkedHashSet drops the repeats that aliases create while keeping
        // insertion order.
        for (CommandExecutor commandExecutor : new LinkedHashSet<>(directMap.values())) {
            help(sender, commandExecutor);
        }
        for (CommandTree commandTree : new LinkedHashSet<>(childMap.values())) {
            commandTree.help(sender);
        }
    }

    public <T extends ICommandSender> boolean singleCommand(@Sender T sender) {
        help(sender);
        return false;
    }

    protected <T extends ICommandSender> boolean onUnfind(T sender, String[] args, int index) {
        help(sender);
        return false;
    }

    protected <T extends ICommandSender> void help(T sender, CommandExecutor executor) {
        // E.g. prefix "a", name "b", args "<n>", desc "d" give "a b <n>  --  d"; with a root's ""
        // prefix the line starts with a space.
        sender.sendMessage(getPrefix() + " " + executor.getName() + " " + executor.getArgs() + "  --  " + executor.getDesc());
    }

    /**
     * Cached after the first call: with parent prefix "a" and name "b" it becomes "a b".
     */
    public String getPrefix() {
        if (prefix == null) {
            if (parent == null) {
                prefix = "";
            } else {
                prefix = parent.getPrefix() + " " + getName();
            }
        }
        return prefix;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Each field is replaced by BaseUtils.resolve output for this module's id; name and desc keep
     * only the first element.
     */
    private void parse() {
        name = BaseUtils.resolve(getModule().getId(), name)[0];
        desc = BaseUtils.resolve(getModule().getId(), desc)[0];
        alias = IterableUtils.toList(BaseUtils.resolve(getModule().getId(), alias.toArray(new String[alias.size()])));
    }

    /**
     * Entry point from index 0; any failure is reported to the sender and still rethrown, wrapped
     * by NestedException.wrap, to the caller.
     */
    public <T extends ICommandSender> boolean execute(T sender, String[] args) {
        try {
            return dispatch(sender, args, 0);
        } catch (Throwable e) {
            NestedException exception = NestedException.wrap(e);
            sender.sendMessage("指令执行失败:" + exception.getMessage());
            throw exception;
        }
    }

    /**
     * Checks run in order: identities, then op, then permissions. With notice set, each failure
     * throws a CommandException carrying its message; otherwise it returns false.
     */
    protected <T extends ICommandSender> boolean hasPermission(CommandExecutor sub, T sender, boolean notice) {
        if (!sub.matchIdentities(sender)) {
            if (notice) {
                throw new CommandException(sub.getIdentityRejectMsg());
            } else {
                return false;
            }
        }
        if (sub.isNeedOp() && !sender.isOp()) {
            if (notice) {
                throw new CommandException("§4权限不足");
            } else {
                return false;
            }
        }

        // A non-null result lists the declared permissions, none of which the sender holds.
        String rejectPermission = sub.matchPermission(sender);
        if (rejectPermission != null) {
            if (notice) {
                throw new CommandException("§4权限不足:§2" + rejectPermission);
            } else {
                return false;
            }
        }

        return true;
    }

    public CommandExecutor getSingleCommand() {
        return singleCommand;
    }

    /**
     * Completes only the last token: earlier tokens must name children, so ["a","g"] descends into
     * "a" and offers names starting with "g".
     */
    public <T extends ICommandSender> List<String> suggest(T sender, String[] args, int index) {
        // A null array or an index past the end yields an empty list.
        if (args == null || index >= args.length) {
            return new ArrayList<>();
        }
        String currentArg = args[index].toLowerCase();
        if (index == args.length - 1) {
            // Children contribute their single command; distinct removes alias repeats, and only
            // matchPermission filters, not identities or op.
            return Stream.concat(childMap.values().stream().map(CommandTree::getSingleCommand), directMap.values().stream()).distinct()
                    .filter(command -> command.matchPermission(sender) == null)
                    .filter(command -> command.getLowerCaseName().startsWith(currentArg))
                    .map(command -> command.getName())
                    .collect(Collectors.toList());
        }
        // An intermediate token naming a direct executor gives no suggestions, because only
        // children descend.
        CommandTree child = childMap.get(currentArg);
        if (child == null) {
            return new ArrayList<>();
        }
        return child.suggest(sender, args, index + 1);
    }

    protected Class<? extends CommandTree> getParentClass() {
        return parentClass;
    }

    protected Module getModule() {
        return $module;
    }
}
