/*
 * Keeps a live screen's state in MutableLiveData fields so that it outlives configuration changes,
 * as a ViewModel does. Each setter uses setValue, which must run on the main thread. The boolean
 * getters treat a never-set value as false, and getTimeStart treats it as 0. Only the view URL,
 * live info, conference number and the two Intents are exposed as LiveData for observing; the
 * other fields are read through their current value.
 */
package com.live.viewmodel;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.live.bean.LiveInfo;

public class LiveViewModel extends ViewModel {
    /**
     * Readable both directly through getLiveInfo and through getLiveInfoLiveData for observers.
     */
    private MutableLiveData<LiveInfo> liveInfo = new MutableLiveData<>();

    private MutableLiveData<Boolean> liveStarted = new MutableLiveData<>();

    private MutableLiveData<Long> timeStart = new MutableLiveData<>();

    private MutableLiveData<String> viewUrl = new MutableLiveData<>();
    private MutableLiveData<String> conferenceNo = new MutableLiveData<>();

    private MutableLiveData<Boolean> showViewerCount = new MutableLiveData<>();

    private MutableLiveData<Boolean> fullScreen = new MutableLiveData<>();

    private MutableLiveData<Boolean> paused = new MutableLiveData<>();

    /**
     * A new observer of an Intent field receives the last value set, because LiveData passes its
     * current value to each observer added after it was set.
     */
    private MutableLiveData<Intent> startIntent = new MutableLiveData<>();

    private MutableLiveData<Intent> shareIntent = new MutableLiveData<>();

    public void setLiveInfo(LiveInfo info) {
        liveInfo.setValue(info);
    }

    public void setConferenceNo(String cn) {
        conferenceNo.setValue(cn);
    }

    public LiveInfo getLiveInfo() {
        return liveInfo.getValue();
    }

    public void setLiveStarted(boolean started) {
        liveStarted.setValue(started);
    }

    public boolean isShowViewerCount() {
        // The null check comes before unboxing: a value that was never set reads as false instead
        // of throwing NullPointerException.
        return showViewerCount.getValue() != null && showViewerCount.getValue();
    }

    public boolean isPaused() {
        return paused.getValue() != null && paused.getValue();
    }

    public boolean isFullScreen() {
        return fullScreen.getValue() != null && fullScreen.getValue();
    }

    public boolean isLiveStarted() {
        return liveStarted.getValue() != null && liveStarted.getValue();
    }

    public LiveData<String> getViewUrlLiveData() {
        return viewUrl;
    }

    public LiveData<LiveInfo> getLiveInfoLiveData() {
        return liveInfo;
    }

    public LiveData<String> getConferenceNoLiveData() {
        return conferenceNo;
    }

    public void setTimeStart(long time) {
        timeStart.setValue(time);
    }

    public void setPaused(boolean paused) {
        this.paused.setValue(paused);
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen.setValue(fullScreen);
    }

    public long getTimeStart() {
        // Before setTimeStart has been called this returns 0; after setTimeStart(5000) it returns
        // 5000.
        return timeStart.getValue() != null ? timeStart.getValue() : 0;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl.setValue(viewUrl);
    }

    public LiveData<Intent> getShareIntentLiveData() {
        return shareIntent;
    }

    public void setShowViewerCount(boolean showViewerCount) {
        this.showViewerCount.setValue(showViewerCount);
    }

    public void setShareIntent(Intent intent) {
        this.shareIntent.setValue(intent);
    }

    public LiveData<Intent> getStartIntentLiveData() {
        return startIntent;
    }

    public void setStartIntent(Intent intent) {
        startIntent.setValue(intent);
    }
}
