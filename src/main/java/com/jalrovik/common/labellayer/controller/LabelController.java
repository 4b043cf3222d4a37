/*
 * Defines the operations used to drive an on-screen label overlay in a meeting. Callers attach the
 * overlay to a parent FrameLayout and toggle its bars and texts. They feed it recording state,
 * request-to-speak entries, subtitles, scrolling comments and join/leave reminders, and read some
 * of that state back. LabelControllerImpl implements each call by forwarding it to a view held by
 * the attached LabelLayer, so attachLabelLayer has to run before the view-facing methods there. A
 * LayerCallback set here is how the overlay reports events to its host.
 */
package com.jalrovik.common.labellayer.controller;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.util.List;

public interface LabelController {

    /**
     * index is the child position in parent at which the overlay is inserted.
     */
    void attachLabelLayer(FragmentActivity nativeActivity, FrameLayout parent, int index);

    void setCallingNumber(int number);

    void setVideoStatus(int status);

    void clearRequestSpeakers();

    void setRecordingVisible(boolean isVisible);

    void setContentVisible(boolean isVisible);

    void setSpeakersVisible(boolean isVisible);

    void setContentShare(boolean enable);

    void setNoticeVisible(boolean isVisible);

    void setSubtitleVisible(boolean isVisible);

    boolean isNoticeVisible();

    void setInfoVisible(boolean isVisible);

    void setLockedText(boolean isForPeople);

    boolean isRequestSpeakVisible();

    boolean isVideoActive();

    void setBannerVisible(boolean isVisible);

    List<Information> getRequestSpeakList();

    int getVideoStatus();

    boolean isPanelVisible();

    /**
     * LabelControllerImpl answers with a no-op callback rather than null when none has been set.
     */
    LayerCallback getCallback();

    void setCallback(LayerCallback callback);

    void setSpeakersText(String s);

    void setLayerVisible(boolean isVisible);

    void resetSubtitles();

    void hideDanmaku();

    void showDanmaku();

    boolean isRecordingVisible();

    void resetDanmaku();

    void setRequestSpeakVisible(boolean isVisible);

    void setPanelVisible(boolean isVisible);

    void setFooterVisible(boolean isVisible);

    void setBottomVisible(boolean isVisible);

    void setVideoVisible(boolean isVisible);

    void clearReminders();

    void resumeDanmaku();

    void setRequestSpeakList(List<Information> informations);

    void suspendDanmaku();

    void addDanmaku(DanMuKuInfo danMuKuInfo);

    void setRecordingState(String recordState, String failReason, String userName);

    void setRequestSpeakInformation(Information information);

    void showMeetingInOutReminders(List<InOutMeetingInfo> inOutMeetingInfos);

    void setReminderVisible(boolean isVisible);

    void setSubtitleLanguage(String language);

    void setSubtitleInfo(SubtitleInfo subtitleInfo);

}
