/*
 * Runs the in-call meeting screen. It builds the view binding, five view models and a set of UI
 * controllers, then wires engine callbacks, LiveData observers, sensors, a receiver and a
 * foreground service into them. Engine events arrive through engineCallback and are mostly passed
 * on to callMeetingRepository, confCtrlRepository or a controller, or written into the view
 * models, whose observers then adjust the toolbar, tips, layout, orientation and camera or mic
 * mute. User actions come in as numeric codes through handleEvent. Flags kept on the activity
 * carry state between these paths, such as the camera state saved before hold, audio-only or
 * driving mode.
 */
package com.jalrovik.meetingkit.call.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chat.enity.MessageInfo;
import com.chat.message.ChatSpans;
import com.google.gson.reflect.TypeToken;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.StatusBarHelper;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.UuidUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.file.FileUtils;
import com.jalrovik.base.xyapp.media.MediaMuteManager;
import com.jalrovik.base.xyapp.utils.FragmentDisplayUtils;
import com.jalrovik.base.xyapp.utils.ScreenStateMonitor;
import com.jalrovik.base.xyapp.viewmodel2.ImageViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel3;
import com.jalrovik.base.xyapp.viewmodel2.WhiteboardViewModel;
import com.jalrovik.meetingkit.AnnotationModule;
import com.jalrovik.meetingkit.ChatController;
import com.jalrovik.meetingkit.FaceModuleController;
import com.jalrovik.meetingkit.FeccController;
import com.jalrovik.meetingkit.FullLayerController;
import com.jalrovik.meetingkit.LabelLayerDelegate;
import com.jalrovik.meetingkit.LanguageModule;
import com.jalrovik.meetingkit.MeetingMenuDispatcher;
import com.jalrovik.meetingkit.NoticeLayerBridge;
import com.jalrovik.meetingkit.R;
import com.jalrovik.meetingkit.SecondaryController;
import com.jalrovik.meetingkit.ShareContentModule;
import com.jalrovik.meetingkit.MelneTroModule;
import com.jalrovik.meetingkit.WhiteboardModule;
import com.jalrovik.meetingkit.binding.JalrovikMeetingBinding;
import com.jalrovik.meetingkit.call.base.BaseMeetingActivity;
import com.jalrovik.meetingkit.call.manager.floatwindow.FloatWindowPresenter;
import com.jalrovik.meetingkit.call.service.JalrovikMeetingService;
import com.jalrovik.meetingkit.call.widget.call.AddOtherConference;
import com.jalrovik.meetingkit.dialing.ContentPanelController;
import com.jalrovik.meetingkit.dialing.LocalVideoManager;
import com.jalrovik.meetingkit.dialing.PhoneStateManager;
import com.jalrovik.meetingkit.dialing.VolumeStateManager;
import com.jalrovik.meetingkit.call.fragment.VideoPreviewFragment;
import com.jalrovik.meetingkit.layout.MeetingLayoutController;
import com.jalrovik.meetingkit.helper.PermissionUtils2;
import com.jalrovik.meetingkit.call.repository.CallMeetingRepository;
import com.jalrovik.meetingkit.call.repository.ConfCtrlRepository;
import com.jalrovik.meetingkit.call.repository.WhiteboardRepository;
import com.jalrovik.meetingkit.restapi.RestApiRepository;
import com.jalrovik.whiteboard.bean.UserInfo;

import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.define.ErrorCode;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.AIParam;
import io.jalrovik.rtc.model.meeting.ChatPermission;
import io.jalrovik.rtc.model.meeting.ConfPropertyInfo;
import io.jalrovik.rtc.model.meeting.ConnectState;
import io.jalrovik.rtc.model.meeting.DanMuKuInfo;
import io.jalrovik.rtc.model.meeting.InOutMeetingInfo;
import io.jalrovik.rtc.model.meeting.Information;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.LiveVideoLayoutInfo;
import io.jalrovik.rtc.model.meeting.MeetingCtrlInfo;
import io.jalrovik.rtc.model.meeting.MeetingLanguage;
import io.jalrovik.rtc.model.meeting.MeetingMemberInfo;
import io.jalrovik.rtc.model.meeting.MeetingModeInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;
import io.jalrovik.rtc.model.meeting.MuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.PublicAnswer;
import io.jalrovik.rtc.model.meeting.QuestionResponse;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.meeting.RemoteInfo;
import io.jalrovik.rtc.model.meeting.SignResponse;
import io.jalrovik.rtc.model.meeting.SortLayoutInfo;
import io.jalrovik.rtc.model.meeting.Speaker;
import io.jalrovik.rtc.model.meeting.Statistics;
import io.jalrovik.rtc.model.meeting.StreamInfo;
import io.jalrovik.rtc.model.meeting.SubtitleInfo;
import io.jalrovik.rtc.model.meeting.TokenInfo;
import io.jalrovik.rtc.model.meeting.UnMuteAudioQueryInfo;
import io.jalrovik.rtc.model.meeting.UnMuteVideoQueryInfo;
import io.jalrovik.rtc.model.meeting.UpdateMeetingLanguage;
import io.jalrovik.rtc.model.meeting.UserConfigChange;
import io.jalrovik.rtc.model.meeting.VideoInfo;
import io.jalrovik.rtc.model.meeting.WhiteboardStateInfo;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.whiteboard.WhiteBoardInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Logger;

public class JalrovikMeetingActivity extends BaseMeetingActivity implements ActivityEventCodes, SensorEventListener {

    private static final String logTag = "JalrovikMeetingActivity";

    /**
     * Intent extra read in onNewIntent; when it is true, content sharing is marked as stopped in
     * meetingControlModel.
     */
    public static final String EXTRA_CONTENT_SHARE_CANCEL = "content_share_cancell_flag";

    /**
     * Bundle keys for invitation events: event 203 reads a string list of invitations to cancel
     * under EVENT_CANCEL_ADD_OTHER, and event 200 reads the parcelable list of invitees under
     * EVENT_ADD_OTHER.
     */
    public static final String EVENT_CANCEL_ADD_OTHER = "JALROVIK_CALL_EVENT_CANCEL_ADDOTHER";
    public static final String EVENT_ADD_OTHER = "CALL_EVENT_ADDOTHER";

    public static final int REQUEST_ONE = 1;

    /**
     * Key of the CallMeetingParam parcelable that initIntentExtraData reads from the launching or
     * new intent.
     */
    public static final String EXTRA_CALL_MEETING_PARAM = "callMeetingParam";

    private static final int REQUEST_TWO = 2;
    /**
     * Message codes handled by MeetingUiHandler: a debounced orientation reading, and the delayed
     * background and foreground checks posted from onStop and onResume.
     */
    private static final int MSG_ORIENTATION_CHANGED = 60001;
    private static final int MSG_STOP_CHECK = 60002;
    private static final int MSG_RESUME_CHECK = 60003;

    private final Logger logger = Logger.getLogger(logTag);

    /**
     * Shared by all posted tasks and the orientation listener. releaseHandler sets it to null in
     * onDestroy, which is why most users check it for null before posting.
     */
    public MeetingUiHandler uiHandler;
    private JalrovikMeetingBinding binding;

    public RestApiRepository restApiRepository;

    /**
     * All five come from the ViewModelProvider scoped to this activity, so any other lookup
     * against the same activity returns these same instances.
     */
    private MeetingViewModel meetingModel;
    private ImageViewModel shareStateModel;
    private WhiteboardViewModel deviceModel;
    private MeetingViewModel3 meetingControlModel;
    private MeetingViewModel2 meetingViewModel2;

    public MeetingLayoutController layoutController;
    public WhiteboardModule whiteboardMsgHandler;
    public ShareContentModule contentShareController;
    public AnnotationModule annotationManager;
    public FaceModuleController faceDetector;
    public LanguageModule languageController;
    private SecondaryController secondaryController;
    public ChatController chatController;

    public LocalVideoManager localVideoManager;

    /**
     * Shows the meeting as a float window when the screen is left.
     */
    public FloatWindowPresenter floatWindowPresenter;

    private MeetingMenuDispatcher callCenterController;
    private FeccController feccController;
    private NoticeLayerBridge noticeLayerBridge;
    public MelneTroModule questionController;
    private LabelLayerDelegate tipController;
    public FullLayerController fullLayerController;

    private AddOtherConference addOtherConference;
    public CallMeetingRepository callMeetingRepository;
    private ConfCtrlRepository confCtrlRepository;
    private WhiteboardRepository whiteboardRepository;

    private ContentPanelController contentPanelController;
    private VolumeStateManager volumeStateManager;
    private PhoneStateManager phoneStateManager;

    /**
     * Random UUID made once in initData and sent to the event listener with each whiteboard open
     * or close change.
     */
    private String sessionId;

    private ChatSpans addOtherClickHelper;

    /**
     * Set by event 227 to the latest shouldShowFecc result. While it is true, event 227 skips its
     * device checks, so a FECC panel that was shown once can still be toggled.
     */
    private boolean enableVisibleFecc;

    /**
     * Counts camera errors from the engine; onError tries to re-enable the camera only on the
     * first one.
     */
    private int cameraErrorCount = 0;

    /**
     * Number of rotation toasts shown so far; handleOrientation stops showing them after two.
     */
    private int orientationTipCount = 0;

    /**
     * Kept so onDestroy can stop the same foreground service it unbinds.
     */
    private Intent serviceIntent;

    private DeviceOrientationListener orientationListener;

    private ViewModelProvider viewModelProvider;

    private VideoPreviewFragment videoPreviewFragment;

    /**
     * Proximity screen-off wake lock. onSensorChanged holds it only while the sensor reads 0 and
     * speaker mode is off, and onDestroy releases it if held.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * Acquired in initData for the life of the activity and released in onDestroy, so the CPU
     * stays awake during the call.
     */
    private PowerManager.WakeLock partialWakeLock;
    private SensorManager sensorManager;
    private Sensor sensor;

    private MeetingActionReceiver actionReceiver;

    /**
     * Orientation of the last rotation toast. It starts as 1, the value of
     * SCREEN_ORIENTATION_PORTRAIT, so the first landscape tip can show, and the same side is never
     * tipped twice in a row.
     */
    private int lastTipOrientation = 1;
    /**
     * True only when auto-rotate was off at startup and has not been seen on since;
     * isAutoRotateDisabled clears it but never sets it.
     */
    private boolean autoRotateDisabled = false;

    /**
     * Set when the screen-off listener muted the camera, so that only that mute is undone when the
     * user returns.
     */
    boolean screenOffPausedFlag = false;
    /**
     * Makes the chairman-mode toast show once per entry into chairman mode; it is cleared when
     * chairman mode ends.
     */
    private boolean chairmanModeToastShown;

    /**
     * Requested orientation just before the last manual toggle. handleOrientation keeps the
     * rotation lock until the device turns to an orientation other than this one.
     */
    private int lastRequestedOrientation;

    private ScreenStateMonitor screenStateListener;
    /**
     * Resource id of the last speech-mode toast, used to avoid repeating it; reset to -1 when the
     * meeting leaves speech mode.
     */
    private int lastSpeechModeTip;
    /**
     * True while driving mode, or a hold that began in audio-only mode, has the camera state saved
     * in wasVideoMuted for later restore.
     */
    private boolean drivingModeActive;
    /**
     * Camera mute state saved before hold, driving mode or leaving audio-only, and compared with
     * the current state when driving mode ends.
     */
    private boolean wasVideoMuted;

    /**
     * Lets the driving-mode toast show once; accepting an invitation (event 202) sets it back to
     * true.
     */
    private boolean showDriveModeTip = true;
    /**
     * Last raw angle from the orientation listener, reused when the whiteboard stops to apply the
     * current orientation without waiting for a new reading.
     */
    private int lastOrientation;
    /**
     * Set in onCreate when the activity is recreated from saved state. The lifecycle methods then
     * return early, because the binding, view models and controllers were never created.
     */
    private boolean isRestoring;

    /**
     * Set when leaving hold in audio-only mode muted a camera that had been on, so ending driving
     * mode can turn it back on.
     */
    private boolean pendingCameraOn;

    /**
     * Last video mute value chosen through event 231 while on hold. While true, ending driving
     * mode does not reopen the camera through pendingCameraOn.
     */
    private boolean holdingVideoOn;

    /**
     * True when entering audio-only mode muted a camera that was on, so leaving audio-only unmutes
     * it again. Any change of hold state clears it.
     */
    private boolean mirrored;
    /**
     * Only the latest message waits for showChatMessageTask; a second call to showChatNotice
     * within 500 ms overwrites the first.
     */
    private MessageInfo pendingChatMessage = null;


    public AnnotationModule getAnnotationModule() {
        return annotationManager;
    }


    /**
     * Builds the UI controllers once. Each controller that owns a view attaches to a container in
     * the binding, so the binding and the view models must already exist.
     */
    private void createControllers() {
        layoutController = new MeetingLayoutController(this);
        layoutController.addLayoutGroup(this, binding.layoutContainer);

        whiteboardMsgHandler = new WhiteboardModule(this);
        // The whiteboard cell that the layout adds takes the user from the module.
        whiteboardMsgHandler.updateUserInfo(new UserInfo(userInfo.userId, userInfo.callUri, userInfo.displayName));
        // the layout opens a started whiteboard for drawing when its owner is this call URI
        meetingModel.setCallUri(userInfo.callUri);

        contentShareController = new ShareContentModule(this);

        annotationManager = new AnnotationModule(this);

        faceDetector = new FaceModuleController(this);

        languageController = new LanguageModule(this);

        secondaryController = new SecondaryController(this);

        chatController = new ChatController(this);

        callCenterController = new MeetingMenuDispatcher(this, this);
        callCenterController.addMenuView(this, binding.menuContainer, 0);

        feccController = new FeccController(this, this);
        feccController.attachTo(this, binding.feccContainer, 0);

        noticeLayerBridge = new NoticeLayerBridge(this, this);
        noticeLayerBridge.attach(this, binding.noticeLayer, 0);

        questionController = new MelneTroModule(this);

        tipController = new LabelLayerDelegate(this, this);
        tipController.attach(this, binding.labelLayer, 0);

        fullLayerController = new FullLayerController(this, this);
        fullLayerController.attachToContainer(this, binding.fullLayer, 0);
    }

    /**
     * Reads the system accelerometer-rotation setting, where 0 means auto-rotate is off. A missing
     * setting counts as 1, so auto-rotate is treated as on. When the setting is on, the
     * autoRotateDisabled field is cleared as a side effect.
     */
    private boolean isAutoRotateDisabled() {
        int result;
        try {
            result = Settings.System.getInt(
                    getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION
            );
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            result = 1;
        }
        if (result != 0) {
            autoRotateDisabled = false;
        }
        return result == 0;
    }

    /**
     * Registers every LiveData observer. Most use this activity as owner and stop with its
     * lifecycle. The permission tips and conference property use observeForever and run even while
     * the activity is stopped. The observers call into callMeetingRepository, orientationListener
     * and contentPanelController, so initData must have run first.
     */
    private void observeViewModels() {

        // A shown overlay page forces the light status bar and portrait. When it comes from
        // content, the content panel first hides (if the listener asks), then shows its banner.
        // Hiding the page only recomputes the status bar from the current orientation.
        meetingModel.getOverlayPageLiveData().observe(this, show -> {
            if (show) {
                if (meetingModel.isOverlayPageFromContent()) {
                    if (meetingKitComponent.getEventListener().shouldClosePage()) {
                        contentPanelController.showHidden();
                    }
                    contentPanelController.showBanner();
                }
                StatusBarHelper.clearFullScreen(this);
                StatusBarHelper.setLightStatusBar(this);
                lockPortraitOrientation();
                meetingKitComponent.getEventListener().setOverlayShowing(true);
            } else {
                updateStatusBar();
            }
        });

        // IPC-only devices: the UI is stripped down and local media is turned off. Both camera and
        // mic are muted, audio-only mode is left, screen share and whiteboard are stopped through
        // events 30 and 32, and the hold panel and toolbar lock are cleared.
        meetingModel.getOnlyIpcDeviceLiveData().observe(this, s -> {
            if (s) {
                // With exactly two participants the layout jumps to page 1 and page scrolling is
                // turned off. For example, 3 participants keep the page and keep scrolling.
                if (meetingModel.getParticipantCount() == 2) {
                    layoutController.setCurrentLayoutPage(1);
                }
                layoutController.setCallScrollLayoutPage(meetingModel.getParticipantCount() != 2);
                noticeLayerBridge.setHeaderVisible(false);

                meetingControlModel.setToolbarVisible(false);
                binding.floatMicView.updateVisibility(false, true);

                if (!meetingControlModel.isVideoMuted()) {
                    callMeetingRepository.setVideoMute(true);
                }

                if (!meetingControlModel.isMicMuted()) {
                    callMeetingRepository.setAudioMute(true, "MuteByUser");
                }

                if (meetingModel.isAudioOnly()) {
                    logger.info("enter onlyIPCDevice mode, exit audio only mode");
                    setAudioOnlyMode(false);
                }

                if (shareStateModel.isUploading()) {
                    logger.info("enter onlyIPCDevice mode, exit share content mode");
                    handleEvent(30, null);
                }

                if (meetingControlModel.isWhiteboardSharing()) {
                    logger.info("enter onlyIPCDevice mode, exit whiteboard mode");
                    handleEvent(32, null);
                }

                if (meetingModel.isHoldPanelShowing()) {
                    logger.info("enter onlyIPCDevice mode, hide holdMeeting Container");
                    meetingModel.setHoldPanelShowing(false);
                }

                if (meetingModel.isToolbarLocked()) {
                    meetingModel.setToolbarLocked(false);
                    noticeLayerBridge.setLockToolbarVisible(false);
                }

            } else {
                logger.info("exit onlyIPCDevice mode, set audio mute: " + meetingModel.getSavedAudioMute());
                // Leaving IPC-only mode restores the mute states kept by meetingModel, and only
                // calls the repository when a saved state differs from the current one.
                if (meetingModel.getSavedAudioMute() != meetingControlModel.isMicMuted()) {
                    callMeetingRepository.setAudioMute(meetingModel.getSavedAudioMute(), "MuteByUser");
                }

                logger.info("exit onlyIPCDevice mode, set video mute: " + meetingModel.getSavedVideoMute());
                if (meetingModel.getSavedVideoMute() != meetingControlModel.isVideoMuted()) {
                    callMeetingRepository.setVideoMute(meetingModel.getSavedVideoMute());
                    updateForceVideoTip();
                }

                layoutController.setCallScrollLayoutPage(true);
            }
        });

        // A paused state leaves the recording flag as it is. STARTING and ACTING count as
        // recording, and any other state counts as not recording. IDLE also clears the pending
        // flag and asks the repository to refresh, and ACTING shows the "recording started" toast.
        meetingModel.getRecordingStateLiveData().observe(this, recordingState -> {

            if (!Objects.equals("RECORDING_STATE_PAUSED", recordingState)) {
                meetingControlModel.setRecording("RECORDING_STATE_ACTING".equals(recordingState) ||
                        "RECORDING_STATE_STARTING".equals(recordingState));
            }
            meetingControlModel.setRecordingDeviceLocked(callMeetingRepository.isRecordingLocked());

            if ("RECORDING_STATE_IDLE".equals(recordingState)) {
                meetingModel.setRecordingPending(false);
                callMeetingRepository.refreshRecordState();
            }

            if ("RECORDING_STATE_ACTING".equals(recordingState)) {
                ToastHelper.showShortToast(this, R.string.str_record_start_tip);
            }

        });

        meetingModel.getRecordingDeviceLockedLiveData().observe(this, deviceLocked -> meetingControlModel.setRecordingDeviceLocked(deviceLocked));

        // When the record configuration changes, the lock state is refreshed. If this client is
        // recording while uiConfig.enableRecord is now false, recording is toggled off and a toast
        // says it stopped.
        meetingModel.getRecordConfigLiveData().observe(this, status -> {
            callMeetingRepository.refreshRecordState();
            meetingControlModel.setRecordingDeviceLocked(callMeetingRepository.isRecordingLocked());

            if (meetingModel.isSelfRecording() && meetingControlModel.isRecording() && !uiConfig.enableRecord) {
                callMeetingRepository.toggleRecording(false);
                ToastHelper.showToast(this, R.string.string_tip_record_stop, Toast.LENGTH_SHORT);
            }

        });

        // Locking forces portrait on phones only; tablets keep rotating. Unlocking turns the
        // sensor listener back on. If the whiteboard is open while portrait or USER is requested,
        // landscape is forced, because the whiteboard runs in landscape elsewhere in this class.
        meetingModel.getPortraitLockLiveData().observe(this, meetingLocked -> {
            if (meetingLocked) {
                if (!DeviceUtils.isTablet(this)) {
                    lockPortraitOrientation();
                }
            } else {
                if (deviceModel.isWhiteboardOpen() && (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER)) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                orientationListener.enable();
            }
        });

        // The float mic depends on the overlay state, so it is recomputed from the current toolbar
        // visibility.
        meetingModel.getOverlayLiveData().observe(this, isShowingOverlay -> updateFloatMic(meetingControlModel.isToolbarVisible()));

        // While this client uploads content the toolbar hides and annotation follows the meeting's
        // annotation switch. When upload stops, the toolbar returns and sharing, mini mode and
        // annotation are all turned off. The float mic is recomputed in both cases.
        shareStateModel.getUploadingLiveData().observe(this, isSharing -> {
            if (isSharing) {
                hideToolbar();
                meetingControlModel.setAnnotationEnabled(!meetingModel.isAnnotationDisabled());
            } else {
                showToolbar();
                meetingControlModel.setContentSharing(false);
                if (meetingControlModel.isMiniMode()) {
                    meetingControlModel.setMiniMode(false);
                }
                meetingControlModel.setAnnotationEnabled(false);
            }

            updateFloatMic(meetingControlModel.isToolbarVisible());
        });

        // External sharing hides the toolbar and ends any active annotation. Annotation is
        // disabled either way, and only the toolbar comes back when external sharing ends.
        shareStateModel.getExternalSharingLiveData().observe(this, isExternalSharing -> {
            if (isExternalSharing) {
                meetingControlModel.setAnnotationActive(false);
                hideToolbar();
            } else {
                showToolbar();
            }
            meetingControlModel.setAnnotationEnabled(false);
            meetingControlModel.setExternalSharing(isExternalSharing);

            updateFloatMic(meetingControlModel.isToolbarVisible());
        });

        // Whiteboard start and stop. On start the layout moves to page 1, landscape is forced from
        // portrait or USER, subtitles and content tips hide, and page turning and scrolling stop.
        // In audio-only mode the start is refused with a toast, and nothing after the return runs,
        // including the orientation and badge updates.
        deviceModel.getWhiteboardLiveData().observe(this, isSharing -> {
            if (isSharing) {
                if (meetingModel.isAudioOnly()) {
                    ToastHelper.showShortToast(this, R.string.str_toast_share_whiteboard);
                    return;
                }
                if (layoutController.getCurrentLayoutPage() != 1) {
                    layoutController.setCurrentLayoutPage(1);
                }

                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_USER) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                tipController.setSubtitleVisible(false);

                layoutController.setTurnPageEnabled(false);
                layoutController.setCallScrollLayoutPage(false);
                layoutController.startWhiteboard();

                meetingModel.setHoldPanelShowing(false);

                tipController.setContentShare(false);
                meetingControlModel.setWhiteboardMode(true);
                meetingControlModel.setToolbarVisible(false);

                hideToolbar();
            } else {

                // Scrolling comes back after the whiteboard only when no chairman is set, the
                // layout is off page 1, and this client is not in audience mode.
                if (layoutController.getCurrentLayoutPage() != 1 && TextUtils.isEmpty(meetingModel.getChairmanUri())) {
                    logger.info("onWhiteboardStop setScanScroll");
                    if (!meetingModel.isAudienceMode()) {
                        layoutController.setCallScrollLayoutPage(true);
                        layoutController.setTurnPageEnabled(true);
                    }
                }
                layoutController.stopWhiteboard();

                meetingControlModel.setWhiteboardMode(false);

                tipController.refreshTips();

                // With the toolbar locked, the orientation recorded by lockToolbar is restored and
                // the layout is told whether it is now landscape.
                if (meetingModel.isToolbarLocked() && getRequestedOrientation() != meetingModel.getLockedOrientation()) {
                    setRequestedOrientation(meetingModel.getLockedOrientation());
                    layoutController.setLandscape(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

                refreshLayoutLock();
            }

            // Forced portrait wins. Otherwise lastOrientation is applied with enable false, so the
            // auto-rotate setting and the rotation toast are not checked.
            if (meetingModel.isPortraitForced()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                layoutController.setLandscape(false);
            } else {
                handleOrientation(lastOrientation, false);
            }

            onContentChanged(layoutController.getContentPid());

            // A non-zero read hold count shows the hold badge again, since the whiteboard may have
            // covered it. Pending chat bubbles are cleared either way.
            if (meetingModel.getReadHoldCount() > 0) {
                noticeLayerBridge.showHoldBadge();
            }
            noticeLayerBridge.clearMessageList();
            noticeLayerBridge.hideBubble();

            refreshPageControls();
        });

        // Danmaku messages are ignored while on hold. A "push" action with content is queued and
        // shown unless audio-only. Any other action, including one with null content, hides and
        // clears them.
        meetingModel.observeDanMuKuInfo().observe(this, rosterBroadcast -> {
            if (meetingModel.isOnHold() || rosterBroadcast == null) {
                return;
            }

            if (rosterBroadcast.content != null && rosterBroadcast.action != null && rosterBroadcast.action.equalsIgnoreCase("push")) {
                tipController.addDanmaku(rosterBroadcast);
                if (!meetingModel.isAudioOnly()) {
                    tipController.showDanmaku();
                }

                if (meetingModel.isHoldPanelShowing()) {
                    tipController.hideTips();
                }
            } else {
                tipController.hideDanmaku();
                tipController.resetDanmaku();
            }
        });

        // Despite the parameter name, this is the meeting lock state, and it goes to both view
        // models that show it.
        meetingModel.getLockStateLiveData().observe(this, recordingLocked -> {
            meetingControlModel.setRoomLocked(recordingLocked);
            meetingViewModel2.setLocked(recordingLocked);
        });

        // An open side panel hides tips, the audio-capture panel, subtitles and the share-safety
        // dialog. Closing it shows tips again except in audio-only mode, then refreshes them.
        meetingModel.getSidePanelLiveData().observe(this, hasAlias -> {
            if (hasAlias) {
                meetingModel.setAudioCapturePanelShowing(false);
                tipController.hideTips();

                contentShareController.dismissShareSafeDialog();
                tipController.setSubtitleVisible(false);
            } else {
                if (!meetingModel.isAudioOnly()) {
                    tipController.showTips();
                }
                tipController.refreshTips();
            }

        });

        // The hold indicator follows the summary value, then the recording state and the hold
        // count bubble are refreshed.
        meetingModel.getHoldMemberLiveData().observe(this, summary -> {
            meetingControlModel.setHoldIndicatorVisible(summary);
            callMeetingRepository.refreshRecordState();
            updateHoldCount();
        });

        // Entering hold (true) tears down in-call UI: every panel and dialog closes, the hand is
        // lowered, captions, notices, menu, votes and questions reset, and phones lock to
        // portrait. Content updates are suspended until hold ends.
        meetingModel.getHoldingLiveData().observe(this, isInSession -> {
            if (isInSession) {
                tipController.hideTips();
                tipController.setRecordingVisible(false);
                tipController.setNoticeVisible(false);
                tipController.setRequestSpeakVisible(false);

                callMeetingRepository.setHandUp(false);
                tipController.setPanelVisible(false);

                noticeLayerBridge.setMessageBubbleVisible(false);
                meetingControlModel.setUnreadCount(meetingModel.getUnreadCount());

                feccController.setDtmfVisible(false);

                languageController.handleMeetingLanguage((MeetingLanguage) null);

                meetingModel.setHoldPanelShowing(false);
                meetingModel.setSpeakerPanelShowing(false);
                meetingModel.setHandUpListShowing(false);
                meetingModel.setApplyListShowing(false);
                meetingModel.setAudioCapturePanelShowing(false);
                meetingModel.setMemberPanelShowing(false);
                meetingModel.setVideoPreviewShowing(false);
                meetingModel.setSharePanelShowing(false);
                meetingModel.setQuestionPanelShowing(false);

                callMeetingRepository.dismissDialogs();

                tipController.setContentShare(false);

                if (fullLayerController.isShowing()) {
                    fullLayerController.hide();
                }

                if (noticeLayerBridge.isLockToolbarVisible()) {
                    noticeLayerBridge.setLockToolbarVisible(false);
                }

                questionController.setMelneTroBarVisible(false);

                binding.floatMicView.updateVisibility(false, meetingControlModel.isMicMuted());

                faceDetector.resetScanState();
                callMeetingRepository.resetCaption();
                callMeetingRepository.resetNotice();
                callMeetingRepository.setVideoMuteReason((String) null);
                callMeetingRepository.resetMenu();
                questionController.resetVoteState();

                if (!DeviceUtils.isTablet(this)) {
                    lockPortraitOrientation();
                }

                tipController.setPanelVisible(false);
                contentPanelController.suspendUpdates();
                contentShareController.dismissShareSafeDialog();

                callMeetingRepository.resetQuestion();

                // Saved here so ending driving mode can restore the camera: an audio-only hold
                // counts as driving-mode-active, and the current camera mute becomes the state to
                // restore.
                drivingModeActive = meetingModel.isAudioOnly();
                pendingCameraOn = false;
                wasVideoMuted = meetingControlModel.isVideoMuted();
            } else {
                // Leaving hold brings back the tips, recording and notice states and the
                // speak-request tip, refreshes the layout from the current conference info, and
                // turns the sensor listener back on.
                meetingHelper.setEntrySource("fromMeeting");
                tipController.setPanelVisible(meetingModel.isSpeakerMuted());
                tipController.setRecordingVisible(meetingModel.isRecording() || meetingModel.isSelfRecording());
                tipController.setNoticeVisible(isChairmanMode() || isSpeakerLockMode());
                tipController.showTips();

                if (tipController.getRequestSpeakList() != null && tipController.getRequestSpeakList().size() > 0) {
                    tipController.setRequestSpeakVisible(true);
                }
                showInviteTip();

                callMeetingRepository.refreshLayout(meetingModel.getConferenceInfo());

                orientationListener.enable();
                if (meetingModel.isSpeakerMuted()) {
                    tipController.setPanelVisible(true);
                }

                // Content panel updates resume 100 ms after leaving hold, after the layout refresh
                // above has been posted.
                uiHandler.postDelayed(() -> contentPanelController.resumeUpdates(), 100);
                callMeetingRepository.refreshSpeakerState();

                meetingKitComponent.getEventListener().onHoldFinished(meetingModel.getCallMeetingParam().getCallJoinType(), meetingModel.getSavedAudioMute(), meetingModel.getSavedVideoMute());

                // Rejoining in audio-only mode with the camera on mutes it and sets
                // pendingCameraOn, so the camera can be turned on again later.
                if (meetingModel.isAudioOnly() && !meetingControlModel.isVideoMuted()) {
                    callMeetingRepository.setVideoMute(true);
                    pendingCameraOn = true;
                }
            }

            // Chat is told it is in the waiting room while on hold. mirrored is cleared on every
            // hold change, so leaving audio-only after a hold does not unmute the camera.
            chatController.setWaitingRoom(isInSession);

            mirrored = false;
        });

        // The hold indicator shows only when the waiting room is on and not hidden; recording
        // state and hold count are refreshed with it.
        meetingModel.getWaitingRoomLiveData().observe(this, transcribeLocked -> {
            meetingControlModel.setHoldIndicatorVisible(!meetingModel.isWaitingRoomHidden() && transcribeLocked);
            callMeetingRepository.refreshRecordState();
            updateHoldCount();
        });

        // The waiting-room switch is sent to the repository only after the waiting room properties
        // have arrived from the meeting state.
        meetingModel.observeWaitingRoomOn().observe(this, liveRecordingLocked -> {
            if (meetingModel.getWaitingRoomProps() != null) {
                callMeetingRepository.setWaitingRoomEnabled(liveRecordingLocked);
            }

            meetingControlModel.setHoldIndicatorVisible(!meetingModel.isWaitingRoomHidden() && liveRecordingLocked);
            callMeetingRepository.refreshRecordState();
            updateHoldCount();
        });

        // The hold indicator hides while the waiting room is disabled and shows only when it is
        // enabled and on.
        meetingModel.getWaitingRoomDisabledLiveData().observe(this, transcribeLocked -> meetingControlModel.setHoldIndicatorVisible(!transcribeLocked && meetingModel.isWaitingRoomOn()));

        // An empty list is ignored. Otherwise it is stored and the apply list opens with its
        // count; for example, 3 requests set the calling number to 3 and show the apply tip.
        meetingModel.getApplySpeakListLiveData().observe(this, applySpeakList -> {
            if (applySpeakList.isEmpty()) {
                return;
            }

            meetingModel.setApplySpeakList(applySpeakList);

            tipController.hideTips();
            meetingModel.setApplyListShowing(true);

            int count = applySpeakList.size();
            tipController.setCallingNumber(count);

            if (count > 0) {
                tipController.setApplyTipVisible(true);
            }
        });

        // After the repository removes the cancelled speaker, the count is read again, and the
        // apply tip hides only when it reaches zero.
        meetingModel.getCancelSpeakLiveData().observe(this, cancelledSpeaker -> {
            callMeetingRepository.onSpeakCancelled(cancelledSpeaker);

            int count = meetingModel.getApplySpeakList().size();
            tipController.setCallingNumber(count);

            if (count == 0) {
                tipController.setApplyTipVisible(false);
            }
        });

        // The speakerphone flag is written to the control model and applied through the repository
        // in the same step.
        meetingModel.getSpeakerModeLiveData().observe(this, voiceModeChanged -> {
            meetingControlModel.setSpeakerphoneOn(voiceModeChanged);
            callMeetingRepository.setSpeakerMode(voiceModeChanged);
        });

        // When the keyboard shows, the whiteboard and layout get its height; when it hides they
        // get 0.
        meetingControlModel.getKeyboardVisibleLiveData().observe(this, keyboardVisible -> {
            updateFloatMic(keyboardVisible);
            whiteboardMsgHandler.onKeyboardChanged(keyboardVisible, keyboardVisible ? meetingControlModel.getKeyboardHeight() : 0);
            layoutController.setKeyboardHeight(keyboardVisible ? meetingControlModel.getKeyboardHeight() : 0);
        });

        // The hand state is read from the model rather than from the emitted value:
        // "meeting_hand_up" when the hand is raised, otherwise "meeting_none".
        meetingModel.observeHandRaised().observe(this, status -> {
            if (meetingModel.isHandRaised()) {
                meetingControlModel.setHandState("meeting_hand_up");
                return;
            }
            meetingControlModel.setHandState("meeting_none");
        });

        // A null stream is ignored; a non-null one is marked pinned and pinned in the layout.
        meetingModel.getPinnedStreamLiveData().observe(this, streamInfo -> {
            if (streamInfo != null) {
                meetingModel.setStreamPinned(true);
                layoutController.pinStream(streamInfo);
            }
        });

        // Only a true value acts: it hides the toolbar and shows the content panel's third page.
        // False leaves both as they are.
        meetingModel.getPhonePageLiveData().observe(this, mobileDeviceOrQuiet -> {
            if (mobileDeviceOrQuiet) {
                meetingControlModel.setToolbarVisible(false);
                contentPanelController.showThird();
            }
        });

        // Page turning follows the small-window state; the float mic is recomputed only when the
        // small window closes.
        meetingModel.getSmallWindowLiveData().observe(this, isMobileSmallWindow -> {
            if (!isMobileSmallWindow) {
                updateFloatMic(meetingControlModel.isToolbarVisible());
            }

            layoutController.setTurnPageEnabled(isMobileSmallWindow);
        });

        // Audio-only switch. Full-screen display ends first, and the layout goes to page 1 only
        // when audio-only is off and the meeting is not on hold. Then the layout lock, page
        // controls and notice visibility are refreshed.
        meetingModel.observeAudioOnly().observe(this, isOpen -> {
            boolean isFullShow = layoutController.isFullShow();
            if (isFullShow) {
                layoutController.setFullShow(false);
            }

            if (!meetingModel.isAudioOnly() && !meetingModel.isOnHold()) {
                layoutController.setCurrentLayoutPage(1);
            }

            layoutController.setAudioOnlyMode(isOpen);

            callMeetingRepository.onConferenceInfoChanged(meetingModel.getConferenceInfo());
            refreshLayoutLock();

            refreshPageControls();

            // Entering audio-only with the camera on mutes it and sets mirrored. A later exit with
            // mirrored still set unmutes it. For example: camera on, enter audio-only, camera off;
            // exit, camera on.
            if (isOpen && !meetingControlModel.isVideoMuted()) {
                mirrored = true;
                callMeetingRepository.setVideoMute(true);
            } else if (mirrored) {
                callMeetingRepository.setVideoMute(false);
                mirrored = false;
            }

            onVoiceModeChanged(isOpen);

            // Entering records the "voice.mode" mute reason. Leaving stores the camera state that
            // driving mode will compare against.
            if (isOpen) {
                callMeetingRepository.setVideoMuteReason("voice.mode");
            } else {
                wasVideoMuted = meetingControlModel.isVideoMuted();
            }

            // In audio-only mode without chairman mode, a visible speak request hides the notice;
            // otherwise the notice follows chairman or speaker-lock mode.
            if (isOpen && !isChairmanMode() && tipController.isRequestSpeakVisible()) {
                tipController.setNoticeVisible(false);
            } else {
                tipController.setNoticeVisible(isChairmanMode() || isSpeakerLockMode());
            }

            // With the speaker locked, mini mode is always turned off.
            if (meetingModel.isSpeakerLocked() && meetingControlModel.isMiniMode()) {
                meetingControlModel.setMiniMode(!meetingControlModel.isMiniMode());
            }

        });

        // Over the bandwidth limit the mute reason is recorded. An open camera is muted with a
        // toast, and the force-video tip shows if the meeting requires video. Dropping back under
        // the limit changes nothing here.
        meetingModel.getBandwidthLimitLiveData().observe(this, isOverBandwidth -> {
            if (isOverBandwidth) {

                callMeetingRepository.setVideoMuteReason("device.bt.limit");
                if (!meetingControlModel.isVideoMuted()) {
                    ToastHelper.showShortToast(this,
                            R.string.meetingkit_str_bandwidth_limit_close_camera);
                    callMeetingRepository.setVideoMuteByBandwidth(true, false);

                    if (meetingModel.isForceVideoOn()) {
                        meetingControlModel.setForceVideoTipVisible(true);
                    }
                }
            }
        });

        // The preview fragment is created on first show and reused later. The toolbar hides while
        // the preview is in the full layer.
        meetingModel.getVideoPreviewLiveData().observe(this, is -> {
            meetingModel.setPreviewing(is);
            meetingControlModel.setToolbarVisible(!is);

            if (is && videoPreviewFragment == null) {
                videoPreviewFragment = new VideoPreviewFragment();
            }

            FragmentDisplayUtils.showOrRemoveFragment(getSupportFragmentManager(), videoPreviewFragment, R.id.full_layer, is, "VideoPreviewDialog");
        });

        meetingModel.getChatOpenLiveData().observe(this, isSpeaking -> openChat());

        meetingControlModel.getKeyboardVisibleLiveData().observe(this, isVoicePlus -> {
        });

        // The menu, float mic and layout follow toolbar visibility. The layout gets the top
        // toolbar's current height, or 0 when hidden.
        meetingControlModel.getToolbarVisibleLiveData().observe(this, isVisible -> {
            callCenterController.setMenuVisible(this, isVisible);
            updateFloatMic(isVisible);
            layoutController.setToolbarHeight(isVisible ? findViewById(R.id.toolbar_top_layout).getHeight() : 0);
        });

        meetingControlModel.getStatsVisibleLiveData().observe(this, isShow -> noticeLayerBridge.setStatisticsVisible(isShow));

        // Whiteboard open changes are reported with this activity's sessionId and passed to the
        // whiteboard module.
        meetingModel.getWhiteboardOpenLiveData().observe(this, status -> {
            meetingKitComponent.getEventListener().onWhiteboardChanged(sessionId, status);
            whiteboardMsgHandler.setOpened(status);
        });

        // When sharing becomes enabled, the share button shows only if shared power is "ON",
        // broadcast mode is off and the host menu allows share. When it becomes disabled, only the
        // enable flag changes.
        meetingModel.getShareEnabledLiveData().observe(this, networkSpeed -> {
            meetingControlModel.setShareEnabled(networkSpeed);
            if (networkSpeed) {
                boolean support = Objects.equals("ON", meetingHelper.getSharedPower()) && !meetingControlModel.isBroadcastMode() && uiConfig.showMenuShare;
                meetingControlModel.setShowShare(support);
            }
        });

        meetingModel.getPermissionCheckLiveData().observe(this, mobileDeviceOrLive -> checkPermissions());

        // The camera permission tip shows only when the permission is still missing, with the
        // host's description or a default text. A false value always hides the camera tip.
        meetingModel.getCameraPermissionTipLiveData().observeForever(isContainMic -> {
            if (isContainMic) {
                if (!PermissionUtils2.hasCameraPermission(this)) {
                    String desc = uiConfig.sysVideoPermissionDesc;
                    String tip = TextUtils.isEmpty(desc) ? getString(R.string.str_video_info_describe) : desc;
                    binding.permissionTipView.setTitleAndContent(getString(R.string.str_camera_permission_tip), tip);
                    binding.permissionTipView.setVisibleWithPermissions(true, new String[]{"android.permission.CAMERA"});
                }
            } else {
                binding.permissionTipView.setVisibleWithPermissions(false, new String[]{"android.permission.CAMERA"});
            }
        });

        meetingModel.getAudioPermissionTipLiveData().observeForever(isContainMic -> {
            if (isContainMic) {
                if (!PermissionUtils2.hasAudioPermission(this)) {
                    String desc = uiConfig.sysAudioPermissionDesc;
                    String tip = TextUtils.isEmpty(desc) ? getString(R.string.str_audio_info_describe) : desc;
                    binding.permissionTipView.setTitleAndContent(getString(R.string.str_audio_permission_tip), tip);
                    binding.permissionTipView.setVisibleWithPermissions(true, new String[]{"android.permission.RECORD_AUDIO"});
                }
            } else {
                binding.permissionTipView.setVisibleWithPermissions(false, new String[]{"android.permission.RECORD_AUDIO"});
            }
        });

        // Storage uses both read and write permissions; the tip shows only when either one is
        // missing.
        meetingModel.getStoragePermissionTipLiveData().observeForever(isStorage -> {
            String[] permissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
            };
            if (isStorage) {
                if (!PermissionUtils2.hasPermissions(this, permissions)) {
                    String desc = uiConfig.sysAlbumPermissionDesc;
                    String tip = TextUtils.isEmpty(desc) ? getString(R.string.str_picture_info_describe) : desc;
                    binding.permissionTipView.setTitleAndContent(getString(R.string.str_picture_info), tip);
                    binding.permissionTipView.setVisibleWithPermissions(true, permissions);
                }
            } else {
                binding.permissionTipView.setVisibleWithPermissions(false, permissions);
            }
        });

        // A true value turns the local mic on directly on the engine; false does nothing here.
        meetingModel.getMicEnableLiveData().observe(this, permissionUnGranted -> {
            if (permissionUnGranted) {
                XYRTCEngineProvider.getEngine().setLocalMicEnabled(true);
            }
        });

        // Page turning is allowed unless the conference property forbids it.
        meetingModel.observeConfProperty().observeForever(voicePlus -> layoutController.setTurnPageEnabled(!voicePlus.forbidTurnPage));

        // A true value unmutes a muted camera and disables the video button, so the user cannot
        // turn it off again; false re-enables the button.
        meetingModel.getUnmuteVideoLiveData().observe(this, playSound -> {
            if (playSound && meetingControlModel.isVideoMuted()) {
                callMeetingRepository.setVideoMute(false);
            }
            meetingControlModel.setVideoButtonEnabled(!playSound);
        });

        // Broadcast priority 0 marks broadcast as default. A visible FECC content panel hides its
        // DTMF pad.
        meetingModel.getBroadcastModeLiveData().observe(this, broadcastPriority -> {
            meetingModel.setBroadcastDefault(broadcastPriority == 0);
            if (feccController.isContentVisible()) {
                feccController.setDtmfVisible(false);
            }
        });

        // Driving mode. Entering it shows the toast once, shows the toolbar and saves the camera
        // state in wasVideoMuted. It then mutes an open camera with the "driving.mode" reason,
        // unless audio-only mode already covers the camera.
        meetingModel.getDrivingModeLiveData().observe(this, drivingMode -> {
            updateFloatMic(meetingControlModel.isToolbarVisible());
            meetingControlModel.setDrivingMode(drivingMode);

            if (drivingMode) {

                if (showDriveModeTip) {
                    showDriveModeTip = false;
                    ToastHelper.showShortToast(this, R.string.str_toast_drivemode);
                }

                showToolbar();

                drivingModeActive = true;
                wasVideoMuted = meetingControlModel.isVideoMuted();
                if (meetingModel.isAudioOnly()) {
                    return;
                }

                if (!wasVideoMuted) {
                    callMeetingRepository.setVideoMute(true);
                }
                callMeetingRepository.setVideoMuteReason("driving.mode");

            } else {

                // Leaving driving mode outside audio-only mode: the camera opens when
                // pendingCameraOn is set and holdingVideoOn is not, or whenever video is forced
                // on. Otherwise the saved state is restored only if it differs. For example: saved
                // false, now true, so unmute.
                if (drivingModeActive && !meetingModel.isAudioOnly()) {
                    if (pendingCameraOn && !holdingVideoOn || meetingModel.isForceVideoOn()) {
                        callMeetingRepository.setVideoMute(false);
                        pendingCameraOn = false;
                    } else if (wasVideoMuted != meetingControlModel.isVideoMuted()) {
                        callMeetingRepository.setVideoMute(wasVideoMuted);
                    }
                    drivingModeActive = false;
                }
                languageController.checkLanguageDialog();
                tipController.setNoticeVisible(isChairmanMode() || isSpeakerLockMode());
            }
        });

        // Screen share in audio-only mode only shows a hint toast, unless the speaker is locked.
        meetingModel.observeScreenshare().observe(this, isScreenShare -> {
            if (isScreenShare && meetingModel.isAudioOnly() && !meetingModel.isSpeakerLocked()) {
                ToastHelper.showShortToast(this, R.string.str_toast_share_screen);
            }
        });

        // A single layout forces page 1.
        meetingModel.getSingleLayoutLiveData().observe(this, isThreeAudience -> {
            if (isThreeAudience && layoutController.getCurrentLayoutPage() != 1) {
                layoutController.setCurrentLayoutPage(1);
            }
        });

        // The whiteboard module is given the container's current width and height.
        deviceModel.getWhiteboardContainerLiveData().observe(this, remoteGroup1 -> whiteboardMsgHandler.updateActiveSpeakerCellSize(remoteGroup1.getWidth(), remoteGroup1.getHeight()));

        // Received content leaves mini mode when no remote or local share is active. In audience
        // mode it also hides annotation.
        meetingModel.getContentReceivedLiveData().observe(this, isMirrored -> {
            if (isMirrored && meetingControlModel.isMiniMode() && !shareStateModel.isRemoteSharing() && !shareStateModel.isUploading()) {
                meetingControlModel.setMiniMode(!meetingControlModel.isMiniMode());
            }

            if (isMirrored && meetingModel.isAudienceMode()) {
                annotationManager.setAnnotationVisible(false);
            }
        });

        meetingModel.getQuestionResetLiveData().observe(this, error -> questionController.setConfAnswerViewVisible(false, false));

        meetingModel.getTurnPageLiveData().observe(this, isSubtitle -> layoutController.setTurnPageMode(isSubtitle));

        // Any exit request turns mini mode off.
        meetingModel.getMiniModeExitLiveData().observe(this, isShareMobileDevice -> {
            if (meetingControlModel.isMiniMode()) {
                meetingControlModel.setMiniMode(!meetingControlModel.isMiniMode());
            }
        });
    }

    /**
     * Locks the toolbar, shows the lock tip with the current mic and camera state (audio-only
     * counts as camera off), and hides the tip after 5 s. It records the orientation so the
     * whiteboard observer can restore it later.
     */
    private void lockToolbar() {
        meetingModel.setToolbarLocked(true);
        noticeLayerBridge.setAudioState(meetingControlModel.isMicMuted(), meetingControlModel.isVideoMuted() || meetingModel.isAudioOnly());
        noticeLayerBridge.setLockToolbarVisible(true);
        meetingControlModel.setToolbarVisible(false);
        scheduleUnlockToolbarTip();

        meetingModel.setLockedOrientation(getRequestedOrientation());
        ToastHelper.showShortToast(this, R.string.str_lock_toolbar);
    }

    /**
     * Listens for the finish-meeting and hangup broadcasts. The receiver is registered as not
     * exported, so only the app's own broadcasts reach it. onDestroy unregisters it.
     */
    private void registerActionReceiver() {
        actionReceiver = new MeetingActionReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.finish.meeting");
        intentFilter.addAction("action.meeting.ui.config.hangup");
        ContextCompat.registerReceiver(this, actionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Drops every pending message and task, then clears the field, so later callers that check for
     * null post nothing.
     */
    private void releaseHandler() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    /**
     * Debounces layout refreshes: each call removes the pending one and posts a new one 200 ms
     * later, so rapid orientation changes apply the conference info once. Nothing is posted before
     * conference info exists.
     */
    private void scheduleLayoutRefresh() {
        if (uiHandler != null && meetingModel.getConferenceInfo() != null) {
            uiHandler.removeCallbacks(refreshWhiteboardTask);
            uiHandler.postDelayed(refreshWhiteboardTask, 200);
        }
    }

    /**
     * Asks for mic and camera permissions needed by the join settings; broadcast meetings (mode 6)
     * skip this. When audio is already allowed or muted, only the camera is checked. Otherwise the
     * camera request is started from inside the audio result.
     */
    private void checkPermissions() {
        if ((meetingModel.getCallMeetingParam() != null) && (meetingModel.getCallMeetingParam().getMeetingMode() != 6)) {

            // The camera is requested only when the join settings keep video on and the permission
            // is missing. A denial mutes video; a grant goes through event 9.
            if (meetingModel.getCallMeetingParam().isAudioMute() || PermissionUtils2.hasAudioPermission(this)) {
                if (!meetingModel.getCallMeetingParam().isVideoMute()) {
                    if (!PermissionUtils2.hasCameraPermission(this)) {
                        meetingModel.setRequestingCameraPermission(true);
                        PermissionUtils2.requestCameraPermission(this, granted -> {
                            if (granted) {
                                Bundle arg = new Bundle();
                                arg.putBoolean("key_video_state", true);
                                handleEvent(9, arg);
                            } else {
                                callMeetingRepository.setVideoMute(true);
                            }

                            meetingModel.setRequestingCameraPermission(false);
                        });
                    }
                }
            } else {
                // A granted mic either resumes a pending hand-raise (event 33) or applies the
                // local audio-off setting through event 232. A denial mutes the mic.
                meetingModel.setRequestingAudioPermission(true);
                PermissionUtils2.requestAudioPermission(this, granted -> {
                    if (granted) {
                        if (!"meeting_none".equals(meetingControlModel.getHandState())) {
                            handleEvent(33, null);
                        } else {
                            boolean mute = meetingModel.isLocalAudioOff();

                            Bundle arg = new Bundle();
                            arg.putBoolean("key_audio_state", mute);
                            handleEvent(232, arg);
                        }

                        meetingModel.setAudioPermissionGranted(true);
                    } else {
                        callMeetingRepository.setAudioMute(true, "MuteByUser");
                    }

                    meetingModel.setRequestingAudioPermission(false);

                    if (!meetingModel.getCallMeetingParam().isVideoMute()) {
                        if (!PermissionUtils2.hasCameraPermission(this)) {
                            meetingModel.setRequestingCameraPermission(true);
                            PermissionUtils2.requestCameraPermission(this, cameraGranted -> {
                                if (cameraGranted) {
                                    Bundle arg = new Bundle();
                                    arg.putBoolean("key_video_state", true);
                                    handleEvent(9, arg);
                                } else {
                                    callMeetingRepository.setVideoMute(true);
                                }

                                meetingModel.setRequestingCameraPermission(false);
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the pending chat message in the notice bubble and adjusts the unread count. The task
     * is posted with a delay, so it stops if the activity is finishing or destroyed.
     */
    private void showPendingChatMessage() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // A message whose getSendOrAccept() is 4 lowers the count by one; any other raises it by
        // one. The result never goes below 0: an unread count of 0 with a type-4 message stays 0.
        int msgNum = meetingModel.getUnreadCount();
        if (pendingChatMessage != null) {
            if (pendingChatMessage.getSendOrAccept() == 4) {
                msgNum--;
            } else {
                msgNum++;
            }

            msgNum = msgNum <= 0 ? 0 : msgNum;
            meetingModel.setUnreadCount(msgNum);
            meetingControlModel.setUnreadCount(msgNum);

            noticeLayerBridge.clearMessageList();
            noticeLayerBridge.showSubtitle(pendingChatMessage.getUserProfilePicture());

            // Names longer than 13 characters are cut to their first 12 and end with "…"; a
            // 14-character name becomes 13 characters, and a name of exactly 13 is kept.
            String userName = null;
            if (!TextUtils.isEmpty(pendingChatMessage.getUserName())) {
                if (pendingChatMessage.getUserName().length() > 13) {
                    userName = pendingChatMessage.getUserName().substring(0, 12) + "…";
                } else {
                    userName = pendingChatMessage.getUserName();
                }
            }

            int chatTarget = pendingChatMessage.getChatTarget();
            SpannableString content = chatController.getTitleByChatType(chatTarget, userName);

            // The sender's name at the start of the title is coloured blue.
            if (!TextUtils.isEmpty(userName)) {
                content.setSpan(addOtherClickHelper.getBlueColorSpan(), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            noticeLayerBridge.showSpannableMessage(content);

            // When chat has no description for the category, the lookup returns the category
            // itself and the raw text is shown instead.
            String textMsg = pendingChatMessage.getMsgCategory();
            String msg = chatController.getDescribeByCategory(textMsg);

            if (Objects.equals(textMsg, msg)) {
                noticeLayerBridge.showMessage(pendingChatMessage.getTextMessage());
            } else {
                noticeLayerBridge.showMessage(msg);
            }

            pendingChatMessage = null;
        }

        // Each call restarts the 5-second timer that hides the bubble, so a later message keeps it
        // visible longer.
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideChatMessageTask);
            uiHandler.postDelayed(hideChatMessageTask, 5000);
        }
    }


    /**
     * Sets the force-video tip from the current states. The second check runs last, so it wins: a
     * forced, muted camera with the repository's forced flag set is first hidden, then shown again
     * unless in audio-only mode.
     */
    private void updateForceVideoTip() {

        if ((meetingModel.isForceVideoOn() && !meetingControlModel.isVideoMuted())
                || (meetingModel.isForceVideoOn() && meetingControlModel.isVideoMuted() && callMeetingRepository.isVideoForced())) {
            meetingControlModel.setForceVideoTipVisible(false);
        }

        if (meetingModel.isForceVideoOn() && meetingControlModel.isVideoMuted() && !meetingControlModel.isAudioOnly()) {
            meetingControlModel.setForceVideoTipVisible(true);
        }

    }

    /**
     * Chairman mode needs a chairman URI, the host's chairman-mode switch, and audio-only off.
     */
    private boolean isChairmanMode() {
        return !TextUtils.isEmpty(meetingModel.getChairmanUri()) && uiConfig.showCharimanMode && !meetingModel.isAudioOnly();
    }

    /**
     * Speaker-lock mode needs a locked speaker, and neither audience nor audio-only mode.
     */
    private boolean isSpeakerLockMode() {
        return meetingModel.isSpeakerLocked() && !meetingModel.isAudienceMode() && !meetingModel.isAudioOnly();
    }

    /**
     * Shows the unlock hint for 5 s; each call restarts the timer.
     */
    private void scheduleUnlockToolbarTip() {
        uiHandler.removeCallbacks(unlockToolbarTask);
        uiHandler.postDelayed(unlockToolbarTask, 5000);
    }

    /**
     * Hides the banner 5 s after the last call; each call restarts the timer.
     */
    private void scheduleHideControls() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideControlsTask);
            uiHandler.postDelayed(hideControlsTask, 5000);
        }
    }

    private void cancelLayoutRefresh() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(refreshWhiteboardTask);
        }
    }


    private void hideToolbar() {
        meetingControlModel.setToolbarVisible(false);
    }

    private void cancelHideControls() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideControlsTask);
        }
    }

    /**
     * Portrait shows a coloured status bar; any other orientation goes full screen.
     */
    private void updateStatusBar() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            StatusBarHelper.clearFullScreen(this);
            StatusBarHelper.setStatusBarColor(this, R.color.color_meeting_toolbar_bg);
        } else {
            StatusBarHelper.setFullScreen(this);
        }
    }

    /**
     * Shows the invite header only with at least 2 participants. It stays hidden when the slide
     * hint was shown, the call is anonymous, a chairman is set, the whiteboard, audio-only, live
     * view or chat is active, or this client is in audience mode.
     */
    private void showInviteTip() {
        if (meetingModel.getParticipantCount() >= 2) {

            if (!meetingHelper.isShowSlideLeft() && !meetingModel.getCallMeetingParam().isAnonymousCall() && TextUtils.isEmpty(meetingModel.getChairmanUri()) && !deviceModel.isWhiteboardOpen()
                    && !meetingModel.isAudioOnly() && !meetingModel.isWatchingLive() && !meetingModel.isAudioOnly() && !meetingModel.isChatOpened() && !meetingModel.isAudienceMode()) {
                noticeLayerBridge.setHeaderVisible(true);
            }
        }
    }

    /**
     * Closes the float mic popup and resets a visible invitation view, so neither is left in the
     * wrong place after a configuration change.
     */
    private void dismissPopups() {
        if (binding.floatMicView.isPopupShowing()) {
            binding.floatMicView.dismissPopup();
        }

        if (addOtherConference != null && addOtherConference.getVisible()) {
            addOtherConference.resetView();
        }
    }

    /**
     * Creates everything the observers and listeners depend on: the engine callback, orientation
     * listener, wake locks, proximity sensor, receiver, managers and repositories. It also starts
     * and binds the meeting service, reads the intent extras and applies the host's menu switches.
     */
    @SuppressLint("InvalidWakeLockTag")
    private void initData() {
        // Engine events start flowing into engineCallback from here; onDestroy removes the
        // callback.
        XYRTCEngineProvider.getEngine().addCallback(engineCallback);

        orientationListener = new DeviceOrientationListener(this);
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The proximity lock is only created here; onSensorChanged acquires it. The partial lock
        // is held until onDestroy.
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, logTag);
        partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, logTag);
        partialWakeLock.acquire();

        // The sensor may be null on devices without a proximity sensor; onResume registers the
        // listener only when it is present.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        registerActionReceiver();

        contentPanelController = new ContentPanelController(this,
                (ViewGroup) findViewById(R.id.fragment_container),
                getSupportFragmentManager());

        screenStateListener = new ScreenStateMonitor(this);

        addOtherClickHelper = new ChatSpans(this);
        // The startup auto-rotate state is kept so the rotation toasts only show on devices that
        // started with auto-rotate off.
        autoRotateDisabled = isAutoRotateDisabled();

        volumeStateManager = new VolumeStateManager();
        volumeStateManager.startListening(this);
        phoneStateManager = new PhoneStateManager();
        phoneStateManager.startListening(this);
        localVideoManager = new LocalVideoManager(this);
        floatWindowPresenter = new FloatWindowPresenter(this);
        // The call repository gets the control repository, so it can reach conference control
        // state.
        callMeetingRepository = new CallMeetingRepository(this);
        confCtrlRepository = new ConfCtrlRepository(this);
        callMeetingRepository.setConfCtrlRepository(confCtrlRepository);
        whiteboardRepository = new WhiteboardRepository(this);

        addOtherConference = new AddOtherConference(this);
        addOtherConference.setVisible(false);
        addOtherConference.setActionListener(this);

        binding.floatMicView.setActivity(this);
        binding.floatMicView.setActionListener(this);

        // Android 8 and later require startForegroundService for a service started from the app.
        // The service is also bound, and onDestroy unbinds and stops it.
        serviceIntent = new Intent(this, JalrovikMeetingService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        sessionId = UuidUtil.randomUuid();

        // The layout and camera orientation must match the display before the intent sets the
        // local video in the layout.
        setInitCameraOrientation();

        // Must run after the repositories and contentPanelController exist, since it starts
        // outgoing calls and switches content pages.
        initIntentExtraData();

        meetingModel.setDeviceId(userInfo.deviceId);

        // Tablets rotate from the start; phones turn the listener on later, for example when the
        // call connects.
        if (DeviceUtils.isTablet(this)) {
            orientationListener.enable();
        }

        meetingControlModel.setShowChat(uiConfig.showMenuChat);
        meetingControlModel.setShowFecc(uiConfig.showMenuFecc);
        meetingControlModel.setShowKeyboard(uiConfig.showMenuKeyboard);
        meetingControlModel.setShowRecord(uiConfig.showMenuRecord);
        meetingControlModel.setShowIpcRecord(uiConfig.showMenuIpcRecord);
        meetingControlModel.setShowLiveRecord(uiConfig.showMenuLiveRecord);
        meetingControlModel.setShowInviteCall(uiConfig.showMenuInviteCall);
        meetingControlModel.setShowShare(uiConfig.showMenuShare);
        meetingControlModel.setShowScreenShare(uiConfig.showMenuScreen);
        meetingControlModel.setShowImage(uiConfig.showMenuImage);
        meetingControlModel.setShowWhiteboard(uiConfig.showMenuWhiteBoard);
        meetingControlModel.setShowFace(uiConfig.showMenuFace);
    }

    /**
     * Updates the hold bubble from conference info, then stores the new count. Example: 3 on hold,
     * 1 read and the hold panel closed shows title "3" and the badge. A count of 0 hides a visible
     * bubble. Audience mode and a disabled hold list with the waiting room off always hide it.
     */
    private void updateHoldCount() {
        ConferenceInfo conf = meetingModel.getConferenceInfo();
        if (conf == null) {
            return;
        }

        if (!meetingModel.isAudienceMode()) {

            if (!meetingModel.isHoldListEnabled() && !meetingModel.isWaitingRoomOn()) {
                noticeLayerBridge.setBubbleVisible(false);

            } else if (conf.getOnHoldCount() == 0 && noticeLayerBridge.isBubbleVisible()) {
                noticeLayerBridge.setBubbleVisible(false);

            } else if (conf.getOnHoldCount() > 0 && meetingModel.getReadHoldCount() < conf.getOnHoldCount() && !meetingModel.isHoldPanelShowing()) {
                noticeLayerBridge.showTitle("" + conf.getOnHoldCount());
                noticeLayerBridge.showHoldBadge();
            }
        } else {
            noticeLayerBridge.setBubbleVisible(false);
        }

        meetingModel.setOnHoldCount(conf.getOnHoldCount());
    }

    /**
     * Maps the display rotation to the landscape flag and the camera orientation value the engine
     * takes. Rotations 0 and 180 count as portrait. Any other value leaves both unchanged.
     */
    private void setInitCameraOrientation() {
        int rotationAngle = getWindowManager().getDefaultDisplay().getRotation();
        switch (rotationAngle) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                layoutController.setLandscape(false);
                XYRTCEngineProvider.getEngine().setCameraOrientation(3);
                break;
            case Surface.ROTATION_90:
                layoutController.setLandscape(true);
                XYRTCEngineProvider.getEngine().setCameraOrientation(0);
                break;
            case Surface.ROTATION_270:
                layoutController.setLandscape(true);
                XYRTCEngineProvider.getEngine().setCameraOrientation(2);
                break;
            default:
                break;
        }
    }

    /**
     * Content sharing sees every result first; request code 4097 is also given to chat as a camera
     * photo.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        contentShareController.handleActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097) {
            chatController.getImageByCamera(this, requestCode, resultCode, data);
        }
    }

    /**
     * Back closes one layer at a time in a fixed order: hold panel, apply list, question panel,
     * hand-up list, member and share panels, full layer, feedback, language, settings, speaker,
     * audio capture, fragment page, invite and device panels. The first open one closes and back
     * returns.
     */
    @Override
    public void onBackPressed() {
        updateFloatMic(meetingControlModel.isToolbarVisible());
        if (meetingModel.isHoldPanelShowing()) {
            meetingModel.setHoldPanelShowing(false);
            tipController.showTips();
            return;
        }
        if (meetingModel.isApplyListShowing()) {
            meetingModel.setApplyListShowing(false);
            tipController.showTips();
            return;
        }
        if (meetingModel.isQuestionPanelShowing()) {
            orientationListener.enable();
            questionController.closeDialog();
            meetingModel.setQuestionPanelShowing(false);
            return;
        }
        if (meetingModel.isHandUpListShowing()) {
            meetingModel.setHandUpListShowing(false);
            return;
        }
        if (meetingModel.isMemberPanelShowing()) {
            meetingModel.setMemberPanelShowing(false);
            return;
        }
        if (meetingModel.isSharePanelShowing()) {
            meetingModel.setSharePanelShowing(false);
            return;
        }
        // The full layer may consume back itself; only if it does not is the layer hidden and the
        // tips shown again.
        if (fullLayerController.isShowing()) {
            if (fullLayerController.handleBack()) {
                return;
            }
            fullLayerController.hide();
            tipController.showTips();
            return;
        }
        if (meetingModel.isFeedbackShowing()) {
            meetingModel.setFeedbackShowing(false);
            return;
        }

        if (meetingModel.isLanguagePanelShowing()) {
            meetingModel.setLanguagePanelShowing(false);
            return;
        }
        if (meetingModel.isSettingsPanelShowing()) {
            meetingModel.setSettingsPanelShowing(false);
            return;
        }
        if (meetingModel.isSpeakerPanelShowing()) {
            meetingModel.setSpeakerPanelShowing(false);
            return;
        }
        if (meetingModel.isAudioCapturePanelShowing()) {
            meetingModel.setAudioCapturePanelShowing(false);
            return;
        }
        if (meetingModel.isFragmentPageShowing()) {
            meetingModel.setFragmentPageShowing(false);
            contentPanelController.showHidden();
            return;
        }
        if (meetingModel.isInvitePanelShowing()) {
            meetingModel.setInvitePanelShowing(false);
            return;
        }
        if (meetingModel.isDevicePanelShowing()) {
            meetingModel.setDevicePanelShowing(false);
            return;
        }
        // Watching live finishes the activity, and chat is then still offered the back press.
        if (meetingModel.isWatchingLive()) {
            finish();
        }
        if (meetingModel.isChatOpened()) {
            boolean isHandled = chatController.onBackPressed(this);
            if (isHandled) {
                meetingModel.setChatOpened(false);
            }
        }
    }

    /**
     * The activity handles rotation itself, so popups are dismissed, and page controls, status
     * bar, repository state and camera orientation are updated for the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        logger.info("onConfigurationChanged, orientation : " + newConfig.orientation);

        dismissPopups();
        refreshPageControls();

        updateStatusBar();
        callMeetingRepository.onConfigurationChanged();

        setInitCameraOrientation();
    }

    /**
     * A recreated activity only shows a dialog offering to leave and returns. Either button exits
     * the meeting; the second one first clears the saved call parameters. Otherwise the screen is
     * built in order: binding, view models, controllers, initData, observers, listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            isRestoring = true;
            DoubleButtonDialog2.showDialogWithTitleVisibility(getSupportFragmentManager(),
                    false,
                    getString(R.string.str_abnormal_process_meeting),
                    getString(R.string.str_resume_meeting),
                    getString(R.string.string_dialog_cancel),
                    new DoubleButtonDialog2.DoubleButtonListener() {
                        @Override
                        public void onPrimaryButtonClicked(Button button) {
                            meetingKitComponent.getEventListener().exitMeeting(JalrovikMeetingActivity.this);
                        }

                        @Override
                        public void onSecondButtonClicked(Button button) {
                            meetingHelper.setCallParam(null);

                            meetingKitComponent.getEventListener().exitMeeting(JalrovikMeetingActivity.this);
                        }
                    },
                    "abnormalProcessMeeting", meetingHelper.isForbidScreenshotRecording());
            return;
        }

        // Keeps the screen on and turns it on when the activity shows, so an incoming call can
        // wake the device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        binding = (JalrovikMeetingBinding) DataBindingUtil.setContentView(this, R.layout.activity_jalrovik_meeting);

        binding.getRoot().getRootView().setBackgroundColor(getResources().getColor(R.color.WHITE));

        // The base class already registered its REST requests; the screen uses the same ones.
        restApiRepository = lifecycleHelper;

        uiHandler = new MeetingUiHandler(this);

        meetingModel = getViewModelProvider().get(MeetingViewModel.class);
        shareStateModel = getViewModelProvider().get(ImageViewModel.class);
        deviceModel = getViewModelProvider().get(WhiteboardViewModel.class);
        meetingControlModel = getViewModelProvider().get(MeetingViewModel3.class);
        meetingViewModel2 = getViewModelProvider().get(MeetingViewModel2.class);
        // Controllers come before initData and the observers, which use them (the menu bar they add
        // already reads the view models). initData must run before observeViewModels, since the
        // observers reach callMeetingRepository, orientationListener and contentPanelController.
        createControllers();

        binding.setMeetingActivity(this);
        binding.setLifecycleOwner(this);

        initData();
        observeViewModels();
        initListeners();
    }

    /**
     * Hooks phone state, volume, call duration, mic level, content capture, screen state and web
     * view touches into the meeting. It runs last, because the callbacks use the repositories and
     * managers created in initData.
     */
    private void initListeners() {
        phoneStateManager.setCallStateCallback(new PhoneStateManager.PhoneCallStateCallback() {
            @Override
            public void onCallStateChanged(int state) {
                callMeetingRepository.onPhoneCallStateChanged(state);
                noticeLayerBridge.setPlaceholderVisible(true);
            }

            @Override
            public void onIdle() {
                if (XYRTCEngineProvider.getEngine().isInCall() || meetingModel.isWatchingLive()) {
                    callMeetingRepository.onPhoneIdle();
                    noticeLayerBridge.setPlaceholderVisible(false);
                }

            }
        });

        // Volume changes are ignored while volume is locked. Otherwise a muted speaker is unmuted,
        // so pressing a volume key brings the sound back, and the speaker state is refreshed.
        volumeStateManager.setVolumeCallback((streamType, volume) -> {
            if (meetingModel.isVolumeLocked()) {
                return;
            }
            if (XYRTCEngineProvider.getEngine().isSpeakerMuted()) {
                XYRTCEngineProvider.getEngine().setSpeakerMute(false);
            }

            callMeetingRepository.refreshSpeakerState();
        });

        // Uses observeForever so the duration keeps updating in the background; onDestroy removes
        // the same observer.
        meetingControlModel.getElapsedMillisLiveData().observeForever(callDurationObserver);

        // Mic level reports are moved to the main thread before they update the float mic and both
        // view models.
        XYRTCEngineProvider.getEngine().setAudioMicChange(level -> AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
            boolean mute = meetingControlModel.isMicMuted();
            binding.floatMicView.onVolumeChanged(level, mute);

            meetingControlModel.setVolumeLevel(level);
            meetingModel.setMicLevel(level);
        }));

        // If content audio capture was requested but the engine reports it disabled, a toast
        // appears after 5 s and the request flag is cleared.
        XYRTCEngineProvider.getEngine().setContentCaptureEnable(contentCaptureEnable -> {
            if (meetingHelper.isCallContentAudioCapture() && !contentCaptureEnable) {
                uiHandler.postDelayed(showAudioCaptureTip, 5000);
                meetingHelper.setCallContentAudioCapture(false);
            }
        });

        // Turning the screen off mutes an open camera outside audio-only mode. Unlocking unmutes
        // it only if this listener muted it, so a mute made by the user stays.
        screenStateListener.setListener(new ScreenStateMonitor.ScreenStateListener() {
            @Override
            public void onScreenOff() {
                if (!meetingControlModel.isVideoMuted() && !meetingModel.isAudioOnly()) {
                    screenOffPausedFlag = true;
                    callMeetingRepository.setVideoMute(true);
                }
            }

            @Override
            public void onUserPresent() {
                if (screenOffPausedFlag) {
                    callMeetingRepository.setVideoMute(false);
                    screenOffPausedFlag = false;
                }
            }

            @Override
            public void onScreenOn() {
            }
        });

        // A touch-down on the call center page toggles the toolbar; returning false lets the web
        // view still handle the touch.
        binding.callCenterWebView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                meetingControlModel.setToolbarVisible(!meetingControlModel.isToolbarVisible());
            }

            return false;
        });
    }


    /**
     * Leaves the meeting unless the activity was opened from a schema link. Engine callbacks, mic
     * and capture listeners, wake locks, the sensor, the receiver, the duration observer and the
     * camera are all released so none outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreated instance never set up its resources, so there is nothing to release.
        if (isRestoring) {
            return;
        }

        meetingHelper.setCallParam(null);

        // An activity opened from a schema link leaves the engine call running; any other destroy
        // leaves the meeting.
        boolean isFromSchema = getIntent() != null && getIntent().getBooleanExtra("fromSchema", false);
        logger.info("onDestroy isFromSchema: " + isFromSchema + ",isInCall: " + XYRTCEngineProvider.getEngine().isInCall());
        if (XYRTCEngineProvider.getEngine().isInCall() && !isFromSchema) {
            XYRTCEngineProvider.getEngine().leaveMeeting();
        }

        meetingKitComponent.getEventListener().setOverlayShowing(false);
        meetingKitComponent.getEventListener().release();

        layoutController.destroy();

        orientationListener.disable();

        unbindService(serviceConnection);
        stopService(serviceIntent);

        contentPanelController.showHidden();

        XYRTCEngineProvider.getEngine().removeCallback(engineCallback);

        XYRTCEngineProvider.getEngine().setAudioMicChange(null);
        XYRTCEngineProvider.getEngine().setContentCaptureEnable(null);
        callMeetingRepository.release(this);
        contentShareController.destroy();
        tipController.reset();

        // Both wake locks are released only if held, since releasing a lock that is not held
        // throws.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (partialWakeLock.isHeld()) {
            partialWakeLock.release();
        }

        sensorManager.unregisterListener(this);

        if (screenStateListener != null && screenStateListener.isRegistered()) {
            screenStateListener.unregister();
        }

        meetingControlModel.getElapsedMillisLiveData().removeObserver(callDurationObserver);

        releaseHandler();

        callMeetingRepository.dismissDialogs();

        unregisterReceiver(actionReceiver);

        phoneStateManager.stopListening(this);
        volumeStateManager.stopListening(this);

        callMeetingRepository.clearState();

        chatController.clearAll();

        meetingHelper.setInCall(false);

        meetingHelper.setEntrySource("fromAddress");

        callMeetingRepository.destroy();
        localVideoManager.release();
        MediaMuteManager.release(this);
    }

    /**
     * Back goes straight to onBackPressed and the base key handling is skipped for it; other keys
     * use the default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return false;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A new intent replaces the current one. Its extras are read only when no call is active and
     * live viewing is off, so a running call keeps its parameters.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        logger.info("onNewIntent isInCall(): " + XYRTCEngineProvider.getEngine().isInCall());

        if (!XYRTCEngineProvider.getEngine().isInCall() && !meetingModel.isWatchingLive()) {
            initIntentExtraData();
        }

        boolean isFromSchema = intent.getBooleanExtra("fromSchema", false);
        boolean watchLive = intent.getBooleanExtra("watchLive", false);
        logger.info("onNewIntent isFromSchema: " + isFromSchema + ",watchLive: " + watchLive);
        // A schema link sets the live-view flag on the current parameters; a non-live link marks
        // the join type as "ahrefJoin". The repository then handles the link.
        if (isFromSchema) {
            CallMeetingParam callMeetingParam = meetingModel.getCallMeetingParam();
            if (callMeetingParam != null) {
                callMeetingParam.setWatchLive(watchLive);
                if (!watchLive) {
                    callMeetingParam.setCallJoinType("ahrefJoin");
                }
            }

            callMeetingRepository.handleSchemaIntent(intent);
        }

        if (intent.getBooleanExtra(EXTRA_CONTENT_SHARE_CANCEL, false)) {
            meetingControlModel.setContentSharing(false);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Does nothing for a recreated instance. Otherwise it clears the background flag, listens to
     * the proximity sensor, and swaps a pending background check for a foreground check after 200
     * ms.
     */
    @Override
    protected void onResume() {
        super.onResume();
        logger.info("meeting onResume");
        if (isRestoring) {
            return;
        }

        meetingModel.setBackground(false);

        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Removing MSG_STOP_CHECK first means a stop followed by a resume within 200 ms never
        // reaches enterBackground.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_STOP_CHECK);
            uiHandler.sendEmptyMessageDelayed(MSG_RESUME_CHECK, 200);
        }

        meetingModel.setFloatEnabled(meetingHelper.isForbidScreenshotRecording());
    }

    /**
     * While sharing, the whiteboard or hold is active, the base screenshot handling is skipped.
     */
    @Override
    protected void onScreenShot(String path) {
        logger.info("screenShortManager onShot: " + path);
        boolean isOpenOcr = shareStateModel.isUploading() || deviceModel.isWhiteboardOpen()
                || meetingModel.isOnHold();
        if (!isOpenOcr) {
            super.onScreenShot(path);
        }

        // Receiving content on page 1 with layout type 1 or 3 unlocks screenshots in the
        // repository.
        if (meetingModel.isContentReceiving() && layoutController.getCurrentLayoutPage() == 1 &&
                (meetingModel.getLayoutType() == 1 || meetingModel.getLayoutType() == 3)) {
            callMeetingRepository.setScreenshotLocked(false);
        }
    }

    /**
     * Only outside speaker mode: a reading of 0 (something near the sensor) holds the proximity
     * wake lock, which turns the screen off. Any other reading releases it.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (meetingModel != null && !meetingModel.isSpeakerMode()) {
            logger.info("onSensorChanged, isSpeakerMode : " + meetingModel.isSpeakerMode() + ", event : " + event.values[0]);
            if (event.values[0] == 0.0) {
                if (!wakeLock.isHeld()) {
                    wakeLock.acquire();
                }
            } else if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Resumes content updates and sharing. It turns the camera back on only when the camera is
     * unmuted, audio-only is off and the join settings do not mute video.
     */
    @Override
    protected void onStart() {
        super.onStart();
        logger.info("meeting onStart");
        if (isRestoring) {
            return;
        }

        contentPanelController.resumeUpdates();
        meetingModel.setBackground(false);

        if (contentShareController != null) {
            contentShareController.start();
        }

        if (!meetingControlModel.isVideoMuted() && !meetingModel.isAudioOnly() && meetingModel.getCallMeetingParam() != null
                && !meetingModel.getCallMeetingParam().isVideoMute() && MediaMuteManager.getInstance() != null) {
            MediaMuteManager.getInstance().setCameraEnabled(true);
        }
    }

    /**
     * Suspends content updates and marks the app as in the background. On Android 6 and later an
     * active upload moves screen sharing to the background. The background check is delayed 200 ms
     * so a quick return can cancel it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        logger.info("meeting onStop");
        if (isRestoring) {
            return;
        }

        contentPanelController.suspendUpdates();
        meetingModel.setBackground(true);
        if (contentShareController != null && shareStateModel.isUploading() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentShareController.moveToBackSharingScreen();
        }

        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_RESUME_CHECK);
            uiHandler.sendEmptyMessageDelayed(MSG_STOP_CHECK, 200);
        }
    }

    /**
     * A finish broadcast passes its meetingStateInfo extra to the disconnect handling; a hangup
     * broadcast leaves the meeting on the engine.
     */
    private class MeetingActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.finish.meeting".equals(action)) {
                MeetingStateInfo meetingStateInfo = (MeetingStateInfo) intent.getExtras().getSerializable("meetingStateInfo");

                callMeetingRepository.onCallDisconnected(meetingStateInfo);
            } else if ("action.meeting.ui.config.hangup".equals(action)) {
                XYRTCEngineProvider.getEngine().leaveMeeting();
            }
        }
    }

    /**
     * Both callbacks are empty; the binding is used only with BIND_AUTO_CREATE, and the binder
     * itself is not used.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public FeccController getFeccController() {
        return feccController;
    }

    public CallMeetingRepository getCallMeetingRepository() {
        return callMeetingRepository;
    }

    public ShareContentModule getShareContentModule() {
        return contentShareController;
    }

    public ActivityEventCodes getEventHandler() {
        return this;
    }


    /**
     * Created lazily and then reused, so every view model lookup in this activity goes through one
     * provider.
     */
    public ViewModelProvider getViewModelProvider() {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }

        return viewModelProvider;
    }

    /**
     * Shows the bubble only when the chat screen is closed, then shows the pending message.
     */
    private Runnable showChatMessageTask = () -> {
        noticeLayerBridge.setMessageBubbleVisible(!chatController.isOpen());
        showPendingChatMessage();
    };

    private Runnable hideChatMessageTask = () -> noticeLayerBridge.setMessageBubbleVisible(false);

    private Runnable hideControlsTask = () -> tipController.setBannerVisible(false);

    /**
     * Pushes the current conference info into the layout; scheduleLayoutRefresh posts it after
     * orientation changes.
     */
    protected Runnable refreshWhiteboardTask = () -> {
        if (meetingModel.getConferenceInfo() != null) {
            layoutController.setConferenceInfo(meetingModel.getConferenceInfo());
        }
    };

    /**
     * Hides the unlock hint and shows the footer tips again.
     */
    private Runnable unlockToolbarTask = () -> {
        noticeLayerBridge.setLockToolbarVisible(false);
        tipController.setFooterVisible(true);
    };

    /**
     * Resets the speakers text to "none"; onSpeakerChanged posts it 5 s after each update.
     */
    private final Runnable clearSpeakerTask = () -> tipController.setSpeakersText(getString(R.string.call_str_none));

    private final Runnable showAudioCaptureTip = () -> ToastHelper.showShortToast(this, R.string.str_content_audio_capture);

    /**
     * Static and holding the activity only weakly, so pending messages do not keep a destroyed
     * activity in memory. Messages that arrive after it is collected are dropped.
     */
    public static class MeetingUiHandler extends Handler {

        WeakReference<JalrovikMeetingActivity> activityRef;

        MeetingUiHandler(JalrovikMeetingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ORIENTATION_CHANGED:
                    activityRef.get().handleOrientation(msg.arg1, true);
                    break;
                case MSG_STOP_CHECK:
                    activityRef.get().callMeetingRepository.enterBackground();
                    break;
                case MSG_RESUME_CHECK:
                    activityRef.get().callMeetingRepository.enterForeground();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Flips between portrait and landscape from the toolbar and locks rotation, so the sensor does
     * not undo the choice right away. The previous orientation is kept in
     * lastRequestedOrientation.
     */
    private void toggleOrientation() {
        lastRequestedOrientation = getRequestedOrientation();

        if (lastRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || lastRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // From landscape, portrait is requested unless the whiteboard is open. The locked
            // orientation becomes portrait even when the screen stays landscape.
            scheduleLayoutRefresh();
            if (!deviceModel.isWhiteboardOpen()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            meetingModel.setLockedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (lastRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || lastRequestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            scheduleLayoutRefresh();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // From portrait, landscape is requested; 0 is the value of
            // SCREEN_ORIENTATION_LANDSCAPE, stored as the locked orientation.
            meetingModel.setLockedOrientation(0);
        }

        meetingModel.setRotationLocked(true);
        meetingKitComponent.getEventListener().onBuriedScreenOrientation(getRequestedOrientation());
    }

    /**
     * Marks chat open, clears both unread counts and shows the content panel in floating mode over
     * the fragment container.
     */
    private void openChat() {
        meetingModel.setChatOpened(true);
        meetingModel.setUnreadCount(0);
        meetingControlModel.setUnreadCount(0);

        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        contentPanelController.showFloating();
    }

    /**
     * Reads the call parameters from the intent and sets up the view models and the content panel
     * for an outgoing, incoming or live-view call.
     */
    private void initIntentExtraData() {
        Bundle intentExtras = getIntent().getExtras();
        logger.info("initIntentExtraData bundle: " + intentExtras + ",getCallMeetingParam: " + meetingModel.getCallMeetingParam());
        // With no extras and no stored parameters there is no call to show, so the meeting exits.
        // With stored parameters but no extras, the current state is kept.
        if (intentExtras == null && meetingModel.getCallMeetingParam() == null) {
            meetingKitComponent.getEventListener().exitMeeting(this);
            finish();
            return;
        }

        if (intentExtras == null) {
            return;
        }

        CallMeetingParam param = (CallMeetingParam) intentExtras.getParcelable(EXTRA_CALL_MEETING_PARAM);
        if (param != null) {
            MediaMuteManager.setActivityMuted(this, true);

            meetingModel.setMyConference(param.isMyConference());

            meetingModel.setCallMeetingParam(param);
            meetingModel.setMeetingNumber(param.getConferenceNo());
            meetingModel.setDisplayNumber(param.getDisplayNum());
            meetingControlModel.setRoomTitle(param.getConferenceName());
            meetingControlModel.setHiddenMode(false);

            // The camera starts enabled only when the join settings keep video on and the engine's
            // meeting mode is 0.
            int meetingMode = XYRTCEngineProvider.getEngine().getMeetingInfo().meetingMode;
            if (MediaMuteManager.getInstance() != null) {
                MediaMuteManager.getInstance().setCameraEnabled(!param.isVideoMute() && meetingMode == 0);
                MediaMuteManager.getInstance().setVideoMuted(param.isVideoMute());
            }

            // An outgoing call starts at once if the websocket is connected. Otherwise it waits
            // for onMeetingEnableStateChange, which starts it and clears the pending flag.
            if (IntentActions.Call.OUTGOING.equals(param.getAction())) {
                meetingModel.setWatchingLive(false);
                contentPanelController.showSecond();

                logger.info("websocket connect state: " + XYRTCEngineProvider.getEngine().isWSConnected());
                if (XYRTCEngineProvider.getEngine().isWSConnected()) {
                    callMeetingRepository.startOutgoingCall();
                } else {
                    meetingModel.setPendingOutgoingCall(true);
                }

            } else if (IntentActions.Call.INCOMING.equals(param.getAction())) {
                meetingModel.setWatchingLive(false);
                contentPanelController.showFirst();
            } else if (IntentActions.Call.WATCH_LIVE.equals(param.getAction())) {
                contentPanelController.showBanner();
                meetingModel.setWatchingLive(true);
                callMeetingRepository.setAudioMute(true, "MuteByUser");
            }

            // Meeting mode 6 is broadcast: the layout switch is disabled and the broadcast flags
            // are set.
            meetingModel.setBroadcastMode(param.getMeetingMode() == 6);

            meetingControlModel.setLayoutEnabled(param.getMeetingMode() != 6);
            meetingControlModel.setBroadcastMode(param.getMeetingMode() == 6);
            meetingControlModel.setAnnotationEnabled(callMeetingRepository.isAnnotationEnabled());

            layoutController.setLocalVideoInfo(callMeetingRepository.getMainVideo(false));
            if (param.isAnonymousCall()) {
                meetingModel.setRecordPromptEnabled(false);
            }

            meetingModel.setPreviewing(false);

            meetingControlModel.setSubtitleDefault(param.isSubtitle() && param.isSubtitleDefault());
            meetingModel.setCallCenter(param.isCallCenterType());
            // The parameters are also saved as JSON in meetingHelper; onDestroy clears them.
            meetingHelper.setCallParam(JsonUtil.toJson(param));
        }
    }

    public ContentPanelController getContentPanelController() {
        return contentPanelController;
    }

    /**
     * Only a call center call in "INTERACTION" mode shows the web page instead of the call layout;
     * any other call hides the web view. JavaScript, DOM storage and file access are on, and
     * caching is off.
     */
    private void initCallCenter() {
        if (meetingModel.isCallCenter() && "INTERACTION".equals(meetingModel.getCallMeetingParam().getCallCenterMode())) {

            meetingControlModel.setToolbarVisible(true);
            meetingControlModel.setCallCenterNumber(meetingModel.getCallMeetingParam().getConferenceNo());

            setCallCenterWebVisible(true);

            WebSettings webSettings = binding.callCenterWebView.getSettings();

            webSettings.setDomStorageEnabled(true);

            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setJavaScriptEnabled(true);

            webSettings.setUseWideViewPort(true);

            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            // Page scripts reach the CallCenterJsBridge methods under the name "webkit".
            binding.callCenterWebView.addJavascriptInterface(new CallCenterJsBridge(this), "webkit");

            // The URL carries the encoded call URI and conference number, plus the current time,
            // so each load uses a different URL.
            String callCenterUri = uiConfig.callCenterServer
                    + "?uri=" + Uri.encode(meetingModel.getCallUri()) + "&customer_number=" + Uri.encode(meetingModel.getCallMeetingParam().getConferenceNo()) + "&buttonType=mobile&t=" + System.currentTimeMillis();
            logger.info("callCenterUri: " + callCenterUri);
            binding.callCenterWebView.loadUrl(callCenterUri);
            binding.callCenterWebView.setBackgroundColor(Color.TRANSPARENT);

            // A page load shows the progress dialog; a finished load shows the web view and hides
            // it. Load and HTTP errors are only logged.
            binding.callCenterWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    logger.info("ccc onPageFinished");
                    view.setVisibility(View.VISIBLE);

                    hideProgressDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    logger.info("ccc onPageStarted");
                    showProgressDialog("");
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);

                    logger.info("ccc onReceivedError: " + error.toString() + ",request: " + request.toString());
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);

                    logger.info("onReceivedHttpError: " + errorResponse.toString() + ",request: " + request.toString());
                }
            });
        } else {
            setCallCenterWebVisible(false);
        }
    }

    /**
     * Mode 1 is audio-only and 0 is normal, written to both the engine and the stored call
     * parameters.
     */
    private void setAudioOnlyMode(boolean audioOnlyMode) {
        XYRTCEngineProvider.getEngine().setMeetingMode(audioOnlyMode ? 1 : 0);
        meetingModel.getCallMeetingParam().setMeetingMode(audioOnlyMode ? 1 : 0);
    }

    /**
     * Sets the previous and next page buttons, annotation, and FECC from the current layout page
     * and sharing state. Paging arrows show only on page 1 when the layout can turn pages, there
     * is no multiple or local share, and remote videos exist. In audio-only mode they also need
     * content or the whiteboard.
     */
    public void refreshPageControls() {
        int layoutPage = layoutController.getCurrentLayoutPage();

        if (layoutPage == 1 && layoutController.canTurnPage()) {
            if (meetingModel.isMultipleShared()) {
                meetingControlModel.setPrevPageVisible(false);
                meetingControlModel.setNextPageVisible(false);
            } else if (shareStateModel.isUploading()) {
                meetingControlModel.setPrevPageVisible(false);
                meetingControlModel.setNextPageVisible(false);
            } else if (meetingModel.getRemoteVideos() == null || meetingModel.getRemoteVideos().size() <= 0) {

                meetingControlModel.setPrevPageVisible(false);
                meetingControlModel.setNextPageVisible(false);
            } else {

                if (layoutController.hasNextPage()) {
                    meetingControlModel.setPrevPageVisible(!meetingModel.isAudioOnly() || meetingModel.isContentReceiving() || deviceModel.isWhiteboardOpen());
                    meetingControlModel.setNextPageVisible(!meetingModel.isAudioOnly() || meetingModel.isContentReceiving() || deviceModel.isWhiteboardOpen());
                } else {
                    meetingControlModel.setPrevPageVisible(!meetingModel.isAudioOnly() || meetingModel.isContentReceiving() || deviceModel.isWhiteboardOpen());
                    meetingControlModel.setNextPageVisible(false);
                }
            }
        } else {
            meetingControlModel.setPrevPageVisible(false);
            meetingControlModel.setNextPageVisible(false);
        }

        // Off page 1, annotation needs share support and the meeting switch. On page 1 with a
        // locked participant, a remote share or a single share enables it; a local upload always
        // allows drawing.
        if (layoutController.getCurrentLayoutPage() != 1) {

            meetingControlModel.setAnnotationEnabled(shareStateModel.isAnnotationSupported() && !meetingModel.isAnnotationDisabled());
        } else {
            // A positive locked participant id means a participant is pinned on page 1.
            if (layoutController.getLockedPid() > 0L) {
                if (meetingModel.isMultipleShared()) {
                    if (shareStateModel.isRemoteSharing()) {
                        meetingControlModel.setAnnotationEnabled(!meetingModel.isAnnotationDisabled());
                        meetingControlModel.setAnnotationAllowed(shareStateModel.isUploading() ? true : meetingModel.isAnnotationAllowed());
                    } else {
                        meetingControlModel.setAnnotationEnabled(shareStateModel.isAnnotationSupported() && !meetingModel.isAnnotationDisabled());
                    }
                } else {
                    meetingControlModel.setAnnotationEnabled(!meetingModel.isAnnotationDisabled());
                    meetingControlModel.setAnnotationAllowed(shareStateModel.isUploading() ? true : meetingModel.isAnnotationAllowed());
                }
            } else {

                if (shareStateModel.isAnnotationSupported()) {
                    meetingControlModel.setAnnotationEnabled(!meetingModel.isAnnotationDisabled());
                    meetingControlModel.setAnnotationAllowed(true);
                } else {
                    meetingControlModel.setAnnotationEnabled(false);

                }
            }
        }

        // The whole OR chain is tested before the ternary, so FECC is enabled only when none of
        // the conditions hold. For example, a main video that is content, or that belongs to the
        // locked participant, disables it.
        meetingControlModel.setFeccEnabled((meetingModel.isAudioOnly() || meetingModel.getMainVideoInfo() == null)
                || meetingModel.getMainVideoInfo().participantId == layoutController.getLockedPid()
                || meetingModel.getMainVideoInfo().isVideoMute() || meetingModel.getMainVideoInfo().isContent
                || meetingModel.isContentMain() ? false : true
        );

        // Supported annotation turns off the annotation mode; otherwise the repository refreshes
        // FECC.
        if (shareStateModel.isAnnotationSupported()) {
            meetingControlModel.setAnnotationActive(false);
        } else {
            callMeetingRepository.refreshFeccState();
        }

    }

    /**
     * Removes the chat view from its container only if chat is open.
     */
    public void closeChat() {
        if (meetingModel.isChatOpened()) {
            chatController.showOrRemoveChat(this, binding.chatContainer, false);
            meetingModel.setChatOpened(false);
        }
    }

    public JalrovikMeetingActivity getMeetingActionHandler() {
        return this;
    }

    /**
     * Turns the layout one page on; on the last page nothing changes.
     */
    public void turnPage() {
        if (layoutController.hasNextPage()) {
            layoutController.setCurrentLayoutPage(layoutController.getCurrentLayoutPage() + 1);
        }
    }

    public AddOtherConference getAddOtherConference() {
        return addOtherConference;
    }

    public FloatWindowPresenter getFloatWindowPresenter() {
        return floatWindowPresenter;
    }

    /**
     * The chat button follows the chat server's IM switch, and shows only where the host's menu
     * offers chat.
     */
    public void setChatButtonEnabled(boolean enabled) {
        meetingControlModel.setShowChat(enabled && uiConfig.showMenuChat);
    }

    /**
     * An evaluation vote opens the question panel, which is shown in portrait.
     */
    public void handleEvaluation() {
        meetingModel.setQuestionPanelShowing(true);
        lockPortraitOrientation();
    }

    /**
     * Closing the vote view closes the question panel as back does.
     */
    public void onVoteViewClosed() {
        orientationListener.enable();
        meetingModel.setQuestionPanelShowing(false);
    }

    public void showCallCenterMenu() {
        callCenterController.attachToActivity(this);
    }

    /**
     * Passes the submitted feedback to the full layer and opens the feedback panel, which back can
     * close.
     */
    @Override
    protected void onFeedbackSubmitted(String feedbackInfo) {

        super.onFeedbackSubmitted(feedbackInfo);
        fullLayerController.setFeedbackImagePath(feedbackInfo);

        meetingModel.setFeedbackShowing(true);
    }

    /**
     * The call center web view and the call layouts are never visible at once; the menu controller
     * is told which one shows.
     */
    private void setCallCenterWebVisible(boolean webviewExist) {
        binding.callLayout.setVisibility(webviewExist ? View.GONE : View.VISIBLE);
        binding.callLayersLayout.setVisibility(webviewExist ? View.GONE : View.VISIBLE);
        binding.callCenterWebView.setVisibility(webviewExist ? View.VISIBLE : View.GONE);

        callCenterController.setWebVisible(this, webviewExist);
    }

    /**
     * Toggles the toolbar on a tap, once the call is connected and not on hold or on a fragment
     * page. Showing needs the toolbar unlocked and auto-hide allowed. Open panels close in the
     * same tap.
     */
    public void toggleToolbar() {
        if (!meetingModel.isCallConnected() || meetingModel.isOnHold() || meetingModel.isFragmentPageShowing()) {
            return;
        }

        feccController.setDtmfVisible(false);
        if (meetingControlModel.isToolbarVisible()) {
            meetingControlModel.setToolbarVisible(false);
        } else {
            if (!meetingModel.isToolbarLocked() && !meetingModel.isToolbarAutoHideDisabled()) {
                meetingControlModel.setToolbarVisible(true);
            }
        }

        // With active video status the pending banner hide is cancelled; otherwise the current
        // status is applied again.
        if (tipController.isVideoActive()) {
            cancelHideControls();
        } else {
            tipController.setVideoStatus(tipController.getVideoStatus());
        }

        if (meetingModel.isApplyListShowing()) {
            meetingModel.setApplyListShowing(false);
            tipController.showTips();
        }

        if (meetingModel.isHoldPanelShowing()) {
            meetingModel.setHoldPanelShowing(false);
            tipController.showTips();
        }

        if (fullLayerController.isShowing()) {
            fullLayerController.hide();
            tipController.showTips();
        }

        if (meetingModel.isHandUpListShowing()) {
            meetingModel.setHandUpListShowing(false);
        }

        // With the toolbar locked, each tap toggles the unlock hint. Showing it hides the footer
        // and starts the 5-second timer.
        if (noticeLayerBridge.isLockToolbarVisible()) {
            noticeLayerBridge.setLockToolbarVisible(false);
            tipController.setFooterVisible(true);
        } else if (meetingModel.isToolbarLocked()) {
            noticeLayerBridge.setAudioState(meetingControlModel.isMicMuted(), meetingControlModel.isVideoMuted() || meetingModel.isAudioOnly());
            noticeLayerBridge.setLockToolbarVisible(true);
            tipController.setFooterVisible(false);

            scheduleUnlockToolbarTip();
        }
    }

    /**
     * Applies audio-only mode to the control model, layout and tips. FECC, beauty and the
     * force-video tip are disabled while it is on, and FECC also stays off while content is the
     * main view.
     */
    private void onVoiceModeChanged(boolean isOpen) {
        if (isOpen) {
            ToastHelper.showShortToast(JalrovikMeetingActivity.this, R.string.button_enter_audio_only_mode);
        }

        callMeetingRepository.refreshFeccState();
        meetingControlModel.setAudioOnly(isOpen);

        meetingControlModel.setFeccEnabled(!isOpen && !meetingModel.isContentMain());
        meetingControlModel.setBeautyEnabled(!isOpen);
        meetingControlModel.setForceVideoTipVisible(!isOpen);

        layoutController.setAudioOnlyMode(isOpen);

        // The audio-only tip layer stays hidden when the user has hidden it; otherwise it follows
        // the mode.
        if (meetingControlModel.isAudioOnlyTipHidden()) {
            tipController.setLayerVisible(false);
        } else {
            tipController.setLayerVisible(isOpen);
        }

        updateForceVideoTip();

        meetingHelper.setCallOnlyAudioStatus(isOpen);

        // The single-layout flag is set only in audio-only mode on page 1.
        meetingControlModel.setAudioOnlySingleLayout(isOpen && layoutController.getCurrentLayoutPage() == 1);

    }

    /**
     * True when the local camera is on, or was turned off by entering audio-only, while neither
     * audience nor audio-only mode is active.
     */
    private boolean needCloseLocalVideo() {
        return !meetingModel.isAudienceMode()
                && !meetingModel.isAudioOnly() && (mirrored || !meetingControlModel.isVideoMuted());
    }

    public void showToolbar() {
        meetingControlModel.setToolbarVisible(true);
    }

    public VideoInfo getMainVideo(boolean waitFec) {
        return callMeetingRepository.getMainVideo(waitFec);
    }

    /**
     * Holds the message and shows it 500 ms later through showChatMessageTask.
     */
    public void showChatNotice(MessageInfo messageInfo) {
        pendingChatMessage = messageInfo;
        if (uiHandler != null) {
            uiHandler.postDelayed(showChatMessageTask, 500);
        }
    }

    public void setForceVideoOn(boolean forceVideoOn) {
        meetingControlModel.setForceVideoOn(forceVideoOn);
    }

    /**
     * Requests portrait unless the whiteboard is open without a fragment page on top. It drops any
     * queued orientation reading and turns the sensor listener off, so nothing rotates the screen
     * back until enableOrientationListener runs.
     */
    public void lockPortraitOrientation() {
        if (!deviceModel.isWhiteboardOpen() || (deviceModel.isWhiteboardOpen() && meetingModel.isFragmentPageShowing())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_ORIENTATION_CHANGED);
        }

        orientationListener.disable();
    }

    public void disconnectChat() {
        XYRTCEngineProvider.getEngine().disconnectChat();
    }

    public void enableOrientationListener() {
        orientationListener.enable();
    }

    /**
     * Applies a sensor angle from 0 to 359 degrees. 0–44 and 316–359 request portrait, 226–314
     * landscape, 46–134 reverse landscape. Exact values 45, 135, 225 and 315, and the -1 reported
     * when the device lies flat, match no branch. A locked toolbar blocks every change.
     */
    private void handleOrientation(int orientation, boolean enable) {
        int requestedOrientation = getRequestedOrientation();
        if (orientation >= 0 && orientation < 45 || orientation > 315) {
            // A manual toggle stays locked until the device turns away from the orientation it had
            // before the toggle. For example: portrait, toggled to landscape, device still upright
            // keeps the lock; turning the device sideways clears it.
            if (meetingModel.isRotationLocked() && lastRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                meetingModel.setRotationLocked(false);
            }

            if (meetingModel.isRotationLocked() || meetingModel.isToolbarLocked()) {
                return;
            }

            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                logger.info("设置竖屏");

                // With auto-rotate off, sensor-driven calls (enable true) stop here; calls from
                // the whiteboard observer pass enable false and rotate anyway.
                if (isAutoRotateDisabled() && enable) {
                    return;
                }

                // The whiteboard stays landscape, so portrait is not requested while it is open.
                if (!deviceModel.isWhiteboardOpen()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    scheduleLayoutRefresh();
                    annotationManager.onOrientationChanged(false);
                }
            }
        } else if (orientation > 225 && orientation < 315) {
            if (meetingModel.isRotationLocked() && lastRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                meetingModel.setRotationLocked(false);
            }

            if (meetingModel.isRotationLocked() || meetingModel.isToolbarLocked()) {
                return;
            }

            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                logger.info("设置横屏");
                if (isAutoRotateDisabled() && enable) {
                    // At most two rotation toasts are shown in total. They only show when
                    // auto-rotate was off at startup, and never twice in a row for the same side.
                    if (orientationTipCount < 2 && autoRotateDisabled && lastTipOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        lastTipOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                        ToastHelper.showBottomTextToast(this,
                                getString(R.string.str_call_orientation_tips),
                                Toast.LENGTH_SHORT);
                        orientationTipCount++;
                    }

                    return;
                }

                scheduleLayoutRefresh();

                if (meetingModel != null) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                annotationManager.onOrientationChanged(true);
            }
        } else if (orientation > 45 && orientation < 135) {
            if (meetingModel.isRotationLocked() && lastRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                meetingModel.setRotationLocked(false);
            }

            if (meetingModel.isRotationLocked() || meetingModel.isToolbarLocked()) {
                return;
            }

            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                logger.info("反向横屏");
                if (isAutoRotateDisabled() && enable) {
                    if (orientationTipCount < 2 && autoRotateDisabled && lastTipOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        lastTipOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                        ToastHelper.showBottomTextToast(this,
                                getString(R.string.str_call_orientation_tips),
                                Toast.LENGTH_SHORT);
                        orientationTipCount++;
                    }

                    return;
                }

                scheduleLayoutRefresh();

                if (meetingModel != null) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                annotationManager.onOrientationChanged(true);
            }
        } else if (orientation > 135 && orientation < 225) {
            if (meetingModel.isRotationLocked() && lastRequestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                meetingModel.setRotationLocked(false);
            }

            if (meetingModel.isRotationLocked() || meetingModel.isToolbarLocked()) {
                return;
            }

            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                logger.info("反向竖屏");
            }
        }
    }

    /**
     * Updates the content-share tip when the content participant changes; 0 means no content. The
     * second setContentShare call decides the final state.
     */
    public void onContentChanged(long contentId) {
        if (binding == null) {
            return;
        }

        if (contentId != 0L) {
            tipController.setContentShare(!deviceModel.isWhiteboardOpen());
            tipController.setContentShare(!meetingModel.isMultipleShared() && (!shareStateModel.isRemoteSharing() || layoutController.getCurrentLayoutPage() != 1));
        } else {
            tipController.setContentShare(false);
            // With several shares and no remote share, losing content leaves mini mode and, in
            // audience mode, hides annotation.
            if (meetingModel.isMultipleShared() && meetingControlModel.isMiniMode() && !shareStateModel.isRemoteSharing()) {
                meetingControlModel.setMiniMode(!meetingControlModel.isMiniMode());
            }
            if (meetingModel.isMultipleShared() && meetingModel.isAudienceMode()) {
                annotationManager.setAnnotationVisible(false);
            }
        }
    }

    public void showStatistics(Statistics statistics) {
        noticeLayerBridge.setStatistics(statistics);
    }

    public void showDebugInfo(Map<String, Object> infoMap) {
        noticeLayerBridge.updateInfo(infoMap);
    }

    /**
     * The content-live tip shows only while uploading with content live enabled, and either
     * live-on-hold enabled or content forced by the conference. With live-on-hold and the waiting
     * room on, the message limit becomes the conference's total content count.
     */
    private void updateContentLive(ConferenceInfo conf) {
        if (meetingModel.getConfProperty() == null) {
            return;
        }

        tipController.setContentVisible(shareStateModel.isUploading()
                && meetingModel.getConfProperty().enableContentLive
                && (meetingModel.getConfProperty().enableContentLiveOnHold || conf.isForceContent()));

        if (!meetingModel.getConfProperty().enableContentLiveOnHold) {
            return;
        }

        if (meetingModel.isWaitingRoomOn()) {
            noticeLayerBridge.setMessageLimit(conf.getContentTotalNum());
        }
    }

    /**
     * Decides whether the floating mic shows. It appears only when the helper enables it, the
     * value passed in is false, the call is connected, and no blocking state applies (hold, PiP,
     * keyboard, menu, full layer, mini mode, chat input, locked toolbar, audience, live or
     * audio-only). Callers pass the toolbar or keyboard visibility.
     */
    private void updateFloatMic(boolean miniWindowVisible) {
        boolean mute = meetingControlModel.isMicMuted();
        if (meetingHelper.isEnableFloatMic()) {
            if (meetingModel.isOnHold()) {
                binding.floatMicView.updateVisibility(false, mute);
                return;
            }

            if (meetingModel.isPipMode()
                    || meetingControlModel.isKeyboardShowing()
                    || meetingControlModel.isMenuShowing()
                    || fullLayerController.isShowing()
                    || meetingModel.isHoldPanelShowing()
                    || meetingControlModel.isMiniMode()
                    || meetingModel.isOnHold()
                    || meetingModel.isChatInputShowing()
                    || !meetingModel.isCallConnected()
                    || meetingModel.isToolbarLocked()
                    || meetingModel.isAudienceMode()
                    || meetingModel.isWatchingLive()
                    || meetingModel.isAudioOnly()) {
                binding.floatMicView.updateVisibility(false, mute);
                return;
            }

            binding.floatMicView.updateVisibility(!miniWindowVisible, mute);

        } else {
            binding.floatMicView.updateVisibility(false, mute);
        }
    }

    /**
     * Locks the layout to page 1 when this client is not annotating and any of these hold: another
     * chairman is set, an anonymous call has a chairman, audio-only with no content and at most 7
     * displayable endpoints, or a locked speaker. Example: audio-only with 5 endpoints locks it.
     */
    public void refreshLayoutLock() {
        String callUri = userInfo.callUri;
        boolean annotationActive = annotationManager.isAnnotating();

        if (!annotationActive
                && ((!TextUtils.isEmpty(meetingModel.getChairmanUri()) && !meetingModel.getChairmanUri().equals(callUri) && meetingModel.getConferenceInfo() != null && !TextUtils.isEmpty(meetingModel.getConferenceInfo().getChairManUrl()))
                || (!TextUtils.isEmpty(meetingModel.getChairmanUri()) && meetingModel.getConferenceInfo() != null && !TextUtils.isEmpty(meetingModel.getConferenceInfo().getChairManUrl()) && meetingModel.getCallMeetingParam().isAnonymousCall()
                && TextUtils.isEmpty(callUri))
                || (meetingModel.isAudioOnly() && !meetingModel.isContentReceiving() && meetingModel.getConferenceInfo() != null && meetingModel.getConferenceInfo().getDisplayableEpCount() <= 7)
                || meetingModel.isSpeakerLocked())) {

            // Pages 0 and 1 are kept as they are; any other page jumps to 1.
            if (layoutController.getCurrentLayoutPage() != 1 && layoutController.getCurrentLayoutPage() != 0) {
                layoutController.setCurrentLayoutPage(1);
            }
            layoutController.setTurnPageEnabled(true);
            layoutController.setLayoutLocked(true);

        } else {
            layoutController.setLayoutLocked(false);
            if (!deviceModel.isWhiteboardOpen() && !annotationManager.isAnnotating() && !meetingModel.isAudienceMode()) {
                logger.info("doesLockScreen setScanScroll");
                layoutController.setTurnPageEnabled(true);
                // Without a lock, scrolling is enabled unless there are exactly 2 participants in
                // PiP mode. Whiteboard, annotation or audience mode instead hold page 1 with
                // paging off.
                layoutController.setCallScrollLayoutPage(meetingModel.getParticipantCount() != 2 || !meetingModel.isPipMode());
            } else {
                if (layoutController.getCurrentLayoutPage() != 1 && layoutController.getCurrentLayoutPage() != 0) {
                    layoutController.setCurrentLayoutPage(1);
                }
                layoutController.setTurnPageEnabled(false);
                layoutController.setCallScrollLayoutPage(false);
            }
        }
    }

    /**
     * Dispatches the numeric event codes sent by menus, views and this class itself (for example
     * 30, 32, 33 and 232 from the observers and permission flow). Unknown codes do nothing.
     */
    @Override
    public void handleEvent(int info, Bundle bundle) {
        switch (info) {
            case 3:
                callMeetingRepository.leaveMeeting();
                meetingKitComponent.getEventListener().onBuriedHangupNormal();
                break;
            case 4:
                callMeetingRepository.toggleSpeaker();
                break;
            // Event 5 toggles recording; the optional "key_disableRecord" flag is passed along and
            // defaults to false.
            case 5: {
                boolean disableRecord = bundle != null && bundle.getBoolean("key_disableRecord", false);
                callMeetingRepository.toggleRecording(disableRecord);
                break;
            }
            case 7:
                callMeetingRepository.showInvite();
                break;
            case 8:
                MediaMuteManager.getInstance().switchCamera();
                meetingKitComponent.getEventListener().onBuriedRotateScreen();
                break;
            // Event 9 applies a camera state from "key_video_state". Turning video on is refused
            // with a toast over the bandwidth limit, and opens the preview first when the helper
            // asks for a preview before joining and the caller does not opt out.
            case 9: {
                boolean videoMute = bundle.getBoolean("key_video_state", false);
                boolean needPreview = bundle.getBoolean("key_need_preview_before_open_camera", true);
                boolean showPreview = meetingHelper.isPreviewBeforeJoin() && needPreview;
                if (!videoMute && meetingModel.isBandwidthLimited()) {
                    ToastHelper.showShortToast(this, R.string.meetingkit_str_bandwidth_limit_tip);
                    return;
                }
                if (showPreview && !videoMute) {
                    meetingModel.setVideoPreviewShowing(true);
                } else {
                    callMeetingRepository.setVideoMute(videoMute);
                    updateForceVideoTip();
                    callMeetingRepository.refreshVideoButton();
                }
                break;
            }
            case 19:
                tipController.hideTips();
                fullLayerController.showCallTip();
                break;
            // Event 25 flips audio-only mode from the control model's current flag and reports the
            // new state.
            case 25: {
                boolean audioOnly = !meetingControlModel.isAudioOnly();
                setAudioOnlyMode(audioOnly);
                meetingControlModel.setAudioOnly(audioOnly);
                meetingKitComponent.getEventListener().onBuriedAudioMode(audioOnly);
                break;
            }
            case 27:
                if (!meetingModel.isScreenShareStarting()) {
                    meetingControlModel.setAnnotationActive(false);
                    contentShareController.shareSafeCheck(3);
                }
                break;
            case 30:
                contentShareController.stopSharingScreen();
                meetingControlModel.setContentSharing(false);
                break;
            case 31:
                whiteboardRepository.startWhiteboard();
                break;
            case 32:
                whiteboardRepository.stopWhiteboard();
                break;
            case 33:
                callMeetingRepository.requestSpeak();
                break;
            case 39:
                feccController.setDtmfVisible(true);
                meetingControlModel.setToolbarVisible(false);
                hideToolbar();
                meetingKitComponent.getEventListener().onBuriedRemoteCamera();
                break;
            case 40:
                tipController.hideTips();
                callMeetingRepository.showAttendee();
                meetingControlModel.setToolbarVisible(false);
                noticeLayerBridge.setBubbleVisible(false);
                break;
            case 41:
                contentShareController.shareSafeCheck(0);
                break;
            case 42:
                contentShareController.retryShare();
                break;
            case 48:
                callMeetingRepository.enterBackground();
                meetingKitComponent.getEventListener().onBuriedNarrowWindow();
                break;
            // Event 49 toggles mini mode; entering it also hides the toolbar.
            case 49: {
                boolean showMini = !meetingControlModel.isMiniMode();
                if (showMini) {
                    meetingControlModel.setToolbarVisible(false);
                }
                meetingControlModel.setMiniMode(showMini);
                break;
            }
            case 50:
                tipController.showTips();
                break;
            // Events 51 and 52 raise and lower the hand, keep the toolbar shown and report the
            // action.
            case 51:
                callMeetingRepository.setHandUp(true);
                meetingControlModel.setHandUpState(true);
                meetingControlModel.setToolbarVisible(true);
                showToolbar();
                meetingKitComponent.getEventListener().onBuriedApplySpeaker();
                break;
            case 52:
                callMeetingRepository.setHandUp(false);
                meetingControlModel.setHandUpState(false);
                meetingControlModel.setToolbarVisible(true);
                showToolbar();
                meetingKitComponent.getEventListener().onBuriedCancelApplySpeaker();
                break;
            case 53:
                callMeetingRepository.showMoreMenu();
                meetingKitComponent.getEventListener().onBuriedMore();
                break;
            case 54:
                meetingControlModel.setToolbarVisible(!meetingModel.isPipMode());
                showToolbar();
                cancelHideControls();
                break;
            case 55:
                callMeetingRepository.showSettings();
                meetingKitComponent.getEventListener().onBuriedSetting();
                break;
            case 57:
                lockToolbar();
                break;
            case 59:
                faceDetector.showFaceSettings();
                meetingKitComponent.getEventListener().onBuriedFaceRecognitionButton();
                break;
            case 62:
                meetingModel.setAudioCapturePanelShowing(true);
                meetingKitComponent.getEventListener().onAudioCaptureClicked();
                break;
            case 63:
                noticeLayerBridge.setMessageBubbleVisible(false);
                openChat();
                break;
            case 64:
                chatController.setWaitingRoom(true);
                meetingControlModel.setUnreadCount(meetingModel.getUnreadCount());
                break;
            // Event 65 unlocks the toolbar. With the whiteboard open, the toolbar shows only if
            // the whiteboard is not minimized.
            case 65:
                meetingModel.setToolbarLocked(false);
                if (deviceModel.isWhiteboardOpen()) {
                    if (!deviceModel.isWhiteboardMinimized()) {
                        meetingControlModel.setToolbarVisible(true);
                    }
                    break;
                }
                meetingControlModel.setToolbarVisible(true);
                break;
            case 67:
                meetingModel.setHandUpListShowing(true);
                fullLayerController.showSpeakRequests(tipController.getRequestSpeakList());
                break;
            case 68:
                layoutController.unlockLayout();
                onContentChanged(layoutController.getContentPid());
                break;
            case 69:
                meetingModel.setApplyListShowing(true);
                tipController.hideTips();
                break;
            case 70:
                toggleToolbar();
                break;
            case 101:
                noticeLayerBridge.setStatisticsVisible(true);
                callMeetingRepository.showStatistics();
                break;
            case 102:
                callMeetingRepository.hideStatistics();
                break;
            case 103:
                noticeLayerBridge.setMediaVisible(true);
                callMeetingRepository.showDebugInfo();
                break;
            case 104:
                callMeetingRepository.hideDebugInfo();
                break;
            case 105:
                callMeetingRepository.dumpMedia("media_dump");
                break;
            // Event 200 sends the invitee list from the bundle to the repository and shows tips
            // again.
            case 200: {
                tipController.showTips();
                ArrayList invitationInfos = bundle.getParcelableArrayList(EVENT_ADD_OTHER);
                callMeetingRepository.inviteParticipants(invitationInfos);
                break;
            }
            case 201:
                XYRTCEngineProvider.getEngine().rejectInvitation();
                meetingKitComponent.getEventListener().onInvitationHandled(this, meetingModel.getInvitationInfo(), false);
                break;
            // Event 202 accepts an invitation into another meeting. Live viewing ends, the join
            // type becomes "passiveJoin" with the inviter's number, and hand, speak-request,
            // danmaku, FECC, face, panel and focus state are cleared before the repository handles
            // the switch.
            case 202:
                if (meetingModel.isWatchingLive()) {
                    meetingModel.setWatchingLive(false);
                    meetingModel.setLiveJoined(false);
                }
                contentPanelController.showHidden();

                meetingModel.getCallMeetingParam().setCallJoinType("passiveJoin");
                meetingModel.getCallMeetingParam().setConferenceNo(meetingModel.getInvitationInfo().remoteNumber);
                meetingControlModel.setSubtitleDefault(false);

                XYRTCEngineProvider.getEngine().acceptInvitation();

                callMeetingRepository.setInvitationVisible(false);

                tipController.setRequestSpeakVisible(false);
                meetingModel.setHandUpListShowing(false);
                tipController.clearRequestSpeakers();
                meetingControlModel.setHandUpState(false);
                callMeetingRepository.setHandUp(false);
                tipController.setPanelVisible(false);
                tipController.hideDanmaku();
                tipController.resetDanmaku();
                meetingModel.setFeccActive(false);

                faceDetector.clearFaceCache();
                meetingKitComponent.getEventListener().onInvitationHandled(this, meetingModel.getInvitationInfo(), false);

                if (meetingModel.isAudioCapturePanelShowing()) {
                    meetingModel.setAudioCapturePanelShowing(false);
                }

                if (meetingModel.isMemberPanelShowing()) {
                    meetingModel.setMemberPanelShowing(false);
                }

                if (meetingModel.isVideoPreviewShowing()) {
                    meetingModel.setVideoPreviewShowing(false);
                }

                if (meetingModel.isSharePanelShowing()) {
                    meetingModel.setSharePanelShowing(false);
                }

                if (meetingModel.isHoldPanelShowing()) {
                    meetingModel.setHoldPanelShowing(false);
                }

                if (!TextUtils.isEmpty(meetingModel.getFocusUri())) {
                    meetingModel.setFocusUri(null);
                }

                callMeetingRepository.onInvitationAccepted();

                // A call center call stops being one when the user accepts an invitation, so its
                // web page is hidden.
                if (meetingModel.isCallCenter()) {
                    setCallCenterWebVisible(false);
                    meetingModel.getCallMeetingParam().setCallCenterType(false);
                    meetingModel.setCallCenter(false);
                }

                // Running recording is stopped through event 5, and live, recording tip and
                // recording flags are reset to idle for the new meeting.
                if (meetingModel.isRecording() || meetingModel.isSelfRecording()) {
                    handleEvent(5, null);

                    if (meetingModel.isLiving()) {
                        meetingModel.setLiving(false);
                        tipController.setContentVisible(false);
                    }

                    tipController.setRecordingState("RECORDING_STATE_IDLE",
                            "STATE:200",
                            null);

                    tipController.setRecordingVisible(false);

                    meetingModel.setRecording(false);
                    meetingModel.setRecordingPending(false);
                    meetingControlModel.setRecording(false);
                }

                // The new meeting shows the driving-mode toast again once.
                showDriveModeTip = true;
                break;
            case 203:
                if (bundle != null) {
                    ArrayList<String> valueList = bundle.getStringArrayList(EVENT_CANCEL_ADD_OTHER);
                    callMeetingRepository.cancelInvitation(valueList);
                }
                break;
            case 215:
                meetingKitComponent.getEventListener().onShareClicked();
                break;
            case 218:
                onBackPressed();
                break;
            case 219:
                openChat();
                meetingKitComponent.getEventListener().onBuriedChat();
                break;
            case 220:
                languageController.showLanguageDialog();
                meetingKitComponent.getEventListener().onBuriedTranslator();
                break;
            case 222:
                meetingModel.setSpeakerPanelShowing(true);
                meetingKitComponent.getEventListener().onBuriedSpeaker();
                break;
            case 226:
                callMeetingRepository.dumpMedia("audio_dump");
                break;
            // Event 227 opens the FECC panel only when the layout is on the speaker page or has
            // content, audio-only is off, and the main remote is one of the listed device types
            // with video on and FECC supported and available. Otherwise a tip toast appears and
            // the panel closes.
            case 227: {
                VideoInfo videoInfo = meetingModel.getMainVideoInfo();
                boolean isNotSpeakerPageAndLocked = layoutController.getCurrentLayoutPage() != 1 && layoutController.getContentPid() == 0L;
                boolean isAudioOnlyMode = meetingModel.isAudioOnly();
                boolean isRemoteNotFeccDevice = !(videoInfo != null && (videoInfo.remoteType.equals("HARD")
                        || videoInfo.remoteType.equals("BRUCE")
                        || videoInfo.remoteType.equals("TVBOX") || videoInfo.remoteType.equals("H323")));
                boolean isRemoteVideoMute = videoInfo == null || videoInfo.isVideoMute();
                boolean isRemoteNotSupportFecc = !(videoInfo != null && callMeetingRepository.isFeccSupported(videoInfo.feccOri)
                        && callMeetingRepository.isFeccAvailable(videoInfo.feccOri));
                logger.info("USER_OPERATE_FECC_ENABLE_VISIBLE isNotSpeakerPageAndLocked: " + isNotSpeakerPageAndLocked
                        + ", isAudioOnlyMode: " + isAudioOnlyMode + ", isRemoteNotFeccDevice: " + isRemoteNotFeccDevice
                        + ", isRemoteVideoMute: " + isRemoteVideoMute + ", isRemoteNotSupportFecc: " + isRemoteNotSupportFecc
                        + ", enableVisibleFecc: " + enableVisibleFecc);
                // The && group is tested first, then || enableVisibleFecc, so once the panel has
                // been shown the checks are skipped.
                if (!isNotSpeakerPageAndLocked && !isAudioOnlyMode && !isRemoteVideoMute && !isRemoteNotFeccDevice && !isRemoteNotSupportFecc || enableVisibleFecc) {
                    boolean visible = enableVisibleFecc = meetingControlModel.shouldShowFecc();
                    meetingControlModel.setFeccPanelVisible(visible);
                    showToolbar();
                    meetingKitComponent.getEventListener().onBuriedRemoteCamera();
                    break;
                }
                ToastHelper.showShortToast(this, R.string.string_fecc_tip);
                meetingControlModel.setFeccPanelVisible(false);
                meetingControlModel.setToolbarVisible(true);
                showToolbar();
                return;
            }
            case 228:
                showToolbar();
                break;
            // Event 231 applies a camera state directly, without preview or bandwidth checks.
            // While on hold, the chosen value is also kept in holdingVideoOn for the driving-mode
            // exit.
            case 231: {
                boolean videoMute = bundle.getBoolean("key_video_state", false);
                callMeetingRepository.setVideoMute(videoMute);
                updateForceVideoTip();

                if (meetingModel.isOnHold()) {
                    holdingVideoOn = videoMute;
                }
                callMeetingRepository.refreshVideoButton();
                break;
            }
            // Event 232 applies the mic state from "key_audio_state", then reports phone state 0
            // to the repository.
            case 232: {
                boolean audioMute = bundle.getBoolean("key_audio_state", false);
                callMeetingRepository.setAudioMute(audioMute, "MuteByUser");
                callMeetingRepository.onPhoneCallStateChanged(0);
                break;
            }
            case 233:
                callMeetingRepository.showNetworkInfo();
                break;
            // Event 234 opens chat input with the window in pan mode, so the keyboard moves the
            // screen instead of resizing it.
            case 234:
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                callMeetingRepository.showChatInput();
                meetingKitComponent.getEventListener().onBuriedKeyboard();
                break;
            case 235:
                meetingModel.setFragmentPageShowing(false);
                contentPanelController.showHidden();
                break;
            case 237:
                callMeetingRepository.showFeedback();
                break;
            case 238:
                noticeLayerBridge.setAnnotationRemote(!meetingControlModel.isMirrored());
                break;
            // Event 239 shows the toolbar and flips the screen orientation.
            case 239:
                showToolbar();
                toggleOrientation();
                break;
            case 240:
                noticeLayerBridge.setLanguageVisible(true);
                callMeetingRepository.showLanguage();
                meetingKitComponent.getEventListener().onLanguageClicked();
                break;
            case 241:
                meetingModel.setSettingsPanelShowing(true);
                break;
            default:
                break;
        }
    }


    /**
     * Methods page scripts can call. WebView calls them on a background thread, so each one moves
     * its view work to the main thread executor.
     */
    class CallCenterJsBridge {
        private Context context;

        CallCenterJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void destory() {
            logger.info("callCenter destory");
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> binding.callCenterWebView.destroy());
        }

        @JavascriptInterface
        public void hideLoading() {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> hideProgressDialog());
        }

        @JavascriptInterface
        public void hideWebview() {
            logger.info("callCenter hideWebview");
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> setCallCenterWebVisible(false));
        }

        @JavascriptInterface
        public void showLoading() {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> showProgressDialog(""));
        }

        @JavascriptInterface
        public void showToast(final String text) {
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> ToastHelper.showShortToast(context, text));
        }

        @JavascriptInterface
        public void showWebview() {
            logger.info("callCenter showWebview");
            AppExecutors.getInstance().getMainThreadExecutor().execute(() -> {
                setCallCenterWebVisible(true);
                if (deviceModel.isWhiteboardOpen()) {
                    whiteboardRepository.stopWhiteboard();
                    deviceModel.setWhiteboardOpen(false);
                }
            });
        }
    }

    /**
     * Debounces sensor readings: each one replaces the pending message and is handled 100 ms
     * later, so only a reading that stays 100 ms reaches handleOrientation. lastOrientation is
     * updated on every reading.
     */
    class DeviceOrientationListener extends OrientationEventListener {

        public DeviceOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            lastOrientation = orientation;
            if (uiHandler != null) {
                uiHandler.removeMessages(MSG_ORIENTATION_CHANGED);

                Message msg = uiHandler.obtainMessage(MSG_ORIENTATION_CHANGED, orientation, 0);
                uiHandler.sendMessageDelayed(msg, 100);
            }
        }
    }

    /**
     * Receives all engine events for the activity. Most handlers pass the data to a repository or
     * controller, or write it into a view model, whose observer then updates the UI.
     */
    private final XYRTCEngineEx.Callback engineCallback = new XYRTCEngineEx.Callback() {

        @Override
        public void changeCallMode(MeetingModeInfo meetingModeInfo) {
            if (meetingModeInfo != null) {
                callMeetingRepository.onCallModeChanged(meetingModeInfo);
            }
        }

        // Captions show only when not on hold, no whiteboard, speaker not muted, subtitles not
        // hidden, and subtitles enabled and showing; otherwise the subtitle view hides.
        @Override
        public void onAiCaptionInfo(SubtitleInfo info) {
            super.onAiCaptionInfo(info);
            boolean hasAiCationMode = !meetingModel.isOnHold()
                    && !deviceModel.isWhiteboardOpen()
                    && !meetingModel.isSpeakerMuted()
                    && !meetingControlModel.isSubtitleHidden();

            if (hasAiCationMode
                    && meetingControlModel.isSubtitleEnabled()
                    && meetingControlModel.isSubtitleShowing()) {
                tipController.setSubtitleInfo(info);
            } else {
                tipController.setSubtitleVisible(false);
            }
        }

        @Override
        public void onAiFace(AIParam aiParam) {
            super.onAiFace(aiParam);
            faceDetector.handleAiFace(aiParam);
        }

        @Override
        public void onAnnotationMsgReceived(WhiteBoardInfo whiteBoardInfo) {
            if (whiteBoardInfo == null) {
                return;
            }
            annotationManager.handleAnnotationMsg(whiteBoardInfo);
        }

        @Override
        public void onAnnotationStateChanged(final int wbId, final String state, final String width, final String height, final boolean isCallingEnabled, final String remoteDisable, final String localDisable) {
            whiteboardRepository.onAnnotationStateChanged(wbId, state, width, height, isCallingEnabled, remoteDisable, localDisable);
        }

        @Override
        public void onAnswerResultShowClose() {
            super.onAnswerResultShowClose();
            questionController.closeAnswerResult();
        }

        @Override
        public void onCaptionNotification(final DanMuKuInfo danMuKuInfo) {
            super.onCaptionNotification(danMuKuInfo);
            confCtrlRepository.handleDanmaku(danMuKuInfo);
        }

        @Override
        public void onChatEnableStateChange(final boolean enable) {
            super.onChatEnableStateChange(enable);
            chatController.setChatConnectEnable(enable);
        }

        // Multiple share is on only with at least 2 content URIs and the host allowing multiple
        // shares with a count above 1. Then the conference info is stored and the hold count,
        // invite header, layout lock, endpoint count and content-live tip are refreshed in that
        // order.
        @Override
        public void onConfInfoChanged(ConferenceInfo conferenceInfo) {

            meetingModel.setMultipleShared(conferenceInfo.getContentUris() != null
                    && conferenceInfo.getContentUris().size() >= 2
                    && uiConfig.enableMultipleShared
                    && uiConfig.multipleSharedCount > 1
            );

            meetingModel.setConferenceInfo(conferenceInfo);
            callMeetingRepository.onConferenceInfoChanged(conferenceInfo);
            updateHoldCount();

            showInviteTip();

            refreshLayoutLock();

            layoutController.setDisplayableEpCount(conferenceInfo.getDisplayableEpCount());

            updateContentLive(conferenceInfo);
        }

        // Stores the force-video setting and the whole property set, then recomputes the
        // force-video tip.
        @Override
        public void onConfPropertyChanged(ConfPropertyInfo confPropertyInfo) {
            super.onConfPropertyChanged(confPropertyInfo);
            logger.info("onConfPropertyChanged: " + confPropertyInfo);
            meetingModel.setForceVideoOn(confPropertyInfo.forceVideoOn);
            meetingModel.setConfProperty(confPropertyInfo);

            updateForceVideoTip();
        }

        @Override
        public void onConfereeStateChanged(String conferenceNumber, boolean microphoneStatus, String confereeState) {
            callMeetingRepository.onConfereeStateChanged(conferenceNumber, microphoneStatus, confereeState);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onContentShareStateChanged(int participantType,
                                               int contentShareType,
                                               int state,
                                               String callUri) {
            super.onContentShareStateChanged(participantType,
                    contentShareType,
                    state,
                    callUri);

            contentShareController.onContentShareStateChanged(participantType,
                    contentShareType,
                    state,
                    callUri);
        }

        // With automatic echo handling enabled and the hand not raised, a detected echo mutes the
        // mic and the speaker. The mic state from before is passed on so the repository can act on
        // it.
        @Override
        public void onEchoDetected(final boolean detected) {
            super.onEchoDetected(detected);
            if (meetingHelper.isSaveAutoEchoCancel() && !meetingModel.isHandRaised() && detected) {
                boolean mute = meetingControlModel.isMicMuted();
                callMeetingRepository.setAudioMute(true, "MuteByUser");
                XYRTCEngineProvider.getEngine().setSpeakerMute(true);
                callMeetingRepository.onEchoDetected(mute);
            }
        }

        // On the first camera error only, the camera is enabled again, if video is not muted, the
        // activity is resumed and the mute manager exists.
        @Override
        public void onError(String errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);

            if (ErrorCode.MEDIA_CAMERA_ERROR.getCode().equals(errorCode) && cameraErrorCount < 1) {
                cameraErrorCount++;
                if (!XYRTCEngineProvider.getEngine().isVideoMuted() && getLifecycle().getCurrentState() == Lifecycle.State.RESUMED
                        && MediaMuteManager.getInstance() != null) {
                    MediaMuteManager.getInstance().setCameraEnabled(true);
                }
            }
        }

        // A body of "[]" shows the entered-service toast. Any other body has its square brackets
        // removed and quotes turned into spaces, and is placed between the queue's opening and
        // closing text; for example "[5]" shows 5 in the middle.
        @Override
        public void onIMNotification(int code, String header, String body) {
            super.onIMNotification(code, header, body);
            if ("[]".equals(body)) {
                ToastHelper.showShortToast(JalrovikMeetingActivity.this, R.string.call_enter_service);
            } else {
                String queue = body.replace("[", "").replace("]", "").replace('"', ' ').replace('"', ' ');
                String tip = String.format("%s%s%s",
                        getResources().getString(R.string.queen_top_part),
                        queue,
                        getResources().getString(R.string.queen_bottom_part));

                ToastHelper.showShortToast(JalrovikMeetingActivity.this, tip);
            }
        }

        @Override
        public void onInOutReminder(List<InOutMeetingInfo> inOutParticipantInfos) {
            if (inOutParticipantInfos != null && inOutParticipantInfos.size() > 0) {
                tipController.showMeetingInOutReminders(inOutParticipantInfos);
            }
        }

        // Speak requests are handled only when the host enables them and this client is not in
        // audience mode. "requestSpeak" adds to the tip list; "cancelSpeak" removes the first
        // entry with the same URI. An open hand-up list is refreshed, and an empty list hides the
        // tip and the list.
        @Override
        public void onInformation(Information information) {
            if (!uiConfig.enableApplySpeak || meetingModel.isAudienceMode()) {
                return;
            }

            List<Information> list = new ArrayList<>();
            if (information != null) {
                if ("requestSpeak".equals(information.type)) {
                    tipController.setRequestSpeakVisible(true);
                    tipController.setRequestSpeakInformation(information);

                    list = tipController.getRequestSpeakList();
                } else if ("cancelSpeak".equals(information.type) && information != null) {
                    list = tipController.getRequestSpeakList();
                    if (list != null && list.size() > 0) {
                        for (Information temp : list) {
                            if (information.uri != null && information.uri.equals(temp.uri)) {
                                list.remove(temp);
                                break;
                            }
                        }
                    }
                    tipController.setRequestSpeakList(list);
                }

                if (meetingModel.isHandUpListShowing()) {
                    fullLayerController.showSpeakRequests(list);
                }

                if (list != null && list.size() == 0) {
                    tipController.setRequestSpeakVisible(false);
                    meetingModel.setHandUpListShowing(false);
                }
            }
        }

        // A missed invitation hides the invitation view, and is reported as missed only when the
        // user did not answer it.
        @Override
        public void onInvitationMissed(InvitationInfo invitationInfo) {
            super.onInvitationMissed(invitationInfo);

            addOtherConference.setVisible(false);

            if (!addOtherConference.isAnswered()) {
                meetingKitComponent.getEventListener().onInvitationHandled(JalrovikMeetingActivity.this,
                        meetingModel.getInvitationInfo(),
                        true);
            }
        }

        @Override
        public void onLiveStatusNotification(boolean isLiving) {
            meetingModel.setLiving(isLiving);
            tipController.setContentVisible(isLiving);
        }

        // A new live layout is stored only when it differs from the current one and its layout
        // type is not 2.
        @Override
        public void onLiveVideoLayoutChange(final LiveVideoLayoutInfo dto) {
            super.onLiveVideoLayoutChange(dto);

            if (!Objects.equals(dto, meetingModel.getLiveLayoutInfo())
                    && dto.layoutType != 2) {
                meetingModel.setLiveLayoutInfo(dto);
            }
        }

        @Override
        public void onLocalFaceDetected(AIParam face) {
            super.onLocalFaceDetected(face);
            faceDetector.handleLocalFaceDetected(face);
        }

        @Override
        public void onMeetingAudioUnMuteQuery(UnMuteAudioQueryInfo unMuteAudioQueryDto) {
            super.onMeetingAudioUnMuteQuery(unMuteAudioQueryDto);
            callMeetingRepository.onAudioUnmuteQuery(unMuteAudioQueryDto);
        }

        @Override
        public void onMeetingChairHostChanged(String myUri, boolean isMySelf) {
            super.onMeetingChairHostChanged(myUri, isMySelf);
            confCtrlRepository.onChairHostChanged(isMySelf);
        }

        @Override
        public void onMeetingChatPermission(ChatPermission chatPermission) {
            super.onMeetingChatPermission(chatPermission);
            confCtrlRepository.updateChatPermission(chatPermission);
        }

        // Applies meeting control changes. The repository gets the info first. Annotation state is
        // updated only when its disable flag changes, and leaving mini mode happens when
        // annotation becomes disabled. Speech mode, chairman mode and speaker mute tips are
        // skipped while on hold.
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onMeetingControlChanged(final MeetingCtrlInfo info) {
            super.onMeetingControlChanged(info);
            if (info == null) {
                logger.info("onMeetingControlChanged info null");
                return;
            }

            callMeetingRepository.onMeetingControlChanged(info, binding.floatMicView);

            if (info.disableAnnotation != meetingModel.isAnnotationDisabled()) {
                if (meetingControlModel.isMiniMode() && info.disableAnnotation) {
                    meetingControlModel.setMiniMode(false);
                }

                meetingModel.setAnnotationDisabled(info.disableAnnotation);
                // Annotation stays off while several shares exist, unless one of them is remote.
                meetingControlModel.setAnnotationEnabled(!info.disableAnnotation
                        && (!meetingModel.isMultipleShared() || shareStateModel.isRemoteSharing()));
                meetingModel.setAnnotationEnabled(!info.disableAnnotation);
            }

            meetingModel.setHasChairman(!TextUtils.isEmpty(info.chairmanUri));

            if (!meetingModel.isOnHold()) {
                boolean isInSpeechMode = Objects.equals("speech", info.conferenceMode)
                        || Objects.equals("general_speech", info.conferenceMode);

                if (isInSpeechMode) {
                    tipController.setNoticeVisible(false);
                    int tipResId;
                    if (TextUtils.isEmpty(info.chairmanUri)) {
                        tipResId = R.string.str_enter_speech_mode;
                    } else if (info.chairmanUri.equals(meetingModel.getCallUri())) {
                        tipResId = R.string.str_you_set_speecher;
                    } else {
                        tipResId = R.string.str_enter_speech_mode;
                    }

                    // The general speech-mode toast is remembered and shown once until the meeting
                    // leaves speech mode. The "you are the speaker" toast is not remembered, so it
                    // shows on each such update.
                    if (lastSpeechModeTip != tipResId) {
                        ToastHelper.showShortToast(JalrovikMeetingActivity.this, tipResId);
                        if (tipResId == R.string.str_enter_speech_mode) {
                            lastSpeechModeTip = tipResId;
                        }
                    }
                } else {

                    tipController.setNoticeVisible(isChairmanMode() || isSpeakerLockMode());
                    // The chairman-mode toast shows once on entering chairman mode; leaving it
                    // allows the toast again.
                    if (isChairmanMode() && !chairmanModeToastShown) {
                        chairmanModeToastShown = true;
                        ToastHelper.showShortToast(JalrovikMeetingActivity.this, R.string.set_hold_model);
                    } else if (!isChairmanMode()) {
                        chairmanModeToastShown = false;
                    }
                    lastSpeechModeTip = -1;
                }

                // "on" mutes the speaker and shows the panel unless audio-only; "off" unmutes and
                // hides it. Any other value changes nothing.
                switch (info.muteSpk) {
                    case "on":
                        meetingModel.setSpeakerMuted(true);
                        tipController.setPanelVisible(!meetingModel.isAudioOnly());
                        ToastHelper.showShortToast(JalrovikMeetingActivity.this, R.string.call_conf_mute_speaker);
                        break;
                    case "off":
                        meetingModel.setSpeakerMuted(false);
                        tipController.setPanelVisible(false);
                        ToastHelper.showShortToast(JalrovikMeetingActivity.this, R.string.call_conf_unmute_speaker);
                        break;
                    default:
                }
            }

            refreshLayoutLock();
        }

        // When the engine becomes able to call, a call waiting since initIntentExtraData is
        // started and the flag cleared.
        @Override
        public void onMeetingEnableStateChange(ConnectState connectState) {
            super.onMeetingEnableStateChange(connectState);
            logger.info("onMeetingEnableStateChange: " + connectState.toString() + ",isOutGoingCall: " + meetingModel.isPendingOutgoingCall());
            if (meetingModel.isPendingOutgoingCall()) {
                callMeetingRepository.startOutgoingCall();
                meetingModel.setPendingOutgoingCall(false);
            }
        }

        @Override
        public void onMeetingForceHandDown() {
            super.onMeetingForceHandDown();
            confCtrlRepository.onForceHandDown();
        }

        @Override
        public void onMeetingHolding(final boolean holding) {
            meetingModel.setOnHold(holding);
        }

        @Override
        public void onMeetingHostChanged(String myUri, boolean isMySelf) {
            super.onMeetingHostChanged(myUri, isMySelf);
            confCtrlRepository.onHostChanged(isMySelf);
        }

        // In audience mode an invitation is rejected at once through event 201. Otherwise open
        // invite dialogs are dismissed and the invitation view shows in its container.
        @Override
        public void onMeetingInvited(InvitationInfo invitationDto) {
            super.onMeetingInvited(invitationDto);
            logger.info("onMeetingInvited info: " + (invitationDto != null ? invitationDto.toString() : null));
            if (meetingModel.isAudienceMode()) {
                handleEvent(201, null);
                return;
            }

            callMeetingRepository.dismissInviteDialogs();

            meetingModel.setInvitationInfo(invitationDto);

            addOtherConference.setInvitationInfo(invitationDto);
            addOtherConference.showAt(binding.inviteContainer);
            addOtherConference.setVisible(true);
        }

        @Override
        public void onMeetingLanguage(MeetingLanguage meetingLanguage) {
            super.onMeetingLanguage(meetingLanguage);
            languageController.handleMeetingLanguage(meetingLanguage);
        }

        @Override
        public void onMeetingLocked(String remoteName, boolean self) {
            super.onMeetingLocked(remoteName, self);
            confCtrlRepository.setMeetingLocked(self);
        }

        @Override
        public void onMeetingMemberChanged(MeetingMemberInfo memberListDto) {
            super.onMeetingMemberChanged(memberListDto);
        }

        // Mode 1 means audio-only. Nothing is written when the state is unchanged, so the
        // audio-only observer does not run again without a change.
        @Override
        public void onMeetingModeChanged(int mode) {
            super.onMeetingModeChanged(mode);
            if (meetingModel.isAudioOnly() == (mode == 1)) {
                return;
            }
            meetingModel.setAudioOnly(mode == 1);
        }

        @Override
        public void onMeetingRenameChanged(String name, boolean self) {
            super.onMeetingRenameChanged(name, self);
            confCtrlRepository.onRenamePermission(self);
        }

        @Override
        public void onMeetingSortLayoutInfo(SortLayoutInfo sortLayoutInfo) {
            super.onMeetingSortLayoutInfo(sortLayoutInfo);
            confCtrlRepository.applySortLayout(sortLayoutInfo);
        }

        // On connect, live viewing ends, chat and tips reset, the view model gets the meeting id,
        // the toolbar shows unless locked, and the call center page is set up. On disconnect, the
        // invitation view hides, IM downloads are deleted and a missed call may be reported. The
        // state is stored last.
        @Override
        public void onMeetingStateChanged(MeetingStateInfo meetingStateInfo) {
            super.onMeetingStateChanged(meetingStateInfo);
            if (meetingStateInfo.sigCommonInfo != null) {
                meetingModel.setWaitingRoomProps(meetingStateInfo.sigCommonInfo.waitingRoomProps);
            }

            if ("CALL_STATE_CONNECTED".equals(meetingStateInfo.meetingState)) {
                meetingModel.setWatchingLive(false);
                onContentChanged(layoutController.getContentPid());
                chatController.clearAll();

                callMeetingRepository.onCallConnected(meetingStateInfo);
                meetingViewModel2.setConferenceId(meetingStateInfo.meetingId);
                meetingViewModel2.setDisplayName(meetingStateInfo.meetingId);
                meetingViewModel2.setScheduledEventId(meetingModel.getCallMeetingParam() != null
                        ? meetingModel.getCallMeetingParam().getScheduledEventId()
                        : null);

                // Outside hold, forced portrait releases a toolbar lock; otherwise an unlocked
                // toolbar is shown. The sensor listener is then enabled.
                if (!meetingModel.isOnHold()) {
                    if (meetingModel.isPortraitForced() && meetingModel.isToolbarLocked()) {
                        noticeLayerBridge.setLockToolbarVisible(false);
                        meetingModel.setToolbarLocked(false);
                    } else if (!meetingModel.isToolbarLocked()) {
                        meetingControlModel.setToolbarVisible(true);
                        showToolbar();
                    }
                    orientationListener.enable();
                }

                tipController.reset();
                meetingModel.setUnreadCount(0);

                noticeLayerBridge.setMessageBubbleVisible(false);

                if (uiHandler != null) {
                    uiHandler.removeCallbacks(showChatMessageTask);
                }

                // A phone call in progress mutes an open mic as the meeting connects.
                if (phoneStateManager.isPhoneInUse() && !XYRTCEngineProvider.getEngine().isMicMuted()) {
                    callMeetingRepository.setAudioMute(true, "MuteByUser");
                }

                tipController.setConnected(true);
                tipController.setSpeakersText(getString(R.string.call_str_none));

                if (!meetingModel.isOnHold()) {
                    meetingModel.setNeedRejoin(false);
                }

                if (!meetingModel.isOnHold()) {
                    meetingHelper.setCallContentAudioCapture(true);
                }

                meetingModel.setSpeakerPanelShowing(false);

                initCallCenter();
            } else if ("CALL_STATE_DISCONNECTED".equals(meetingStateInfo.meetingState)) {
                callMeetingRepository.onCallDisconnected(meetingStateInfo);

                addOtherConference.setVisible(false);

                FileUtils.deleteIMDownLoadFile(getApplicationContext());

                // A missed call is reported only for an incoming call with no end reason, no
                // meeting end and a reason other than "SIG:402". The last flag says whether no
                // invitation was seen.
                if (TextUtils.isEmpty(meetingModel.getEndReason())
                        && !meetingModel.isMeetingEnded()
                        && !"SIG:402".equals(meetingStateInfo.reason)
                        && IntentActions.Call.INCOMING.equals(meetingModel.getCallMeetingParam().getAction())) {
                    meetingKitComponent.getEventListener().onMissedCall(JalrovikMeetingActivity.this,
                            meetingModel.getCallMeetingParam(),
                            true,
                            meetingModel.getInvitationInfo() == null);
                }

                tipController.setConnected(false);
            }

            meetingModel.setMeetingState(meetingStateInfo);
        }

        @Override
        public void onMeetingStreamChanged(StreamInfo streamInfo) {
            super.onMeetingStreamChanged(streamInfo);
            callMeetingRepository.onStreamChanged(streamInfo);
            refreshPageControls();
        }

        // The display config is a JSON map of strings; only "showRecording" and "showAttendee"
        // update uiConfig. A parse failure is logged, and the ready flag is set either way.
        @Override
        public void onMeetingUiDisplayChanged(String uiDisplay) {
            super.onMeetingUiDisplayChanged(uiDisplay);

            meetingKitComponent.getEventListener().onUiDisplayChanged(uiDisplay);

            try {
                Map<String, String> uiDisplayMap = (Map<String, String>) JsonUtil.toObject(uiDisplay,
                        new TypeToken<Map<String, String>>() {
                        }.getType());
                for (String key : uiDisplayMap.keySet()) {
                    if ("showRecording".equals(key)) {
                        uiConfig.enableRecord = Boolean.parseBoolean(uiDisplayMap.get(key));
                    }
                    if ("showAttendee".equals(key)) {
                        uiConfig.showMenuAttendee = Boolean.parseBoolean(uiDisplayMap.get(key));
                    }
                }
            } catch (Exception e) {
                logger.info("onMeetingUiDisplayChanged dispatch fail. " + e.getMessage());
            }

            meetingModel.setUiDisplayReady(true);
        }

        @Override
        public void onMeetingUpdateLanguage(UpdateMeetingLanguage updateMeetingLanguage) {
            super.onMeetingUpdateLanguage(updateMeetingLanguage);
            languageController.handleUpdateMeetingLanguage(updateMeetingLanguage);
        }

        // Acts only when the face recognition value is present. It is sent to the engine together
        // with the local nameplate flag, which is forced false when recognition is off.
        @Override
        public void onMeetingUserConfigChanged(UserConfigChange userConfigChange) {
            super.onMeetingUserConfigChanged(userConfigChange);

            if (!TextUtils.isEmpty(userConfigChange.getEnableFaceRecognize())) {
                boolean enable = Boolean.parseBoolean(userConfigChange.getEnableFaceRecognize());

                meetingKitComponent.getEventListener().onFaceRecognizeChanged(enable);

                Map<String, Object> config = new HashMap<>(1);
                config.put("enableFaceRecognize", enable);
                config.put("electronicBadge", enable ? faceDetector.isLocalNameplateEnabled() : false);

                XYRTCEngineProvider.getEngine().setConfig(JsonUtil.toJson(config));

                meetingControlModel.setShowFace(enable);

                // Face detection syncs only when the engine's local stream id equals the main
                // video's source id. With no main video the id is compared with an empty string.
                if (enable) {
                    String uri = XYRTCEngineProvider.getEngine().getLocalVideoStreamId();
                    String selfUri = meetingModel.getMainVideoInfo() != null
                            ? meetingModel.getMainVideoInfo().dataSourceId
                            : "";
                    if (uri.equals(selfUri)) {
                        layoutController.syncFaceDetect();
                    }

                } else {
                    layoutController.disableFaceDetect();
                }
            }
        }

        @Override
        public void onMeetingVideoMuteQuery(MuteVideoQueryInfo watchVideoQueryDto) {
            super.onMeetingVideoMuteQuery(watchVideoQueryDto);
            callMeetingRepository.onVideoMuteQuery(watchVideoQueryDto);
        }

        @Override
        public void onMeetingVideoUnMuteQuery(UnMuteVideoQueryInfo unMuteVideoQueryInfo) {
            super.onMeetingVideoUnMuteQuery(unMuteVideoQueryInfo);
            callMeetingRepository.onVideoUnmuteQuery(unMuteVideoQueryInfo);
        }

        @Override
        public void onNetworkIndicatorChanged(int level) {
            super.onNetworkIndicatorChanged(level);
            callMeetingRepository.onNetworkLevelChanged(level);
        }

        @Override
        public void onPublicAnswer(PublicAnswer publicAnswer) {
            super.onPublicAnswer(publicAnswer);
            questionController.publishAnswer(publicAnswer);
        }

        @Override
        public void onQuestionStart(QuestionResponse questionResponse) {
            super.onQuestionStart(questionResponse);
            questionController.startQuestion(questionResponse);
        }

        @Override
        public void onQuestionStop(QuestionResponse questionResponse) {
            super.onQuestionStop(questionResponse);
            questionController.stopQuestion(questionResponse);
        }

        // Closed chat sends the message to the repository for notice handling; open chat receives
        // it directly.
        @Override
        public void onReceiveChatMessage(String chatMessage) {
            super.onReceiveChatMessage(chatMessage);
            logger.info("onReceiveChatMessage : " + chatMessage);
            if (!meetingModel.isChatOpened()) {
                callMeetingRepository.onChatMessage(chatMessage);
            } else {
                chatController.onReceiveChatMessage(chatMessage);
            }
        }

        @Override
        public void onReceiveRemoteNetwork(@NonNull ReceiveRemoteNetwork network) {
            super.onReceiveRemoteNetwork(network);
            callMeetingRepository.onRemoteNetwork(network);
        }

        // Stores the recording state and updates the tip. While paused or acting, this client's
        // own recording leaves the general flag false. A remote recording turns the record prompt
        // off instead of storing the stage.
        @Override
        public void onRecordingStateChanged(boolean isRecording,
                                            String type,
                                            String stage,
                                            String reason) {
            super.onRecordingStateChanged(isRecording, type, stage, reason);

            if (Objects.equals(stage, "RECORDING_STATE_PAUSED")
                    || Objects.equals(stage, "RECORDING_STATE_ACTING")) {
                if (meetingModel.isSelfRecording()) {
                    meetingModel.setRecording(false);
                } else {
                    meetingModel.setRecording(isRecording);
                }
            } else {
                meetingModel.setRecording(isRecording);
            }

            if (isRecording && !meetingModel.isSelfRecording()) {
                meetingModel.setRecordPromptEnabled(false);
            } else {
                meetingModel.setRecordingState(stage);
            }

            tipController.setRecordingVisible(isRecording);

            // "STATE:200" is shown as is; any other reason is turned into error text by the event
            // listener.
            String tip = !"STATE:200".equals(reason) ? meetingKitComponent.getEventListener().getRecordingErrorText(reason) : reason;
            tipController.setRecordingState(stage, tip, type);
        }

        @Override
        public void onRefreshTokenFail(String code, String message) {
            super.onRefreshTokenFail(code, message);
            meetingKitComponent.getEventListener().onTokenInvalid((Context) JalrovikMeetingActivity.this);
        }

        @Override
        public void onRefreshTokenSuccess(final TokenInfo tokenInfo) {
            super.onRefreshTokenSuccess(tokenInfo);
            meetingKitComponent.getEventListener().onRefreshTokenSuccess(tokenInfo);
        }

        @Override
        public void onReportMergeCaps(int[] mergeCaps) {
            super.onReportMergeCaps(mergeCaps);
            logger.info("onReportMergeCaps: " + mergeCaps);
        }

        @Override
        public void onSignInStart(SignResponse signResponse) {
            super.onSignInStart(signResponse);
            questionController.startSignIn(signResponse);
        }

        @Override
        public void onSignInStop(SignResponse signResponse) {
            super.onSignInStop(signResponse);
            questionController.stopSignIn(signResponse);
        }

        // Shows speaker names, loudest first, separated by "；". Example: energies 30 for A and 80
        // for B give "B；A". Each update restarts the 5-second reset to "none". An empty list or
        // missing layout changes nothing.
        @Override
        public void onSpeakerChanged(List<Speaker> speakers) {
            super.onSpeakerChanged(speakers);

            if (speakers.isEmpty() || layoutController == null) {
                return;
            }

            uiHandler.removeCallbacks(clearSpeakerTask);

            // The comparator subtracts energies in reverse, so a higher average sorts first.
            Collections.sort(speakers, (speaker1, speaker2) -> speaker2.getEnergyAverage() - speaker1.getEnergyAverage());

            RemoteInfo remoteInfo = layoutController.getMainRemoteInfo();
            StringBuilder speakerName = new StringBuilder();

            for (int i = 0; i < speakers.size(); i++) {
                Speaker speaker = speakers.get(i);
                // The main remote's own name replaces a speaker's display name when their call
                // URIs match. There is no main remote until a layout sets one (audio only clears it).
                if (remoteInfo != null && speaker.getCallUri().equals(remoteInfo.getRemoteUri())) {
                    speakerName.append(remoteInfo.getRemoteName());
                } else {
                    speakerName.append(speaker.getDisplayName());
                }

                if (meetingModel.isAudioOnly() && i == 0) {
                    meetingModel.setMainSpeakerName(speakerName.toString());
                }

                // With speaker names turned off, the method returns in the first pass, after an
                // audio-only main speaker name was set and before anything is shown.
                if (!meetingModel.isShowSpeakerName()) {
                    return;
                }

                if (i != speakers.size() - 1) {
                    speakerName.append("；");
                }
            }

            // In audio-only mode the names are not shown and the reset timer is not posted.
            if (meetingModel.isAudioOnly()) {
                tipController.setSpeakersVisible(false);
                return;
            }

            tipController.setSpeakersText(speakerName.toString());

            uiHandler.postDelayed(clearSpeakerTask, 5000);
        }

        // The device type is stored as the page index, and any type other than 1 counts as
        // external. A repeat of the current type changes nothing.
        @Override
        public void onSpeakerDeviceChanged(int deviceType) {
            super.onSpeakerDeviceChanged(deviceType);
            if (meetingControlModel.getPageIndex() == deviceType) {
                return;
            }

            meetingModel.setExternalSpeaker(deviceType != 1);
            meetingControlModel.setPageIndex(deviceType);
        }

        @Override
        public void onTokenExpired() {
            super.onTokenExpired();
            meetingKitComponent.getEventListener().onTokenInvalid((Context) JalrovikMeetingActivity.this);
        }

        // When video status turns positive while inactive and the toolbar is hidden, the banner is
        // hidden after 5 s. When it drops to 0 or below while active, that hide is cancelled.
        @Override
        public void onVideoStatusChanged(int status) {
            super.onVideoStatusChanged(status);
            if (status > 0) {
                if (!tipController.isVideoActive()
                        && !meetingControlModel.isToolbarVisible()) {
                    scheduleHideControls();
                }
            } else if (tipController.isVideoActive()) {
                cancelHideControls();
            }

            tipController.setVideoStatus(status);
        }

        @Override
        public void onWhiteboardMsgReceived(final WhiteBoardInfo whiteBoardInfo) {
            super.onWhiteboardMsgReceived(whiteBoardInfo);
            if (whiteboardMsgHandler != null) {
                whiteboardMsgHandler.handleWhiteboardMsg(whiteBoardInfo);
            }
        }

        // The repository handles the state first. Tips hide on "start" and show on "stop"; other
        // states only reach the repository.
        @Override
        public void onWhiteboardStateChanged(final WhiteboardStateInfo whiteboardStateDto) {
            super.onWhiteboardStateChanged(whiteboardStateDto);

            whiteboardRepository.onWhiteboardStateChanged(whiteboardStateDto);

            switch (whiteboardStateDto.state) {
                case "start":
                    tipController.hideTips();
                    break;
                case "stop":
                    tipController.showTips();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Formats the elapsed milliseconds into a duration string for the repository. It is registered
     * with observeForever in initListeners and removed in onDestroy.
     */
    final Observer<Long> callDurationObserver = duration -> callMeetingRepository.setCallDuration(CommonUtils2.formatDuration(duration.longValue()));

    public void showStatsInfo(final Map<String, Object> infoMap) {
        noticeLayerBridge.updateStatistics(infoMap);
    }
}
