/*
 * Holds the state of a meeting screen as one MutableLiveData per flag, text, count, list or model,
 * so every part of one activity reads and observes the same values. Writers call a setter that
 * stores its argument with setValue, so every LiveData write in the class has to happen on the
 * main thread. Readers either poll through is/get methods, which turn an unset value into a fixed
 * default, or observe the LiveData returned by observe and get...LiveData methods, which deliver
 * nothing until a first write. A few setters drop writes that would not change the value, and a
 * few methods combine several fields, such as isNonHostMeeting, isInMediaSession and
 * setRemoteNetworkLevel. The annotation state is partly kept in plain fields, which notify nobody
 * and must be polled.
 */
package com.jalrovik.base.xyapp.viewmodel2;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.jalrovik.base.xyapp.data.CallMeetingParam;

import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.WaitingRoomProps;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Activity 级共享 ViewModel，保存会议中各项界面与通话状态。
 */
public class MeetingViewModel extends ViewModel {

  /**
   * Read by isAudioMuted, where an unset value counts as false, and written by setAudioMuted. It
   * is a different field from muted, micOn, hostMuted and remoteMuted, so writing any of those
   * leaves this one unchanged.
   */
  private final MutableLiveData<Boolean> audioMuted = new MutableLiveData<>();
  /**
   * Read by getPageIndex, which reports 0 until setPageIndex stores a number. No method here
   * checks the index against pageCount, so callers keep the two consistent themselves.
   */
  private final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();
  /**
   * One field behind three views: observeCameraOff and getCloseCamera return it as is, where true
   * means the camera is off, and getCameraOnLiveData maps it to the inverse.
   */
  private MutableLiveData<Boolean> cameraOff = new MutableLiveData<>();
  /**
   * Separate from screenshare, screenCapturing, contentSharing and localSharing; each has its own
   * setter, and writing one never updates the others or their observers.
   */
  private MutableLiveData<Boolean> screenSharing = new MutableLiveData<>();
  private MutableLiveData<Boolean> micOn = new MutableLiveData<>();
  private MutableLiveData<Boolean> recording = new MutableLiveData<>();
  /**
   * Holds whatever setCallMeetingParam last passed, including null; getCallMeetingParam returns it
   * without a default.
   */
  private MutableLiveData<CallMeetingParam> callMeetingParam = new MutableLiveData<>();
  /**
   * Besides getCallUri and observeCallUri, this value is read by setRemoteNetworkLevel when it
   * builds a new network entry and by isNonHostMeeting when it compares the local side with the
   * chairman.
   */
  private MutableLiveData<String> callUri = new MutableLiveData<>();
  /**
   * The last ConferenceInfo stored; getChairmanUri, isAnnotationAllowed and the chairman check in
   * isNonHostMeeting all read it, so replacing it changes all three answers at once.
   */
  private MutableLiveData<ConferenceInfo> conferenceInfo = new MutableLiveData<>();
  private MutableLiveData<Boolean> layoutReady = new MutableLiveData<>();
  private MutableLiveData<Boolean> presenting = new MutableLiveData<>();
  private MutableLiveData<String> meetingTitle = new MutableLiveData<>();
  /**
   * Records whether the chat is open, read by isChatOpened; it is a different field from
   * chatOpenRequest below, so openChat does not change it.
   */
  private MutableLiveData<Boolean> chatOpened = new MutableLiveData<>();
  /** A request to open the chat (the screen's openChat then sets chatOpened). */
  private final MutableLiveData<Boolean> chatOpenRequest = new MutableLiveData<>();
  private MutableLiveData<String> meetingNumber = new MutableLiveData<>();
  /**
   * Exposed under two names: getConfName and observeMeetingSubject both read this field, so there
   * is no separate conference name to keep in step.
   */
  private MutableLiveData<String> meetingSubject = new MutableLiveData<>();
  private MutableLiveData<String> hostName = new MutableLiveData<>();
  private MutableLiveData<String> inviteCode = new MutableLiveData<>();
  private MutableLiveData<String> dialUrl = new MutableLiveData<>();
  private MutableLiveData<String> nickname = new MutableLiveData<>();
  /**
   * Read by getFocusVideo, getMainVideoInfo and getFeccVideoInfo alike, so setFocusVideo changes
   * all three results and notifies observeFocusVideo.
   */
  private MutableLiveData<VideoInfo> focusVideo = new MutableLiveData<>();
  private MutableLiveData<String> meetingAlias = new MutableLiveData<>();
  /**
   * Its conferenceMode is what isNonHostMeeting compares against the dialog and speech modes;
   * while it is null, those mode checks pass.
   */
  private MutableLiveData<MeetingCtrlInfo> meetingCtrlInfo = new MutableLiveData<>();
  private MutableLiveData<Boolean> remoteVideosFlag = new MutableLiveData<>();
  /**
   * Written only through setVideoReceiving, which skips repeats, so observers of
   * observeVideoReceiving see a value only when it first appears or changes.
   */
  private MutableLiveData<Boolean> videoReceiving = new MutableLiveData<>();
  /**
   * Written only through setSpeakerMuted, which treats an unset value as false and drops writes
   * equal to that, so this field can stay null while isSpeakerMuted reports false.
   */
  private MutableLiveData<Boolean> speakerMuted = new MutableLiveData<>();
  private MutableLiveData<Boolean> layoutLocked = new MutableLiveData<>();
  private MutableLiveData<Integer> participantCount = new MutableLiveData<>();
  private MutableLiveData<String> meetingRemark = new MutableLiveData<>();
  /**
   * One of several independent video lists (videoList, remoteVideos, fullVideos, audioVideoList,
   * sharedVideos); storing one does not touch the others, and only this one returns null from its
   * getter while unset.
   */
  private MutableLiveData<List<VideoInfo>> videoList = new MutableLiveData<>();
  private MutableLiveData<Boolean> hostMuted = new MutableLiveData<>();
  private MutableLiveData<InvitationInfo> invitationInfo = new MutableLiveData<>();
  private MutableLiveData<Boolean> subtitleOn = new MutableLiveData<>();
  private MutableLiveData<DanMuKuInfo> danMuKuInfo = new MutableLiveData<>();
  private MutableLiveData<Boolean> inMeeting = new MutableLiveData<>();
  private MutableLiveData<Boolean> contentSharing = new MutableLiveData<>();
  private MutableLiveData<Boolean> guestMode = new MutableLiveData<>();
  private MutableLiveData<String> subjectPrefix = new MutableLiveData<>();
  private MutableLiveData<Boolean> audioOnly = new MutableLiveData<>();
  private MutableLiveData<String> meetingPin = new MutableLiveData<>();
  private MutableLiveData<Boolean> whiteboardOn = new MutableLiveData<>();
  private MutableLiveData<Boolean> mirrored = new MutableLiveData<>();
  private MutableLiveData<Boolean> gridViewOn = new MutableLiveData<>();
  private MutableLiveData<Boolean> muteOthers = new MutableLiveData<>();
  /**
   * getPageCount reports 0 until setPageCount runs; observePageCount observers receive nothing
   * before that first write.
   */
  private MutableLiveData<Integer> pageCount = new MutableLiveData<>();
  private MutableLiveData<Integer> rotation = new MutableLiveData<>();
  private MutableLiveData<Integer> layoutIndex = new MutableLiveData<>();
  private MutableLiveData<Boolean> autoLayout = new MutableLiveData<>();
  private MutableLiveData<Boolean> joinAudioMuted = new MutableLiveData<>();
  private MutableLiveData<Boolean> cameraRotated = new MutableLiveData<>();
  /**
   * getFrameRate falls back to 1 rather than 0 while this is unset.
   */
  private MutableLiveData<Integer> frameRate = new MutableLiveData<>();
  /**
   * getDelayMillis falls back to 1500 milliseconds while this is unset.
   */
  private final MutableLiveData<Long> delayMillis = new MutableLiveData<>();
  /**
   * getUploadBitrate falls back to 1 while this is unset; observers of observeUploadBitrate do not
   * receive that fallback.
   */
  private MutableLiveData<Integer> uploadBitrate = new MutableLiveData<>();
  /**
   * Managed by setRemoteNetworkLevel and exposed as a MutableLiveData by observeRemoteNetwork;
   * remoteNetworkInfo further down holds the same type but is a separate field with its own
   * setter.
   */
  private final MutableLiveData<ReceiveRemoteNetwork> remoteNetwork = new MutableLiveData<>();
  private MutableLiveData<Boolean> pendingRequest = new MutableLiveData<>();
  private final MutableLiveData<Boolean> localAudioOff = new MutableLiveData<>();
  private final MutableLiveData<Boolean> remoteVideoOff = new MutableLiveData<>();
  private final MutableLiveData<Boolean> sharingDisabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> subtitleVisible = new MutableLiveData<>();
  private final MutableLiveData<Boolean> micAutoGain = new MutableLiveData<>();
  private final MutableLiveData<Boolean> screenRecording = new MutableLiveData<>();
  private final MutableLiveData<Boolean> dualCamera = new MutableLiveData<>();
  private final MutableLiveData<Boolean> muteOnEntry = new MutableLiveData<>();
  private MutableLiveData<Boolean> handRaised = new MutableLiveData<>();
  private MutableLiveData<Boolean> breakoutRoom = new MutableLiveData<>();
  private MutableLiveData<MeetingCtrlInfo.GroupInfo> groupInfo = new MutableLiveData<>();
  private MutableLiveData<Boolean> dialing = new MutableLiveData<>();
  private MutableLiveData<Boolean> waitingRoomOn = new MutableLiveData<>();
  private MutableLiveData<WaitingRoomProps> waitingRoomProps = new MutableLiveData<>();
  private MutableLiveData<Integer> layoutType = new MutableLiveData<>();
  private MutableLiveData<Boolean> speakerLocked = new MutableLiveData<>();
  /**
   * Written through setAudioSharing, which compares against the null-as-false reading, so a first
   * false never gets stored.
   */
  private MutableLiveData<Boolean> audioSharing = new MutableLiveData<>();
  private MutableLiveData<Boolean> captionOn = new MutableLiveData<>();
  private MutableLiveData<Boolean> mediaBlocked = new MutableLiveData<>();
  /**
   * The only boolean flag read back in boxed form: isReconnecting returns null while unset instead
   * of a default.
   */
  private final MutableLiveData<Boolean> reconnecting = new MutableLiveData<>();
  /**
   * getRemoteVideos hands back a fresh empty list while this is unset, and the stored list itself
   * once set.
   */
  private MutableLiveData<ArrayList<VideoInfo>> remoteVideos = new MutableLiveData<>();
  private MutableLiveData<VideoInfo> selectedVideo = new MutableLiveData<>();
  private MutableLiveData<ArrayList<VideoInfo>> fullVideos = new MutableLiveData<>();
  private MutableLiveData<Boolean> sharingPaused = new MutableLiveData<>();
  private MutableLiveData<String> sharingContent = new MutableLiveData<>();
  private MutableLiveData<Boolean> liveStreaming = new MutableLiveData<>();
  private MutableLiveData<SortLayoutInfo> sortLayoutInfo = new MutableLiveData<>();
  /**
   * isSharedCamera reads an unset value as true, unlike most flags here.
   */
  private MutableLiveData<Boolean> sharedCamera = new MutableLiveData<>();
  private MutableLiveData<Boolean> cameraMirror = new MutableLiveData<>();
  private MutableLiveData<Boolean> localVideo = new MutableLiveData<>();
  private MutableLiveData<Boolean> lowPower = new MutableLiveData<>();
  private MutableLiveData<ConfPropertyInfo> confProperty = new MutableLiveData<>();
  private MutableLiveData<Boolean> showDebug = new MutableLiveData<>();
  private MutableLiveData<ScheduledMeetingsInfo> scheduledMeeting = new MutableLiveData<>();
  private MutableLiveData<Boolean> cameraChangeState = new MutableLiveData<>();
  /**
   * Written only by enableInvite, which always stores true.
   */
  private final MutableLiveData<Boolean> inviteEnabled = new MutableLiveData<>();
  /**
   * Backs observeCameraChanged, isCameraChanged and also getQrCodeShareVisibility, so
   * setCameraChanged reaches observers of all of them.
   */
  private MutableLiveData<Boolean> cameraChanged = new MutableLiveData<>();
  private final MutableLiveData<Boolean> shareLocalAudio = new MutableLiveData<>();
  /**
   * Written through setTopRemoteVideo, which drops a write only when a value exists and equals the
   * new one.
   */
  private final MutableLiveData<Boolean> topRemoteVideo = new MutableLiveData<>();
  private final MutableLiveData<Boolean> handsFree = new MutableLiveData<>();
  private final MutableLiveData<Boolean> screenAlignment = new MutableLiveData<>();
  private final MutableLiveData<Boolean> sendingVideo = new MutableLiveData<>();
  private final MutableLiveData<Boolean> hasChairman = new MutableLiveData<>();
  private final MutableLiveData<Boolean> wbHidden = new MutableLiveData<>();
  private final MutableLiveData<String> chatTopic = new MutableLiveData<>();
  private final MutableLiveData<Boolean> dmPlaying = new MutableLiveData<>();
  /**
   * Source of getMeetingId, which reads meetingId from the last stored state.
   */
  private final MutableLiveData<MeetingStateInfo> meetingState = new MutableLiveData<>();
  private final MutableLiveData<Boolean> muteRequested = new MutableLiveData<>();
  private final MutableLiveData<Boolean> lockedRoom = new MutableLiveData<>();
  private final MutableLiveData<VideoInfo> pinnedVideo = new MutableLiveData<>();
  private final MutableLiveData<Boolean> volumeUp = new MutableLiveData<>();
  private final MutableLiveData<Boolean> cameraRotatable = new MutableLiveData<>();
  private MutableLiveData<String> shareTitle = new MutableLiveData<>();
  private MutableLiveData<Boolean> micLive = new MutableLiveData<>();
  private final MutableLiveData<Boolean> screenCapturing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> rtcConnected = new MutableLiveData<>();
  /**
   * Exposed both by isNearEnd as a value and by getNearEnd as LiveData.
   */
  private final MutableLiveData<Boolean> nearEnd = new MutableLiveData<>();
  private final MutableLiveData<Integer> statusCode = new MutableLiveData<>();
  private final MutableLiveData<Statistics> statistics = new MutableLiveData<>();
  private final MutableLiveData<Boolean> chatMuted = new MutableLiveData<>();
  private final MutableLiveData<Integer> sessionLevel = new MutableLiveData<>();
  private final MutableLiveData<Boolean> trackEnabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> previewSwitch = new MutableLiveData<>();
  private final MutableLiveData<String> lastMessage = new MutableLiveData<>();
  private final MutableLiveData<Integer> interruptCount = new MutableLiveData<>();
  private final MutableLiveData<Boolean> previewing = new MutableLiveData<>();
  private final MutableLiveData<Integer> roomCapacity = new MutableLiveData<>();
  private final MutableLiveData<Boolean> remoteMuted = new MutableLiveData<>();
  private final MutableLiveData<List<VideoInfo>> audioVideoList = new MutableLiveData<>();
  private final MutableLiveData<Boolean> callConnected = new MutableLiveData<>();
  private final MutableLiveData<Boolean> cameraStarted = new MutableLiveData<>();
  private final MutableLiveData<Boolean> micPaused = new MutableLiveData<>();
  /**
   * A flag of its own, independent of audioMuted, micOn, hostMuted and remoteMuted; setMuted and
   * isMuted are its only writer and reader besides observeMuted.
   */
  private final MutableLiveData<Boolean> muted = new MutableLiveData<>();
  private final MutableLiveData<Boolean> disconnected = new MutableLiveData<>();
  private final MutableLiveData<Boolean> screenshare = new MutableLiveData<>();
  private final MutableLiveData<Boolean> audioDucked = new MutableLiveData<>();
  private final MutableLiveData<ViewGroup> videoContainer = new MutableLiveData<>();
  private final MutableLiveData<Boolean> speakerPanelOpen = new MutableLiveData<>();
  private final MutableLiveData<Boolean> cameraCovered = new MutableLiveData<>();
  /**
   * Separate from screenSharing and shareEnabled; observeScreenSharingEnabled only sees writes
   * from setScreenSharingEnabled.
   */
  private final MutableLiveData<Boolean> screenSharingEnabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> handRaiseLocked = new MutableLiveData<>();
  private final MutableLiveData<Boolean> chatPinned = new MutableLiveData<>();
  private final MutableLiveData<Boolean> liveNoticeShown = new MutableLiveData<>();
  private final MutableLiveData<LiveVideoLayoutInfo> liveLayoutInfo = new MutableLiveData<>();
  /**
   * A null or empty notice makes isNonHostMeeting false before any other check runs.
   */
  private final MutableLiveData<String> shareNotice = new MutableLiveData<>();
  /**
   * Set only by setRemoteNetworkInfo and read by getRemoteNetworkInfo; setRemoteNetworkLevel does
   * not touch it.
   */
  private final MutableLiveData<ReceiveRemoteNetwork> remoteNetworkInfo = new MutableLiveData<>();
  private final MutableLiveData<Boolean> spareFlag = new MutableLiveData<>();
  private final MutableLiveData<Boolean> liveStreamingOn = new MutableLiveData<>();
  /**
   * Built with false, so an observer of observeBluetoothOn receives false as soon as it becomes
   * active, whereas fields built without a value deliver nothing until a first write.
   */
  private final MutableLiveData<Boolean> bluetoothOn = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> rotationLocked = new MutableLiveData<>();
  private final MutableLiveData<Boolean> hostPreview = new MutableLiveData<>();
  private final MutableLiveData<Boolean> dataSaver = new MutableLiveData<>();
  private final MutableLiveData<Boolean> cameraPreviewing = new MutableLiveData<>();

  /**
   * Observers receive each ConferenceInfo passed to setConferenceInfo; for a one-off read,
   * getConferenceInfo returns the same stored object.
   */
  public LiveData<ConferenceInfo> observeConferenceInfo() {
    return conferenceInfo;
  }

  /**
   * The argument is stored as given, and isMicOn returns it unchanged, false while unset.
   */
  public void setMicOn(boolean isMute) {
    micOn.setValue(isMute);
  }

  /**
   * Unset reads as false; observeMuteOthers exposes the same field and setMuteOthers writes it.
   */
  public boolean isMuteOthers() {
    return muteOthers.getValue() == null ? false : muteOthers.getValue();
  }

  public LiveData<Boolean> observeSharedCamera() {
    return sharedCamera;
  }

  public LiveData<String> observeMeetingSubject() {
    return meetingSubject;
  }

  public void setWhiteboardOn(boolean display) {
    whiteboardOn.setValue(display);
  }

  public LiveData<Boolean> observeMuteOthers() {
    return muteOthers;
  }

  public LiveData<Boolean> observeCameraMirror() {
    return cameraMirror;
  }

  public LiveData<String> observeMeetingNumber() {
    return meetingNumber;
  }

  /**
   * For example, before any write this returns 1500L, and after setDelayMillis(800) it returns
   * 800; storing 0 gives 0, not the fallback.
   */
  public long getDelayMillis() {
    return delayMillis.getValue() == null ? 1500L : delayMillis.getValue();
  }

  /**
   * False until setDialing(true); setDialing(false) brings it back to false.
   */
  public boolean isDialing() {
    return dialing.getValue() == null ? false : dialing.getValue();
  }

  public LiveData<Boolean> observeLiveNoticeShown() {
    return liveNoticeShown;
  }

  public int getSessionLevel() {
    return sessionLevel.getValue();
  }

  /**
   * Returns null until setMeetingPin runs; there is no default for text values.
   */
  public String getMeetingPin() {
    return meetingPin.getValue();
  }

  /**
   * Also one of the three inputs of isInMediaSession.
   */
  public boolean isBreakoutRoom() {
    return breakoutRoom.getValue() == null ? false : breakoutRoom.getValue();
  }

  /**
   * Emits each setScreenSharing value; isScreenSharing reads the same field with false for unset.
   */
  public LiveData<Boolean> observeScreenSharing() {
    return screenSharing;
  }

  public LiveData<Boolean> observeRemoteVideoOff() {
    return remoteVideoOff;
  }

  public void setMuteOnEntry(boolean b) {
    muteOnEntry.setValue(b);
  }

  /**
   * True when any of mediaBlocked, speakerLocked or breakoutRoom holds true, checked in that order
   * and stopping at the first true. Each reads as false while unset, so with nothing set this
   * returns false, and setBreakoutRoom(true) alone makes it true.
   */
  public boolean isInMediaSession() {
    return isMediaBlocked() || isSpeakerLocked() || isBreakoutRoom();
  }

  public LiveData<Boolean> observeLocalVideo() {
    return localVideo;
  }

  /**
   * getNearEnd returns this same field as LiveData, so its observers see every write made here.
   */
  public void setNearEnd(boolean isNearEnd) {
    nearEnd.setValue(isNearEnd);
  }

  /**
   * Null until setDialUrl stores a URL.
   */
  public String getDialUrl() {
    return dialUrl.getValue();
  }

  public boolean isHandRaised() {
    return handRaised.getValue() == null ? false : handRaised.getValue();
  }

  public LiveData<Integer> observeFrameRate() {
    return frameRate;
  }

  public void setLiveStreaming(boolean isOn) {
    liveStreaming.setValue(isOn);
  }

  public void setLocalAudioOff(boolean b) {
    localAudioOff.setValue(b);
  }

  /**
   * Written as a null check joined with the value, which gives the same answer as the ternary form
   * used elsewhere: unset reads as false.
   */
  public boolean isTrackEnabled() {
    return trackEnabled.getValue() != null && trackEnabled.getValue();
  }

  public boolean isAudioOnly() {
    return audioOnly.getValue() == null ? false : audioOnly.getValue();
  }

  public boolean isSharingPaused() {
    return sharingPaused.getValue() == null ? false : sharingPaused.getValue();
  }

  /**
   * Writes the field behind both isWaitingRoomOn and observeWaitingRoomOn; waitingRoom,
   * waitingRoomVisible, waitingRoomHidden and waitingRoomDisabled are separate fields.
   */
  public void setWaitingRoomOn(boolean waitingRoomOpen) {
    waitingRoomOn.setValue(waitingRoomOpen);
  }

  public boolean isTopRemoteVideo() {
    return topRemoteVideo.getValue() == null ? false : topRemoteVideo.getValue();
  }

  public LiveData<Boolean> observeAudioOnly() {
    return audioOnly;
  }

  /**
   * Stores into the field that isMuteOthers and observeMuteOthers read.
   */
  public void setMuteOthers(boolean muteOthers1) {
    muteOthers.setValue(muteOthers1);
  }

  public void setMuteRequested(boolean b) {
    muteRequested.setValue(b);
  }

  public boolean isSendingVideo() {
    return sendingVideo.getValue() == null ? false : sendingVideo.getValue();
  }

  public LiveData<String> observeSubjectPrefix() {
    return subjectPrefix;
  }

  /**
   * The parameter shadows the field, so the write goes through this.dialing.
   */
  public void setDialing(boolean dialing) {
    this.dialing.setValue(dialing);
  }

  public void setLockedRoom(boolean locked) {
    lockedRoom.setValue(locked);
  }

  public LiveData<Boolean> observeSendingVideo() {
    return sendingVideo;
  }

  public LiveData<Boolean> observeCameraOff() {
    return cameraOff;
  }

  /**
   * Changing this flips isInMediaSession when neither mediaBlocked nor speakerLocked is set.
   */
  public void setBreakoutRoom(boolean isBreakout) {
    breakoutRoom.setValue(isBreakout);
  }

  /**
   * Writes the field that observeCameraChanged and getQrCodeShareVisibility both return, so
   * observers of either receive each call.
   */
  public void setCameraChanged(boolean isOff) {
    cameraChanged.setValue(isOff);
  }

  public boolean isCameraRotated() {
    return cameraRotated.getValue() == null ? false : cameraRotated.getValue();
  }

  public LiveData<Boolean> observeScreenCapturing() {
    return screenCapturing;
  }

  /**
   * Stores the argument into handRaised; isHandRaised and observeHandRaised read this field.
   */
  public void setHandRaised(boolean rotation) {
    handRaised.setValue(rotation);
  }

  public void setCameraChangeState(boolean enabled) {
    cameraChangeState.setValue(enabled);
  }

  /**
   * Also an input of isInMediaSession.
   */
  public boolean isSpeakerLocked() {
    return speakerLocked.getValue() == null ? false : speakerLocked.getValue();
  }

  public LiveData<Boolean> observeMicPaused() {
    return micPaused;
  }

  public LiveData<Boolean> observeLiveStreaming() {
    return liveStreaming;
  }

  public boolean isRecording() {
    return recording.getValue() == null ? false : recording.getValue();
  }

  public LiveData<Boolean> observeSpeakerLocked() {
    return speakerLocked;
  }

  public LiveData<Boolean> observeMuted() {
    return muted;
  }

  public LiveData<Boolean> observeLowPower() {
    return lowPower;
  }

  public boolean isMicOn() {
    return micOn.getValue() == null ? false : micOn.getValue();
  }

  public boolean isPreviewing() {
    return previewing.getValue() == null ? false : previewing.getValue();
  }

  public LiveData<Boolean> observeScreenshare() {
    return screenshare;
  }

  public LiveData<VideoInfo> observeFocusVideo() {
    return focusVideo;
  }

  /**
   * Unlike getAudioVideoList, getRemoteVideos and getFullVideos, this returns null while no list
   * has been set, so callers iterating it check first.
   */
  public List<VideoInfo> getVideoList() {
    return videoList.getValue();
  }

  /**
   * False until setChatOpened(true); openChat alone does not make it true.
   */
  public boolean isChatOpened() {
    return chatOpened.getValue() != null && chatOpened.getValue();
  }

  public LiveData<Boolean> observeDisconnected() {
    return disconnected;
  }

  /**
   * Returns the stored parameter object, or null until setCallMeetingParam runs.
   */
  public CallMeetingParam getCallMeetingParam() {
    return callMeetingParam.getValue();
  }

  public WaitingRoomProps getWaitingRoomProps() {
    return waitingRoomProps.getValue();
  }

  /**
   * One of the few boolean getters that default to true: before setSharedCamera runs this reports
   * true, and only setSharedCamera(false) makes it false.
   */
  public boolean isSharedCamera() {
    return sharedCamera.getValue() == null ? true : sharedCamera.getValue();
  }

  public LiveData<Boolean> observeCameraChanged() {
    return cameraChanged;
  }

  public String getMeetingAlias() {
    return meetingAlias.getValue();
  }

  /**
   * Never returns null: an unset remark, or one set to null, comes back as an empty string, so
   * callers can use it without a null check.
   */
  public String getMeetingRemark() {
    return meetingRemark.getValue() == null ? "" : meetingRemark.getValue();
  }

  public boolean isCameraMirror() {
    return cameraMirror.getValue() == null ? false : cameraMirror.getValue();
  }

  public LiveData<Boolean> observeRotationLocked() {
    return rotationLocked;
  }

  public LiveData<Integer> observePageCount() {
    return pageCount;
  }

  /**
   * Reports 0 until setParticipantCount stores a count.
   */
  public int getParticipantCount() {
    return participantCount.getValue() == null ? 0 : participantCount.getValue();
  }

  public boolean isScreenSharing() {
    return screenSharing.getValue() == null ? false : screenSharing.getValue();
  }

  public boolean isGuestMode() {
    return guestMode.getValue() == null ? false : guestMode.getValue();
  }

  /**
   * Returns the boxed value as stored, so it is null until setReconnecting runs or after
   * setReconnecting(null); code unboxing it into a boolean handles that null first.
   */
  public Boolean isReconnecting() {
    return reconnecting.getValue();
  }

  public LiveData<Boolean> observeBreakoutRoom() {
    return breakoutRoom;
  }

  public boolean isMicLive() {
    return micLive.getValue() == null ? false : micLive.getValue();
  }

  public LiveData<SortLayoutInfo> observeSortLayoutInfo() {
    return sortLayoutInfo;
  }

  public void setCameraRotated(boolean isRotated) {
    cameraRotated.setValue(isRotated);
  }

  public boolean isContentSharing() {
    return contentSharing.getValue() == null ? false : contentSharing.getValue();
  }

  public boolean isLocalVideo() {
    return localVideo.getValue() == null ? false : localVideo.getValue();
  }

  public LiveData<Boolean> observeHandRaiseLocked() {
    return handRaiseLocked;
  }

  public LiveData<ConfPropertyInfo> observeConfProperty() {
    return confProperty;
  }

  public LiveData<Boolean> observeHandRaised() {
    return handRaised;
  }

  /**
   * Defaults to true: before setLayoutReady runs, callers treat the layout as ready.
   */
  public boolean isLayoutReady() {
    return layoutReady.getValue() == null ? true : layoutReady.getValue();
  }

  public LiveData<String> observeChatTopic() {
    return chatTopic;
  }

  /**
   * The parameter shadows the field, hence the this. prefix; isAutoLayout and observeAutoLayout
   * read the stored value.
   */
  public void setAutoLayout(boolean autoLayout) {
    this.autoLayout.setValue(autoLayout);
  }

  public LiveData<Boolean> observeHandsFree() {
    return handsFree;
  }

  /**
   * Reads the field that getCameraOnLiveData inverts; with nothing set this returns false and the
   * mapped LiveData emits true, so both agree that the camera is on.
   */
  public boolean isCameraOff() {
    return cameraOff.getValue() == null ? false : cameraOff.getValue();
  }

  public LiveData<Boolean> observeSpeakerPanelOpen() {
    return speakerPanelOpen;
  }

  /**
   * Null before the first setConferenceInfo; getChairmanUri and isAnnotationAllowed wrap this null
   * case for their fields.
   */
  public ConferenceInfo getConferenceInfo() {
    return this.conferenceInfo.getValue();
  }

  public LiveData<Boolean> observeTopRemoteVideo() {
    return topRemoteVideo;
  }

  public boolean isShowDebug() {
    return showDebug.getValue() == null ? false : showDebug.getValue();
  }

  public LiveData<String> observeShareNotice() {
    return shareNotice;
  }

  public void setInMeeting(boolean inMeeting) {
    this.inMeeting.setValue(inMeeting);
  }

  public LiveData<InvitationInfo> observeInvitationInfo() {
    return invitationInfo;
  }

  public boolean isDataSaver() {
    return dataSaver.getValue() == null ? false : dataSaver.getValue();
  }

  public LiveData<Boolean> observeScreenAlignment() {
    return screenAlignment;
  }

  /**
   * Reads meetingSubject, the field setMeetingSubject writes and observeMeetingSubject exposes.
   */
  public String getConfName() {
    return meetingSubject.getValue();
  }

  public LiveData<ArrayList<VideoInfo>> observeFullVideos() {
    return fullVideos;
  }

  public boolean isScreenCapturing() {
    return screenCapturing.getValue() == null ? false : screenCapturing.getValue();
  }

  public LiveData<String> observeSharingContent() {
    return sharingContent;
  }

  /**
   * Records the open state itself; openChat only raises a request on chatOpenRequest and does not
   * call this.
   */
  public void setChatOpened(boolean chatOpened) {
    this.chatOpened.setValue(chatOpened);
  }

  public boolean isSpeakerMuted() {
    return speakerMuted.getValue() == null ? false : speakerMuted.getValue();
  }

  public boolean isMicPaused() {
    return micPaused.getValue() == null ? false : micPaused.getValue();
  }

  public LiveData<VideoInfo> observePinnedVideo() {
    return pinnedVideo;
  }

  /**
   * Accepts null, which later makes getCallMeetingParam return null.
   */
  public void setCallMeetingParam(CallMeetingParam param) {
    callMeetingParam.setValue(param);
  }

  /**
   * Null until setDanMuKuInfo runs; observeDanMuKuInfo gives the same value as LiveData.
   */
  public DanMuKuInfo getDanMuKuInfo() {
    return danMuKuInfo.getValue();
  }

  public boolean isVideoReceiving() {
    return videoReceiving.getValue() == null ? false : videoReceiving.getValue();
  }

  public boolean isMuted() {
    return muted.getValue() == null ? false : muted.getValue();
  }

  public boolean isWhiteboardOn() {
    return whiteboardOn.getValue() == null ? false : whiteboardOn.getValue();
  }

  /**
   * Also changes what getMainVideoInfo and getFeccVideoInfo return, as all three read focusVideo.
   */
  public void setFocusVideo(VideoInfo video) {
    this.focusVideo.setValue(video);
  }

  public LiveData<DanMuKuInfo> observeDanMuKuInfo() {
    return danMuKuInfo;
  }

  public boolean isCameraStarted() {
    return cameraStarted.getValue() == null ? false : cameraStarted.getValue();
  }

  public boolean isScreenshare() {
    return screenshare.getValue() == null ? false : screenshare.getValue();
  }

  /**
   * Emits each list passed to setVideoList, including null.
   */
  public LiveData<List<VideoInfo>> observeVideoList() {
    return videoList;
  }

  public void setMeetingSubject(String meetingSubject) {
    this.meetingSubject.setValue(meetingSubject);
  }

  public String getNickname() {
    return nickname.getValue();
  }

  public boolean isMirrored() {
    return mirrored.getValue() == null ? false : mirrored.getValue();
  }

  public boolean isDisconnected() {
    return disconnected.getValue() == null ? false : disconnected.getValue();
  }

  public LiveData<Boolean> observeWbHidden() {
    return wbHidden;
  }

  /**
   * Stores the string as given; getMeetingNumber and observeMeetingNumber read it back.
   */
  public void setMeetingNumber(String meetingNums) {
    this.meetingNumber.setValue(meetingNums);
  }

  public void setHostMuted(boolean isHostMuted) {
    hostMuted.setValue(isHostMuted);
  }

  public boolean isCallConnected() {
    return callConnected.getValue() == null ? false : callConnected.getValue();
  }

  public boolean isCameraChanged() {
    return cameraChanged.getValue() == null ? false : cameraChanged.getValue();
  }

  public LiveData<Boolean> observeScreenSharingEnabled() {
    return screenSharingEnabled;
  }

  /**
   * No range check: any int is stored, and getPageIndex returns it.
   */
  public void setPageIndex(int pageIndex) {
    this.pageIndex.setValue(pageIndex);
  }

  /**
   * Reports 0 while unset.
   */
  public int getPageIndex() {
    return pageIndex.getValue() == null ? 0 : pageIndex.getValue();
  }

  public boolean isAudioMuted() {
    return audioMuted.getValue() == null ? false : audioMuted.getValue();
  }

  public boolean isRotationLocked() {
    return rotationLocked.getValue() == null ? false : rotationLocked.getValue();
  }

  public LiveData<Boolean> observePendingRequest() {
    return pendingRequest;
  }

  /**
   * Writes only when the field is unset or the new value differs, so repeated equal calls do not
   * re-notify observers. Example: unset then false stores false and notifies; a second false is
   * skipped; true then stores and notifies again.
   */
  public void setVideoReceiving(boolean isVideoReceiving) {
    if (videoReceiving.getValue() == null || isVideoReceiving != videoReceiving.getValue()) {
      this.videoReceiving.setValue(isVideoReceiving);
    }
  }

  public void setMicLive(boolean micLive) {
    this.micLive.setValue(micLive);
  }

  /**
   * The field starts as false, so this reads false even before setBluetoothOn runs.
   */
  public boolean isBluetoothOn() {
    return bluetoothOn.getValue() == null ? false : bluetoothOn.getValue();
  }

  public boolean isShareLocalAudio() {
    return shareLocalAudio.getValue() == null ? false : shareLocalAudio.getValue();
  }

  public LiveData<Boolean> observeMuteOnEntry() {
    return muteOnEntry;
  }

  public void setMeetingTitle(String title) {
    meetingTitle.setValue(title);
  }

  public void setLayoutReady(boolean isLayoutReady) {
    layoutReady.setValue(isLayoutReady);
  }

  public boolean isDualCamera() {
    return dualCamera.getValue() == null ? false : dualCamera.getValue();
  }

  /**
   * Defaults to true: until setGridViewOn stores a value, callers treat grid view as on.
   */
  public boolean isGridViewOn() {
    return gridViewOn.getValue() == null ? true : gridViewOn.getValue();
  }

  public LiveData<Boolean> observeLocalAudioOff() {
    return localAudioOff;
  }

  /**
   * Later read by setRemoteNetworkLevel for a new network entry and by isNonHostMeeting for the
   * chairman comparison.
   */
  public void setCallUri(String callUri) {
    this.callUri.setValue(callUri);
  }

  public MeetingCtrlInfo.GroupInfo getGroupInfo() {
    return groupInfo.getValue();
  }

  public boolean isSubtitleVisible() {
    return subtitleVisible.getValue() == null ? false : subtitleVisible.getValue();
  }

  // 有共享通知、非镜像、无主持人、本端不是主持人且会议模式不属于对话/演讲类时成立
  public boolean isNonHostMeeting() {
      // Conditions run in order and stop at the first failure. The chairman test uses
      // Objects.equals, so when no call URI is set and no conference info exists, null equals null
      // and the method returns false. A null MeetingCtrlInfo gives a null mode, which matches none
      // of the three mode strings, so those checks pass. Example: notice set, not mirrored,
      // hasChairman false, call URI differing from the chairman URL, mode null: true.
      return !TextUtils.isEmpty(getShareNotice())
          && !isMirrored()
          && !isHasChairman()
          && !Objects.equals(getCallUri(), getConferenceInfo() != null ? getConferenceInfo().getChairManUrl() : null)
          && !Objects.equals("dialog", getMeetingCtrlInfo() != null ? getMeetingCtrlInfo().conferenceMode : null)
          && !Objects.equals("speech", getMeetingCtrlInfo() != null ? getMeetingCtrlInfo().conferenceMode : null)
          && !Objects.equals("general_speech", getMeetingCtrlInfo() != null ? getMeetingCtrlInfo().conferenceMode : null);
  }

  public LiveData<Boolean> observeWaitingRoomOn() {
    return waitingRoomOn;
  }

  public void setInviteCode(String inviteId) {
    inviteCode.setValue(inviteId);
  }

  public void setAudioOnly(boolean isAudioOnly) {
    audioOnly.setValue(isAudioOnly);
  }

  public boolean isScreenRecording() {
    return screenRecording.getValue() == null ? false : screenRecording.getValue();
  }

  public boolean isScreenAlignment() {
    return screenAlignment.getValue() == null ? false : screenAlignment.getValue();
  }

  /**
   * False until setMuteRequested(true); observeMuteRequested exposes the same field.
   */
  public boolean isMuteRequested() {
    return muteRequested.getValue() == null ? false : muteRequested.getValue();
  }

  public void setAudioMuted(boolean muted) {
    this.audioMuted.setValue(muted);
  }

  public String getMeetingTitle() {
    return meetingTitle.getValue();
  }

  public boolean isMicAutoGain() {
    return micAutoGain.getValue() == null ? false : micAutoGain.getValue();
  }

  public boolean isWbHidden() {
    return wbHidden.getValue() == null ? false : wbHidden.getValue();
  }

  public boolean isLockedRoom() {
    return lockedRoom.getValue() == null ? false : lockedRoom.getValue();
  }

  public void setSubjectPrefix(String subjectPrefix) {
    this.subjectPrefix.setValue(subjectPrefix);
  }

  /**
   * Flips the value that getCameraOnLiveData maps: true here makes that LiveData emit false.
   */
  public void setCameraOff(boolean isOff) {
    cameraOff.setValue(isOff);
  }

  public boolean isSharingDisabled() {
    return sharingDisabled.getValue() == null ? false : sharingDisabled.getValue();
  }

  public boolean isPendingRequest() {
    return pendingRequest.getValue() == null ? false : pendingRequest.getValue();
  }

  public LiveData<Boolean> observeMuteRequested() {
    return muteRequested;
  }

  public void setMeetingPin(String pin) {
    meetingPin.setValue(pin);
  }

  public InvitationInfo getInvitationInfo() {
    return invitationInfo.getValue();
  }

  /**
   * Also an input of isInMediaSession.
   */
  public boolean isMediaBlocked() {
    return mediaBlocked.getValue() == null ? false : mediaBlocked.getValue();
  }

  public boolean isMuteOnEntry() {
    return muteOnEntry.getValue() == null ? false : muteOnEntry.getValue();
  }

  public LiveData<String> observeLastMessage() {
    return lastMessage;
  }

  public void setDialUrl(String dialUrl) {
    this.dialUrl.setValue(dialUrl);
  }

  /**
   * While unset or set to null, each call builds a new empty list that is not stored, so adding to
   * it changes nothing here. Once set, the stored list itself comes back, and editing it changes
   * the held value without notifying observeFullVideos observers.
   */
  public ArrayList<VideoInfo> getFullVideos() {
    return fullVideos.getValue() == null ? new ArrayList<VideoInfo>() : fullVideos.getValue();
  }

  public boolean isPresenting() {
    return presenting.getValue() == null ? false : presenting.getValue();
  }

  public boolean isLocalAudioOff() {
    return localAudioOff.getValue() == null ? false : localAudioOff.getValue();
  }

  public String getLastMessage() {
    return lastMessage.getValue();
  }

  public void setSubtitleVisible(boolean show) {
    this.subtitleVisible.setValue(show);
  }

  public boolean isSubtitleOn() {
    return subtitleOn.getValue() == null ? false : subtitleOn.getValue();
  }

  public boolean isCaptionOn() {
    return captionOn.getValue() == null ? false : captionOn.getValue();
  }

  public boolean isWaitingRoomOn() {
    return waitingRoomOn.getValue() == null ? false : waitingRoomOn.getValue();
  }

  public void setScreenRecording(boolean screenRecording) {
    this.screenRecording.setValue(screenRecording);
  }

  /**
   * Reports 0 while unset.
   */
  public int getLayoutIndex() {
    return layoutIndex.getValue() == null ? 0 : layoutIndex.getValue();
  }

  public boolean isChatMuted() {
    return chatMuted.getValue() == null ? false : chatMuted.getValue();
  }

  public LiveData<Integer> observeRotation() {
    return rotation;
  }

  /**
   * Stores into meetingRemark, which getMeetingRemark reads with an empty-string fallback.
   */
  public void setMeetingRemark(String subject) {
    this.meetingRemark.setValue(subject);
  }

  public void setMuted(boolean muted) {
    this.muted.setValue(muted);
  }

  public boolean isChatPinned() {
    return chatPinned.getValue() == null ? false : chatPinned.getValue();
  }

  public LiveData<LiveVideoLayoutInfo> observeLiveLayoutInfo() {
    return liveLayoutInfo;
  }

  public void setSharingDisabled(boolean disabled) {
    sharingDisabled.setValue(disabled);
  }

  /**
   * Null until setCallUri runs.
   */
  public String getCallUri() {
    return callUri.getValue();
  }

  public boolean isLayoutLocked() {
    return layoutLocked.getValue() == null ? false : layoutLocked.getValue();
  }

  public boolean isCameraRotatable() {
    return cameraRotatable.getValue() == null ? false : cameraRotatable.getValue();
  }

  public void setMediaBlocked(boolean blocked) {
    mediaBlocked.setValue(blocked);
  }

  /**
   * Null until setRemoteNetworkLevel or a direct write through observeRemoteNetwork stores a
   * value; setRemoteNetworkInfo writes a different field and does not affect this one.
   */
  @Nullable
  public ReceiveRemoteNetwork getRemoteNetwork() {
    return remoteNetwork.getValue();
  }

  public boolean isJoinAudioMuted() {
    return joinAudioMuted.getValue() == null ? false : joinAudioMuted.getValue();
  }

  public boolean isLiveStreamingOn() {
    return liveStreamingOn.getValue() == null ? false : liveStreamingOn.getValue();
  }

  public void setPresenting(boolean presenting) {
    this.presenting.setValue(presenting);
  }

  /**
   * Returns the MutableLiveData itself rather than a read-only view, so callers can also write to
   * it, and such writes skip the first-entry logic of setRemoteNetworkLevel.
   */
  public @NonNull MutableLiveData<ReceiveRemoteNetwork> observeRemoteNetwork() {
    return remoteNetwork;
  }

  /**
   * Also checked by isNonHostMeeting, where true makes that method return false.
   */
  public boolean isHasChairman() {
    return hasChairman.getValue() == null ? false : hasChairman.getValue();
  }

  public LiveData<Boolean> observeLiveStreamingOn() {
    return liveStreamingOn;
  }

  public LiveData<Boolean> observeSharingDisabled() {
    return sharingDisabled;
  }

  /**
   * Null before setMeetingCtrlInfo runs; isNonHostMeeting handles that null itself.
   */
  public MeetingCtrlInfo getMeetingCtrlInfo() {
    return meetingCtrlInfo.getValue();
  }

  public LiveData<Boolean> observeHasChairman() {
    return hasChairman;
  }

  public boolean isRtcConnected() {
    return rtcConnected.getValue() == null ? false : rtcConnected.getValue();
  }

  public LiveData<Boolean> observeCameraChangeState() {
    return cameraChangeState;
  }

  public String getInviteCode() {
    return inviteCode.getValue();
  }

  public boolean isRemoteVideoOff() {
    return remoteVideoOff.getValue() == null ? false : remoteVideoOff.getValue();
  }

  public boolean isAutoLayout() {
    return autoLayout.getValue() == null ? false : autoLayout.getValue();
  }

  public LiveData<VideoInfo> observeSelectedVideo() {
    return selectedVideo;
  }

  /**
   * False until setInMeeting(true).
   */
  public boolean isInMeeting() {
    return inMeeting.getValue() == null ? false : inMeeting.getValue();
  }

  public boolean isPreviewSwitch() {
    return previewSwitch.getValue() == null ? false : previewSwitch.getValue();
  }

  public LiveData<Boolean> observeAutoLayout() {
    return autoLayout;
  }

  public void setLayoutLocked(boolean layoutLocked) {
    this.layoutLocked.setValue(layoutLocked);
  }

  public LiveData<Boolean> observeLayoutLocked() {
    return layoutLocked;
  }

  /**
   * Whether the call-host preview is shown over the chat.
   */
  public LiveData<Boolean> observeHostPreview() {
    return hostPreview;
  }

  public void setHostPreview(boolean show) {
    hostPreview.setValue(show);
  }

  public LiveData<Boolean> observeInMeeting() {
    return inMeeting;
  }

  /**
   * False until setCameraPreviewing(true); previewing is a different field with its own setter.
   */
  public boolean isCameraPreviewing() {
    return cameraPreviewing.getValue() == null ? false : cameraPreviewing.getValue();
  }

  public LiveData<MeetingStateInfo> observeMeetingState() {
    return meetingState;
  }

  public void setJoinAudioMuted(boolean joinAudioMuted) {
    this.joinAudioMuted.setValue(joinAudioMuted);
  }

  /**
   * Defaults to 1 when unset, not 0; observeUploadBitrate observers see no value until
   * setUploadBitrate runs, so they never receive this default.
   */
  public int getUploadBitrate() {
    return uploadBitrate.getValue() == null ? 1 : uploadBitrate.getValue();
  }

  public boolean isAudioSharingEnabled() {
    return audioSharing.getValue() == null ? false : audioSharing.getValue();
  }

  public LiveData<Integer> observeInterruptCount() {
    return interruptCount;
  }

  /**
   * Reports 0 while unset.
   */
  public int getPageCount() {
    return pageCount.getValue() == null ? 0 : pageCount.getValue();
  }

  public LiveData<Integer> observeUploadBitrate() {
    return uploadBitrate;
  }

  public boolean isNearEnd() {
    return nearEnd.getValue() == null ? false : nearEnd.getValue();
  }

  /**
   * Reports 0 while unset.
   */
  public int getRoomCapacity() {
    return roomCapacity.getValue() == null ? 0 : roomCapacity.getValue();
  }

  public void setRemoteVideoOff(boolean remoteVideoOff) {
    this.remoteVideoOff.setValue(remoteVideoOff);
  }

  public void setRecording(boolean recording) {
    this.recording.setValue(recording);
  }

  public boolean isLowPower() {
    return lowPower.getValue() == null ? false : lowPower.getValue();
  }

  public LiveData<Boolean> observePreviewing() {
    return previewing;
  }

  public void setPreviewSwitch(boolean previewSwitch) {
    this.previewSwitch.setValue(previewSwitch);
  }

  public boolean isHostMuted() {
    return hostMuted.getValue() == null ? false : hostMuted.getValue();
  }

  public void setVolumeUp(boolean volumeUp) {
    this.volumeUp.setValue(volumeUp);
  }

  /**
   * Defaults to 1 while unset, like getUploadBitrate; observeFrameRate delivers nothing until
   * setFrameRate runs.
   */
  public int getFrameRate() {
    return frameRate.getValue() == null ? 1 : frameRate.getValue();
  }

  public void setSharingPaused(boolean sharingPaused) {
    this.sharingPaused.setValue(sharingPaused);
  }

  public void setWbHidden(boolean hidden) {
    this.wbHidden.setValue(hidden);
  }

  public void setCameraPreviewing(boolean previewing) {
    this.cameraPreviewing.setValue(previewing);
  }

  public void setScreenSharingEnabled(boolean enabled) {
    this.screenSharingEnabled.setValue(enabled);
  }

  /**
   * Compares against isAudioSharingEnabled, which reads unset as false, so setAudioSharing(false)
   * on an unset field returns early, leaves it null and notifies nobody; only the first true, or a
   * real change afterwards, reaches observeAudioSharing observers.
   */
  public void setAudioSharing(boolean sharing) {
    if (sharing == isAudioSharingEnabled()) {
      return;
    }
    this.audioSharing.setValue(sharing);
  }

  public ReceiveRemoteNetwork getRemoteNetworkInfo() {
    return remoteNetworkInfo.getValue();
  }

  public LiveData<Boolean> observePreviewSwitch() {
    return previewSwitch;
  }

  public void setPendingRequest(boolean pendingRequest) {
    this.pendingRequest.setValue(pendingRequest);
  }

  public boolean isVolumeUp() {
    return volumeUp.getValue() == null ? false : volumeUp.getValue();
  }

  /**
   * Null until setScheduledMeeting runs.
   */
  public ScheduledMeetingsInfo getScheduledMeeting() {
    return scheduledMeeting.getValue();
  }

  public void setLowPower(boolean lowPower) {
    this.lowPower.setValue(lowPower);
  }

  public SortLayoutInfo getSortLayoutInfo() {
    return this.sortLayoutInfo.getValue();
  }

  public LiveData<Boolean> observeSharingPaused() {
    return sharingPaused;
  }

  public Statistics getStatistics() {
    return statistics.getValue();
  }

  /**
   * Only ever stores true; observers of observeInviteEnabled receive true on each call.
   */
  public void enableInvite() {
    this.inviteEnabled.setValue(true);
  }

  public LiveData<Statistics> observeStatistics() {
    return statistics;
  }

  public LiveData<Boolean> observeInviteEnabled() {
    return inviteEnabled;
  }

  public String getChatTopic() {
    return chatTopic.getValue();
  }

  public LiveData<Boolean> observeAudioSharing() {
    return audioSharing;
  }

  public String getShareNotice() {
    return shareNotice.getValue();
  }

  public void setHandsFree(boolean handsFree) {
    this.handsFree.setValue(handsFree);
  }

  /**
   * Skips the write only when a value exists and equals the argument. Unlike setAudioSharing, an
   * unset field accepts false: the first setTopRemoteVideo(false) stores false and notifies
   * observers, and an identical second call is ignored.
   */
  public void setTopRemoteVideo(boolean show) {
    if (topRemoteVideo.getValue() != null && topRemoteVideo.getValue() == show) {
      return;
    }
    this.topRemoteVideo.setValue(show);
  }

  public void setSubtitleOn(boolean on) {
    this.subtitleOn.setValue(on);
  }

  public void setLocalVideo(boolean localVideo) {
    this.localVideo.setValue(localVideo);
  }

  public void setCameraRotatable(boolean isRotatable) {
    this.cameraRotatable.setValue(isRotatable);
  }

  public void setLiveStreamingOn(boolean liveStreaming) {
    this.liveStreamingOn.setValue(liveStreaming);
  }

  public void setSendingVideo(boolean sendingVideo) {
    this.sendingVideo.setValue(sendingVideo);
  }

  public ConfPropertyInfo getConfProperty() {
    return confProperty.getValue();
  }

  public void setRtcConnected(boolean isConnected) {
    this.rtcConnected.setValue(isConnected);
  }

  /**
   * Reports 0 while unset.
   */
  public int getStatusCode() {
    return statusCode.getValue() == null ? 0 : statusCode.getValue();
  }

  public void setSpeakerLocked(boolean locked) {
    this.speakerLocked.setValue(locked);
  }

  public String getShareTitle() {
    return shareTitle.getValue();
  }

  public void setPreviewing(boolean previewing) {
    this.previewing.setValue(previewing);
  }

  public String getMeetingNumber() {
    return meetingNumber.getValue();
  }

  /**
   * Changes the answers of getChairmanUri, isAnnotationAllowed and isNonHostMeeting along with
   * notifying observeConferenceInfo.
   */
  public void setConferenceInfo(ConferenceInfo info) {
    this.conferenceInfo.setValue(info);
  }

  public void setSharedCamera(boolean isSharedCamera) {
    this.sharedCamera.setValue(isSharedCamera);
  }

  /**
   * The list is stored as given, not copied, so later edits by the caller show through
   * getVideoList.
   */
  public void setVideoList(List<VideoInfo> videoList) {
    this.videoList.setValue(videoList);
  }

  public void setCameraMirror(boolean isCameraMirror) {
    this.cameraMirror.setValue(isCameraMirror);
  }

  public boolean isRemoteVideosFlag() {
    return remoteVideosFlag.getValue() == null ? false : remoteVideosFlag.getValue();
  }

  public void setRemoteMuted(boolean muted) {
    this.remoteMuted.setValue(muted);
  }

  public void setRemoteVideosFlag(boolean flag) {
    this.remoteVideosFlag.setValue(flag);
  }

  public String getSharingContent() {
    return sharingContent.getValue();
  }

  public void setNickname(String nickname) {
    this.nickname.setValue(nickname);
  }

  /**
   * Does not touch screenshare, screenCapturing or contentSharing.
   */
  public void setScreenSharing(boolean isScreenSharing) {
    this.screenSharing.setValue(isScreenSharing);
  }

  public ViewGroup getVideoContainer() {
    return videoContainer.getValue();
  }

  public void setRotation(int rotation) {
    this.rotation.setValue(rotation);
  }

  public VideoInfo getFocusVideo() {
    return focusVideo.getValue();
  }

  public LiveData<Boolean> observeMirrored() {
    return mirrored;
  }

  public void setShareLocalAudio(boolean shareLocalAudio) {
    this.shareLocalAudio.setValue(shareLocalAudio);
  }

  public void setMirrored(boolean mirrored) {
    this.mirrored.setValue(mirrored);
  }

  /**
   * Reports 0 while unset.
   */
  public int getLayoutType() {
    return layoutType.getValue() == null ? 0 : layoutType.getValue();
  }

  public void setHostName(String hostName) {
    this.hostName.setValue(hostName);
  }

  public void setContentSharing(boolean contentSharing) {
    this.contentSharing.setValue(contentSharing);
  }

  /**
   * Stored as given; getLayoutType returns it, 0 while unset.
   */
  public void setLayoutType(int type) {
    this.layoutType.setValue(type);
  }

  public LiveData<String> observeMeetingTitle() {
    return meetingTitle;
  }

  public void setFrameRate(int frameRate) {
    this.frameRate.setValue(frameRate);
  }

  public void setShowDebug(boolean showDebug) {
    this.showDebug.setValue(showDebug);
  }

  public void setParticipantCount(int count) {
    this.participantCount.setValue(count);
  }

  public void setDataSaver(boolean isSaver) {
    this.dataSaver.setValue(isSaver);
  }

  public void setChatTopic(String topic) {
    this.chatTopic.setValue(topic);
  }

  public void setScreenCapturing(boolean isScreenCapturing) {
    this.screenCapturing.setValue(isScreenCapturing);
  }

  public LiveData<Boolean> observeDmPlaying() {
    return dmPlaying;
  }

  public void setMicPaused(boolean micPaused) {
    this.micPaused.setValue(micPaused);
  }

  public LiveData<Boolean> observeSubtitleVisible() {
    return subtitleVisible;
  }

  public LiveVideoLayoutInfo getLiveLayoutInfo() {
    return liveLayoutInfo.getValue();
  }

  public LiveData<Boolean> observeScreenRecording() {
    return screenRecording;
  }

  /**
   * A separate flag from screenSharing; isScreenshare and observeScreenshare read this one.
   */
  public void setScreenshare(boolean screenshare) {
    this.screenshare.setValue(screenshare);
  }

  public LiveData<Boolean> observeShareLocalAudio() {
    return shareLocalAudio;
  }

  public void setDisconnected(boolean disconnected) {
    this.disconnected.setValue(disconnected);
  }

  public LiveData<Boolean> observeMicAutoGain() {
    return micAutoGain;
  }

  public void setRotationLocked(boolean locked) {
    this.rotationLocked.setValue(locked);
  }

  public void setCaptionOn(boolean captionOn) {
    this.captionOn.setValue(captionOn);
  }

  public void setGuestMode(boolean guestMode) {
    this.guestMode.setValue(guestMode);
  }

  public void setChatMuted(boolean muted) {
    this.chatMuted.setValue(muted);
  }

  /**
   * setGridViewOn(false) is the only way to make isGridViewOn report false, since unset reads as
   * true.
   */
  public void setGridViewOn(boolean gridViewOn) {
    this.gridViewOn.setValue(gridViewOn);
  }

  public void setAudioDucked(boolean audioDucked) {
    this.audioDucked.setValue(audioDucked);
  }

  public void setHandRaiseLocked(boolean locked) {
    this.handRaiseLocked.setValue(locked);
  }

  public VideoInfo getSelectedVideo() {
    return selectedVideo.getValue();
  }

  public void setSpeakerPanelOpen(boolean open) {
    this.speakerPanelOpen.setValue(open);
  }

  public LiveData<Boolean> observeMediaBlocked() {
    return mediaBlocked;
  }

  public void setTrackEnabled(boolean enabled) {
    this.trackEnabled.setValue(enabled);
  }

  public void setHasChairman(boolean hasChairman) {
    this.hasChairman.setValue(hasChairman);
  }

  public void setScreenAlignment(boolean alignment) {
    this.screenAlignment.setValue(alignment);
  }

  public LiveData<Boolean> observeAudioDucked() {
    return audioDucked;
  }

  public String getHostName() {
    return hostName.getValue();
  }

  public void setMeetingAlias(String alias) {
    this.meetingAlias.setValue(alias);
  }

  public void setPageCount(int pageCount) {
    this.pageCount.setValue(pageCount);
  }

  public void setPinnedVideo(VideoInfo video) {
    this.pinnedVideo.setValue(video);
  }

  public LiveData<Boolean> observeRemoteVideosFlag() {
    return remoteVideosFlag;
  }

  /**
   * The current value counts as false when unset, so a write happens only for a real change from
   * that view: unset plus false does nothing and leaves the field null, unset plus true stores
   * true, and true followed by true is skipped. Observers of observeSpeakerMuted therefore never
   * see a first false.
   */
  public void setSpeakerMuted(boolean speakerMuted) {
    if (speakerMuted != (this.speakerMuted.getValue() != null && this.speakerMuted.getValue())) {
      this.speakerMuted.setValue(speakerMuted);
    }
  }

  public LiveData<Boolean> observeVideoReceiving() {
    return videoReceiving;
  }

  public void setCameraStarted(boolean cameraStarted) {
    this.cameraStarted.setValue(cameraStarted);
  }

  // 无远端网络数据时以本端呼叫地址新建一条，否则更新第一条的网络等级
  public void setRemoteNetworkLevel(int level) {
    // The LiveData's own object is changed in place in the update branch, and the setValue at the
    // end re-stores the same instance; LiveData dispatches to active observers on every setValue,
    // which lets them see the new level.
    ReceiveRemoteNetwork networkInfo = remoteNetwork.getValue();
    if (networkInfo == null) {
      networkInfo = new ReceiveRemoteNetwork();
      List<ReceiveRemoteNetwork.Network> networks = new ArrayList<>(1);
      ReceiveRemoteNetwork.Network network = new ReceiveRemoteNetwork.Network();
      // The call URI is read now, so it is null if setCallUri has not run yet, and later
      // setCallUri calls do not update this entry.
      network.setCallUri(getCallUri());
      network.setRemoteNetworkLevel(level);
      networks.add(network);
      networkInfo.setNetworks(networks);
    } else {
      // Only the first entry of getRemoteNetworks gets the new level; other entries keep theirs.
      ReceiveRemoteNetwork.Network network = networkInfo.getRemoteNetworks().get(0);
      network.setRemoteNetworkLevel(level);
    }
    // Runs for both branches: it stores the new object the first time, and later re-dispatches the
    // same, updated instance.
    remoteNetwork.setValue(networkInfo);
  }

  public void setUploadBitrate(int bitrate) {
    this.uploadBitrate.setValue(bitrate);
  }

  public void setRoomCapacity(int roomCapacity) {
    this.roomCapacity.setValue(roomCapacity);
  }

  public void setBluetoothOn(boolean on) {
    this.bluetoothOn.setValue(on);
  }

  public void setDualCamera(boolean isDualCamera) {
    this.dualCamera.setValue(isDualCamera);
  }

  public LiveData<Boolean> observeDualCamera() {
    return dualCamera;
  }

  public boolean isDmPlaying() {
    return dmPlaying.getValue() == null ? false : dmPlaying.getValue();
  }

  public void setShareNotice(String shareNotice) {
    this.shareNotice.setValue(shareNotice);
  }

  public void setMicAutoGain(boolean micAutoGain) {
    this.micAutoGain.setValue(micAutoGain);
  }

  public void setLastMessage(String lastMessage) {
    this.lastMessage.setValue(lastMessage);
  }

  public void setMeetingCtrlInfo(MeetingCtrlInfo meetingCtrlInfo) {
    this.meetingCtrlInfo.setValue(meetingCtrlInfo);
  }

  /**
   * While unset, each call returns a new empty list that is not stored; once set, the stored list
   * itself comes back, and edits to it reach no observer of observeRemoteVideos.
   */
  public ArrayList<VideoInfo> getRemoteVideos() {
    return remoteVideos.getValue() == null ? new ArrayList<VideoInfo>() : remoteVideos.getValue();
  }

  public void setStatusCode(int statusCode) {
    this.statusCode.setValue(statusCode);
  }

  public void setSessionLevel(int sessionLevel) {
    this.sessionLevel.setValue(sessionLevel);
  }

  public void setLayoutIndex(int layoutIndex) {
    this.layoutIndex.setValue(layoutIndex);
  }

  public LiveData<Boolean> observeCameraCovered() {
    return cameraCovered;
  }

  public LiveData<Boolean> observeCallConnected() {
    return callConnected;
  }

  public LiveData<Boolean> observeRemoteMuted() {
    return remoteMuted;
  }

  public LiveData<Boolean> observeBluetoothOn() {
    return bluetoothOn;
  }

  /**
   * Same rule as getRemoteVideos: a fresh unstored empty list while unset, the stored list once
   * set.
   */
  public List<VideoInfo> getAudioVideoList() {
    return audioVideoList.getValue() == null ? new ArrayList<VideoInfo>() : audioVideoList.getValue();
  }

  public void setDmPlaying(boolean dmPlaying) {
    this.dmPlaying.setValue(dmPlaying);
  }

  public void setInvitationInfo(InvitationInfo invitationInfo) {
    this.invitationInfo.setValue(invitationInfo);
  }

  public void setFullVideos(ArrayList<VideoInfo> fullVideos) {
    this.fullVideos.setValue(fullVideos);
  }

  public void setLiveNoticeShown(boolean isShown) {
    this.liveNoticeShown.setValue(isShown);
  }

  public LiveData<Boolean> observeSpeakerMuted() {
    return speakerMuted;
  }

  public void setSharingContent(String sharingContent) {
    this.sharingContent.setValue(sharingContent);
  }

  public void setDanMuKuInfo(DanMuKuInfo danMuKuInfo) {
    this.danMuKuInfo.setValue(danMuKuInfo);
  }

  public void setShareTitle(String title) {
    this.shareTitle.setValue(title);
  }

  public void setDelayMillis(long delayMillis) {
    this.delayMillis.setValue(delayMillis);
  }

  public void setChatPinned(boolean pinned) {
    this.chatPinned.setValue(pinned);
  }

  public void setGroupInfo(MeetingCtrlInfo.GroupInfo groupInfo) {
    this.groupInfo.setValue(groupInfo);
  }

  public void setWaitingRoomProps(WaitingRoomProps props) {
    this.waitingRoomProps.setValue(props);
  }

  /**
   * Takes a boxed Boolean, so null can be stored, which isReconnecting then returns.
   */
  public void setReconnecting(Boolean reconnecting) {
    this.reconnecting.setValue(reconnecting);
  }

  public LiveData<ArrayList<VideoInfo>> observeRemoteVideos() {
    return remoteVideos;
  }

  public void setRemoteVideos(ArrayList<VideoInfo> remoteVideos) {
    this.remoteVideos.setValue(remoteVideos);
  }

  public void setSelectedVideo(VideoInfo videoInfo) {
    this.selectedVideo.setValue(videoInfo);
  }

  public void setCameraCovered(boolean covered) {
    this.cameraCovered.setValue(covered);
  }

  public void setSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
    this.sortLayoutInfo.setValue(sortLayoutInfo);
  }

  public void setConfProperty(ConfPropertyInfo confProperty) {
    this.confProperty.setValue(confProperty);
  }

  public void setScheduledMeeting(ScheduledMeetingsInfo scheduledMeeting) {
    this.scheduledMeeting.setValue(scheduledMeeting);
  }

  public void setMeetingState(MeetingStateInfo meetingState) {
    this.meetingState.setValue(meetingState);
  }

  public void setStatistics(Statistics statistics) {
    this.statistics.setValue(statistics);
  }

  public void setInterruptCount(int count) {
    this.interruptCount.setValue(count);
  }

  public void setAudioVideoList(List<VideoInfo> audioVideoList) {
    this.audioVideoList.setValue(audioVideoList);
  }

  public void setCallConnected(boolean callConnected) {
    this.callConnected.setValue(callConnected);
  }

  public void setVideoContainer(ViewGroup videoContainer) {
    this.videoContainer.setValue(videoContainer);
  }

  public void setLiveLayoutInfo(LiveVideoLayoutInfo liveLayoutInfo) {
    this.liveLayoutInfo.setValue(liveLayoutInfo);
  }

  /**
   * Fills remoteNetworkInfo only; getRemoteNetwork and observeRemoteNetwork read a different
   * field.
   */
  public void setRemoteNetworkInfo(ReceiveRemoteNetwork networkInfo) {
    this.remoteNetworkInfo.setValue(networkInfo);
  }

  // Annotation and shared-content state, read by the annotation, content and share-screen
  // modules and set by the meeting's annotation module.
  private final MutableLiveData<Boolean> contentOnlyMode = new MutableLiveData<>(false);
  /**
   * Built with false, like the other LiveData in this group, so an observer of getCanDrawLiveData
   * receives false as soon as it becomes active rather than waiting for a first write.
   */
  private final MutableLiveData<Boolean> canDraw = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> annotationEnabled = new MutableLiveData<>(false);
  private final MutableLiveData<Boolean> markEnabled = new MutableLiveData<>(false);
  /**
   * The annotation state from here to dialogKey is held in plain fields: reads see the last write
   * directly and nothing is dispatched, so views query isToolbarHidden, isAnnotating and the like
   * instead of observing them.
   */
  private boolean toolbarHidden;
  private boolean markbarExpanded;
  private String currentPageKey;
  /**
   * Set by setAnnotating and cleared by stopAnnotation together with drawing.
   */
  private boolean annotating;
  /**
   * stopAnnotation clears this only when called with true.
   */
  private boolean annotationInitiator;
  private boolean annotationLocked;
  /**
   * Starts as false, and setAnnotationShown takes a primitive, so the held value is never null and
   * isAnnotationShown can unbox it directly.
   */
  private final MutableLiveData<Boolean> annotationShown = new MutableLiveData<>(false);
  private boolean drawing;
  private String dialogKey;

  /**
   * Unlike most get methods here, this returns the LiveData for nearEnd rather than its value;
   * isNearEnd gives the value, false while unset.
   */
  public LiveData<Boolean> getNearEnd() {
    return nearEnd;
  }

  /**
   * Starts as false; no setter in this group writes it, so observers receive that initial false.
   */
  public LiveData<Boolean> getContentOnlyModeLiveData() {
    return contentOnlyMode;
  }

  public LiveData<Boolean> getCanDrawLiveData() {
    return canDraw;
  }

  /**
   * The inverse of observeCameraOff; a camera-off value not yet set reads as camera on.
   */
  public LiveData<Boolean> getCameraOnLiveData() {
    // Each call builds a new mapped LiveData that follows cameraOff only while it has an active
    // observer, so callers keep and observe one instance. Example: setCameraOff(true) makes it
    // emit false, setCameraOff(false) makes it emit true.
    return Transformations.map(cameraOff, off -> off == null || !off);
  }

  /**
   * Written by setAnnotationEnabled; annotationDisabled and the conference's own flag read by
   * isAnnotationAllowed are separate sources.
   */
  public LiveData<Boolean> getAnnotationEnabledLiveData() {
    return annotationEnabled;
  }

  /**
   * Returns the LiveData despite the get prefix; isMarkEnabled gives its value.
   */
  public LiveData<Boolean> getMarkEnabled() {
    return markEnabled;
  }

  /**
   * The field starts as false, so the null test only guards against a later null write.
   */
  public boolean isMarkEnabled() {
    return markEnabled.getValue() != null && markEnabled.getValue();
  }

  public boolean isToolbarHidden() {
    return toolbarHidden;
  }

  /**
   * Stored in a plain field, so nothing is notified of the change.
   */
  public void setMarkbarExpanded(boolean expanded) {
    this.markbarExpanded = expanded;
  }

  public String getCurrentPageKey() {
    return currentPageKey;
  }

  public boolean isAnnotating() {
    return annotating;
  }

  /**
   * Plain field write; only isAnnotating sees it, and stopAnnotation clears it.
   */
  public void setAnnotating(boolean annotating) {
    this.annotating = annotating;
  }

  public boolean isAnnotationInitiator() {
    return annotationInitiator;
  }

  public boolean isAnnotationLocked() {
    return annotationLocked;
  }

  /**
   * Safe to unbox because the field starts as false and setAnnotationShown only stores primitives.
   */
  public boolean isAnnotationShown() {
    return annotationShown.getValue();
  }

  public void setAnnotationShown(boolean shown) {
    this.annotationShown.setValue(shown);
  }

  public LiveData<Boolean> getAnnotationShownLiveData() {
    return annotationShown;
  }

  public boolean isDrawing() {
    return drawing;
  }

  /**
   * Ends the annotation; initiator tells whether this side had started it.
   */
  public void stopAnnotation(boolean initiator) {
    // annotating and drawing are cleared in both cases; annotationLocked, annotationShown and the
    // LiveData flags keep their values, so hiding the annotation layer takes a separate
    // setAnnotationShown(false).
    this.annotating = false;
    this.drawing = false;
    // With initiator false, annotationInitiator keeps whatever it held before.
    if (initiator) {
      this.annotationInitiator = false;
    }
  }

  public String getDialogKey() {
    return dialogKey;
  }

  // State the meeting screen, its toolbar, menus and layers read and set under these names.
  private final MutableLiveData<List<VideoInfo>> sharedVideos = new MutableLiveData<>(new ArrayList<>());
  private final MutableLiveData<Boolean> requestingCameraPermission = new MutableLiveData<>();
  /**
   * Written by both setRequestingAudioPermission and setRequestingMicPermission, so the two names
   * set one flag.
   */
  private final MutableLiveData<Boolean> requestingAudioPermission = new MutableLiveData<>();
  private final MutableLiveData<Boolean> requestingStoragePermission = new MutableLiveData<>();
  /**
   * Written by both setRequestingPermission and setPermissionRequesting.
   */
  private final MutableLiveData<Boolean> requestingPermission = new MutableLiveData<>();
  private final MutableLiveData<Boolean> onHold = new MutableLiveData<>();
  private final MutableLiveData<Boolean> toolbarLocked = new MutableLiveData<>();
  private final MutableLiveData<Boolean> audienceMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> holdPanelShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> annotationDisabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> customLayoutMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> audioPermitted = new MutableLiveData<>();
  private final MutableLiveData<Boolean> handUpListShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> watchingLive = new MutableLiveData<>();
  private final MutableLiveData<Boolean> multipleShared = new MutableLiveData<>();
  private final MutableLiveData<Boolean> selfRecording = new MutableLiveData<>();
  private final MutableLiveData<Boolean> audioCapturePanelShowing = new MutableLiveData<>();
  /**
   * getUnreadCount reads 0 while unset; getUnreadCountLiveData exposes it for observers.
   */
  private final MutableLiveData<Integer> unreadCount = new MutableLiveData<>();
  private final MutableLiveData<Boolean> applyListShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> forceVideoOn = new MutableLiveData<>();
  private final MutableLiveData<Boolean> contentReceiving = new MutableLiveData<>();
  private final MutableLiveData<Boolean> savedAudioMute = new MutableLiveData<>();
  private final MutableLiveData<Boolean> savedVideoMute = new MutableLiveData<>();
  private final MutableLiveData<Boolean> speakerPanelShowing = new MutableLiveData<>();
  private final MutableLiveData<String> inviteCallUri = new MutableLiveData<>();
  private final MutableLiveData<Boolean> labelHidden = new MutableLiveData<>();
  private final MutableLiveData<Boolean> memberPanelShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> videoPreviewShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> sharePanelShowing = new MutableLiveData<>();
  /**
   * getLockedOrientation reads 0 while unset; the stored int is not checked against any set of
   * orientations here.
   */
  private final MutableLiveData<Integer> lockedOrientation = new MutableLiveData<>();
  private final MutableLiveData<Boolean> fragmentPageShowing = new MutableLiveData<>();
  /**
   * Read by isPaused and written by setBackground.
   */
  private final MutableLiveData<Boolean> background = new MutableLiveData<>();
  /**
   * Written by both setMicPermissionGranted and setAudioPermissionGranted.
   */
  private final MutableLiveData<Boolean> micPermissionGranted = new MutableLiveData<>();
  private final MutableLiveData<Boolean> controlsHidden = new MutableLiveData<>();
  /**
   * Starts as an empty string, so getWatermarkPrefix returns non-null from the start.
   */
  private final MutableLiveData<String> watermarkPrefix = new MutableLiveData<>("");
  /**
   * Exposed under two names, observeLocked and getLockStateLiveData, which return the same
   * instance.
   */
  private final MutableLiveData<Boolean> locked = new MutableLiveData<>();
  private final MutableLiveData<Boolean> handUpRequired = new MutableLiveData<>();
  private final MutableLiveData<Boolean> minimized = new MutableLiveData<>();
  private final MutableLiveData<Boolean> languageSelectDisabled = new MutableLiveData<>();
  private final MutableLiveData<String> callId = new MutableLiveData<>();
  private final MutableLiveData<Boolean> liteMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> panelShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> host = new MutableLiveData<>();
  private final MutableLiveData<Boolean> coHost = new MutableLiveData<>();
  private final MutableLiveData<Boolean> recordingPending = new MutableLiveData<>();
  private final MutableLiveData<Boolean> portraitForced = new MutableLiveData<>();
  private final MutableLiveData<Boolean> questionPanelShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> waitingRoomHidden = new MutableLiveData<>();
  private final MutableLiveData<Boolean> feedbackShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> settingsPanelShowing = new MutableLiveData<>();
  /**
   * Exposed by both getSpeakerModeLiveData and observeSpeakerMode, the same instance under two
   * names.
   */
  private final MutableLiveData<Boolean> speakerMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> pendingOutgoingCall = new MutableLiveData<>();
  private final MutableLiveData<Boolean> recordPromptEnabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> callCenter = new MutableLiveData<>();
  private final MutableLiveData<Boolean> contentMain = new MutableLiveData<>();
  private final MutableLiveData<Boolean> living = new MutableLiveData<>();
  private final MutableLiveData<Boolean> audioRequesting = new MutableLiveData<>();
  private final MutableLiveData<Boolean> speakerPageMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> remoteFaceOn = new MutableLiveData<>();
  private final MutableLiveData<Boolean> goChat = new MutableLiveData<>();
  private final MutableLiveData<Boolean> netTestShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> videoMuteChanging = new MutableLiveData<>();
  private final MutableLiveData<Boolean> audioMuteChanging = new MutableLiveData<>();
  private final MutableLiveData<Boolean> waitingRoomVisible = new MutableLiveData<>();
  private final MutableLiveData<RosterInfo> rosterInfo = new MutableLiveData<>();
  private final MutableLiveData<Boolean> forbidListen = new MutableLiveData<>();
  private final MutableLiveData<Boolean> muteDisabled = new MutableLiveData<>();
  private final MutableLiveData<Integer> liveMode = new MutableLiveData<>();
  private final MutableLiveData<Integer> shareMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> peopleVideoOff = new MutableLiveData<>();
  private final MutableLiveData<VideoInfo> removedParticipant = new MutableLiveData<>();
  private final MutableLiveData<Boolean> subtitleHidden = new MutableLiveData<>();
  private final MutableLiveData<Boolean> recordingHidden = new MutableLiveData<>();
  private final MutableLiveData<Boolean> reminderShown = new MutableLiveData<>();
  private final MutableLiveData<Boolean> reminderUpdated = new MutableLiveData<>();
  private final MutableLiveData<Boolean> feedbackPageVisibility = new MutableLiveData<>();
  private final MutableLiveData<Boolean> reportPageVisibility = new MutableLiveData<>();
  private final MutableLiveData<Boolean> callHostDisabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> imageViewerVisibility = new MutableLiveData<>();
  private final MutableLiveData<String> displayName = new MutableLiveData<>();
  private final MutableLiveData<Boolean> invitationDialogVisibility = new MutableLiveData<>();
  private final MutableLiveData<Boolean> requestSpeakVisibility = new MutableLiveData<>();
  private final MutableLiveData<Boolean> drivingMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> raiseFinishShareBar = new MutableLiveData<>();
  private final MutableLiveData<Boolean> raiseContentOnlyBar = new MutableLiveData<>();
  private final MutableLiveData<Boolean> contentOnlyCompact = new MutableLiveData<>();
  private final MutableLiveData<Boolean> localSharing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> shareControlShown = new MutableLiveData<>();
  private final MutableLiveData<Integer> layoutMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> overlayPage = new MutableLiveData<>();
  private final MutableLiveData<Boolean> overlayPageFromContent = new MutableLiveData<>();
  private final MutableLiveData<Boolean> onlyIpcDevice = new MutableLiveData<>();
  private final MutableLiveData<String> recordingState = new MutableLiveData<>();
  private final MutableLiveData<Boolean> recordingDeviceLocked = new MutableLiveData<>();
  private final MutableLiveData<Boolean> recordConfig = new MutableLiveData<>();
  private final MutableLiveData<Boolean> overlayPanelShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> sidePanel = new MutableLiveData<>();
  private final MutableLiveData<Boolean> holdMember = new MutableLiveData<>();
  private final MutableLiveData<Boolean> waitingRoom = new MutableLiveData<>();
  private final MutableLiveData<Boolean> waitingRoomDisabled = new MutableLiveData<>();
  private final MutableLiveData<List<String>> applySpeakList = new MutableLiveData<>();
  private final MutableLiveData<String> cancelSpeak = new MutableLiveData<>();
  private final MutableLiveData<StreamInfo> pinnedStream = new MutableLiveData<>();
  private final MutableLiveData<Boolean> streamPinned = new MutableLiveData<>();
  private final MutableLiveData<Boolean> phonePage = new MutableLiveData<>();
  private final MutableLiveData<Boolean> smallWindow = new MutableLiveData<>();
  private final MutableLiveData<Boolean> bandwidthLimited = new MutableLiveData<>();
  private final MutableLiveData<Boolean> shareEnabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> permissionCheck = new MutableLiveData<>();
  private final MutableLiveData<Boolean> cameraPermissionTip = new MutableLiveData<>();
  private final MutableLiveData<Boolean> audioPermissionTip = new MutableLiveData<>();
  private final MutableLiveData<Boolean> storagePermissionTip = new MutableLiveData<>();
  private final MutableLiveData<Boolean> micEnabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> unmuteVideo = new MutableLiveData<>();
  private final MutableLiveData<Integer> broadcastPriority = new MutableLiveData<>();
  private final MutableLiveData<Boolean> broadcastMode = new MutableLiveData<>();
  private final MutableLiveData<Boolean> singleLayout = new MutableLiveData<>();
  private final MutableLiveData<Boolean> questionReset = new MutableLiveData<>();
  private final MutableLiveData<Boolean> turnPage = new MutableLiveData<>();
  private final MutableLiveData<Boolean> miniModeExit = new MutableLiveData<>();
  private final MutableLiveData<Boolean> holdListEnabled = new MutableLiveData<>();
  /**
   * Read by getReadHoldCount, 0 while unset, and written by setOnHoldCount.
   */
  private final MutableLiveData<Integer> onHoldCount = new MutableLiveData<>();
  private final MutableLiveData<Boolean> languagePanelShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> invitePanelShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> devicePanelShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> volumeLocked = new MutableLiveData<>();
  /**
   * Written by setMicLevel and observed through observeVolumeLevel.
   */
  private final MutableLiveData<Integer> micLevel = new MutableLiveData<>();
  private final MutableLiveData<Boolean> myConference = new MutableLiveData<>();
  private final MutableLiveData<String> displayNumber = new MutableLiveData<>();
  private final MutableLiveData<Boolean> toolbarAutoHideDisabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> chatInputShowing = new MutableLiveData<>();
  private final MutableLiveData<Boolean> screenShareStarting = new MutableLiveData<>();
  private final MutableLiveData<Boolean> liveJoined = new MutableLiveData<>();
  private final MutableLiveData<Boolean> feccActive = new MutableLiveData<>();
  private final MutableLiveData<String> focusUri = new MutableLiveData<>();
  private final MutableLiveData<Boolean> needRejoin = new MutableLiveData<>();
  private final MutableLiveData<String> endReason = new MutableLiveData<>();
  private final MutableLiveData<Boolean> meetingEnded = new MutableLiveData<>();
  private final MutableLiveData<Boolean> uiDisplayReady = new MutableLiveData<>();
  private final MutableLiveData<String> mainSpeakerName = new MutableLiveData<>();
  private final MutableLiveData<Boolean> showSpeakerName = new MutableLiveData<>();
  private final MutableLiveData<Boolean> externalSpeaker = new MutableLiveData<>();
  private final MutableLiveData<Boolean> subtitlesFollowPage = new MutableLiveData<>();
  /**
   * Written by setPipShowing and read by isPipMode.
   */
  private final MutableLiveData<Boolean> pipShowing = new MutableLiveData<>();
  private final MutableLiveData<ViewGroup> fullScreenCell = new MutableLiveData<>();
  private final MutableLiveData<Boolean> localFaceOn = new MutableLiveData<>();
  private final MutableLiveData<Boolean> chatMeetingControlDisabled = new MutableLiveData<>();
  private final MutableLiveData<String> mpvc = new MutableLiveData<>();
  private final MutableLiveData<Boolean> layoutSwitched = new MutableLiveData<>();
  private final MutableLiveData<Integer> conferenceTabIndex = new MutableLiveData<>();
  /**
   * A separate level from the ones setRemoteNetworkLevel writes into remoteNetwork;
   * getNetworkLevel returns this field as LiveData.
   */
  private final MutableLiveData<Integer> networkLevel = new MutableLiveData<>();
  private final MutableLiveData<Boolean> hasUnreadMessage = new MutableLiveData<>();
  private final MutableLiveData<Boolean> videoCloseForbidden = new MutableLiveData<>();
  private final MutableLiveData<Boolean> videoEventSuppressed = new MutableLiveData<>();
  private final MutableLiveData<String> recordingParam = new MutableLiveData<>();
  private final MutableLiveData<Boolean> callRejected = new MutableLiveData<>();
  private final MutableLiveData<Boolean> firstToggleOn = new MutableLiveData<>();
  private final MutableLiveData<Boolean> thirdToggleOn = new MutableLiveData<>();
  private final MutableLiveData<Boolean> screenLocked = new MutableLiveData<>();
  private final MutableLiveData<Boolean> audioEnabled = new MutableLiveData<>();
  private final MutableLiveData<Boolean> recordingStarted = new MutableLiveData<>();
  private final MutableLiveData<Boolean> broadcastDefault = new MutableLiveData<>();
  private final MutableLiveData<String> deviceId = new MutableLiveData<>();
  private final MutableLiveData<Boolean> floatEnabled = new MutableLiveData<>();

  /**
   * Starts as an empty list rather than null, so this is non-null until a caller passes null to
   * setSharedVideos; the list returned is the stored one, and editing it notifies nobody.
   */
  public List<VideoInfo> getSharedVideos() {
    return sharedVideos.getValue();
  }

  public void setSharedVideos(List<VideoInfo> value) {
    sharedVideos.setValue(value);
  }

  public void setRequestingCameraPermission(boolean value) {
    requestingCameraPermission.setValue(value);
  }

  public void setRequestingAudioPermission(boolean value) {
    requestingAudioPermission.setValue(value);
  }

  /**
   * Writes requestingAudioPermission, the same field as setRequestingAudioPermission, so the two
   * calls are interchangeable.
   */
  public void setRequestingMicPermission(boolean value) {
    requestingAudioPermission.setValue(value);
  }

  public void setRequestingStoragePermission(boolean value) {
    requestingStoragePermission.setValue(value);
  }

  public void setRequestingPermission(boolean value) {
    requestingPermission.setValue(value);
  }

  /**
   * Writes requestingPermission, exactly as setRequestingPermission does.
   */
  public void setPermissionRequesting(boolean value) {
    requestingPermission.setValue(value);
  }

  public boolean isOnHold() {
    return onHold.getValue() != null && onHold.getValue();
  }

  /**
   * Returns onHold, the field isOnHold reads and setOnHold writes.
   */
  public LiveData<Boolean> getHoldingLiveData() {
    return onHold;
  }

  public void setOnHold(boolean value) {
    onHold.setValue(value);
  }

  public boolean isToolbarLocked() {
    return toolbarLocked.getValue() != null && toolbarLocked.getValue();
  }

  public void setToolbarLocked(boolean value) {
    toolbarLocked.setValue(value);
  }

  public boolean isAudienceMode() {
    return audienceMode.getValue() != null && audienceMode.getValue();
  }

  /** The main cell's video (the layout's full-screen cell, see setFocusVideo). */
  public VideoInfo getMainVideoInfo() {
    return focusVideo.getValue();
  }

  public boolean isHoldPanelShowing() {
    return holdPanelShowing.getValue() != null && holdPanelShowing.getValue();
  }

  public void setHoldPanelShowing(boolean value) {
    holdPanelShowing.setValue(value);
  }

  /**
   * Independent of annotationEnabled: setting one does not clear the other, and
   * isAnnotationAllowed reads neither.
   */
  public boolean isAnnotationDisabled() {
    return annotationDisabled.getValue() != null && annotationDisabled.getValue();
  }

  public void setAnnotationDisabled(boolean value) {
    annotationDisabled.setValue(value);
  }

  public void setAnnotationEnabled(boolean value) {
    annotationEnabled.setValue(value);
  }

  public boolean isCustomLayoutMode() {
    return customLayoutMode.getValue() != null && customLayoutMode.getValue();
  }

  public void setAudioPermitted(boolean value) {
    audioPermitted.setValue(value);
  }

  public void setHandUpListShowing(boolean value) {
    handUpListShowing.setValue(value);
  }

  public boolean isHandUpListShowing() {
    return handUpListShowing.getValue() != null && handUpListShowing.getValue();
  }

  public boolean isWatchingLive() {
    return watchingLive.getValue() != null && watchingLive.getValue();
  }

  public void setWatchingLive(boolean value) {
    watchingLive.setValue(value);
  }

  public boolean isMultipleShared() {
    return multipleShared.getValue() != null && multipleShared.getValue();
  }

  public boolean isSelfRecording() {
    return selfRecording.getValue() != null && selfRecording.getValue();
  }

  public void setSelfRecording(boolean value) {
    selfRecording.setValue(value);
  }

  public void setAudioCapturePanelShowing(boolean value) {
    audioCapturePanelShowing.setValue(value);
  }

  public boolean isAudioCapturePanelShowing() {
    return audioCapturePanelShowing.getValue() != null && audioCapturePanelShowing.getValue();
  }

  /**
   * Reports 0 while unset.
   */
  public int getUnreadCount() {
    return unreadCount.getValue() == null ? 0 : unreadCount.getValue();
  }

  public void setUnreadCount(int value) {
    unreadCount.setValue(value);
  }

  public LiveData<Integer> getUnreadCountLiveData() {
    return unreadCount;
  }

  public void setApplyListShowing(boolean value) {
    applyListShowing.setValue(value);
  }

  public boolean isApplyListShowing() {
    return applyListShowing.getValue() != null && applyListShowing.getValue();
  }

  public boolean isForceVideoOn() {
    return forceVideoOn.getValue() != null && forceVideoOn.getValue();
  }

  public void setForceVideoOn(boolean value) {
    forceVideoOn.setValue(value);
  }

  public boolean isContentReceiving() {
    return contentReceiving.getValue() != null && contentReceiving.getValue();
  }

  /**
   * Observes contentReceiving, the field isContentReceiving reads.
   */
  public LiveData<Boolean> getContentReceivedLiveData() {
    return contentReceiving;
  }

  /**
   * A boolean read with a get prefix that follows the same rule as the is getters: false until a
   * value is stored.
   */
  public boolean getSavedAudioMute() {
    return savedAudioMute.getValue() != null && savedAudioMute.getValue();
  }

  public boolean getSavedVideoMute() {
    return savedVideoMute.getValue() != null && savedVideoMute.getValue();
  }

  public void setSpeakerPanelShowing(boolean value) {
    speakerPanelShowing.setValue(value);
  }

  public boolean isSpeakerPanelShowing() {
    return speakerPanelShowing.getValue() != null && speakerPanelShowing.getValue();
  }

  public String getInviteCallUri() {
    return inviteCallUri.getValue();
  }

  public boolean isLabelHidden() {
    return labelHidden.getValue() != null && labelHidden.getValue();
  }

  public void setMemberPanelShowing(boolean value) {
    memberPanelShowing.setValue(value);
  }

  public boolean isMemberPanelShowing() {
    return memberPanelShowing.getValue() != null && memberPanelShowing.getValue();
  }

  public void setVideoPreviewShowing(boolean value) {
    videoPreviewShowing.setValue(value);
  }

  public boolean isVideoPreviewShowing() {
    return videoPreviewShowing.getValue() != null && videoPreviewShowing.getValue();
  }

  public LiveData<Boolean> getVideoPreviewLiveData() {
    return videoPreviewShowing;
  }

  /**
   * Writes videoPreviewShowing, the same field as setVideoPreviewShowing, so observers of
   * getVideoPreviewLiveData see calls through either name.
   */
  public void setVideoPreviewVisible(boolean value) {
    videoPreviewShowing.setValue(value);
  }

  public void setSharePanelShowing(boolean value) {
    sharePanelShowing.setValue(value);
  }

  public boolean isSharePanelShowing() {
    return sharePanelShowing.getValue() != null && sharePanelShowing.getValue();
  }

  public void setLockedOrientation(int value) {
    lockedOrientation.setValue(value);
  }

  /**
   * Reports 0 while unset.
   */
  public int getLockedOrientation() {
    return lockedOrientation.getValue() == null ? 0 : lockedOrientation.getValue();
  }

  public boolean isFragmentPageShowing() {
    return fragmentPageShowing.getValue() != null && fragmentPageShowing.getValue();
  }

  public void setFragmentPageShowing(boolean value) {
    fragmentPageShowing.setValue(value);
  }

  public void setBackground(boolean value) {
    background.setValue(value);
  }

  public void setMicPermissionGranted(boolean value) {
    micPermissionGranted.setValue(value);
  }

  public boolean isMicPermissionGranted() {
    return micPermissionGranted.getValue() != null && micPermissionGranted.getValue();
  }

  /**
   * Writes micPermissionGranted, the same field as setMicPermissionGranted, so
   * isMicPermissionGranted reflects calls through either name.
   */
  public void setAudioPermissionGranted(boolean value) {
    micPermissionGranted.setValue(value);
  }

  public boolean isControlsHidden() {
    return controlsHidden.getValue() != null && controlsHidden.getValue();
  }

  public String getWatermarkPrefix() {
    return watermarkPrefix.getValue();
  }

  public LiveData<Boolean> observeLocked() {
    return locked;
  }

  /**
   * Same instance as observeLocked.
   */
  public LiveData<Boolean> getLockStateLiveData() {
    return locked;
  }

  public boolean isHandUpRequired() {
    return handUpRequired.getValue() != null && handUpRequired.getValue();
  }

  /**
   * Reads background, the field written by setBackground.
   */
  public boolean isPaused() {
    return background.getValue() != null && background.getValue();
  }

  public boolean isMinimized() {
    return minimized.getValue() != null && minimized.getValue();
  }

  public boolean isLanguageSelectDisabled() {
    return languageSelectDisabled.getValue() != null && languageSelectDisabled.getValue();
  }

  public String getCallId() {
    return callId.getValue();
  }

  public boolean isLiteMode() {
    return liteMode.getValue() != null && liteMode.getValue();
  }

  public boolean isPanelShowing() {
    return panelShowing.getValue() != null && panelShowing.getValue();
  }

  public void setPanelShowing(boolean value) {
    panelShowing.setValue(value);
  }

  /**
   * False until setHost(true); coHost is a separate field checked by isCoHost.
   */
  public boolean isHost() {
    return host.getValue() != null && host.getValue();
  }

  public boolean isCoHost() {
    return coHost.getValue() != null && coHost.getValue();
  }

  public void setRecordingPending(boolean value) {
    recordingPending.setValue(value);
  }

  public boolean isPortraitForced() {
    return portraitForced.getValue() != null && portraitForced.getValue();
  }

  public LiveData<Boolean> getPortraitLockLiveData() {
    return portraitForced;
  }

  public void setQuestionPanelShowing(boolean value) {
    questionPanelShowing.setValue(value);
  }

  public boolean isQuestionPanelShowing() {
    return questionPanelShowing.getValue() != null && questionPanelShowing.getValue();
  }

  public boolean isWaitingRoomHidden() {
    return waitingRoomHidden.getValue() != null && waitingRoomHidden.getValue();
  }

  public void setFeedbackShowing(boolean value) {
    feedbackShowing.setValue(value);
  }

  public boolean isFeedbackShowing() {
    return feedbackShowing.getValue() != null && feedbackShowing.getValue();
  }

  public void setSettingsPanelShowing(boolean value) {
    settingsPanelShowing.setValue(value);
  }

  public boolean isSettingsPanelShowing() {
    return settingsPanelShowing.getValue() != null && settingsPanelShowing.getValue();
  }

  public boolean isSpeakerMode() {
    return speakerMode.getValue() != null && speakerMode.getValue();
  }

  /**
   * Same instance as observeSpeakerMode.
   */
  public LiveData<Boolean> getSpeakerModeLiveData() {
    return speakerMode;
  }

  public LiveData<Boolean> observeSpeakerMode() {
    return speakerMode;
  }

  public void setPendingOutgoingCall(boolean value) {
    pendingOutgoingCall.setValue(value);
  }

  public boolean isPendingOutgoingCall() {
    return pendingOutgoingCall.getValue() != null && pendingOutgoingCall.getValue();
  }

  public void setRecordPromptEnabled(boolean value) {
    recordPromptEnabled.setValue(value);
  }

  public void setCallCenter(boolean value) {
    callCenter.setValue(value);
  }

  public boolean isCallCenter() {
    return callCenter.getValue() != null && callCenter.getValue();
  }

  public boolean isContentMain() {
    return contentMain.getValue() != null && contentMain.getValue();
  }

  public void setLiving(boolean value) {
    living.setValue(value);
  }

  public boolean isLiving() {
    return living.getValue() != null && living.getValue();
  }

  public void setAudioRequesting(boolean value) {
    audioRequesting.setValue(value);
  }

  public boolean isSpeakerPageMode() {
    return speakerPageMode.getValue() != null && speakerPageMode.getValue();
  }

  public boolean isRemoteFaceOn() {
    return remoteFaceOn.getValue() != null && remoteFaceOn.getValue();
  }

  public void setRemoteFaceOn(boolean value) {
    remoteFaceOn.setValue(value);
  }

  public boolean isGoChat() {
    return goChat.getValue() != null && goChat.getValue();
  }

  /** The far-end camera is the main cell's. */
  public VideoInfo getFeccVideoInfo() {
    return focusVideo.getValue();
  }

  public void setNetTestShowing(boolean value) {
    netTestShowing.setValue(value);
  }

  public void setVideoMuteChanging(boolean value) {
    videoMuteChanging.setValue(value);
  }

  public void setAudioMuteChanging(boolean value) {
    audioMuteChanging.setValue(value);
  }

  public void setWaitingRoomVisible(boolean value) {
    waitingRoomVisible.setValue(value);
  }

  public RosterInfo getRosterInfo() {
    return rosterInfo.getValue();
  }

  /**
   * Returns cameraOff, the same instance as observeCameraOff, so true means the camera is off;
   * getCameraOnLiveData gives the inverted view.
   */
  public LiveData<Boolean> getCloseCamera() {
    return cameraOff;
  }

  public boolean isForbidListen() {
    return forbidListen.getValue() != null && forbidListen.getValue();
  }

  public LiveData<Boolean> observeForbidListen() {
    return forbidListen;
  }

  public LiveData<Boolean> observeMuteDisabled() {
    return muteDisabled;
  }

  /**
   * Reports 0 while unset.
   */
  public int getLiveMode() {
    return liveMode.getValue() == null ? 0 : liveMode.getValue();
  }

  /**
   * Reports 0 while unset.
   */
  public int getShareMode() {
    return shareMode.getValue() == null ? 0 : shareMode.getValue();
  }

  public boolean isPeopleVideoOff() {
    return peopleVideoOff.getValue() != null && peopleVideoOff.getValue();
  }

  public LiveData<VideoInfo> observeRemovedParticipant() {
    return removedParticipant;
  }

  /**
   * Backed by contentSharing, which setContentSharing writes and isContentSharing reads.
   */
  public LiveData<Boolean> observeContentShare() {
    return contentSharing;
  }

  public boolean isSubtitleHidden() {
    return subtitleHidden.getValue() != null && subtitleHidden.getValue();
  }

  public boolean isRecordingHidden() {
    return recordingHidden.getValue() != null && recordingHidden.getValue();
  }

  public void setReminderShown(boolean value) {
    reminderShown.setValue(value);
  }

  public void setReminderUpdated(boolean value) {
    reminderUpdated.setValue(value);
  }

  /**
   * Returns settingsPanelShowing, so setSettingsPanelShowing drives it and isSettingsPanelShowing
   * reads the same value.
   */
  public LiveData<Boolean> getCallSettingVisibility() {
    return settingsPanelShowing;
  }

  public LiveData<Boolean> getFeedbackPageVisibility() {
    return feedbackPageVisibility;
  }

  public LiveData<Boolean> getReportPageVisibility() {
    return reportPageVisibility;
  }

  /**
   * Returns memberPanelShowing, so setMemberPanelShowing drives it and isMemberPanelShowing reads
   * the same value.
   */
  public LiveData<Boolean> getCallHostVisibility() {
    return memberPanelShowing;
  }

  public boolean isCallHostDisabled() {
    return callHostDisabled.getValue() != null && callHostDisabled.getValue();
  }

  public LiveData<Boolean> getImageViewerVisibility() {
    return imageViewerVisibility;
  }

  /** The QR share page: the invite share tab's and the details sheet's QR items set it, its back clears it. */
  public LiveData<Boolean> getQrCodeShareVisibility() {
    // The LiveData returned is cameraChanged, the field behind setCameraChanged, isCameraChanged
    // and observeCameraChanged; a write through any of those reaches observers of this page too.
    return cameraChanged;
  }

  public String getDisplayName() {
    return displayName.getValue();
  }

  public LiveData<Boolean> getInvitationDialogVisibility() {
    return invitationDialogVisibility;
  }

  public LiveData<Boolean> getRequestSpeakVisibility() {
    return requestSpeakVisibility;
  }

  /**
   * Reads drivingMode, the field getDrivingModeLiveData exposes.
   */
  public boolean isSafeDriveMode() {
    return drivingMode.getValue() != null && drivingMode.getValue();
  }

  public LiveData<Boolean> getDrivingModeLiveData() {
    return drivingMode;
  }

  public boolean needRaiseFinishShareBar() {
    return raiseFinishShareBar.getValue() != null && raiseFinishShareBar.getValue();
  }

  public boolean needRaiseContentOnlyBar() {
    return raiseContentOnlyBar.getValue() != null && raiseContentOnlyBar.getValue();
  }

  public boolean isContentOnlyCompact() {
    return contentOnlyCompact.getValue() != null && contentOnlyCompact.getValue();
  }

  public boolean isLocalSharing() {
    return localSharing.getValue() != null && localSharing.getValue();
  }

  public boolean isShareControlShown() {
    return shareControlShown.getValue() != null && shareControlShown.getValue();
  }

  /**
   * Reports 0 while unset.
   */
  public int getLayoutMode() {
    return layoutMode.getValue() == null ? 0 : layoutMode.getValue();
  }

  public LiveData<Boolean> getOverlayPageLiveData() {
    return overlayPage;
  }

  public boolean isOverlayPageFromContent() {
    return overlayPageFromContent.getValue() != null && overlayPageFromContent.getValue();
  }

  public LiveData<Boolean> getOnlyIpcDeviceLiveData() {
    return onlyIpcDevice;
  }

  public LiveData<String> getRecordingStateLiveData() {
    return recordingState;
  }

  public void setRecordingState(String value) {
    recordingState.setValue(value);
  }

  public LiveData<Boolean> getRecordingDeviceLockedLiveData() {
    return recordingDeviceLocked;
  }

  public LiveData<Boolean> getRecordConfigLiveData() {
    return recordConfig;
  }

  /**
   * Returns overlayPanelShowing, which setOverlayPanelShowing writes and isOverlayPanelShowing
   * reads.
   */
  public LiveData<Boolean> getOverlayLiveData() {
    return overlayPanelShowing;
  }

  public LiveData<Boolean> getSidePanelLiveData() {
    return sidePanel;
  }

  public LiveData<Boolean> getHoldMemberLiveData() {
    return holdMember;
  }

  public LiveData<Boolean> getWaitingRoomLiveData() {
    return waitingRoom;
  }

  public boolean isWaitingRoom() {
    return waitingRoom.getValue() != null && waitingRoom.getValue();
  }

  public LiveData<Boolean> getWaitingRoomDisabledLiveData() {
    return waitingRoomDisabled;
  }

  public LiveData<List<String>> getApplySpeakListLiveData() {
    return applySpeakList;
  }

  /**
   * Null until setApplySpeakList runs; the list is returned as stored.
   */
  public List<String> getApplySpeakList() {
    return applySpeakList.getValue();
  }

  public LiveData<String> getCancelSpeakLiveData() {
    return cancelSpeak;
  }

  public LiveData<StreamInfo> getPinnedStreamLiveData() {
    return pinnedStream;
  }

  public void setStreamPinned(boolean value) {
    streamPinned.setValue(value);
  }

  public LiveData<Boolean> getPhonePageLiveData() {
    return phonePage;
  }

  public LiveData<Boolean> getSmallWindowLiveData() {
    return smallWindow;
  }

  public LiveData<Boolean> getBandwidthLimitLiveData() {
    return bandwidthLimited;
  }

  public boolean isBandwidthLimited() {
    return bandwidthLimited.getValue() != null && bandwidthLimited.getValue();
  }

  /**
   * Observers receive true on each openChat; because the value stays true, an observer that
   * attaches later also receives the last stored true.
   */
  public LiveData<Boolean> getChatOpenLiveData() {
    return chatOpenRequest;
  }

  /**
   * Returns whiteboardOn, the same field setWhiteboardOn writes and isWhiteboardOn reads.
   */
  public LiveData<Boolean> getWhiteboardOpenLiveData() {
    return whiteboardOn;
  }

  public LiveData<Boolean> getShareEnabledLiveData() {
    return shareEnabled;
  }

  public LiveData<Boolean> getPermissionCheckLiveData() {
    return permissionCheck;
  }

  public LiveData<Boolean> getCameraPermissionTipLiveData() {
    return cameraPermissionTip;
  }

  public LiveData<Boolean> getAudioPermissionTipLiveData() {
    return audioPermissionTip;
  }

  public LiveData<Boolean> getStoragePermissionTipLiveData() {
    return storagePermissionTip;
  }

  public LiveData<Boolean> getMicEnableLiveData() {
    return micEnabled;
  }

  public void setMicEnabled(boolean value) {
    micEnabled.setValue(value);
  }

  public LiveData<Boolean> getUnmuteVideoLiveData() {
    return unmuteVideo;
  }

  public LiveData<Integer> getBroadcastModeLiveData() {
    return broadcastPriority;
  }

  public void setBroadcastMode(boolean value) {
    broadcastMode.setValue(value);
  }

  public LiveData<Boolean> getSingleLayoutLiveData() {
    return singleLayout;
  }

  public LiveData<Boolean> getQuestionResetLiveData() {
    return questionReset;
  }

  public LiveData<Boolean> getTurnPageLiveData() {
    return turnPage;
  }

  public LiveData<Boolean> getMiniModeExitLiveData() {
    return miniModeExit;
  }

  public boolean isHoldListEnabled() {
    return holdListEnabled.getValue() != null && holdListEnabled.getValue();
  }

  /**
   * Reads onHoldCount, 0 while unset, written by setOnHoldCount.
   */
  public int getReadHoldCount() {
    return onHoldCount.getValue() == null ? 0 : onHoldCount.getValue();
  }

  public void setOnHoldCount(int value) {
    onHoldCount.setValue(value);
  }

  public boolean isLanguagePanelShowing() {
    return languagePanelShowing.getValue() != null && languagePanelShowing.getValue();
  }

  public void setLanguagePanelShowing(boolean value) {
    languagePanelShowing.setValue(value);
  }

  public boolean isInvitePanelShowing() {
    return invitePanelShowing.getValue() != null && invitePanelShowing.getValue();
  }

  public void setInvitePanelShowing(boolean value) {
    invitePanelShowing.setValue(value);
  }

  public boolean isDevicePanelShowing() {
    return devicePanelShowing.getValue() != null && devicePanelShowing.getValue();
  }

  public void setDevicePanelShowing(boolean value) {
    devicePanelShowing.setValue(value);
  }

  public boolean isVolumeLocked() {
    return volumeLocked.getValue() != null && volumeLocked.getValue();
  }

  public void setMicLevel(int value) {
    micLevel.setValue(value);
  }

  /**
   * Returns micLevel, the field setMicLevel writes.
   */
  public LiveData<Integer> observeVolumeLevel() {
    return micLevel;
  }

  public void setMyConference(boolean value) {
    myConference.setValue(value);
  }

  public void setDisplayNumber(String value) {
    displayNumber.setValue(value);
  }

  public boolean isToolbarAutoHideDisabled() {
    return toolbarAutoHideDisabled.getValue() != null && toolbarAutoHideDisabled.getValue();
  }

  public boolean isChatInputShowing() {
    return chatInputShowing.getValue() != null && chatInputShowing.getValue();
  }

  public boolean isScreenShareStarting() {
    return screenShareStarting.getValue() != null && screenShareStarting.getValue();
  }

  public void setLiveJoined(boolean value) {
    liveJoined.setValue(value);
  }

  public void setFeccActive(boolean value) {
    feccActive.setValue(value);
  }

  public String getFocusUri() {
    return focusUri.getValue();
  }

  public void setFocusUri(String value) {
    focusUri.setValue(value);
  }

  public void setNeedRejoin(boolean value) {
    needRejoin.setValue(value);
  }

  public String getEndReason() {
    return endReason.getValue();
  }

  public boolean isMeetingEnded() {
    return meetingEnded.getValue() != null && meetingEnded.getValue();
  }

  public void setUiDisplayReady(boolean value) {
    uiDisplayReady.setValue(value);
  }

  public void setMainSpeakerName(String value) {
    mainSpeakerName.setValue(value);
  }

  public boolean isShowSpeakerName() {
    return showSpeakerName.getValue() != null && showSpeakerName.getValue();
  }

  public void setShowSpeakerName(boolean value) {
    showSpeakerName.setValue(value);
  }

  public void setExternalSpeaker(boolean value) {
    externalSpeaker.setValue(value);
  }

  public boolean isSubtitlesFollowPage() {
    return subtitlesFollowPage.getValue() != null && subtitlesFollowPage.getValue();
  }

  public void setPipShowing(boolean value) {
    pipShowing.setValue(value);
  }

  /**
   * Reads pipShowing, which setPipShowing writes.
   */
  public boolean isPipMode() {
    return pipShowing.getValue() != null && pipShowing.getValue();
  }

  public void setFullScreenCell(ViewGroup value) {
    fullScreenCell.setValue(value);
  }

  public boolean isLocalFaceOn() {
    return localFaceOn.getValue() != null && localFaceOn.getValue();
  }

  public void setLocalFaceOn(boolean value) {
    localFaceOn.setValue(value);
  }

  public void setChatMeetingControlDisable(boolean value) {
    chatMeetingControlDisabled.setValue(value);
  }

  public String getMpvc() {
    return mpvc.getValue();
  }

  public boolean isOverlayPanelShowing() {
    return overlayPanelShowing.getValue() != null && overlayPanelShowing.getValue();
  }

  public void setOverlayPanelShowing(boolean value) {
    overlayPanelShowing.setValue(value);
  }

  public void setLayoutSwitched(boolean value) {
    layoutSwitched.setValue(value);
  }

  public int getConferenceTabIndex() {
    return conferenceTabIndex.getValue() == null ? 0 : conferenceTabIndex.getValue();
  }

  public void setConferenceTabIndex(int value) {
    conferenceTabIndex.setValue(value);
  }

  /**
   * Returns the LiveData rather than a number; it holds a level separate from the one
   * setRemoteNetworkLevel stores.
   */
  public LiveData<Integer> getNetworkLevel() {
    return networkLevel;
  }

  public LiveData<Boolean> getHasUnreadMessage() {
    return hasUnreadMessage;
  }

  public boolean isVideoCloseForbidden() {
    return videoCloseForbidden.getValue() != null && videoCloseForbidden.getValue();
  }

  public boolean isVideoEventSuppressed() {
    return videoEventSuppressed.getValue() != null && videoEventSuppressed.getValue();
  }

  public String getRecordingParam() {
    return recordingParam.getValue();
  }

  public void setCallRejected(boolean value) {
    callRejected.setValue(value);
  }

  public void setFirstToggleOn(boolean value) {
    firstToggleOn.setValue(value);
  }

  public void setThirdToggleOn(boolean value) {
    thirdToggleOn.setValue(value);
  }

  public void setScreenLocked(boolean value) {
    screenLocked.setValue(value);
  }

  /**
   * callUri also feeds the new network entry in setRemoteNetworkLevel and the chairman comparison
   * in isNonHostMeeting.
   */
  public LiveData<String> observeCallUri() {
    return callUri;
  }

  public boolean isAudioEnabled() {
    return audioEnabled.getValue() != null && audioEnabled.getValue();
  }

  public void setAudioEnabled(boolean value) {
    audioEnabled.setValue(value);
  }

  public LiveData<Boolean> observeRecordingStarted() {
    return recordingStarted;
  }

  public void setApplySpeakList(List<String> value) {
    applySpeakList.setValue(value);
  }

  public void setBroadcastDefault(boolean value) {
    broadcastDefault.setValue(value);
  }

  public void setDeviceId(String value) {
    deviceId.setValue(value);
  }

  public void setFloatEnabled(boolean value) {
    floatEnabled.setValue(value);
  }

  public void setMultipleShared(boolean value) {
    multipleShared.setValue(value);
  }

  /**
   * Asks the meeting screen to open the chat; the screen observes getChatOpenLiveData.
   */
  public void openChat() {
    // setValue dispatches even when the value is already true, so each call reaches active
    // observers again; setChatOpened is what records that the chat is open.
    chatOpenRequest.setValue(true);
  }

  /**
   * The meeting id of the last meeting state set; null before the first one.
   */
  public String getMeetingId() {
    // Reads the stored snapshot without observing it; code that reacts to a new meeting id
    // observes observeMeetingState instead.
    MeetingStateInfo state = meetingState.getValue();
    return state == null ? null : state.meetingId;
  }

  /**
   * The chairman's URI from the last conference info; null before the first one or when the
   * conference has no chairman.
   */
  public String getChairmanUri() {
    ConferenceInfo info = conferenceInfo.getValue();
    // The value comes from the ConferenceInfo object held now; a later setConferenceInfo changes
    // the answer of the next call.
    return info == null ? null : info.getChairManUrl();
  }

  /**
   * Whether the last conference info allows annotation; false before the first one.
   */
  public boolean isAnnotationAllowed() {
    ConferenceInfo info = conferenceInfo.getValue();
    // Reads the conference's own flag only; setAnnotationEnabled and setAnnotationDisabled do not
    // affect this answer.
    return info != null && info.isAnnotationEnable();
  }

  /*
   * Written by the meeting screen's host-change callbacks; the toolbar, chat and full
   * layer read isHost/isCoHost.
   */
  public void setHost(boolean value) {
    host.setValue(value);
  }

  public void setCoHost(boolean value) {
    coHost.setValue(value);
  }

  /* Written by the meeting screen's turn-page mode; the layout callback reads isSpeakerPageMode. */
  public void setSpeakerPageMode(boolean value) {
    speakerPageMode.setValue(value);
  }

  /* Written by the call settings' report row (mkit, FullLayerController.onReportClick); FullLayerViewImpl shows the report page for it. */
  public void setReportPageVisibility(boolean value) {
    reportPageVisibility.setValue(value);
  }

  /* Written by the gallery's preview (FullLayerController.setSelectedImages), the viewer's back and share; FullLayerViewImpl shows the viewer for it. */
  public void setImageViewerVisibility(boolean value) {
    imageViewerVisibility.setValue(value);
  }
}
