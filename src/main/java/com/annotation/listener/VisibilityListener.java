/*
 * Callback notified with a boolean whenever something is shown or hidden.
 */
package com.annotation.listener;

public interface VisibilityListener {

    /**
     * 控制可以画图的画笔选择菜单的显示与隐藏
     * @param isShow
     */
    void onVisibilityChanged(boolean isShow);
}
