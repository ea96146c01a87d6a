/*
 * Holds one @Inject-annotated field of one object, along with its module, and writes a value into
 * that field. The annotation and its raw args are read once at construction. Callers then set a
 * handle and call inject to assign it by reflection. getArgs resolves the raw args against the
 * module id on first use and caches the result. toString dumps the annotation settings and the
 * current state, and InjectFailException builds its message from it.
 */
package lol.clann.clannboot.module.inject;

import java.lang.reflect.Field;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.model.LazyLoadLogger;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.util.BaseUtils;
import lol.clann.clannboot.util.Joiner;

import org.nutz.lang.Lang;

public class InjectorHolder {

    private static final LazyLoadLogger logger = new LazyLoadLogger(ModuleContext.rootModuleId);

    private final Module module;
    private final Field field;
    private Inject config;
    private Object handle;
    private Object holder;
    private String[] args;
    private boolean resolved = false;

    public InjectorHolder(Module module, Object holder, Field field) {
        this.module = module;
        this.holder = holder;
        this.field = field;
        // The field must carry @Inject: otherwise getAnnotation returns null and reading args on
        // the next line throws.
        this.config = field.getAnnotation(Inject.class);
        this.args = config.args();
    }


    /**
     * Field.set throws IllegalAccessException unless the field is accessible, and that checked
     * exception is rethrown unchecked through Lang.wrapThrow.
     */
    public void inject() {
        try {
            this.field.set(holder, handle);
        } catch (IllegalAccessException e) {
            throw Lang.wrapThrow(e);
        }
    }


    public Inject getConfig() {
        return config;
    }

    public Field getField() {
        return field;
    }

    public Object getHolder() {
        return holder;
    }

    public Module getModule() {
        return module;
    }

    public Object getHandle() {
        return handle;
    }

    public void setHandle(Object handle) {
        this.handle = handle;
    }

    public String[] getArgs() {
        // The flag makes resolution run once, so later calls return the cached array and resolve
        // is never applied to already-resolved args.
        if (!resolved) {
            resolved = true;
            this.args = BaseUtils.resolve(module.getId(), args);
        }
        return args;
    }


    @Override
    public String toString() {
        // Args print as currently stored, which means the raw annotation values until getArgs has
        // been called.
        return String.format("id=%s,refid=%s,moduleId=%s,args=%s,field=%s,depends=%s,optional=%s,holder=%s,handle=%s",
                config.id(), config.refid(), module.getId(), Joiner.join(args, ",")
                , field.toString(), Joiner.join(config.depends(), ",")
                , config.optional()
                , String.valueOf(holder), String.valueOf(handle));
    }
}
