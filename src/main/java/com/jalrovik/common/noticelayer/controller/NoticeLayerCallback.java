package com.jalrovik.common.noticelayer.controller;

/**
 * What the notice layer's views ask of the meeting: the meeting screen implements it (the notice
 * layer bridge) and turns each call into a meeting event or a stored preference.
 */
public interface NoticeLayerCallback {
    void onNetworkRetry();

    /** The media dump panel was closed. */
    void dispatchEvent104();

    /** The message bubble was tapped: open the chat. */
    void dispatchEvent63();

    /** The lock screen was unlocked. */
    void dispatchEvent65();

    /** The statistics (roster) panel was closed. */
    void verifySpeaker();

    void closeMessageBubble();

    /** The waiting-room bubble was confirmed: show the participants. */
    void showMessageList();

    boolean isMessageBubbleEnabled();

    /** The slide guide was dismissed. */
    void showSlideLeftTip();

    void setEngineConfig(String config);

    void setMediaDumpMask(int mediaDumpMask);
}
