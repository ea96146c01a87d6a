package lol.clann.clannboot.command.api;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import lol.clann.clannboot.command.CommandParamWrapper;

/**
 * One invocable command. matchPermission returns null when allowed, or else the declared
 * permissions joined with commas.
 */
public interface CommandExecutor {
    boolean execute(Object[] param);

    String getName();

    String getLowerCaseName();

    List<String> getAlias();

    Method getMethod();

    List<CommandParamWrapper> getParams();

    String getPrefix();

    String getArgs();

    String getDesc();

    boolean isSingle();

    List<String> getPermissions();

    Set<Class> getIdentities();

    String getIdentityRejectMsg();

    boolean isNeedOp();

    boolean matchIdentities(ICommandSender sender);

    String matchPermission(ICommandSender sender);
}
