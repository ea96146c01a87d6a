/*
 * Module loads one unit of code from a jar and runs its services through a fixed lifecycle. It
 * scans the jar's classes under its base packages and registers every class annotated with Service
 * in ServiceContext. Services whose filters fail or whose dependencies cannot be found are
 * dropped. The rest are linked to the services they depend on and ordered by priority. They are
 * then instanced, given config, injected and loaded. Each stage is a ServiceContext.loop pass over
 * this module's services. Start-up and reload pass parentBeforeLoop to that loop, while stop
 * passes childBeforeLoop. Config lives in a HOCON file in a folder named after the module id next
 * to the jar. Class lists, the logger and the config paths are built on first use and then kept.
 */
package lol.clann.clannboot.module;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lol.clann.clannboot.annotation.config.PostConfig;
import lol.clann.clannboot.annotation.config.PreConfig;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.inject.PostInject;
import lol.clann.clannboot.annotation.inject.PreInject;
import lol.clann.clannboot.annotation.load.Load;
import lol.clann.clannboot.annotation.load.PostLoad;
import lol.clann.clannboot.annotation.load.PostReload;
import lol.clann.clannboot.annotation.load.PreLoad;
import lol.clann.clannboot.annotation.load.PreReload;
import lol.clann.clannboot.annotation.load.Reload;
import lol.clann.clannboot.annotation.load.Unload;
import lol.clann.clannboot.annotation.save.Save;
import lol.clann.clannboot.annotation.svc.Filter;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.PreInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.api.Cancellable;
import lol.clann.clannboot.context.BeanContext;
import lol.clann.clannboot.context.ClassContext;
import lol.clann.clannboot.context.InitialStageCallback;
import lol.clann.clannboot.context.InitialStageCallbackContext;
import lol.clann.clannboot.context.InjectContext;
import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.context.ServiceContext;
import lol.clann.clannboot.context.ServiceFilterContext;
import lol.clann.clannboot.event.EventBus;
import lol.clann.clannboot.event.SaveConfigEvent;
import lol.clann.clannboot.model.DependTree;
import lol.clann.clannboot.model.LoggerFactory;
import lol.clann.clannboot.model.SqlSource;
import lol.clann.clannboot.module.exception.InitialExcepiton;
import lol.clann.clannboot.module.svc.ServiceHolder;
import lol.clann.clannboot.util.ConfigUtils;
import lol.clann.clannboot.util.ObjectUtils;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.MethodCondition;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapMethod;
import lol.clann.clannboot.util.collection.MapUtils;
import lol.com.google.common.collect.Lists;

import ninja.leaping.configurate.ConfigurationOptions;
import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import ninja.leaping.configurate.loader.ConfigurationLoader;

import org.nutz.dao.entity.annotation.Table;
import org.nutz.lang.Lang;
import org.slf4j.Logger;

public class Module {
	private final String id;
	private final String name;
	/**
	 * Class-name prefixes used to select scanned classes; the constructor always adds
	 * lol.clann.clannboot.
	 */
	private final Set<String> basepackages = new HashSet<>();
	private DependTree<String, Module> dependTree;
	private boolean running = false;
	private Path jar;
	private Path configDir;
	private Path configPath;
	private CommentedConfigurationNode configurationNode;
	private ConfigurationLoader<CommentedConfigurationNode> configurationLoader;
	private Set<String> dependModules = new HashSet<>();
	private Set<String> dependClass = new HashSet<>();
	/**
	 * Registered tasks grouped by their runtime class; cancelTask cancels and clears all of them.
	 */
	private Map<Class, List<Cancellable>> taskMap = new HashMap<>();
	/**
	 * Stays null until getAllClassName first runs, and is never rebuilt after that.
	 */
	private Set<String> allClassName;
	private Map<String, WrapClass> classMap;
	private Logger logger;
	/**
	 * Given to ServiceContext.loop; each function maps a holder to its linked services, keeping
	 * only those whose module id equals this module's id.
	 */
	private Function<ServiceHolder, Stream<ServiceHolder>> parentBeforeLoop;
	private Function<ServiceHolder, Stream<ServiceHolder>> childBeforeLoop;
	private Object extend;

	/**
	 * The cast is unchecked, so a mismatched type only fails where the caller assigns the result.
	 */
	public <T> T getExtend() {
		return (T) this.extend;
	}

	public void setExtend(Object extend) {
		this.extend = extend;
	}

	public Module(String id, String name) {
		this.id = id;
		this.name = name;
		this.basepackages.add("lol.clann.clannboot");
		// The tree is keyed by this module's id, and addParent links other modules into it.
		this.dependTree = new DependTree<>(id, this, true, true);
		// Only services of this module take part in the ordering
		this.parentBeforeLoop = holder -> {
			return holder.getParents().stream().map(DependTree::getHandle).filter(h -> h.getModule().getId().equals(getId()));
		};
		this.childBeforeLoop = holder -> {
			return holder.getChildren().stream().map(DependTree::getHandle).filter(h -> h.getModule().getId().equals(getId()));
		};
	}

	/**
	 * The order matters. Services must exist before filtering, and handles must exist before
	 * config is injected. Injectors are scanned before InjectContext.injectAll, and tables are
	 * created before injection. Reload methods also run here, between PreLoad and Load, so they
	 * must work on the first load. running is set first and stays true if any stage throws
	 * InitialExcepiton.
	 */
	public void start() {
		setRunning(true);
		scanService();
		filterService();
		removeLackDependService();
		organizeService();
		sortService();

		loopMethod(PreInstance.class, "PreInstance", parentBeforeLoop);
		instanceService();
		loopMethod(PostInstance.class, "PostInstance", parentBeforeLoop);

		scanInjectors();

		loopMethod(PreConfig.class, "PreConfig", parentBeforeLoop);
		injectConfig(false);
		loopMethod(PostConfig.class, "PostConfig", parentBeforeLoop);

		loopMethod(PreInject.class, "PreInject", parentBeforeLoop);
		createTables();
		InjectContext.injectAll(this.getId());
		loopMethod(PostInject.class, "PostInject", parentBeforeLoop);


		loopMethod(PreLoad.class, "PreLoad", parentBeforeLoop);
		loopMethod(Reload.class, "Reload", parentBeforeLoop);
		loopMethod(Load.class, "Load", parentBeforeLoop);
		loopMethod(PostLoad.class, "PostLoad", parentBeforeLoop);
		// This persists the values loaded with defaults copied in, so a fresh, empty config.conf
		// is filled out after the first start.
		saveConfig();
	}

	public void addParent(Module dependModule) {
		// The parent is keyed by its own id in this module's dependency tree.
		this.dependTree.addParent(dependModule.getId(), dependModule);
	}

	public Collection<DependTree<String, Module>> getChildren() {
		return dependTree.getChildren();
	}

	public Collection<DependTree<String, Module>> getParent() {
		return dependTree.getParents();
	}


	public Set<String> getDependClass() {
		return dependClass;
	}

	public void setDependClass(Set<String> dependClass) {
		this.dependClass = dependClass;
	}

	public Set<String> getDependModules() {
		return dependModules;
	}

	public void setDependModules(Set<String> dependModules) {
		this.dependModules = dependModules;
	}


	public void setJar(Path jar) {
		this.jar = jar;
	}

	public Logger getLogger() {
		// The logger is created on first use and named after the module name, not the id.
		if (logger == null) {
			this.logger = LoggerFactory.getLogger(this.getName());
		}
		return logger;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean run) {
		this.running = run;
	}

	public Set<String> getBasePackage() {
		return basepackages;
	}

	public Path getPath() {
		return jar;
	}

	/**
	 * setJar must have been called first. For example, jar /plugins/foo.jar with id foo gives
	 * /plugins/foo.
	 */
	public Path getConfigDir() {
		if (this.configDir == null) {
			Path jar = getPath();
			Path configDir = jar.getParent().resolve(getId());
			if (!Files.exists(configDir)) {
				try {
					Files.createDirectories(configDir);
				} catch (IOException e) {
					// Lang.wrapThrow rethrows the checked IOException unchecked, so callers see a
					// runtime failure.
					throw Lang.wrapThrow(e);
				}
			}
			this.configDir = configDir;
		}
		return this.configDir;
	}

	public Path getConfigPath() {
		if (this.configPath == null) {
			Path configDir = getConfigDir();
			Path configPath = configDir.resolve("config.conf");
			// An empty file is created so the HOCON loader always has a file to read.
			if (!Files.exists(configPath)) {
				try {
					Files.createFile(configPath);
				} catch (IOException e) {
					throw Lang.wrapThrow(e);
				}
			}
			this.configPath = configPath;
		}
		return this.configPath;
	}

	public CommentedConfigurationNode getConfigNode() {
		// The node is loaded only on first access; after that, only reloadConfig reads the file
		// again.
		if (configurationNode == null) {
			loadConfig();
		}
		return configurationNode;
	}

	public ConfigurationLoader<CommentedConfigurationNode> getConfigLoader() {
		if (configurationLoader == null) {
			this.configurationLoader = HoconConfigurationLoader.builder().setPath(getConfigPath()).build();
		}
		return configurationLoader;
	}

	public void saveConfig() {
		// Nothing is written here. Subscribers to SaveConfigEvent, such as ModuleListener, copy
		// each service's values into the node and save it.
		EventBus.fire(new SaveConfigEvent(this));
	}

	/**
	 * The file is read again from disk and injected again, except fields with reloadable = false,
	 * but nothing is saved here.
	 */
	public void reloadConfig() {
		loopMethod(PreReload.class, "PreReload", parentBeforeLoop);
		loadConfig();
		injectConfig(true);
		loopMethod(Reload.class, "Reload", parentBeforeLoop);
		loopMethod(PostReload.class, "PostReload", parentBeforeLoop);
	}

	public void cancelTask() {
		// Each cancel is isolated, so one that throws is logged and the remaining tasks are still
		// cancelled.
		this.taskMap.values().stream().flatMap(Collection::stream).forEach(cancellable -> {
			try {
				cancellable.cancel();
			} catch (Throwable e) {
				this.getLogger().error(this.toString(), e);
			}
		});
		this.taskMap.clear();
	}


	public void add(Cancellable task) {
		// Tasks of the same class share one list; for example, two instances of one task class end
		// up in the same entry.
		List<Cancellable> list = MapUtils.getOrCreate(this.taskMap, task.getClass(), ArrayList::new);
		list.add(task);
	}

	/**
	 * Scans the jar URL and keeps a name if it starts with any base package. The match is a plain
	 * string prefix, so lol.clann.clannbootx.A would match lol.clann.clannboot. Base packages
	 * added after the first call are ignored because the result is cached.
	 */
	public Set<String> getAllClassName() {
		if (this.allClassName == null) {
			try {
				Set<String> allClassName = new HashSet<>();
				Set<String> scannedClassNames = ClassUtils.scanClass(this.getPath().toUri().toURL());
				for (String className : scannedClassNames) {
					for (String prefix : this.getBasePackage()) {
						if (className.startsWith(prefix)) {
							allClassName.add(className);
							// One matching prefix is enough; the others need not be checked.
							break;
						}
					}
				}
				this.allClassName = allClassName;
			} catch (Exception e) {
				throw Lang.wrapThrow(e);
			}
		}
		return this.allClassName;
	}

	public Map<String, WrapClass> getAllClass() {
		// Each name from getAllClassName is resolved through ClassUtils.forName.
		if (this.classMap == null) {
			Map<String, WrapClass> classMap = new HashMap<>();
			for (String className : this.getAllClassName()) {
				try {
					classMap.put(className, ClassUtils.forName(className));
				} catch (Throwable e) {
					this.getLogger().warn("加载类失败:" + className + ",类不存在:" + e.getMessage());
				}
			}
			this.classMap = classMap;
		}
		return this.classMap;
	}

	@Override
	public String toString() {
		return "Module{" + "id='" + id + '\'' + ", running=" + running + ", name='" + name + '\'' + '}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		Module that = (Module) o;
		// Identity is the id alone; name and running state play no part.
		return Objects.equals(id, that.id);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id);
	}


	private void loadConfig() {
		ConfigurationLoader<CommentedConfigurationNode> loader = getConfigLoader();
		try {
			// With shouldCopyDefaults, default values read from the node are written into it, so a
			// later save stores them.
			ConfigurationOptions option = ConfigurationOptions.defaults().setShouldCopyDefaults(true);
			configurationNode = loader.load(option);
		} catch (IOException e) {
			throw Lang.wrapThrow(e);
		}
	}

	/**
	 * Services whose Service config turns injectConfig off are skipped. The reload flag goes
	 * through to ConfigUtils so fields marked not reloadable can be left alone. A service is
	 * logged only when at least one value was injected.
	 */
	private void injectConfig(boolean reload) {
		ServiceContext.loop(this.getId(), holder -> {
			try {
				if (!holder.getConfig().injectConfig()) {
					return;
				}
				long count = ConfigUtils.injectConfigure(holder, reload);
				if (count > 0) {
					this.getLogger().info("config:" + holder.getId());
				}
			} catch (Throwable e) {
				// Any failure is wrapped with the holder's description and stops the whole pass.
				throw new InitialExcepiton(String.valueOf(holder), e);
			}
		}, this.parentBeforeLoop);
	}

	/**
	 * For each service in dependency order, it runs the pre callbacks, then every non-abstract,
	 * non-static method carrying the annotation on its handle, then the post callbacks. The first Throwable
	 * is wrapped with the annotation name and stops the whole loop.
	 */
	private void loopMethod(Class annotationClass, String stageName, Function<ServiceHolder, Stream<ServiceHolder>> beforeLoop) {
		List<InitialStageCallback> callbackList = InitialStageCallbackContext.getCallback(annotationClass);
		ServiceContext.loop(this.getId(), holder -> {
			try {
				// The list is null when no callback is registered for this annotation.
				if (callbackList != null) {
					for (InitialStageCallback callback : callbackList) {
						if (callback.getPre() == null) {
							continue;
						}
						callback.getPre().accept(holder);
					}
				}

				WrapClass wrapClass = ClassUtils.wrap(holder.getServiceClass());
				int count = 0;
				Map<MethodCondition, WrapMethod> ms = wrapClass.getAnnotionMethod(annotationClass);
				for (WrapMethod wrapMethod : ms.values()) {
					// Only concrete instance methods are run, since they are invoked on the
					// holder's handle.
					if (wrapMethod.isAbstrct()) {
						continue;
					}
					if (wrapMethod.isStatic()) {
						continue;
					}

					wrapMethod.invoke(holder.getHandle());
					count++;
				}
				// A stage is logged for a service only if at least one method actually ran.
				if (count > 0) {
					this.getLogger().info(stageName + ":" + holder.getId());
				}

				if (callbackList != null) {
					for (InitialStageCallback callback : callbackList) {
						if (callback.getPost() == null) {
							continue;
						}
						callback.getPost().accept(holder);
					}
				}

			} catch (Throwable e) {
				throw new InitialExcepiton(annotationClass.getName() + " : " + String.valueOf(holder), e);
			}
		}, beforeLoop);
	}

	/**
	 * Sorts by descending priority and then clears and refills the map the context returned.
	 * Because of that, the map the context holds is the one reordered. For example, priorities 5,
	 * 10 and 0 come out as 10, 5, 0.
	 */
	private void sortService() {
		Map<String, ServiceHolder> serviceMap = ServiceContext.getModuleServices(this.getId());
		List<ServiceHolder> serviceList = new ArrayList<>(serviceMap.values());
		// Highest priority first
		Collections.sort(serviceList, Comparator.comparing(holder -> -holder.getConfig().priority()));
		serviceMap.clear();
		for (ServiceHolder serviceHolder : serviceList) {
			serviceMap.put(serviceHolder.getId(), serviceHolder);
		}
	}

	private void filterService() {
		// A copy is iterated because ServiceContext.remove changes the underlying map.
		for (ServiceHolder holder : Lists.newArrayList(ServiceContext.getModuleServices(this.getId()).values())) {
			for (Filter filter : holder.getConfig().filters()) {
				BiPredicate<ServiceHolder, Filter> test = ServiceFilterContext.getFilter(filter.type());
				// A filter type with no registered predicate is ignored. The first failing filter
				// removes the service, and break stops checking its other filters.
				if (test != null && !test.test(holder, filter)) {
					ServiceContext.remove(this.getId(), holder.getId());
					this.getLogger().warn("缺少依赖,放弃加载,module={},service={},type={},value={}", holder.getModule().getId(), holder.getId(), filter.type(), Arrays.toString(filter.value()));
					break;
				}
			}
		}
	}

	/**
	 * Runs after filterService. It again iterates a copy, because services are removed during the
	 * loop.
	 */
	private void removeLackDependService() {
		for (ServiceHolder holder : Lists.newArrayList(ServiceContext.getModuleServices(this.getId()).values())) {
			if (!isDependsExist(holder)) {
				ServiceContext.remove(this.getId(), holder.getId());
				this.getLogger().warn("缺少依赖,放弃加载,module={},service={}", holder.getModule().getId(), holder.getId());
			}
		}
	}

	/**
	 * Checks dependencies transitively: a service is kept only if every Service class in its
	 * depend list is registered and, in turn, has all of its own dependencies.
	 */
	private boolean isDependsExist(ServiceHolder serviceHolder) {
		for (Class aClass : serviceHolder.getConfig().depend()) {
			ServiceHolder depend = ServiceContext.getByClass(aClass);
			if (depend == null || !this.isDependsExist(depend)) {
				return false;
			}
		}
		return true;
	}

	private void organizeService() {
		// Built over every module's services, so a dependency may belong to another module.
		// Collectors.toMap throws if two holders share a class.
		Map<Class, ServiceHolder> byClass = ServiceContext.getAllServices().stream().collect(Collectors.toMap(ServiceHolder::getServiceClass, Function.identity()));
		for (ServiceHolder serviceHolder : ServiceContext.getModuleServices(getId()).values()) {
			for (Class dependServiceClass : serviceHolder.getConfig().depend()) {
				ServiceHolder dependService = byClass.get(dependServiceClass);
				// Links the holder to each of its dependencies; parentBeforeLoop later reads these
				// links back through getParents.
				serviceHolder.addParent(dependService);
			}
		}
	}

	private void instanceService() {
		ServiceContext.loop(this.getId(), holder -> {
			Class serviceClass = holder.getServiceClass();
			// BeanContext builds the handle from the holder's args. It is then registered as a
			// bean under the module id and service id, so later stages can look it up.
			Object handle = BeanContext.instance(serviceClass, holder.getArgs());
			holder.setHandle(handle);
			BeanContext.registerBean(holder.getModule().getId(), holder.getId(), holder.getHandle());
		}, this.parentBeforeLoop);
	}

	private void scanInjectors() {
		ServiceContext.loop(this.getId(), holder -> {
			// Runs after instanceService, because injection through InjectContext.injectAll is
			// resolved from the injectors found here.
			InjectContext.scanInjector(holder);
		}, this.parentBeforeLoop);
	}

	private void scanService() {
		for (WrapClass wrapClass : this.getAllClass().values()) {
			// Every scanned class is recorded in ClassContext, not only services.
			ClassContext.put(this.getId(), wrapClass.getHandle(), this);
			Service config = wrapClass.getAnnotation(Service.class);
			if (config == null) {
				continue;
			}
			ServiceHolder service = new ServiceHolder(this, wrapClass);
			ServiceContext.registerService(service);
		}
	}

	/**
	 * Handles classes marked with both Table and Inject. The first name in depends must be the
	 * bean of an SqlSource, which instanceDepend creates before it is fetched. Nutz's create with
	 * false keeps any existing table instead of dropping it.
	 */
	private void createTables() {
		for (WrapClass wrapClass : this.getAllClass().values()) {
			if (!wrapClass.isAnnotationPresent(Table.class)) {
				continue;
			}
			if (!wrapClass.isAnnotationPresent(Inject.class)) {
				continue;
			}
			Inject config = wrapClass.getAnnotation(Inject.class);
			try {
				InjectContext.instanceDepend(config.depends());
				SqlSource source = BeanContext.getBean(config.depends()[0]);
				source.getDao().create(wrapClass.getHandle(), false);
			} catch (Throwable e) {
				throw new InitialExcepiton("建表失败,class=" + wrapClass.getName(), e);
			}
		}
	}

	public void stop() {
		// This guard makes a second stop, or a stop before start, do nothing.
		if (!isRunning()) {
			return;
		}
		setRunning(false);
		// Tasks are cancelled before any Save method runs. The Save and Unload passes use
		// childBeforeLoop instead of parentBeforeLoop.
		cancelTask();
		loopMethod(Save.class, "save", this.childBeforeLoop);
		loopMethod(Unload.class, "unload", this.childBeforeLoop);
		ModuleContext.remove(this.getId());
		BeanContext.removeModule(this.getId());
		ObjectUtils.destroy(this);
	}


	/**
	 * Has no effect once getAllClassName has cached its result.
	 */
	public void addBasePackage(String basePackage) {
		this.basepackages.add(basePackage);
	}
}
