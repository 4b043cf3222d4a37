/*
 * Holds meeting-screen state so it survives configuration changes. It stores the display name,
 * conference URL and id as plain fields. Layouts, roster, share configuration, scheduled meetings,
 * muted, loading, scheduled event id and locked are kept in LiveData. Setters push values with
 * LiveData.setValue, which must be called on the main thread. Plain getters read the current
 * value, which is null until set, while the LiveData getters let observers react to changes.
 */
package com.jalrovik.base.xyapp.viewmodel2;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;

import java.util.List;

public class MeetingViewModel2 extends AndroidViewModel {

    /**
     * Package-private, unlike the other holders; isLoading reads it with a false default.
     */
    MutableLiveData<Boolean> loading;

    private String displayName;
    private String conferenceUrl;
    private String conferenceId;

    /**
     * Exposed read-only through getLayoutListLiveData and written only through setLayoutList.
     */
    private MutableLiveData<List<SDKLayoutInfo>> layoutList;
    private MutableLiveData<RosterInfo> rosterInfo;
    private MutableLiveData<ShareConfResponse> shareConfig;
    private MutableLiveData<ScheduledMeetingsInfo> scheduledMeetings;
    private MutableLiveData<Boolean> muted;

    public MeetingViewModel2(@NonNull Application application) {
        super(application);
        loading = new MutableLiveData<>();
        layoutList = new MutableLiveData<>();
        rosterInfo = new MutableLiveData<>();
        shareConfig = new MutableLiveData<>();
        scheduledMeetings = new MutableLiveData<>();
        muted = new MutableLiveData<>();
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returned as LiveData so that observers cannot post values themselves.
     */
    public LiveData<List<SDKLayoutInfo>> getLayoutListLiveData() {
        return layoutList ;
    }

    public void setLoading(boolean loading){
        this.loading.setValue(loading);
    }


    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    public LiveData<RosterInfo> getRosterInfoLiveData() {
        return rosterInfo;
    }

    public LiveData<ShareConfResponse> getShareConfigLiveData() {
        return shareConfig;
    }


    public void setConferenceUrl(String conferenceUrl) {
        this.conferenceUrl = conferenceUrl;
    }

    /**
     * Returns the latest value without observing, or null if nothing has been set.
     */
    public ShareConfResponse getShareConfig() {
        return shareConfig.getValue();
    }

    public ScheduledMeetingsInfo getScheduledMeetings() {
        return scheduledMeetings.getValue();
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public List<SDKLayoutInfo> getLayoutList() {
        return layoutList.getValue();
    }

    public String getConferenceUrl() {
        return conferenceUrl;
    }

    public RosterInfo getRosterInfo() {
        return rosterInfo.getValue();
    }

    /**
     * Treats a never-set value as false, so callers get a primitive without a null check.
     */
    public boolean isLoading(){
         return  loading.getValue() == null? false:loading.getValue();
    }

    /**
     * Like isLoading, this reports false until setMuted has been called.
     */
    public boolean isMuted(){
         return  muted.getValue() == null? false:muted.getValue();
    }

     public void setLayoutList(List<SDKLayoutInfo> layoutList){
          // setValue notifies active observers synchronously and must run on the main thread.
          this.layoutList.setValue(layoutList);
     }

    public void setMuted(boolean muted) {
        this.muted.setValue(muted);
    }

    public void setRosterInfo(RosterInfo rosterInfo) {
        this.rosterInfo.setValue(rosterInfo);
    }

    public void setShareConfig(ShareConfResponse shareConfig) {
        // Observers of getShareConfigLiveData receive each value set here, including null.
        this.shareConfig.setValue(shareConfig);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Only getScheduledMeetings reads this holder; no LiveData getter exposes it.
     */
    public void setScheduledMeetings(ScheduledMeetingsInfo scheduledMeetings) {
        this.scheduledMeetings.setValue(scheduledMeetings);
    }

    // State the meeting screen, its toolbar, menus and layers read and set under these names.
    private final MutableLiveData<String> scheduledEventId = new MutableLiveData<>();
    private final MutableLiveData<Boolean> locked = new MutableLiveData<>();

    /**
     * Replaces the current value and notifies any observers.
     */
    public void setScheduledEventId(String value) {
        scheduledEventId.setValue(value);
    }

    /**
     * Stored as a boxed Boolean, so the value stays null until this setter runs.
     */
    public void setLocked(boolean value) {
        locked.setValue(value);
    }
}
