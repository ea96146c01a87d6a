package lol.clann.clannboot.annotation.svc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 此语义为服务加载前、逻辑前
 *
 */
@Target({})
@Retention(RetentionPolicy.RUNTIME)
public @interface PreInstance {

}
