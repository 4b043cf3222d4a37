/*
 * Callback contract for call events: connect, disconnect, reconnect, state and mute changes,
 * content sharing start and stop, and remote joins and leaves. isSharing lets callers query
 * sharing.
 */
package com.valvirex.android.call.content;

public interface CallContentListener {
    /**
     * 呼叫成功
     */
    void onConnected();

    void onStateChanged(int state);
    
    void onMuteChanged(boolean isMute);

    /**
     * 呼叫断开
     */
    void onDisconnected();

    /**
     * 呼叫重连
     */
    void onReconnecting();

    /**
     * 内容演示开始
     */
    void onShareStarted();

    /**
     * 内容演示结束
     */
    void onShareStopped();

    boolean isSharing();

    void onRemoteJoined();
    
    void onRemoteLeft();
}
