package lol.clann.boottest;

import lol.clann.clannboot.PluginBootstrap;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.JarUtils;

import org.nutz.lang.Files;

/**
 * Starts modules as a host does without Bukkit: the framework's own classes first, as the root
 * module under ModuleContext.rootModuleId (its injectors and ModuleListener live there), then the
 * module of rootClass. Each module's config folder is emptied before it starts.
 */
public class Boot {

    public static Module start(Class rootClass, String id) {
        load(PluginBootstrap.class, ModuleContext.rootModuleId);
        load(rootClass, id);
        return ModuleContext.getModule(id);
    }

    private static void load(Class rootClass, String id) {
        if (ModuleContext.hasModule(id)) {
            return;
        }
        Files.deleteDir(JarUtils.getJar(rootClass).getParent().resolve(id).toFile());
        PluginBootstrap.load(rootClass, id, id, e -> {
            throw new AssertionError(e);
        });
    }
}
