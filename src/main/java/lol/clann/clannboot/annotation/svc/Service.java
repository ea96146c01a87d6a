package lol.clann.clannboot.annotation.svc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 服务化标记
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Service {

    /**
     * bean的id
     */
    String id() default "";

    /**
     * 依赖的服务类
     */
    Class[] depend() default {};

    /**
     * 注册条件过滤
     */
    Filter[] filters() default {};

    /**
     * 优先级
     */
    int priority() default 0;

    /**
     * 实例化后是否注入属性配置
     */
    boolean injectConfig() default true;

    /**
     * 实例化bean时传入的参数
     */
    String[] args() default {};

}
