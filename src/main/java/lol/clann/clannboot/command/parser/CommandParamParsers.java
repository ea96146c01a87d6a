package lol.clann.clannboot.command.parser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import lol.clann.clannboot.command.CommandParamWrapper;
import lol.clann.clannboot.command.api.ICommandSender;
import lol.clann.clannboot.command.exception.CommandParamParseFailException;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.clazz.ClassUtils;

import org.nutz.castor.Castors;
import org.nutz.castor.FailToCastObjectException;

/**
 * Turns the string arguments of a command into the parameter values of a command method.
 */
@SuppressWarnings("unchecked")
public class CommandParamParsers {

    /**
     * A parser applies when all its predicates accept the type. The first registered match wins.
     */
    private static final Map<Predicate<Type>[], Function<Type, CommandParamParser>> parsers = new LinkedHashMap<>();

    private static final Set<Type> simpleTypes = new HashSet<>(Arrays.asList(byte.class, Byte.class, short.class, Short.class,
            int.class, Integer.class, long.class, Long.class, float.class, Float.class, double.class, Double.class,
            boolean.class, Boolean.class, String.class));

    static {
        // One conversion covers all boxed and primitive numbers, booleans and strings.
        CommandParamParser simpleParser = (sender, type, content) -> {
            try {
                return Castors.me().castTo(content, (Class) type);
            } catch (FailToCastObjectException | NumberFormatException e) {
                throw new CommandParamParseFailException("参数错误");
            }
        };
        registerCommandParser(new Predicate[]{type -> simpleTypes.contains(type)}, type -> simpleParser);

        registerCommandParser(new Predicate[]{type -> type == Module.class}, type -> (sender, paramType, content) -> {
            Module module = ModuleContext.getModule(content);
            if (module == null) {
                throw new CommandParamParseFailException("无效的ModuleId:moduleId=" + content);
            }
            return module;
        });
    }

    public static synchronized void registerCommandParser(Predicate<Type>[] tests, Function<Type, CommandParamParser> parser) {
        parsers.put(tests, parser);
    }

    /**
     * Returns null when no parser accepts the type.
     */
    public static synchronized CommandParamParser findParser(Type type) {
        for (Map.Entry<Predicate<Type>[], Function<Type, CommandParamParser>> entry : parsers.entrySet()) {
            if (Arrays.stream(entry.getKey()).allMatch(test -> test.test(type))) {
                return entry.getValue().apply(type);
            }
        }
        return null;
    }

    /**
     * One value per parameter, in order. Flags are matched anywhere in args; positional parameters
     * pass over "--" arguments.
     */
    public static Object[] parse(ICommandSender sender, List<CommandParamWrapper> params, String[] args) {
        Set<String> argSet = new HashSet<>(Arrays.asList(args));
        Object[] values = new Object[params.size()];
        int argIndex = 0;
        for (int i = 0; i < values.length; i++) {
            CommandParamWrapper param = params.get(i);
            if (param.isSender()) {
                // A parameter that is no ICommandSender, like Bukkit's CommandSender, gets the wrapped sender.
                values[i] = ClassUtils.isAssignableFrom(ICommandSender.class, param.getType()) ? sender : sender.getSender();
                continue;
            }
            if (param.getFlagName() != null) {
                values[i] = argSet.contains("--" + param.getFlagName());
                continue;
            }
            while (argIndex < args.length && args[argIndex].startsWith("--")) {
                argIndex++;
            }
            if (argIndex < args.length) {
                values[i] = param.getParser().parse(sender, param.getType(), args[argIndex++]);
            } else if (!param.isOptional()) {
                throw new CommandParamParseFailException("参数不足");
            }
        }
        return values;
    }
}
