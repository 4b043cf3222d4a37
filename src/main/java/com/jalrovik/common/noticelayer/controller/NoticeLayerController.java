/*
 * Declares the operations that drive the notice layer overlay: a replaceable callback, visibility
 * switches for its panels and bubbles, setters that push text, counts and statistics into them,
 * and attach, which places the overlay in a view hierarchy. In NoticeLayerControllerImpl, attach
 * must run before every other method except setCallback and getCallback, because those other
 * methods all act on the view it creates.
 */
package com.jalrovik.common.noticelayer.controller;

import android.app.Activity;
import android.text.SpannableString;
import android.view.ViewGroup;

import io.jalrovik.rtc.model.meeting.Statistics;

import java.util.Map;

public interface NoticeLayerController {

    void setCallback(NoticeLayerCallback callback);

    NoticeLayerCallback getCallback();

    void setMediaVisible(boolean visible);

    void setAudioVisible(boolean visible);

    void setStatisticsVisible(boolean visible);

    void setRosterVisible(boolean visible);

    void setToolbarVisible(boolean visible);

    void setHeaderVisible(boolean visible);

    void hideBubble();

    void setBubbleVisible(boolean visible);

    boolean isBubbleVisible();

    void setMuteAudio(boolean muted);

    void setPlaceholderVisible(boolean visible);

    void setMessageBubbleVisible(boolean visible);

    void clearMessages();

    void setAudioState(boolean enable, boolean mute);

    void showMessage(String message);

    void showSpannableMessage(SpannableString message);

    void updateInfo(Map<String, Object> map);

    void setMessageLimit(int limit);

    void showTitle(String title);

    void updateStatistics(Map<String, Object> statistics);

    void setStatistics(Statistics statistics);

    void showSubtitle(String sub);

    void clearMessageList();

    boolean isAudioEnabled();

    /**
     * Inserts the overlay into parent at child position index.
     */
    void attach(Activity activity, ViewGroup parent, int index);
}
