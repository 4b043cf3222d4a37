/*
 * Holds the state of the schedule-meeting screen in two places. Screen-local values such as
 * conference id and number, invite type, enterprise and repeat flags and the share number live in
 * this ViewModel's own LiveData. Everything else (the chosen room, password need, random and
 * recommended numbers, time zone, share URL, scheduling results) is forwarded to a
 * MeetingRepository that initMeeting creates. The remote calls, fetchEnterpriseRoomInfo,
 * scheduleMeeting and fetchCopyLinkContent, return nothing here; their outcomes are read back
 * through the repository's getters and LiveData.
 */
package com.valvirex.android.activity.banner;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.valvirex.android.activity.business.repository.MeetingRepository;
import com.valvirex.android.model.TimeZoneModel;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CopyLinkContentModel;
import com.valvirex.android.rest.model.ScheduleMeetingParams;
import com.valvirex.android.view.dialog.InviteShareBottomSheetDialog;
import com.jalrovik.base.xyapp.datepicker.meeting.ConferenceRoomInfo;

import java.util.List;

public class ScheduleMeetingViewModel extends ViewModel {
    /**
     * Null until initMeeting runs; every forwarding method dereferences it, so calling any of them
     * first throws a NullPointerException.
     */
    private MeetingRepository meetingRepository;
    private MutableLiveData<Long> conferenceId = new MutableLiveData<>();
    private MutableLiveData<Boolean> initialized = new MutableLiveData<>();
    private MutableLiveData<String> conferenceNumber = new MutableLiveData<>();
    private MutableLiveData<InviteShareBottomSheetDialog.InviteType> inviteType = new MutableLiveData<>();
    private MutableLiveData<Boolean> enterpriseFlag = new MutableLiveData<>();
    private MutableLiveData<String> shareNumber = new MutableLiveData<>();
    private MutableLiveData<Boolean> repeating = new MutableLiveData<>();
    private MutableLiveData<Boolean> pendingFlag = new MutableLiveData<>();

    /**
     * Each call builds a new repository bound to the given activity and replaces any earlier one,
     * so later forwarders act only on the newest instance.
     */
    public void initMeeting(Activity activity) {
        meetingRepository = new MeetingRepository();
        meetingRepository.setActivity(activity);
        // Marks the screen as ready; isInitialized then reads true.
        initialized.setValue(true);
    }

    // MeetingRepository转发方法
    public void setNeedPwd(int flag) {
        meetingRepository.setNeedConferencePwd(flag);
    }

    // Getter/Setter
    public void setInitialized(boolean value) {
        // Only changes the flag and creates no repository, so setInitialized(true) can make
        // isInitialized true while meetingRepository is still null.
        initialized.setValue(value);
    }
    public void setConferenceNumber(String number) {
        conferenceNumber.setValue(number);
    }
    public boolean isEnterpriseMeeting() {
        // An unset flag counts as false rather than unboxing null; isRepeating and isInitialized
        // follow the same rule.
        return enterpriseFlag.getValue() != null && enterpriseFlag.getValue();
    }
    public void setRepeating(boolean isRepeat) {
        repeating.setValue(isRepeat);
    }
    public boolean isChooseMeeting() {
        return meetingRepository.getIsChooseMeeting();
    }
    public boolean isInitialized() {
        return initialized.getValue() != null && initialized.getValue();
    }
    public boolean isPersonMeeting() {
        return meetingRepository.getIsPersonMeeting();
    }
    public LiveData<Boolean> getScheduledSuccessLiveData() {
        // The LiveData comes from whichever repository is current at the time of the call, so it
        // has to be fetched after initMeeting.
        return meetingRepository.getIsScheduledSuccessLiveData();
    }

    public LiveData<Boolean> getUpdateLiveData() {
        return meetingRepository.getIsUpdateLiveData();
    }

    public String getShareNumber() {
        return shareNumber.getValue();
    }
    public int getNeedConferencePwd() {
        return meetingRepository.getNeedConferencePwd();
    }
    public String getRandomConfNumber() {
        return meetingRepository.getRandomConfNumber();
    }
    public String getConferenceNumber() {
        // Returns null when setConferenceNumber has not run.
        return conferenceNumber.getValue() != null ? conferenceNumber.getValue() : null;
    }
    public String getRecommendNumber() {
        return meetingRepository.getRecommendNumber();
    }
    public String getScheduledEventId() {return meetingRepository.getScheduledEventId();}
    public ConferenceRoomInfo getSelectConferenceInfo() {
        return meetingRepository.getSelectConferenceInfo();
    }
    public long getConferenceId() {
        // A fresh ViewModel gives 0 here, because conferenceId holds no value until
        // setConferenceId is called.
        return conferenceId.getValue() != null ? conferenceId.getValue() : 0;
    }
    public String getShareUrl() {
        return meetingRepository.getShareUrl();
    }
    public LiveData<String> getShareUrlLiveData() {
        return meetingRepository.getShareUrlLiveData();
    }
    public String getShowMeetingContent() {
        return meetingRepository.getShowMeetingContent();
    }
    public void loadTimeZone() {
        // The repository call's result is not returned; the time zone is read through
        // getCurrentTimeZone instead.
        meetingRepository.getTimeZone();
    }
    public LiveData<Boolean> getUpdateRecordMeetingRoomLiveData() {
        return meetingRepository.getUpdateRecordMeetingRoomLiveData();
    }
    public boolean isRepeating() {
        return repeating.getValue() != null && repeating.getValue();
    }
    public void setChooseMeeting(boolean isChoose) {
        meetingRepository.setIsChooseMeeting(isChoose);
    }
    public void setRandomConfNumber(String number) {
        meetingRepository.setRandomConfNumber(number);
    }
    public void setPersonMeeting(boolean isPerson) {
        meetingRepository.setIsPersonMeeting(isPerson);
    }
    public void setRecommendNumber(String number) {
        meetingRepository.setRecommendNumber(number);
    }
    public void setShowMeetingContent(String content) {
        meetingRepository.setShowMeetingContent(content);
    }
    public int getConferenceStatus() {
        return meetingRepository.getConferenceStatus();
    }
    public CopyLinkContentModel getContentModel() {
        return meetingRepository.getContentModel();
    }
    public MutableLiveData<TimeZoneModel.DataDTO> getCurrentTimeZone() {
        // Returns the repository's MutableLiveData as it is, so callers can write the current time
        // zone as well as observe it.
        return meetingRepository.getCurrentTimeZone();
    }
    public void setRandomMeeting(boolean isRandom) {
        meetingRepository.setIsRandomMeeting(isRandom);
    }

    public InviteShareBottomSheetDialog.InviteType getInviteType() {
        return inviteType.getValue();
    }

    public void setConferenceId(long id) {
        conferenceId.setValue(id);
    }
    public void setMeetingEndTime(String endTime) {
        meetingRepository.setMeetingEndTime(endTime);
    }
    public void setEnterpriseMeeting(boolean isEnterprise) {
        enterpriseFlag.setValue(isEnterprise);
    }
    public void setShareNumber(String number) {
        shareNumber.setValue(number);
    }
    public void setSelectConferenceInfo(ConferenceRoomInfo roomInfo) {
        meetingRepository.setSelectConferenceInfo(roomInfo);
    }
    public List<ConferenceRoomInfo> getConferenceInfoList() {
        return meetingRepository.getConferenceInfoList();
    }
    public void setConferenceInfoList(List<ConferenceRoomInfo> roomList) {
        meetingRepository.setConferenceInfoList(roomList);
    }
    public void setConferenceStatus(int status) {
        meetingRepository.setConferenceStatus(status);
    }
    public void fetchEnterpriseRoomInfo(String companyId, boolean isRecurrent, int recurrenceMode,
                                           int cycleWeekly, String startDate, String endDate) {
        // All six arguments are passed in the same order without change, and nothing is read back
        // here.
        meetingRepository.getEnterpriseMeetingRoomInfo(companyId, isRecurrent, recurrenceMode,
                cycleWeekly, startDate, endDate);
    }

    public void setCloudMeetingRoom(CloudMeetingRoom cloudMeetingRoom) {
        meetingRepository.setCloudMeetingRoom(cloudMeetingRoom);
    }
    public void scheduleMeeting(String companyId, long confNumber, ScheduleMeetingParams params) {
        // confNumber is a long, while the number kept in conferenceNumber is a String, so the two
        // are not linked by this method.
        meetingRepository.scheduledMeetings(companyId, confNumber, params);
    }

    public void fetchCopyLinkContent(String companyId, String startTime, String endTime) {
        // Returns nothing; getContentModel reads whatever the repository holds.
        meetingRepository.getCopyLinkContentApi(companyId, startTime, endTime);
    }


    public void setInviteType(InviteShareBottomSheetDialog.InviteType type) {
        // Kept locally, so getInviteType returns null until this has been called.
        inviteType.setValue(type);
    }


}
