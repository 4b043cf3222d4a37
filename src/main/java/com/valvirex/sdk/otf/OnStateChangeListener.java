package com.valvirex.sdk.otf;

/**
 * SDK 状态变化的回调
 */
public interface OnStateChangeListener {

    /**
     * 授权失败回调  此时需要调用 refreshToken
     */
    void unauthorized();

    /**
     * Token过期之后的回调
     */
    void onTokenExpired();

    /**
     * Connection state as a flag, true when connected.
     */
    void onConnectStateChanged(boolean connected);

}
