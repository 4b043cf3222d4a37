/*
 * Runs the presenter behind a call screen: it gathers call parameters in the constructor, acts
 * once the remote call service connects, and then turns call events and user actions into service
 * calls and updates to the toolbar, adapter, call view and recording bar. Call events such as
 * connect, disconnect, switch, new incoming calls and added calls arrive through the handle
 * methods, which keep mainCallIndex and the callIndexes set in step with the service. User actions
 * such as mute, video, speaker, hand raising, capture and adding devices go to the service first,
 * and the result is then mirrored into the UI objects. Call records are written through the
 * service on accept, reject, missed, incoming and added calls. Statistics polling runs on a
 * Handler and ends only through the stop methods or a failed read.
 */
package com.valvirex.android.mvp.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import androidx.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.utils.ByteEncoder;
import android.utils.TextHelper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.activity.call.CallBean;
import com.valvirex.android.activity.call.RecordingBar;
import com.valvirex.android.activity.call.Toolbar;
import com.valvirex.android.activity.call.JalrovikCallActivity;
import com.valvirex.android.activity.call.face.FaceListener;
import com.valvirex.android.activity.call.view.svc.VideoCell;
import com.valvirex.android.activity.login.AnonymousAttendConferenceActivity;
import com.valvirex.android.adapter.JalrovikCallAdapter;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.ImageParams;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.data.EnterpriseContact;
import com.valvirex.android.intent.CallIntent;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.mvp.contract.CallStatePresenter;
import com.valvirex.android.mvp.contract.ContentStateController;
import com.valvirex.android.mvp.contract.MediaPresenter;
import com.valvirex.android.mvp.view.CallView;
import com.valvirex.android.preferences.CachedCallStore;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.AddMoreDataModel;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.CommonUtils;
import com.valvirex.android.utils.Dtmf;
import com.valvirex.android.utils.PreferencesUtils;
import com.valvirex.android.view.StatisticsRender;
import com.valvirex.android.view.dialog.MeetingAlertDialog;
import com.valvirex.android.view.dialog.NemoCaptureShareDialog;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.CallInfo;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.CallSession;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.CalleeStateInfo;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.FECCCommand;
import com.valvirex.shared.call.MakeCallResult;
import com.valvirex.shared.call.NewStatisticsInfo;
import com.valvirex.shared.call.PeerType;
import io.jalrovik.rtc.model.define.RecordingState;
import com.valvirex.shared.call.RemoteUri;
import com.valvirex.shared.call.RosterElement;
import com.valvirex.shared.call.RosterInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.common.widget.gridpassword.PasswordGuard;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.camera.CameraHelper;
import vulture.settings.CallCapabilityChecker;

/**
 * Presenter for the call screen. It reads call parameters from the intent or a cached CallBean,
 * drives IServiceAidl, and keeps the toolbar, adapter and call view in step. The toolbar,
 * callAdapter, shareHelper, cameraHelper and recordingBar come in through setters, and many
 * methods use them without null checks. They must be set before the service connects or the user
 * acts.
 */
public class JalrovikCallPresenter extends BasePresenter {
    private static final String TAG = "JalrovikCallPresenter";

    /**
     * Preferences key under which the constructor stores the remote URI string; onUserAccept and
     * onUserReject read it back when remoteUriString is empty, so the URI is still available to
     * them even if the field was cleared.
     */
    private static final String URI_KEY = "uri_key";

    /**
     * Delay in milliseconds between runs of statisticsTask; refreshStatistics reposts itself with
     * it after each successful read.
     */
    private static final int STATS_DELAY_MS = 2001;
    /**
     * Delay between runs of mapTask, used by refreshMap when it reposts itself.
     */
    private static final int MAP_DELAY_MS = 2001;
    /**
     * Delay between runs of statisticsPollTask, used by pollStatistics.
     */
    private static final int CALL_DELAY_MS = 2001;

    /**
     * Coarse phase of the call, held in callStatus: onConnected sets OUTGOING or INCOMING, a
     * connected event sets ONGOING, and dropCall or a main-call disconnect returns it to IDLING.
     * handleCallDisconnected reads it to decide whether a missed-call record is written.
     */
    public enum CallStatus {
        CALL_IDLING, CALL_INCOMING, CALL_OUTGOING, CALL_ONGOING
    }

    private JalrovikCallActivity callActivity;
    private Handler handler;
    private LocalConfigPreference localConfig;
    private CallBean callBean;
    private CallMode callMode;
    private PeerType peerType;
    private UserDevice userDevice;
    private String callAction;
    private String remoteUriString;
    private String remoteName;
    private String callerNumber;
    private String groupVc;
    private boolean watchPublicNemo;

    private CallView callView;

    private boolean feccDisabled;
    private boolean shareDisabled;
    private boolean shareImageDisabled;
    private boolean recordDisabled;
    private boolean callConnected;
    private boolean holdMeeting = false;
    /**
     * Index of the call that service commands such as muteAudio, muteVideo, setCallMode and
     * stopRecording target. It defaults to zero and is changed by the incoming setup in
     * onConnected, by handlePrepareCallResult and by handleCallSwitched.
     */
    private int mainCallIndex;
    /**
     * Member id delivered with the connected event; hand-up, hand-down and end-speech requests are
     * sent only while it is non-empty.
     */
    private String handsupId;
    private String recordingId;
    /**
     * Mic mute state saved by onPhoneCallStart and restored by onPhoneCallStop.
     */
    private boolean phoneMuted;
    private boolean callStarted;
    private boolean hasVideoContent = false;
    private boolean isVirtualConference = false;
    private boolean firstEnter = true;
    private boolean chairmanEntered = false;
    private String displayName;
    private boolean isMyMeetingNo;

    private String peerUri;
    private String groupName;
    private String conferenceNo;
    private String callNumber;

    /**
     * Set only through setRemoteUriValue; the incoming branch of onConnected and
     * handleCallDisconnected read it without a null check, so it must be set before either runs.
     */
    private RemoteUri remoteUri;
    private String callId;
    private String liveId;
    private String virtualConferenceName = null;

    private JalrovikCallAdapter callAdapter;
    // current call status
    private CallStatus callStatus;
    private boolean anonymousCall = false;
    /**
     * Used as a set of live call indexes, with each key mapped to itself. dropCall drops every
     * entry, and onUserAccept answers the entry at position zero, which is the smallest key
     * because SparseIntArray keeps its keys sorted.
     */
    private SparseIntArray callIndexes = new SparseIntArray();
    /**
     * Avatar URLs by device id. onConnected fills it when the service returns a device with an
     * avatar, so a repeated lookup for the same hardware device reads the cache instead of the
     * service.
     */
    private Map<Long, String> avatarCache = new HashMap<Long, String>();

    /**
     * Layout shown in the main cell; refreshToolbarState, FECC commands, frame capture and face
     * display all read it and treat null as having no main participant.
     */
    private SDKLayoutInfo mainLayout;
    /**
     * Remote layouts supplied from outside; DTMF keys go to the first entry, and
     * checkToolbarStatus reads its size without a null check.
     */
    private ArrayList<SDKLayoutInfo> remoteLayouts;
    /**
     * Layouts of devices being added, created on first use by addMoreDevices. Entries leave when
     * handleCalleeState reports a result for their URI or cancelAddingDevices cancels them.
     */
    private ArrayList<SDKLayoutInfo> pendingLayouts;

    //adding other device
    private SparseArray<AlertDialog> addingCallDialogs = new SparseArray<>();
    /**
     * Dialogs asking about an added incoming call, keyed by call index so the dialog buttons or
     * dismissIncomingCallDialog close and remove exactly that one.
     */
    private SparseArray<AlertDialog> incomingCallDialogs = new SparseArray<>();

    private boolean isChairman;
    private boolean isHandsupSent = false;
    private StatisticsRender statisticsRender;
    private UserProfile userProfile;
    private MediaPresenter videoCapture;
    private VideoCell videoCell;
    private CameraHelper cameraHelper;
    private Toolbar toolbar;
    private RecordingBar recordingBar;

    private FaceListener.FaceDetectionCallback faceRecognizer;
    private boolean faceDisplayOn = false;

    // call status
    private AtomicBoolean ongoingCallFlag = new AtomicBoolean(false);

    private ContentState contentState = ContentState.CONTENT_STATE_IDLE;
    private ContentStateController shareHelper;
    private CallStatePresenter conferenceHelper;

    /**
     * Used to delete the stored login data of an anonymous user before joining another meeting
     * from onConfirmCallStart.
     */
    private DatabaseAccessor dbAccessor = new DatabaseAccessor();

    /**
     * URI of the meeting chairman as last accepted by onConfMgmtMute; the empty string means none
     * is known. firstEnterMeetingToast compares roster device ids against it.
     */
    private String chairmanUri = "";

    /**
     * camera control enabled or disabled
     */
    private boolean cameraControl = true;

    private ArrayList<ImageParams> imageParamList = new ArrayList<ImageParams>();

    /**
     * Task that calls refreshStatistics, kept in a field so removeCallbacks can find the same
     * instance that was posted.
     */
    private Runnable statisticsTask = () -> refreshStatistics();

    /**
     * Task that calls refreshMap, kept in a field for the same reason as statisticsTask.
     */
    private Runnable mapTask = () -> refreshMap();

    /**
     * Reads the call parameters from the launching intent, stores the remote URI in preferences
     * under both URI_KEY and KEY_CALL_URI, and, when a cached CallBean reports that it runs in the
     * background, replaces mode, peer type, device, action, URI, name, caller number and group
     * number with the bean's values. The context is cast to JalrovikCallActivity, so any other
     * context type throws ClassCastException.
     */
    public JalrovikCallPresenter(Context context) {
        super(context);
        callActivity = (JalrovikCallActivity) context;

        handler = new Handler();

        localConfig = new LocalConfigPreference(context);
        // Missing extras become the empty string, so later emptiness checks on liveId never see
        // null.
        liveId = ByteEncoder.valueOrDefault(getIntent().getStringExtra("liveId"), "");

        callBean = CachedCallStore.getInstance().getCallBean();

        callMode = CallIntent.getCallMode(getIntent());
        peerType = CallIntent.getPeerType(getIntent());
        userDevice = CallIntent.getDevice(getIntent());
        callAction = getIntent().getAction();
        remoteUriString = CallIntent.getRemoteUriString(getIntent());
        // Saved before the cached bean can change remoteUriString, so both preference entries keep
        // the intent's URI.
        PreferencesUtils.putString(context, URI_KEY, remoteUriString);
        remoteName = getIntent().getStringExtra("remoteName");
        callerNumber = ByteEncoder.valueOrDefault(getIntent().getStringExtra("caller_number"), "");
        groupVc = ByteEncoder.valueOrDefault(getIntent().getStringExtra("group_vc"), "");
        anonymousCall = getIntent().getBooleanExtra("anonymousCall", false);
        virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");
        isVirtualConference =getIntent().getBooleanExtra("isVirtualConference", false);

        // read camera control state
        cameraControl = getIntent().getBooleanExtra("key_control_camera", true);

        PreferencesUtils.putString(context, PreferencesUtils.KEY_CALL_URI,remoteUriString);

        // A background session overrides the intent extras; liveId, anonymousCall, cameraControl
        // and the virtual conference fields still come only from the intent.
        if (null != callBean && callBean.isRunningBackGround()) {
            callMode = callBean.getCallMode();
            peerType = callBean.getCallInfo().getPeerType();
            userDevice = callBean.getDevice();
            callAction = callBean.getAction();
            remoteUriString = callBean.getRemoteUri();
            remoteName = callBean.getCallInfo().getRemoteName();
            callerNumber = ByteEncoder.valueOrDefault(callBean.getCallInfo().getCallerNumber(), "");
            groupVc = ByteEncoder.valueOrDefault(callBean.getCallInfo().getGroupvc(), "");
        }
        // With no device, watchPublicNemo stays false unless setWatchPublicNemo changes it later.
        if(userDevice!= null) {
            watchPublicNemo = userDevice.isPublicNemo();
        }
        L.i(TAG, "callAction : "+callAction+", callMode : "+callMode+", remoteUriString : " + remoteUriString + ", remoteName : "+remoteName + ", peerType : " + peerType
                +", callerName : " + callerNumber +", groupVc : " + groupVc);
        L.i(TAG, "userDevice : "+userDevice+", watchPublicNemo : "+watchPublicNemo);
    }

    @Override protected void onStart() {

    }

    /**
     * Runs once the service binding is ready and does nothing unless both the service and the view
     * reference are present. It then asks the service to keep the call view on top and loads the
     * login user. The outgoing branch shows the call and either places a new call or hands over
     * the existing session; the incoming branch registers the call index and shows the incoming
     * view or reports an immediate disconnect. Any exception is logged and the remaining steps are
     * skipped.
     */
    @Override
    public void onConnected(IServiceAidl service) {
        super.onConnected(service);
        try {
            if (getService() == null || viewRef == null || viewRef.get() == null) {
                return;
            }
            callView = viewRef.get();

            getService().setCallViewOnTop(true);
            userProfile = getService().getLoginUser();
            L.i(TAG, "onServiceConnected, userProfile : "+userProfile);
            // displayName is later shown on the recording bar when recording stops, and the user
            // id is stored in the local configuration.
            if(userProfile != null) {
                displayName = userProfile.getDisplayName();
                localConfig.setUserId(userProfile.getId());
            }

            if (IntentActions.Call.OUTGOING.equals(callAction)) {
                // outgoing call
                if (watchPublicNemo) {
                    callView.showPublicNemoView();
                } else {
                    // The camera starts only when the caller did not ask to join with video muted;
                    // videoCapture is preferred, and cameraHelper must be set when it is absent.
                    if (getIntent() != null && !getIntent().getBooleanExtra("callSettingVideoMute", false)) {
                        if (videoCapture != null) {
                            videoCapture.startCapture();
                        } else {
                            cameraHelper.requestCamera();
                        }
                    }

                    setCallStatus(CallStatus.CALL_OUTGOING);
                    callView.showOutgoingView(getIntent().getExtras());
                }

                // An existing session means the service already has a call, so no second makeCall
                // is issued.
                CallSession currentSession = getService().getCallSession();
                if (currentSession == null) {
                    makeCall();
                } else {
                    handleCallSession(currentSession);
                }
            } else if (IntentActions.Call.INCOMING.equals(callAction)) {
                // incoming call
                if (getIntent() != null && !getIntent().getBooleanExtra("callSettingVideoMute", false)) {
                    if (videoCapture != null) {
                        videoCapture.startCapture();
                    } else {
                        cameraHelper.requestCamera();
                    }
                }

                Bundle bundle = getIntent().getExtras();
                boolean ongoingCall = getService().isInCall();
                // The index from the intent is replaced by the cached bean's index when the call
                // was running in the background, and then becomes the main call and an entry in
                // callIndexes.
                int callIndex = CallIntent.getCallIndex(getIntent());

                if (null != callBean && callBean.isRunningBackGround()) {
                    callIndex = callBean.getCallIndex();
                }

                mainCallIndex = callIndex;
                setMainCallIndex(mainCallIndex);
                callIndexes.put(callIndex, callIndex);

                L.i(TAG, "isIncall : " + ongoingCall + ", callIndex : " + callIndex);

                // A caller number also becomes the conference number and is cached as the meeting
                // number.
                if (!StringUtil.isEmpty(callerNumber)) {
                    setPeerNumber(callerNumber);
                    callView.setCallerNumber(callerNumber);

                    CachedCallStore.getInstance().saveMeetingNumber(callerNumber);
                }

                // When the service no longer reports a call, the activity is told directly that
                // the main call disconnected, and the incoming view is not shown.
                if (ongoingCall) {
                    DeviceType deviceType =  RemoteUri.getRemoteTypeByUri(remoteUri.getUri());
                    // Group calls pass group number and name to the view. For a hardware device
                    // without an avatar, the avatar comes from avatarCache, or is fetched once
                    // from the service and cached only when the service returns a non-empty one.
                    if (ByteEncoder.isNotEmpty(groupVc)) {
                        bundle.putString("key_group_vc", groupVc);
                        bundle.putString("key_group_name", groupName);
                    } else if (deviceType == DeviceType.HARD && userDevice != null && ByteEncoder.isEmpty(userDevice.getAvatar())) {
                        L.i(TAG,"deviceType : "+deviceType+", avatar : "+userDevice.getAvatar());
                        if (avatarCache.containsKey(userDevice.getId())) {
                            userDevice.setAvatar(avatarCache.get(userDevice.getId()));
                            bundle.putParcelable("key_device", userDevice);
                        } else {
                            UserDevice newUserDevice = getService().getDeviceById(userDevice.getId());
                            if (null != newUserDevice && !ByteEncoder.isEmpty(newUserDevice.getAvatar())) {
                                avatarCache.put(userDevice.getId(), newUserDevice.getAvatar());
                                bundle.putParcelable("key_device", newUserDevice);
                            }
                        }
                    }
                    setCallStatus(CallStatus.CALL_INCOMING);
                    callView.showIncomingView(bundle);
                } else {
                    ((JalrovikCallActivity)activityRef.get()).onCallStateChanged(mainCallIndex, CallState.CALL_STATE_DISCONNECTED, "", remoteUri.getUri(), null, null);
                }
            }

            // Also runs when callAction matches neither branch, using whatever mainCallIndex holds
            // at that point.
            getService().setCallActive(mainCallIndex, true);

            if (!StringUtil.isEmpty(liveId)) {
                getService().joinLive(liveId);
            }

            //  add the local preview layout
            callView.setLocalUri(RemoteUri.generateUri(String.valueOf(userProfile.getId()), DeviceType.SOFT));
            callView.setLocalLayout(createLocalLayout());

        } catch (RemoteException e1) {
            L.i(TAG, e1.getMessage());
            ThrowableExtension.printStackTrace(e1);
        } catch (Exception e1) {
            L.i(TAG, e1.getMessage());
            ThrowableExtension.printStackTrace(e1);
        }
    }

    public void onRestoreState(Bundle savedInstanceState) {

    }

    /**
     * Handles state changes for any call index. CONNECTED updates meeting number, member id,
     * status and toolbar, applies the mute settings from the launch intent and notifies the
     * helpers; DISCONNECTED goes to handleCallDisconnected; all other states are ignored.
     */
    public void handleCallStateChanged(int callIndex, CallState state, String message, String originalUri, String meetingNo, String memberId) {
        switch (state) {
            case CALL_STATE_CONNECTED:
                // call connected
                callNumber = meetingNo;
                handsupId = memberId;

                // callStarted and ongoingCallFlag let onCallStarted and onCallOngoing fire only
                // once even though connected events can repeat. dropCall clears ongoingCallFlag
                // but not callStarted, so onCallOngoing can fire again after a drop while
                // onCallStarted cannot.
                if (!callStarted) {
                    callStarted = true;
                    callView.onCallStarted();
                }

                setCallStatus(CallStatus.CALL_ONGOING);

                if (!getOngoingCallFlag().get()) {
                    getOngoingCallFlag().set(true);
                    callView.onCallOngoing();
                }

                // Meeting-number handling runs only with a toolbar; isMyMeetingNumber decides
                // whether the meeting control button is enabled.
                if (!StringUtil.isEmpty(meetingNo) && toolbar != null) {
                    CachedCallStore.getInstance().saveMeetingNumber(meetingNo);

                    setPeerNumber(meetingNo);
                    TextView callNumberView = (TextView) toolbar.findViewById(R.id.toolbar_call_number);
                    callNumberView.setText(meetingNo);

                    try {
                        if (getService() != null && !StringUtil.isEmpty(meetingNo)) {
                            isMyMeetingNo = getService().isMyMeetingNumber(meetingNo);
                            L.i(TAG, "meetingNo : " + meetingNo+", isMyMeetingNo : "+isMyMeetingNo);
                            if (null != toolbar)
                                toolbar.setMeetingControlEnable(isMyMeetingNo);
                        }
                    } catch (RemoteException ex) {
                        ThrowableExtension.printStackTrace(ex);
                    }
                }

                /**
                 * set remote uri
                 */
                setRemoteUri(meetingNo);

                L.i(TAG, "handleCallStateChanged, mainCallIndex : " + getMainCallIndex());
                // handle main call index
                if (getMainCallIndex() == callIndex) {
                    // Only the main call switches the view to its connected state; connected
                    // events of added calls skip this step.
                    callView.onMainCallConnected();
                }

                // shareHelper is used without a null check, so setShareHelper must run before the
                // first connected event; it gets the main index, not the index of the event.
                shareHelper.resetState(getMainCallIndex());

                // Launch settings are applied again on each connected event: audio mute is set
                // directly, while video mute goes through toggleVideoMute, which flips whatever
                // state the toolbar holds at that moment.
                if(getIntent().getBooleanExtra("callWithSetting", false)) {
                    if (getIntent().getBooleanExtra("callSettingAudioMute", false)) {
                        L.i(TAG, "mute audio");
                        setAudioMute(true);
                    }

                    if (getIntent().getBooleanExtra("callSettingVideoMute", false)) {
                        L.i(TAG, "mute video");
                        toggleVideoMute();
                    }
                }

                if (conferenceHelper != null) {
                    conferenceHelper.onCallConnected(getMainCallIndex());
                }

                break;
            case CALL_STATE_DISCONNECTED:
                // call disconnected
                handleCallDisconnected(callIndex, message, originalUri);
                break;
            default:
                break;
        }

    }

    /**
     * Moves the presenter to a new main call after the service switched calls. The previous index
     * is removed before the new one is added, so callIndexes never keeps the old one; the toolbar
     * title shows the meeting number when given, otherwise the dial number stored for phoneNum.
     * The mic state is then re-synced from the SDK and the meeting number cached.
     */
    public void handleCallSwitched(int newCallIndex, int prevCallIndex, CallMode callMode, String message, String phoneNum, String meetingNum) {
        if (!StringUtil.isEmpty(meetingNum)) {
            setPeerNumber(meetingNum);
        }

        if (null != toolbar) {
            String phone = resolveDialNumber(meetingNum, phoneNum);
            toolbar.setCallTitleNumber(phone);
        }

        // remove prev call index
        getCallIndexes().delete(prevCallIndex);


        setMainCallIndex(newCallIndex);
        getCallIndexes().put(getMainCallIndex(), getMainCallIndex());

        setCallMode(callMode);
        callNumber = meetingNum;

        // revert mic state
        revertMicMuteStatus();

        callView.onCallSwitched();

        CachedCallStore.getInstance().saveMeetingNumber(callNumber);
    }

    /**
     * Each key goes to the remote ID of the first remote layout on the main call. The key is
     * dropped when there is no service, no login profile (createLocalLayout then returns null) or
     * no remote layout.
     */
    public Dtmf createDtmf(LinearLayout layout) {
        return new Dtmf(layout, key -> {
            L.i(TAG, "onDtmfKey key::" + key);
            try {
                if (getService() != null && createLocalLayout() != null && remoteLayouts != null && remoteLayouts.size() > 0) {
                    getService().sendDtmf(getMainCallIndex(), remoteLayouts.get(0).getRemoteID(), key);
                }
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        });
    }

    /**
     * Skips resuming when the user muted video from the toolbar, so returning to the screen does
     * not restart a muted feed.
     */
    public void resumeVideoCapture() {
        if (toolbar.getMuteVideoState()) {
            return;
        }
        if (videoCapture != null) {
            videoCapture.resumeCapture();
        }
    }

    /**
     * The view is told about the switch only from the camera-open callback, so a switch that never
     * opens a camera produces no event.
     */
    public void switchCamera() {
        if (getService() != null) {
            cameraHelper.switchCamera(new CameraHelper.CameraSwitchCallback() {
                @Override
                public void onCameraOpen() {
                    callView.onCameraSwitched("camera");
                }
            });
        }
    }

    private void handleCallSession(CallSession session) {
    }

    /**
     * Mutes or unmutes the main call and mirrors the state on toolbar and adapter, with the toast
     * only when muting. Unlike setMicMuteManually it leaves the SDK mic state and the call view
     * untouched.
     */
    public void setAudioMute(boolean isMuted) {
        L.i(TAG, "setAudioMute, mute : " + isMuted );
        if (getService() != null) {
            try {
                getService().muteAudio(getMainCallIndex(), isMuted);
                toolbar.setMuteState(isMuted);
                callAdapter.setLocalAudioMute(isMuted);

                if (isMuted) {
                    ToastUtil.show(callActivity,R.string.audio_mute_tip);
                }
            } catch (RemoteException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    /**
     * Reads the mic state the SDK reports and applies that same value to the main call, toolbar,
     * call view and adapter, so the UI follows the SDK. The mic-state event fires when the result
     * is unmuted, the toast when it is muted.
     */
    public void toggleMicMute() {
        if (getService() != null) {
            try {
                boolean isMicMuted = getService().getMicMuteState();

                getService().muteAudio(getMainCallIndex(), isMicMuted);
                toolbar.setMuteState(isMicMuted);
                callView.setAudioMuteState(isMicMuted);
                L.i("JalrovikCallPresenter","on user mute");
                callAdapter.setLocalAudioMute(isMicMuted);
                if (!isMicMuted) {
                    callView.onMicStateChanged("onUserMuteSound");
                }

                if (isMicMuted) {
                    ToastUtil.show(callActivity,R.string.audio_mute_tip);
                }
            } catch (RemoteException ex) {
                L.e(TAG,ex);
            }
        }
    }

    /**
     * Flips the toolbar's video mute state and applies the new value. Example: toolbar unmuted
     * (false) gives muteVideo(true) and setCameraCapture(true), which releases the camera.
     * Observer calls skip the service and camera but still update adapter and view.
     */
    public void toggleVideoMute() {
        if (getService() != null) {
            boolean isMuted = toolbar.getMuteVideoState();
            toolbar.setMuteVideoState(!isMuted);

            if (callMode != CallMode.CallMode_Observer) {
                try {
                    getService().muteVideo(getMainCallIndex(), !isMuted);
                    setCameraCapture(!isMuted);
                } catch (RemoteException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }

            callAdapter.setLocalVideoMute(!isMuted, SDKLayoutInfo.MuteReason.MuteByMyself);
            callView.setVideoMuteState(!isMuted, SDKLayoutInfo.MuteReason.MuteByMyself);
        }
    }

    public void showAddOtherView() {
        callView.showAddOtherView();
    }

    public void hideAddOtherView() {
        callView.hideAddOtherView();
    }

    public void showContactsView() {
        callView.showContactsView();
    }

    public void hideContactsView() {
        callView.hideContactsView();
    }

    /**
     * Returns -1 without a service. The long id is narrowed to int, keeping only its low 32 bits,
     * so an id of 4294967297 becomes 1.
     */
    public int getLoginUserId() {
        long loginUserId = -1;
        if (getService() != null) {
            try {
                loginUserId = getService().getLoginUser().getId();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return (int)loginUserId;
    }

    /**
     * The empty map is returned only when the service throws; otherwise the service's map is
     * returned as it is.
     */
    public Map<String,String> getFavoriteMap() {
        Map<String, String> curFavoriteMap = new HashMap<String, String>();
        try {
            curFavoriteMap = getService().getFavoriteMap();

        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return curFavoriteMap;
    }

    /**
     * Returns the enterprise contacts without those whose user id equals uId. remove(i--) steps
     * the index back so the element shifted into slot i is checked next: in [A, B, C] with B
     * matching, B is removed at 1, i drops to 0, the loop moves to 1 and reads C.
     */
    public ArrayList<EnterpriseContact> getEnterpriseContacts(int uId) {
        ArrayList<EnterpriseContact> enterpriseContactList = new ArrayList<EnterpriseContact>();

        try {
            enterpriseContactList = (ArrayList<EnterpriseContact>) getService().getEnterpriseContacts();

            for(int i = 0; i < enterpriseContactList.size(); i++) {
                if(enterpriseContactList.get(i).isEnterpriseContactUser()) {
                    if(enterpriseContactList.get(i).getUser().getuId() == (uId)) {
                        enterpriseContactList.remove(i--);
                    }
                }
            }

        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return enterpriseContactList;
    }

    /**
     * Filters the service's call records: type 2 records whose device id equals uId, and every
     * type 3 record, are gathered in a set; each gathered record is then removed with List.remove,
     * which drops its first equal occurrence. Records of any other type stay.
     */
    public ArrayList<CallRecord> getCallRecords(int uId) {
        ArrayList<CallRecord> callRecordList = new ArrayList<CallRecord>();

        try {
            callRecordList = (ArrayList<CallRecord>) getService().getCallRecords();
            Set<CallRecord> callRecordSet = new HashSet<CallRecord>();
            for(int i = 0; i < callRecordList.size(); i++) {
                int callType = callRecordList.get(i).getCallType();
                if(callType == 2) {
                    if(callRecordList.get(i).getDeviceId() == uId) {
                        callRecordSet.add(callRecordList.get(i));
                    }
                }

                if(callType == 3) {
                    callRecordSet.add(callRecordList.get(i));
                }
            }

            for (CallRecord cRecord : callRecordSet) {
                if (callRecordList.contains(cRecord)) {
                    callRecordList.remove(cRecord);
                }
            }

        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return callRecordList;
    }

    /**
     * The empty list is returned only when the service throws.
     */
    public List<WrappedDevice> getFavoriteDevices() {
        List<WrappedDevice> favoriteContacts = new ArrayList<>();

        try {
            favoriteContacts = getService().getFavoriteDevices();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return favoriteContacts;
    }

    /**
     * The empty list is returned only when the service throws.
     */
    public List<NemoCircle> getNemoCircles() {
        List<NemoCircle> nemoCircleList = new ArrayList<>();

        try {
            nemoCircleList = getService().getNemoCircles();
        }catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return nemoCircleList;
    }

    public void sendChatMessage(String message) {

        try {
            if(null != getService()) {
                getService().sendChatMessage(message);
            }
        } catch (RemoteException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

    }

    /**
     * Switches between audio-only (true) and audio-video (false). Camera capture changes only when
     * the user has not muted video, since a muted camera is already released. callMode is set
     * before refreshToolbarState so FECC visibility reads the new mode; then the service gets the
     * mode, the mic is synced with the SDK and the SDK's mute state is applied to the call and UI.
     */
    public void setCameraCaptureMode(boolean isCameraCaptureOn) {
        if (getService() != null) {
            if (isCameraCaptureOn) {
                // The toast appears only when entering audio-only mode.
                ToastUtil.show(callActivity,R.string.button_enter_audio_only_mode);
            }

            L.e(TAG,"mute video state: "+toolbar.getMuteVideoState());
            if (!toolbar.getMuteVideoState()) {
                setCameraCapture(isCameraCaptureOn);
            }
            this.callMode = isCameraCaptureOn ? CallMode.CallMode_AudioOnly : CallMode.CallMode_AudioVideo;
            refreshToolbarState();
            toolbar.setSwitchCameraButtonEnable(!isCameraCaptureOn);
            toolbar.setCaptureButtonEnable(!isCameraCaptureOn);

            callAdapter.setAudioOnly(isCameraCaptureOn);
            // Leaving audio-only restores the adapter's local video mute from the toolbar, so a
            // mute made earlier by the user still shows.
            if(!isCameraCaptureOn) {
                callAdapter.setLocalVideoMute(toolbar.getMuteVideoState(), SDKLayoutInfo.MuteReason.MuteByMyself);
            }

            try {
                getService().setCallMode(getMainCallIndex(), this.callMode);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
            syncMicState();

            toolbar.setAudioOnlyButtonEnable(true);

            toolbar.setVideoButtonTextStateEnable(isCameraCaptureOn);

            try {
                applyMuteState(getService().isMicMuted());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
          }
    }

    /**
     * true releases the camera and stops capture; false requests the camera and starts capture.
     * Callers pass the new video-mute or audio-only state, so true means the local video goes off.
     */
    private void setCameraCapture(boolean isCaptureOn) {
        if (isCaptureOn) {
            cameraHelper.releaseCamera();
            if (videoCapture != null) {
                videoCapture.stopCapture();
            }
        } else {
            cameraHelper.requestCamera();
            if (videoCapture != null) {
                videoCapture.startCapture();
            }
        }
    }

    /**
     * Recomputes toolbar buttons from mainLayout, the FECC and camera-control flags, screen
     * sharing and callMode; toolbar and shareHelper must be set. Example: feccOri 0x06 on a
     * video-unmuted main layout with FECC allowed and no screen sharing shows the FECC button and
     * both direction controls.
     */
    public void refreshToolbarState() {
        L.i(TAG, "onChanged : isSharingScreen:"+ shareHelper.isSharingScreen());

        toolbar.setFECCButtonVisible(mainLayout != null &&
                !feccDisabled && cameraControl && !shareHelper.isSharingScreen() && callMode != CallMode.CallMode_AudioOnly &&
                                        !mainLayout.isVideoMute() && (hasHorizontalFecc(mainLayout.getFeccOri()) || hasVerticalFecc(mainLayout.getFeccOri())));

        // The marhine button also needs a hardware main device and bit 0x20 of feccOri; when it is
        // shown, the horizontal direction control is hidden.
        boolean marhineVisible = mainLayout != null &&
                !feccDisabled && cameraControl && !shareHelper.isSharingScreen() && callMode != CallMode.CallMode_AudioOnly && mainLayout.getRemoteType() == DeviceType.HARD
                && !mainLayout.isVideoMute() && (hasMarhineHorizontal(mainLayout.getFeccOri()) || hasMarhineVertical(mainLayout.getFeccOri()));
        toolbar.setMarhineButtonVisible(marhineVisible);

        // Zoom depends only on bit 0x10, not on FECC being allowed or on screen sharing.
        toolbar.setZoomInOutVisible(mainLayout != null && supportsZoom(mainLayout.getFeccOri()));

        toolbar.setRecordButtonEnable(canRecord());

        toolbar.setFeccDirectionVisible(
                !marhineVisible && mainLayout != null && (hasHorizontalFecc(mainLayout.getFeccOri())),
                mainLayout != null && (hasVerticalFecc(mainLayout.getFeccOri())));


        // Capture needs a main layout that is not video-muted, no audio-only mode and no video
        // content being shown.
        toolbar.setCaptureButtonEnable(mainLayout != null && !toolbar.isAudioOnly() && !hasVideoContent && !mainLayout.isVideoMute());

        L.i(TAG,"mainCell audioMute --> " + (mainLayout != null ? mainLayout.isAudioMute() : "null"));
        L.i(TAG,"is audio only      --> " + (toolbar != null ? toolbar.isAudioOnly() : "null"));
        L.i(TAG,"hasVideoContent    --> " + hasVideoContent);
    }

    /**
     * Example: 0x12 & 0x10 is 0x10, so a flag of 0x12 supports zoom.
     */
    private boolean supportsZoom(int flag) {
        return (flag & 0x10) != 0;
    }

    /**
     * Bit 2 of the FECC orientation; 0x06 sets both this and bit 4.
     */
    private boolean hasHorizontalFecc(int flag) {
        return (flag & 2) != 0;
    }

    /**
     * Bit 4 of the FECC orientation; 0x04 alone gives vertical control without horizontal.
     */
    private boolean hasVerticalFecc(int flag) {
        return (flag & 4) != 0;
    }

    /**
     * Bit 0x20 of the FECC orientation; 0x22 & 0x20 is 0x20, so true.
     */
    private boolean hasMarhineHorizontal(int flag) {
        return (flag & 0x20) != 0;
    }

    private boolean hasMarhineVertical(int flag) {
        return (flag & 0x20) != 0;
    }



    /**
     * make sure mic state is synced with sdk
     */
    private void syncMicState() {
        if (null == getService()) {
            return;
        }
        try {
            // Asks the SDK to bring its mic state in line; does nothing without a service.
            getService().syncMicState();
        } catch (RemoteException e) {
            e.getStackTrace();
        }
    }

    /**
     * Applies the mute to the SDK mic through applyMicMute and to the main call, then mirrors it
     * on toolbar, view and adapter, with no toast and no mic-state event.
     */
    private void applyMuteState(boolean isMicMuted) {
        if (null == getService()) {
            return;
        }
        try {
            getService().applyMicMute(isMicMuted);
            getService().muteAudio(getMainCallIndex(), isMicMuted);
            toolbar.setMuteState(isMicMuted);
            callView.setAudioMuteState(isMicMuted);
            callAdapter.setLocalAudioMute(isMicMuted);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * set mic mute state by manually
     *
     * @param isMicMuted true means mute mic, vice versa
     */
    public void setMicMuteManually(boolean isMicMuted) {
        if (null == getService()) {
            return;
        }
        try {
            // The SDK mic state is set first, then the main call, then the UI; unmuting fires the
            // mic-state event tagged setMute, muting shows the toast.
            getService().setMicMute(isMicMuted);

            getService().muteAudio(getMainCallIndex(), isMicMuted);
            toolbar.setMuteState(isMicMuted);
            callView.setAudioMuteState(isMicMuted);
            L.i(TAG,"on user mute");
            callAdapter.setLocalAudioMute(isMicMuted);
            if (!isMicMuted) {
                callView.onMicStateChanged("setMute");
            }

            if (isMicMuted) {
                ToastUtil.show(callActivity,R.string.audio_mute_tip);
            }

        } catch (RemoteException e) {
            L.e(TAG,e);
        }
    }

    /**
     * Acts only in chairman mode. With the mic muted it toggles the raised hand: a raised hand is
     * lowered with a hand-down request, otherwise a hand-up request is sent, and the toolbar state
     * follows. With the mic open it ends the speech. Each request needs handsupId.
     */
    public void onUserHandup() {

        if (getService() != null && isChairman) {
            boolean isMuted = false;
            try {
                isMuted = getService().isMicMuted();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
            L.i(TAG, "onUserHandup isMicMuted:" + isMuted + ", isHandsup:" + toolbar.isHandsup());
            if (isMuted) {
                if (toolbar.isHandsup()) {// 取消举手
                    cancelHandup();
                    toolbar.setHandsup(false);
                    toolbar.setHandupState(true, false, false);
                } else {
                    requestSpeak();
                    toolbar.setHandsup(true);
                    toolbar.setHandupState(false, true, false);
                }
            } else {
                requestUnmute();
            }
        }
    }

    private void cancelHandup() {
        if (ByteEncoder.isNotEmpty(handsupId)) {
            sendHandDown(handsupId);
        }
    }

    /**
     * The toast shows only when a request was actually sent.
     */
    private void requestSpeak() {
        if (ByteEncoder.isNotEmpty(handsupId)) {
            sendHandUp(handsupId);
            ToastUtil.show(callActivity, R.string.speak_request_sent);
        }
    }

    private void requestUnmute() {
        if (ByteEncoder.isNotEmpty(handsupId)) {
            sendEndSpeech(handsupId);
        }
    }

    /**
     * onUserHandup reaches these senders only after checking that the service is present.
     */
    public void sendHandDown(String memberId) {
        try {
            getService().handDown(memberId);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void sendHandUp(String memberId) {
        try {
            getService().handUp(memberId);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void sendEndSpeech(String memberId) {
        try {
            getService().endSpeech(memberId);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Turning the speaker off shows the headphone-mode toast; turning it on shows none.
     */
    public void setSpeakerMode(boolean speakerOn) {
        if (getService() != null) {
            if (!speakerOn) {
                ToastUtil.show(callActivity, R.string.button_enter_headphone_mode);
            }
            setSpeakerOn(speakerOn);
            toolbar.setSwitchSpeakerButtonEnable(true);
        }
    }

    private void setSpeakerOn(boolean speakerOn) {
        L.i(TAG, "speaker on = " + speakerOn);
        try {
            getService().setSpeakerOn(speakerOn);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Acts only when auto echo cancellation is on and howling is reported. In audio-video mode it
     * mutes the SDK mic and the call, updates the UI and tells the service the mute came from
     * howling; the mic-state event fires in any mode.
     */
    public void handleHowling(boolean isHowling) {
        L.i(TAG, "handleHowlingDetected. detected:" + isHowling + ", isAutoEchoCancelOpen : " + localConfig.isAutoEchoCancelOpen());
        try {
            if (localConfig.isAutoEchoCancelOpen() && isHowling) {
                if (callMode == CallMode.CallMode_AudioVideo) {
                    applyMuteAndSync(true, true);
                    callView.setAudioMuteState(true);
                    getService().setHowlingMuted(true);
                }
                callView.onMicStateChanged("handleHowlingDetected");
            }
        } catch (RemoteException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Acts only when the toolbar shows muted: it reads the SDK state and applies it, so a mic the
     * SDK has already unmuted becomes unmuted in call and UI. handleCallSwitched runs it after a
     * switch.
     */
    public void revertMicMuteStatus() {
        // revert mic state
        if (toolbar.getMuteState()) {
            if (getService() != null) {
                try {
                    // check current sdk state
                    boolean isMicMuted = getService().getMicMuteState();

                    getService().muteAudio(getMainCallIndex(), isMicMuted);
                    toolbar.setMuteState(isMicMuted);
                    callView.setAudioMuteState(isMicMuted);
                    callAdapter.setLocalAudioMute(isMicMuted);

                    if (!isMicMuted) {
                        callView.onMicStateChanged("revertMicMuteStatus");
                    }
                } catch (RemoteException ex) {
                    ex.getStackTrace();
                }
            }
        }
    }

    /**
     * Handles only state 1. It saves the toolbar mute state and mutes the mic if it was open.
     * Example: unmuted before the phone call gives phoneMuted false and mutes now; onPhoneCallStop
     * later restores false. Observer calls are left alone.
     */
    public void onPhoneCallStart(int state) {
        if (state == 1 && getService() != null) {
            if (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) {

                boolean isMicMuted = toolbar.getMuteState();
                L.i(TAG,"onPhoneCallStart mute="+isMicMuted);
                phoneMuted = isMicMuted;
                setPhoneMuted(isMicMuted);
                if(!isMicMuted) {
                    setMicMuteManually(!isMicMuted);
                }
            }
        }
    }

    /**
     * Restores the mute state saved at phone call start, in the same call modes that saved it.
     */
    public void onPhoneCallStop() {
        if (getService() != null) {
            if (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) {

                boolean isMicMuted = phoneMuted;
                L.i(TAG,"onPhoneCallStop mute="+isMicMuted);
                setMicMuteManually(isMicMuted);
            }
        }
    }

    /**
     * Needs a main layout with a data source id, otherwise the capture-failed toast shows; without
     * a service it returns silently.
     */
    public void onUserCapture() {
        L.i(TAG, "onUserCapture");
        if(mainLayout == null || mainLayout.getDataSourceID() == null){
            ToastUtil.show(callActivity,R.string.capture_failed);
            return;
        }
        if(getService() == null){
            return;
        }
        try {
            getService().captureFrame(mainLayout.getDataSourceID());
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Null or empty data counts as a failed capture. Otherwise the image is decoded, watermarked,
     * written to the gallery, and the share dialog opens with the saved path.
     */
    public void onCaptureData(byte[] data) {

        if (data == null || data.length == 0) {
            ToastUtil.show(callActivity,R.string.capture_failed);
        } else {
            ToastUtil.show(callActivity,R.string.capture_saved);
            Bitmap foreground = BitmapFactory.decodeByteArray(
                    data, 0, data.length);

            Bitmap finalBm = addWatermark(foreground);
            String bmPath = CommonUtils.writeBitmapToGallery(callActivity, finalBm);

            NemoCaptureShareDialog.newInstance(callActivity.getSupportFragmentManager(),bmPath);
        }
    }

    /**
     * Both input bitmaps are recycled after composing, so the caller must not use foreground
     * afterwards; only the returned bitmap stays valid.
     */
    private Bitmap addWatermark(Bitmap foreground) {
        Bitmap background = BitmapFactory.decodeResource(callActivity.getResources(), R.drawable.water_mark_360);

        Bitmap finalBm = CommonUtils.toConformBitmap(foreground, background, false);

        background.recycle();
        foreground.recycle();

        return finalBm;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onLayoutBundle(Bundle b) {
        // The share result is handled before the toolbar refresh, so the refresh sees the updated
        // screen-sharing state.
        if (shareHelper!= null)
            shareHelper.handleShareResult(b);

        refreshToolbarState();
    }

    public void sendFeccCommand(FECCCommand command) {
        // Does nothing without a main layout; the command goes to the main layout's participant.
        if (mainLayout != null && getService() != null) {
            try {
                getService().sendFeccCommand(mainLayout.getParticipantId(), command, 10);
            } catch (RemoteException e) {
                L.e(TAG, "aidl error", e);
            }
        }
    }

    /**
     * An open whiteboard is stopped before the helper and view learn that the added call was
     * accepted.
     */
    public void onAddCallAccepted() {
        if (callAdapter.isWhiteboardShowing()) {
            stopWhiteboard();
        }

        if (conferenceHelper != null) {
            conferenceHelper.onAddCallAccepted(getMainCallIndex());
        }

        callView.onAddCallAccepted();

    }

    public void stopWhiteboard() {
        if (conferenceHelper != null)
            conferenceHelper.onWhiteboardStopped(getMainCallIndex());

        callView.stopWhiteboard();
    }


    public void onWhiteboardStart() {
        callAdapter.prepareWhiteboard();
        callView.startWhiteboard();
    }

    /**
     * Builds an answered-call record (status 2) before answering. Group calls record the group
     * number as a CONFNO URI with call type 4; others record the caller URI, number, type and
     * name. The device id is the URI value parsed as a long, 0 if not numeric. The first entry of
     * callIndexes is answered, after video capture starts when a capture presenter exists.
     */
    public void onUserAccept() {
        L.i(TAG, "onUserAccept");
        RemoteUri remoteUri;
        if (StringUtil.isEmpty(remoteUriString)) {
            String uri = PreferencesUtils.getString(callActivity, URI_KEY, null);
            remoteUriString = uri;
            remoteUri = new RemoteUri(uri);
        } else {
            remoteUri = new RemoteUri(remoteUriString);
        }

        CallRecord callRecord = new CallRecord();
        callRecord.setRoompwd(null);
        callRecord.setDeviceId(ByteEncoder.parseLong(remoteUri.getUriValue(), 0l));
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setCallStatus(2);
        if (ByteEncoder.isNotEmpty(groupVc)) {
            callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
            callRecord.setDailNumber(groupVc);
            callRecord.setCallType(4);
            callRecord.setDeviceType(DeviceType.GROUP.getValue());
            if (!TextUtils.isEmpty(groupName)) {
                callRecord.setDisplayName(groupName);
            }
        } else {
            callRecord.setRemoteUrl(remoteUri.getUri());
            callRecord.setDailNumber(callerNumber);
            callRecord.setCallType(remoteUri.getRemoteType());
            callRecord.setDeviceType(remoteUri.getRemoteType().getValue());
            callRecord.setDisplayName(remoteName);
        }
        saveCallRecord(callRecord);

        if (getService() != null) {
            try {
                if (videoCapture != null) {
                    videoCapture.startCapture();
                }
                getService().answerCall(false, getCallIndexes().valueAt(0), remoteUri.getUri(), peerType, callMode, false);
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * Writes the same record as onUserAccept, also with status 2, then hangs up every call in
     * callIndexes.
     */
    public void onUserReject() {
        L.i(TAG, "onUserReject");
        RemoteUri remoteUri;
        if (StringUtil.isEmpty(remoteUriString)) {
            String uri = PreferencesUtils.getString(callActivity, URI_KEY, null);
            remoteUriString = uri;
            remoteUri = new RemoteUri(uri);
        } else {
            remoteUri = new RemoteUri(remoteUriString);
        }

        CallRecord callRecord = new CallRecord();
        callRecord.setRoompwd(null);
        callRecord.setDeviceId(ByteEncoder.parseLong(remoteUri.getUriValue(), 0l));
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setCallStatus(2);
        if (ByteEncoder.isNotEmpty(groupVc)) {
            callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
            callRecord.setDailNumber(groupVc);
            callRecord.setCallType(4);
            callRecord.setDeviceType(DeviceType.GROUP.getValue());
            if (!TextUtils.isEmpty(groupName)) {
                callRecord.setDisplayName(groupName);
            }
        } else {
            callRecord.setRemoteUrl(remoteUri.getUri());
            callRecord.setDailNumber(callerNumber);
            callRecord.setCallType(remoteUri.getRemoteType());
            callRecord.setDeviceType(remoteUri.getRemoteType().getValue());
            callRecord.setDisplayName(remoteName);
        }
        saveCallRecord(callRecord);

        hangUp();
    }

    public void sendAcceptIncomingCall() {
        L.i(TAG, "sendUserActionAcceptIncommingcall");
        try {
            if (null != getService())
                getService().acceptIncomingCall();
        } catch (RemoteException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * Ignored for null parameters, negative participant ids or face display turned off. The flag
     * tells faceRecognizer whether the face belongs to the main layout's participant;
     * faceRecognizer must be set once display is on.
     */
    public void showFace(AIParam aiParam) {
        if (null == aiParam || aiParam.getParticipantId() < 0) {
            return;
        }
        if (!faceDisplayOn) {
            L.i(TAG, "\u7528\u6237\u5173\u95ed\u4e86\u4eba\u8138\u663e\u793a!!!");
            return;
        }
        faceRecognizer.showFace(aiParam, mainLayout != null
                && mainLayout.getParticipantId() == aiParam.getParticipantId());
    }
    /**
     * isLocal is true only when the main layout shows the login user's participant id.
     */
    public void updateFace(AIParam aiParam) {
        if (null == aiParam || aiParam.getParticipantId() < 0) {
            return;
        }
        if (!faceDisplayOn) {
            L.i(TAG, "\u7528\u6237\u5173\u95ed\u4e86\u4eba\u8138\u663e\u793a!!!");
            return;
        }

        boolean isLocal = userProfile != null && mainLayout != null && mainLayout.getParticipantId() == userProfile.getId();
        faceRecognizer.updateFace(aiParam, isLocal);
    }

    public void onViewBackground() {
        L.i(TAG, "callViewBackGround");
        try {
            if (null != getService())
                getService().onCallViewBackground();
        } catch (RemoteException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
    }

    /**
     * A call counts as point-to-point when it has no meeting number and exactly one remote layout
     * of type SOFT, DESK or H323. Example: one DESK layout without a meeting number disables
     * add-other, hold meeting and meeting control; with a meeting number they depend only on mode,
     * anonymity and isCurrenNumber.
     */
    public void checkToolbarStatus(boolean isCurrenNumber) {
        L.i(TAG, "checkToobarStatus: vcNumber:" + callNumber + "  isCurrentNumber:" + isCurrenNumber);

        boolean isP2P = StringUtil.isEmpty(callNumber) && remoteLayouts.size() == 1 && (remoteLayouts.get(0).getRemoteType() == DeviceType.SOFT
                || remoteLayouts.get(0).getRemoteType() == DeviceType.DESK
                || remoteLayouts.get(0).getRemoteType() == DeviceType.H323);
        toolbar.setAddotherButtonEnable(callMode != CallMode.CallMode_Observer && !anonymousCall && !isP2P);
        toolbar.setHoldMeetingEnable(!isP2P);
        toolbar.setMeetingControlEnable(!isP2P && isCurrenNumber);
    }

    /**
     * Asks whether to leave the current call for another meeting whose parameters come from the
     * launch intent. Join hangs up, deletes stored login data for anonymous calls and, 20 ms
     * later, joins through the virtual conference URL when the service reports an anonymous login
     * and actionString is set, otherwise places an anonymous call to roomNumber or shows an error
     * toast when it is empty. Cancel does nothing.
     */
    public void onConfirmCallStart() {
        final String roomNumber = getIntent().getStringExtra("roomNumber");
        final String roomPwd = getIntent().getStringExtra("roomPwd");
        final String actionString = getIntent().getStringExtra("actionString");
        final boolean autoVideoMute = getIntent().getBooleanExtra("autoVideoMute", false);
        final boolean autoAudioMute = getIntent().getBooleanExtra("autoAudioMute", false);

        new MeetingAlertDialog(callActivity)
                .builder()
                .setTitle(callActivity.getString(R.string.dialog_alert_joinmeeting))
                .setMsg(callActivity.getString(R.string.dialog_alert_joinanothermeeting))
                .setPositiveButton(callActivity.getString(R.string.join), new View.OnClickListener() {
                    @Override public void onClick(View v) {

                        // Fast repeated taps are ignored so hangup and join run once.
                        if(PasswordGuard.isFastClick())
                        {
                            return;
                        }
                        hangUp();

                        if (anonymousCall) {
                            // 挂断后删除匿名用户信息
                            dbAccessor.deleteLoginData();
                        }

                        // The join waits on the handler instead of running right after hangUp in
                        // the same click.
                        handler.postDelayed(new Runnable() {
                            @Override public void run() {
                                try {
                                    if (getService().isAnonymousLogin() && !StringUtil.isEmpty(actionString)) {
                                        joinVirtualConference(actionString);
                                    } else {
                                        if (StringUtil.isEmpty(roomNumber)) {
                                            ToastUtil.show(callActivity, R.string.confluence_error_msg);
                                        } else {
                                            new MakeCallManager(callActivity).anonymousCall(roomNumber, roomPwd, autoVideoMute, autoAudioMute, false);
                                        }
                                    }
                                } catch (RemoteException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }, 20);

                    }
                })
                .setNegativeButton(callActivity.getString(R.string.cancel), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Reads room number, password, topic, display name, server and mute flags from URL parameters
     * by their key prefix, with a missing password or topic becoming the empty string, opens the
     * anonymous attend screen with CLEAR_TOP and finishes this activity.
     */
    private void joinVirtualConference(String url) {

        Intent intent = new Intent(callActivity, SplashActivity.class);

        String virtualConferenceName = ByteEncoder.getDecodedUrlParam(url, "displayName=");
        intent = new Intent(callActivity, AnonymousAttendConferenceActivity.class);
        intent.putExtra("roomNumber", ByteEncoder.getUrlParam(url, "number="));
        intent.putExtra("roomPwd", TextHelper.valueOrDefault(ByteEncoder.getUrlParam(url, "pwd="), ""));
        intent.putExtra("isVirtualConference", true);
        intent.putExtra("virtualConferenceName", virtualConferenceName.toString());
        intent.putExtra("topic",TextHelper.valueOrDefault(ByteEncoder.getUrlParam(url, "topic="),""));
        intent.putExtra("quitWhenCallFinish", ByteEncoder.getUrlParam(url, "quitWhenCallFinish="));
        intent.putExtra("accessServer",ByteEncoder.getUrlParam(url, "accessServer="));
        intent.putExtra("autoVideoMute", ByteEncoder.getUrlParam(url, "autoVideoMute="));
        intent.putExtra("autoAudioMute", ByteEncoder.getUrlParam(url, "autoAudioMute="));

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        callActivity.startActivity(intent);

        callActivity.finish();
    }

    /**
     * Shows the statistics render and reposts itself every STATS_DELAY_MS while the service
     * returns data; a null result or a missing service ends the loop. removeCallbacks before
     * postDelayed keeps at most one pending run.
     */
    public void refreshStatistics() {
        NewStatisticsInfo statisticsInfo = null;
        if (getService()!= null) {
            try {
                statisticsInfo = getService().getStatisticsInfo();
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
        if (statisticsInfo == null) {
            return;
        }
        statisticsRender.show();
        statisticsRender.onValue(statisticsInfo);
        handler.removeCallbacks(statisticsTask);
        handler.postDelayed(statisticsTask, STATS_DELAY_MS);
    }

    /**
     * Unlike refreshStatistics it passes the map to the view even when null and always reposts, so
     * only stopMapTask ends this loop.
     */
    public void refreshMap() {
        Map map = null;
        if (getService()!= null) {
            try {
                map = getService().getStatisticsMap();
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
        callView.updateStatistics(map);
        handler.removeCallbacks(mapTask);
        handler.postDelayed(mapTask, MAP_DELAY_MS);
    }

    /**
     * Removal happens only while a service exists; without one, refreshStatistics ends its own
     * loop at the next run because it reads no data.
     */
    public void stopStatisticsTask() {
        if (getService() != null) {
            handler.removeCallbacks(statisticsTask);
        }
    }

    /**
     * Task posted by pollStatistics, kept in a field so stopStatisticsPoll removes the same
     * instance.
     */
    private Runnable statisticsPollTask = new Runnable() {
        @Override
        public void run() {
            pollStatistics();
        }
    };

    /**
     * Feeds the toolbar's statistics view and reposts only while the service returns a non-null
     * map.
     */
    public void pollStatistics() {
        if (getService() != null) {
            Map map = null;
            try {
                map = getService().getStatisticsMap();
            } catch (RemoteException e1) {
                e1.getStackTrace();
            }

            if (map != null) {
                toolbar.getStatisticsView().update(map);
                handler.removeCallbacks(statisticsPollTask);
                handler.postDelayed(statisticsPollTask, CALL_DELAY_MS);
            }
        }
    }

    public void stopStatisticsPoll() {
        if (getService() != null) {
            handler.removeCallbacks(statisticsPollTask);
        }
    }

    public void stopMapTask() {
        if (getService() != null) {
            handler.removeCallbacks(mapTask);
        }
    }

    public void startPreviewTimer() {
        if (null!= getService()) {
            try {
                getService().startPreview();
            } catch (RemoteException e1) {
                L.e(TAG, e1);
            }
        }

    }

    public void onConfirmCallStart_Unused() {
        if(ByteEncoder.isNotEmpty(liveId)) {
            IServiceAidl service = getService();
            if (null != service)
                try {
                    service.joinLive(liveId);
                } catch (RemoteException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
        }
    }

    /**
     * Places a peer call with the URI, phone, local type and alias list from the launch intent,
     * plus the current callMode and liveId. The local number is the user's cell phone, or the
     * literal "1" when no profile is loaded. handlePrepareCallResult is where a MakeCallResult
     * becomes the main call index.
     */
    public void makeCall() {
        String remoteUri = CallIntent.getRemoteUriString(getIntent());
        String remotePhoneNum = CallIntent.getRemotePhone(getIntent());
        String localType = CallIntent.getLocalType(getIntent());

        L.i(TAG, "makeCall, uri : "+remoteUri+", phone : "+remotePhoneNum+", localType : "+localType);
        ArrayList<String> addList = CallIntent.getCallAliasString(getIntent());
        try {
            getService().makeCall(false, remoteUri, PeerType.PeerType_Peer, callMode,
                    remotePhoneNum, userProfile == null ? "1" : userProfile.getCellPhone(),
                    localType, liveId,
                    addList);
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Cancels on the toolbar, stops screen sharing and any shared content, releases video capture
     * and then hangs up; the sharing steps run only with a toolbar.
     */
    public void onUserCancel() {
        L.i(TAG, "onUserCancel");
        if (null != toolbar) {
            toolbar.onCallCancel();

            if (shareHelper != null) {
                //停止分享
                if (shareHelper.isSharingScreen()) {
                    toolbar.stopShareScreen();
                }
                shareHelper.stopContent();
            }
        }
        if (videoCapture != null) {
            videoCapture.release();
        }
        hangUp();
    }

    public void hangUp() {
        dropCall("hangup");
    }

    /**
     * Marks the call idle before asking the service, so the state resets even without a service.
     * Every index in callIndexes is dropped with the same reason; the view is told only when the
     * service is present and no drop throws. callIndexes itself is not cleared here.
     */
    public void dropCall(String message) {
        ongoingCallFlag.set(false);
        setCallStatus(CallStatus.CALL_IDLING);
        L.i(TAG, "dropCall, reason : " + message);
        if (getService() != null) {
            try {
                for (int i = 0; i < getCallIndexes().size(); i++) {
                    getService().dropCall(getCallIndexes().valueAt(i), message);
                }

                callView.onCallDisconnected(getContext().getString(R.string.call_disconnected), message);
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * A failed preparation ends the screen with reason prepare_call_failure; a success registers
     * the index and makes it the main call.
     */
    public void handlePrepareCallResult(MakeCallResult result) {
        L.i(TAG,"handlePrepareCallResult. makeCall result:" + result.toString());
        if (!result.isSucceed()) {
            callView.onCallDisconnected(getContext().getString(R.string.call_not_ready), "prepare_call_failure");
        } else {
            int callIndex = result.getCallIndex();
            callIndexes.put(callIndex, callIndex);

            setMainCallIndex(callIndex);
        }
    }

    public SparseIntArray getCallIndexes() {
        return callIndexes;
    }

    /**
     * Handles the end of any call. The main call ends the screen, may write a missed-call record
     * and resets the call state; any other call only closes its dialogs and leaves callIndexes.
     * The chat room is reset in both cases.
     */
    public void handleCallDisconnected(int callIndex, String message, String remark) {
        // A remark holding both CONFNO and @ is split on @, and the part before it is cached as
        // the meeting number; for example "123456@CONFNO" saves "123456".
        if (null != remark && remark.contains("CONFNO") && remark.contains("@")) {
            String[] numberWrap = remark.split("@");
            if (null != numberWrap && numberWrap.length > 0) {
                CachedCallStore.getInstance().saveMeetingNumber(numberWrap[0]);
            }
        }

        if (mainCallIndex == callIndex) {
            callView.onCallDisconnected(getContext().getString(R.string.call_disconnected), message);

            // An incoming call that ends before being answered is recorded as missed (status 3,
            // marked read), unless the reason is FORK_CANCEL.
            if (CallStatus.CALL_INCOMING == getCallStatus() && !message.equalsIgnoreCase("FORK_CANCEL")) {
                CallRecord callRecord = new CallRecord();
                callRecord.setRoompwd(null);
                callRecord.setDeviceId(ByteEncoder.parseLong(remoteUri.getUriValue(), 0l));
                callRecord.setHasRead(1);
                callRecord.setStartTime(System.currentTimeMillis());
                callRecord.setCallStatus(3);
                if (ByteEncoder.isNotEmpty(groupVc)) {
                    callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
                    callRecord.setDailNumber(groupVc);
                    callRecord.setCallType(4);
                    callRecord.setDeviceType(DeviceType.GROUP.getValue());
                    callRecord.setDisplayName(groupName);
                } else {
                    callRecord.setRemoteUrl(remoteUri.getUri());
                    callRecord.setDailNumber(callerNumber);
                    callRecord.setCallType(remoteUri.getRemoteType());
                    callRecord.setDeviceType(remoteUri.getRemoteType().getValue());
                    callRecord.setDisplayName(ByteEncoder.valueOrDefault(remoteName, ""));
                }
                saveCallRecord(callRecord);
            }
            ongoingCallFlag.set(false);
            setCallStatus(CallStatus.CALL_IDLING);
        } else {
            // Side calls close their adding dialog, hide the new-call view when the remark matches
            // peerUri from handleNewIncomingCall, and are removed from callIndexes.
            dismissAddingDialog(callIndex);
            if (null != peerUri && null != remark && remark.equalsIgnoreCase(peerUri)) {
                callView.setNewCallViewVisible(false);
            }

            getCallIndexes().delete(callIndex);
        }

        try {
            getService().resetChatRoom();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Only a dialog stored under this index is dismissed and removed; other indexes are left
     * alone.
     */
    public void dismissAddingDialog(int callIndex) {
        L.i(TAG, "handleDisConnectedAddingCall, callIndex : " + callIndex);
        AlertDialog dialog = addingCallDialogs.get(callIndex);
        if (null != dialog) {
            dialog.dismiss();
            addingCallDialogs.delete(callIndex);
        }
    }

    /**
     * 保存通话记录
     */
    private void saveCallRecord(CallRecord record) {
        L.i(TAG, "saveOrUpdateCallRecord, record : " + record);
        // Without a service the record is dropped silently; service failures are only logged.
        if (getService() != null) {
            try {
                getService().saveOrUpdateCallRecord(record);
            } catch (RemoteException e) {
                L.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * get dial number
     *
     * @param meetingNum meeting number
     * @return String dial number
     */
    public String resolveDialNumber(String meetingNum, String remoteUri) {
        // Example: an empty meetingNum with a stored record for the URI gives the record's dial
        // number; meetingNum "9001" gives "9001"; with no service the result is "".
        String dialNum = "";

        try {
            if (getService() != null) {
                CallRecord callRecord = getService().getCallRecordByUri(remoteUri);

                if (StringUtil.isEmpty(meetingNum)) {
                    if (null == callRecord) {
                        dialNum = "";
                    } else {
                        dialNum = callRecord.getDailNumber();
                    }
                } else {
                    dialNum =  meetingNum;
                }
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return dialNum;
    }

    public void setRemoteUri(String uri) {
        // Empty URIs are not sent to the service.
        if (!ByteEncoder.isEmpty(uri)) {
            try {
                getService().setRemoteUri(uri);
            } catch (RemoteException ex) {
                ThrowableExtension.printStackTrace(ex);
            }
        }
    }

    /**
     * 创建local preview layout信息
     */
    private SDKLayoutInfo createLocalLayout() {
        // Builds the local preview layout from the login profile: data source id LocalPreviewID,
        // SOFT type, a URI from the user id, and video mute taken from the launch setting with
        // reason MuteByMyself. Returns null without a profile, which createDtmf treats as not
        // ready.
        if (null != userProfile) {
            SDKLayoutInfo localLayout = new SDKLayoutInfo();
            localLayout.setLayoutVideoState(LayoutVideoState.kLayoutStateReceived);
            localLayout.setDataSourceID("LocalPreviewID");
            localLayout.setRemoteName(userProfile.getDisplayName());
            localLayout.setRemotePicture(userProfile.getProfilePicture());
            localLayout.setParticipantId((int) userProfile.getId());
            localLayout.setRemoteType(DeviceType.SOFT);
            localLayout.setRemoteID(RemoteUri.generateUri(String.valueOf(userProfile.getId()), DeviceType.SOFT));
            localLayout.setVideoMute(getIntent().getBooleanExtra("callSettingVideoMute", false));
            if (localLayout.isVideoMute()) {
                localLayout.setVideoMuteReason(SDKLayoutInfo.MuteReason.MuteByMyself);
            }
            return localLayout;
        }

        return null;
    }

    /**
     * Makes one placeholder layout per device being added, in the add-other state with an empty
     * data source id; the remote ID is the device URL, which later matching in handleCalleeState
     * and cancelAddingDevices relies on.
     */
    private ArrayList<SDKLayoutInfo> createLayoutInfos(ArrayList<AddMoreDataModel> dataModels) {
        ArrayList<SDKLayoutInfo> layoutInfos = new ArrayList<>();

        for (AddMoreDataModel device : dataModels) {
            DeviceType deviceType = RemoteUri.getRemoteTypeByUri(device.getRemoteUrl());
            L.i(TAG, "add device type : " + deviceType);
            SDKLayoutInfo layoutInfo = new SDKLayoutInfo();
            layoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
            layoutInfo.setDataSourceID("");
            layoutInfo.setRemoteID(device.getRemoteUrl());
            layoutInfo.setRemoteName(device.getDisplayName());
            layoutInfo.setRemotePicture(device.getPictureUrl());
            layoutInfo.setParticipantId((int) device.getDeviceId());
            layoutInfo.setRemoteType(deviceType);

            layoutInfos.add(layoutInfo);
        }

        return layoutInfos;
    }

    /**
     * add additional device
     */

    public void addMoreDevices(ArrayList<AddMoreDataModel> dataModels) {
        // pendingLayouts grows across calls, and the view receives the whole pending list each
        // time, not only the new devices. userProfile must be loaded for the addOthers request.
        if (getService() == null || null == dataModels) {
            return;
        }
        // create layout info
        ArrayList<SDKLayoutInfo> layoutInfos = createLayoutInfos(dataModels);
        if (null == pendingLayouts) {
            pendingLayouts = new ArrayList<>();
        }
        pendingLayouts.addAll(layoutInfos);
        callView.showAddingLayouts(pendingLayouts);

        // add additional device
        ArrayList<String> showUrls = new ArrayList<>();
        for (AddMoreDataModel model : dataModels) {
            showUrls.add(model.getRemoteUrl());
        }

        try {
            getService().addOthers(getMainCallIndex(),userProfile.getCellPhone(),showUrls);
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Handles a second call arriving during a call. It stores the caller URI in peerUri, updates
     * callerNumber, groupVc and groupName, writes a missed-status record, and passes profile,
     * device, index, mode, URI and group data to the new-call view. These fields are shared with
     * onUserAccept and the adding-call methods, so a later incoming call overwrites them.
     */
    public void handleNewIncomingCall(int callIndex, CallInfo callInfo) {
        try {
            RemoteUri uri = new RemoteUri(callInfo.getRemoteURI());
            peerUri = uri.getUri();
            callerNumber = ByteEncoder.valueOrDefault(callInfo.getCallerNumber(), "");
            groupVc = callInfo.getGroupvc();
            if (ByteEncoder.isNotEmpty(groupVc) && getService() != null) {
                try {
                    groupName = getService().getGroupName(groupVc);
                } catch (RemoteException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            // Both lookups use the URI value parsed as a long, -1 when it is not numeric.
            UserProfile profile = getService().getUserById(ByteEncoder.parseLong(uri.getUriValue(), -1L));
            UserDevice device = getService().getDeviceById(ByteEncoder.parseLong(uri.getUriValue(), -1L));

            CallRecord callRecord = new CallRecord();
            callRecord.setRoompwd(null);
            callRecord.setDeviceId(ByteEncoder.parseLong(uri.getUriValue(), 0l));
            callRecord.setStartTime(System.currentTimeMillis());
            callRecord.setHasRead(1);
            callRecord.setCallStatus(3);
            if (ByteEncoder.isNotEmpty(groupVc)) {
                callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
                callRecord.setDailNumber(groupVc);
                callRecord.setCallType(4);
                callRecord.setDeviceType(DeviceType.GROUP.getValue());
                callRecord.setDisplayName(groupName);
            } else {
                callRecord.setRemoteUrl(uri.getUri());
                callRecord.setDailNumber(callerNumber);
                callRecord.setCallType(uri.getRemoteType());
                callRecord.setDeviceType(uri.getRemoteType().getValue());
                callRecord.setDisplayName(callInfo.getRemoteName());
            }
            saveCallRecord(callRecord);

            Bundle bundle = new Bundle();
            bundle.putParcelable("key_contact", profile);
            bundle.putParcelable("key_device", device);
            bundle.putInt("key_callIdex", callIndex);
            bundle.putParcelable("key_callmode", callInfo.getCallMode());
            bundle.putParcelable("key_remote_uri", uri);
            bundle.putParcelable("key_peer_type", callInfo.getPeerType());
            bundle.putString("key_caller_name", callInfo.getRemoteName());
            bundle.putString("key_group_vc", groupVc);
            bundle.putString("key_group_name", groupName);
            bundle.putString("caller_number", callInfo.getCallerNumber());
            callView.showNewCallView(bundle);
            callView.setNewCallViewVisible(true);
            callView.onNewCallReceived();
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
    }

    /**
     * Reads the call index and URI from the bundle built by handleNewIncomingCall, records an
     * answered call and answers with the last flag true, while onUserAccept passes false. The
     * group fields come from the presenter, not the bundle.
     */
    public void acceptAddingCall(Bundle bundle, PeerType type, CallMode mode) {
        if (getService() != null) {
            try {
                int callIndex = bundle.getInt("key_callIdex");
                RemoteUri uri = (RemoteUri) bundle.getParcelable("key_remote_uri");
                CallRecord callRecord = new CallRecord();
                callRecord.setRoompwd(null);
                callRecord.setDeviceId(ByteEncoder.parseLong(uri.getUriValue(), 0l));
                callRecord.setStartTime(System.currentTimeMillis());
                callRecord.setCallStatus(2);
                if (ByteEncoder.isNotEmpty(groupVc)) {
                    callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
                    callRecord.setDailNumber(groupVc);
                    callRecord.setCallType(4);
                    callRecord.setDeviceType(DeviceType.GROUP.getValue());
                    callRecord.setDisplayName(groupName);
                } else {
                    callRecord.setRemoteUrl(uri.getUri());
                    callRecord.setDailNumber(callerNumber);
                    callRecord.setCallType(uri.getRemoteType());
                    callRecord.setDeviceType(uri.getRemoteType().getValue());
                    callRecord.setDisplayName(bundle.getString("key_caller_name"));
                }
                saveCallRecord(callRecord);
                getService().answerCall(false, callIndex, uri.getUri(), type, mode, true);
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * Records a missed-status call for the added caller and drops it with reason busy; the record
     * is written even when the service is missing.
     */
    public void rejectAddingCallBusy(Bundle bundle) {
        int callIndex = bundle.getInt("key_callIdex");
        RemoteUri uri = (RemoteUri) bundle.getParcelable("key_remote_uri");
        CallRecord callRecord = new CallRecord();
        callRecord.setRoompwd(null);
        callRecord.setDeviceId(ByteEncoder.parseLong(uri.getUriValue(), 0l));
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setHasRead(1);
        callRecord.setCallStatus(3);
        if (ByteEncoder.isNotEmpty(groupVc)) {
            callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
            callRecord.setDailNumber(groupVc);
            callRecord.setCallType(4);
            callRecord.setDeviceType(DeviceType.GROUP.getValue());
            callRecord.setDisplayName(groupName);
        } else {
            callRecord.setRemoteUrl(uri.getUri());
            callRecord.setDailNumber(callerNumber);
            callRecord.setCallType(uri.getRemoteType());
            callRecord.setDeviceType(uri.getRemoteType().getValue());
            callRecord.setDisplayName(bundle.getString("key_caller_name"));
        }
        saveCallRecord(callRecord);
        if (getService() != null) {
            try {
                getService().dropCall(callIndex, "busy");
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * Each URL is matched case-insensitively against pending layouts; the match is removed, shown
     * as failed, and the inner loop breaks at once, which keeps the for-each from continuing over
     * the list it just changed. The service then cancels all given URLs, matched or not.
     */
    public void cancelAddingDevices(ArrayList<String> remoteUrls) {
        if (getService() != null && remoteUrls != null) {
            for (String remoteUrl : remoteUrls) {
                for (SDKLayoutInfo layoutInfo : pendingLayouts) {
                    if (layoutInfo.getRemoteID().equalsIgnoreCase(remoteUrl)) {
                        pendingLayouts.remove(layoutInfo);
                        layoutInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                        callAdapter.updateAddingLayout(layoutInfo, true);
                        break;
                    }
                }
            }
            try {
                getService().cancelAddOthers(getMainCallIndex(), remoteUrls);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Before joining another conference it stops an active recording, closes the whiteboard and
     * stops image sharing, then re-enables hold meeting and shows the number after its first dash.
     * Example: "abc-123" shows "123"; with no dash indexOf gives -1, so the whole number shows.
     */
    public void resetCallState(String number) {
        L.i(TAG, "reset call state, recording state is " + recordingBar.getRecordingState());
        if (recordingBar.getRecordingState() == RecordingState.RECORDING_STATE_ACTING) {
            L.i(TAG, "attend other conference, stop recording because is in recording state");
            stopRecording(true);
        }
        if (callAdapter.isWhiteboardShowing()) {
            L.i(TAG, "attend other conference, stop white board because is in white board state");
            stopWhiteboard();
        }
        if (toolbar.isSharingImage()) {
            L.i(TAG, "stop share image because is in sharing state");
            shareHelper.stopShareImage();
        }
        if (toolbar != null) {
            toolbar.setHoldMeetingEnable(true);
            L.i(TAG, "resetCallState: toolbar not null");
            if (!StringUtil.isEmpty(number)) {
                toolbar.setCallTitleNumber(number.substring(number.indexOf("-") + 1, number.length()));
            }
        }
    }

    /**
     * Registers the index first. With auto accept enabled it answers at once as audio-video with
     * the launch intent's peer type and URI; if that throws it falls back to the dialog. The
     * dialog names the caller by profile, then by device, then by the call info name.
     */
    public void handleAddingCall(int callIndex, CallInfo callInfo) {
        getCallIndexes().put(callIndex, callIndex);
        L.i(TAG, "handleAddingCall callnumber:==" + callInfo.getCallerNumber());
        if (new CallCapabilityChecker(callActivity).isAutoAcceptEnabled()) {
            try {
                Intent intent = getIntent();
                PeerType intentPeerType = CallIntent.getPeerType(intent);
                String intentRemoteUri = CallIntent.getRemoteUriString(intent);
                getService().answerCall(false, callIndex, intentRemoteUri, intentPeerType, CallMode.CallMode_AudioVideo, false);
                return;
            } catch (RemoteException e) {
                // fall back to asking the user
            }
        }

        String callerName = callInfo.getRemoteName();
        try {
            RemoteUri uri = new RemoteUri(callInfo.getRemoteURI());
            UserProfile profile = getService().getUserById(ByteEncoder.parseLong(uri.getUriValue(), -1L));
            if (profile != null) {
                callerName = profile.getDisplayName();
            } else {
                UserDevice device = getService().getDeviceById(ByteEncoder.parseLong(uri.getUriValue(), -1L));
                if (device != null) {
                    callerName = device.getDisplayName();
                }
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        AlertDialog dialog = new AlertDialog.Builder(callActivity).setTitle(R.string.title_new_call)
                .setMessage(callActivity.getResources().getString(R.string.prompt_new_call, callerName))
                .setPositiveButton(R.string.button_text_accept, (dialogInterface, which) -> {
                    try {
                        Intent acceptIntent = getIntent();
                        PeerType acceptPeerType = CallIntent.getPeerType(acceptIntent);
                        String acceptUri = CallIntent.getRemoteUriString(acceptIntent);
                        getService().answerCall(false, callIndex, acceptUri, acceptPeerType, CallMode.CallMode_AudioVideo, false);
                    } catch (RemoteException e) {
                    }
                    dialogInterface.dismiss();
                    incomingCallDialogs.delete(callIndex);
                })
                .setNegativeButton(R.string.button_text_reject, (dialogInterface, which) -> {
                    try {
                        getService().dropCall(callIndex, "");
                    } catch (RemoteException e) {
                    }
                    dialogInterface.dismiss();
                    incomingCallDialogs.delete(callIndex);
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Stored under the call index so dismissIncomingCallDialog can close it when that call
        // ends elsewhere.
        incomingCallDialogs.append(callIndex, dialog);
    }

    /**
     * Does nothing when no dialog is stored for the index.
     */
    public void dismissIncomingCallDialog(int callIndex) {
        AlertDialog dialog = incomingCallDialogs.get(callIndex);
        if (dialog != null) {
            dialog.dismiss();
            incomingCallDialogs.delete(callIndex);
        }
    }

    public void setCallAdapter(JalrovikCallAdapter callAdapter) {
        this.callAdapter = callAdapter;
    }

    public AtomicBoolean getOngoingCallFlag() {
        return ongoingCallFlag;
    }

    public void setCallStatus(CallStatus status) {
        this.callStatus = status;
    }

    public CallStatus getCallStatus() {
        return callStatus;
    }

    public void setPeerNumber(String number) {
        this.conferenceNo = number;
    }

    public String getConferenceNo() {
        L.i(TAG,"getConferenceNo lsx:"+conferenceNo);
        return conferenceNo;
    }

    public void setMainCallIndex(int callIndex) {
        L.i(TAG, "setMainCallIndex, callIndex : " + callIndex);

        mainCallIndex = callIndex;
    }

    public int getMainCallIndex() {
        return mainCallIndex;
    }

    public CallView getCallView() {
        return callView;
    }

    public void setRemoteUriValue(String uri) {
        remoteUri = new RemoteUri(uri);
    }

    public void setShareHelper(ContentStateController shareHelper) {
        this.shareHelper = shareHelper;
    }

    public void setConferenceHelper(CallStatePresenter conferenceHelper) {
        this.conferenceHelper = conferenceHelper;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setVideoCell(VideoCell videoCell) {
        this.videoCell = videoCell;
    }

    public void setFaceDisplayOn(boolean faceDisplayOn) {
        this.faceDisplayOn = faceDisplayOn;
    }

    public void setFaceRecognizer(FaceListener.FaceDetectionCallback faceRecognizer) {
        this.faceRecognizer = faceRecognizer;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public void setCameraHelper(CameraHelper cameraHelper) {
        this.cameraHelper = cameraHelper;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setRecordingBar(RecordingBar recordingBar) {
        this.recordingBar = recordingBar;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setRemoteLayouts(ArrayList<SDKLayoutInfo> remoteLayouts) {
        this.remoteLayouts = remoteLayouts;
    }

    public ArrayList<SDKLayoutInfo> getRemoteLayouts() {
        return this.remoteLayouts;
    }

    public void setPeerUri(String peerUri) {
        this.peerUri = peerUri;
    }

    public void setRecordingId(String recordingId) {
        this.recordingId = recordingId;
    }

    public void setCallConnected(boolean callConnected) {
        this.callConnected = callConnected;
    }

    public void setHoldMeetingFlag(boolean holdMeeting) {
        this.holdMeeting = holdMeeting;
    }

    public void setMainLayout(SDKLayoutInfo mainLayout) {
        this.mainLayout = mainLayout;
    }

    public void setStatisticsRender(StatisticsRender statisticsRender) {
        this.statisticsRender = statisticsRender;
    }

    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

    public SDKLayoutInfo getMainLayout() {
        return mainLayout;
    }

    public void setPhoneMuted(boolean phoneMuted) {
        this.phoneMuted = phoneMuted;
    }

    public void setHasVideoContent(boolean hasVideoContent) {
        this.hasVideoContent = hasVideoContent;
    }

    public void setVideoCapture(MediaPresenter videoCapture) {
        this.videoCapture = videoCapture;
    }

    public void setWatchPublicNemo(boolean watchPublicNemo) {
        this.watchPublicNemo = watchPublicNemo;
    }


    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    /**
     * 判断是否能进行录制功能
     */
    public boolean canRecord() {
        // All five conditions must hold: a meeting number exists, the meeting is not held, the
        // call is connected, the call is not anonymous, and meeting management has not disabled
        // recording.
        return ByteEncoder.isNotEmpty(callNumber) && !holdMeeting && callConnected && !anonymousCall && !recordDisabled;
    }

    /**
     * 更新会议管理，mute状态
     *
     * @param sync
     */
    private void applyMuteAndSync(boolean mute, boolean sync) {

        // With sync false, as used for conference manager mute, only the SDK mic and the UI change
        // and no muteAudio goes to the call; handleHowling passes true.
        if (getService() != null) {
            try {
                getService().setMicMute(mute);

                // notice call mute state changed
                if(sync) {
                    getService().muteAudio(getMainCallIndex(), mute);
                }

                // update toolbar mute button state
                toolbar.setMuteState(mute);
                callView.setAudioMuteState(mute);// update layout mute state view
                callAdapter.setLocalAudioMute(mute);
            } catch (RemoteException e) {
                e.getStackTrace();
            }
        }
    }

    /**
     * Shows the welcome toasts on the first roster only and sets the participant count. An empty
     * roster on first entry shows the first-arrival welcome; otherwise, 200 ms later, a known
     * chairman who is not the local user and is present in the roster gives the hold-meeting
     * toast, and a virtual conference with a name gives the welcome toast.
     */
    public void firstEnterMeetingToast(final RosterInfo rosterInfo) {
        L.i(TAG, "firstEnterMeetingToast:rosterInfo:" + rosterInfo);
        if (rosterInfo == null) {
            return;
        }
        int participantsNum = rosterInfo.getParticipantsNum();
        L.i(TAG, "participantNum:" + participantsNum + ", isPeopleFirstEnterRoom : " + firstEnter);
        // participantsNum counts others only, so zero means the local user is first in the room.
        if (participantsNum == 0) {
            if (firstEnter) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(callActivity, callActivity.getResources()
                                .getString(R.string.welcom_enter_first_conference, virtualConferenceName));
                    }
                }, 200);
            }
        } else if (firstEnter) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skipped when no chairman is known or the chairman is the local user, in
                    // which case only the virtual conference welcome can show.
                    if (!StringUtil.isEmpty(chairmanUri)
                            && !chairmanUri.equals(RemoteUri.generateUri(String.valueOf(userProfile.getId()), DeviceType.SOFT))) {
                        chairmanEntered = false;
                        for (RosterElement element : rosterInfo.getRosterElements()) {
                            String deviceId = element.getDeviceId();
                            if (chairmanUri.equals(deviceId)) {
                                chairmanEntered = true;
                                break;
                            }
                        }
                        L.i(TAG, "is Chairman enter: " + chairmanEntered);
                        if (chairmanEntered) {
                            AlertUtil.callToaseText("CALL_HOLD_MODEL_METTING");
                            return;
                        }
                        if (isVirtualConference && virtualConferenceName != null) {
                            ToastUtil.show(callActivity, callActivity.getResources()
                                    .getString(R.string.welcom_enter_conference, virtualConferenceName));
                        }
                        return;
                    }
                    if (isVirtualConference && virtualConferenceName != null) {
                        ToastUtil.show(callActivity, callActivity.getResources()
                                .getString(R.string.welcom_enter_conference, virtualConferenceName));
                    }
                }
            }, 200);
        }
        L.i(TAG, "toolbar is null:" + (toolbar == null));
        if (toolbar != null) {
            // One is added for the local user; a roster with 3 others shows 4.
            toolbar.setParticipantsCount(participantsNum + 1, true);
        }
        // After the first roster these toasts never run again.
        firstEnter = false;
        // Both flags are set at once, while the posted tasks run 200 ms later and set
        // chairmanEntered again from the roster.
        chairmanEntered = true;
    }

    /**
     * The roster must not be null; the count gets the same +1 for the local user.
     */
    public void updateParticipantsCount(RosterInfo rosterInfo) {
        int participantsNum = rosterInfo.getParticipantsNum();
        if (toolbar != null) {
            toolbar.setParticipantsCount(participantsNum + 1, true);
        }
    }

    /**
     * Shows a notice, if asked, that depends on whether the meeting number contains the user's own
     * number, then stops the recording identified by recordingId and resets the recording bar.
     */
    public void stopRecording(boolean isShowTip) {

        if (getService() != null) {
            try {
                // The own number is the cell phone without its first four characters, so
                // "abcd1234" gives "1234". A missing user, phone or callNumber throws into the
                // catch, which skips the toast but still lets stopping run.
                String number = getService().getLoginUser().getCellPhone().substring(4);
                L.i(TAG,"self number is "+number);

                if(isShowTip) {
                    if(callNumber.contains(number)) {
                        ToastUtil.show(callActivity, R.string.self_record_notice,Toast.LENGTH_SHORT);
                    } else {
                        String str = callActivity.getString(R.string.third_conf_record_notice);
                        ToastUtil.show(callActivity, str,Toast.LENGTH_SHORT);
                    }
                }

            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            // Nothing is stopped without a recording id from setRecordingId.
            if (ByteEncoder.isNotEmpty(recordingId)) {
                recordingBar.setRecordingState(RecordingState.RECORDING_STATE_IDLE, null, displayName);
                try {
                    getService().stopRecording(getMainCallIndex(), recordingId);
                } catch (RemoteException ex) {
                    ThrowableExtension.printStackTrace(ex);
                }
            }
        }

    }

    /**
     * Synchronized so concurrent results do not change pendingLayouts at the same time. The layout
     * matching the callee URI is removed and updated; on failure it is marked failed and a toast
     * names it with the reason. The break right after the removal keeps the for-each from
     * continuing over the changed list.
     */
    public synchronized void handleCalleeState(CalleeStateInfo calleeStateInfo) {

        boolean addotherSuc = calleeStateInfo.getIsSuccess();

        for (SDKLayoutInfo remoteLayout : pendingLayouts) {
            if (remoteLayout.getRemoteID().equalsIgnoreCase(calleeStateInfo.getRemoteURI())) {
                // Remove original layout
                pendingLayouts.remove(remoteLayout);

                if (addotherSuc) {
                    callAdapter.updateAddingLayout(remoteLayout, false);
                } else {
                    remoteLayout.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                    callAdapter.updateAddingLayout(remoteLayout, true);
                    AlertUtil.addotherToaseText(remoteLayout.getRemoteName(), calleeStateInfo.getReason());
                }
                break;
            }
        }
    }

    public void setHoldMeeting(String number) {
        try {
            getService().setHoldMeeting(number);
        } catch (RemoteException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Removes a device added to the main call by its URI; failures are ignored.
     */
    public void dropCallInfo(String remoteUri) {
        if (getService() != null) {
            try {
                getService().dropAddedCall(getMainCallIndex(), remoteUri, false);
            } catch (RemoteException ex) {
            }
        }
    }

    /**
     * Applies a conference management update. mute and unmute change the SDK mic and UI without a
     * call-level mute, the chairman URI may be replaced, and, when validAction is set, chairman
     * mode and the FECC, share, image, document and recording flags reconfigure the toolbar.
     */
    public void onConfMgmtMute(int callIndex, String action, String chairmanUri, boolean validAction, boolean meetingMode, boolean isChairmanMode, boolean feccDisabled,
             boolean dataCapDisabled, boolean imageDisabled, boolean documentDisabled, boolean recordingDisabled) {
        if (action.equalsIgnoreCase("mute")) {
            applyMuteAndSync(true, false);
            AlertUtil.callToaseText("MUTED_BY_CONF_MANAGER");
        } else if (action.equalsIgnoreCase("unmute")) {
            applyMuteAndSync(false, false);
            AlertUtil.callToaseText("UNMUTED_BY_CONF_MANAGER");
        }

        // The stored URI is replaced when none is known and a non-empty one arrives, or when an
        // empty one arrives. Example: stored "a", incoming "b" keeps "a"; incoming "" clears it; a
        // later "b" is then accepted.
        if ((this.chairmanUri.equals("") && !chairmanUri.equals("")) || chairmanUri.equals("")) {
            this.chairmanUri = chairmanUri;
            // After the first roster, a new chairman who is not the local user triggers the
            // hold-meeting toast.
            if (!firstEnter && !StringUtil.isEmpty(chairmanUri)
                    && !chairmanUri.equals(RemoteUri.generateUri(String.valueOf(userProfile.getId()), DeviceType.SOFT))) {
                AlertUtil.callToaseText("CALL_HOLD_MODEL_METTING");
            }
        }
        L.i("onConfMgmtMute:chairmanuri=" + chairmanUri);
        callAdapter.setChairmanUri(chairmanUri);

        // Only valid actions notify the view and update the permission flags below; mute and
        // unmute above apply either way.
        if(validAction) {
            callView.onConfManagementChanged();
        }

        if (validAction) {
            isChairman = isChairmanMode;
            this.feccDisabled = feccDisabled;
            shareDisabled = dataCapDisabled;
            shareImageDisabled = imageDisabled;
            recordDisabled = recordingDisabled;
            // In chairman mode the mic button is replaced by the hand-raise button, and a forced
            // mute lowers the hand while an unmute marks the request as accepted.
            if (isChairman) {
                toolbar.setMicMuteViewVisibility(false);
                toolbar.setHandupViewVisibility(true);
                if (action.equalsIgnoreCase("mute")) {
                    toolbar.setHandsup(false);
                    toolbar.setHandupState(true, false, false);
                    ToastUtil.showWarning(callActivity, callActivity.getString(R.string.meeting_management_charimanmode_forcemute_tip));
                } else if (action.equalsIgnoreCase("unmute")) {
                    toolbar.setHandupState(false, false, true);
                    ToastUtil.show(callActivity, callActivity.getString(R.string.meeting_management_charimanmode_handup_accepted));
                }
            } else {
                toolbar.setMicMuteViewVisibility(true);
                toolbar.setHandupViewVisibility(false);
            }

            L.i(TAG, "feccDisable:" + this.feccDisabled);
            if (this.feccDisabled) {
                toolbar.setFECCButtonVisible(false);
                toolbar.setMarhineButtonVisible(false);
            }

            // Later checks override earlier ones: with sharing disabled but documents and images
            // allowed, whiteboard and image sharing end up enabled and only screen sharing stays
            // off.
            if (this.shareDisabled) {
                toolbar.setShareImageButtonEnable(false);
                toolbar.setWhiteboardButtonEnable(false);
                toolbar.setShareScreenButtonEnable(false);
            } else {
                toolbar.setShareImageButtonEnable(true);
                toolbar.setWhiteboardButtonEnable(true);
                toolbar.setShareScreenButtonEnable(true);
            }

            if(documentDisabled) {
                toolbar.setWhiteboardButtonEnable(false);
            }else {
                toolbar.setWhiteboardButtonEnable(true);
            }

            if (imageDisabled) {
                toolbar.setShareImageButtonEnable(false);
            } else {
                toolbar.setShareImageButtonEnable(true);
            }

            if (recordingDisabled) {
                toolbar.setRecordButtonEnable(false);
            } else {
                // When recording is not disabled, the record button still follows canRecord, so
                // the other recording conditions apply.
                toolbar.setRecordButtonEnable(canRecord());
            }
        }
    }
}
