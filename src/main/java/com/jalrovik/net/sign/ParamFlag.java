package com.jalrovik.net.sign;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注解：参数字段或者方法级别，用于标识该参数是否支持签名的操作
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.LOCAL_VARIABLE})
public @interface ParamFlag {

    /**
     * 是否支持签名的操作
     */
    int value() default 0;

    /**
     * 开启：标识该参数支持签名的操作
     */
    int FLAG_ON = 1;

    /**
     * 关闭：标识该参数不支持签名的操作
     */
    int FLAG_OFF = 0;
}
