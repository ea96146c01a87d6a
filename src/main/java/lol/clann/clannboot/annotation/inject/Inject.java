package lol.clann.clannboot.annotation.inject;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 依赖注入
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@JsonIgnore
@JacksonAnnotationsInside
public @interface Inject {

    /**
     * bean的id
     */
    String id() default "";

    /**
     * 从BeanContext中找bean的id
     */
    String refid() default "";

    /**
     * 在注入前需要先加载完成的bean
     */
    String[] depends() default {};

    /**
     * 实例化bean时传入的参数
     */
    String[] args() default {};

    /**
     * 如果查找不到类型，该注入是否可以被忽略
     */
    boolean optional() default false;

}
