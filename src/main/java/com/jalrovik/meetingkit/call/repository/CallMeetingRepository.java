package com.jalrovik.meetingkit.call.repository;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.call.activity.JalrovikMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowPresenter;
import com.jalrovik.meetingkit.call.widget.call.FloatMicView;
import com.jalrovik.meetingkit.engine.MeetingKitCallback;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingData;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * The meeting screen's calls into the meeting: local media (camera, mic, speaker), the call
 * itself (outgoing call, invitations, leaving), the host's queries and controls, and the panels
 * the toolbar opens. It keeps the local state the engine does not report back (mute reason,
 * phone-call mute, the host's far-end camera, recording and annotation switches).
 */
public class CallMeetingRepository {

    private static final String TAG = "CallMeetingRepository";

    private static final String TAG_AUDIO_UNMUTE_QUERY = "audioUnmuteQuery";
    private static final String TAG_VIDEO_UNMUTE_QUERY = "videoUnmuteQuery";

    /**
     * Statistics and debug info are refreshed once a second while shown.
     */
    private static final long INFO_REFRESH_MS = 1000;

    private final Logger logger = Logger.getLogger(TAG);

    private final JalrovikMeetingActivity activity;
    private final MeetingViewModel meetingModel;
    private final MeetingViewModel3 controlModel;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConfCtrlRepository confCtrlRepository;

    /**
     * The local camera as the layout shows it; also carries the reason the camera is closed.
     */
    private VideoInfo localVideoInfo;

    private MeetingStateInfo meetingStateInfo;
    private String callDuration;

    private boolean recordingLocked;
    private boolean recordDisabledByHost;
    private boolean feccDisabledByHost;
    private boolean annotationDisabledByHost;
    private boolean videoForced;
    private boolean loudspeaker = true;

    /**
     * Phone call state from PhoneStateManager (0 idle, 1 ringing, 2 off-hook), and whether the mic
     * was muted because of it.
     */
    private int phoneCallState;
    private boolean micMutedByPhoneCall;

    private final Runnable statisticsTask = new Runnable() {
        @Override
        public void run() {
            activity.showStatistics(engine().getStatisticsInfo());
            handler.postDelayed(this, INFO_REFRESH_MS);
        }
    };

    private final Runnable debugInfoTask = new Runnable() {
        @Override
        public void run() {
            activity.showDebugInfo(engine().getStatistics());
            handler.postDelayed(this, INFO_REFRESH_MS);
        }
    };

    public CallMeetingRepository(JalrovikMeetingActivity activity) {
        this.activity = activity;
        meetingModel = activity.getViewModelProvider().get(MeetingViewModel.class);
        controlModel = activity.getViewModelProvider().get(MeetingViewModel3.class);
    }

    private XYRTCEngineEx engine() {
        return XYRTCEngineProvider.getEngine();
    }

    private MeetingKitCallback host() {
        return activity.meetingKitComponent.getHostApi();
    }

    public void setConfCtrlRepository(ConfCtrlRepository confCtrlRepository) {
        this.confCtrlRepository = confCtrlRepository;
    }

    // ---- local media

    public void setVideoMute(boolean mute) {
        logger.info("setVideoMute: " + mute);
        engine().setVideoMute(mute);
        MediaMuteManager manager = MediaMuteManager.getInstance();
        if (manager != null) {
            manager.setVideoMuted(mute);
            // A camera-off join also disabled the camera; turning the video on enables it again.
            if (!mute) {
                manager.setCameraEnabled(true);
            }
        }
        VideoInfo local = getMainVideo(false);
        local.setVideoMute(mute);
        if (!mute) {
            local.setVideoMuteReason(null);
        } else {
            videoForced = false;
        }
        activity.layoutController.setMuteLocalVideo(mute, activity.userInfo.callUri);
        controlModel.setCameraOff(mute);
    }

    /**
     * Closes or opens the camera for the bandwidth limit; a change the user asked for is also
     * reported to the host.
     */
    public void setVideoMuteByBandwidth(boolean mute, boolean userAction) {
        setVideoMute(mute);
        if (userAction) {
            host().onBuriedVideoMute(mute);
        }
    }

    public void setVideoMuteReason(String reason) {
        getMainVideo(false).setVideoMuteReason(reason);
    }

    public void setAudioMute(boolean mute, String keyMan) {
        logger.info("setAudioMute: " + mute + ", " + keyMan);
        engine().setMicMute(mute, keyMan);
        getMainVideo(false).setAudioMute(mute);
        activity.layoutController.setMuteLocalAudio(mute, activity.userInfo.callUri);
        controlModel.setMicMuted(mute);
    }

    /**
     * The camera button shows the engine's camera state.
     */
    public void refreshVideoButton() {
        controlModel.setCameraOff(engine().isVideoMuted());
    }

    public void toggleSpeaker() {
        engine().setSpeakerMute(!engine().isSpeakerMuted());
        refreshSpeakerState();
    }

    /**
     * Applies the screen's loudspeaker or earpiece choice again, e.g. after a volume key unmuted
     * the speaker or the meeting left the hold.
     */
    public void refreshSpeakerState() {
        logger.info("refreshSpeakerState, speaker muted: " + engine().isSpeakerMuted() + ", loudspeaker: " + loudspeaker);
        engine().setUiNeedSpeaker(loudspeaker);
    }

    /**
     * Loudspeaker (true) or earpiece (false).
     */
    public void setSpeakerMode(boolean speakerMode) {
        loudspeaker = speakerMode;
        engine().setUiNeedSpeaker(speakerMode);
        controlModel.setSpeakerphoneOn(speakerMode);
    }

    /**
     * The local camera as a layout cell: the signed-in user on the engine's local stream, in the
     * state the layout gives a local cell (received; audio-only mode sets its own), the camera as the
     * join chose it. Built on first use; the stream id is read again each time, since the engine
     * assigns it when the call starts.
     */
    public VideoInfo getMainVideo(boolean waitFec) {
        if (localVideoInfo == null) {
            localVideoInfo = new VideoInfo();
            localVideoInfo.setVideoState("kLayoutStateReceived");
            localVideoInfo.setRemoteType("SOFT");
            CallMeetingParam param = meetingModel.getCallMeetingParam();
            localVideoInfo.setVideoMute(param == null || param.isVideoMute());
            localVideoInfo.setAudioMute(engine().isMicMuted());
            if (activity.userInfo != null) {
                localVideoInfo.setRemoteUri(activity.userInfo.callUri);
                localVideoInfo.setRemoteName(activity.userInfo.displayName);
                localVideoInfo.setRemoteAvatar(activity.userInfo.avatar);
            }
        }
        localVideoInfo.setDataSourceId(engine().getLocalVideoStreamId());
        return localVideoInfo;
    }

    public boolean isVideoForced() {
        return videoForced;
    }

    public void dumpMedia(String type) {
        logger.info("dumpMedia: " + type);
        engine().saveDump();
    }

    // ---- phone calls and echo

    /**
     * A ringing or active phone call mutes the mic once; onPhoneIdle opens it again. State 0 is
     * sent when the user sets the mic himself, so the phone call no longer reopens it.
     */
    public void onPhoneCallStateChanged(int state) {
        if (state != 0 && phoneCallState == 0 && !engine().isMicMuted()) {
            micMutedByPhoneCall = true;
            setAudioMute(true, "MuteByUser");
        }
        if (state == 0) {
            micMutedByPhoneCall = false;
        }
        phoneCallState = state;
    }

    public void onPhoneIdle() {
        if (micMutedByPhoneCall) {
            setAudioMute(false, "MuteByUser");
        }
        micMutedByPhoneCall = false;
        phoneCallState = 0;
    }

    public void onEchoDetected(boolean micWasMuted) {
        logger.info("onEchoDetected, mic was muted: " + micWasMuted);
        ToastHelper.showShortToast(activity, R.string.call_howling_detected);
    }

    // ---- recording

    public void refreshRecordState() {
        recordingLocked = !activity.uiConfig.enableRecord || recordDisabledByHost || !engine().isInCall();
    }

    public boolean isRecordingLocked() {
        return recordingLocked;
    }

    /**
     * Stops a running recording (the screen keeps the recording state from the engine's recording
     * callback); otherwise starts one unless recording is locked. The more menu's record item sends
     * disableRecord true for both; the flag does not stop a start. The view model's self-recording
     * flag tells this user's recording from another's when the engine reports it.
     */
    public void toggleRecording(boolean disableRecord) {
        if (controlModel.isRecording()) {
            meetingModel.setSelfRecording(false);
            engine().stopRecording();
        } else if (!recordingLocked) {
            meetingModel.setSelfRecording(true);
            engine().startRecording();
            host().onBuriedRecord();
        }
    }

    // ---- the call

    /**
     * Joins the meeting of the screen's call parameters.
     */
    public void startOutgoingCall() {
        CallMeetingParam param = meetingModel.getCallMeetingParam();
        if (param == null) {
            return;
        }
        MeetingData meetingData = new MeetingData(param.getRemoteUri(), param.getMeetingPwd(), param.getConferenceNo(),
                param.getMeetingMode(), param.isAudioMute(), param.isVideoMute(),
                param.getLiveId(), param.getScheduledEventId(), param.getAlias(),
                param.isCallCenterType() ? 1 : 0);
        meetingData.setHostPwd(param.getHostPwd());
        engine().joinMeeting(meetingData);
    }

    /**
     * A link opened while no meeting runs starts the call of the new parameters.
     */
    public void handleSchemaIntent(Intent intent) {
        if (!engine().isInCall()) {
            startOutgoingCall();
        }
    }

    public void leaveMeeting() {
        engine().leaveMeeting();
    }

    public void onCallConnected(MeetingStateInfo info) {
        meetingStateInfo = info;
        activity.meetingHelper.setInCall(true);
        meetingModel.setCallConnected(true);
        controlModel.setMediaReady(true);
        // the outgoing (or incoming) call page gives way to the meeting
        activity.getContentPanelController().showHidden();
        host().onMeetingState(info);
        refreshRecordState();
        refreshSpeakerState();
        refreshVideoButton();
        controlModel.setMicMuted(engine().isMicMuted());
    }

    /**
     * The meeting ended: the host hears of it and the screen closes.
     */
    public void onCallDisconnected(MeetingStateInfo info) {
        meetingStateInfo = info;
        meetingModel.setCallConnected(false);
        controlModel.setMediaReady(false);
        dismissDialogs();
        hideStatistics();
        hideDebugInfo();
        host().onMeetingState(info);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void onCallModeChanged(MeetingModeInfo info) {
        logger.info("onCallModeChanged: " + info.meetingMode + ", " + info.reason);
        CallMeetingParam param = meetingModel.getCallMeetingParam();
        if (param != null) {
            param.setMeetingMode(info.meetingMode);
        }
        meetingModel.setAudioOnly(info.meetingMode == 1);
    }

    public void onConferenceInfoChanged(ConferenceInfo conferenceInfo) {
        if (conferenceInfo != null) {
            activity.layoutController.setConferenceInfo(conferenceInfo);
            // The layout reads the count; the label layer turns the "rotation" into the toolbar's count.
            meetingModel.setParticipantCount(conferenceInfo.getParticipantCount());
            meetingModel.setRotation(conferenceInfo.getParticipantCount());
        }
        refreshRecordState();
    }

    public void refreshLayout(ConferenceInfo conferenceInfo) {
        if (conferenceInfo != null) {
            activity.layoutController.setConferenceInfo(conferenceInfo);
        }
    }

    public void onStreamChanged(StreamInfo streamInfo) {
        meetingModel.setVideoList(streamInfo.videoInfos);
        // The layout adapter reads the flags as (watching live instead of joining, audio-only).
        activity.layoutController.setRemoteVideoInfos(streamInfo.videoInfos, meetingModel.isWatchingLive(), meetingModel.isAudioOnly());
    }

    public void onRemoteNetwork(ReceiveRemoteNetwork network) {
        meetingModel.setRemoteNetworkInfo(network);
        activity.layoutController.setRemoteNetwork(network);
        FloatWindowPresenter presenter = activity.getFloatWindowPresenter();
        if (presenter != null) {
            presenter.setRemoteNetwork(network);
        }
    }

    /**
     * The toolbar's network icon shows levels 1 to 4.
     */
    public void onNetworkLevelChanged(int level) {
        controlModel.setNetworkLevel(level);
    }

    public void onConfereeStateChanged(String conferenceNumber, boolean microphoneStatus, String confereeState) {
        logger.info("onConfereeStateChanged: " + conferenceNumber + ", mic " + microphoneStatus + ", " + confereeState);
    }

    public void onChatMessage(String chatMessage) {
        activity.chatController.onChatMessage(chatMessage);
    }

    public void setCallDuration(String duration) {
        callDuration = duration;
        FloatWindowPresenter presenter = activity.getFloatWindowPresenter();
        if (presenter != null) {
            presenter.updateCallTimeText(duration);
        }
    }

    /**
     * Leaving the screen shows the meeting as a float window.
     */
    public void enterBackground() {
        FloatWindowPresenter presenter = activity.getFloatWindowPresenter();
        if (presenter == null || !engine().isInCall() || presenter.isFloatWindowShowing()) {
            return;
        }
        presenter.checkIsNeedShowFloatWindow(meetingModel.isOnHold(), meetingModel.isAudioOnly(),
                engine().isMicMuted(), meetingModel.getMainVideoInfo());
        presenter.updateCallTimeText(callDuration);
    }

    public void enterForeground() {
        FloatWindowPresenter presenter = activity.getFloatWindowPresenter();
        if (presenter != null && presenter.isFloatWindowShowing()) {
            presenter.dismissFloatWindow();
        }
    }

    public void onConfigurationChanged() {
        Configuration configuration = activity.getResources().getConfiguration();
        host().onConfigChanged(activity, configuration);
    }

    // ---- hand and speaking

    public void setHandUp(boolean up) {
        if (up) {
            engine().handsUp();
        } else {
            engine().handsDown();
        }
    }

    public void requestSpeak() {
        engine().handsUp();
    }

    /**
     * Drops a cancelled request from the list of speak requests.
     */
    public void onSpeakCancelled(String cancelledSpeaker) {
        List<String> applySpeakList = meetingModel.getApplySpeakList();
        if (applySpeakList != null) {
            applySpeakList.remove(cancelledSpeaker);
        }
    }

    // ---- the host's controls and queries

    public void onMeetingControlChanged(MeetingCtrlInfo info, FloatMicView floatMicView) {
        feccDisabledByHost = info.disableFecc;
        annotationDisabledByHost = info.disableAnnotation;
        recordDisabledByHost = info.disableRecord;
        refreshRecordState();

        if ("on".equals(info.muteMic)) {
            floatMicView.setMuteState(true);
            floatMicView.clearHandState();
        } else if ("off".equals(info.muteMic)) {
            floatMicView.setMuteState(engine().isMicMuted());
        }
    }

    public boolean isAnnotationEnabled() {
        return !annotationDisabledByHost;
    }

    /**
     * The remote camera turns (horizontally or vertically).
     */
    public boolean isFeccSupported(int feccOri) {
        return (feccOri & 0x02) != 0 || (feccOri & 0x04) != 0;
    }

    /**
     * The host has not disabled far-end camera control.
     */
    public boolean isFeccAvailable(int feccOri) {
        return !feccDisabledByHost;
    }

    /**
     * Closes the far-end camera panel when the main video no longer allows it.
     */
    public void refreshFeccState() {
        VideoInfo mainVideo = meetingModel.getMainVideoInfo();
        boolean available = mainVideo != null && !mainVideo.isVideoMute()
                && isFeccSupported(mainVideo.feccOri) && isFeccAvailable(mainVideo.feccOri);
        if (!available) {
            controlModel.setFeccPanelVisible(false);
        }
    }

    /**
     * The host closed the camera; the engine is told it is closed.
     */
    public void onVideoMuteQuery(MuteVideoQueryInfo query) {
        setVideoMute(true);
        engine().reportMuteVideoQuery(true, query.confUri, query.uri);
    }

    /**
     * The host asks to open the camera. A forced request opens it; otherwise the user decides.
     */
    public void onVideoUnmuteQuery(UnMuteVideoQueryInfo query) {
        if (query.force) {
            videoForced = true;
            setVideoMute(false);
            engine().reportUnMuteVideoQuery(true, query.confUri, query.uri);
            return;
        }
        showQueryDialog(activity.getString(R.string.prompt_enable_camera), TAG_VIDEO_UNMUTE_QUERY,
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        setVideoMute(false);
                        engine().reportUnMuteVideoQuery(true, query.confUri, query.uri);
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                        engine().reportUnMuteVideoQuery(false, query.confUri, query.uri);
                    }
                });
    }

    /**
     * The host asks to open the mic; the user decides.
     */
    public void onAudioUnmuteQuery(UnMuteAudioQueryInfo query) {
        showQueryDialog(activity.getString(R.string.call_str_host_allow_speak), TAG_AUDIO_UNMUTE_QUERY,
                new DoubleButtonDialog2.DoubleButtonListener() {
                    @Override
                    public void onPrimaryButtonClicked(Button button) {
                        setAudioMute(false, "MuteByUser");
                    }

                    @Override
                    public void onSecondButtonClicked(Button button) {
                    }
                });
    }

    private void showQueryDialog(String content, String tag, DoubleButtonDialog2.DoubleButtonListener listener) {
        DoubleButtonDialog2.showDialogWithTitleVisibility(activity.getSupportFragmentManager(), false,
                content, activity.getString(R.string.agree), activity.getString(R.string.button_text_reject),
                listener, tag, activity.meetingHelper.isForbidScreenshotRecording());
    }

    private void dismissDialog(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    public void dismissDialogs() {
        dismissDialog(TAG_AUDIO_UNMUTE_QUERY);
        dismissDialog(TAG_VIDEO_UNMUTE_QUERY);
    }

    public void setScreenshotLocked(boolean locked) {
        if (locked) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else if (!activity.meetingHelper.isForbidScreenshotRecording()) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * The chat tells its server whether the meeting's waiting room is on.
     */
    public void setWaitingRoomEnabled(boolean enabled) {
        activity.chatController.updateWaitingRoomState(enabled);
    }

    // ---- invitations

    public void inviteParticipants(ArrayList<AddMoreDataModel> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        ArrayList<String> uris = new ArrayList<>();
        for (AddMoreDataModel model : models) {
            uris.add(model.getRemoteUrl());
        }
        engine().addOtherCallee(meetingStateInfo != null ? meetingStateInfo.meetingId : null, uris);
    }

    public void cancelInvitation(ArrayList<String> uris) {
        engine().cancelAddCallee(uris);
    }

    public void setInvitationVisible(boolean visible) {
        activity.getAddOtherConference().setVisible(visible);
    }

    public void dismissInviteDialogs() {
        meetingModel.setInvitePanelShowing(false);
    }

    /**
     * Joining the invited meeting leaves the old meeting's local state behind.
     */
    public void onInvitationAccepted() {
        feccDisabledByHost = false;
        annotationDisabledByHost = false;
        recordDisabledByHost = false;
        micMutedByPhoneCall = false;
        dismissDialogs();
        resetNotice();
        getMainVideo(false).setVideoMuteReason(null);
    }

    // ---- panels opened from the toolbar

    public void showInvite() {
        meetingModel.setInvitePanelShowing(true);
        // the add-more panel's manager shows it on release() (AddMoreViewImpl -> AddMore.show)
        activity.fullLayerController.release();
        host().onBuriedInvite();
    }

    public void showAttendee() {
        meetingModel.setMemberPanelShowing(true);
    }

    public void showSettings() {
        meetingModel.setSettingsPanelShowing(true);
    }

    public void showLanguage() {
        meetingModel.setLanguagePanelShowing(true);
    }

    public void showNetworkInfo() {
        meetingModel.setNetTestShowing(true);
    }

    public void showFeedback() {
        meetingModel.setFeedbackShowing(true);
        host().onBuriedFeedback();
    }

    public void showMoreMenu() {
        activity.showCallCenterMenu();
    }

    /**
     * Opens the chat with its input (event 63 opens the chat page).
     */
    public void showChatInput() {
        activity.handleEvent(63, null);
    }

    public void showStatistics() {
        handler.removeCallbacks(statisticsTask);
        handler.post(statisticsTask);
    }

    public void hideStatistics() {
        handler.removeCallbacks(statisticsTask);
    }

    public void showDebugInfo() {
        handler.removeCallbacks(debugInfoTask);
        handler.post(debugInfoTask);
    }

    public void hideDebugInfo() {
        handler.removeCallbacks(debugInfoTask);
    }

    // ---- resets

    public void resetNotice() {
        hideStatistics();
        hideDebugInfo();
    }

    public void resetMenu() {
        meetingModel.setSettingsPanelShowing(false);
        meetingModel.setLanguagePanelShowing(false);
        meetingModel.setInvitePanelShowing(false);
    }

    public void resetCaption() {
        controlModel.setSubtitlesOn(false);
    }

    public void resetQuestion() {
        meetingModel.setQuestionPanelShowing(false);
    }

    public void clearState() {
        host().clearState();
    }

    public void release(JalrovikMeetingActivity activity) {
        handler.removeCallbacksAndMessages(null);
        dismissDialogs();
    }

    public void destroy() {
        enterForeground();
        confCtrlRepository = null;
    }
}
