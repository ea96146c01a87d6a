/*
 * Expands placeholders in strings. For each key, resolve first replaces every ${...} reference
 * with the module's config value read through ConfigRef. It then hands the string to transferPath,
 * which replaces brace-and-dot tokens with the absolute path of the working directory (user.dir)
 * or one of its ancestors. The class also has a sleep helper that keeps the interrupt flag, and a
 * converter from slash paths to dotted package names.
 */
package lol.clann.clannboot.util;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lol.clann.clannboot.module.ConfigRef;

import org.apache.commons.lang3.StringUtils;

public class BaseUtils {

    /**
     * Group 1 is the whole brace token, so its length minus 3 is the number of parent steps: "{.}"
     * gives 0 and "{...}" gives 2.
     */
    private static final Pattern pathPattern = Pattern.compile("(\\{\\.+\\})");
    /**
     * The match is non-greedy, so "${a}/${b}" yields two separate references instead of one long
     * one.
     */
    private static final Pattern configPattern = Pattern.compile("\\$\\{.+?\\}");


    /**
     * 通用的参数解析
     *
     * ${config.xxxx.xxxx} 会被替换为模块内配置
     *
     * {...} 会被替换为WORK_DIR或其上级的绝对路径, 向上的层级数为点的数量减一
     *
     * 例 {..} 会被替换为WORK_DIR的父级
     *
     * {.} 会被替换为WORK_DIR的绝对路径
     */
    public static String[] resolve(String moduleId, String... keys) {
        String[] results = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {

            String key = keys[i];
            // Null or whitespace-only keys are copied to the result unchanged.
            if (StringUtils.isBlank(key)) {
                results[i] = key;
                continue;
            }

            Matcher m = configPattern.matcher(key);
            while (m.find()) {
                String ref = m.group(0);
                // The full match, including the ${ and } delimiters, is passed as the reference.
                String value = ConfigRef.of(moduleId, ref).getValue(String.class);
                if (value == null) {
                    throw new RuntimeException("配置节点不存在:" + ref);
                }
                // Replaces every copy of this reference at once; the matcher keeps scanning the
                // original key, so a repeated reference is looked up again but has nothing left to
                // replace.
                key = key.replace(ref, value);
            }

            // Runs after config substitution, so path tokens that come from a config value are
            // expanded too.
            key = transferPath(key);

            results[i] = key;
        }
        return results;
    }

    public static String transferPath(String path) {
        Matcher m = pathPattern.matcher(path);
        while (m.find()) {
            path = replacePath(path, m.group(1).length() - 3);
        }
        return path;
    }

    private static String replacePath(String path, int count) {
        File root = new File(System.getProperty("user.dir"));
        // Example: with user.dir at /srv/app/run and the key "{...}/logs", count is 2 and root
        // climbs to /srv, so the result is /srv/logs.
        for (int step = count; step > 0; step--) {
            root = root.getParentFile();
        }
        // Rebuilds the exact token from count, so every occurrence of that token in the string is
        // replaced in one call.
        path = path.replace("{" + StringUtils.repeat('.', count + 1) + "}", root.getAbsolutePath());
        return path;
    }


    public static void dely(long ms) {
        try {
            Thread.sleep(ms);
        }
        catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }


    /**
     * Example: "/lol/clann/Foo" becomes "lol.clann.Foo"; only one leading slash is removed.
     */
    public static String pathToPackage(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.replaceAll("/", ".");
    }


}
