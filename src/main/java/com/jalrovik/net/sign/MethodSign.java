package com.jalrovik.net.sign;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解：方法级别，用于标识该方法的签名配置
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodSign {

    /**
     * 是否忽略该方法的签名的操作
     */
    boolean ignore() default false;

    /**
     * 签名方式
     */
    int signWay() default 1;
}
