/*
 * Resolves strings written as ${path} or ${module:path} to a node in a module's configuration and
 * converts that node to a requested type. parseValue is the entry point. Plain strings are cast
 * directly with Castors, while references go through of, which looks up the module in
 * ModuleContext and its node in the module's config.
 */
package lol.clann.clannboot.module;

import lol.clann.clannboot.context.ModuleContext;
import lol.clann.clannboot.util.ConfigUtils;
import lol.com.google.common.reflect.TypeToken;

import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;

import org.nutz.castor.Castors;

/**
 * 模块配置引用
 */
public class ConfigRef {

    private final String moduleId;
    private final CommentedConfigurationNode value;

    private ConfigRef(String moduleId, CommentedConfigurationNode value) {
        this.moduleId = moduleId;
        this.value = value;
    }

    /**
     * ${config:parent.children}
     * 当前模块配置
     * ${parent.child}
     *
     * @param moduleId
     * @param ref
     * @return
     */
    public static ConfigRef of(String moduleId, String ref) {
        // Example: "${db:sql.url}" has ':' at 4, so moduleId is "db" and path is substring(5,
        // len-1), giving "sql.url". For "${sql.url}", start becomes 1 and the path is again
        // "sql.url". The first colon anywhere in the reference ends the module id.
        int start = ref.indexOf(":");
        String path;
        if (start > 0) {
            moduleId = ref.substring(2, start);
        } else {
            start = 1;
        }
        path = ref.substring(start + 1, ref.length() - 1);
        Module module = ModuleContext.getModule(moduleId);
        CommentedConfigurationNode node = ConfigUtils.getNode(module.getConfigNode(), path);
        return new ConfigRef(moduleId, node);
    }


    public static <T> T parseValue(String moduleId, String value, Class<T> type) {
        if (!ConfigRef.isConfigRef(value)) {
            return Castors.me().castTo(value, type);
        }
        ConfigRef ref = ConfigRef.of(moduleId, value);
        // A missing node is detected by its null value, and the message reports the raw reference
        // string.
        if (ref.value.getValue() == null) {
            throw new NullPointerException(String.format("配置节点不存在,moduleId=%s,configPath=%s,class=%s", moduleId, value, type.getName()));
        }
        return ref.getValue(type);
    }

    /**
     * 是否引用配置值
     *
     * @param value
     * @return
     */
    public static boolean isConfigRef(String value) {
        // Only the outer "${" and "}" are checked, so "${}" also counts as a reference.
        return value.startsWith("${") && value.endsWith("}");
    }


    public String getModuleId() {
        return moduleId;
    }

    public String getValue() {
        return value.getString();
    }

    public <T> T getValue(TypeToken<T> type) {
        try {
            return value.getValue(type);
        } catch (ObjectMappingException e) {
            // The checked mapping failure is rethrown unchecked.
            throw new RuntimeException(e);
        }
    }

    public boolean isCollection() {
        return value.hasListChildren();
    }

    public <T> T getValue(Class<T> type) {
        return getValue(TypeToken.of(type));
    }
}
