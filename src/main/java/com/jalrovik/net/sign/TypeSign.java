package com.jalrovik.net.sign;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解：类级别，用于标识该类是需要进行签名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TypeSign {

    /**
     * 签名方式
     */
    int signWay() default 1;
}
