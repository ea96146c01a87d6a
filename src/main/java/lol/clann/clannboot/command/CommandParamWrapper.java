/*
 * Describes one parameter of a command method: its generic type, whether it is optional, whether
 * it receives the command sender or a named boolean flag, and the parser for text arguments. The
 * instance validate checks that these settings agree with the type, and the static validate runs
 * it on each wrapper and enforces that optional parameters come last. Setters return this so they
 * can be chained.
 */
package lol.clann.clannboot.command;

import java.lang.reflect.Type;

import lol.clann.clannboot.command.api.ICommandSender;
import lol.clann.clannboot.command.exception.IllegalCommandParamDefineException;
import lol.clann.clannboot.command.parser.CommandParamParser;

/**
 * 指令方法参数
 *
 */
public class CommandParamWrapper {

    private Type type;

    //可选
    private boolean optional;

    //命令发送者
    private boolean sender;

    //flag
    private String flagName;

    //对应类型的解析器
    private CommandParamParser parser;

    public void validate() {
        // Only raw Class types are checked; e.g. an optional int fails while an optional Integer
        // passes.
        if (optional && type instanceof Class) {
            Class clazz = (Class) type;
            if (clazz.isPrimitive()) {
                throw new IllegalCommandParamDefineException("可选参数不能为基本数据类型");
            }
        }
        // A sender parameter must be a plain class assignable to ICommandSender; a parameterized
        // type always fails.
        if (sender && (!(type instanceof Class) || !ICommandSender.class.isAssignableFrom((Class) type))) {
            throw new IllegalCommandParamDefineException("指令发送者必须是ICommandSender的子类");
        }
        // A flag must be boolean or Boolean; a parameterized type always fails.
        if (flagName != null && (!(type instanceof Class) || type != boolean.class && type != Boolean.class)) {
            throw new IllegalCommandParamDefineException("flag必须为布尔类型");
        }
    }

    public static void validate(Iterable<CommandParamWrapper> wrappers) {
        boolean optionalStarted = false;
        for (CommandParamWrapper wrapper : wrappers) {
            wrapper.validate();
            if (wrapper.isOptional()) {
                optionalStarted = true;
            } else if (optionalStarted) {
                throw new IllegalCommandParamDefineException("可选参数必须位于末尾");
            }
        }
    }

    ////////////////////set////////////////////////

    public CommandParamWrapper setType(Type type) {
        this.type = type;
        return this;
    }

    public CommandParamWrapper setOptional(boolean optional) {
        this.optional = optional;
        return this;
    }

    public CommandParamWrapper setSender(boolean sender) {
        this.sender = sender;
        return this;
    }

    public CommandParamWrapper setFlagName(String flagName) {
        this.flagName = flagName;
        return this;
    }

    public CommandParamWrapper setParser(CommandParamParser parser) {
        this.parser = parser;
        return this;
    }

    ///////////////////get///////////////////

    public Type getType() {
        return type;
    }

    public boolean isOptional() {
        return optional;
    }

    public boolean isSender() {
        return sender;
    }

    public String getFlagName() {
        return flagName;
    }

    public CommandParamParser getParser() {
        return parser;
    }
}
