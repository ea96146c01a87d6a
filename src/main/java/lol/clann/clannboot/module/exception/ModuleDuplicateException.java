/*
 * Reports two clashing modules in a JSON-shaped message whose keys exist and new hold each
 * module's toString.
 */
package lol.clann.clannboot.module.exception;

import lol.clann.clannboot.module.Module;

public class ModuleDuplicateException extends RuntimeException {
    public ModuleDuplicateException(Module exist, Module add) {
        super(String.format("{\"exist\":%s,\"new\":%s}", exist.toString(), add.toString()));
    }
}
