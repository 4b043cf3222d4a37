package com.jalrovik.common.noticelayer.controller;

/**
 * What the notice layer's views ask of the meeting: the meeting screen implements it (the notice
 * layer bridge) and turns each call into a meeting event or a stored preference.
 */
public interface NoticeLayerCallback {
    void onNetworkRetry();

    /** The media dump panel was closed. */
    void onMediaDumpClosed();

    /** The message bubble was tapped: open the chat. */
    void onMessageBubbleClicked();

    /** The lock screen was unlocked. */
    void onScreenUnlocked();

    /** The statistics (roster) panel was closed. */
    void onStatisticsClosed();

    void closeMessageBubble();

    /** The waiting-room bubble was confirmed: show the participants. */
    void showMessageList();

    boolean isMessageBubbleEnabled();

    /** The slide guide was dismissed. */
    void showSlideLeftTip();

    void setEngineConfig(String config);

    void setMediaDumpMask(int mediaDumpMask);
}
