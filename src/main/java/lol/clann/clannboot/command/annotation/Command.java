package lol.clann.clannboot.command.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lol.clann.clannboot.command.api.ICommandSender;

/**
 * Marks a method of a CommandTree as a command. Texts go through BaseUtils.resolve with the module id.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {

    /**
     * A blank name falls back to the method name.
     */
    String name() default "";

    String[] alias() default {};

    /**
     * Usage text shown after the command name in help. It is not parsed.
     */
    String args() default "";

    /**
     * Any one of these permissions suffices. Empty means no permission is checked.
     */
    String[] permission() default {};

    String des();

    /**
     * Sender wrapper types allowed to run the command. ICommandSender lets every sender through.
     */
    Class[] needIdentities() default ICommandSender.class;

    String identityRejectMsg() default "权限不足";

    /**
     * Operator status is required unless this is set to false.
     */
    boolean needOp() default true;
}
