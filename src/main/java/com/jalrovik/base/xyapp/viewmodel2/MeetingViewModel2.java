package com.jalrovik.base.xyapp.viewmodel2;

import android.app.Application;

import androidx.annotation.i0;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.p;

import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.SDKLayoutInfo;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;

import java.util.List;

public class MeetingViewModel2 extends AndroidViewModel {

    p<Boolean> loading;

    private String displayName;
    private String conferenceUrl;
    private String conferenceId;

    private p<List<SDKLayoutInfo>> layoutList;
    private p<RosterInfo> rosterInfo;
    private p<ShareConfResponse> shareConfig;
    private p<ScheduledMeetingsInfo> scheduledMeetings;
    private p<Boolean> muted;

    public MeetingViewModel2(@i0 Application application) {
        super(application);
        loading = new p<>();
        layoutList = new p<>();
        rosterInfo = new p<>();
        shareConfig = new p<>();
        scheduledMeetings = new p<>();
        muted = new p<>();
    }

    public String getDisplayName() {
        return displayName;
    }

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

    public boolean isLoading(){
         return  loading.getValue() == null? false:loading.getValue();
    }

    public boolean isMuted(){
         return  muted.getValue() == null? false:muted.getValue();
    }

     public void setLayoutList(List<SDKLayoutInfo> layoutList){
          this.layoutList.setValue(layoutList);
     }

    public void setMuted(boolean muted) {
        this.muted.setValue(muted);
    }

    public void setRosterInfo(RosterInfo rosterInfo) {
        this.rosterInfo.setValue(rosterInfo);
    }

    public void setShareConfig(ShareConfResponse shareConfig) {
        this.shareConfig.setValue(shareConfig);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setScheduledMeetings(ScheduledMeetingsInfo scheduledMeetings) {
        this.scheduledMeetings.setValue(scheduledMeetings);
    }
}
