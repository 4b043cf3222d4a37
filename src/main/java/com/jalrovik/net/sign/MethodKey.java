package com.jalrovik.net.sign;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解：方法级别，用于标识签名使用的秘钥
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD})
public @interface MethodKey {

    /**
     * 秘钥的名称
     */
    String value();
}
