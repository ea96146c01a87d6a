/*
 * Keeps a process-wide registry of service holders, indexed both by service id and by service
 * class, with each entry tagged by the module that registered it. registerService writes to both
 * indexes. remove deletes from both, using the removed holder's class to find the second entry, so
 * the two stay paired. Lookups by id, by class or by module read the indexes directly.
 * getService(Class) uses the id index keyed by the class name, not the class index.
 */
package lol.clann.clannboot.context;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lol.clann.clannboot.model.RefByModule;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.module.svc.ServiceHolder;

public class ServiceContext {
    /**
     * Id index; the LinkedHashMap keeps entries in registration order for values and per-module
     * views.
     */
    private static final RefByModule<String, String, ServiceHolder> serviceMap = new RefByModule<>("service", LinkedHashMap::new);// id-> service
    private static final RefByModule<String, Class, ServiceHolder> serviceMapByClass = new RefByModule<>("serviceByClass", LinkedHashMap::new);// class-> service
    private static Set cache = new HashSet<>();

    /**
     * Removes by id within the given module; the class entry is dropped only when an id entry was
     * actually removed.
     */
    public static ServiceHolder remove(String moduleId, String id) {
        ServiceHolder removed = serviceMap.remove(moduleId, id);
        if (removed != null) {
            serviceMapByClass.remove(moduleId, removed.getServiceClass());
        }
        return removed;
    }

    @Nullable
    public static ServiceHolder getService(String id) {
        return serviceMap.get(id);
    }

    @Nullable
    public static ServiceHolder getService(Class type) {
        // Looks up by fully qualified class name, so it finds only holders whose id equals that
        // name.
        return getService(type.getName());
    }

    @Nonnull
    public static Map<String, ServiceHolder> getModuleServices(String moduleId) {
        return serviceMap.getByModule(moduleId, true);
    }

    @Nonnull
    public static Collection<ServiceHolder> getAllServices() {
        return serviceMap.values();
    }

    public static ServiceHolder getByClass(Class clazz) {
        return serviceMapByClass.get(clazz);
    }

    /**
     * Both puts pass false in the slot where registerFilter passes its override flag.
     */
    public static void registerService(ServiceHolder holder) {
        Module module = holder.getModule();
        String id = holder.getId();
        serviceMap.put(module.getId(), id, holder, false);
        serviceMapByClass.put(module.getId(), holder.getServiceClass(), holder, false);
    }

    /**
     * Delegates to the id index's loop for the module; how consumer and beforeLoop are applied is
     * decided by RefByModule.
     */
    public static void loop(String moduleId, Consumer<ServiceHolder> consumer, Function<ServiceHolder, Stream<ServiceHolder>> beforeLoop) {
        serviceMap.loop(moduleId, consumer, beforeLoop);
    }
}
