package lol.clann.clannboot.annotation.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 配置
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Configure {

    /**
     * 配置名称
     */
    String value();

    /**
     * 备注信息
     */
    String comment() default "";

    /**
     * 是否为key配置
     */
    boolean keys() default false;

    /**
     * 是否允许在指令reload时重载
     */
    boolean reloadable() default true;

}
