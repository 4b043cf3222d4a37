package com.jalrovik.meetingkit;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.common.labellayer.controller.LabelController;
import com.jalrovik.common.labellayer.controller.LabelControllerProvider;
import com.jalrovik.common.labellayer.controller.LayerCallback;
import com.jalrovik.meetingkit.call.activity.ActivityEventCodes;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import java.util.List;

/**
 * label层托管类
 */
public class LabelLayerDelegate implements LabelController, LayerCallback {

    private final JalrovikMeetingActivity meetingActivity;
    private final LabelController labelDelegate;
    private final ActivityEventCodes eventSender;
    private MeetingViewModel viewModel;

    /**
     * The activity must be a JalrovikMeetingActivity, or the cast throws.
     */
    public LabelLayerDelegate(FragmentActivity activity, ActivityEventCodes eventSender) {
        this.meetingActivity = (JalrovikMeetingActivity) activity;
        this.viewModel = meetingActivity.getViewModelProvider().get(MeetingViewModel.class);
        this.labelDelegate = new LabelControllerProvider().provide(activity);
        // Registers this delegate as the label layer's callback, so layer shown, hidden and
        // request-speak clicks turn into activity events.
        setCallback(this);
        this.eventSender = eventSender;
    }

    /**
     * 父容器添加label层
     */
    @Override
    public void attachLabelLayer(FragmentActivity activity, FrameLayout parent, int index) {
        labelDelegate.attachLabelLayer(activity, parent, index);
    }

    @Override
    public void addMelneTroBar(FragmentActivity activity, ViewGroup panelContainer) {
        // The sign-answer bar is owned by the activity's question controller. clearMelneTroBar
        // only sends an event.
        meetingActivity.questionController.addMelneTroBar(activity, panelContainer);
    }

    @Override
    public void onLayerShown() {
        eventSender.handleEvent(68, null);
    }

    @Override
    public void onLayerHidden() {
        eventSender.handleEvent(25, null);

        // After the layer hides, the layout-switched flag is set unless the activity's layout mode
        // is 1.
        if (meetingActivity.layoutController.getLayoutMode() != 1) {
            viewModel.setLayoutSwitched(true);
        }
    }

    /**
     * Unless noted, the members below forward unchanged to the label controller.
     */
    @Override
    public void setVideoStatus(int videoStatus) {
        labelDelegate.setVideoStatus(videoStatus);
    }

    @Override
    public void setLayerVisible(boolean visible) {
        labelDelegate.setLayerVisible(visible);
    }

    @Override
    public void setRecordingVisible(boolean visible) {
        labelDelegate.setRecordingVisible(visible);
    }

    @Override
    public void resetSubtitles() {
        labelDelegate.resetSubtitles();
    }

    @Override
    public void setContentVisible(boolean visible) {
        labelDelegate.setContentVisible(visible);
    }

    @Override
    public void setSpeakersVisible(boolean visible) {
        labelDelegate.setSpeakersVisible(visible);
    }

    @Override
    public void setContentShare(boolean sharing) {
        labelDelegate.setContentShare(sharing);
    }

    @Override
    public int getThumbnailLeft() {
        // The thumbnail position comes from the activity's layout controller, not from the label
        // layer.
        return meetingActivity.layoutController.getThumbnailLeft();
    }

    @Override
    public int getThumbnailTop() {
        return meetingActivity.layoutController.getThumbnailTop();
    }

    @Override
    public void setNoticeVisible(boolean visible) {
        labelDelegate.setNoticeVisible(visible);
    }

    @Override
    public void setSubtitleVisible(boolean visible) {
        labelDelegate.setSubtitleVisible(visible);
    }

    @Override
    public boolean isNoticeVisible() {
        return labelDelegate.isNoticeVisible();
    }

    @Override
    public void setRequestSpeakVisible(boolean visible) {
        labelDelegate.setRequestSpeakVisible(visible);
    }

    @Override
    public void setInfoVisible(boolean lockType) {
        labelDelegate.setInfoVisible(lockType);
    }

    @Override
    public boolean isRequestSpeakVisible() {
        return labelDelegate.isRequestSpeakVisible();
    }

    @Override
    public void setBannerVisible(boolean visible) {
        labelDelegate.setBannerVisible(visible);
    }

    @Override
    public boolean isVideoActive() {
        return labelDelegate.isVideoActive();
    }

    @Override
    public void setBottomVisible(boolean visible) {
        labelDelegate.setBottomVisible(visible);
    }

    @Override
    public void clearReminders() {
        labelDelegate.clearReminders();
    }

    @Override
    public void setVideoVisible(boolean visible) {
        labelDelegate.setVideoVisible(visible);
    }

    @Override
    public List<Information> getRequestSpeakList() {
        return labelDelegate.getRequestSpeakList();
    }

    @Override
    public void setFooterVisible(boolean visible) {
        labelDelegate.setFooterVisible( visible);
    }

    @Override
    public void onRequestSpeakDetailClick() {
        eventSender.handleEvent(67, null);
    }

    @Override
    public int getVideoStatus() {
        return labelDelegate.getVideoStatus();
    }

    @Override
    public boolean isPanelVisible() {
        return labelDelegate.isPanelVisible();
    }

    @Override
    public LayerCallback getCallback() {
        // This is this delegate unless setCallback has replaced it.
        return labelDelegate.getCallback();
    }

    /**
     * 更换代理监听对象
     * @param callback
     */
    @Override
    public void setCallback(LayerCallback callback) {
        // After replacement, onLayerShown, onLayerHidden and the request-speak click here no
        // longer receive events.
        labelDelegate.setCallback(callback);
    }

    @Override
    public void setSubtitleLanguage(String language) {
        labelDelegate.setSubtitleLanguage(language );
    }

    @Override
    public void setRecordingState(String meetingName, String meetingId, String time) {
        labelDelegate.setRecordingState(meetingName, meetingId, time);
    }

    @Override
    public void showMeetingInOutReminders(List<InOutMeetingInfo> items) {
        labelDelegate.showMeetingInOutReminders(items);
    }

    @Override
    public void setSubtitleInfo(SubtitleInfo info) {
        labelDelegate.setSubtitleInfo(info );
    }

    @Override
    public void setReminderVisible(boolean visible) {
        labelDelegate.setReminderVisible(visible);
    }

    @Override
    public void setCallingNumber(int number) {
        labelDelegate.setCallingNumber(number);
    }

    @Override
    public void resumeDanmaku() {
        labelDelegate.resumeDanmaku();
    }

    @Override
    public void setRequestSpeakList(List<Information> infos) {
        labelDelegate.setRequestSpeakList(infos);
    }

    @Override
    public void setRequestSpeakInformation(Information information) {
        labelDelegate.setRequestSpeakInformation(information);
    }

    @Override
    public void setSpeakersText(String text) {
        labelDelegate.setSpeakersText( text);
    }

    @Override
    public void setPanelVisible(boolean visible) {
        labelDelegate.setPanelVisible(visible);
    }

    @Override
    public void clearRequestSpeakers() {
        labelDelegate.clearRequestSpeakers();
    }

    @Override
    public void hideDanmaku() {
        labelDelegate.hideDanmaku();
    }

    @Override
    public void setLockedText(boolean isForPeople) {
        labelDelegate.setLockedText(isForPeople);
    }

    @Override
    public void showDanmaku() {
        labelDelegate.showDanmaku();
    }

    @Override
    public boolean isRecordingVisible() {
        return labelDelegate.isRecordingVisible();
    }

    @Override
    public void resetDanmaku() {
        labelDelegate.resetDanmaku();
    }

    @Override
    public void addDanmaku(DanMuKuInfo info) {
        labelDelegate.addDanmaku(info);
    }

    @Override
    public void suspendDanmaku() {
        labelDelegate.suspendDanmaku();
    }

    @Override
    public void clearMelneTroBar() {
        eventSender.handleEvent(69, null);
    }

    /*
     * The names the meeting screen calls, each on the label layer's member that drives the same view
     * (see LabelControllerImpl): chairman tip = chairmanModeText, speaker-mute tip = muteSpeakerText,
     * hand-up tip = request-speak bar, audio-only tip = voiceModeLayout, live tip = liveContainer,
     * content tip = the content-share text, speaker name = speakersText.
     */
    private FrameLayout layerParent;

    public void attach(FragmentActivity activity, FrameLayout parent, int index) {
        layerParent = parent;
        attachLabelLayer(activity, parent, index);
    }

    /** Shows or hides the whole label layer (the view attach added to its parent). */
    public void showTips() {
        setTipsVisible(true);
    }

    public void hideTips() {
        setTipsVisible(false);
    }

    private void setTipsVisible(boolean visible) {
        if (layerParent == null) {
            return;
        }
        android.view.View layer = layerParent.findViewById(com.jalrovik.common.labellayer.R.id.id_label_layer);
        if (layer != null) {
            layer.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /*
     * The apply (speak request) tip is the layer's calling-status row: its "view" link sends
     * clearMelneTroBar, event 69, which opens the apply list.
     */
    public void setApplyTipVisible(boolean visible) {
        if (layerParent == null) {
            return;
        }
        android.view.View row = layerParent.findViewById(com.jalrovik.common.labellayer.R.id.layout_calling_status);
        if (row != null) {
            row.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /*
     * The names the meeting screen calls: the controls hidden after a video status are the
     * video status bar; reset clears what the layer collected during a meeting.
     */
    public void reset() {
        clearRequestSpeakers();
        clearReminders();
        resetSubtitles();
        resetDanmaku();
    }

    /*
     * More names the meeting screen calls. The content-live tip is the live row (liveContainer,
     * its text counts the viewers); the toolbar tip is the notification row at the bottom, which the locked-toolbar badge
     * replaces while it shows; connected shows the label layer for the call, disconnected hides
     * it; refreshTips re-applies the bars' own stored flags, as the layer does after voice mode.
     */

    public void setConnected(boolean connected) {
        if (connected) {
            showTips();
        } else {
            hideTips();
        }
    }

    public void refreshTips() {
        setRequestSpeakVisible(isRequestSpeakVisible());
        setRecordingVisible(isRecordingVisible());
    }
}
