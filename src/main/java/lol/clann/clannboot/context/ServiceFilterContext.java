/*
 * Holds named predicates that decide whether a service holder passes a @Filter annotation, looked
 * up by filter type. The static block registers two under the root module. "config" checks boolean
 * switches in the module's config node, and "class" checks that named classes can be loaded.
 * Further types go through registerFilter, which also logs each registration.
 */
package lol.clann.clannboot.context;

import java.util.HashMap;
import java.util.function.BiPredicate;

import lol.clann.clannboot.annotation.svc.Filter;
import lol.clann.clannboot.model.LazyLoadLogger;
import lol.clann.clannboot.model.RefByModule;
import lol.clann.clannboot.module.svc.ServiceHolder;

import ninja.leaping.configurate.commented.CommentedConfigurationNode;

public class ServiceFilterContext {
    private static final RefByModule<String, String, BiPredicate<ServiceHolder, Filter>> filterMap = new RefByModule<>("ServiceFilter", HashMap::new);
    private static final LazyLoadLogger logger = new LazyLoadLogger(ModuleContext.rootModuleId);

    public static void registerFilter(String moduleId, String type, BiPredicate<ServiceHolder, Filter> filter, boolean override) {
        filterMap.put(moduleId, type, filter, override);
        logger.getLogger().info("注册ServiceFilter,moduleId=" + moduleId + ",type=" + type);
    }

    public static BiPredicate<ServiceHolder, Filter> getFilter(String type) {
        return filterMap.get(type);
    }

    static {
        //路径过滤
        BiPredicate<ServiceHolder, Filter> predicate = null;
        // Each entry of filter.value() is a dotted config path; for example "a.b" reads node a
        // then b. Any switch set to false rejects the service, and a missing node counts as true.
        predicate = (holder, filter) -> {
            String[] configs = filter.value();
            // With no paths listed, the filter passes.
            if(configs.length==0) {
                return true;
            }
            CommentedConfigurationNode configNode = holder.getModule().getConfigNode();
            for (String config : configs) {
                CommentedConfigurationNode node = configNode.getNode((Object[]) config.split("\\."));
                // A node absent from the config gets the filter's comment, so the written config
                // documents the switch.
                if(node.isVirtual()&&!filter.comment().isEmpty()) {
                    node.setComment(filter.comment());
                }
                if(!node.getBoolean(true)) {
                    return false;
                }
            }
            return true;
        };
        registerFilter(ModuleContext.rootModuleId, "config", predicate, false);

        // Passes only if every listed class name resolves through Class.forName. Any Throwable,
        // such as a missing class or a failing static initializer, rejects the service. An empty
        // list passes.
        predicate = (holder, filter) -> {
            String[] classes = filter.value();
            for (String className : classes) {
                try {
                    Class.forName(className);
                } catch (Throwable e) {
                    return false;
                }
            }
            return true;
        };
        registerFilter(ModuleContext.rootModuleId, "class", predicate, false);
    }
}
