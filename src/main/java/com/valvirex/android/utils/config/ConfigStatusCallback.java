/*
 * Reports the login state, which selects the configuration table to use.
 */
package com.valvirex.android.utils.config;

public interface ConfigStatusCallback {
    /**
     * @return true表明当前为登录状态,配置从登录态数据表读写;false时使用未登录数据表
     */
    boolean isLoginStatus();
}
