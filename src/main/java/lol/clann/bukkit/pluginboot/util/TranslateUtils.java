/*
 * Builds a lookup from translation keys to display text by taking over the server's own language
 * map, which it finds by reflection on the locale class, and merging extra entries into it.
 * postInstance resolves the reflective fields first, and init0 depends on them. The @Load step
 * then runs init0, which reads the live map and merges into it. On Forge it adds the mod language
 * data and every zh_cn.lang found in jars on the launch class path and plugin class loaders. It
 * then adds .lang files from the plugin data folder's lang directory. The constructor stores the
 * single instance in a static field for getInstance.
 */
package lol.clann.bukkit.pluginboot.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import lol.clann.bukkit.pluginboot.PluginBoot;
import lol.clann.bukkit.pluginboot.version.VersionSetup;
import lol.clann.clannboot.annotation.inject.Inject;
import lol.clann.clannboot.annotation.load.Load;
import lol.clann.clannboot.annotation.svc.PostInstance;
import lol.clann.clannboot.annotation.svc.Service;
import lol.clann.clannboot.util.clazz.ClassUtils;
import lol.clann.clannboot.util.clazz.FieldFilter;
import lol.clann.clannboot.util.clazz.Invoker;
import lol.clann.clannboot.util.clazz.WrapClass;
import lol.clann.clannboot.util.clazz.WrapField;
import lol.com.google.common.base.Splitter;
import lol.com.google.common.collect.Iterables;

import org.apache.commons.io.IOUtils;
import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.nutz.lang.Lang;
import org.slf4j.Logger;

@Service(priority = Integer.MAX_VALUE)
public class TranslateUtils {

    /**
     * Resolved once, when the class is initialised; postInstance reads its static instance field
     * and its entry map field.
     */
    public final static WrapClass classLocaleLanguage = ClassUtils.forName("{nms}.LocaleLanguage");
    private static TranslateUtils self;

    @Inject
    private Logger logger;
    @Inject
    private PluginBoot plugin;
    /**
     * Empty only until init0 replaces it with the game's map, so before loading finishes
     * tryTranslateKey returns every key unchanged.
     */
    private Map<String, String> lang = new HashMap<>();

    private TranslateUtils() {
        // A second construction throws, so at most one instance ever exists; getInstance returns
        // null until the first one is built.
        if (self != null) {
            throw new RuntimeException();
        }
        self = this;
    }

    public static TranslateUtils getInstance() {
        return self;
    }

    @PostInstance
    private void postInstance() {
        // Picks the static field whose type is the locale class itself, and the non-static final
        // Map field that holds its entries.
        instance = classLocaleLanguage.getField(
                FieldFilter.build().type(classLocaleLanguage).static_(true)
        );
        languageList = classLocaleLanguage.getField(
                FieldFilter.build().type(Map.class).static_(false).final_(true)
        );
        // The registry fields are resolved only on Forge and stay null elsewhere; their only
        // reader is the Forge branch of init0.
        if (VersionSetup.isForge()) {
            classLanguageRegistry = ClassUtils.forName("cpw.mods.fml.common.registry.LanguageRegistry");
            LanguageRegistryInstance = classLanguageRegistry.getField(
                    FieldFilter.build().type(classLanguageRegistry)
            );
            //<String, Properties>
            modLanguageData = classLanguageRegistry.getField(
                    FieldFilter.build().type(Map.class)
            );
        }
    }

    @Load
    private void init() throws Exception {
        logger.info("语言模块加载成功\n本插件配置文件目录下,lang文件夹中的语言文件将自动扫描载入");
        init0();
        logger.info("语言映射建立完毕");
    }

    public Map<String, String> getLang() {
        return lang;
    }

    public String tryTranslateKey(String key) {
        // An unmapped key comes back as itself, for example "tile.unknown" gives "tile.unknown".
        return lang.getOrDefault(key, key);
    }

    @Inject
    private ItemStackUtils itemStackUtils;

    public String getTranslationValue(Object o) {
        if (o == null) {
            return null;
        }
        // Null gives null, an ItemStack gives the name from ItemStackUtils, and any other type
        // throws.
        if (o instanceof ItemStack) {
            return itemStackUtils.getDisplayName(((ItemStack) o));
        }
        throw new RuntimeException("不支持的类型:" + o.getClass().getName());
    }

    /**
     * Entries go into the game's own language map, which this.lang then is. Later puts overwrite
     * earlier ones: en_us, then zh_cn, then zh_cn.lang files inside jars, then the data-folder
     * files. A data-folder file therefore wins on a duplicate key.
     */
    private void init0() throws Exception {
        // Passing null reads the static field, which yields the current locale object.
        Object localeLanguage = instance.get(null);
        Map languageListMap = ((Map) languageList.get(localeLanguage));
        // After this, lang and the game's map are the same object, so getLang hands out the live
        // map and later writes change in-game text.
        lang = languageListMap;
        //forge 支持
        Properties en_us = new Properties();
        Properties zh_cn = new Properties();
        if (VersionSetup.isForge()) {
            Map<String, Properties> modLanguageData = (Map<String, Properties>) this.modLanguageData.get(LanguageRegistryInstance.get(null));
            modLanguageData.forEach((k, v) -> {
                // Locale names are lowercased before comparing, so "en_US" matches too; every
                // other locale is ignored.
                if (k.toLowerCase().equals("en_us")) {
                    en_us.putAll(v);
                } else if (k.toLowerCase().equals("zh_cn")) {
                    zh_cn.putAll(v);
                }
            });
            languageListMap.putAll(en_us);
            // zh_cn goes in after en_us, so on a shared key the zh_cn text replaces the English
            // one.
            languageListMap.putAll(zh_cn);
            //扫描jar包中的lang
            List<URL> urls = (List<URL>) Invoker.of(ClassUtils.forName("net.minecraft.launchwrapper.Launch").getHandle())
                    .get("classLoader")
                    .invoke("getSources")
                    .get();

            // Each plugin class loader's URLs are appended in place to the list of launch class
            // path sources.
            for (Plugin loadedPlugin : Bukkit.getPluginManager().getPlugins()) {
                urls.addAll(Arrays.asList(((URLClassLoader) loadedPlugin.getClass().getClassLoader()).getURLs()));
            }
            // open expands each directory URL into every file beneath it, and only names ending in
            // .jar go on to the scan. An unsupported protocol throws inside open, outside the
            // per-jar catch, and so ends init0.
            urls.stream()
                    .flatMap(this::open)
                    .filter(url -> url.toString().endsWith(".jar"))
                    .forEach(jarUrl -> {
                        try {
                            // An unreadable jar is logged and skipped, and the scan moves on to
                            // the next URL.
                            if (!Files.isReadable(Paths.get(jarUrl.toURI()))) {
                                logger.warn("语言映射扫描,无读取权限:" + jarUrl.toString());
                                return;
                            }
                            ZipFile zipFile = new ZipFile(Paths.get(jarUrl.toURI()).toFile());
                            // Matches entries at any depth whose lowercased name ends in
                            // zh_cn.lang, for example assets/x/lang/ZH_CN.lang.
                            zipFile.stream()
                                    //zh_cn.lang
                                    .filter(en -> en.getName().toLowerCase().endsWith("zh_cn.lang"))
                                    .forEach(en -> {
                                        try (InputStream in = zipFile.getInputStream(en)) {
                                            Map<String, String> map = parseLangFile(in);
                                            languageListMap.putAll(map);
                                            logger.info("注入语言文件:{}", en.toString());
                                        } catch (IOException e) {
                                            // The wrapped exception reaches the outer catch, which
                                            // stops this jar. Entries already merged stay, and the
                                            // remaining jars are still scanned.
                                            throw Lang.wrapThrow(e);
                                        }

                                    });
                            zipFile.close();
                        } catch (Throwable e) {
                            logger.warn("jar包扫描失败,jar=" + jarUrl.toString(), e.getMessage());
                        }
                    });
        }
        File dir = new File(plugin.getDataFolder(), "lang");
        // Without a lang folder there is nothing more to add; the Forge entries are already
        // merged.
        if (!dir.exists()) {
            return;
        }
        // Only names ending in .lang are read. listFiles gives no fixed order, so when two of
        // these files share a key, the file read last wins.
        for (File file : dir.listFiles()) {
            if (!file.getName().endsWith(".lang")) {
                continue;
            }
            try (InputStream is = new FileInputStream(file)) {
                Map<String, String> map = parseLangFile(is);
                languageListMap.putAll(map);
                logger.info("注入语言文件:{}", file.getName());
            }
        }
    }

    private Stream<URL> open(URL url) {
        // file URLs expand into paths; asmgen sources contribute nothing.
        String protocol = url.getProtocol().toLowerCase();
        try {
            switch (protocol) {
                case "file":
                    return open(Paths.get(url.toURI()));
                case "asmgen":
                    return Stream.empty();
                default:
                    throw new RuntimeException("非法URL协议:" + url.toString());
            }
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }

    private Stream<URL> open(Path file) {
        try {
            if (Files.isDirectory(file)) {
                // Walks with no depth limit and yields only regular entries, so a class directory
                // expands into all of its files.
                return Files.walk(file, Integer.MAX_VALUE).filter(f -> !Files.isDirectory(f)).map(f -> {
                    try {
                        return f.toUri().toURL();
                    } catch (IOException ioe) {
                        throw new RuntimeException(ioe);
                    }
                });
            } else {
                // A non-directory path, such as a jar, passes through as a single URL.
                return Stream.of(file.toUri().toURL());
            }
        } catch (Exception e) {
            throw Lang.wrapThrow(e);
        }
    }

    /**
     * Lines that are empty or start with '#' are skipped. Each other line splits at its first '='
     * only, so "a=b=c" gives key "a" and value "b=c". A line with no '=' yields one part and is
     * dropped. Keys are not trimmed, so "a =b" stores key "a ".
     */
    private Map<String, String> parseLangFile(InputStream inputStream) {
        Map<String, String> map = new HashMap<>();
        try {
            Splitter splitter = Splitter.on('=').limit(2);
            Pattern pattern = Pattern.compile("%(\\d+\\$)?[\\d\\.]*[df]");
            //noinspection UnstableApiUsage
            for (String line : IOUtils.readLines(inputStream, StandardCharsets.UTF_8)) {
                if (!line.isEmpty() && line.charAt(0) != '#') {
                    @SuppressWarnings("UnstableApiUsage")
                    String[] parts = Iterables.toArray(splitter.split(line), String.class);
                    if (parts != null && parts.length == 2) {
                        String key = parts[0];
                        // Numeric format specifiers become string specifiers, keeping any position
                        // index: "%d" becomes "%s" and "%2$.1f" becomes "%2$s". An unmatched group
                        // adds nothing to the replacement.
                        String value = pattern.matcher(parts[1]).replaceAll("%$1s"); //Format: (index$)(width).(precision)type
                        map.put(key, value);
                    }
                }
            }
        } catch (IOException e) {
            throw Lang.wrapThrow(e);
        }
        return map;
    }

    private WrapClass classLanguageRegistry;
    private WrapField LanguageRegistryInstance;
    private WrapField modLanguageData;
    private WrapField instance;
    private WrapField languageList;

}
