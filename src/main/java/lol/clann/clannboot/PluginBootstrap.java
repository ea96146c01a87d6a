/*
 * Loads a plugin as a module: after Setup runs for the root class, a Module is built from the id,
 * name, the root class's package and its jar. The module is registered in ModuleContext and in
 * BeanContext under its own id (as both keys), given the optional extend object, and started. Any
 * Throwable raised while loading goes to the caller's callback instead of propagating; unload
 * looks the module up by id and stops it.
 */
package lol.clann.clannboot;

import java.util.function.Consumer;

import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.module.exception.IllegalModuleException;
import lol.clann.clannboot.setup.Setup;
import lol.clann.clannboot.util.JarUtils;

public class PluginBootstrap {

    public static void load(Object extend, String id, String name, Consumer<Throwable> exceptionCallback) {
        // The extend object's runtime class serves as the root class.
        load(extend, extend.getClass(), id, name, exceptionCallback);
    }

    public static void load(Class rootClass, String id, String name, Consumer<Throwable> exceptionCallback) {
        // No extend object, so the module's extend is set to null.
        load(null, rootClass, id, name, exceptionCallback);
    }

    private static void load(Object extend, Class rootClass, String id, String name, Consumer<Throwable> exceptionCallback) {
        try {
            Setup.setup(rootClass);
            String className = rootClass.getName();
            // Strips the simple name and the dot before it, e.g. "a.b.Main" (8 chars) minus "Main"
            // (4) minus 1 gives substring(0, 3) = "a.b"; a class in the default package yields
            // index -1 and throws, which reaches the callback.
            String basePackage = className.substring(0, className.length() - rootClass.getSimpleName().length() - 1);
            Module module = new Module(id, name);
            module.addBasePackage(basePackage);
            module.setJar(JarUtils.getJar(rootClass));
            ModuleContext.addModule(module);
            BeanContext.registerBean(module.getId(), module.getId(), module);
            module.setExtend(extend);
            module.start();
        } catch (Throwable e) {
            exceptionCallback.accept(e);
        }
    }

    public static void unload(String moduleId) {
        Module module = ModuleContext.getModule(moduleId);
        if (module == null) {
            // An unknown id throws directly to the caller; it is not routed through any callback.
            throw new IllegalModuleException("无效的modulelId:" + moduleId);
        }
        module.stop();
    }


}
