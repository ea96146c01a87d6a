/*
 * Registry of loaded modules keyed by id. Each module is stored under its own id as both module
 * key and entry key. addModule rejects a second module with a taken id by throwing
 * ModuleDuplicateException.
 */
package lol.clann.clannboot.context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import lol.clann.clannboot.model.LazyLoadLogger;
import lol.clann.clannboot.model.RefByModule;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.module.exception.ModuleDuplicateException;

/**
 * module管理
 */
public class ModuleContext {


    /**
     * Module id and key are both the module's own id, which is what lets remove pick the single
     * entry.
     */
    private static final RefByModule<String, String, Module> moduleMap = new RefByModule<>("service", HashMap::new);
    /**
     * 基础模块id
     */
    public static String rootModuleId = "ClannBoot";

    private static final LazyLoadLogger logger = new LazyLoadLogger(ModuleContext.rootModuleId);

    /**
     * Relies on that one-entry layout: the single removed value is the module itself, or null for
     * an id that is not registered.
     */
    public static Module remove(String moduleId) {
        Map<String, Module> rm = moduleMap.removeModule(moduleId);
        return rm == null || rm.isEmpty() ? null : rm.values().iterator().next();
    }

    public static Collection<Module> getModuels() {
        return moduleMap.values();
    }

    public static boolean hasModule(String id) {
        return getModule(id) != null;
    }

    public static Module getModule(String id) {
        return moduleMap.get(id);
    }

    public static void addModule(Module module) {
        Module exist = moduleMap.get(module.getId());
        // Checked before put so the exception can report both the existing and the new module.
        if (exist != null) {
            throw new ModuleDuplicateException(exist, module);
        }
        moduleMap.put(module.getId(), module.getId(), module, false);
        logger.getLogger().info("register module:" + module.toString());
    }

    public static void loop(String moduleId, Consumer<Module> consumer, Function<Module, Stream<Module>> loopFunc) {
        // Delegates the walk, starting from moduleId, to the registry; the consumer and the step
        // function are passed through unchanged.
        moduleMap.loop(moduleId, consumer, loopFunc);
    }

}
