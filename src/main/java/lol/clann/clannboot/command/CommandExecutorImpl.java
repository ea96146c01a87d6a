/*
 * Wraps one reflected method of a CommandTree as an executable command. The three-argument
 * constructor fills fixed single-command defaults; the prefix constructor makes the method
 * accessible and checks its return type, after which parse() reads the @Command and @SingleCommand
 * annotations, builds a wrapper with a parser for each parameter, and passes every text field
 * through BaseUtils.resolve with the module id. The params list is set only by parseParameters,
 * called directly or through parse. At run time, callers check matchIdentities and
 * matchPermission, then execute invokes the method on the holder with already-converted arguments.
 */
package lol.clann.clannboot.command;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import lol.clann.clannboot.command.annotation.Command;
import lol.clann.clannboot.command.annotation.SingleCommand;
import lol.clann.clannboot.command.annotation.param.Flag;
import lol.clann.clannboot.command.annotation.param.Optional;
import lol.clann.clannboot.command.annotation.param.Sender;
import lol.clann.clannboot.command.api.CommandExecutor;
import lol.clann.clannboot.command.api.ICommandSender;
import lol.clann.clannboot.command.exception.IllegalCommandParamDefineException;
import lol.clann.clannboot.command.parser.CommandParamParser;
import lol.clann.clannboot.command.parser.CommandParamParsers;
import lol.clann.clannboot.exception.NestedException;
import lol.clann.clannboot.util.BaseUtils;
import lol.clann.clannboot.util.collection.IterableUtils;
import lol.com.google.common.collect.Sets;

import org.apache.commons.lang3.StringUtils;

public class CommandExecutorImpl implements CommandExecutor {

    /**
     * Target instance for method.invoke, and the source of the name for single commands.
     */
    private CommandTree holder;

    private String moduleId;

    private Method method;

    //指令前缀
    private String prefix;

    //指令名称
    private String name;

    //小写名称
    private String lowerCaseName;

    //指令别名
    private List<String> alias;

    //指令参数，仅供描述
    private String args;

    //权限，任意一条权限满足即可视作权限符合
    private List<String> permissions;

    //指令描述，仅供帮助中使用
    private String desc;

    //参数模板,Optional必须出现在最后
    private List<CommandParamWrapper> params;

    //是否是单一指令
    private boolean single;

    //身份,允许执行指令的发送者类型
    private Set<Class> identities;
    /**
     * Passed through BaseUtils.resolve in parse like the other text fields.
     */
    private String identityRejectMsg;

    //要求op
    private boolean needOp;

    /**
     * 初始化指令参数
     */
    private void parseMethod() {
        // Without @Command, the text fields keep whatever the constructor set and only the
        // parameters are parsed.
        Command sub = method.getAnnotation(Command.class);
        if (sub != null) {
            this.single = method.getAnnotation(SingleCommand.class) != null;
            // Single commands take the tree's name and no aliases. A blank annotation name falls
            // back to the method name.
            this.name = single ? holder.getName() : StringUtils.isBlank(sub.name()) ? method.getName() : sub.name();
            this.alias = single ? new ArrayList<>() : IterableUtils.toList(sub.alias());
            this.args = sub.args();
            this.permissions = IterableUtils.toList(sub.permission());
            this.desc = sub.des();
            this.identities = IterableUtils.toSet(sub.needIdentities());
            this.identityRejectMsg = sub.identityRejectMsg();
            this.needOp = sub.needOp();
        }
        parseParameters();
    }

    /**
     * 初始化参数
     */
    void parseParameters() {
        // One wrapper per parameter, in declaration order, so params lines up index-for-index with
        // the arguments that execute passes to invoke.
        Parameter[] parameters = method.getParameters();
        this.params = new ArrayList<>(parameters.length);
        for (Parameter parameter : parameters) {
            CommandParamWrapper wrapper = new CommandParamWrapper();
            // The parameterized type keeps generic arguments, e.g. List<String> rather than List,
            // so the parser lookup sees the full type.
            Type parameterType = parameter.getParameterizedType();
            wrapper.setType(parameterType);
            wrapper.setOptional(parameter.getAnnotation(Optional.class) != null);
            Flag flag = parameter.getAnnotation(Flag.class);
            wrapper.setFlagName(flag == null ? null : flag.value());
            wrapper.setSender(parameter.getAnnotation(Sender.class) != null);
            //判断类型是否可解析
            if (!wrapper.isSender() && wrapper.getFlagName() == null) {
                CommandParamParser parser = CommandParamParsers.findParser(wrapper.getType());
                if (parser == null) {
                    throw new IllegalCommandParamDefineException("无法找到指令解析器,commandClass=" + method.getDeclaringClass().getName() + ",method=" + method.toString() + ",param=" + parameterType.toString());
                }
                wrapper.setParser(parser);
            }
            params.add(wrapper);
        }
    }

    @Override
    public boolean execute(Object[] params) {
        try {
            // The params array must match the method's parameter count and order, since invoke
            // applies it positionally to the holder.
            Object result = method.invoke(holder, params);
            // A void method returns null from invoke, which counts as success; otherwise the
            // boolean result is unboxed.
            if (result == null) {
                return true;
            } else {
                return (boolean) result;
            }
        } catch (Throwable e) {
            // Any failure, including an InvocationTargetException carrying the method's own
            // exception, is rethrown as whatever NestedException.wrap returns.
            throw NestedException.wrap(e);
        }
    }

    /**
     * Defaults for a single command: the tree's name, no permissions, any ICommandSender, op required.
     * This path neither makes the method accessible nor checks its return type.
     */
    public CommandExecutorImpl(CommandTree holder, String moduleId, Method method) {
        //此类为单一指令封装，非待解析

        this.holder = holder;
        this.moduleId = moduleId;

        //快速严格指令抽象
        this.method = method;
        this.prefix = "";
        this.name = holder.getName();
        this.alias = new ArrayList<>();
        this.args = "";
        this.permissions = new ArrayList<>();
        this.desc = "";
        this.single = true;
        this.identities = Sets.newHashSet(ICommandSender.class);
        this.identityRejectMsg = "权限不足";
        this.needOp = true;
    }

    /**
     * Name, alias, permissions and the other text fields stay unset until parse() runs.
     */
    public CommandExecutorImpl(CommandTree holder, String moduleId, String prefix, Method method) {
        this.holder = holder;
        this.moduleId = moduleId;

        //快速严格指令抽象
        this.method = method;
        // Lets execute invoke private or otherwise inaccessible command methods.
        this.method.setAccessible(true);
        this.prefix = prefix;
        Class<?> returnClass = this.method.getReturnType();
        // Only primitive boolean and void pass; a method returning the Boolean wrapper, or any
        // other type, is rejected here.
        if (returnClass != null && returnClass != Boolean.TYPE && returnClass != Void.TYPE) {
            throw new IllegalStateException("CommandMethod只能返回void或者boolean,class=" + holder.getClass().getName() + ",mehotd=" + method.getName() + ",returnClass=" + returnClass.getName());
        }
    }

    /**
     * 初始化指令
     */
    protected void parse() {
        //解析注释
        parseMethod();
        // For single strings, only element 0 of the array returned by resolve is kept.
        name = BaseUtils.resolve(moduleId, name)[0];
        // Computed after resolve so the lower-case form matches the resolved name, not the raw
        // annotation value.
        lowerCaseName = name.toLowerCase();
        // Lists go to arrays, are resolved together with the module id, then become lists again.
        alias = IterableUtils.toList(BaseUtils.resolve(moduleId, alias.toArray(new String[alias.size()])));
        permissions = IterableUtils.toList(BaseUtils.resolve(moduleId, permissions.toArray(new String[permissions.size()])));
        args = BaseUtils.resolve(moduleId, args)[0];
        desc = BaseUtils.resolve(moduleId, desc)[0];
        identityRejectMsg = BaseUtils.resolve(moduleId, identityRejectMsg)[0];
    }

    //*******************************************
    //*************** 下面是get *****************
    //*******************************************

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLowerCaseName() {
        return lowerCaseName;
    }

    @Override
    public List<String> getAlias() {
        return alias;
    }

    @Override
    public Method getMethod() {
        return method;
    }

    @Override
    public List<CommandParamWrapper> getParams() {
        return params;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getArgs() {
        return args;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public boolean isSingle() {
        return single;
    }

    @Override
    public List<String> getPermissions() {
        return permissions;
    }

    @Override
    public Set<Class> getIdentities() {
        return identities;
    }

    @Override
    public String getIdentityRejectMsg() {
        return identityRejectMsg;
    }

    @Override
    public boolean isNeedOp() {
        return needOp;
    }

    @Override
    public boolean matchIdentities(ICommandSender sender) {
        // Passes when the sender's runtime class is the identity or a subtype, e.g. identity
        // ICommandSender accepts every sender; an empty identity set always returns false.
        for (Class identity : identities) {
            if (identity.isAssignableFrom(sender.getClass())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String matchPermission(ICommandSender sender) {
        // null when no permission is declared or any one of them is held; otherwise the rejected ones.
        if (permissions.isEmpty()) {
            return null;
        }
        for (String permission : permissions) {
            if (sender.hasPermission(permission)) {
                return null;
            }
        }
        // E.g. permissions ["a.use", "a.admin"] with neither held returns "a.use,a.admin".
        return String.join(",", permissions);
    }

}
