/*
 * Keeps the meeting screen's UI state as dozens of independent MutableLiveData fields covering
 * audio and video, layout, recording, sharing, remote camera control, menus and timers. Each field
 * is reached through some mix of a setter, a plain getter and a LiveData getter, and the plain
 * getters turn an unset (null) value into false or a fixed number. Several public methods write or
 * read a field under a different name: setShowFecc writes recordingPaused, setSubtitleDefault
 * writes screenLocked and chatMuted, setShowRecord writes echoCancel, setShowLiveRecord writes
 * autoGain, and setRecordingDeviceLocked writes the inverse into noiseSuppression. Because of
 * this, a change made through one name shows up through the other, and whichever call runs last
 * sets the value. The setters use setValue and must run on the main thread.
 */
package com.jalrovik.base.xyapp.viewmodel2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class MeetingViewModel3 extends ViewModel {

    /**
     * Fields created without an initial value hold null until their first set. Their boolean
     * getters report false, and observers of their LiveData receive nothing until a value arrives.
     */
    private final MutableLiveData<Boolean> audioEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> videoEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> screenSharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> recording = new MutableLiveData<>();
    private final MutableLiveData<Boolean> handRaised = new MutableLiveData<>();
    private final MutableLiveData<Boolean> chatVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> participantsVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> whiteboardVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> gridLayout = new MutableLiveData<>();
    private final MutableLiveData<Boolean> speakerView = new MutableLiveData<>();
    private final MutableLiveData<Boolean> overlayVisible = new MutableLiveData<>();
    /**
     * Starts as true, so isMicMuted returns true and a new observer of getMicMutedLiveData
     * receives true right away, before any setMicMuted call.
     */
    private final MutableLiveData<Boolean> micMuted = new MutableLiveData<>(true);
    /**
     * Starts as true. Both getCameraOffLiveData and isVideoMuted read this field, so the video
     * counts as muted until setCameraOff(false) runs.
     */
    private final MutableLiveData<Boolean> cameraOff = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> fullscreen = new MutableLiveData<>();
    private final MutableLiveData<Boolean> lowBandwidth = new MutableLiveData<>();
    private final MutableLiveData<Boolean> echoCancel = new MutableLiveData<>();
    private final MutableLiveData<Boolean> proximityMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> speakerphoneOn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subtitlesOn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pinnedSpeaker = new MutableLiveData<>();
    private final MutableLiveData<Boolean> spotlighted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sharingAudio = new MutableLiveData<>();
    private final MutableLiveData<Boolean> dualStream = new MutableLiveData<>();
    private final MutableLiveData<Boolean> autoGain = new MutableLiveData<>();
    private final MutableLiveData<Boolean> soundAlert = new MutableLiveData<>();
    private final MutableLiveData<Boolean> lowVolume = new MutableLiveData<>();
    private final MutableLiveData<Boolean> recordingStarted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> bitrateAdapted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mirrored = new MutableLiveData<>();
    private final MutableLiveData<Boolean> hdEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> watermarkShown = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cameraFlipped = new MutableLiveData<>();
    private final MutableLiveData<Boolean> tipsVisible = new MutableLiveData<>();
    /**
     * Holds whatever setVolumeLevel is given, with no range check; getVolumeLevel reports 0 while
     * it is unset.
     */
    private final MutableLiveData<Integer> volumeLevel = new MutableLiveData<>();
    private final MutableLiveData<Boolean> reconnecting = new MutableLiveData<>();
    private final MutableLiveData<Boolean> handoutVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> recordingPaused = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noiseGate = new MutableLiveData<>();
    private final MutableLiveData<Boolean> participantsListVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> mediaReady = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noiseSuppression = new MutableLiveData<>();
    private final MutableLiveData<Boolean> pipMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> callEnded = new MutableLiveData<>();
    private final MutableLiveData<Integer> layoutMode = new MutableLiveData<>();
    /**
     * Starts as the string "meeting_none", so getMeetingState does not return null unless
     * setMeetingState(null) is called. The setter accepts any string without validation.
     */
    private final MutableLiveData<String> meetingState = new MutableLiveData<>("meeting_none");
    private final MutableLiveData<Boolean> screenLocked = new MutableLiveData<>();
    private final MutableLiveData<Boolean> chatMuted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> annotationEnabled = new MutableLiveData<>();
    /**
     * getPageIndex falls back to -1 rather than 0, so a caller can tell an unset page from page 0.
     */
    private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();
    private final MutableLiveData<Boolean> speakingNow = new MutableLiveData<>();
    private final MutableLiveData<Boolean> cameraReady = new MutableLiveData<>();
    /**
     * Starts as false, so observers of getStageModeLiveData receive false at once instead of
     * waiting for a first value.
     */
    private final MutableLiveData<Boolean> stageMode = new MutableLiveData<>(false);
    private final MutableLiveData<Integer> participantCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> presenterMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> fitScreen = new MutableLiveData<>();
    private final MutableLiveData<Boolean> audioOnly = new MutableLiveData<>();
    private final MutableLiveData<Boolean> waitingRoom = new MutableLiveData<>();
    private final MutableLiveData<Boolean> roomLocked = new MutableLiveData<>();
    private final MutableLiveData<Boolean> panelOpen = new MutableLiveData<>();
    private final MutableLiveData<Boolean> qualityWarning = new MutableLiveData<>();
    /**
     * This field, screenAllowed and hiddenMode all start as true, so their is-getters return true
     * before any setter runs.
     */
    private final MutableLiveData<Boolean> muteAllLocked = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> screenAllowed = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> hiddenMode = new MutableLiveData<>(true);
    private final MutableLiveData<String> activeSpeakerName = new MutableLiveData<>();
    private final MutableLiveData<String> roomTitle = new MutableLiveData<>();
    /**
     * mutedByHost and gestureEnabled start as false and lobbyEnabled as true. Their getters return
     * the same results as before a set, but observers get a first value immediately.
     */
    private final MutableLiveData<Boolean> mutedByHost = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> lobbyEnabled = new MutableLiveData<>(true);
    private final MutableLiveData<Boolean> gestureEnabled = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> sharingPaused = new MutableLiveData<>();
    /**
     * Starts at 4, so getGridColumns returns 4 until the value changes; its fallback of 0 applies
     * only to a null value.
     */
    private final MutableLiveData<Integer> gridColumns = new MutableLiveData<>(4);
    /**
     * Starts at 0, which is also what getSelectedTab returns for null, so unset and first tab read
     * the same.
     */
    private final MutableLiveData<Integer> selectedTab = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> liveStreaming = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resolutionChanged = new MutableLiveData<>();
    /**
     * Held as a Long. getElapsedMillis unboxes it and returns 0L while it is unset.
     */
    private final MutableLiveData<Long> elapsedMillis = new MutableLiveData<>();
    private final MutableLiveData<Boolean> virtualBackground = new MutableLiveData<>();
    private final MutableLiveData<Boolean> audioRouted = new MutableLiveData<>();
    private final MutableLiveData<Boolean> keepScreenOn = new MutableLiveData<>();

    public void setSoundAlert(boolean b) {
        // Like every setter in this class, this must run on the main thread, and it notifies
        // active observers synchronously. This is true even when the new value equals the old one;
        // setMirrored is the only setter here that skips an unchanged value.
        soundAlert.setValue(b);
    }

    public boolean isNoiseSuppression() {
        return noiseSuppression.getValue() != null && noiseSuppression.getValue();
    }

    public LiveData<Boolean> getMuteAllLockedLiveData() {
        // Returning the LiveData type lets screens observe the value without being able to call
        // setValue unless they cast it.
        return muteAllLocked;
    }

    public boolean isRecordingPaused() {
        return recordingPaused.getValue() != null && recordingPaused.getValue();
    }

    public boolean isSharingAudio() {
        return sharingAudio.getValue() != null && sharingAudio.getValue();
    }

    public LiveData<Boolean> getMediaReadyLiveData() {
        return mediaReady;
    }

    public void setSubtitlesOn(boolean b) {
        subtitlesOn.setValue(b);
    }

    public boolean isDualStream() {
        return dualStream.getValue() != null && dualStream.getValue();
    }

    public LiveData<Boolean> getGridLayoutLiveData() {
        return gridLayout;
    }

    public void setSpeakerphoneOn(boolean b) {
        speakerphoneOn.setValue(b);
    }

    public boolean isLowVolume() {
        return lowVolume.getValue() != null && lowVolume.getValue();
    }

    public LiveData<Boolean> getSpeakerViewLiveData() {
        return speakerView;
    }

    public void setWhiteboardVisible(boolean b) {
        whiteboardVisible.setValue(b);
    }

    public boolean isFullscreen() {
        return fullscreen.getValue() != null && fullscreen.getValue();
    }

    public LiveData<Boolean> getOverlayVisibleLiveData() {
        return overlayVisible;
    }

    public void setAutoGain(boolean b) {
        autoGain.setValue(b);
    }

    public boolean isVideoEnabled() {
        return videoEnabled.getValue() != null && videoEnabled.getValue();
    }

    public LiveData<Boolean> getLiveStreamingLiveData() {
        return liveStreaming;
    }

    public String getMeetingState() {
        return meetingState.getValue();
    }

    public void setGestureEnabled(boolean b) {
        gestureEnabled.setValue(b);
    }

    public boolean isScreenSharing() {
        return screenSharing.getValue() != null && screenSharing.getValue();
    }

    public int getParticipantCount() {
        // Unboxes with a fallback, so an unset count reads as 0 rather than throwing
        // NullPointerException.
        return participantCount.getValue() == null ? 0 : participantCount.getValue();
    }

    public boolean isHiddenMode() {
        return hiddenMode.getValue() != null && hiddenMode.getValue();
    }

    public void setStageMode(boolean b) {
        stageMode.setValue(b);
    }

    public boolean isPipMode() {
        return pipMode.getValue() != null && pipMode.getValue();
    }

    public boolean isParticipantsListVisible() {
        return participantsListVisible.getValue() != null && participantsListVisible.getValue();
    }

    public boolean isChatMuted() {
        return chatMuted.getValue() != null && chatMuted.getValue();
    }

    public void setReconnecting(boolean b) {
        reconnecting.setValue(b);
    }

    public boolean isScreenLocked() {
        return screenLocked.getValue() != null && screenLocked.getValue();
    }

    public void setParticipantsListVisible(boolean b) {
        participantsListVisible.setValue(b);
    }

    public boolean isScreenAllowed() {
        return screenAllowed.getValue() != null && screenAllowed.getValue();
    }

    public void setMediaReady(boolean b) {
        mediaReady.setValue(b);
    }

    public boolean isMuteAllLocked() {
        return muteAllLocked.getValue() != null && muteAllLocked.getValue();
    }

    public LiveData<Integer> getPageIndexLiveData() {
        return pageIndex;
    }

    public boolean isSpeakerView() {
        return speakerView.getValue() != null && speakerView.getValue();
    }

    public void setPinnedSpeaker(boolean b) {
        pinnedSpeaker.setValue(b);
    }

    public boolean isLiveStreaming() {
        return liveStreaming.getValue() != null && liveStreaming.getValue();
    }

    public void setSpotlighted(boolean b) {
        spotlighted.setValue(b);
    }

    public LiveData<Boolean> getSubtitlesOnLiveData() {
        return subtitlesOn;
    }

    public void setNoiseSuppression(boolean b) {
        // noiseSuppression is also written, inverted, by setRecordingDeviceLocked, so whichever of
        // the two calls runs last decides the value.
        noiseSuppression.setValue(b);
    }

    public LiveData<Boolean> getSpeakerphoneOnLiveData() {
        return speakerphoneOn;
    }

    public void setSharingAudio(boolean b) {
        sharingAudio.setValue(b);
    }

    public boolean isWhiteboardVisible() {
        return whiteboardVisible.getValue() != null && whiteboardVisible.getValue();
    }

    public void setDualStream(boolean b) {
        dualStream.setValue(b);
    }

    public LiveData<Boolean> getWhiteboardVisibleLiveData() {
        return whiteboardVisible;
    }

    public LiveData<Boolean> getChatVisibleLiveData() {
        return chatVisible;
    }

    public LiveData<Boolean> getAutoGainLiveData() {
        return autoGain;
    }

    public LiveData<Boolean> getParticipantsVisibleLiveData() {
        return participantsVisible;
    }

    public LiveData<Boolean> getAnnotationEnabledLiveData() {
        return annotationEnabled;
    }

    public LiveData<Boolean> getHandRaisedLiveData() {
        return handRaised;
    }

    public LiveData<Boolean> getGestureEnabledLiveData() {
        return gestureEnabled;
    }

    public void setAudioEnabled(boolean b) {
        audioEnabled.setValue(b);
    }

    public LiveData<Long> getElapsedMillisLiveData() {
        return elapsedMillis;
    }

    public void setVideoEnabled(boolean b) {
        videoEnabled.setValue(b);
    }

    public LiveData<Integer> getParticipantCountLiveData() {
        return participantCount;
    }

    public void setParticipantsVisible(boolean b) {
        participantsVisible.setValue(b);
    }

    public LiveData<Boolean> getStageModeLiveData() {
        return stageMode;
    }

    // Only publishes when the value actually changes.
    public void setMirrored(boolean b) {
        // Null is compared as false. On a fresh instance setMirrored(false) publishes nothing, so
        // getMirroredLiveData observers get no value, while setMirrored(true) publishes true. A
        // second setMirrored(true) is then skipped.
        if (b != (mirrored.getValue() != null && mirrored.getValue())) {
            mirrored.setValue(b);
        }
    }

    public LiveData<Boolean> getSoundAlertLiveData() {
        return soundAlert;
    }

    public LiveData<String> getActiveSpeakerNameLiveData() {
        return activeSpeakerName;
    }

    public void setHdEnabled(boolean b) {
        hdEnabled.setValue(b);
    }

    public void setScreenSharing(boolean isScreenSharing) {
        this.screenSharing.setValue(isScreenSharing);
    }

    public LiveData<Boolean> getCallEndedLiveData() {
        return callEnded;
    }

    public LiveData<Boolean> getMirroredLiveData() {
        return mirrored;
    }

    public void setRecording(boolean b) {
        recording.setValue(b);
    }

    public LiveData<Boolean> getReconnectingLiveData() {
        return reconnecting;
    }

    public void setRecordingStarted(boolean b) {
        recordingStarted.setValue(b);
    }

    public boolean isBitrateAdapted() {
        return bitrateAdapted.getValue() != null && bitrateAdapted.getValue();
    }

    public LiveData<Boolean> getParticipantsListVisibleLiveData() {
        return participantsListVisible;
    }

    public boolean isRecordingStarted() {
        // Reads the value once into a local variable, which gives the same null-as-false result as
        // the two-read pattern in the other getters.
        Boolean value = recordingStarted.getValue();
        return value != null && value;
    }

    public void setPipMode(boolean b) {
        pipMode.setValue(b);
    }

    public LiveData<Integer> getGridColumnsLiveData() {
        return gridColumns;
    }

    public LiveData<Boolean> getRecordingStartedLiveData() {
        return recordingStarted;
    }

    public void setChatMuted(boolean b) {
        chatMuted.setValue(b);
    }

    public LiveData<Boolean> getMutedByHostLiveData() {
        return mutedByHost;
    }

    public LiveData<Boolean> getBitrateAdaptedLiveData() {
        return bitrateAdapted;
    }

    public void setScreenLocked(boolean b) {
        screenLocked.setValue(b);
    }

    public LiveData<Boolean> getPinnedSpeakerLiveData() {
        return pinnedSpeaker;
    }

    public void setMicMuted(boolean b) {
        this.micMuted.setValue(b);
    }

    public boolean isEchoCancel() {
        return echoCancel.getValue() != null && echoCancel.getValue();
    }

    public LiveData<Boolean> getSpotlightedLiveData() {
        return spotlighted;
    }

    public void setTipsVisible(boolean b) {
        tipsVisible.setValue(b);
    }

    public boolean isCameraReady() {
        return cameraReady.getValue() != null && cameraReady.getValue();
    }

    public LiveData<Boolean> getNoiseSuppressionLiveData() {
        return noiseSuppression;
    }

    public boolean isMicMuted() {
        return micMuted.getValue() != null && micMuted.getValue();
    }

    public void setGridLayout(boolean b) {
        gridLayout.setValue(b);
    }

    public LiveData<Boolean> getSharingAudioLiveData() {
        return sharingAudio;
    }

    public boolean isAudioOnly() {
        return audioOnly.getValue() != null && audioOnly.getValue();
    }

    public void setSpeakerView(boolean b) {
        speakerView.setValue(b);
    }

    public LiveData<Boolean> getDualStreamLiveData() {
        return dualStream;
    }

    public LiveData<Boolean> getAudioOnlyLiveData() {
        return audioOnly;
    }

    public void setOverlayVisible(boolean b) {
        overlayVisible.setValue(b);
    }

    public LiveData<Boolean> getLowVolumeLiveData() {
        return lowVolume;
    }

    public void setEchoCancel(boolean b) {
        // echoCancel is also written by setShowRecord, so both calls change the same value seen by
        // isEchoCancel and getEchoCancelLiveData.
        echoCancel.setValue(b);
    }

    public boolean isSharingPaused() {
        return sharingPaused.getValue() != null && sharingPaused.getValue();
    }

    public boolean isLowBandwidth() {
        return lowBandwidth.getValue() != null && lowBandwidth.getValue();
    }

    public void setProximityMode(boolean b) {
        proximityMode.setValue(b);
    }

    public boolean isLobbyEnabled() {
        return lobbyEnabled.getValue() != null && lobbyEnabled.getValue();
    }

    public LiveData<Boolean> getLowBandwidthLiveData() {
        return lowBandwidth;
    }

    public LiveData<Integer> getVolumeLevelLiveData() {
        return volumeLevel;
    }

    public boolean isPresenterMode() {
        return presenterMode.getValue() != null && presenterMode.getValue();
    }

    public LiveData<Boolean> getFullscreenLiveData() {
        return fullscreen;
    }

    public void setNoiseGate(boolean b) {
        noiseGate.setValue(b);
    }

    public boolean isHandRaised() {
        return handRaised.getValue() != null && handRaised.getValue();
    }

    public LiveData<Boolean> getAudioEnabledLiveData() {
        return audioEnabled;
    }

    public void setHandoutVisible(boolean b) {
        handoutVisible.setValue(b);
    }

    public boolean isSpeakingNow() {
        return speakingNow.getValue() != null && speakingNow.getValue();
    }

    public LiveData<Boolean> getVideoEnabledLiveData() {
        return videoEnabled;
    }

    public LiveData<Boolean> getEchoCancelLiveData() {
        return echoCancel;
    }

    public boolean isAutoGain() {
        return autoGain.getValue() != null && autoGain.getValue();
    }

    public LiveData<Boolean> getResolutionChangedLiveData() {
        return resolutionChanged;
    }

    public boolean isProximityMode() {
        return proximityMode.getValue() != null && proximityMode.getValue();
    }

    public boolean isAnnotationEnabled() {
        return annotationEnabled.getValue() != null && annotationEnabled.getValue();
    }

    public LiveData<Boolean> getScreenSharingLiveData() {
        return screenSharing;
    }

    public LiveData<Boolean> getProximityModeLiveData() {
        return proximityMode;
    }

    public boolean isGestureEnabled() {
        return gestureEnabled.getValue() != null && gestureEnabled.getValue();
    }

    public LiveData<Boolean> getRecordingLiveData() {
        return recording;
    }

    public void setRecordingPaused(boolean b) {
        // recordingPaused is also written by setShowFecc and read by isFeccSupported and
        // getFeccSupportedData, so a call to this setter changes those too.
        recordingPaused.setValue(b);
    }

    public boolean isStageMode() {
        return stageMode.getValue() != null && stageMode.getValue();
    }

    public LiveData<Boolean> getHiddenModeLiveData() {
        return hiddenMode;
    }

    public boolean isNoiseGate() {
        return noiseGate.getValue() != null && noiseGate.getValue();
    }

    public boolean isCallEnded() {
        return callEnded.getValue() != null && callEnded.getValue();
    }

    public LiveData<Boolean> getPipModeLiveData() {
        return pipMode;
    }

    public void setChatVisible(boolean b) {
        chatVisible.setValue(b);
    }

    public boolean isReconnecting() {
        return reconnecting.getValue() != null && reconnecting.getValue();
    }

    public LiveData<Boolean> getScreenAllowedLiveData() {
        return screenAllowed;
    }

    public void setHandRaised(boolean b) {
        handRaised.setValue(b);
    }

    public LiveData<Integer> getLayoutModeLiveData() {
        return layoutMode;
    }

    public LiveData<Boolean> getHandoutVisibleLiveData() {
        return handoutVisible;
    }

    public boolean isMutedByHost() {
        return mutedByHost.getValue() != null && mutedByHost.getValue();
    }

    public LiveData<Boolean> getChatMutedLiveData() {
        return chatMuted;
    }

    public void setCameraOff(boolean b) {
        cameraOff.setValue(b);
    }

    public boolean isSpotlighted() {
        return spotlighted.getValue() != null && spotlighted.getValue();
    }

    public LiveData<Boolean> getScreenLockedLiveData() {
        return screenLocked;
    }

    public LiveData<Boolean> getAudioRoutedLiveData() {
        return audioRouted;
    }

    public void setSharingPaused(boolean b) {
        sharingPaused.setValue(b);
    }

    public LiveData<Boolean> getRecordingPausedLiveData() {
        return recordingPaused;
    }

    public int getSelectedTab() {
        // Falls back to 0 for null, which matches the field's initial value.
        return selectedTab.getValue() == null ? 0 : selectedTab.getValue();
    }

    public int getVolumeLevel() {
        return volumeLevel.getValue() == null ? 0 : volumeLevel.getValue();
    }

    public String getRoomTitle() {
        return roomTitle.getValue();
    }

    public void setAnnotationEnabled(boolean b) {
        annotationEnabled.setValue(b);
    }

    public long getElapsedMillis() {
        // Returns 0L for an unset value, so timers that format this get zero elapsed time before
        // the first update.
        return elapsedMillis.getValue() == null ? 0L : elapsedMillis.getValue();
    }

    public void setPresenterMode(boolean b) {
        presenterMode.setValue(b);
    }

    public String getActiveSpeakerName() {
        return activeSpeakerName.getValue();
    }

    public void setCallEnded(boolean b) {
        callEnded.setValue(b);
    }

    public boolean isMediaReady() {
        return mediaReady.getValue() != null && mediaReady.getValue();
    }

    public int getGridColumns() {
        // Reads 4 on a fresh instance because of the field's initial value.
        return gridColumns.getValue() == null ? 0 : gridColumns.getValue();
    }

    public int getPageIndex() {
        return pageIndex.getValue() == null ? -1 : pageIndex.getValue();
    }

    public void setMutedByHost(boolean b) {
        mutedByHost.setValue(b);
    }

    public int getLayoutMode() {
        // Returns 0 for null, so an unset layout reads the same as a layout explicitly set to 0.
        return layoutMode.getValue() == null ? 0 : layoutMode.getValue();
    }

    public LiveData<Boolean> getSharingPausedLiveData() {
        return sharingPaused;
    }

    public LiveData<String> getMeetingStateLiveData() {
        return meetingState;
    }

    public LiveData<Boolean> getLobbyEnabledLiveData() {
        return lobbyEnabled;
    }

    public LiveData<Boolean> getPresenterModeLiveData() {
        return presenterMode;
    }

    public void setLowVolume(boolean b) {
        this.lowVolume.setValue(b);
    }

    public void setFullscreen(boolean b) {
        this.fullscreen.setValue(b);
    }

    public void setLowBandwidth(boolean b) {
        this.lowBandwidth.setValue(b);
    }

    public LiveData<Boolean> getSpeakingNowLiveData() {
        return speakingNow;
    }

    public LiveData<Boolean> getCameraOffLiveData() {
        return cameraOff;
    }

    public LiveData<Boolean> getMicMutedLiveData() {
        return micMuted;
    }

    public void setResolutionChanged(boolean b) {
        resolutionChanged.setValue(b);
    }

    public LiveData<Boolean> getWatermarkShownLiveData() {
        return watermarkShown;
    }

    public boolean isMirrored() {
        return mirrored.getValue() != null && mirrored.getValue();
    }

    public void setWatermarkShown(boolean b) {
        watermarkShown.setValue(b);
    }

    public boolean isHdEnabled() {
        return hdEnabled.getValue() != null && hdEnabled.getValue();
    }

    public LiveData<Integer> getSelectedTabLiveData() {
        return selectedTab;
    }

    public void setHiddenMode(boolean b) {
        hiddenMode.setValue(b);
    }

    public boolean isRoomLocked() {
        return roomLocked.getValue() != null && roomLocked.getValue();
    }

    public void setLayoutMode(int layout) {
        layoutMode.setValue(layout);
    }

    public LiveData<Boolean> getRoomLockedLiveData() {
        return roomLocked;
    }

    public void setFitScreen(boolean b) {
        fitScreen.setValue(b);
    }

    public boolean isWaitingRoom() {
        return waitingRoom.getValue() != null && waitingRoom.getValue();
    }

    public boolean isFitScreen() {
        return fitScreen.getValue() != null && fitScreen.getValue();
    }

    public void setScreenAllowed(boolean b) {
        screenAllowed.setValue(b);
    }

    public LiveData<Boolean> getFitScreenLiveData() {
        return fitScreen;
    }

    public void setMuteAllLocked(boolean b) {
        muteAllLocked.setValue(b);
    }

    public void setCameraFlipped(boolean b) {
        cameraFlipped.setValue(b);
    }

    public boolean isVirtualBackground() {
        return virtualBackground.getValue() != null && virtualBackground.getValue();
    }

    public void setRoomLocked(boolean b) {
        roomLocked.setValue(b);
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn.getValue() != null && keepScreenOn.getValue();
    }

    public void setWaitingRoom(boolean b) {
        waitingRoom.setValue(b);
    }

    public boolean isAudioRouted() {
        return audioRouted.getValue() != null && audioRouted.getValue();
    }

    public LiveData<Boolean> getTipsVisibleLiveData() {
        return tipsVisible;
    }

    public void setLiveStreaming(boolean b) {
        liveStreaming.setValue(b);
    }

    public LiveData<Boolean> getCameraFlippedLiveData() {
        return cameraFlipped;
    }

    public void setCameraReady(boolean b) {
        cameraReady.setValue(b);
    }

    public LiveData<String> getRoomTitleLiveData() {
        return roomTitle;
    }

    public LiveData<Boolean> getWaitingRoomLiveData() {
        return waitingRoom;
    }

    public void setVirtualBackground(boolean b) {
        virtualBackground.setValue(b);
    }

    public void setKeepScreenOn(boolean b) {
        keepScreenOn.setValue(b);
    }

    public void setAudioRouted(boolean b) {
        audioRouted.setValue(b);
    }

    public LiveData<Boolean> getCameraReadyLiveData() {
        return cameraReady;
    }

    public void setLobbyEnabled(boolean b) {
        lobbyEnabled.setValue(b);
    }

    public LiveData<Boolean> getNoiseGateLiveData() {
        return noiseGate;
    }

    public boolean isHandoutVisible() {
        return handoutVisible.getValue() != null && handoutVisible.getValue();
    }

    public void setSpeakingNow(boolean b) {
        speakingNow.setValue(b);
    }

    public LiveData<Boolean> getVirtualBackgroundLiveData() {
        return virtualBackground;
    }

    public LiveData<Boolean> getHdEnabledLiveData() {
        return hdEnabled;
    }

    public void setVolumeLevel(int level) {
        // Stores the int as given, so negative or very large levels pass through unchanged.
        volumeLevel.setValue(level);
    }

    public void setParticipantCount(int count) {
        participantCount.setValue(count);
    }

    public void setBitrateAdapted(boolean b) {
        bitrateAdapted.setValue(b);
    }

    public void setAudioOnly(boolean b) {
        audioOnly.setValue(b);
    }

    public void setRoomTitle(String meetingName) {
        roomTitle.setValue(meetingName);
    }

    public void setMeetingState(String state) {
        // Overwrites the "meeting_none" start value, and passing null makes getMeetingState return
        // null.
        meetingState.setValue(state);
    }

    public void setActiveSpeakerName(String speakerName) {
        activeSpeakerName.setValue(speakerName);
    }

    public void setPageIndex(int page) {
        // Accepts any int. Setting -1 reads the same through getPageIndex as leaving the value
        // unset.
        pageIndex.setValue(page);
    }

    public void setSelectedTab(int tab) {
        selectedTab.setValue(tab);
    }

    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis.setValue(elapsedMillis);
    }

    public boolean isAdvancedModeEnabled() {
        // Returns a constant false and reads no field.
        return false;
    }

    // Intentionally does nothing.
    public void onTabCountChanged(int count) {}

    public boolean isScreenShared() {
        // Returns a constant false and does not consult screenSharing; isScreenSharing is the
        // getter that reads that field.
        return false;
    }

    // State the meeting screen, its toolbar, menus and layers read and set under these names.
    private final MutableLiveData<Boolean> toolbarVisible = new MutableLiveData<>();
    /**
     * This second block follows the same rules as the first: each field is null until set, and its
     * boolean getters report null as false.
     */
    private final MutableLiveData<Boolean> miniMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> resendPending = new MutableLiveData<>();
    private final MutableLiveData<Boolean> nextPageVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> prevPageVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> forceVideoTipVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> contentSharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> annotationActive = new MutableLiveData<>();
    private final MutableLiveData<Boolean> annotationAllowed = new MutableLiveData<>();
    private final MutableLiveData<Boolean> handUpState = new MutableLiveData<>();
    private final MutableLiveData<String> handState = new MutableLiveData<>();
    private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
    private final MutableLiveData<Boolean> whiteboardMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> keyboardVisible = new MutableLiveData<>();
    private final MutableLiveData<Integer> keyboardHeight = new MutableLiveData<>();
    private final MutableLiveData<Boolean> feccPanelVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> feccEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> feccBlocked = new MutableLiveData<>();
    private final MutableLiveData<Boolean> subtitleHidden = new MutableLiveData<>();
    private final MutableLiveData<Boolean> statsVisible = new MutableLiveData<>();
    private final MutableLiveData<String> meetingNumber = new MutableLiveData<>();
    private final MutableLiveData<Boolean> audioOnlyTipHidden = new MutableLiveData<>();
    private final MutableLiveData<Boolean> broadcastMode = new MutableLiveData<>();
    private final MutableLiveData<Boolean> layoutEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> menuShowing = new MutableLiveData<>();
    private final MutableLiveData<Integer> speakerDevice = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showFace = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showShare = new MutableLiveData<>();
    private final MutableLiveData<Boolean> beautyEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> forceVideoOn = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> networkPoor = new MutableLiveData<>();
    private final MutableLiveData<Boolean> frameRateWarning = new MutableLiveData<>();
    private final MutableLiveData<Boolean> holdMeetingNumber = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shareRequested = new MutableLiveData<>();
    private final MutableLiveData<Boolean> aiAssistant = new MutableLiveData<>();
    private final MutableLiveData<Boolean> inviteVisible = new MutableLiveData<>();
    private final MutableLiveData<Integer> networkLevel = new MutableLiveData<>();
    private final MutableLiveData<Boolean> drivingMode = new MutableLiveData<>();
    /**
     * This is this class's own field, separate from the externalSharing field in the image model,
     * so setting one does not change the other.
     */
    private final MutableLiveData<Boolean> externalSharing = new MutableLiveData<>();
    private final MutableLiveData<Boolean> holdIndicatorVisible = new MutableLiveData<>();
    private final MutableLiveData<Boolean> shareEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> videoButtonEnabled = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showChat = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showKeyboard = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showIpcRecord = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showScreenShare = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showImage = new MutableLiveData<>();
    private final MutableLiveData<Boolean> showWhiteboard = new MutableLiveData<>();
    private final MutableLiveData<Boolean> audioOnlySingleLayout = new MutableLiveData<>();

    public boolean isOverlayVisible() {
        return overlayVisible.getValue() != null && overlayVisible.getValue();
    }

    public boolean isRecording() {
        return recording.getValue() != null && recording.getValue();
    }

    public boolean isVideoMuted() {
        // Reads cameraOff, which starts as true, so this returns true until setCameraOff(false)
        // runs.
        return cameraOff.getValue() != null && cameraOff.getValue();
    }

    public void setToolbarVisible(boolean value) {
        toolbarVisible.setValue(value);
    }

    public boolean isToolbarVisible() {
        return toolbarVisible.getValue() != null && toolbarVisible.getValue();
    }

    public LiveData<Boolean> getToolbarVisibleLiveData() {
        return toolbarVisible;
    }

    public boolean isMiniMode() {
        return miniMode.getValue() != null && miniMode.getValue();
    }

    public void setMiniMode(boolean value) {
        miniMode.setValue(value);
    }

    public boolean isResendPending() {
        return resendPending.getValue() != null && resendPending.getValue();
    }

    public void setNextPageVisible(boolean value) {
        nextPageVisible.setValue(value);
    }

    public void setPrevPageVisible(boolean value) {
        prevPageVisible.setValue(value);
    }

    public void setForceVideoTipVisible(boolean value) {
        forceVideoTipVisible.setValue(value);
    }

    public void setContentSharing(boolean value) {
        contentSharing.setValue(value);
    }

    public void setAnnotationActive(boolean value) {
        annotationActive.setValue(value);
    }

    public void setAnnotationAllowed(boolean value) {
        annotationAllowed.setValue(value);
    }

    public void setHandUpState(boolean value) {
        handUpState.setValue(value);
    }

    public LiveData<Boolean> observeHandUpState() {
        // Observe-prefixed methods return the backing LiveData just as the getXLiveData methods
        // do; the prefix changes nothing.
        return handUpState;
    }

    public void setHandState(String value) {
        // Accepts any string, including null, with no check against a fixed set of states.
        handState.setValue(value);
    }

    public String getHandState() {
        return handState.getValue();
    }

    public LiveData<String> observeHandState() {
        return handState;
    }

    public void setUnreadCount(int value) {
        unreadCount.setValue(value);
    }

    public void setWhiteboardMode(boolean value) {
        whiteboardMode.setValue(value);
    }

    public boolean isWhiteboardSharing() {
        // Reads whiteboardMode, written by setWhiteboardMode. This is separate from
        // whiteboardVisible, which setWhiteboardVisible writes.
        return whiteboardMode.getValue() != null && whiteboardMode.getValue();
    }

    public LiveData<Boolean> getKeyboardVisibleLiveData() {
        return keyboardVisible;
    }

    public boolean isKeyboardShowing() {
        // Reads the same object that getKeyboardVisibleLiveData returns.
        return keyboardVisible.getValue() != null && keyboardVisible.getValue();
    }

    public int getKeyboardHeight() {
        // Returns 0 while no height has been stored.
        return keyboardHeight.getValue() == null ? 0 : keyboardHeight.getValue();
    }

    public void setFeccPanelVisible(boolean value) {
        feccPanelVisible.setValue(value);
    }

    /** The remote-camera tap toggles the panel (case 227 keeps enableVisibleFecc for the closing tap). */
    public boolean shouldShowFecc() {
        // Returns the inverse of the panel's current state. For example, an unset panel gives
        // isFeccTargetAvailable false, so this returns true; after setFeccPanelVisible(true) it
        // returns false.
        return !isFeccTargetAvailable();
    }

    /*
     * The content layer's far-end camera bar (ContentLayer) shows while the screen's FECC state allows it (setFeccEnabled),
     * the UI config offers it (setShowFecc), the panel is open for the main cell's camera (setFeccPanelVisible, after
     * case 227 checked that camera) and nothing blocks it.
     */
    public LiveData<Boolean> getFeccEnabledData() {
        return feccEnabled;
    }

    public LiveData<Boolean> getFeccSupportedData() {
        // Returns recordingPaused, the same object as getRecordingPausedLiveData. That object is
        // written by both setShowFecc and setRecordingPaused.
        return recordingPaused;
    }

    public LiveData<Boolean> getFeccTargetData() {
        // The same object that setFeccPanelVisible writes and that isFeccTargetAvailable and
        // shouldShowFecc read.
        return feccPanelVisible;
    }

    public LiveData<Boolean> getFeccBlockedData() {
        return feccBlocked;
    }

    public boolean isFeccEnabled() {
        // Boolean.TRUE.equals treats null as false, the same result as the longer null check used
        // elsewhere.
        return Boolean.TRUE.equals(feccEnabled.getValue());
    }

    public boolean isFeccSupported() {
        // Delegates to isRecordingPaused, so it follows setShowFecc and setRecordingPaused,
        // whichever ran last.
        return isRecordingPaused();
    }

    public boolean isFeccTargetAvailable() {
        return Boolean.TRUE.equals(feccPanelVisible.getValue());
    }

    public boolean isFeccBlocked() {
        return Boolean.TRUE.equals(feccBlocked.getValue());
    }

    public void setFeccEnabled(boolean value) {
        feccEnabled.setValue(value);
    }

    /**
     * The room's subtitles are on (config and display config): the more menu's subtitle item shows (CallMoreDialog reads
     * screenLocked, which IncomingFragment writes with the same expression) and is enabled (chatMuted).
     */
    public void setSubtitleDefault(boolean value) {
        // Both fields receive the same value. Because setValue dispatches synchronously,
        // screenLocked observers run before chatMuted is updated, so such an observer that reads
        // isChatMuted sees the old value.
        screenLocked.setValue(value);
        chatMuted.setValue(value);
    }

    public boolean isSubtitleEnabled() {
        // Reads screenLocked, so setScreenLocked and setSubtitleDefault both change this result.
        return isScreenLocked();
    }

    public boolean isSubtitleHidden() {
        return subtitleHidden.getValue() != null && subtitleHidden.getValue();
    }

    public boolean isSubtitleShowing() {
        // Reads subtitlesOn, written by setSubtitlesOn, which is separate from the two fields
        // setSubtitleDefault writes.
        return subtitlesOn.getValue() != null && subtitlesOn.getValue();
    }

    public LiveData<Boolean> getStatsVisibleLiveData() {
        return statsVisible;
    }

    public String getMeetingNumber() {
        return meetingNumber.getValue();
    }

    public void setCallCenterNumber(String value) {
        // Writes meetingNumber, the value getMeetingNumber returns.
        meetingNumber.setValue(value);
    }

    public boolean isAudioOnlyTipHidden() {
        return audioOnlyTipHidden.getValue() != null && audioOnlyTipHidden.getValue();
    }

    public boolean isBroadcastMode() {
        return broadcastMode.getValue() != null && broadcastMode.getValue();
    }

    public void setBroadcastMode(boolean value) {
        broadcastMode.setValue(value);
    }

    public void setLayoutEnabled(boolean value) {
        layoutEnabled.setValue(value);
    }

    public boolean isMenuShowing() {
        return menuShowing.getValue() != null && menuShowing.getValue();
    }

    public int getSpeakerDevice() {
        // Returns 0 for an unset device and otherwise the int last passed to setSpeakerDevice.
        return speakerDevice.getValue() == null ? 0 : speakerDevice.getValue();
    }

    public void setSpeakerDevice(int value) {
        speakerDevice.setValue(value);
    }

    public void setShowFace(boolean value) {
        showFace.setValue(value);
    }

    public void setShowShare(boolean value) {
        showShare.setValue(value);
    }

    public void setBeautyEnabled(boolean value) {
        beautyEnabled.setValue(value);
    }

    public void setForceVideoOn(boolean value) {
        forceVideoOn.setValue(value);
    }

    public void setSharing(boolean value) {
        sharing.setValue(value);
    }

    public boolean isNetworkPoor() {
        return networkPoor.getValue() != null && networkPoor.getValue();
    }

    public LiveData<Boolean> observeNetworkPoor() {
        return networkPoor;
    }

    public boolean isQualityWarning() {
        return qualityWarning.getValue() != null && qualityWarning.getValue();
    }

    public LiveData<Boolean> observeQualityWarning() {
        return qualityWarning;
    }

    public LiveData<Boolean> observeFrameRateWarning() {
        return frameRateWarning;
    }

    public LiveData<Boolean> observeHoldMeetingNumber() {
        return holdMeetingNumber;
    }

    public void setHoldMeetingNumber(boolean value) {
        holdMeetingNumber.setValue(value);
    }

    public LiveData<Boolean> observeShareRequested() {
        return shareRequested;
    }

    public LiveData<Boolean> observeAiAssistant() {
        return aiAssistant;
    }

    public LiveData<Boolean> observeInviteVisible() {
        return inviteVisible;
    }

    public boolean isInviteVisible() {
        // inviteVisible is written through setShowInviteCall, so this getter and
        // observeInviteVisible follow that call.
        return inviteVisible.getValue() != null && inviteVisible.getValue();
    }

    public LiveData<Integer> getNetworkLevelLiveData() {
        return networkLevel;
    }

    public void setDrivingMode(boolean value) {
        drivingMode.setValue(value);
    }

    public void setExternalSharing(boolean value) {
        externalSharing.setValue(value);
    }

    public void setHoldIndicatorVisible(boolean value) {
        holdIndicatorVisible.setValue(value);
    }

    /** The more menu's record item is enabled (noiseSuppression, as CallMoreDialog reads it) while not locked. */
    public void setRecordingDeviceLocked(boolean value) {
        // Inverts the input. For example, setRecordingDeviceLocked(true) stores false, so
        // isNoiseSuppression returns false; setRecordingDeviceLocked(false) stores true.
        noiseSuppression.setValue(!value);
    }

    public void setShareEnabled(boolean value) {
        shareEnabled.setValue(value);
    }

    public void setVideoButtonEnabled(boolean value) {
        videoButtonEnabled.setValue(value);
    }

    public void setShowChat(boolean value) {
        showChat.setValue(value);
    }

    /** The more menu's remote-camera item shows (CallMoreDialog reads recordingPaused) when the UI config offers it. */
    public void setShowFecc(boolean value) {
        // Shares recordingPaused with setRecordingPaused, so the last of the two calls decides
        // what isFeccSupported and isRecordingPaused return.
        recordingPaused.setValue(value);
    }

    public void setShowKeyboard(boolean value) {
        showKeyboard.setValue(value);
    }

    /** The more menu's record item shows (CallMoreDialog reads echoCancel; autoGain in a live meeting). */
    public void setShowRecord(boolean value) {
        // Shares echoCancel with setEchoCancel, so isEchoCancel reflects whichever of the two ran
        // last.
        echoCancel.setValue(value);
    }

    public void setShowIpcRecord(boolean value) {
        showIpcRecord.setValue(value);
    }

    public void setShowLiveRecord(boolean value) {
        // Shares autoGain with setAutoGain, so isAutoGain and getAutoGainLiveData follow this call
        // as well.
        autoGain.setValue(value);
    }

    public void setShowInviteCall(boolean value) {
        // Writes inviteVisible, the field read by isInviteVisible and observeInviteVisible.
        inviteVisible.setValue(value);
    }

    public void setShowScreenShare(boolean value) {
        showScreenShare.setValue(value);
    }

    public void setShowImage(boolean value) {
        showImage.setValue(value);
    }

    public void setShowWhiteboard(boolean value) {
        showWhiteboard.setValue(value);
    }

    public void setAudioOnlySingleLayout(boolean value) {
        audioOnlySingleLayout.setValue(value);
    }

    /* Written by the meeting screen's network indicator callback; the toolbar shows it. */
    public void setNetworkLevel(int level) {
        // Stores the level unchecked. There is no plain getter, so readers receive it only by
        // observing getNetworkLevelLiveData.
        networkLevel.setValue(level);
    }
}
