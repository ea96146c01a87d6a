/*
 * Wraps one @Service class in a module and records its id, its args, the created instance and its
 * place in a dependency graph. The id is the annotation's id, or wrapClass.getName() when that id
 * is blank. Each holder owns a DependTree node keyed by its id. addParent links another holder
 * under that holder's id, and getParents and getChildren expose the linked nodes. The handle stays
 * null until setHandle stores the created instance.
 */
package lol.clann.clannboot.module.svc;

import java.util.Collection;

import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.model.DependTree;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.clazz.WrapClass;

import org.apache.commons.lang3.StringUtils;

public class ServiceHolder {

    private final DependTree<String, ServiceHolder> dependTree;
    private final Module module;
    private final Class serviceClass;
    private final Service config;
    private final String id;
    private String[] args;
    private Object handle;

    public ServiceHolder(Module module, WrapClass wrapClass) {
        this.module = module;
        this.serviceClass = wrapClass.getHandle();
        // The class must carry @Service: otherwise config is null and the id check below throws.
        this.config = wrapClass.getAnnotation(Service.class);
        // Blank covers null, empty and whitespace-only ids, so an id of "  " falls back to the
        // class name.
        if (StringUtils.isBlank(config.id())) {
            this.id = wrapClass.getName();
        } else {
            this.id = config.id();
        }
        this.args = config.args();
        // The node is built last so that getId already returns the chosen id used as its key.
        this.dependTree = new DependTree<>(getId(), this, true, true);
    }

    public void addParent(ServiceHolder parent) {
        // The link uses the parent's own id, which its constructor has already fixed.
        this.dependTree.addParent(parent.getId(), parent);
    }

    public Collection<DependTree<String, ServiceHolder>> getParents() {
        return dependTree.getParents();
    }

    public Collection<DependTree<String, ServiceHolder>> getChildren() {
        return dependTree.getChildren();
    }

    public Module getModule() {
        return module;
    }

    public Service getConfig() {
        return config;
    }

    public String[] getArgs() {
        return args;
    }

    public Object getHandle() {
        return handle;
    }

    public void setHandle(Object handle) {
        this.handle = handle;
    }

    public String getId() {
        return id;
    }

    public Class getServiceClass() {
        return serviceClass;
    }

    @Override
    public String toString() {
        // String.valueOf prints null for the handle until setHandle is called.
        return "ServiceHolder{" +
                "id='" + id + '\'' +
                "class='" + getServiceClass().getName() + '\'' +
                ", handle=" + String.valueOf(handle) +
                '}';
    }
}
