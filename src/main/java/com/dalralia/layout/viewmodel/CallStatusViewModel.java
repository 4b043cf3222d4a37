/*
 * Keeps the status of a call: audio, video, mute and sharing flags, the speaker and room, timing
 * values, participants and the lock state of the speaker layout. Each value sits in its own
 * LiveData. Getters turn unset values into defaults: 0 for times, false for most flags and an
 * empty list for participants. Only the duration holder is exposed for observing.
 */
package com.dalralia.layout.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

public class CallStatusViewModel extends ViewModel {
    private MutableLiveData<Boolean> audioOn = new MutableLiveData<>();
    private MutableLiveData<String> speakerName = new MutableLiveData<>();
    private MutableLiveData<Boolean> screenSharing = new MutableLiveData<>();
    private MutableLiveData<Boolean> videoOn = new MutableLiveData<>();
    private MutableLiveData<Boolean> muted = new MutableLiveData<>();
    private MutableLiveData<String> roomId = new MutableLiveData<>();
    private MutableLiveData<Long> duration = new MutableLiveData<>();
    private MutableLiveData<Long> startTime = new MutableLiveData<>();
    private MutableLiveData<Long> endTime = new MutableLiveData<>();
    private MutableLiveData<List<String>> participants = new MutableLiveData<>();
    private MutableLiveData<String> lockedUid = new MutableLiveData<>();
    private MutableLiveData<Long> lockedPid = new MutableLiveData<>();
    private MutableLiveData<Boolean> videoLocked = new MutableLiveData<>();

    public void setMuted(boolean value) {
        muted.setValue(value);
    }

    public void setAudioOn(boolean value) {
        audioOn.setValue(value);
    }

    public void setScreenSharing(boolean value) {
        videoOn.setValue(value);
    }

    public void setVideoOn(boolean value) {
        screenSharing.setValue(value);
    }

    public String getRoomId() {
        return roomId.getValue();
    }

    public void setSpeakerName(String value) {
        speakerName.setValue(value);
    }

    public long getStartTime() {
        // Times are plain longs here, and an unset value reads as 0.
        return startTime.getValue() != null ? startTime.getValue() : 0L;
    }

    public String getSpeakerName() {
        return speakerName.getValue() != null ? speakerName.getValue() : null;
    }

    public long getDuration() {
        return duration.getValue() != null ? duration.getValue() : 0L;
    }

    public long getEndTime() {
        return endTime.getValue() != null ? endTime.getValue() : 0L;
    }

    public boolean isMuted() {
        // An unset flag reads as false here, as it does for the audio and sharing flags.
        return muted.getValue() != null && muted.getValue();
    }

    public boolean isAudioOnFlag() {
        return audioOn.getValue() != null && audioOn.getValue();
    }

    /**
     * Reads the same holder that setScreenSharing writes, and is false until that holder has a
     * value.
     */
    public boolean isScreenSharing() {
        return videoOn.getValue() != null && videoOn.getValue();
    }

    /**
     * Reads the holder that setVideoOn writes. Unlike the other flags, it reports true until a
     * value has been set.
     */
    public boolean isVideoOn() {
        return screenSharing.getValue() != null ? screenSharing.getValue() : true;
    }

    /**
     * The only holder handed out, so duration is the only value here that can be observed for
     * changes.
     */
    public LiveData<Long> getDurationLiveData() {
        return duration;
    }

    public void setRoomId(String value) {
        roomId.setValue(value);
    }

    public void setStartTime(long value) {
        startTime.setValue(value);
    }

    public List<String> getParticipants() {
        // When unset, it returns a new empty list that is not stored, so items added to it are
        // lost.
        return participants.getValue() != null ? participants.getValue() : new ArrayList<>();
    }

    public void setDuration(long value) {
        duration.setValue(value);
    }

    public void setEndTime(long value) {
        endTime.setValue(value);
    }

    public void setParticipants(List<String> value) {
        participants.setValue(value);
    }

    /**
     * The participant the speaker layout is locked on (null when unlocked).
     */
    public String getLockedUid() {
        return lockedUid.getValue();
    }

    public void setLockedUid(String value) {
        lockedUid.setValue(value);
    }

    public void setLockedPid(long value) {
        lockedPid.setValue(value);
    }

    public void setVideoLocked(boolean value) {
        videoLocked.setValue(value);
    }
}
