package com.valvirex.android.activity.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录请求场景分类
 */
@Retention(RetentionPolicy.SOURCE)
public @interface LoginScene {
    /**
     * 发送验证码
     */
    String SEND_CODE = "sendCode";
    /**
     * 登录
     */
    String LOGIN = "login";
    /**
     * 微信登录
     */
    String LOGIN_WECHAT = "login_wechat";
    /**
     * 其它方式登录
     */
    String LOGIN_OTHER = "login_other";
    /**
     * 忘记密码
     */
    String FORGET_PWD = "forget_pwd";
    /**
     * 注册
     */
    String REGIST = "regist";
    /**
     * 确认手机号
     */
    String CONFIRM_PHONE = "confirm_phone";
}
