/*
 * Turns one argument string into a value of the requested type.
 */
package lol.clann.bukkit.pluginboot.command;

public interface ParamParser<T> {

    T parse(String param, Class type);

}
