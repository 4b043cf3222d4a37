/*
 * Implements LabelController by forwarding each call to a child view of a single LabelLayer, which
 * attachLabelLayer creates and inserts into the host layout. Until that call labelLayer is null,
 * so every view-facing method depends on it having run first; only the callback getter and setter
 * work without it. Most setters map a boolean to VISIBLE or GONE. Several method names point at
 * different views than the name suggests, so the comments below name the view each one drives.
 * Join and leave events are turned into reminder list entries here before they reach the reminder
 * view.
 */
package com.jalrovik.common.labellayer.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.jalrovik.common.labellayer.LabelLayer;
import com.jalrovik.common.labellayer.R;

import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;

import com.jalrovik.common.labellayer.widget.danmu.list.DanmuInfo;

import java.util.ArrayList;
import java.util.List;

class LabelControllerImpl implements LabelController {

    /**
     * The overlay every other method reaches into; it is replaced on each attachLabelLayer call.
     */
    private LabelLayer labelLayer;
    /**
     * Null until setCallback runs; getCallback substitutes the no-op instance.
     */
    private LayerCallback callback;

    @Override
    public void setSubtitleLanguage(String language) {
        labelLayer.subtitleView.setSubtitleLanguage(language);
    }

    @Override
    public void setSubtitleInfo(SubtitleInfo subtitleInfo) {
        labelLayer.subtitleView.addSubtitle(subtitleInfo);
    }

    @Override
    public void suspendDanmaku() {
        labelLayer.danmakuView.suspend();
    }

    @Override
    public void addDanmaku(DanMuKuInfo danMuKuInfo) {
        labelLayer.danmakuView.addDanmaku(danMuKuInfo);
    }

    @Override
    public void setRecordingState(String recordState, String failReason, String userName) {
        labelLayer.recordingBar.setRecordingState(recordState, failReason, userName);
    }

    @Override
    public void setRequestSpeakInformation(Information information) {
        labelLayer.requestSpeakBar.setRequestSpeakInformation(information);
    }

    @Override
    public void showMeetingInOutReminders(List<InOutMeetingInfo> inOutMeetingInfos) {
        // A null or empty list returns without touching the reminder view.
        if (inOutMeetingInfos != null && inOutMeetingInfos.size() > 0) {
            List<DanmuInfo> danmuInfos = new ArrayList<>(inOutMeetingInfos.size());
            for (InOutMeetingInfo inOutMeetingInfo : inOutMeetingInfos) {
                DanmuInfo danmuInfo = new DanmuInfo();
                danmuInfo.title = inOutMeetingInfo.name;
                // Only the literal types "in" and "out" get a description; any other type leaves
                // desc at DanmuInfo's default, while title is still set from the name.
                if ("in".equals(inOutMeetingInfo.type)) {
                    danmuInfo.desc = labelLayer.getContext().getString(R.string.danmu_join_meeting);
                } else if ("out".equals(inOutMeetingInfo.type)) {
                    danmuInfo.desc = labelLayer.getContext().getString(R.string.danmu_left_meeting);
                }
                danmuInfos.add(danmuInfo);
            }
            // The whole batch goes to the reminder view in one addDanmus call, so three events
            // become three entries enqueued together.
            labelLayer.reminderDanmuView.addDanmus(danmuInfos);
        }
    }

    @Override
    public void setReminderVisible(boolean isVisible) {
        labelLayer.reminderDanmuView.setVisible(isVisible);
    }

    @Override
    public void attachLabelLayer(FragmentActivity nativeActivity, FrameLayout parent, int index) {
        // A new LabelLayer is built on every call and becomes the target of all later calls.
        labelLayer = new LabelLayer(nativeActivity);
        labelLayer.setId(R.id.id_label_layer);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the overlay cover the whole parent.
        parent.addView(labelLayer, index, layoutParams);
    }

    @Override
    public void setCallingNumber(int number) {
        // The calling_number resource is formatted with number as its argument.
        labelLayer.inviteCallNumText.setText(
                labelLayer.getContext().getString(R.string.calling_number, number));
    }

    @Override
    public void setVideoStatus(int status) {
        labelLayer.statusBar.setVideoStatus(status);
    }

    @Override
    public void clearRequestSpeakers() {
        labelLayer.requestSpeakBar.clearSpeakers();
    }

    @Override
    public void setRecordingVisible(boolean isVisible) {
        labelLayer.recordingBar.setVisible(isVisible);
    }

    @Override
    public void setContentVisible(boolean isVisible) {
        // GONE rather than INVISIBLE is used here and in the other visibility setters, so a hidden
        // view also stops taking layout space.
        labelLayer.liveContainer.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void setSpeakersVisible(boolean isVisible) {
        labelLayer.speakersText.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void setContentShare(boolean enable) {
        labelLayer.setContentShare(enable);
    }

    @Override
    public void setNoticeVisible(boolean isVisible) {
        // Drives chairmanModeText, the same view isNoticeVisible reads.
        labelLayer.chairmanModeText.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void setSubtitleVisible(boolean isVisible) {
        labelLayer.subtitleView.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public boolean isNoticeVisible() {
        // True only for VISIBLE; INVISIBLE and GONE both read as false.
        return labelLayer.chairmanModeText.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setInfoVisible(boolean isVisible) {
        // Drives lockPeopleLayout; setLockedText separately picks the text for lockedText.
        labelLayer.lockPeopleLayout.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void setLockedText(boolean isForPeople) {
        // true selects R.string.locked_people and false selects R.string.locked_content_str.
        labelLayer.lockedText.setText(
                isForPeople ? R.string.locked_people : R.string.locked_content_str);
    }

    @Override
    public boolean isRequestSpeakVisible() {
        // Mirrors RequestSpeakBar's stored flag, which stays true when the bar was asked to show
        // but was forced GONE by the label-hidden setting.
        return labelLayer.requestSpeakBar.getIsVisible();
    }

    @Override
    public boolean isVideoActive() {
        // Answers from statusBar.isStatusVisible(), the same bar that setBannerVisible and
        // setVideoStatus drive.
        return labelLayer.statusBar.isStatusVisible();
    }

    @Override
    public void setBannerVisible(boolean isVisible) {
        labelLayer.statusBar.setVisible(isVisible);
    }

    @Override
    public List<Information> getRequestSpeakList() {
        return labelLayer.requestSpeakBar.getRequestSpeakList();
    }

    @Override
    public int getVideoStatus() {
        return labelLayer.statusBar.getCurrentVideoStatus();
    }

    @Override
    public boolean isPanelVisible() {
        // Reads muteSpeakerText, the view setPanelVisible toggles.
        return labelLayer.muteSpeakerText.getVisibility() == View.VISIBLE;
    }

    @Override
    public LayerCallback getCallback() {
        // Falling back to the shared no-op lets callers invoke hooks without a null check; its
        // thumbnail getters return 0.
        return callback == null ? NoopLayerCallback.getInstance() : callback;
    }

    @Override
    public void setSpeakersText(String s) {
        // s is inserted into the str_speakers format resource.
        labelLayer.speakersText.setText(
                labelLayer.getContext().getString(R.string.str_speakers, s));
    }

    @Override
    public void setLayerVisible(boolean isVisible) {
        // Drives voiceModeLayout.
        labelLayer.voiceModeLayout.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void resetSubtitles() {
        labelLayer.subtitleView.resetSubtitles();
    }

    @Override
    public void hideDanmaku() {
        labelLayer.danmakuView.hide();
    }

    @Override
    public void showDanmaku() {
        labelLayer.danmakuView.show();
    }

    @Override
    public boolean isRecordingVisible() {
        return labelLayer.recordingBar.getVisible();
    }

    @Override
    public void resetDanmaku() {
        labelLayer.danmakuView.reset();
    }

    @Override
    public void setRequestSpeakVisible(boolean isVisible) {
        labelLayer.requestSpeakBar.setVisible(isVisible);
    }

    @Override
    public void setPanelVisible(boolean isVisible) {
        // Drives muteSpeakerText.
        labelLayer.muteSpeakerText.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void setFooterVisible(boolean isVisible) {
        // Drives notifyLayout.
        labelLayer.notifyLayout.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void setBottomVisible(boolean isVisible) {
        // Drives notificationContainer.
        labelLayer.notificationContainer.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void setVideoVisible(boolean isVisible) {
        // Drives callingStatusLayout.
        labelLayer.callingStatusLayout.setVisibility(isVisible
                ? View.VISIBLE
                : View.GONE);
    }

    @Override
    public void clearReminders() {
        labelLayer.reminderDanmuView.clearReminders();
    }

    @Override
    public void resumeDanmaku() {
        labelLayer.danmakuView.resume();
    }

    @Override
    public void setRequestSpeakList(List<Information> informations) {
        // The list is handed over as is; RequestSpeakBar keeps that reference and sorts it in
        // place.
        labelLayer.requestSpeakBar.setRequestSpeakList(informations);
    }

    @Override
    public void setCallback(LayerCallback callback) {
        this.callback = callback;
    }
}
