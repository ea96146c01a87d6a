/*
 * Unchecked exception whose message is a fixed prefix followed by the injector's toString, with an
 * optional second form that also chains the original failure as cause.
 */
package lol.clann.clannboot.module.exception;

import lol.clann.clannboot.module.inject.InjectorHolder;

public class InjectFailException extends RuntimeException {

    public InjectFailException(InjectorHolder injector) {
        super("注入失败: " + injector.toString());
    }

    public InjectFailException(InjectorHolder injector, Throwable e) {
        super("注入失败: " + injector.toString(), e);
    }
}
