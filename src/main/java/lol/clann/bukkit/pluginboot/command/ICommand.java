/*
 * Base for a top-level command whose sub-commands are its own methods marked with
 * @CommandAnnotation. After loading, those methods become SubCommand entries, their help lines are
 * logged and the command is registered in the server's command map; unloading removes it. When
 * run, the first argument picks an entry and the sender is checked against its rules. The
 * remaining arguments are then converted by ParamParsers and the method is invoked reflectively,
 * with results or errors reported to the sender.
 */
package lol.clann.bukkit.pluginboot.command;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lol.clann.bukkit.pluginboot.model.rawmessage.RawMessage;
import lol.clann.bukkit.pluginboot.util.PageUtils;
import lol.clann.bukkit.pluginboot.util.PlayerUtils;
import lol.clann.bukkit.pluginboot.util.ServerUtils;
import lol.clann.bukkit.pluginboot.util.TextUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.annotation.load.Unload;
import lol.clann.clannboot.context.ClassContext;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.BaseUtils;
import lol.clann.clannboot.util.Joiner;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.com.google.common.collect.ImmutableList;

import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.slf4j.Logger;

@SuppressWarnings({"unchecked", "UnusedReturnValue"})
public abstract class ICommand extends Command {

    @Inject
    private Logger $logger;
    @Inject
    private PlayerUtils $playerUtils;
    @Inject
    private TextUtils $textUtils;
    @Inject
    private PageUtils $pageUtils;
    @Inject
    private ServerUtils $serverUtils;

    // Keyed by lower-cased method name. Insertion order is kept, so help lists sub-commands in the
    // order they were found.
    private Map<String, SubCommand> subCommands = new LinkedHashMap<>();
    // Resolved when the instance is built. Its id prefixes description lookups and is the fallback
    // prefix when registering.
    private Module module = ClassContext.getModule(this.getClass());

    protected ICommand(String cmd) {
        this(cmd, null, null, null);
    }

    // A blank description or usage, and null or empty aliases, leave the Command defaults
    // unchanged.
    protected ICommand(String cmd, String description, String usageMessage, List<String> aliases) {
        super(cmd);
        if (StringUtils.isNotBlank(description)) {
            setDescription(description);
        }
        if (StringUtils.isNotBlank(usageMessage)) {
            setUsage(usageMessage);
        }
        if (aliases != null && !aliases.isEmpty()) {
            setAliases(aliases);
        }
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        Validate.notNull(sender, "Sender cannot be null");
        Validate.notNull(args, "Arguments cannot be null");
        Validate.notNull(alias, "Alias cannot be null");
        if (args.length == 0) {
            return ImmutableList.of();
        }
        // Only the first argument is completed, from sub-command names the sender may use. The
        // prefix match is case-sensitive against the lower-cased keys, so "gi" matches give but
        // "Gi" matches nothing.
        if (args.length == 1) {
            String command = args[0];
            return subCommands.entrySet().stream().filter(en -> hasPermission(en.getValue(), sender, false))
                    .map(en -> en.getKey()).filter(key -> key.startsWith(command))
                    .collect(Collectors.toList());
        }
        return super.tabComplete(sender, alias, args);
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        // testPermission checks the command-level permission, if one was set, and tells the sender
        // when it fails.
        if (!testPermission(sender)) return false;
        if (args.length == 0) {
            singleCommand(sender);
            return true;
        }
        // A literal help, in any case, always shows the full listing, ahead of any sub-command of
        // that name.
        if (args[0].equalsIgnoreCase("help")) {
            help(sender);
            return true;
        }
        String subCommand = args[0];
        // Everything after the sub-command name becomes the parameters; for /eco give bob 5,
        // params is [bob, 5].
        String[] params = new String[args.length - 1];
        System.arraycopy(args, 1, params, 0, params.length);
        SubCommand sub = subCommands.get(subCommand.toLowerCase());
        if (sub != null) {
            try {
                // With notice set, a failed check throws CommandException, whose message is sent
                // to the sender here.
                if(!hasPermission(sub, sender, true)) return false;
            } catch (CommandException e) {
                sender.sendMessage(e.getMessage());
                return false;
            }
            Object[] parseResult = null;
            try {
                for (int i = 0; i < params.length; i++) {
                    // Ampersand codes are turned into section-sign colour codes before parsing, so
                    // &a becomes §a.
                    params[i] = params[i].replace("&", "§");
                }
                parseResult = ParamParsers.parse(sender, sub.method, params);
            } catch (ParameterParseException e) {
                // A conversion failure reports its message, then shows the usage line of this
                // sub-command.
                sender.sendMessage(e.getMessage());
                help(sender, sub);
                return false;
            }
            handle(sender, sub, args, parseResult);
            return true;
        } else {
            try {
                // Names with no matching method go to otherSubCommands, which shows help unless
                // overridden. Anything it throws is reported like a sub-command failure.
                otherSubCommands(sender, args);
            } catch (Throwable e) {
                parseException(sender, args, e);
            }
            return true;
        }
    }

    // Runs when no arguments are given; the default shows help.
    public boolean singleCommand(CommandSender sender) {
        help(sender);
        return true;
    }

    @PostLoad
    public final void $load() {
        // Only non-static, non-abstract methods carrying @CommandAnnotation become sub-commands,
        // and a later method with the same lower-cased name replaces an earlier one. SubCommand
        // throws if a parameter type has no parser, which fails the load.
        ClassUtils.getAllMethods(this.getClass(), wm -> !wm.isStatic() && !wm.isAbstrct()).forEach((wm) -> {
            CommandAnnotation annotation = wm.getAnnotation(CommandAnnotation.class);
            if (annotation == null) return;
            SubCommand newSubCommand = new SubCommand(annotation,wm.getHandle());
            // The description is resolved against the module id, and the first element of the
            // result is kept.
            newSubCommand.setDesc(BaseUtils.resolve(module.getId(), annotation.des())[0]);
            subCommands.put(wm.getName().toLowerCase(), newSubCommand);
        });
        $logger.info("注册指令:" + this.getName());
        for (SubCommand subCommand : subCommands.values()) {
            help(Bukkit.getConsoleSender(), subCommand);
        }
        // Registration comes after every entry is built, so the command is only reachable with its
        // table filled.
        $serverUtils.getCommandMap().register(this.module.getId(),this);
    }

    @Unload
    public void $unload(){
        unregister($serverUtils.getCommandMap());
    }

    public final void help(CommandSender sender, SubCommand sub) {
        getHelpMessage(sub).send(sender);
    }

    private RawMessage getHelpMessage(SubCommand sub) {
        // Builds one clickable help line; clicking it runs the command with the sub-command name.
        // For command eco, method give and args <player>, the text is §6/eco §bgive§3 <player>.
        // trim drops the trailing space when args is empty.
        return RawMessage.createRawMessage(("§6/" + this.getName() + " §b" + sub.method.getName() + "§3 " + sub.annotation.args()).trim())
                .runCommand("/" + this.getName() + " " + sub.method.getName())
                .then("    §6-§a " + sub.getDesc());
    }

    public final void help(CommandSender sender) {
        // Lists only the sub-commands the sender may use, checked without notice, and sends them
        // paged under a header.
        List<RawMessage> helps = subCommands.values().stream().filter(sub -> hasPermission(sub, sender, false))
                .map(sub -> getHelpMessage(sub)).collect(Collectors.toList());
        $pageUtils.sendPage(sender, helps, "§6===============§b帮助§6===============");
    }

    public void otherSubCommands(CommandSender sender, String[] args) {
        help(sender);
    }

    // Checks run in the order player-only, op, then permission node. With notice, the first
    // failure throws CommandException carrying a message for the sender; without it, the method
    // returns false.
    private boolean hasPermission(SubCommand sub, CommandSender sender, boolean notice) {
        if (sub.annotation.mustPlayer() && !$playerUtils.isPlayer(sender)) {
            if (notice) throw new CommandException("控制台无法执行此指令");
            return false;
        }
        if (sub.annotation.needOp() && !sender.isOp()) {
            if (notice) throw new CommandException("§4权限不足");
            return false;
        }
        if (!sub.annotation.permission().isEmpty() && !sender.hasPermission(sub.annotation.permission())) {
            if (notice) throw new CommandException("§4权限不足:§2" + sub.annotation.permission());
            return false;
        }
        return true;
    }

    private boolean handle(CommandSender sender, SubCommand sub, String[] origin, Object[] args) {
        try {
            Object result = sub.method.invoke(this, args);
            // A Boolean result is passed back as the outcome and a String result is sent to the
            // sender; any other result counts as success.
            if (result instanceof Boolean) {
                return (boolean) result;
            } else if (result instanceof String) {
                sender.sendMessage((String) result);
            }
            return true;
        } catch (Throwable e) {
            parseException(sender, origin, e);
            return false;
        }
    }

    private void parseException(CommandSender sender, String[] origin, Throwable e) {
        StringBuilder sb = new StringBuilder("指令执行过程中抛出");
        Throwable ce = e;
        // Walks the cause chain for a CommandException, so a method can throw one, even wrapped by
        // reflective invocation, to show a plain red message.
        while (ce != null && !(ce instanceof CommandException)) {
            ce = ce.getCause();
        }
        if (ce != null) {
            sender.sendMessage("§c" + ce.getMessage());
        } else {
            // Other failures are logged with the sender and the full command line. The sender sees
            // the exception class and message of the immediate cause.
            $logger.error(String.format("%s指令失败/%s %s", sender.getName(), this.getName(), Joiner.join(origin, " ")), e);
            // exceptions thrown directly (not via reflection) may have no cause
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            sb.append(cause.getClass().getName() + "异常:" + cause.getMessage());
            sender.sendMessage("§c" + sb.toString());
        }
    }


}
