/*
 * Resolves and fills @Inject fields of services. The static block registers the built-in creators
 * under the root module: exact-type ones, one predicate-based one for @Mapper types, and a
 * default. scanInjector records an InjectorHolder for each @Inject field per module, and injectAll
 * later resolves that module's holders in scan order. Resolution follows one of three paths. A
 * holder that already has a handle injects it. A refid takes an existing bean, building a
 * dependency injector if needed. Otherwise instance picks the value: a bean under the field type's
 * name, then an exact creator, then the first matching predicate, then the default. Holders with
 * an id end up registered as beans through BeanContext.
 */
package lol.clann.clannboot.context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.config.jackson.Jackson;
import lol.clann.clannboot.daomapper.Mapper;
import lol.clann.clannboot.daomapper.MapperProxy;
import lol.clann.clannboot.model.AsyncQueueExecuter;
import lol.clann.clannboot.model.ConfigWrapper;
import lol.clann.clannboot.model.Debugger;
import lol.clann.clannboot.model.LoggerFactory;
import lol.clann.clannboot.model.Ref;
import lol.clann.clannboot.model.RefByModule;
import lol.clann.clannboot.model.SqlSource;
import lol.clann.clannboot.module.Module;
import lol.clann.clannboot.module.exception.InjectFailException;
import lol.clann.clannboot.module.inject.InjectorHolder;
import lol.clann.clannboot.module.svc.ServiceHolder;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.clann.clannboot.util.collection.MapUtils;

import org.apache.commons.lang3.StringUtils;
import org.nutz.filepool.FilePool;
import org.nutz.filepool.NutFilePool;
import org.nutz.lang.Lang;
import org.slf4j.Logger;

/**
 * 注入上下文管理
 */
public class InjectContext {

    private static final RefByModule<String, String, InjectorHolder> injectorMap
            = new RefByModule<>("注入器", HashMap::new);

    /**
     * Creators looked up by exact field type; a subclass or interface field does not match a
     * creator for another type.
     */
    private static final RefByModule<String, Class, Function<InjectorHolder, Object>> createrMap
            = new RefByModule<>("注入构建器", HashMap::new);

    /**
     * selectCreater takes the first entry whose predicate passes, in this map's iteration order.
     */
    private static final RefByModule<String, Predicate<InjectorHolder>, Function<InjectorHolder, Object>> predicateCreaterMap
            = new RefByModule<>("条件注入构建器", HashMap::new);
    /**
     * 所有注入器
     */
    private static final Map<Ref<String>, List<InjectorHolder>> injectors = new WeakHashMap<>();

    /**
     * 默认注入
     */
    private static Function<InjectorHolder, Object> defaultFunc;

    static {
        Function<InjectorHolder, Object> func = null;
        // 注入字符串原样返回
        func = holder -> holder.getArgs()[0];
        registerInjector(ModuleContext.rootModuleId, String.class, func, false);
        //注入loger
        func = holder -> LoggerFactory.getLogger(holder.getModule().getName());
        registerInjector(ModuleContext.rootModuleId, Logger.class, func, false);
        //file
        func = holder -> new File(holder.getArgs()[0]);
        registerInjector(ModuleContext.rootModuleId, File.class, func, false);
        //path
        func = holder -> Paths.get(holder.getArgs()[0]);
        registerInjector(ModuleContext.rootModuleId, Path.class, func, false);
        //debugger
        func = holder -> new Debugger(holder.getArgs()[0]);
        registerInjector(ModuleContext.rootModuleId, Debugger.class, func, false);
        //sqlsource
        func = holder -> {
            String[] args = holder.getArgs();
            // Missing user name and password become empty strings, so args {"x"} gives
            // SqlSource("x", "", "").
            String name = args.length >= 2 ? args[1] : "";
            String password = args.length >= 3 ? args[2] : "";
            return new SqlSource(args[0], name, password);
        };
        registerInjector(ModuleContext.rootModuleId, SqlSource.class, func, false);

        //statement
        func = holder -> {
            // args[0] is the id of an SqlSource bean that must already be registered; the prepared
            // and callable variants below take the SQL from args[1].
            SqlSource dataSourceHolder = BeanContext.getBean(holder.getArgs()[0]);
            return dataSourceHolder.createStatement();
        };
        registerInjector(ModuleContext.rootModuleId, Statement.class, func, false);

        //preparestatement
        func = holder -> {
            SqlSource dataSourceHolder = BeanContext.getBean(holder.getArgs()[0]);
            return dataSourceHolder.prepareStatement(holder.getArgs()[1]);
        };
        registerInjector(ModuleContext.rootModuleId, PreparedStatement.class, func, false);

        //callablestatement
        func = holder -> {
            SqlSource dataSourceHolder = BeanContext.getBean(holder.getArgs()[0]);
            return dataSourceHolder.prepareCall(holder.getArgs()[1]);
        };
        registerInjector(ModuleContext.rootModuleId, CallableStatement.class, func, false);

        //FilePool
        func = holder -> new NutFilePool(holder.getArgs()[0]);
        registerInjector(ModuleContext.rootModuleId, FilePool.class, func, false);
        //AsyncQueueExecuter
        func = holder -> new AsyncQueueExecuter(BeanContext.getBean(holder.getArgs()[0]), holder.getArgs().length >= 2 ? holder.getArgs()[1] : null);
        registerInjector(ModuleContext.rootModuleId, AsyncQueueExecuter.class, func, false);
        //configwrapper
        func = holder -> {
            ConfigWrapper cw = new ConfigWrapper(holder.getArgs()[0]);
            // The wrapper is loaded before it is handed out, so the injected field sees data
            // already read.
            cw.load();
            return cw;
        };
        registerInjector(ModuleContext.rootModuleId, ConfigWrapper.class, func, false);

        //mapper
        func = holder -> initMapper(holder.getField().getType(), holder.getArgs()[0]);
        registerPredicateCreater(ModuleContext.rootModuleId, holder -> holder.getField().getType().isAnnotationPresent(Mapper.class), func, false);

        //注入module
        func = InjectorHolder::getModule;
        registerInjector(ModuleContext.rootModuleId, Module.class, func, false);
        //jackson
        func = holder -> Jackson.getMapper();
        registerInjector(ModuleContext.rootModuleId, ObjectMapper.class, func, false);

        //默认注入方案
        //朝注入字段实例化一个对象
        func = holder -> {
            if (holder.getConfig().optional()) {
                return null;
            }
            return BeanContext.instance(holder.getField().getType(), holder.getArgs());
        };
        setDefaultInjector(func, false);
    }


    /**
     * 完全匹配注入构造器
     *
     * @param moduleId 所属模块id
     * @param clazz    注入类型
     * @param func     构建器
     * @param override 是否覆盖被同名注入器
     */
    public static void registerInjector(String moduleId, Class clazz, Function<InjectorHolder, Object> func, boolean override) {
        // override is passed to the map; with false, a second creator for the same type is left to
        // the map's duplicate handling.
        createrMap.put(moduleId, clazz, func, override);
    }

    /**
     * 基于selector的模糊注入
     *
     * @param moduleId
     * @param predicate
     * @param func
     * @param override
     */
    public static void registerPredicateCreater(String moduleId, Predicate<InjectorHolder> predicate,
                                                Function<InjectorHolder, Object> func, boolean override) {
        predicateCreaterMap.put(moduleId, predicate, func, override);
    }

    public static void setDefaultInjector(Function<InjectorHolder, Object> func, boolean override) {
        // Because the static block already sets it, any later call must pass override as true or
        // it throws.
        if (!override && defaultFunc != null) {
            throw new RuntimeException("默认注入器已存在");
        }
        defaultFunc = func;
    }


    public static void scanInjector(ServiceHolder holder) {
        // One holder is made per @Inject field of the service class, carrying the module, the
        // service's handle and the field.
        Collection<WrapField> fs = ClassUtils.wrap(holder.getServiceClass())
                .getAnnotionField(Inject.class).values();
        fs.forEach(wf -> {
            InjectorHolder injector = new InjectorHolder(holder.getModule(), holder.getHandle(), wf.getHandle());
            List<InjectorHolder> list = MapUtils.getOrCreate(injectors, Ref.of(holder.getModule().getId()), ArrayList::new);
            list.add(injector);
            if (StringUtils.isNotBlank(injector.getConfig().id())) {
                // Only holders with a non-blank id can later be built on demand by instanceDepend.
                injectorMap.put(holder.getModule().getId(), injector.getConfig().id(), injector, false);
            }
        });
    }

    public static void injectAll(String moduleId) {
        // A module that was never scanned has no list, and the call does nothing.
        List<InjectorHolder> list = injectors.get(Ref.of(moduleId));
        if (list == null) {
            return;
        }
        for (InjectorHolder injector : list) {
            try {
                inject(injector);
            } catch (Throwable e) {
                // The first failure stops the loop, so the remaining holders of that module stay
                // unresolved.
                throw new InjectFailException(injector, e);
            }
        }
    }

    private static void inject(InjectorHolder holder) {
        if (holder.getHandle() != null) {
            holder.inject();
            return;
        }
        String id = holder.getConfig().refid();
        if (StringUtils.isNotBlank(id)) {
            Object o = BeanContext.getBean(id);
            if (o == null) {
                // A refid that is not a bean yet is built from the injector with that id and
                // registered, then read again.
                instanceDepend(id);
                o = BeanContext.getBean(id);
            }
            holder.setHandle(o);
            holder.inject();
        } else {
            id = holder.getConfig().id();
            // The id is read before instance runs, and the value is registered under it only after
            // injection succeeds.
            instance(holder);
            holder.inject();
            if (StringUtils.isNotBlank(id)) {
                BeanContext.registerBean(holder.getModule().getId(), holder.getConfig().id(), holder.getHandle());
            }
        }
    }

    /**
     * Keys are handled left to right. A key that is already a bean is skipped, one naming an
     * injector is built and registered, and any other key throws.
     */
    public static void instanceDepend(String... keys) {
        for (String key : keys) {
            //如果查找的key是bean
            Object depend = BeanContext.getBean(key);
            if (depend == null) {
                //当前需要预先启动的bean，是另一个注入器时
                InjectorHolder inject = injectorMap.get(key);
                if (inject == null) {
                    throw new RuntimeException("依赖 " + key + " 不存在");
                }
                register(inject);
            }
        }
    }

    /**
     * If there is no bean under the field type's name, it tries the exact creator, then the
     * predicate creators, then the default. For example, a File field with no such bean resolves
     * through the File creator to new File(args[0]).
     */
    private static Object instance(InjectorHolder holder) {
        if (holder.getHandle() != null) {
            return holder.getHandle();
        }
        //预先实例化依赖
        instanceDepend(holder.getConfig().depends());
        //从bean容器中直接返回对象
        Object o = BeanContext.getBean(holder.getField().getType().getName());
        if (o != null) {
            holder.setHandle(o);
            return o;
        }

        //和字段类型完全匹配的注入构造器
        Function<InjectorHolder, Object> func = createrMap.get(holder.getField().getType());
        //依据条件匹配的构造器
        if (func == null) {
            func = selectCreater(holder);
        }
        if (func == null) {
            func = defaultFunc;
        }
        o = func.apply(holder);
        // A null result is accepted only for optional fields.
        if (o == null && !holder.getConfig().optional()) {
            throw new RuntimeException("注入器创建实例失败");
        }
        holder.setHandle(o);
        return o;
    }

    /**
     * 筛选模糊匹配构造器
     *
     * @param holder
     * @return
     */
    private static Function<InjectorHolder, Object> selectCreater(InjectorHolder holder) {

        Set<Map.Entry<Predicate<InjectorHolder>, Function<InjectorHolder, Object>>> set = predicateCreaterMap.entrySet();
        for (Map.Entry<Predicate<InjectorHolder>, Function<InjectorHolder, Object>> entry : set) {
            if (entry.getKey().test(holder)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Builds a holder by id and registers its value as a bean. An id that is already taken throws
     * from registerBean, because override is false.
     */
    private static Object register(InjectorHolder holder) {
        String id = holder.getConfig().id();
        if (StringUtils.isBlank(id)) {
            throw new RuntimeException("无效的id");
        }
        instance(holder);
        BeanContext.registerBean(holder.getModule().getId(), holder.getConfig().id(), holder.getHandle());
        return holder.getHandle();
    }

    private static Object initMapper(Class type, String sqlSourceId) {
        try {
            SqlSource sqlSource = BeanContext.getBean(sqlSourceId);
            // Any failure, including a missing SqlSource bean, is rethrown unchecked.
            return MapperProxy.create(type, sqlSource.getConnection());
        } catch (Throwable e) {
            throw Lang.wrapThrow(e);
        }
    }

}
