/*
 * Implements NoticeLayerController by forwarding each call to one child view of a NoticeLayer that
 * attach creates and adds to a parent. The NoticeLayer reference is the only view state, so every
 * forwarding method depends on attach having run first. The mapping follows the code rather than
 * the method names: setMediaVisible toggles callRoster, and showTitle passes its text to
 * waitingRoomBubble.setWaitingNumber. A missing callback is replaced by a default when it is read,
 * so callers of getCallback need no null check.
 */
package com.jalrovik.common.noticelayer.controller;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.jalrovik.common.noticelayer.NoticeLayer;
import com.jalrovik.common.noticelayer.R;

import io.jalrovik.rtc.model.meeting.Statistics;

import java.util.Map;

public class NoticeLayerControllerImpl implements NoticeLayerController {

    /**
     * Null until attach runs; each later attach call replaces it.
     */
    private NoticeLayer noticeLayer;

    /**
     * May stay null; getCallback hides that from readers.
     */
    private NoticeLayerCallback callback;

    @Override
    public void setCallback(NoticeLayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public NoticeLayerCallback getCallback() {
        if (null == callback) {
            // A null callback yields the default one instead, whether it was never set or was
            // cleared with setCallback(null).
            return NoticeLayerDefaults.defaultCallback();
        }

        return callback;
    }

    @Override
    public void setMediaVisible(boolean visible) {
        noticeLayer.callRoster.setVisible(visible);
    }

    @Override
    public void setAudioVisible(boolean visible) {
        noticeLayer.callStatistics.setVisible(visible);
    }

    @Override
    public void setStatisticsVisible(boolean visible) {
        noticeLayer.statisticsRender.setVisible(visible);
    }

    @Override
    public void setRosterVisible(boolean visible) {
        noticeLayer.lockScreenView.setVisible(visible);
    }

    @Override
    public void setToolbarVisible(boolean visible) {
        noticeLayer.mediaDump.setVisible(visible);
    }

    @Override
    public void setHeaderVisible(boolean visible) {
        noticeLayer.slideLayer.setVisible(visible);
    }

    @Override
    public void hideBubble() {
        noticeLayer.waitingRoomBubble.updateBackground();
    }

    @Override
    public void setBubbleVisible(boolean visible) {
        noticeLayer.waitingRoomBubble.setBubbleVisible(visible);
    }

    @Override
    public boolean isBubbleVisible() {
        return noticeLayer.waitingRoomBubble.isBubbleVisible();
    }

    @Override
    public void setMuteAudio(boolean muted) {
        noticeLayer.lockScreenView.setMuteAudio(muted);
    }

    @Override
    public void setPlaceholderVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden placeholder also gives up its layout space.
        noticeLayer.phoneCallLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMessageBubbleVisible(boolean visible) {
        noticeLayer.messageBubble.setMessageBubbleVisible(visible);
    }

    @Override
    public void clearMessages() {
        noticeLayer.contentOnHoldBubble.updateBackground();
    }

    @Override
    public void setAudioState(boolean enable, boolean mute) {
        noticeLayer.lockScreenView.setMuteStates(enable, mute);
    }

    @Override
    public void showMessage(String message) {
        noticeLayer.messageBubble.setDescribeText(message);
    }

    @Override
    public void showSpannableMessage(SpannableString message) {
        // The styled line goes to the bubble title; plain text goes to its description.
        noticeLayer.messageBubble.setTitle(message);
    }

    @Override
    public void updateInfo(Map<String, Object> map) {
        noticeLayer.callRoster.setLayoutStatistics(map);
    }

    @Override
    public void setMessageLimit(int limit) {
        noticeLayer.contentOnHoldBubble.setOnHoldNumber(limit);
    }

    @Override
    public void showTitle(String title) {
        noticeLayer.waitingRoomBubble.setWaitingNumber(title);
    }

    @Override
    public void updateStatistics(Map<String, Object> statistics) {
        noticeLayer.callStatistics.updateStatistics(statistics);
    }

    @Override
    public void setStatistics(Statistics statistics) {
        noticeLayer.statisticsRender.setStatistics(statistics);
    }

    @Override
    public void showSubtitle(String sub) {
        noticeLayer.messageBubble.loadAvatar(sub);
    }

    @Override
    public void clearMessageList() {
        noticeLayer.messageBubble.updateBackground();
    }

    @Override
    public boolean isAudioEnabled() {
        // Reports the visibility of lockScreenView, the same view setRosterVisible switches, not a
        // stored audio flag.
        return noticeLayer.lockScreenView.isVisible();
    }

    @Override
    public void attach(Activity activity, ViewGroup parent, int index) {
        // Each call builds a fresh NoticeLayer and repoints the field, so later calls act only on
        // the newest one.
        noticeLayer = new NoticeLayer(activity);
        // A fixed id lets other code find the overlay with findViewById on the parent.
        noticeLayer.setId(R.id.id_notice_layer);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the overlay cover the parent; an index of -1
        // appends it after the existing children.
        parent.addView(noticeLayer, index, lp);
    }
}
