package lol.clann.clannboot.annotation.svc;

/**
 * 注解中使用的过滤类型名称
 */
public class FilterType {

    /**
     * 配置属性名称
     */
    @Deprecated
    public static final String config = "config";

    /**
     * classname
     */
    @Deprecated
    public static final String clazz = "class";

    /**
     * 插件名称
     */
    @Deprecated
    public static final String plugin = "plugin";

    /**
     * 材质名称
     */
    @Deprecated
    public static final String material = "material";

    /**
     * mod id
     */
    @Deprecated
    public static final String mod = "mod";

}
