package lol.clann.clannboot.command.parser;

import java.lang.reflect.Type;

import lol.clann.clannboot.command.api.ICommandSender;
import lol.clann.clannboot.command.exception.CommandParamParseFailException;

/**
 * Turns one argument into a parameter value. User errors should be CommandParamParseFailException.
 */
@FunctionalInterface
public interface CommandParamParser {
    Object parse(ICommandSender sender, Type type, String content) throws CommandParamParseFailException;
}
