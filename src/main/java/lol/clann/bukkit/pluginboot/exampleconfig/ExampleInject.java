/*
 * Shows field injection: the constructor asks BeanContext to fill the @Inject field, and toNMS
 * hands an entity to EntityUtils.toNMS and discards the result.
 */
package lol.clann.bukkit.pluginboot.exampleconfig;

import lol.clann.bukkit.pluginboot.util.EntityUtils;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.BeanContext;

import org.bukkit.entity.Entity;

public class ExampleInject {

    @Inject
    private EntityUtils entityUtils;

    public ExampleInject() {
        // Injection runs in the constructor, before any call to toNMS can use entityUtils.
        BeanContext.inject(this);
    }

    public void toNMS(Entity entity) {
        entityUtils.toNMS(entity);
    }


}
