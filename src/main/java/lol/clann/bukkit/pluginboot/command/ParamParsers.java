/*
 * Converts a command's string arguments into the argument array for a sub-command method. Parsers
 * are kept in a static map by target class. The static block registers parsers for primitives,
 * their wrappers and String via Castors, and for players, offline players, materials, worlds and
 * modules; registerParser adds more. parse walks the method's parameters in order: sender and flag
 * parameters consume no argument, and the rest are converted from the arguments left to right.
 */
package lol.clann.bukkit.pluginboot.command;

import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lol.clann.bukkit.pluginboot.util.ServerUtils;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.module.Module;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.nutz.castor.Castors;
import org.nutz.castor.FailToCastObjectException;

public class ParamParsers {

    /**
     * Keyed by exact class, so int and Integer need separate entries.
     */
    private static final Map<Class, ParamParser> parsers = new HashMap<>();
    private static final Castors CASTORS = Castors.me();
    private static ServerUtils serverUtils;

    static {
        try {
            // Castors conversion failures become ParameterParseException, which ICommand shows to
            // the sender before its usage line.
            ParamParser simpleParser = (arg, type) -> {
                try {
                    return CASTORS.castTo(arg, type);
                } catch (FailToCastObjectException | NumberFormatException e) {
                    throw new ParameterParseException("参数错误");
                }
            };
            registerParser(byte.class, simpleParser);
            registerParser(Byte.class, simpleParser);
            registerParser(short.class, simpleParser);
            registerParser(Short.class, simpleParser);
            registerParser(int.class, simpleParser);
            registerParser(Integer.class, simpleParser);
            registerParser(long.class, simpleParser);
            registerParser(Long.class, simpleParser);
            registerParser(float.class, simpleParser);
            registerParser(Float.class, simpleParser);
            registerParser(double.class, simpleParser);
            registerParser(Double.class, simpleParser);
            registerParser(boolean.class, simpleParser);
            registerParser(Boolean.class, simpleParser);
            registerParser(String.class, simpleParser);


            ParamParser<Player> playerParser = (arg, type) -> {
                // A null lookup result is reported as an unknown or offline player.
                Player p = getServerUtils().getPlayer(arg);
                if (p == null) throw new ParameterParseException("该玩家不存在或者不在线:" + arg);
                return p;
            };
            registerParser(Player.class, playerParser);

            ParamParser<OfflinePlayer> offlinePlayerParser = (arg, type) -> {
                OfflinePlayer p = getServerUtils().getOfflinePlayer(arg);
                if (p == null) throw new ParameterParseException("该玩家不存在:" + arg);
                return p;
            };
            registerParser(OfflinePlayer.class, offlinePlayerParser);

            ParamParser<Material> materialParser = (arg, type) -> {
                Material material;
                try {
                    // A numeric argument is looked up as a material id and anything else by name;
                    // a null from either lookup is reported.
                    Integer id = Integer.valueOf(arg);
                    material = Material.getMaterial(id);
                } catch (NumberFormatException e) {
                    material = Material.getMaterial(arg);
                }
                if (material == null) throw new ParameterParseException("该物品不存在,id=" + arg);
                return material;
            };
            registerParser(Material.class, materialParser);

            ParamParser<World> worldParser = (arg, type) -> {
                World w = Bukkit.getWorld(arg);
                if (w == null) throw new ParameterParseException("无效的世界名:worldName=" + arg);
                return w;
            };
            registerParser(World.class, worldParser);

            ParamParser<Module> moduleParser = (arg, type) -> {
                Module module = ModuleContext.getModule(arg);
                if (module == null) throw new ParameterParseException("无效的ModuleId:moduleId=" + arg);
                return module;
            };
            registerParser(Module.class, moduleParser);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }

    public static ParamParser getParser(Class type) {
        return parsers.get(type);
    }

    /**
     * Registering a class twice throws instead of replacing the existing parser.
     */
    public static synchronized <T> void registerParser(Class<T> type, ParamParser<T> parser) {
        if (parsers.containsKey(type)) throw new RuntimeException("参数转换器" + type.getName() + "已存在");
        parsers.put(type, parser);
    }

    @SuppressWarnings("all")
    public static Object[] parse(CommandSender commandSender, Method method, String[] args) {
        Parameter[] parameters = method.getParameters();
        // A set, so a flag is found wherever it appears among the arguments.
        Set<String> argSet = new HashSet<>(Arrays.asList(args));
        Object[] params = new Object[parameters.length];
        for (int paramIndex = 0, argIndex = 0; paramIndex < parameters.length; ) {
            Parameter parameter = parameters[paramIndex];
            Sender sender = parameter.getAnnotation(Sender.class);
            // Sender parameters take the command sender and consume no argument.
            if (sender != null) {
                params[paramIndex] = commandSender;
                paramIndex++;
                continue;
            }
            Flag flag = parameter.getAnnotation(Flag.class);
            if (flag != null) {
                // Flags consume no argument here; the matching --name argument is skipped when a
                // later positional parameter reaches it.
                if (argSet.contains("--" + flag.value())) {
                    params[paramIndex] = true;
                } else {
                    params[paramIndex] = false;
                }
                paramIndex++;
                continue;
            } else {
                // A --word argument met while filling a positional parameter is skipped, and the
                // same parameter is retried. For (String name, @Flag("force") boolean f) with args
                // [--force, bob], name gets bob and f is true.
                if (argIndex < args.length && args[argIndex].startsWith("--")) {
                    argIndex++;
                    continue;
                }
            }
            // A trailing varargs parameter takes all remaining arguments except --words, each
            // converted with the component type's parser. With none left, it gets an empty array.
            if (paramIndex == parameters.length - 1 && parameter.isVarArgs()) {
                Class arrayType = parameter.getType();
                Class type = arrayType.getComponentType();
                List<String> leftArgs = new ArrayList<>();
                for (; argIndex < args.length; argIndex++) {
                    if (!args[argIndex].startsWith("--")) {
                        leftArgs.add(args[argIndex]);
                    }
                }
                int length = leftArgs.size();
                Object varParam = Array.newInstance(type, length);
                ParamParser parser = parsers.get(type);
                for (int j = 0; j < length; j++) {
                    Array.set(varParam, j, parser.parse(leftArgs.get(j), type));
                }
                params[paramIndex] = varParam;
                paramIndex++;
                continue;
            }
            // Ordinary parameters take the next argument, converted with the parser registered for
            // the exact parameter type.
            if (paramIndex < params.length && argIndex < args.length) {
                ParamParser parser = parsers.get(parameter.getType());
                params[paramIndex] = parser.parse(args[argIndex], parameter.getType());
                paramIndex++;
                argIndex++;
                continue;
            }
            OptionalParam optionalParam = parameter.getAnnotation(OptionalParam.class);
            // Reached only when the arguments are used up: an @OptionalParam parameter gets null,
            // and any other parameter is an error.
            if (argIndex >= args.length) {
                if (optionalParam != null) {
                    params[paramIndex] = null;
                    paramIndex++;
                    continue;
                } else {
                    throw new ParameterParseException("参数不足");
                }
            }
        }
        return params;
    }

    /**
     * The ServerUtils bean is fetched on first use and cached.
     */
    private static ServerUtils getServerUtils() {
        if (serverUtils == null) {
            serverUtils = BeanContext.getBean(ServerUtils.class);
        }
        return serverUtils;
    }


}
