/*
 * Runs the screen of a single video call. The screen starts, answers and ends calls, draws the
 * participant layout and handles the in-call tools: recording, content sharing, whiteboard,
 * far-end camera control, hand-up and invitations. A bound background service sends call events as
 * Messages, and CallMessageHandler passes each one to a handle* method by its `what` code. User
 * actions come back from the toolbar, fragments and panels through onUserAction and go out as
 * IServiceAidl calls. The call flow starts in initCallFlow only after both viewReady (set at the
 * end of onCreate) and serviceReady (set in onServiceConnected) are true. callIndex, callIndexes,
 * callMode, layoutInfos, mainCell and contentState are shared between the message handlers and the
 * user actions. The normal ending goes through endCall, which a synchronized flag lets run only
 * once.
 */
package com.valvirex.dragoon.activity.call;

import android.animation.OpenGLFragmentAnimation;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.SysNotificationBuilder;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OpenGLFragmentAnimationView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import api.IServiceAidl;

import com.valvirex.android.activity.base.widget.CallRosterView;
import com.valvirex.android.activity.base.widget.CallStatisticsView;
import com.valvirex.android.activity.base.widget.VolumeBrightnessController;
import com.valvirex.android.dialog.AlertDialogBuilder;
import com.valvirex.android.dialog.NemoCaptureShareDialog;
import com.valvirex.android.intent.CallIntent;
import com.valvirex.android.rest.model.DanmakuCommand;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.utils.NemoAlertDialog;
import com.valvirex.android.utils.NotificationConfig;
import com.valvirex.android.utils.ToastUtils;
import com.valvirex.android.view.RoundedImageView;
import com.valvirex.android.view.StatisticsRender;
import com.valvirex.android.widget.danmaku.DanmakuItem;
import com.valvirex.android.widget.danmaku.DanmakuView;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.activity.business.MultipleImageChooserForShareImgActivity;
import com.valvirex.dragoon.activity.call.addmore.AddMore;
import com.valvirex.dragoon.activity.call.view.content.ContentFrame;
import com.valvirex.dragoon.activity.call.view.content.ContentRxProcessor;
import com.valvirex.dragoon.activity.call.view.content.ContentTxProcessor;
import com.valvirex.dragoon.activity.call.view.svc.VideoGroupView;
import com.valvirex.dragoon.activity.call.whiteboard.WhiteBoardCell;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.business.ImageParams;
import com.jalrovik.base.xyapp.data.AddMoreDataModel;
import com.valvirex.dragoon.rest.api.data.CheckRecordingPermissionModel;
import com.valvirex.dragoon.rest.api.data.CheckRecordingStorageModel;
import com.valvirex.dragoon.rest.api.data.EnterpriseContact;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.CallEventType;
import com.valvirex.shared.call.CallInfo;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.CallSession;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.CalleeStateInfo;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.ContentStateInfo;
import com.valvirex.shared.call.FECCCommand;
import com.valvirex.shared.call.MakeCallResult;
import com.valvirex.shared.call.NewStatisticsInfo;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RecordingState;
import com.valvirex.shared.call.RemoteUri;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import call.policy.CallPolicy;
import vulture.module.call.camera.CameraHelper;
import vulture.module.call.camera.CameraOrientationChangeListener;
import vulture.sharing.wb.view.WhiteBoardTextureView;

/**
 * 视频通话界面
 */
public class CallActivity extends BaseMobileActivity implements
                                               VolumeBrightnessController.VolumeBrightnessListener,
                                               StatisticsRender.StatisticsOperationListener,
                                               PhoneStateMonitor.PhoneStateListener,
                                               CallControllerListener,
                                               ContentRxProcessor.CRXListener,
                                               VideoGroupView.BGCellLayoutInfoListener,
                                               VideoGroupView.ContentModeListener,
                                               VideoGroupView.ForceLayoutListener,
                                               VideoGroupView.StatisticsInfoListener,
                                               VideoGroupView.VideoGroupListener,
                                               WhiteBoardCell.WhiteBoardCellListener,
                                               EventListener,
                                               WhiteBoardTextureView.WhiteBoardTextureListener {
    private static final String TAG = "CallActivity";
    /**
     * Event name passed to sendCallEvent by sendBuzzer when the user buzzes a hardware endpoint
     * shown in the main cell.
     */
    private final static String BUZZER_EVENT = "CALL_EVENT_BUZZER";
    /**
     * How long, in milliseconds, the statistics map stays up after showStatsMap before
     * hideStatsMapTask runs on handler.
     */
    private final static int STATS_DELAY_MS = 2000;
    /**
     * Intent extra checked in onNewIntent; when true, the image-share button is reset and no
     * images are taken from the intent.
     */
    public static final String CONTENT_SHARE_CANCEL_FLAG = "content_share_cancell_flag";
    /**
     * Delay in milliseconds before the roster (showStatsInfo) and the rendered statistics
     * (renderStatistics) are hidden again; both reuse this value.
     */
    private static final int ROSTER_DELAY_MS = 2000;
    private static final int RECORDING_DELAY_MS = 2000;
    private static final String BLUETOOTH_HEADSET_STATE_ACTION = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";

    /**
     * Bundle key under which the add-more panel hands over the selected contacts; onUserAction
     * case 200 reads it and passes the list to addParticipants.
     */
    public static final String ADD_OTHER_EVENT = "CALL_EVENT_ADDOTHER";
    /**
     * Bundle key for the list of remote URIs whose pending invitations should be withdrawn; read
     * in onUserAction case 203 and passed to removeParticipants.
     */
    public static final String CANCEL_ADD_OTHER_EVENT = "CALL_EVENT_CANCEL_ADDOTHER";

    private VolumeBrightnessController volumeBrightnessController;
    private ViewGroup fragmentContainer;
    private CallFragmentController callFragments;

    private String remoteName;
    private RemoteUri remoteUri; //最后一个来电请求的对方信息
    private String callerNumber; //来电号码
    private String groupVc; //来电对应的群vc
    private String groupName; //群名字

    /**
     * Renders every video cell, the content receive view and the whiteboard; onCreate registers
     * this activity as several of its listeners before calling init().
     */
    VideoGroupView videoGroupView;

    private ContentRxProcessor contentRxProcessor;
    private ContentTxProcessor contentTxProcessor;
    Toolbar toolbar;
    /**
     * Conference-manager permissions copied in handleConferenceControl when the message asks for
     * chairman mode to be parsed. muteDisabled switches the toolbar from the mute button to
     * hand-up, and feccDisabled stops handleFeccTouch and hides the camera controls.
     * contentDisabled stops openImagePicker from being reached.
     */
    private boolean muteDisabled;
    private boolean feccDisabled;
    private boolean contentDisabled;
    private PhoneStateMonitor phoneStateMonitor;
    private OpenGLFragmentAnimation animationPlayer;
    private String action;
    /**
     * Current layout mode. It starts null, so the first setLayoutStatus call in onCreate skips the
     * show-controls step that later calls perform.
     */
    private LayoutStatus layoutStatus;
    // nemo: 是否操作相机
    private boolean controlCamera = true;
    // nemo: 是否振铃提醒
    private boolean ringReminder = true;

    private CameraHelper cameraHelper;
    private AddOther addOther;
    private AddOtherConference addOtherConference;
    AddMore addMore;
    private RecordingBar recordingBar;
    VideoStatusBar videoStatusBar;
    LinearLayout otherObservers;
    /**
     * onCreate sets this flag and onServiceConnected sets serviceReady. initCallFlow proceeds only
     * when both are true, so the flow starts no matter which of the two callbacks runs last.
     */
    private AtomicBoolean viewReady = new AtomicBoolean(false);
    private AtomicBoolean serviceReady = new AtomicBoolean(false);
    /**
     * True between onCallConnected and hangUp or a disconnect of the tracked call; it gates volume
     * keys, statistics rendering and the in-call notification in onPause.
     */
    private AtomicBoolean callActive = new AtomicBoolean(false);
    /**
     * Set when an incoming call is shown and cleared when the user accepts or rejects;
     * callConnected is set once CONNECTED arrives. A DISCONNECTED while ringing and not connected
     * writes a missed-call record.
     */
    private AtomicBoolean incomingRinging = new AtomicBoolean(false);
    private AtomicBoolean callConnected = new AtomicBoolean(false);
    private android.utils.a.e_2 roundedImageLoader;
    private android.utils.a.g_2 imageLoader;

    /**
     * Index of the call this screen follows. It is set from the intent for incoming calls, from
     * the MakeCallResult for outgoing calls, from an existing CallSession, or from
     * handleCallIndexChanged. Until one of these happens it keeps its default 0.
     */
    private int callIndex;
    //放所有apn返回的callindex
    private SparseIntArray callIndexes = new SparseIntArray();
    //会议的qw号
    private String participantNumbers;
    //请求发言时需要的参数
    private String handupTarget;

    /**
     * Last orientation passed to setRequestedOrientation; -1 means none has been applied yet, so
     * the first applyOrientation call with any real value goes through.
     */
    private int orientation = -1;
    private List<NemoCircle> nemoCircles;
    private CallMode callMode;
    /**
     * Roster currently handed to videoGroupView and addMore. Besides connected participants, it
     * can hold entries in kLayoutStateAddother state for invitations that are still pending.
     */
    private ArrayList<SDKLayoutInfo> layoutInfos;
    private StatisticsRender statisticsRender;
    private boolean isPublicNemo = false;
    //是否是群客户端发起的会议
    private boolean isVirtualConference = false;
    //群客户端发起的会议名称
    private String virtualConferenceName = null;
    /**
     * Despite its name, this maps a remote user id to a resolved profile picture URL.
     * fillRemoteAvatars fills it once per id, and a null URL is cached too, so a failed lookup is
     * not repeated.
     */
    private Map<Long, String> remoteNames = new HashMap<>();
    /**
     * Device id to resolved avatar URL for hardware endpoints, filled by fillDeviceAvatars and by
     * the incoming-call path in initCallFlow; null values are cached the same way.
     */
    private Map<Long, String> devicePictures = new HashMap<>();
    /**
     * Last content-sharing state from the service; handleLayoutChanged forces content display
     * while it is SENDING and switchSendImage acts only in that state.
     */
    private ContentState contentState = ContentState.CONTENT_STATE_IDLE;
    /**
     * Images picked for sharing, delivered in onNewIntent; sendImageIndex is the position of the
     * one currently sent and stays within 0..size-1 through switchSendImage.
     */
    private ArrayList<ImageParams> sendImages = new ArrayList<>();
    private int sendImageIndex = 0;
    /**
     * Set just before the image picker opens so that the next onPause/onResume pair skips
     * releasing the camera and unregistering receivers; onResume clears it again.
     */
    private boolean awaitingImagePick = false;

    /**
     * From the launching intent; when true, a call that ends with reason time_out or cancel
     * returns to the home screen in endCall instead of showing a toast.
     */
    private volatile boolean callFromBg = false;

    /**
     * Guard for endCall: once true, later endCall calls do nothing, so releaseResources and finish
     * run only once per activity even if hangUp and a DISCONNECTED message both arrive.
     */
    private volatile boolean callDisconnecting = false;

    /**
     * Main-thread handler carrying the delayed hide tasks for statistics, roster, recording bar,
     * controls and live tips; releaseResources clears all of its pending callbacks.
     */
    private Handler handler = new Handler();

    private DanmakuView danmakuView;
    /**
     * Sizes in density-independent units for the observer avatar row; showAddMoreAvatars
     * multiplies each by the display density truncated to an int.
     */
    private final int avatarMargin = 5;
    private final int avatarSize = 40;
    private final int avatarBorderWidth = 1;
    /**
     * User id to picture URL, refreshed on every non-observer layout change in
     * handleLayoutChanged. Unlike remoteNames, an entry is written only when a profile is found.
     */
    private Map<Long, String> remotePictures = new HashMap<Long, String>();
    private UserProfile userProfile = null;
    private NotificationManager notificationManager = null;
    private String remoteUriString = null;
    /**
     * URI of the caller behind the currently shown conference invitation; a DISCONNECTED for
     * another call index from this URI hides the invitation panel. Accepting or rejecting the
     * invitation clears it.
     */
    private String pendingCallerUri = null;
    /**
     * Recording endpoint returned by the permission check. It is used for startRecord and
     * stopRecord, and with stopRemoteRecord.
     */
    private String recordingUrl = null;
    private boolean recordingActive = false;
    private boolean hasRecordingPermission = false;
    /**
     * Layout entry currently shown in the main cell, updated through onChanged. Camera control,
     * capture, buzzer and the recording check all act on this participant.
     */
    private SDKLayoutInfo mainCell = null;
    /**
     * Makes showAudioDisabledTip alert only once for the life of the activity.
     */
    private boolean audioDisabledShown = false;
    boolean pendingStop = false;

    /**
     * Separate handler for the delayed camera release posted in onPause; onResume removes that
     * task so returning within the delay keeps the camera.
     */
    private Handler hideHandler = new Handler();

    /**
     * Whether content is currently displayed in the layout, as computed by handleLayoutChanged;
     * addParticipants reuses it and onWhiteboardStateChanged stops sharing when the whiteboard
     * opens over it.
     */
    private boolean contentShown = false;
    private boolean hasVideoContent = false;

    /**
     * Live session id taken from the intent; stopLiveSession leaves that live once the call flow
     * starts.
     */
    private String liveId = "";

    /**
     * Helper objects are created once per activity so the same instance can later be passed to
     * removeCallbacks; a new instance would not cancel a task that was already posted.
     */
    private Runnable cameraReleaseTask = new CameraReleaseTask(this);
    private BroadcastReceiver cameraReceiver = new CameraBroadcastReceiver(this);
    private CameraOrientationChangeListener orientationListener = new CameraOrientationListener(this);
    SparseArray<AlertDialog> incomingDialogs = new SparseArray<AlertDialog>();
    private Runnable hideStatsMapTask = new HideStatisticsTask(this);
    private Runnable hideStatsInfoTask = new HideRosterTask(this);
    private Runnable hideStatsRenderTask = new HideStatisticsRenderTask(this);
    private Runnable hideRecordingBarTask = new HideVideoStatusTask(this);
    private Runnable hideControlsTask = new HideControlsTask(this);
    private View.OnClickListener frameCellClickListener = new FrameCellClickListener(this);
    private View.OnLongClickListener frameCellLongClickListener = new FrameCellLongClickListener(this);
    private GestureDetector.OnDoubleTapListener frameCellDoubleTapListener = new FrameCellDoubleTapListener(this);
    private Runnable livingTipsTask = new LivingTipsTask(this);

    /**
     * Static forwarders that let other classes in the package reach the private handleFeccTouch,
     * showAlert and setUiVisible methods.
     */
    static void handleFeccTouchFor(CallActivity activity, MotionEvent event) {
        activity.handleFeccTouch(event);
    }

    static void showAlertFor(CallActivity activity, String messageText) {
        activity.showAlert(messageText);
    }

    static void setUiVisibleFor(CallActivity activity, boolean visible) {
        activity.setUiVisible(visible);
    }

    /**
     * Receives the service's Messages through the Messenger built in getMessenger. It passes the
     * activity held by SafeHandler to handleCallMessage, which routes each `what` code to one
     * activity method, reading that code's arguments from the Bundle, obj or arg fields.
     */
    private static final class CallMessageHandler extends SafeHandler {
        private CallMessageHandler(final CallActivity callActivity) {
            super(callActivity);
        }

        @Override
        public void handleMessage(Object ref, Message msg) {
            handleCallMessage((CallActivity) ref, msg);
        }

        public void handleCallMessage(CallActivity activity, Message msg) {
            L.i(TAG, String.format(Locale.US, "handleMessage, msg.what:%d, msg.obj:%s", msg.what, String.valueOf(msg.obj)));
            switch (msg.what) {
                case 1006:
                    activity.hangUp();
                    break;
                case 3003: {
                    // Call state plus its index, reason, remote URI, conference number and meeting
                    // id; handleCallStateChanged only uses the last two when the state is
                    // CONNECTED.
                    CallState callState = (CallState)msg.getData().getSerializable("state");
                    activity.handleCallStateChanged(msg.getData().getInt("callIndex"),
                            callState,
                            msg.getData().getString("reason"),
                            msg.getData().getString("uri"),
                            msg.getData().getString("vcnumber"),
                            msg.getData().getString("meetingId"));
                    break;
                }
                case 3004: {
                    RecordingState state = (RecordingState)msg.getData().getSerializable("state");
                    String displayName = msg.getData().getString("reason");
                    //录屏的状态提示
                    activity.toolbar.setRecordingState(state);
                    activity.recordingBar.onRecordingStateChanged(state, displayName);
                    break;
                }
                case 3005:
                    //fps发生变化的时候，通知fps给cpu解码线程
                    activity.handleStreamRequested(msg.getData());
                    break;
                case 3014: {
                    CallInfo info = (CallInfo)msg.getData().getSerializable("callInfo");
                    activity.showIncomingCall(msg.getData().getInt("callIndex"), info);
                    break;
                }
                case 3022:
                    activity.enableObserverAudio();
                    break;
                case 3024: {
                    // Layout updates carry the full roster; the two flags decide whether content
                    // is drawn and whether it is a video stream.
                    ArrayList<SDKLayoutInfo> layoutInfos = msg.getData().getParcelableArrayList("layoutInfos");
                    msg.getData().getBoolean("isLandscape");
                    activity.handleLayoutChanged(msg.getData().getBoolean("isShowContent"),
                            msg.getData().getBoolean("hasVideoContent"), layoutInfos);
                    break;
                }
                case 3025:
                    activity.handleHowling(msg.getData().getBoolean("howlingDetected"));
                    break;
                case 3026:
                    activity.handleCapturedImage((byte[]) msg.obj);
                    break;
                case 3033:
                    activity.handleVideoStatus(msg.getData().getInt("videoStatus"));
                    break;
                case 3034:
                    activity.showAudioDisabledTip();
                    break;
                case 3035:
                    activity.handleCalleeState((CalleeStateInfo)msg.getData().getSerializable("CalleeStateInfo"));
                    break;
                case 3036: {
                    CallInfo callInfo = (CallInfo)msg.getData().getSerializable("callInfo");
                    activity.showConferenceInvite(msg.getData().getInt("callIndex"), callInfo);
                    break;
                }
                case 3037: {
                    // Both indexes default to -1 when missing, so deleting the old one from
                    // callIndexes removes nothing.
                    int newCallIndex = msg.getData().getInt("callIndex", -1);
                    int oldCallIndex = msg.getData().getInt("oldCallIndex", -1);
                    String meetingId = msg.getData().getString("meetingId");
                    String remoteUri = msg.getData().getString("remoteUri");
                    activity.handleCallIndexChanged(newCallIndex, oldCallIndex, (CallMode)msg.getData().getParcelable("callmode"), meetingId, remoteUri);
                    break;
                }
                case 3038:
                    //主动call某个peer, 当apn返回call index的时候会调用到
                    activity.handlePrepareCallResult((MakeCallResult) msg.getData().getParcelable("prepareCallResult"));
                    break;
                case 3040:
                    activity.handleContentStateChanged(msg.getData());
                    break;
                case 3041:
                    // The three permission flags default to false, so a message without them
                    // re-enables mute, camera control and content sharing whenever
                    // parse_chairman_mode is true.
                    activity.handleConferenceControl(msg.getData().getInt("callIndex"), msg.getData().getString("operation"),
                            msg.getData().getBoolean("parse_chairman_mode"), msg.getData().getBoolean("chairmanMode", false),
                            msg.getData().getBoolean("muteDisabled", false), msg.getData().getBoolean("feccDisabled", false),
                            msg.getData().getBoolean("contentDisabled", false));
                    break;
                case 3049: {
                    CallEventType callEventType = (CallEventType)msg.getData().getParcelable("callEventType");
                    activity.handleCallEvent(msg.getData().getInt("callIndex"), callEventType, msg.getData().getString("callContent"));
                    break;
                }
                case 3052:
                    activity.handleRecordingState(msg);
                    break;
                case 3054:
                    activity.handleStreamingState(msg);
                    break;
                case 3055:
                    activity.handleNotificationValues(msg);
                    break;
                case 3056: {
                    Toast toast = Toast.makeText(activity, R.string.udp_blocked_report, Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                        break;
                    }
                    VdsAgent.showToast((Toast) toast);
                    break;
                }
                case 4526:
                    activity.handleDanmaku(msg);
                    break;
                case 4908:
                    activity.resetMicHandup();
                    break;
                case 5002:
                    activity.handleRecordingPermission(msg);
                    break;
                case 5003:
                    activity.handleRecordingStorage(msg);
                    break;
                case 5004:
                    activity.handleLivingState(msg);
                    break;
                case 15001:
                    activity.handleWhiteboardMessage(msg);
                    break;
                case 15002:
                    activity.handleStartWhiteboard(msg);
                    break;
                case 15003:
                    activity.stopWhiteboardView();
                    break;
                case 15004:
                    activity.handleStopWhiteboard(msg);
                    break;
                case 15005:
                    activity.handleWhiteboardMessages(msg);
                    break;
                default:
                    break;
            }

        }


    }

    /**
     * 是否是自己的nemo
     */
    private boolean isMyNemo(Long devId) {
        if (nemoCircles != null) {
            for (NemoCircle nemoCircle : nemoCircles) {
                if (nemoCircle.getNemo().getId() == devId.longValue() || android.utils.i.a(nemoCircle.getNemo().getNemoNumber(), -1L) == devId.longValue()) {
                    return true;
                }
            }

        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // These flags let the call screen appear over the lock screen, dismiss the keyguard,
        // switch the display on and keep it on for the length of the call.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        action = getIntent().getAction();
        callMode = CallIntent.getCallMode(getIntent());
        callFromBg = getIntent().getBooleanExtra("callFromBg", false);
        controlCamera = getIntent().getBooleanExtra("key_control_camera", true);
        ringReminder = getIntent().getBooleanExtra("key_ring_reminder", true);
        remoteName = getIntent().getStringExtra("remoteName");
        boolean isSvcOrHard = getIntent().getBooleanExtra("isSvcOrHard", false);
        isVirtualConference = getIntent().getBooleanExtra("isVirtualConference", false);
        virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");

        liveId = android.utils.i.a(getIntent().getStringExtra("liveId"), "");
        L.i(TAG, String.format("onCreate, action is: %s isfrombg %b", action, callFromBg));
        // The content view must be set before the init* calls because each of them looks its views
        // up with findViewById; initToolbar must also run before setLayoutStatus, which uses
        // toolbar and otherObservers.
        setContentView(R.layout.conversation_svc);
        initToolbar();
        initAddOtherConference();
        initFragmentContainer();
        otherObservers = (LinearLayout)findViewById(R.id.other_observers);
        roundedImageLoader = android.utils.a.e_2.b();
        imageLoader = android.utils.a.g_2.a();

        videoGroupView = (VideoGroupView)findViewById(R.id.render_bg);
        videoGroupView.setListener(this);
        videoGroupView.setForceLayoutListener(this);
        videoGroupView.setBGCellLayoutInfoListener(this);
        videoGroupView.setStatisticsInfoListener(this);
        videoGroupView.setActionListener(this);
        videoGroupView.setContext(this);
        videoGroupView.setContentModeListener(this);
        videoGroupView.init();
        OpenGLFragmentAnimationView animationView = (OpenGLFragmentAnimationView)findViewById(R.id.call_animation_view);
        animationPlayer = new OpenGLFragmentAnimation(animationView);
        cameraHelper = new CameraHelper(this, orientationListener);
        volumeBrightnessController = new VolumeBrightnessController(this, findViewById(R.id.operation_volume_brightness), 0);
        volumeBrightnessController.setListener(this);
        phoneStateMonitor = new PhoneStateMonitor(this);
        phoneStateMonitor.addListener(this);
        contentRxProcessor = new ContentRxProcessor(this);
        contentTxProcessor = new ContentTxProcessor(this, this);
        String peerUri = CallIntent.getRemoteUriString(getIntent());
        // When the remote URI from the intent fails this check, the activity finishes without
        // setting viewReady, so initCallFlow never proceeds.
        if (android.utils.i.b(peerUri)) {
            L.e(TAG, "RemoteUri is NULL!!");
            finish();
        } else {
            remoteUriString = peerUri;
            // isSvcOrHard forces SVC_OR_HARD; otherwise observer mode picks OBSERVER and every
            // other call mode SVC_OR_HARD.
            if (isSvcOrHard) {
                setLayoutStatus(LayoutStatus.SVC_OR_HARD);
            } else {
                setLayoutStatus(callMode == CallMode.CallMode_Observer ? LayoutStatus.OBSERVER : LayoutStatus.SVC_OR_HARD);
            }
            notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            // viewReady is set only after every view and processor exists, so initCallFlow never
            // finds a null view when the service connects first.
            viewReady.set(true);
            videoGroupView.setWhiteBoardListener(this);
            videoGroupView.setWhiteBoardCellListener(this);
            danmakuView = (DanmakuView)findViewById(R.id.danmakuView);
            initCallFlow();
        }
    }

    @Override
    protected void onServiceConnected(IServiceAidl service) {
        serviceReady.set(true);
        initAddMore();
        initCallFlow();
    }

    @Override
    protected Messenger getMessenger() {
        // Each call builds a new handler and Messenger; the service replies through it, so
        // messages reach this activity instance.
        return new Messenger(new CallMessageHandler(this));
    }

    // 视图与服务均就绪后启动呼叫流程
    private void initCallFlow(){
        if (viewReady.get() && serviceReady.get()) {
            try {
                userProfile = getAIDLService().getLoginUser();
                videoGroupView.setLocalLayoutInfo(createLocalLayoutInfo());
            } catch (RemoteException e) {
                L.e(TAG, "aidl error", e);
                finish();
                return;
            }
            // userProfile must be loaded before these lines; both processors and the whiteboard
            // URI are keyed by the user's id.
            contentRxProcessor.setUserId(userProfile.getId());
            contentTxProcessor.setUserId(userProfile.getId());
            videoGroupView.setWhiteBoardUrl(RemoteUri.generateUri(String.valueOf(userProfile.getId()), DeviceType.SOFT));
            try {
                nemoCircles = getAIDLService().queryNemoCircle();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            L.i(TAG, "onViewAndServiceReady");
            if ("intent.action.call.out_call".equals(action)) {
                // A public device is only watched, so it gets the waiting fragment and no camera
                // request.
                if (isPublicNemo) {
                    callFragments.showWaitingFragment();
                } else {
                    cameraHelper.requestCamera();
                    callFragments.showOutgoingFragment(getIntent().getExtras());
                }
                try {
                    // An existing session means the service already has a call, such as one
                    // started from elsewhere, so the screen attaches to it instead of dialing a
                    // second one.
                    CallSession session = getAIDLService().getCurrentCallSession();
                    if (session == null) {
                        placeCall();
                    } else {
                        applyOngoingCall(session);
                    }
                } catch (RemoteException e) {

                }
            } else if ("intent.action.call.incoming_call".equals(action)) {
                try {
                    Bundle args = getIntent().getExtras();
                    boolean available = getAIDLService().isCallAvailable();
                    int callIndexNew = CallIntent.getCallIndex(getIntent());
                    // The index from the intent becomes the tracked call and the first entry of
                    // callIndexes; onUserAccept later answers callIndexes.valueAt(0).
                    callIndex = callIndexNew;
                    callIndexes.put(callIndexNew, callIndexNew);
                    remoteUri = new RemoteUri(remoteUriString);
                    callerNumber = android.utils.i.a(getIntent().getStringExtra("caller_number"), "");
                    groupVc = android.utils.i.a(getIntent().getStringExtra("group_vc"), "");
                    if (android.utils.i.c(groupVc) && getAIDLService() != null) {
                        try {
                            groupName = getAIDLService().getGroupName(groupVc);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    // If the service reports no call can be taken, the call is treated as already
                    // disconnected, which runs endCall and may write a missed-call record.
                    if (!available) {
                        handleCallStateChanged(callIndex, CallState.CALL_STATE_DISCONNECTED, "", remoteUri.getUri(), null, null);
                    } else {
                        DeviceType remoteType = RemoteUri.getRemoteTypeByUri(remoteUriString);
                        // Group calls show the group number and name. A hardware caller without an
                        // avatar in the intent gets one from devicePictures, or from a service
                        // lookup whose result is cached for later calls.
                        if (android.utils.i.c(groupVc)) {
                            args.putString("key_group_vc", groupVc);
                            args.putString("key_group_name", groupName);
                        } else if (remoteType == DeviceType.HARD) {
                            UserDevice device = CallIntent.getDevice(getIntent());
                            if (device != null && android.utils.i.b(device.getAvatar())) {
                                if (devicePictures.containsKey(device.getId())) {
                                    device.setAvatar(devicePictures.get(device.getId()));
                                    args.putParcelable("key_device", device);
                                } else {
                                    UserDevice userDevice;
                                    try {
                                        userDevice = getAIDLService().getUserDevice(device.getId());
                                    } catch (RemoteException e) {
                                        userDevice = null;
                                    }
                                    if (userDevice != null && !android.utils.i.b(userDevice.getAvatar())) {
                                        devicePictures.put(device.getId(), BitmapUtils.resolvePicture(userDevice.getAvatar()));
                                        args.putParcelable("key_device", userDevice);
                                    }
                                }
                            }
                        }
                        // Ringing has started and the call is not yet connected;
                        // handleCallStateChanged uses these two flags to decide whether a
                        // missed-call record is due.
                        incomingRinging.set(true);
                        callConnected.set(false);
                        callFragments.showIncomingFragment(args);
                    }
                } catch (RemoteException e) {
                    L.e(TAG, "aidl error", e);
                }
            }
            try {
                // For a freshly placed call callIndex is still its default here; the real index is
                // stored later by handlePrepareCallResult.
                getAIDLService().updateCallState(callIndex, true);
            } catch (RemoteException e) {
            }
            stopLiveSession();
        }
    }

    /**
     * Leaves the live session named by liveId when the helper check on liveId passes and the
     * service is bound; remote errors are only printed.
     */
    final void stopLiveSession(){
        if (android.utils.i.c(liveId)) {
            IServiceAidl service = getAIDLService();
            if (service != null) {
                try {
                    service.leaveLive(liveId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置布局样式
     */
    public void setLayoutStatus(LayoutStatus layoutStatus) {
        if (this.layoutStatus != null) {
            setUiVisible(true);
            scheduleHideControls();
        }
        this.layoutStatus = layoutStatus;
        videoGroupView.setLayoutStatus(layoutStatus);
        toolbar.setMode(layoutStatus);
        if (layoutStatus != LayoutStatus.OBSERVER) {
            otherObservers.removeAllViews();
        }
    }

    /**
     * 显示警告
     */
    private void showAlert(String messageText) {
        NemoAlertDialog.showAlert(getFragmentManager(),
                          messageText,
                          R.string.dialog_alert_Known);
    }

    /**
     * Applies the orientation and re-aligns the camera only when it differs from the last value,
     * so repeated calls with the same value are cheap.
     */
    protected void applyOrientation(int or) {
        if (orientation != or) {
            orientation = or;
            setRequestedOrientation(orientation);
            cameraHelper.setCameraOrientation();
        }
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "onDestroy");
        releaseResources();
        cancelNotifications();
        phoneStateMonitor.removeListener(this);
        stopBuzzerAnimation();
        animationPlayer.destroy();
        contentRxProcessor.destroy();
        contentTxProcessor.destroy();
        if (videoGroupView != null) {
            videoGroupView.stopWhiteBoard();
        }
        super.onDestroy();
    }

    /**
     * Can run more than once, from endCall, exitCall and onDestroy. It frees the camera, the video
     * views and the fragments, and drops every pending task on handler.
     */
    private void releaseResources() {
        L.i(TAG, "releaseResources");
        if (cameraHelper != null) {
            cameraHelper.destroy();
        }
        if (videoGroupView != null) {
            videoGroupView.destroy();
        }
        callFragments.release();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Starts the outgoing call with the URI, phone and local type from the intent and the user's
     * own cell phone; the call index arrives later in message 3038, handled by
     * handlePrepareCallResult.
     */
    private void placeCall() {
        String callId = CallIntent.getRemoteUriString(getIntent());
        String number = CallIntent.getRemotePhone(getIntent());
        String cm = CallIntent.getLocalType(getIntent());
        try {
            getAIDLService().makeCall(false, callId, PeerType.PeerType_Peer, callMode, number, userProfile.getCellPhone(), cm, liveId);
        } catch (RemoteException e) {
        }
    }

    /**
     * Attaches to a call the service already has. An observer session is upgraded through
     * setCallMode when this screen was opened for audio-video. Otherwise it stays in OBSERVER
     * layout with the microphone muted. SVC_OR_HARD also requests the camera.
     */
    private void applyOngoingCall(CallSession session) {
        L.i(TAG, "applyOnGoingCallSession, callsession:" + session);
        onCallConnected();
        callIndex = session.getCallIndex();
        callIndexes.put(callIndex, callIndex);
        LayoutStatus status = LayoutStatus.SVC_OR_HARD;
        if (session.getCallMode() == CallMode.CallMode_Observer) {
            if (callMode == CallMode.CallMode_AudioVideo) {
                try {
                    getAIDLService().setCallMode(callIndex, callMode);
                } catch (RemoteException e) {
                }
            } else {
                status = LayoutStatus.OBSERVER;
            }
        }
        if (status == LayoutStatus.SVC_OR_HARD) {
            setLayoutStatus(LayoutStatus.SVC_OR_HARD);
            cameraHelper.requestCamera();
        } else if (status == LayoutStatus.OBSERVER) {
            setLayoutStatus(LayoutStatus.OBSERVER);
            try {
                getAIDLService().setMicMute(true);
            } catch (RemoteException e) {
            }
        }
        handleLayoutChanged(false, false, session.getLayoutInfos());
    }

    /**
     * Content-sharing state machine. RECEIVING closes any whiteboard and shows the receive view.
     * IDLE or UNKNOW hides that view and stops the sender. SENDING redraws the layout with content
     * and sends the first picked image. Every state except SENDING is also passed to the receiver
     * processor.
     */
    public void handleContentStateChanged(Bundle data) {
        ContentState state = (ContentState) data.getParcelable("contentState");
        if (state != null) {
            contentState = state;
            L.i(TAG, "handleContentStateChanged, state = " + state);
            int contentCallIndex = data.getInt("callIndex");
            int contentClientId = data.getInt("contentClientId");
            String contentKey = data.getString("contentKey");
            String contentResourceId = data.getString("contentResourceId");
            String contentRestUrl = data.getString("contentRestURL");
            if (state == ContentState.CONTENT_STATE_RECEIVING) {
                if (VideoGroupView.isShowWhiteBoard()) {
                    stopWhiteboard();
                }
                videoGroupView.showCRXLoadingView();
                videoGroupView.showCRXView();
            }
            if (state == ContentState.CONTENT_STATE_IDLE || state == ContentState.CONTENT_STATE_UNKNOW) {
                videoGroupView.hideCRXView();
                contentTxProcessor.setCTXState(new ContentStateInfo(state, contentResourceId, contentKey, contentRestUrl, contentCallIndex, contentClientId));
                contentTxProcessor.stopCTX();
                toolbar.setShareImageState(false);
            }
            if (state == ContentState.CONTENT_STATE_SENDING) {
                updateLayoutInfos(layoutInfos, true);
                contentTxProcessor.setCTXState(new ContentStateInfo(state, contentResourceId, contentKey, contentRestUrl, contentCallIndex, contentClientId));
                // Sending restarts from the first image; switchSendImage then moves from index 0.
                if (!sendImages.isEmpty()) {
                    if (VideoGroupView.isShowWhiteBoard()) {
                        stopWhiteboard();
                    }
                    videoGroupView.showCRXView();
                    contentTxProcessor.prepareSendImage(sendImages.get(0));
                    sendImageIndex = 0;
                }
            } else {
                contentRxProcessor.setCRXState(new ContentStateInfo(state, contentResourceId, contentKey, contentRestUrl, contentCallIndex, contentClientId));
            }
        }
    }

    /**
     * Despite its name, this only mutes the microphone, and only in observer mode; in other modes
     * it does nothing.
     */
    private void enableObserverAudio() {
        if (this.callMode == CallMode.CallMode_Observer) {
            try {
                getAIDLService().setMicMute(true);
            } catch (RemoteException e) {
            }
        }
    }

    public void showAudioDisabledTip() {
        if (!audioDisabledShown) {
            audioDisabledShown = true;
            showAlert(getResources().getString(R.string.audio_disabled));
        }
    }

    /**
     * Answer to placeCall: a failed result ends the screen through endCall, and a successful one
     * becomes the tracked call index.
     */
    public void handlePrepareCallResult(MakeCallResult result) {
        L.i(TAG, "handlePrepareCallResult. makeCall result:" + result.toString());
        if (!result.isSucceed()) {
            endCall(getString(R.string.call_not_ready), "result_is_null");
        } else {
            //拨号返回，保存callIndex
            callIndex = result.getCallIndex();
            callIndexes.put(result.getCallIndex(), result.getCallIndex());
        }
    }

    /**
     * On howling the microphone is muted locally in audio-video mode and voice is enabled on the
     * service; the controls are shown so the user sees the change. A false value does nothing.
     */
    private void handleHowling(Boolean detected) {
        try {
            if (detected) {
                if (callMode == CallMode.CallMode_AudioVideo) {
                    setMicMuted(true, true);
                    getAIDLService().setVoiceEnabled(true);
                }
                volumeBrightnessController.onHowlingDetected();
                toolbar.setTopAreaVisible(true);
                setUiVisible(true);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * A status worse than normal schedules the status bar to hide after 5 s, but only when the bar
     * is not yet visible and the toolbar is hidden. A normal status cancels a pending hide of a
     * visible bar.
     */
    private void handleVideoStatus(int videoStatus) {
        if (videoStatus > VideoStatusBar.VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if (!videoStatusBar.isStatusVisible() && !toolbar.isToolbarShown()) {
                scheduleHideRecording();
            }
        } else {
            if (videoStatusBar.isStatusVisible()) {
                cancelHideRecording();
            }
        }
        videoStatusBar.updateStatus(videoStatus);
    }

    /**
     * Dismisses and forgets the accept/reject dialog that showIncomingCall created for that index;
     * unknown indexes are ignored.
     */
    private void dismissIncomingDialog(int callIndex) {
        AlertDialog dialog = incomingDialogs.get(callIndex);
        if (dialog != null) {
            dialog.dismiss();
            incomingDialogs.delete(callIndex);
        }
    }

    /**
     * Sets a picture on every non-hardware entry. The id comes from the URI value, with -1L passed
     * as the helper's second argument. The service is asked only the first time an id appears, and
     * both found and null URLs are cached in remoteNames.
     */
    private void fillRemoteAvatars(ArrayList<SDKLayoutInfo> list) {

        for (SDKLayoutInfo info : list) {
            if (info.getRemoteType() != DeviceType.HARD) {
                long userId = android.utils.i.a(RemoteUri.getUriValue(info.getRemoteID()), -1L);
                if (!remoteNames.containsKey(userId)) {
                    UserProfile userProfile = null;
                    try {
                        userProfile = getAIDLService().getContactById(userId);
                    } catch (RemoteException e) {
                    }
                    String pictureUrl = null;
                    if (userProfile != null) {
                       pictureUrl = BitmapUtils.resolvePicture(userProfile.getProfilePicture());
                    }
                    remoteNames.put(userId, pictureUrl);
                }
                info.setRemotePicture(remoteNames.get(userId));
            }
        }
    }

    /**
     * Same caching as fillRemoteAvatars, for hardware entries and devicePictures; a device with no
     * avatar caches null.
     */
    private void fillDeviceAvatars(ArrayList<SDKLayoutInfo> list) {

        for (SDKLayoutInfo info : list) {
            if (info.getRemoteType() == DeviceType.HARD) {
                long userId = android.utils.i.a(RemoteUri.getUriValue(info.getRemoteID()), -1L);
                if (!devicePictures.containsKey(userId)) {
                    UserDevice userDevice = null;
                    try {
                        userDevice = getAIDLService().getUserDevice(userId);
                    } catch (RemoteException e) {
                    }
                    String pictureUrl = null;
                    if (userDevice != null && !android.utils.i.b(userDevice.getAvatar())) {
                        pictureUrl = BitmapUtils.resolvePicture(userDevice.getAvatar());
                    }
                    devicePictures.put(userId, pictureUrl);
                }
                info.setRemotePicture(devicePictures.get(userId));
            }
        }
    }

    /**
     * Rebuilds the row of small avatars for the other participants in observer mode. Density is
     * truncated before scaling: at density 2.75 the factor is 2, so images are 80 px with a 10 px
     * margin. Hardware entries get a square image, and others get a round one with a white border.
     */
    private void showAddMoreAvatars(ArrayList<SDKLayoutInfo> layoutInfos) {
        LinearLayout l = otherObservers;
        l.removeAllViews();

        Context ctx = l.getContext();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int margin = avatarMargin * (int)dm.density;
        int imgSize = avatarSize * (int)dm.density;
        int borderWidth = avatarBorderWidth * (int)dm.density;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgSize, imgSize);
        params.setMargins(margin, margin, 0, margin);
        for (SDKLayoutInfo info : layoutInfos) {
            if (info.getRemoteType() == DeviceType.HARD) {
                ImageView imageView = new ImageView(ctx);
                imageLoader.a(ctx, info.getRemotePicture(), imageView, R.drawable.ic_nemo_circle_nemo, R.drawable.ic_nemo_circle_nemo);
                l.addView(imageView, params);
            } else {
                RoundedImageView imageView = new RoundedImageView(ctx);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setTag(info);
                imageView.setBorderColor(Color.WHITE);
                imageView.setBorderWidth(borderWidth);
                imageView.setOval(true);
                roundedImageLoader.a(info.getRemotePicture(), imageView, R.drawable.ic_contact_user_capture_sqlare);
                l.addView(imageView, params);
            }

            // The row is hidden while the toolbar is shown so the two do not overlap.
            if (toolbar.isToolbarShown()) {
                l.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Applies a roster update from the service. Content is shown only when it is not video. While
     * this side is sending, content is shown regardless: showContent=true and hasVideo=true gives
     * false, unless contentState is SENDING. Observers redraw only when their own remote is
     * listed, then show avatars for entries after the first. Other modes refresh pictures and go
     * through updateLayoutInfos.
     */
    private void handleLayoutChanged(boolean showContent, boolean hasVideo, ArrayList<SDKLayoutInfo> layoutInfos) {
        if (layoutInfos != null) {
            L.i(TAG, "handleLayoutChanged, showcontent:" + showContent + ", hasVideoContent: " + hasVideo);
            this.hasVideoContent = hasVideo;
            showContent = showContent && !hasVideo;
            if (contentState == ContentState.CONTENT_STATE_SENDING) {
                showContent = contentShown = true;
            } else {
                this.contentShown = showContent;
            }
            if (callMode == CallMode.CallMode_Observer) {
                boolean isObserveList = false;
                for (SDKLayoutInfo info : layoutInfos) {
                    if (remoteUriString.equals(info.getRemoteID())) {
                        isObserveList = true;
                        break;
                    }
                }

                if (isObserveList) {
                    videoGroupView.setLayoutInfo(layoutInfos, showContent, hasVideo);
                    ArrayList<SDKLayoutInfo> addOther = new ArrayList<SDKLayoutInfo>();
                    if (layoutInfos.size() > 1) {
                        for (int i=1;i<layoutInfos.size();i++) {
                            addOther.add(layoutInfos.get(i));
                        }
                    }
                    fillRemoteAvatars(addOther);
                    fillDeviceAvatars(addOther);
                    showAddMoreAvatars(addOther);
                }
            } else {
                LayoutStatus status = LayoutStatus.SVC_OR_HARD;
                //fill remote avatars
                for (SDKLayoutInfo info : layoutInfos) {
                    if (info.getRemoteType() != DeviceType.HARD) {
                        long userId = android.utils.i.a(RemoteUri.getUriValue(info.getRemoteID()), -1L);
                        UserProfile userProfile = null;
                        try {
                            userProfile = getAIDLService().getContactById(userId);
                        } catch (RemoteException e) {
                        }
                        if (userProfile != null) {
                            String pictureUrl = BitmapUtils.resolvePicture(userProfile.getProfilePicture());
                            remotePictures.put(userId, pictureUrl);
                        }
                        info.setRemotePicture(remotePictures.get(userId));
                    }
                }
                // status is SVC_OR_HARD here, so the switch happens only from LOCAL or
                // P2P_NO_HARD; an observer layout is left as it is.
                if (status != layoutStatus && layoutStatus != LayoutStatus.OBSERVER) {
                    setLayoutStatus(status);
                }
                updateLayoutInfos(layoutInfos, showContent);
            }
        }

    }

    /**
     * 更新布局信息
     */
    private void updateLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos, boolean isShowContent){
        if (this.layoutInfos != null) {
            for (SDKLayoutInfo cache : this.layoutInfos) {
                if (cache.getLayoutVideoState() == LayoutVideoState.kLayoutStateAddother) {
                    boolean inLayoutInfos = false;
                    for (SDKLayoutInfo layout : layoutInfos) {
                        if (layout.getRemoteID().equalsIgnoreCase(cache.getRemoteID())) {
                            inLayoutInfos = true;
                            break;
                        }
                    }
                    if (!inLayoutInfos) {
                        layoutInfos.add(cache);
                    }
                }
            }
        }
        this.layoutInfos = layoutInfos;

        videoGroupView.setLayoutInfo(this.layoutInfos, isShowContent, hasVideoContent);
        addMore.setLayoutInfos(this.layoutInfos);
    }

    /**
     * 处理通话状态变化
     */
    private void handleCallStateChanged(int callIndex, CallState state, String reason, String uri, String vcNumber, String meetingId) {
        L.i(TAG,String.format(Locale.US, "handleCallStateChanged, callIndex:%d, callState is: %s", callIndex, String.valueOf(state)));
        switch (state) {
            case CALL_STATE_CONNECTED:
                this.participantNumbers = vcNumber;
                this.handupTarget = meetingId;
                requestFloor(vcNumber);
                if (this.callIndex == callIndex) {
                    onCallConnected();
                    callConnected.set(true);
                }
                try {
                    getAIDLService().updateCallState(this.callIndex, true);
                } catch (RemoteException e) {
                }
                break;
            case CALL_STATE_DISCONNECTED:
                if(this.callIndex == callIndex){
                    endCall(getString(R.string.call_disconnected), reason);
                    // A missed call is recorded only when the ringing call never connected and the
                    // reason is not FORK_CANCEL. Accepting or rejecting clears incomingRinging in
                    // onUserAction first, so those paths write their own record and skip this one.
                    if (incomingRinging.get() && !callConnected.get() && !reason.equalsIgnoreCase("FORK_CANCEL")) {
                        CallRecord callRecord = new CallRecord();
                        callRecord.setRoompwd(null);
                        callRecord.setDeviceId(android.utils.i.a(remoteUri.getUriValue(), 0L));
                        callRecord.setHasRead(1);
                        callRecord.setStartTime(System.currentTimeMillis());
                        callRecord.setCallStatus(3);
                        if (android.utils.i.c(groupVc)) {
                            callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
                            callRecord.setDailNumber(groupVc);
                            callRecord.setCallType(4);
                            callRecord.setDisplayName(groupName);
                        } else {
                            callRecord.setRemoteUrl(remoteUri.getUri());
                            callRecord.setDailNumber(callerNumber);
                            callRecord.setCallType(remoteUri.getRemoteType());
                            callRecord.setDisplayName(android.utils.i.a(remoteName, ""));
                        }
                        saveCallRecord(callRecord);
                    }
                    callActive.set(false);
                }else{
                    dismissIncomingDialog(callIndex);
                    // An invitation from the caller whose call just went away is hidden; the
                    // comparison ignores case.
                    if (pendingCallerUri != null && uri != null && uri.equalsIgnoreCase(pendingCallerUri)) {
                        addOtherConference.setVisible(false);
                    }
                    callIndexes.delete(callIndex);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a second incoming call during this call. With auto-answer on, it answers right away in
     * audio-video mode and stops. Otherwise the shown name comes from a contact, then from a
     * device, then from the CallInfo name. The dialog is kept by index so a later disconnect can
     * dismiss it.
     */
    private void showIncomingCall(final int callIndex, CallInfo info) {
        callIndexes.put(callIndex, callIndex);
        if (meetingPreference.isAutoAnswer()) {
            try {
                PeerType type = info.getPeerType();
                String callId = info.getRemoteURI();
                getAIDLService().answerCall(false, callIndex, callId, type, CallMode.CallMode_AudioVideo, false);
                return;
            } catch (RemoteException e) {
            }
        }
        String r = info.getRemoteName();
        try {
             RemoteUri remoteUri = new RemoteUri(info.getRemoteURI());
             UserProfile contact = getAIDLService().getContactById(android.utils.i.a(remoteUri.getUriValue(), -1L));
             if (contact != null){
                 r = contact.getDisplayName();
             } else {
                 UserDevice userDevice = getAIDLService().getUserDevice(android.utils.i.a(remoteUri.getUriValue(), -1L));
                 if (userDevice != null) {
                     r = userDevice.getDisplayName();
                 }
             }
        } catch (RemoteException e) {

        }
        AlertDialog dialog = new AlertDialog.Builder(CallActivity.this).setTitle(R.string.title_new_call)
                .setMessage(getResources().getString(R.string.prompt_new_call,r))
                .setPositiveButton(R.string.button_text_accept,
                        new AcceptCallListener(this, callIndex))
                .setNegativeButton(R.string.button_text_reject,
                        new RejectCallListener(this, callIndex))
                .create();
        dialog.setCanceledOnTouchOutside(false);
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((AlertDialog) dialog);
        }
        incomingDialogs.append(callIndex, dialog);
    }

    /**
     * Fills and shows the invitation panel for a conference invite. pendingCallerUri is stored so
     * that handleCallStateChanged can hide the panel if that caller drops. A RemoteException on
     * the lookups abandons the panel without showing it.
     */
    private void showConferenceInvite(int callIndex,CallInfo info){
        try {
            RemoteUri remoteUri = new RemoteUri(info.getRemoteURI());
            pendingCallerUri = remoteUri.getUri();

            callerNumber = android.utils.i.a(info.getCallerNumber(), "");
            groupVc = info.getGroupvc();
            if (android.utils.i.c(groupVc) && getAIDLService() != null) {
                try {
                    groupName = getAIDLService().getGroupName(groupVc);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            UserProfile userProfile = getAIDLService().getContactById(android.utils.i.a(remoteUri.getUriValue(), -1L));
            UserDevice userDevice = getAIDLService().getUserDevice(android.utils.i.a(remoteUri.getUriValue(), -1L));
            Bundle args = new Bundle();
            args.putParcelable("key_contact", userProfile);
            args.putParcelable("key_device", userDevice);
            args.putInt("key_callIdex", callIndex);
            args.putParcelable("key_callmode", info.getCallMode());
            args.putParcelable("key_remote_uri", remoteUri);
            args.putParcelable("key_peer_type", info.getPeerType());
            args.putString("key_caller_name", info.getRemoteName());
            args.putString("key_group_vc",  groupVc);
            args.putString("key_group_name", groupName);
            addOtherConference.readArguments(args);
            addOtherConference.inflateLayout();
            addOtherConference.setVisible(true);
        } catch (RemoteException e) {
        }
    }

    /**
     * The service moved the call to a new index. The whiteboard view is closed and the old index
     * replaced in callIndexes. The layout then goes back to SVC_OR_HARD with no observer avatars
     * and the local view out of full screen. A muted microphone is carried over to the new call by
     * refreshMuteState.
     */
    private void handleCallIndexChanged(int newCallIndex, int oldCallIdex, CallMode callMode, String meetingId, String remoteUri) {
        if(VideoGroupView.isShowWhiteBoard()){
            stopWhiteboardView();
        }
        callIndexes.delete(oldCallIdex);
        callIndex = newCallIndex;
        callIndexes.put(callIndex, callIndex);
        this.callMode = callMode;
        setLayoutStatus(LayoutStatus.SVC_OR_HARD);
        otherObservers.removeAllViews();
        videoGroupView.setLocalFullScreen(false, false);
        refreshMuteState();
    }

    /**
     * Result of one invitation. The matching roster entry is removed. A failed callee also loses
     * its add-other cell and shows a toast with the reason, and a successful one has its cell
     * removed. The loop stops right after removing the entry, because going on over the modified
     * list would throw ConcurrentModificationException.
     */
    private void handleCalleeState(CalleeStateInfo calleeStateInfo) {
        boolean isSuccess = calleeStateInfo.getIsSuccess();
        for (SDKLayoutInfo layInfo : layoutInfos) {
            if (layInfo.getRemoteID().equalsIgnoreCase(calleeStateInfo.getRemoteURI())) {
                layoutInfos.remove(layInfo);
                if (!isSuccess) {
                    videoGroupView.removeAddotherByLayoutInfo(layInfo);
                    layInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                    ToastUtils.showWithReason(layInfo.getRemoteName(), calleeStateInfo.getReason());
                } else {
                    videoGroupView.removeAddotherCell(layInfo);
                }
                break;
            }
        }
    }

    private void handleStreamRequested(Bundle data){
        // The framerate is truncated, so 14.9 becomes 14 before it is passed to the render view.
        int fps = Float.valueOf(data.getFloat("framerate")).intValue();
        videoGroupView.setRequestRenderFramerate(fps);
        cameraHelper.handleStreamRequested(data);
        L.i(TAG, "handleStreamRequested, callmode is:" + callMode);
    }

    /**
     * Switches from the ringing or outgoing fragment to the in-call view. It shows the controls
     * with their auto-hide, attaches the cell gesture listeners and warns once if the service has
     * audio off.
     */
    protected void onCallConnected() {
        callActive.set(true);
        callFragments.showCallFragment();
        setUiVisible(true);
        scheduleHideControls();
        videoGroupView.setFrameCellClickListener(frameCellClickListener);
        videoGroupView.setFrameCellLongClickListener(frameCellLongClickListener);
        videoGroupView.setFrameCellDoubleTapListener(frameCellDoubleTapListener);
        try {
            if (!getAIDLService().isAudioEnabled()) {
                showAudioDisabledTip();
            }
        } catch (RemoteException e) {
        }
        if(isVirtualConference && virtualConferenceName != null) {
            ToastUtils.show(getResources().getString(R.string.welcom_enter_conference, virtualConferenceName));
        }
    }

    /**
     * Cell for the local preview: its data source id is LocalPreviewID and it carries the user's
     * own name and picture, so userProfile must be loaded first.
     */
    private SDKLayoutInfo createLocalLayoutInfo() {
        SDKLayoutInfo result = new SDKLayoutInfo();
        result.setLayoutVideoState(LayoutVideoState.kLayoutStateReceived);
        result.setDataSourceID("LocalPreviewID");
        result.setRemoteName(userProfile.getDisplayName());
        String profilePicture = BitmapUtils.resolvePicture(userProfile.getProfilePicture());
        result.setRemotePicture(profilePicture);
        result.setRemoteType(DeviceType.SOFT);
        return result;
    }


    /**
     * Turns picked contacts into placeholder cells in kLayoutStateAddother state with an empty
     * data source. Only SOFT, HARD, NEMONO, TVBOX and BRUCE URIs produce an entry; other types are
     * dropped. HARD entries start with no picture.
     */
    private ArrayList<SDKLayoutInfo> buildLayoutInfos(final ArrayList<AddMoreDataModel> selectedContact) {
        ArrayList<SDKLayoutInfo> layoutInfos = new ArrayList<SDKLayoutInfo>();
        int i = 0;
        for (AddMoreDataModel data : selectedContact) {
            DeviceType type = RemoteUri.getRemoteTypeByUri(data.getRemoteUrl());
            if (type == DeviceType.SOFT) {
                L.i(TAG, "add device type is soft");
                SDKLayoutInfo info = new SDKLayoutInfo();
                info.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                info.setDataSourceID("");
                info.setRemoteID(data.getRemoteUrl());
                info.setRemoteName(data.getDisplayName());
                info.setRemotePicture(data.getPictureUrl());
                info.setRemoteType(DeviceType.SOFT);
                layoutInfos.add(info);
            } else if (type == DeviceType.HARD) {
                L.i(TAG, "add device type is hard");
                SDKLayoutInfo info = new SDKLayoutInfo();
                info.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                info.setDataSourceID("");
                info.setRemoteID(data.getRemoteUrl());
                info.setRemoteName(data.getDisplayName());
                info.setRemotePicture(null);
                info.setRemoteType(DeviceType.HARD);
                layoutInfos.add(info);
            } else if (type == DeviceType.NEMONO) {
                L.i(TAG, "add device type is nemo");
                SDKLayoutInfo info = new SDKLayoutInfo();
                info.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                info.setDataSourceID("");
                info.setRemoteID(data.getRemoteUrl());
                info.setRemoteName(data.getDisplayName());
                info.setRemotePicture(data.getPictureUrl());
                info.setRemoteType(DeviceType.NEMONO);
                layoutInfos.add(info);
            }else if (type == DeviceType.TVBOX) {
                L.i(TAG, "add device type is tv box");
                SDKLayoutInfo info = new SDKLayoutInfo();
                info.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                info.setDataSourceID("");
                info.setRemoteID(data.getRemoteUrl());
                info.setRemoteName(data.getDisplayName());
                info.setRemotePicture(data.getPictureUrl());
                info.setRemoteType(DeviceType.TVBOX);
                layoutInfos.add(info);
            } else if (type == DeviceType.BRUCE) {
                L.i(TAG, "add device type is bruce");
                SDKLayoutInfo info = new SDKLayoutInfo();
                info.setLayoutVideoState(LayoutVideoState.kLayoutStateAddother);
                info.setDataSourceID("");
                info.setRemoteID(data.getRemoteUrl());
                info.setRemoteName(data.getDisplayName());
                info.setRemotePicture(data.getPictureUrl());
                info.setRemoteType(DeviceType.BRUCE);
                layoutInfos.add(info);
            }
            i++;
        }
        return layoutInfos;
    }

    @Override
    public void onUserAction(int nAction, Bundle args) {
        L.i(TAG, "onUserAction, nAction:" + nAction + ", args:" + args);
        switch (nAction) {
            case 0:
                onUserReject();
                incomingRinging.set(false);
                break;
            case 1:
                onUserAccept();
                incomingRinging.set(false);
                break;
            case 2:
                onUserCancel();
                break;
            case 3:
                onUserHangup();
                break;
            case 4:
                stopRemoteRecord(recordingUrl);
                break;
            case 5:
                stopRecording();
                break;
            case 6:
                toggleMicMute();
                break;
            case 7:
                captureFrame();
                break;
            case 8:
                switchCamera();
                break;
            case 9:
                toggleVideoMute();
                break;
            case 10:
                exitCall();
                break;
            case 11:
                switchToAudioVideo();
                break;
            case 12:
                sendFecc(FECCCommand.FECC_TURN_LEFT);
                break;
            case 13:
                sendFecc(FECCCommand.FECC_TURN_RIGHT);
                break;
            case 14:
                sendFecc(FECCCommand.FECC_TURN_STOP);
                break;
            case 15:
                sendFecc(FECCCommand.FECC_STEP_LEFT);
                break;
            case 16:
                sendFecc(FECCCommand.FECC_STEP_RIGHT);
                break;
            case 17:
                sendBuzzer();
                break;
            case 18:
                toggleVoice();
                break;
            case 19:
                showAddMoreMenu();
                break;
            case 20:
                sendFecc(FECCCommand.TILT_CAMERA_TURN_UP);
                break;
            case 21:
                sendFecc(FECCCommand.TILT_CAMERA_TURN_DOWN);
                break;
            case 22:
                sendFecc(FECCCommand.TILT_CAMERA_STEP_UP);
                break;
            case 23:
                sendFecc(FECCCommand.TILT_CAMERA_STEP_DOWN);
                break;
            case 24:
                sendFecc(FECCCommand.TILT_CAMERA_TURN_STOP);
                break;
            case 25:
                setAudioOnlyMode(args.getBoolean("key_call_audio_only_flag", true));
                break;
            case 26:
                setHeadphoneMode(args.getBoolean("key_call_speaker_mode_flag", true));
                break;
            case 27: {
                boolean isImage = args.getBoolean("key_call_share_image_flag");
                if (!contentDisabled) {
                    toolbar.setShareImageState(isImage);
                    openImagePicker();
                }
                break;
            }
            case 28:
                switchSendImage(1);
                break;
            case 29:
                switchSendImage(-1);
                break;
            case 30:
                stopContentSharing();
                break;
            case 31:
               startWhiteboard();
                break;
            case 32:
                stopWhiteboard();
                break;
            case 33:
                toggleHandup();
                break;
            case 101:
                showStatsMap();
                break;
            case 102:
                hideStatsMap();
                break;
            case 103:
                showStatsInfo();
                break;
            case 104:
                cancelStatsInfoHide();
                break;
            case 105:
                refreshLayout();
                break;
            case 200:
                if (args != null) {
                    // The selected contacts are invited on the tracked call, and the panel closes
                    // even when args is missing.
                    ArrayList selectedContact = args.getParcelableArrayList(ADD_OTHER_EVENT);
                    addParticipants(callIndex, selectedContact);
                }
                addMore.setPanelVisible(false);
                break;
            case 201:
                if (args != null) {
                    int rejectIndex = args.getInt("key_callIdex", -1);
                    pendingCallerUri = null;
                    rejectCallBusy(rejectIndex);
                }
                break;
            case 202:
                if (args != null) {
                    int newIndex = args.getInt("key_callIdex", -1);
                    CallMode newCallMode = (CallMode) args.getParcelable("key_callmode");
                    String uri = args.getString("key_remote_uri");
                    PeerType peerType = (PeerType) args.getParcelable("key_peer_type");
                    // Clearing pendingCallerUri before answering means a later disconnect from
                    // that caller no longer touches the invitation panel.
                    pendingCallerUri = null;
                    placeNewCall(newIndex, uri, peerType, newCallMode);
                }
                break;
            case 203:
                if (args != null) {
                    ArrayList<String> cancelContact = args.getStringArrayList(CANCEL_ADD_OTHER_EVENT);
                    removeParticipants(callIndex, cancelContact);
                }
                break;
            case 204:
                queryCallStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Sends a far-end camera command to the participant in the main cell, with 10 as the last
     * argument; it does nothing without a bound service or a main cell.
     */
    private void sendFecc(FECCCommand cmd) {
        if (getAIDLService() != null && mainCell != null) {
            try {
                getAIDLService().sendFeccCommand(mainCell.getParticipantId(), cmd, 10);
            } catch (RemoteException e) {
                L.e(TAG, "aidl error", e);
            }
        }
    }

    /**
     * Leaves the screen after stopping a running recording, without the endCallWithReason loop
     * that hangUp uses.
     */
    private void exitCall() {
        if (toolbar.isRecording()) {
            stopRecording();
        }
        releaseResources();
        finish();
    }

    /**
     * Upgrades the call to audio-video with the microphone on. The layout and recording state are
     * restored and the camera is requested. The service is then asked to reset observer audio.
     */
    private void switchToAudioVideo() {
        callMode = CallMode.CallMode_AudioVideo;
        try {
            getAIDLService().setCallMode(callIndex, callMode);
            getAIDLService().setMicMute(false);
        } catch (RemoteException e) {
        }
        setLayoutStatus(LayoutStatus.SVC_OR_HARD);
        toolbar.setRecordingState(recordingBar.getRecordingState());
        cameraHelper.requestCamera();
        try {
            getAIDLService().resetObserverAudio();
        } catch (RemoteException e) {
        }
    }

    /**
     * Shows the statistics map only when the service returns data. Re-posting the hide task after
     * removing it means every call keeps the map up for another 2 s.
     */
    final void showStatsMap() {
        if (getAIDLService() != null) {
            Map stats = null;
            try {
                stats = getAIDLService().getStatistics();
            } catch (RemoteException e) {
            }
            if (stats != null) {
                toolbar.getStatsView().showStatistics(stats);
                handler.removeCallbacks(hideStatsMapTask);
                handler.postDelayed(hideStatsMapTask, STATS_DELAY_MS);
            }
        }
    }

    @Override
    public void showStatisticsInfo() {
        if (toolbar != null && callActive.get()) {
            renderStatistics();
        }
    }

    private void hideStatsMap() {
        if (getAIDLService() != null) {
            handler.removeCallbacks(hideStatsMapTask);
        }
    }

    /**
     * The roster is shown even when no statistics could be read, with null passed, and hides after
     * 2 s unless cancelStatsInfoHide runs first.
     */
    final void showStatsInfo() {
        Map stats = null;
        if (getAIDLService() != null) {
            try {
                stats = getAIDLService().getStatistics();
            } catch (RemoteException e) {
            }
        }
        toolbar.getRosterView().showRoster(stats);
        handler.removeCallbacks(hideStatsInfoTask);
        handler.postDelayed(hideStatsInfoTask, ROSTER_DELAY_MS);
    }

    /**
     * Draws the newer statistics object and re-arms its 2 s hide; stopStatisticsInfo cancels that
     * hide to keep it on screen.
     */
    final void renderStatistics() {
        NewStatisticsInfo stat = null;

        if (getAIDLService() != null) {
            try {
                stat = getAIDLService().getNewStatistics();
            } catch (RemoteException e) {
            }
        }
        if (stat != null) {
            statisticsRender.show();
            statisticsRender.onValue(stat);
            handler.removeCallbacks(hideStatsRenderTask);
            handler.postDelayed(hideStatsRenderTask, ROSTER_DELAY_MS);
        }
    }

    private void cancelStatsInfoHide() {
        if (getAIDLService() != null) {
            handler.removeCallbacks(hideStatsInfoTask);
        }
    }

    private void cancelStatsRenderHide() {
        if (getAIDLService() != null) {
            handler.removeCallbacks(hideStatsRenderTask);
        }
    }

    /**
     * Recording is allowed only when a main cell exists, it has a remote ID, and that ID is a
     * hardware endpoint. Each failed case shows its own toast.
     */
    private Boolean checkRecordingAllowed() {
        Boolean isAllow = true;
        if (mainCell == null) {
            ToastUtils.showResource(R.string.recording_text_stopped_not_nemo);
            isAllow = false;
        } else {
            String mainCellId = mainCell.getRemoteID();
            if (mainCellId == null) {
                ToastUtils.showResource(R.string.recording_text_stopped_local);
                isAllow = false;
            } else {
                RemoteUri remoteUri = new RemoteUri(mainCellId);
                if (remoteUri.getRemoteType() != DeviceType.HARD) {
                    ToastUtils.showResource(R.string.recording_text_stopped_not_nemo);
                    isAllow = false;
                }
            }
        }
        return isAllow;
    }

    /**
     * Starts recording at the URL from the permission check; handleRecordingStorage calls it once
     * storage is reported available.
     */
    private void startRecording() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().startRecord(callIndex, recordingUrl, false);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Tells the user whether this side's own number is in the conference's participant numbers
     * before stopping. The own number is the cell phone without its first four characters, so a
     * 15-character string leaves its last 11. Any exception in this check is only printed, and the
     * stop still happens when the recording URL passes the helper check.
     */
    private void stopRecording() {
        if (getAIDLService() != null) {
            try {
                String mobile = getAIDLService().getLoginUser().getCellPhone();
                String selfNumber = mobile.substring(4);
                L.i(TAG, "self number is " + selfNumber);
                if (participantNumbers.contains(selfNumber)) {
                    Toast toast = Toast.makeText(this, R.string.self_record_notice, Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                } else {
                    Toast toast = Toast.makeText(this, getString(R.string.third_conf_record_notice), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast((Toast) toast);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (android.utils.i.c(recordingUrl)) {
                recordingBar.onRecordingStateChanged(RecordingState.RECORDING_STATE_IDLE, null);
                try {
                    getAIDLService().stopRecord(callIndex, recordingUrl);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Runs only while the toolbar shows the microphone muted. It toggles the service mute once and
     * writes the returned value to the current call index, the toolbar and the local cell.
     */
    private void refreshMuteState() {
        if (toolbar.isMicMuted() && getAIDLService() != null) {
            try {
                boolean micMuted = getAIDLService().toggleMute();
                getAIDLService().setCallMicMuted(callIndex, micMuted);
                toolbar.setMicMuted(micMuted);
                videoGroupView.setMuteLocalAudio(micMuted);
                if (!micMuted) {
                    toolbar.setTopAreaVisible(false);
                }
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Hand-up logic, active only when the chairman has disabled self-unmute. While muted, it
     * raises or withdraws the hand-up request and flips the toolbar. If the user is already
     * unmuted, the press gives the floor back instead. A failed mute query is treated as unmuted.
     */
    private void toggleHandup() {
        if (muteDisabled) {
            boolean micMuted;
            try {
                micMuted = getAIDLService().isMuted();
            } catch (RemoteException e) {
                e.printStackTrace();
                micMuted = false;
            }
            L.i(TAG, "onUserHandup isMicMuted:" + micMuted + ", isHandsup:" + toolbar.isHandsUp());
            if (micMuted) {
                if (toolbar.isHandsUp()) {
                    withdrawHandup();
                    toolbar.setHandsUp(false);
                    toolbar.setHandUpState(true, false, false);
                } else {
                    sendHandup();
                    toolbar.setHandsUp(true);
                    toolbar.setHandUpState(false, true, false);
                }
            } else {
                releaseSpeaker();
            }
        }
    }

    private void withdrawHandup() {
        if (android.utils.i.c(handupTarget)) {
            try {
                getAIDLService().cancelSpeakRequest(handupTarget);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    private void sendHandup() {
        if (android.utils.i.c(handupTarget)) {
            try {
                getAIDLService().sendSpeakRequest(handupTarget);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            ToastUtils.showResource(R.string.speak_request_sent);
        }
    }

    private void releaseSpeaker() {
        if (android.utils.i.c(handupTarget)) {
            try {
                getAIDLService().releaseSpeakerRequest(handupTarget);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The service decides the new mute state; that result, not the toolbar's view, is copied to
     * the call index, toolbar and local cell, and hiding the top area on unmute keeps the howling
     * hint from lingering.
     */
    private void toggleMicMute() {
        if (getAIDLService() != null) {
            try {
                boolean micMuted = getAIDLService().toggleMute();
                getAIDLService().setCallMicMuted(callIndex, micMuted);
                toolbar.setMicMuted(micMuted);
                videoGroupView.setMuteLocalAudio(micMuted);
                if (!micMuted) {
                    toolbar.setTopAreaVisible(false);
                }
                if (micMuted) {
                    ToastUtils.showResource(R.string.audio_mute_tip);
                }
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Mute and unmute from the conference manager are applied without recording them on the call
     * index, which is what setMicMuted's isLocal=false does. The permission flags are only
     * replaced when parseManagerMode is set, and they then drive which toolbar controls are shown
     * or enabled.
     */
    private void handleConferenceControl(int callIndex, String operation, boolean parseManagerMode, boolean chairmanMode, boolean muteDisabled, boolean feccDisabled, boolean contentDisabled) {
        if (operation.equalsIgnoreCase("mute")) {
            setMicMuted(true, false);
            ToastUtils.showMessage("MUTED_BY_CONF_MANAGER");
        } else if (operation.equalsIgnoreCase("unmute")) {
            setMicMuted(false, false);
            ToastUtils.showMessage("UNMUTED_BY_CONF_MANAGER");
        }
        if (parseManagerMode) {
            this.muteDisabled = muteDisabled;
            this.feccDisabled = feccDisabled;
            this.contentDisabled = contentDisabled;
            if (this.muteDisabled) {
                toolbar.setMuteButtonVisible(false);
                toolbar.setHandsUpVisible(true);
                if (operation.equalsIgnoreCase("mute")) {
                    toolbar.setHandsUp(false);
                    toolbar.setHandUpState(true, false, false);
                    ToastUtils.show(getString(R.string.meeting_management_charimanmode_forcemute_tip));
                } else if (operation.equalsIgnoreCase("unmute")) {
                    toolbar.setHandUpState(false, false, true);
                    ToastUtils.show(getString(R.string.meeting_management_charimanmode_handup_accepted));
                }
            } else {
                toolbar.setMuteButtonVisible(true);
                toolbar.setHandsUpVisible(false);
            }
            if (this.feccDisabled) {
                toolbar.setFeccControlVisible(false);
            }
            if (this.contentDisabled) {
                toolbar.setShareImageEnabled(false);
                toolbar.setWhiteboardEnabled(false);
            } else {
                toolbar.setShareImageEnabled(true);
                toolbar.setWhiteboardEnabled(true);
            }
        }
    }

    private void resetMicHandup() {
        toolbar.setHandsUp(false);
        toolbar.setHandUpState(true, false, false);
    }

    /**
     * isLocal marks a user-initiated mute, which is also stored on the tracked call; both paths
     * update the toolbar and the local cell.
     */
    private void setMicMuted(boolean flag, boolean isLocal) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().setMicMute(flag);
                if (isLocal) {
                    getAIDLService().setCallMicMuted(callIndex, flag);
                }
                toolbar.setMicMuted(flag);
                videoGroupView.setMuteLocalAudio(flag);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Flips the toolbar's video-muted state and passes the new value on, so true here means video
     * off and leads setLocalVideoEnabled to release the camera.
     */
    private void toggleVideoMute() {
        if (getAIDLService() != null) {
            boolean videoMuted = toolbar.isVideoMuted();
            toolbar.setVideoMuted(!videoMuted);
            setLocalVideoEnabled(!videoMuted);
            videoGroupView.setMuteLocalVideo(!videoMuted, SDKLayoutInfo.MuteReason.MuteByUser);
        }
    }

    /**
     * The flag means muted: true releases the camera and false requests it. Observer mode skips
     * both the service call and the camera.
     */
    private void setLocalVideoEnabled(boolean flag) {
        if (getAIDLService() != null && callMode != CallMode.CallMode_Observer) {
            try {
                getAIDLService().setCallVideoMuted(callIndex, flag);
                if (flag) {
                    cameraHelper.releaseCamera();
                } else {
                    cameraHelper.requestCamera();
                }
            } catch (RemoteException e) {
            }
        }
    }

    private void setCameraReleased(boolean flag) {
        if (flag) {
            cameraHelper.releaseCamera();
        } else {
            cameraHelper.requestCamera();
        }
    }

    private void setSpeakerOn(boolean flag) {
        L.i(TAG, "speaker on = " + flag);
        try {
            getAIDLService().setSpeakerOn(flag);
        } catch (RemoteException e) {
        }
    }

    /**
     * Buzzing works only toward a hardware endpoint in the main cell. It flips the toolbar's
     * capturing flag, plays the buzzer animation and sends BUZZER_EVENT on the tracked call.
     */
    private void sendBuzzer() {
        if (getAIDLService() != null) {
            if (mainCell.getRemoteType() != DeviceType.HARD) {
                ToastUtils.showResource(R.string.call_buzzer_failed);
            } else {
                String remoteURI = mainCell.getRemoteID();
                boolean status = toolbar.isCapturing();
                toolbar.setCapturing(!status);
                startBuzzerAnimation();
                try {
                    getAIDLService().sendCallEvent(callIndex, true, remoteURI, BUZZER_EVENT, null);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Audio-only releases the camera and disables the camera-related toolbar buttons; leaving it
     * does the reverse. Recording is re-evaluated, the new mode is sent to the service, and audio
     * focus is released.
     */
    private void setAudioOnlyMode(boolean flag) {
        if (getAIDLService() != null) {
            if (flag) {
                ToastUtils.showResource(R.string.button_enter_audio_only_mode);
            }
            setCameraReleased(flag);
            callMode = flag ? CallMode.CallMode_AudioOnly : CallMode.CallMode_AudioVideo;
            toolbar.setFeccControlVisible(!flag);
            toolbar.setRecordingEnabled(canStartRecording());
            toolbar.setSwitchCameraEnabled(!flag);
            toolbar.setCaptureEnabled(!flag);
            videoGroupView.setAudioOnlyMode(flag);
            try {
                getAIDLService().setCallMode(callIndex, callMode);
            } catch (RemoteException e) {
            }
            releaseAudioFocus();
            toolbar.setAudioOnlyEnabled(true);
        }
    }

    /**
     * flag is the speaker setting; turning it off shows the headphone-mode toast.
     */
    private void setHeadphoneMode(boolean flag) {
        if (getAIDLService() != null) {
            if (!flag) {
                ToastUtils.showResource(R.string.button_enter_headphone_mode);
            }
            setSpeakerOn(flag);
            toolbar.setSwitchSpeakerEnabled(true);
        }
    }

    /**
     * Collects everything the add-more panel lists, then opens it with the controls hidden. This
     * covers contacts, enterprise contacts minus the login user, call records minus this user's
     * own type-2 records and all type-3 records, plus circles and devices. Each service failure
     * leaves that part empty or as it was.
     */
    private void showAddMoreMenu() {
        if (getAIDLService() != null && callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) {
            setUiVisible(false);
            long userId;
            try {
                userId = getAIDLService().getLoginUser().getId();
            } catch (RemoteException e) {
                e.printStackTrace();
                userId = -1L;
            }
            Map dataMap = new HashMap<>();
            try {
                dataMap = getAIDLService().getContactMap();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            addMore.setContactMap(dataMap);
            ArrayList<EnterpriseContact> enterpriseContacts = new ArrayList<EnterpriseContact>();
            try {
                enterpriseContacts = (ArrayList<EnterpriseContact>)getAIDLService().getEnterpriseContacts();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            //将自己从企业联系人中过初步
            for (int j=0;j<enterpriseContacts.size();j++) {
                if(enterpriseContacts.get(j).isEnterpriseContactUser() && (enterpriseContacts.get(j).getUser().getuId() == userId)){
                    enterpriseContacts.remove(j);
                }
            }
            addMore.setEnterpriseContacts(enterpriseContacts);
            ArrayList<CallRecord> callRecords = new ArrayList<CallRecord>();
            try {
                callRecords = (ArrayList<CallRecord>)getAIDLService().getCallRecord();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Records to drop are first gathered in a set and then removed, so the list is not
            // changed while it is being indexed.
            Set<CallRecord> selfRecords = new HashSet<CallRecord>();
            for (int i = 0; i < callRecords.size(); i++) {
                int callType = callRecords.get(i).getCallType();
                if(callType == 2 && callRecords.get(i).getDeviceId() == userId){
                    selfRecords.add(callRecords.get(i));
                }
                if(callType == 3){
                    selfRecords.add(callRecords.get(i));
                }
            }
            Iterator<CallRecord> itRecord = selfRecords.iterator();
            while(itRecord.hasNext()){
                CallRecord record = itRecord.next();
                if(callRecords.contains(record)){
                    callRecords.remove(record);
                }
            }
            addMore.setCallRecords(callRecords);

            List<NemoCircle> nemoCircles = new ArrayList<NemoCircle>();
            try {
                nemoCircles = getAIDLService().getNemoCircleList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            List<WrappedDevice> devices = new ArrayList<WrappedDevice>();
            try {
                devices = getAIDLService().getWrappedDevices();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            addMore.setDevices(devices,nemoCircles,userId);
            addMore.setWindowManager(getWindowManager());
            addMore.clearSelected();
            addMore.setPanelVisible(true);
        }
    }

    /**
     * Stops any running playback first so that pressing the buzzer again restarts the animation
     * from its first frame.
     */
    private void startBuzzerAnimation() {
        if (animationPlayer != null) {
            animationPlayer.stop();
            animationPlayer
                    .setRegion(-0.25f, 0.25f, 0.25f, 0.25f, -0.25f, -0.25f, 0.25f, -0.25f);
            animationPlayer.setFrameRate(12);
            animationPlayer.setCells(4, 4, 12);
            animationPlayer.setLoopCount(3);
            animationPlayer.setDrawable(R.drawable.buzzer_animation);
            animationPlayer.start();
        }
    }

    private void stopBuzzerAnimation() {
        if (animationPlayer != null) {
            animationPlayer.stop();
        }
    }

    /**
     * Asks the service to capture the main cell's stream by its data source id; without a main
     * cell or data source only a failure toast is shown.
     */
    private void captureFrame() {
        L.i(TAG, "onUserCapture");
        if (mainCell != null && mainCell.getDataSourceID() != null) {
            try {
                getAIDLService().captureFrame(mainCell.getDataSourceID());
            } catch (RemoteException e) {
            }
        } else {
            ToastUtils.showResource(R.string.capture_failed);
        }
    }

    private void switchCamera() {
        if (getAIDLService() != null) {
            cameraHelper.switchCamera(new SwitchCameraCallback(this));
        }
    }

    private void startContentSharing() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().startContentSend(callIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the picked images and resets the index before telling the service to stop sending, so
     * a later SENDING state does not resume old images.
     */
    private void stopContentSharing() {
        sendImageIndex = 0;
        if (sendImages != null) {
            sendImages.clear();
        }
        if (getAIDLService() != null) {
            try {
                getAIDLService().stopContentSend(callIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves through the picked images only while sending; direction is 1 or -1 and any other value
     * does nothing. With 3 images at index 2, a step of 1 targets index 3 and is ignored, while a
     * step of -1 sends index 1 and lowers sendImageIndex to 1.
     */
    private void switchSendImage(int direction) {
        if (contentState == ContentState.CONTENT_STATE_SENDING) {
            int nextSendImageIndex = sendImageIndex;
            if (direction == 1) {
                nextSendImageIndex += direction;
                if (nextSendImageIndex >= 0 && nextSendImageIndex < sendImages.size()) {
                    contentTxProcessor.prepareSendImage(sendImages.get(nextSendImageIndex));
                    sendImageIndex++;
                }
            } else if (direction == -1) {
                nextSendImageIndex += direction;
                if (nextSendImageIndex >= 0 && nextSendImageIndex < sendImages.size()) {
                    contentTxProcessor.prepareSendImage(sendImages.get(nextSendImageIndex));
                    sendImageIndex--;
                }
            }
        }

    }

    /**
     * Writes a call record with status 2 for the accepted call, using the group number when there
     * is one. It then answers callIndexes.valueAt(0), the smallest tracked index because
     * SparseIntArray keeps keys sorted, in the current call mode.
     */
    private void onUserAccept() {
        L.i(TAG, "onUserAccept");
        Intent intent = getIntent();
        PeerType type = CallIntent.getPeerType(intent);
        String callId = CallIntent.getRemoteUriString(intent);
        RemoteUri remoteUri = new RemoteUri(callId);
        CallRecord callRecord = new CallRecord();
        callRecord.setRoompwd(null);
        callRecord.setDeviceId(android.utils.i.a(remoteUri.getUriValue(), 0L));
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setCallStatus(2);
        if (android.utils.i.c(groupVc)) {
            callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
            callRecord.setDailNumber(groupVc);
            callRecord.setCallType(4);
            callRecord.setDisplayName(groupName);
        } else {
            callRecord.setRemoteUrl(remoteUri.getUri());
            callRecord.setDailNumber(callerNumber);
            callRecord.setCallType(remoteUri.getRemoteType());
            callRecord.setDisplayName(remoteName);
        }
        saveCallRecord(callRecord);
        if (getAIDLService() != null) {
            try {
                cameraHelper.requestCamera();
                getAIDLService().answerCall(false, callIndexes.valueAt(0), remoteUri.getUri(), type, callMode, false);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Writes the same kind of record as an accept, then hangs up every tracked call.
     */
    private void onUserReject() {
        L.i(TAG, "onUserReject");
        Intent intent = getIntent();
        CallIntent.getPeerType(intent);
        String callId = CallIntent.getRemoteUriString(intent);
        RemoteUri remoteUri = new RemoteUri(callId);
        CallRecord callRecord = new CallRecord();
        callRecord.setRoompwd(null);
        callRecord.setDeviceId(android.utils.i.a(remoteUri.getUriValue(), 0L));
        callRecord.setStartTime(System.currentTimeMillis());
        callRecord.setCallStatus(2);
        if (android.utils.i.c(groupVc)) {
            callRecord.setRemoteUrl(RemoteUri.generateUri(groupVc, DeviceType.CONFNO));
            callRecord.setDailNumber(groupVc);
            callRecord.setCallType(4);
            callRecord.setDisplayName(groupName);
        } else {
            callRecord.setRemoteUrl(remoteUri.getUri());
            callRecord.setDailNumber(callerNumber);
            callRecord.setCallType(remoteUri.getRemoteType());
            callRecord.setDisplayName(remoteName);
        }
        saveCallRecord(callRecord);
        hangUp();
    }

    private void onUserCancel() {
        L.i(TAG, "onUserCancel");
        hangUp();
    }

    /**
     * Marks the call inactive and ends every tracked index with the disconnected text as reason. A
     * RemoteException leaves the loop early, but endCall still runs. Without a bound service
     * nothing beyond the flag happens.
     */
    final void hangUp() {
        callActive.set(false);
        L.i(TAG, "dropCall");
        if (getAIDLService() != null) {
            String callInactiveReason = getString(R.string.call_disconnected);
            try {
                for (int i =0 ;i < callIndexes.size(); i++) {
                    getAIDLService().endCallWithReason(callIndexes.valueAt(i), callInactiveReason);
                }
            } catch (RemoteException e) {
                L.e(TAG, "aidl error", e);
            }
            endCall(callInactiveReason, "hangup");
        }
    }

    private void onUserHangup() {
        L.i(TAG, "onUserHangup");
        hangUp();
    }

    /**
     * Toggles the microphone through the service only in audio-video or audio-only mode; the
     * volume/brightness overlay refreshes its voice icon either way.
     */
    private void toggleVoice() {
        L.i(TAG, "onUserEnableVoice");
        if (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) {
            if (getAIDLService() != null) {
                try {
                    boolean micMuted = getAIDLService().toggleMute();
                    getAIDLService().setCallMicMuted(callIndex, micMuted);
                    toolbar.setMicMuted(micMuted);
                    videoGroupView.setMuteLocalAudio(micMuted);
                } catch (RemoteException e) {
                }
            }
        }
        volumeBrightnessController.updateVoiceState();
    }

    /**
     * Wires the toolbar to its statistics and roster views and sets up the recording and
     * video-status bars. A public device from the intent puts the toolbar into watching mode and
     * sets isPublicNemo, which initCallFlow reads.
     */
    private void initToolbar() {
        toolbar = (Toolbar)findViewById(R.id.conversation_toolbar);
        toolbar.setListener(this);
        CallStatisticsView statisticsView = (CallStatisticsView)findViewById(R.id.conversation_statics);
        toolbar.setStatsView(statisticsView);
        CallRosterView rosterView = (CallRosterView)findViewById(R.id.conversation_roster);
        toolbar.setRosterView(rosterView);
        initRecordingBar();
        initVideoStatusBar();

        UserDevice device = CallIntent.getDevice(getIntent());
        if (device != null) {
            toolbar.setWatching(device.isPublicNemo());
            isPublicNemo = device.isPublicNemo();
        }

        ViewStub statisticsStub = (ViewStub)findViewById(R.id.view_statistics_info);
        statisticsRender = new StatisticsRender(statisticsStub, this);
    }

    private void initAddOther() {
        addOther = (AddOther)findViewById(R.id.conversation_add_other);
        addOther.setVisible(false);
        addOther.setListener(this);
    }

    private void initAddOtherConference() {
        addOtherConference = (AddOtherConference)findViewById(R.id.conversation_addother_conference);
        addOtherConference.setVisible(false);
        addOtherConference.setListener(this);
    }

    /**
     * The panel starts hidden and is rebuilt for enterprise or normal mode according to the
     * service; a failed query falls back to normal mode.
     */
    private void initAddMore() {
        addMore = (AddMore)findViewById(R.id.conversation_add_more);
        addMore.setPanelVisible(false);

        boolean isEnterpriseMode = false;
        if (getAIDLService() != null) {
            try {
                isEnterpriseMode = getAIDLService().isEnterpriseMode();
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
        addMore.rebuild(isEnterpriseMode);
        addMore.setListener(this);
    }

    private void initRecordingBar() {
        recordingBar = (RecordingBar)findViewById(R.id.conversation_recordingbar);
        recordingBar.setBarVisible(false);
    }

    private void initVideoStatusBar() {
        videoStatusBar = (VideoStatusBar)findViewById(R.id.conversation_videostatus_bar);
        videoStatusBar.setStatusVisible(false);
    }

    private void initFragmentContainer() {
        fragmentContainer = (ViewGroup)findViewById(R.id.fragment_container);
        callFragments = new CallFragmentController(fragmentContainer, getFragmentManager());
    }

    @Override
    public void onContentBitmapReady(ContentFrame frame, Bitmap[][] bitmaps) {
        videoGroupView.uploadBitmap(frame, bitmaps);
    }

    @Override
    public void onContentTypeUnkown() {
        // The callback may arrive off the main thread, so the UI reaction is posted with
        // runOnUiThread.
        runOnUiThread(new ContentTypeUnknownTask(this));
    }

    /**
     * Coming back from the image picker only clears awaitingImagePick, matching the onPause that
     * skipped teardown. Otherwise it re-registers the camera receiver, resumes views and
     * fragments, clears notifications and cancels a pending camera release. Video is turned back
     * on unless muted by the user or the call is audio-only.
     */
    @Override
    protected void onResume() {
        super.onResume();
        L.i(TAG, "onResume");
        if (awaitingImagePick) {
            awaitingImagePick = false;
        } else {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.valvirex.android.broadcast.camera");
            registerReceiver(cameraReceiver, filter);
            videoGroupView.onResume();
            callFragments.resume();
            cancelNotifications();
            hideHandler.removeCallbacks(cameraReleaseTask);
            if (!toolbar.isVideoMuted() && callMode != CallMode.CallMode_AudioOnly) {
                setLocalVideoEnabled(false);
            }
        }
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // Results of the image chooser arrive here. The cancel flag only resets the share button.
        // A non-empty image list starts content sending unless already sending, and
        // handleContentStateChanged then sends the first image. An empty or missing list also
        // resets the button.
        if (intent.getBooleanExtra(CONTENT_SHARE_CANCEL_FLAG, false)) {
            toolbar.setShareImageState(false);
        } else {
            intent.getIntExtra("ContentSendImages.INDEX", 0);
            sendImages = intent.getParcelableArrayListExtra("ContentSendImages.DATA");
            if (sendImages == null) {
                sendImages = new ArrayList<>();
            }
            if (sendImages != null && !sendImages.isEmpty()) {
                L.i(TAG, "start share image size: " + sendImages.size());
                if (contentState != ContentState.CONTENT_STATE_SENDING) {
                    startContentSharing();
                }
                super.onNewIntent(intent);
            } else {
                toolbar.setShareImageState(false);
            }
        }
    }

    private void cancelNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        L.i(TAG, "onPause");
        if (!awaitingImagePick) {
            try {
                unregisterReceiver(cameraReceiver);
            } catch (RuntimeException e) {
            }
            videoGroupView.onPause();
            callFragments.pause();
            if (callActive.get() && (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly)) {
                SysNotificationBuilder.build(this, getString(R.string.app_name),
                        getResources().getString(R.string.state_in_call), 0L, false,
                        NotificationConfig.getNotificationId(), R.drawable.ic_launcher,
                        R.raw.notification, "intent.action.call.incoming_call");
            }
            if (callMode == CallMode.CallMode_AudioVideo) {
                setLocalVideoEnabled(true);
                hideHandler.postDelayed(cameraReleaseTask, 900000L);
            }
        }
    }

    @Override
    public void setForceLayout(int layoutType) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().setForceLayout(layoutType);
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void setContentMode(boolean isShowContent) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().setContentMode(isShowContent);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * 处理截图
     */
    public void handleCapturedImage(byte[] image) {
        // save capture image to gallery
        if (image != null && image.length != 0) {
            ToastUtils.showResource(R.string.capture_saved);
            // 合并logo图标
            Bitmap bMap = addWaterMark(BitmapFactory.decodeByteArray(image, 0, image.length));
            BitmapUtils.saveToGallery(getApplicationContext(), bMap);
            NemoCaptureShareDialog.showCaptureShare(getFragmentManager(), bMap);
        } else {
            ToastUtils.showResource(R.string.capture_failed);
        }
    }

    /**
     * Both the source and the watermark are recycled after merging, so callers must use only the
     * returned bitmap.
     */
    private Bitmap addWaterMark(Bitmap bMap) {
        Bitmap scaledWaterMark = BitmapFactory.decodeResource(getResources(),
                R.drawable.water_mark_360);

        Bitmap bMap1 = BitmapUtils.mergeBitmap(bMap, scaledWaterMark, false);
        scaledWaterMark.recycle();
        bMap.recycle();
        return bMap1;
    }

    @Override
    public void onChanged(SDKLayoutInfo layoutInfo) {

        mainCell = layoutInfo;
        if (mainCell != null) {
            L.i(TAG, "main cell " + layoutInfo.getRemoteName());
        }

        if (mainCell != null && mainCell.getRemoteType() == DeviceType.H323) {
            toolbar.setShareImageEnabled(false);
        }
        this.toolbar.setFeccControlVisible(mainCell != null
                                               && !feccDisabled && (mainCell
                .getRemoteType() == DeviceType.HARD || mainCell
                .getRemoteType() == DeviceType.BRUCE) && controlCamera && (
                                                   callMode != CallMode.CallMode_AudioOnly) && (
                                                   hasPanFeature(mainCell.getFeccOri()) || hasTiltFeature(mainCell.getFeccOri())));
        toolbar.setRecordingEnabled(canStartRecording());
        this.toolbar.setFeccDirections(mainCell != null && hasPanFeature(mainCell.getFeccOri()), mainCell != null && hasTiltFeature(mainCell.getFeccOri()));
        this.toolbar.setCaptureEnabled(mainCell != null && !toolbar.isSpeechEnabled() && !hasVideoContent);
        this.toolbar.setAddOtherEnabled(callMode == CallMode.CallMode_Observer ? false : true);

    }

    /**
     * Recording can start only when a conference number is known, no recording is running and the
     * permission check succeeded.
     */
    private boolean canStartRecording() {
        return android.utils.i.c(participantNumbers) && !recordingActive && hasRecordingPermission;
    }

    /**
     * Bit 2 of getFeccOri means pan and bit 4 means tilt: a value of 6 enables both, 2 only
     * left/right, and 1 neither.
     */
    private boolean hasPanFeature(int feccOri) {
        return (feccOri & 2) != 0;
    }

    private boolean hasTiltFeature(int feccOri) {
        return (feccOri & 4) != 0;
    }

    /**
     * Flags the picker as open before starting it, so the onPause and onResume around it keep the
     * camera and receivers as they are.
     */
    private void openImagePicker() {
        awaitingImagePick = true;
        startActivityForResult(new Intent(this, MultipleImageChooserForShareImgActivity.class), 2);
    }

    /**
     * Restarts the 7-second countdown after which hideControlsTask runs; removing first keeps only
     * one pending copy.
     */
    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, 7000);
    }

    private void cancelHideControls() {
        handler.removeCallbacks(hideControlsTask);
    }

    private void scheduleHideRecording() {
        handler.removeCallbacks(hideRecordingBarTask);
        handler.postDelayed(hideRecordingBarTask, 5000);
    }

    private void cancelHideRecording() {
        handler.removeCallbacks(hideRecordingBarTask);
    }

    /**
     * Turns a tap into a step command whose side and size depend on distance from screen center. d
     * is half the width, and the tan of π/4 is 1, so angle = atan(|x-d|/d). On a 1080-wide screen,
     * x=1080 gives angle π/4, m=45, and n = 45*(1.3-45*0.008888...) = 40.5, truncated to 40, as
     * FECC_STEP_RIGHT. A tap exactly at center sends STEP_LEFT with 0.
     */
    private void handleFeccTouch(MotionEvent event) {
        if (!feccDisabled) {
            float d = getWindowManager().getDefaultDisplay().getWidth() / 2;
            float x = event.getX();
            float hAngle = 1.5707964f;
            float angle = (float)Math.atan(Math.abs(x - d) / (d / Math.tan(hAngle / 2)));
            FECCCommand command = FECCCommand.FECC_STEP_LEFT;
            if (x - d > 0) {
                command = FECCCommand.FECC_STEP_RIGHT;
            }
            int m = (int)(180 * angle / Math.PI);
            int n = (int)((float) m * (float) (1.3 - m * 0.008888888888888889));
            if (getAIDLService() != null && mainCell != null) {
                try {
                    getAIDLService().sendFeccCommand(mainCell.getParticipantId(), command, n);
                } catch (RemoteException e) {
                    L.e(TAG, "aidl error", e);
                }
            }
        }
    }

    /**
     * Showing stops a pending hide of a visible status bar, or refreshes it with its stored
     * status, and leaves full screen. Hiding hides the bar and cancels its hide task, then goes
     * full screen.
     */
    private void setUiVisible(boolean visible) {
        if (visible) {
            if (videoStatusBar.isStatusVisible()) {
                cancelHideRecording();
            } else {
                videoStatusBar.updateStatus(videoStatusBar.getStatus2());
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            videoStatusBar.setStatusVisible(false);
            cancelHideRecording();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        toolbar.setShown(visible);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                L.i(TAG, "dispatchTouchEvent up");
                scheduleHideControls();
                break;
            default:
                cancelHideControls();
                break;
        }

        return true;
    }

    /**
     * Synchronized with callDisconnecting so teardown runs once even when hangUp and a
     * DISCONNECTED message race. A time_out or cancel reason in a call started from the background
     * goes to the home screen. Otherwise the reason string is shown as a toast, and toastMsg is
     * only logged.
     */
    private void endCall(String toastMsg, String reason) {
        synchronized (this) {
            if (!callDisconnecting) {
                callDisconnecting = true;
                L.i(TAG, String.format(Locale.US, "disconnectCall. reason:%s toastMsg:%s", reason, toastMsg));
                releaseResources();
                if (toolbar != null) {
                    toolbar.hideToolbar();
                }
                otherObservers.removeAllViews();
                if ((reason.equalsIgnoreCase("time_out") || reason.equalsIgnoreCase("cancel")) && callFromBg) {
                    goToHome();
                } else {
                    ToastUtils.showMessage(reason);
                }
                finish();
            }
        }
    }

    private void goToHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (callActive.get()) {
                    volumeBrightnessController.volumeUp();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (callActive.get()) {
                    volumeBrightnessController.volumeDown();
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onVoiceEnabledChanged(boolean speechFlag) {
        if (toolbar == null || toolbar.isSpeakerMode()) {
            try {
                getAIDLService().setVoiceEnabled(speechFlag);
                if (!speechFlag) {
                    toolbar.setTopAreaVisible(false);
                }
            } catch (RemoteException e) {
            }
        }
    }

    private void releaseAudioFocus() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().releaseAudio();
            } catch (RemoteException e) {
            }
        }
    }

    @Override
    public void onPhoneCallStart() {
        L.i(TAG, "onPhoneCallStart");
        if (getAIDLService() != null
                && (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly)) {
            if (!toolbar.isMicMuted()) {
                toggleMicMute();
            }
        }
    }

    @Override
    public void onPhoneCallStop() {
        L.i(TAG, "onPhoneCallStop");
    }

    private void saveCallRecord(CallRecord callRecord) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().saveCallRecord(callRecord);
            } catch (RemoteException e) {
                L.e(TAG, "aidl error", e);
            }
        }
    }

    /**
     * Draws placeholder cells for the picked contacts right away, then invites their URIs with the
     * user's cell phone. handleCalleeState later removes each placeholder when its result arrives.
     */
    private void addParticipants(int callIndex, ArrayList<AddMoreDataModel> selectedContact) {
        if (getAIDLService() != null && selectedContact != null) {
            ArrayList<SDKLayoutInfo> layoutInfos = buildLayoutInfos(selectedContact);
            if (this.layoutInfos == null) {
                this.layoutInfos = new ArrayList<SDKLayoutInfo>();
            }
            this.layoutInfos.addAll(layoutInfos);
            updateLayoutInfos(this.layoutInfos, contentShown);
            ArrayList<String> remoteUrls = new ArrayList<String>();
            for (AddMoreDataModel data : selectedContact) {
                remoteUrls.add(data.getRemoteUrl());
            }
            try {
                getAIDLService().inviteParticipants(callIndex, userProfile.getCellPhone(), remoteUrls);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each withdrawn URI, the matching roster entry is removed, marked failed and dropped from
     * the video view, then the service is told. The inner loop stops after removing one entry
     * because the list is modified.
     */
    private void removeParticipants(int callIndex, ArrayList<String> cancelContact){
        if (getAIDLService() != null && cancelContact != null) {
            for (String remoteUri : cancelContact) {
                for (SDKLayoutInfo layerInfo : layoutInfos) {
                    if (layerInfo.getRemoteID().equalsIgnoreCase(remoteUri)) {
                        layoutInfos.remove(layerInfo);
                        layerInfo.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                        videoGroupView.removeAddotherByLayoutInfo(layerInfo);
                        break;
                    }
                }
            }
            try {
                getAIDLService().removeParticipants(callIndex, cancelContact);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers the invited call through answerCall with true as the last argument, unlike the
     * auto-answer and accept paths, which pass false.
     */
    private void placeNewCall(int callIndex, String uri, PeerType type, CallMode callMode){
        if (getAIDLService() != null) {
            try {
                getAIDLService().answerCall(false, callIndex, uri, type, callMode, true);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Ends the given call index with reason busy; used when the invitation panel is declined.
     */
    private void rejectCallBusy(int callIndex){
        if (getAIDLService() != null) {
            try {
                getAIDLService().endCallWithReason(callIndex, "busy");
            } catch (RemoteException e) {
            }
        }
    }


    private void refreshLayout(){

        if (getAIDLService() != null) {
            try {
                getAIDLService().refreshRemoteLayout();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * 白板相关接口
     */


    private void handleWhiteboardMessage(Message msg) {
        // msg.obj carries the whiteboard request as a String; the fragment manager is passed after
        // every message so the view can show its dialogs.
        String request = (String)msg.obj;
        if (videoGroupView != null) {
            videoGroupView.onWhiteBoardMessage(request);
            videoGroupView.setFragmentManager(getFragmentManager());
        }
    }

    @Override
    public void showWhiteboardToolBar(boolean flag) {
        toolbar.setWhiteboardState(flag);
    }

    @Override
    public void onSendRoomMessage(String msg){
        if (getAIDLService() != null) {
            try {
                getAIDLService().sendRoomMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onWhiteboardEvent() {

    }

    @Override
    public void onWhiteboardStateChanged(boolean shown) {
        if (shown && contentShown) {
            stopContentSharing();
        }
    }

    private void handleWhiteboardMessages(Message msg) {
        if (videoGroupView != null) {
            videoGroupView.onWhiteBoardMessages(msg.obj);
        }
    }

    /**
     * Opens the local whiteboard view first, then asks the service to start it on the tracked
     * call; stopWhiteboard undoes both in the same order.
     */
    public void startWhiteboard() {
        if (videoGroupView != null) {
            videoGroupView.startWhiteboard();
        }
        IServiceAidl service = getAIDLService();
        if (service != null) {
            try {
                service.startWhiteboard(callIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopWhiteboard() {
        if (videoGroupView != null) {
            videoGroupView.stopWhiteBoard();
        }
        IServiceAidl service = getAIDLService();
        if (service != null) {
            try {
                service.stopWhiteboard(callIndex);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void queryCallStatus(){
        try {
            getAIDLService().queryCallStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only events for the tracked call are handled, and among them only the charge prompt is
     * shown.
     */
    private void handleCallEvent(int callIndex,CallEventType callEventType, String content) {
        if (callIndex == this.callIndex) {
            if (callEventType == CallEventType.CALL_EVENT_CHARGE_PROMPT) {
                com.valvirex.android.utils.CallEventNotifier.show(this, content);
            }
        }
    }


    /**
     * These variants come from service messages and touch only the view; they do not call the
     * service back.
     */
    private void handleStartWhiteboard(Message msg){
        if(videoGroupView != null){
            videoGroupView.startWhiteboard();
        }
    }

    private void stopWhiteboardView(){
        if(videoGroupView != null){
            videoGroupView.stopWhiteBoard();
        }
    }

    private void handleStopWhiteboard(Message msg){
        if(videoGroupView != null){
            videoGroupView.stopWhiteBoard();
        }
    }

    /**
     * Asks the service for the floor on the conference number received at connect time, when that
     * number passes the helper check.
     */
    private void requestFloor(String uri){
        if(!android.utils.i.b(uri)){
            try {
                getAIDLService().requestFloor(uri);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only an arg1 of 200 with an authorized result grants permission and stores the recording
     * URL. Other results leave the earlier state, but the toolbar is refreshed either way.
     */
    private void handleRecordingPermission(Message msg) {
        if (msg.arg1 == 200) {
            CheckRecordingPermissionModel recordingPermission = (CheckRecordingPermissionModel) msg.obj;
            if (recordingPermission.isAuthorize()) {
                hasRecordingPermission = true;
                this.recordingUrl = recordingPermission.getRecordingUrl();
            }
        }
        L.i(TAG, "hasRecordingPermission: " + hasRecordingPermission);
        toolbar.setRecordingEnabled(canStartRecording());
    }

    private void stopRemoteRecord(String recordingUrl) {
        try {
            getAIDLService().stopRemoteRecord(recordingUrl);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reply to the storage check before recording. A 200 with space available starts recording. A
     * 400 picks its message from the error code, with 3903 and 3904 each mapped to their own
     * string. Everything else shows the generic failure dialog.
     */
    private void handleRecordingStorage(Message msg) {
        if (msg.arg1 == 200) {
            CheckRecordingStorageModel storageModel = (CheckRecordingStorageModel)msg.obj;
            if (storageModel.isAvailable()) {
                startRecording();
            } else {
                showRecordingError(getString(R.string.recording_fail));
            }
        } else if (msg.arg1 == 400) {
            RestMessage restMessage = (RestMessage) msg.obj;
            switch (restMessage.getErrorCode()) {
                case 3903:
                    showRecordingError(getString(R.string.recording_non_enetrprise_meeting));
                    break;
                case 3904:
                    showRecordingError(getString(R.string.recording_storage_not_enough));
                    break;
                default:
                    showRecordingError(getString(R.string.recording_fail));
                    break;
            }
        } else {
            showRecordingError(getString(R.string.recording_fail));
        }
    }

    private void showRecordingError(String message) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.reset().setTitle(getString(R.string.dialog_alert_title))
                .setMessage(message)
                //确定
                .setPositiveButton(getString(R.string.sure), null)
                .setCancelable(false)
                .show();
    }

    /**
     * Recording started or stopped; the display name goes to the bar and the toolbar's record
     * button is re-evaluated because canStartRecording depends on recordingActive.
     */
    private void handleRecordingState(Message msg) {
        msg.getData().getInt("callIndex");
        boolean flag = msg.getData().getBoolean("isStart");
        String uri = msg.getData().getString("displayname");
        recordingActive = flag;
        recordingBar.updateRecording(flag, uri);
        toolbar.setRecordingEnabled(canStartRecording());
    }

    /**
     * 处理直播的状态变化
     */
    private void handleLivingState(Message msg) {
        if (msg.arg1 == 200) {
            int viewers = msg.arg2;
            if (viewers > 0) {
                toolbar.setLiveText(getString(R.string.living_count_tips, viewers));
            } else {
                toolbar.setLiveText(getString(R.string.living_tips));
            }
        }
        handler.postDelayed(livingTipsTask, 5000);
    }

    /**
     * 直播状态变化
     */
    private void handleStreamingState(Message msg) {
        boolean isStart = msg.getData().getBoolean("isStart");
        msg.getData().getInt("callIndex");
        msg.getData().getString("uri");

        toolbar.setConversationLiveVisible(isStart);
    }

    /**
     * 是否来队列
     */
    private void handleNotificationValues(Message msg) {

        String notificationValues = msg.getData().getString("notificationValues");
        if ("[]".equals(notificationValues)) {
            ToastUtils.showResource(R.string.call_enter_service);
        } else {
            notificationValues = notificationValues.replace("[","");
            notificationValues = notificationValues.replace("]","");
            notificationValues = notificationValues.replace('"',' ');
            notificationValues = notificationValues.replace('"',' ');
            ToastUtils.show(String.format("%s%s%s", getResources().getString(R.string.queen_top_part), notificationValues , getResources().getString(R.string.queen_bottom_part)));
        }
    }

    /**
     * 富客户端弹幕
     */
    private void handleDanmaku(Message msg) {
        DanmakuCommand danmakuCommand = (DanmakuCommand)msg.obj;
        L.i(TAG, "handleDanmakuCMD, msg:" + String.valueOf(danmakuCommand));

        if (danmakuCommand == null || !android.utils.i.c(danmakuCommand.getContent())) {
            return;
        }
        if (danmakuCommand.getAction() != null && danmakuCommand.getAction().equalsIgnoreCase("push")) {
            Point point = getScreenSize();
            L.i(TAG, "w:" + point.x + " ,h:" + point.y);
            DanmakuItem danmakuItem = new DanmakuItem(this, String.valueOf(danmakuCommand.getContent()), point.x);
            danmakuItem.setMode(16);
            danmakuItem.setPosition(toDanmakuPosition(danmakuCommand.getLocation()), point.y);
            danmakuItem.setScroll(danmakuCommand.getScroll());
            danmakuView.addItem(danmakuItem);
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.show();
        } else {
            danmakuView.pause();
            danmakuView.hide();
            danmakuView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the location text to a row: bottom gives 2, middle gives 1, and top, null or anything
     * else gives 0; comparisons ignore case.
     */
    private int toDanmakuPosition(String location) {
        int result = 0;
        if (location != null && !location.equalsIgnoreCase("top")) {
            if (location.equalsIgnoreCase("bottom")) {
                result = 2;
            } else if (location.equalsIgnoreCase("middle")) {
                result = 1;
            }
        }
        return result;
    }

    /**
     * Uses the default display's size in pixels, which danmaku items use for their width and
     * vertical placement.
     */
    private Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    @Override
    public void stopStatisticsInfo() {
        cancelStatsRenderHide();
    }

    /**
     * Layout modes passed to the video view and toolbar; only SVC_OR_HARD and OBSERVER are chosen
     * by this class, and OBSERVER keeps the avatar row and blocks automatic switches.
     */
    public enum LayoutStatus {
        LOCAL,
        P2P_NO_HARD,
        SVC_OR_HARD,
        OBSERVER
    }

}
