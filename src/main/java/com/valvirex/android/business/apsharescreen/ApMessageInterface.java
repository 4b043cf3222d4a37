/*
 * Callback contract through which connection state changes, typed messages, Wi-Fi connect failures
 * and socket status reach a listener.
 */
package com.valvirex.android.business.apsharescreen;

public interface ApMessageInterface {
    /**
     * 更新连接状态，传递当前连接状态，和上一次的连接状态
     */
    void updateConnectState(int newState, int oldState) ;
    void callBackMessagge(int what, String message);
    void onNotifyWifiConnectFailed(String message);
    void onSocketStatus(boolean isConnect);
}
