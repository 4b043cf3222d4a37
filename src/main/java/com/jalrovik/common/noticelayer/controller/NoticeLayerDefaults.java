package com.jalrovik.common.noticelayer.controller;

/**
 * The callback the notice layer uses while the meeting has set none: it does nothing, and the
 * message bubble counts as enabled.
 */
public class NoticeLayerDefaults {

    private static final NoticeLayerCallback DEFAULT_CALLBACK = new NoticeLayerCallback() {
        @Override
        public void onNetworkRetry() {
        }

        @Override
        public void onMediaDumpClosed() {
        }

        @Override
        public void onMessageBubbleClicked() {
        }

        @Override
        public void onScreenUnlocked() {
        }

        @Override
        public void onStatisticsClosed() {
        }

        @Override
        public void closeMessageBubble() {
        }

        @Override
        public void showMessageList() {
        }

        @Override
        public boolean isMessageBubbleEnabled() {
            return true;
        }

        @Override
        public void showSlideLeftTip() {
        }

        @Override
        public void setEngineConfig(String config) {
        }

        @Override
        public void setMediaDumpMask(int mediaDumpMask) {
        }
    };

    private NoticeLayerDefaults() {
    }

    public static NoticeLayerCallback defaultCallback() {
        return DEFAULT_CALLBACK;
    }
}
