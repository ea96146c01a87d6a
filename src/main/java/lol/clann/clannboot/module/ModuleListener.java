/*
 * Writes a module's configuration to disk whenever a SaveConfigEvent fires. It registers itself on
 * the event bus once it is instanced. For each event, it copies every service's settings of that
 * module into the module's config node, then saves the node through the module's loader.
 */
package lol.clann.clannboot.module;

import java.io.IOException;
import java.util.Map;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.context.ServiceContext;
import lol.clann.clannboot.event.EventBus;
import lol.clann.clannboot.event.SaveConfigEvent;
import lol.clann.clannboot.module.svc.ServiceHolder;
import lol.clann.clannboot.util.ConfigUtils;
import lol.com.google.common.eventbus.Subscribe;

import org.slf4j.Logger;

/**
 * The maximum priority makes it sort first among its module's services.
 */
@Service(priority = Integer.MAX_VALUE)
public class ModuleListener {
    @Inject
    private Logger logger;

    @PostInstance
    private void init() {
        // Registering after instancing means it is subscribed before the saveConfig call that ends
        // start.
        EventBus.register(this);
    }


    @Subscribe
    public void onSaveConfigEvent(SaveConfigEvent event) throws IOException {
        long start = System.currentTimeMillis();
        logger.info("start save config,module=" + event.getModule().getId());

        Module module = event.getModule();
        Map<String, ServiceHolder> serviceMap = ServiceContext.getModuleServices(module.getId());
        for (ServiceHolder serviceHolder : serviceMap.values()) {
            // getConfigNode loads the file on first use, so saving works even if nothing read it
            // earlier.
            ConfigUtils.saveConfig(module.getConfigNode(), serviceHolder);
        }
        // An IOException from save propagates out of the handler to the event bus.
        module.getConfigLoader().save(module.getConfigNode());

        long cost = System.currentTimeMillis() - start;
        logger.info("end save config,module=" + event.getModule().getId() + ",consume time:" + cost + "ms");
    }
}
