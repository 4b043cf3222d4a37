package com.valvirex.android.utils.config;

/**
 * 需要加载UI配置资源的组件实现此接口
 */
public interface UiConfig {
    /**
     * 读取并应用UiConfig配置项
     */
    void loadUiConfigResource();
}
