/*
 * Runs the in-call screen. It reads the call setup from the launching intent, or from a cached
 * call that is still running in the background, and builds the video grid, toolbar, share views
 * and camera and frame helpers. It then wires them into a CallManager, which does most of the work
 * against the bound call service. The service is handed out in onServiceConnected, and the handle*
 * callbacks receive service data as Bundles and Messages. Those callbacks update shared fields
 * such as mainLayoutInfo, contentState, chairmanUri, the chairman-mode disabled flags and the
 * recording flags, then refresh the toolbar controls. User actions arrive in onUserAction as
 * integer codes. The lifecycle callbacks pause and resume capture, register the camera broadcast
 * receiver, and post a delayed disconnect when the screen stops during an audio-video call.
 */
package com.valvirex.android.activity.call;

import android.Manifest;
import android.animation.OpenGLFragmentAnimation;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.utils.ByteEncoder;
import android.utils.StringDecoder;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.utils.imagecache.ImageCache;
import android.utils.imagecache.ImageLoader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OpenGLFragmentAnimationView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvirex.android.R;
import com.valvirex.android.callcontrol.CallManager;
import com.valvirex.android.callcontrol.CallMessageHandler;
import com.valvirex.android.callcontrol.ContentListener;
import com.valvirex.android.callcontrol.SessionListener;
import com.valvirex.android.callcontrol.ShareListener;
import com.valvirex.android.callcontrol.ToolbarListener;
import com.valvirex.android.callcontrol.alert.AlertMessageHandler;
import com.valvirex.android.callcontrol.media.CallStateListener;
import com.valvirex.android.callcontrol.media.FrameDispatcher;
import com.valvirex.android.callcontrol.share.PeerListener;
import com.valvirex.android.callcontrol.share.ShareController;
import com.valvirex.android.callcontrol.whiteboard.WhiteboardMessenger;
import com.valvirex.android.activity.SplashActivity;
import com.valvirex.android.activity.base.BaseActivity;
import com.jalrovik.common.noticelayer.media.CallRosterView;
import com.valvirex.android.activity.base.widget.CallStatisticsView;
import com.valvirex.android.activity.base.widget.VolumeBrightnessControl;
import com.valvirex.android.activity.business.MultipleImageChooserForShareImgActivity;
import com.valvirex.android.activity.call.addmore.AddMore;
import com.valvirex.android.activity.call.face.FaceAnalyzer;
import com.valvirex.android.activity.call.face.FaceListener;
import com.jalrovik.base.xyapp.view.FaceView;
import com.valvirex.android.activity.call.view.content.ContentFrame;
import com.valvirex.android.activity.call.view.content.ContentImageView;
import com.valvirex.android.activity.call.view.content.ContentRxProcessor;
import com.valvirex.android.activity.call.view.content.ContentTxProcessor;
import com.valvirex.android.activity.call.view.svc.VideoCell;
import com.valvirex.android.activity.call.view.svc.VideoGroupView;
import com.valvirex.android.activity.call.whiteboard.WhiteBoardCell;
import com.valvirex.android.activity.login.AnonymousAttendConferenceActivity;
import com.valvirex.android.adapter.IndicateAdapter;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.ImageParams;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.data.CheckRecordingPermissionModel;
import com.valvirex.android.data.CheckRecordingStorageModel;
import com.valvirex.android.intent.CallIntent;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.CachedCallStore;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.CopyLinkContentModel;
import com.valvirex.android.rest.model.DanmakuCommand;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AlertUtil;
import com.valvirex.android.utils.Dtmf;
import com.valvirex.android.utils.MeetingChargePrompt;
import com.valvirex.android.utils.NemoAlertDialog;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.PreferencesUtils;
import com.jalrovik.base.uikit.roundedview.RoundedImageView;
import com.valvirex.android.view.StatisticsRender;
import com.valvirex.android.view.dialog.CustomAlertDialog;
import com.valvirex.android.view.dialog.DialogManager;
import com.valvirex.android.view.dialog.MeetingAlertDialog;
import com.valvirex.android.view.widget.danmaku.DanmakuItem;
import com.valvirex.android.view.widget.danmaku.DanmakuView;
import com.jalrovik.base.utils.JsonUtil;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.LayoutVideoState;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.CallEventType;
import com.valvirex.shared.call.CallInfo;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.CalleeStateInfo;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.ContentStateInfo;
import com.valvirex.shared.call.FECCCommand;
import com.valvirex.shared.call.MakeCallResult;
import com.valvirex.shared.call.PeerType;
import io.jalrovik.rtc.model.define.RecordingState;
import com.valvirex.shared.call.RemoteUri;
import com.valvirex.shared.call.RosterElement;
import com.valvirex.shared.call.RosterInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.app.module.floatwindow.FloatWindowManager;
import com.jalrovik.app.module.floatwindow.FloatWindowPresenter;
import com.jalrovik.app.module.floatwindow.FloatWindowService;
import com.jalrovik.app.recovery.CallRecoveryManager;
import com.jalrovik.common.widget.dialog.DoubleButtonDialog;
import com.jalrovik.common.widget.dialog.SingleButtonDialog;
import com.jalrovik.common.widget.gridpassword.PasswordGuard;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.ConferenceUrlManager;
import com.jalrovik.net.manager.SecurityKeyManager;
import com.jalrovik.base.utils.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import api.IServiceAidl;
import vulture.module.call.camera.CameraHelper;
import vulture.module.call.camera.CameraOrientationChangeListener;
import vulture.sharing.wb.view.WhiteBoardTextureView;

public class CallActivity extends BaseActivity implements PeerListener, CallStateListener, ContentListener,
        ToolbarListener, ShareListener, SessionListener, VolumeBrightnessControl.VolumeListener,
        Toolbar.StatisticsInfoListener, Toolbar.MoreItemClickListener, FaceListener.FaceStateListener,
        ConfManager.ConfManagerListener, CallActionListener, ContentRxProcessor.CRXListener,
        VideoGroupView.BGCellLayoutInfoListener, VideoGroupView.ContentModeListener,
        VideoGroupView.ForceLayoutListener, VideoGroupView.VideoGroupListener,
        WhiteBoardCell.WhiteBoardCellListener, StatisticsRender.StatisticsOperationListener,
        EventListener, WhiteBoardTextureView.WhiteBoardListener {

    /**
     * Intent extra read in onNewIntent. When it is true, the image-share toolbar state is cleared
     * and no images are read from that intent.
     */
    public static final String CONTENT_SHARE_CANCEL_FLAG_KEY = "content_share_cancell_flag";

    /**
     * Bundle key under which action code 200 reads the parcelable list of numbers to invite into
     * the current call.
     */
    public static final String ADD_OTHER_EVENT_KEY = "CALL_EVENT_ADDOTHER";

    /**
     * Bundle key under which action code 203 reads the list of names whose pending invitations are
     * cancelled.
     */
    public static final String CANCEL_ADD_OTHER_EVENT_KEY = "CALL_EVENT_CANCEL_ADDOTHER";

    private static final String TAG = "CallActivity";

    /**
     * Half-period of the live indicator blink. blinkRunnable flips visibility and reposts itself
     * after this delay, so one full on-off cycle takes 1000 ms.
     */
    private static final int BLINK_INTERVAL_MS = 500;

    private static final String BUZZER_EVENT_KEY = "CALL_EVENT_BUZZER";

    /**
     * Interval between statistics refreshes. refreshStatistics reposts statisticsRunnable with
     * this 2000 ms delay each time the service returns a statistics map.
     */
    private static final int STATISTICS_DELAY_MS = 2 * 1000;

    /**
     * Indicator position selected whenever a new set of share images is loaded, so the first dot
     * is highlighted.
     */
    private static final int INITIAL_INDEX = 0;

    /**
     * Request code for the image chooser. Every activity result is forwarded to
     * shareController.onActivityResult rather than being checked against this value here.
     */
    private static final int REQUEST_CODE_IMAGE_CHOOSER = 2;

    /**
     * Margin, icon size and border of observer thumbnails, in dp. showThumbnails multiplies each
     * by display density, so at density 3.0 they become 15 px, 120 px and 3 px.
     */
    private final int MARGIN_DP = 5;

    private final int ICON_SIZE_DP = 40;

    private final int BORDER_DP = 1;

    /**
     * Last full-screen flag reported by notificationLockPeople. When the lock banner is tapped
     * while it is true, the local view is moved back into a small cell.
     */
    private boolean localFullScreen;

    private VideoGroupView videoGroupView;

    private Toolbar toolbar;

    private AddOther addOther;

    /**
     * Created by initAddMore on the first connected state only. Until then it is null, so
     * showAddMore and setCopyLink return early.
     */
    private AddMore addMore;

    private AddOtherConference addOtherConference;

    private RecordingBar recordingBar;

    private VideoStatusBar videoStatusBar;

    /**
     * Tip shown after howling is detected. It is hidden again whenever the mic ends up unmuted or
     * voice is re-enabled.
     */
    private View echoCancelTip;

    private Button enableVoiceButton;

    /**
     * Row of observer avatars. Every toggle sets it to the opposite of toolbar visibility, so it
     * shows only while the toolbar is hidden.
     */
    private LinearLayout otherObservers;

    private RelativeLayout shareScreenLayout;

    private ContentImageView shareImageView;

    private RelativeLayout shareImageParent;

    private LinearLayout shareImageIndicate;

    private GridView indicateGrid;

    private IndicateAdapter indicateAdapter;

    private ImageLoader imageLoader;

    /**
     * Makes initAddMore run once per activity instance. onDestroy resets it to false.
     */
    private boolean addMoreInitialized;

    /**
     * Target passed to the hand-up requests. It comes from the connected call state, and each
     * hand-up helper does nothing while it is empty.
     */
    private String handupTarget;

    private OnHoldContentView onHoldContentView;

    private CallMode callMode;

    private StatisticsRender statisticsRender;

    private DanmakuView danmakuView;

    private ImageCache imageCache;

    private ViewGroup fragmentContainer;

    private FragmentController fragmentController;

    private ContentRxProcessor contentRxProcessor;

    private ContentTxProcessor contentTxProcessor;

    /**
     * These five flags come from handleConfMgmtMute when chairman mode is parsed. muteDisabled
     * swaps the mic button for hand-up, and the others gate FECC, sharing, picture and recording
     * controls.
     */
    private boolean muteDisabled;

    private boolean feccDisabled;

    private boolean contentDisabled;

    private boolean pictureDisabled;

    private boolean recordDisabled;

    private ConfManager confManager;

    private OpenGLFragmentAnimation callAnimation;

    /**
     * Intent action, replaced by the cached call's action when a background call is resumed. In
     * this code it is only logged.
     */
    private String action;

    private LayoutStatus layoutStatus;

    private CameraHelper cameraHelper;

    private VolumeBrightnessControl volumeBrightnessControl;

    private LocalConfigPreference localConfig;

    private DialogFragment echoDialog;

    /**
     * Conference number reported on connect or call switch. While it is empty, canRecord returns
     * false and the add-other and hold-meeting checks in handleLayoutChanged treat the call as
     * having no conference number.
     */
    private String vcNumber;

    private String callNumber;

    private ImageLoader avatarLoader;

    private Dtmf dtmf;

    private RelativeLayout dtmfLayout;

    private LinearLayout dtmfContainer;

    private WebView holdMeetingWebView;

    private String holdMeetingUrl;

    private LinearLayout holdMeetingContainer;

    private ImageView liveImage;

    private LinearLayout lockPeopleLayout;

    private boolean svcOrHard;

    /**
     * Whether the service reports vcNumber as the current conference. It enables conference
     * control and selects which hold-meeting URL is opened.
     */
    private boolean isCurrentNumber;

    /**
     * Snapshot from CachedCallStore. When it reports running in background, its action, mode,
     * device and remote URI override the intent values in onCreate.
     */
    private CallBean cachedCall;

    private FloatWindowPresenter floatWindowPresenter;

    private ProgressBar loadingProgress;

    /**
     * Latest hold flag from handleOnholdMedia. It is passed to the float window and blocks danmaku
     * pushes while true.
     */
    private boolean onHold;

    /**
     * Set by setCallTitle only for non-empty names. resetCallState shows the part after the first
     * dash.
     */
    private String callTitle;

    /**
     * Null while onCreate builds FrameDispatcher and ShareController. handleStreamRequested later
     * pushes the real value to the manager, share controller, dispatcher and share image view.
     */
    private String sourceId;

    private UserDevice device;

    private String selfDisplayName;

    private FrameDispatcher frameDispatcher;

    private FaceListener.FaceDetectionCallback faceHandler;

    private AlertMessageHandler alertHandler;

    private CallManager callManager;

    private ShareController shareController;

    private WhiteboardMessenger whiteboardMessenger;

    private Runnable disconnectRunnable;

    private String callUrl;

    private ArrayList<SDKLayoutInfo> layoutInfos;

    /**
     * Roster received while the local side is in dual-stream mode. It is held back and replayed by
     * handleDualStreamState once the dual-stream state returns to 0, then cleared by
     * sendCustomLayout.
     */
    private RosterInfo pendingRoster;

    private AtomicBoolean exitFlag = new AtomicBoolean(false);

    private boolean virtualConference = false;

    private String virtualConferenceName = null;

    /**
     * Last content state from handleContentStateChanged. SENDING makes layout changes treat app
     * content as shown and allows switchShareImage to move between images.
     */
    private ContentState contentState = ContentState.CONTENT_STATE_IDLE;

    /**
     * Images picked in the chooser and delivered through onNewIntent. shareImageIndex is the
     * position of the image currently being sent.
     */
    private ArrayList<ImageParams> shareImages = new ArrayList<>();

    private int shareImageIndex = 0;

    /**
     * Set before the chooser is launched. onStop then skips pausing and unregistering, and onStart
     * skips re-registering. It is cleared on the next onStart.
     */
    private boolean returningFromChooser = false;

    /**
     * Read by disconnectCall. For a background-started call, a "time_out" or "cancel" reason sends
     * the user to the home screen instead of showing a toast.
     */
    private volatile boolean callFromBackground = false;

    /**
     * Written only inside the synchronized disconnectCall, so its teardown runs at most once per
     * activity.
     */
    private volatile boolean callDisconnected = false;

    /**
     * Owns the toolbar and status-bar hide timers, the statistics refresh and the live-count poll.
     * releaseResources removes all of its callbacks at once.
     */
    private Handler uiHandler = new Handler();

    /**
     * Profile picture URLs keyed by the numeric contact ID parsed from a remote URI. Entries
     * persist, so a later failed lookup still reuses the last URL seen for that ID.
     */
    private Map<Long, String> avatarUrls = new HashMap<>();

    private UserProfile selfProfile = null;

    private NotificationManager notificationManager = null;

    private String remoteUri = null;

    private String recordingUrl = null;

    private boolean recordingActive = false;

    private boolean recordingPermitted = false;

    /**
     * Layout of the main (large) cell, set in onChanged and possibly null. FECC commands, snapshot
     * and video mute all need it and do nothing, or report failure, without it.
     */
    private SDKLayoutInfo mainLayoutInfo = null;

    /**
     * Last non-null main cell layout. The float window falls back to it when mainLayoutInfo is
     * null at the moment action 48 opens the window.
     */
    private SDKLayoutInfo lastMainLayoutInfo = null;

    private boolean audioDisabledShown = false;

    /**
     * Ensures the camera broadcast triggers at most one CAMERA permission request per activity
     * instance.
     */
    private boolean cameraPermissionRequested = false;

    /**
     * Separate from uiHandler and used only for the 30-minute disconnect timer. releaseResources
     * clearing uiHandler does not affect it, so onStart and onDestroy remove it explicitly.
     */
    private Handler handler = new Handler();

    private boolean feccAllowed = true;

    private boolean hasVideoContent = false;

    /**
     * Remote URI of the chairman, or the empty string when none is known. It ranks first after
     * content when choosing the float-window layout.
     */
    private String chairmanUri = "";

    private String liveId = "";

    private boolean callWithSetting = false;

    /**
     * Pre-call mute choices read only when callWithSetting is set. They are applied once, on the
     * first CALL_STATE_CONNECTED.
     */
    private boolean audioMuteOnCall = false;

    private boolean videoMuteOnCall = false;

    private boolean anonymousCall = false;

    /**
     * True while small videos are hidden. It is passed to hideSmallVideo and picks the PIP button
     * label.
     */
    private boolean pipShown = false;

    /**
     * Set when a whiteboard start cleared an active participant lock, so onWhiteboardStop can
     * restore the lock afterwards.
     */
    private boolean whiteboardFromLock = false;

    /**
     * True until the first roster is processed. It gates the welcome and chairman toasts and
     * suppresses the chairman-change toast in handleConfMgmtMute.
     */
    private boolean firstEnter = true;

    /**
     * Switched by action codes 45 and 46. While false, the AI face callbacks return without
     * drawing anything.
     */
    private boolean faceDisplay = false;

    private DatabaseAccessor databaseAccessor = new DatabaseAccessor();

    /**
     * Receiver for the camera broadcast. It requests CAMERA once on API 23 and above, and the
     * result arrives in onRequestPermissionsResult with request code 0.
     */
    private BroadcastReceiver cameraReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.valvirex.android.broadcast.camera") && !cameraPermissionRequested) {
                cameraPermissionRequested = true;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                }
            }
        }
    };

    /**
     * Passed to CameraHelper. The lambda ignores every orientation value it receives.
     */
    private CameraOrientationChangeListener orientationListener = orientation -> {
    };

    private Runnable statisticsRunnable = () -> refreshStatistics();

    /**
     * Posted by scheduleHideStatusBar 5000 ms out. It hides the video status bar.
     */
    private Runnable hideStatusBarRunnable = new Runnable() {
        @Override
        public void run() {
            videoStatusBar.setVisible(false);
        }
    };

    /**
     * Fires 5000 ms after the last touch ends. Hiding the toolbar also reveals the observer avatar
     * row.
     */
    private Runnable hideToolbarRunnable = new Runnable() {
        @Override
        public void run() {
            setToolbarVisible(false);
            otherObservers.setVisibility(View.VISIBLE);
        }
    };

    /**
     * True while a participant is locked as forced layout. The lock banner is only shown in this
     * state.
     */
    private boolean toolbarLocked = false;

    /**
     * Tap handler for video cells and share views. If the add-more panel is open, the tap only
     * closes it and shows the toolbar. Otherwise it toggles the toolbar and closes the DTMF pad.
     * In both cases the observer row is set opposite to the toolbar.
     */
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (addMore != null && addMore.getVisible()) {
                addMore.setVisible(false);
                setToolbarVisible(true);
                otherObservers.setVisibility(toolbar.getVisible() ? View.GONE : View.VISIBLE);
            } else {
                setToolbarVisible(!toolbar.getVisible());
                dtmfLayout.setVisibility(View.GONE);
                if (dtmf != null) {
                    dtmf.hide();
                }
                otherObservers.setVisibility(toolbar.getVisible() ? View.GONE : View.VISIBLE);
            }
            updateLockPeopleVisibility();
        }
    };

    /**
     * Long-press handler. It toggles the toolbar the same way and moves the thumbnail cells back
     * to their original positions.
     */
    private View.OnLongClickListener toggleLongClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            setToolbarVisible(!toolbar.getVisible());
            otherObservers.setVisibility(toolbar.getVisible() ? View.GONE : View.VISIBLE);
            videoGroupView.moveThumbCellsToOriginal();
            return false;
        }
    };

    /**
     * Asks for the live viewer count. handleLiveVisibility reposts it every 5000 ms, forming a
     * polling loop.
     */
    private Runnable liveCountRunnable = new Runnable() {
        @Override
        public void run() {
            callManager.requestLiveCount();
        }
    };

    /**
     * Volume saved for restoring, where -1 means not yet captured. onCreate captures it, volume
     * keys update it, and onResume, enableVoice and onPhoneCallStop put it back.
     */
    private int savedVolume = -1;

    /**
     * Connection used for the float window service binding. Both callbacks ignore the binder, and
     * floatServiceBound tracks whether it is bound.
     */
    private ServiceConnection floatServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private boolean audioOnly = false;

    private boolean floatServiceBound = false;

    /**
     * Toggles liveImage between visible and invisible and reposts itself on that view, so it keeps
     * running as long as liveImage is non-null.
     */
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (liveImage != null) {
                liveImage.setVisibility(liveImage.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                liveImage.postDelayed(CallActivity.this.blinkRunnable, BLINK_INTERVAL_MS);
            }
        }
    };

    /**
     * When locked, the lock banner mirrors the toolbar and shows while the toolbar is hidden,
     * unless a whiteboard suspended the lock. When unlocked, the banner is hidden and the forced
     * layout is cleared on both the view and the manager.
     */
    private void updateLockPeopleVisibility() {
        if (toolbarLocked) {
            if (!whiteboardFromLock) {
                lockPeopleLayout.setVisibility(!toolbar.getVisible() ? View.VISIBLE : View.GONE);
            }
            L.i(TAG, "lsx toolbarisLock" + toolbarLocked);
        } else {
            lockPeopleLayout.setVisibility(View.GONE);
            videoGroupView.clearFourceLayout();
            callManager.clearForceLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the call screen as entered in preferences. onStop and onDestroy write false and
        // onResume writes true again.
        PreferencesUtils.putBoolean(CallActivity.this, PreferencesUtils.CALLENTER, true);
        Window _window = getWindow();
        // Let the call window appear over the lock screen, dismiss the keyguard, wake the screen
        // and keep it on for the whole call.
        _window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        _window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        _window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Read before the intent fields so the background-call block further down can override
        // them.
        cachedCall = CachedCallStore.getInstance().getCallBean();

        action = getIntent().getAction();
        this.callMode = CallIntent.getCallMode(getIntent());
        callFromBackground = getIntent().getBooleanExtra("callFromBg", false);
        feccAllowed = getIntent().getBooleanExtra("key_control_camera", true);
        svcOrHard = getIntent().getBooleanExtra("isSvcOrHard", false);

        virtualConference = getIntent().getBooleanExtra("isVirtualConference", false);
        virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");
        // Stored as the empty string when the extra is missing, so later code never sees null.
        liveId = ByteEncoder.valueOrDefault((Object) getIntent().getStringExtra("liveId"), "");
        liveImage = (ImageView) findViewById(R.id.live_img);

        callWithSetting = getIntent().getBooleanExtra("callWithSetting", false);
        callNumber = getIntent().getStringExtra("callNumber");
        isCurrentNumber = getIntent().getBooleanExtra("isCurrentNumber", false);
        // Mute choices are only read when the call was started with settings. They are applied at
        // CALL_STATE_CONNECTED, not here.
        if (callWithSetting) {
            audioMuteOnCall = getIntent().getBooleanExtra("callSettingAudioMute", false);
            videoMuteOnCall = getIntent().getBooleanExtra("callSettingVideoMute", false);
        }

        L.i(TAG, String.format("onCreate, action is: %s isfrombg %b", action, callFromBackground));

        setContentView(R.layout.conversation_svc);

        avatarLoader = ImageLoader.getInstance();
        dtmfLayout = (RelativeLayout) findViewById(R.id.dtmf_layout);
        device = CallIntent.getDevice(getIntent());
        // Must run before setLayoutStatus and before callManager.setStatisticsRender, because it
        // creates both the toolbar and statisticsRender.
        initToolbar();
        anonymousCall = getIntent().getBooleanExtra("anonymousCall", false);
        if (toolbar != null) {
            if (anonymousCall) {
                toolbar.setRecordButtonEnable(false);
            }
        }
        initAddOtherConference();
        initFragmentContainer();
        shareScreenLayout = (RelativeLayout) findViewById(R.id.state_sharescreen_layout);
        shareScreenLayout.setOnClickListener(toggleClickListener);
        shareImageView = (ContentImageView) findViewById(R.id.state_shareimage_layout);
        shareImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shareImageParent = (RelativeLayout) findViewById(R.id.state_shareimage_layoutparent);
        shareImageIndicate = (LinearLayout) findViewById(R.id.state_shareimage_layoutindacate);
        indicateGrid = (GridView) findViewById(R.id.list_indicate);

        // Starts with a one-dot indicator. onNewIntent replaces the data with one dot per shared
        // image.
        indicateAdapter = new IndicateAdapter(this, new int[]{1});
        indicateGrid.setAdapter(indicateAdapter);
        indicateAdapter.setSelected(INITIAL_INDEX);

        shareImageView.setOnClickListener(toggleClickListener);
        // Keeps the indicator dot in step with the image the share view is showing.
        shareImageView.setCircleIndacateInterface(index -> indicateAdapter.setSelected(index));
        echoCancelTip = findViewById(R.id.area_echo_cancel_tip);
        enableVoiceButton = (Button) findViewById(R.id.enable_voice);
        enableVoiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableVoice();
                echoCancelTip.setVisibility(View.GONE);
            }
        });

        otherObservers = (LinearLayout) findViewById(R.id.other_observers);

        imageLoader = ImageLoader.getInstance();
        imageCache = ImageCache.getInstance();

        onHoldContentView = (OnHoldContentView) findViewById(R.id.on_hold_content);

        videoGroupView = (VideoGroupView) findViewById(R.id.render_bg);
        videoGroupView.setListener(this);
        videoGroupView.setForceLayoutListener(this);
        videoGroupView.setBGCellLayoutInfoListener(this);
        videoGroupView.setActionListener(this);
        videoGroupView.setContext(this);
        videoGroupView.setContentModeListener(this);
        videoGroupView.init(false);
        videoGroupView.setWhiteBoardListener(this);
        videoGroupView.setWhiteBoardCellListener(this);

        OpenGLFragmentAnimationView animationView = (OpenGLFragmentAnimationView) findViewById(R.id.call_animation_view);
        callAnimation = new OpenGLFragmentAnimation(animationView);

        volumeBrightnessControl = new VolumeBrightnessControl(this, findViewById(R.id.operation_volume_brightness), 0);
        volumeBrightnessControl.setVolumeListener(this);
        confManager = new ConfManager(this);
        confManager.addListener(this);

        floatWindowPresenter = new FloatWindowPresenter(this);
        String remoteUriString = CallIntent.getRemoteUriString(getIntent());
        // A call still running in the background takes precedence. Its mode, device and remote URI
        // replace the values just read from the intent.
        if (cachedCall != null && cachedCall.isRunningBackGround()) {
            action = cachedCall.getAction();
            this.callMode = cachedCall.getCallMode();
            callFromBackground = cachedCall.isRunningBackGround();
            svcOrHard = cachedCall.isSvcOrHard();
            virtualConferenceName = cachedCall.getCallInfo().getRemoteName();
            device = cachedCall.getDevice();
            remoteUriString = cachedCall.getRemoteUri();
        }

        // Without a remote URI the activity finishes here. The camera, dispatcher, content
        // processors and CallManager are then never created.
        if (ByteEncoder.isEmpty(remoteUriString)) {
            L.e(TAG, "RemoteUri is NULL!!");
            finish();
            return;
        }

        this.remoteUri = remoteUriString;

        if (svcOrHard) {
            setLayoutStatus(LayoutStatus.SVC_OR_HARD);
        } else {
            setLayoutStatus(LayoutStatus.SVC_OR_HARD);
        }

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        danmakuView = (DanmakuView) findViewById(R.id.danmakuView);
        dtmfContainer = (LinearLayout) findViewById(R.id.dtmf);

        loadingProgress = (ProgressBar) findViewById(R.id.progress_loading);
        holdMeetingWebView = (WebView) findViewById(R.id.webview_hostMeeting);
        holdMeetingContainer = (LinearLayout) findViewById(R.id.hold_meeting_container);
        // Tapping the host-meeting overlay hides it and loads an empty URL so the page stops.
        holdMeetingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holdMeetingContainer.setVisibility(View.GONE);
                holdMeetingWebView.loadUrl("");
            }
        });
        // Baseline settings for the host-meeting page. showHoldMeeting adds storage and cache
        // settings before loading.
        WebSettings webSettings = holdMeetingWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        lockPeopleLayout = (LinearLayout) findViewById(R.id.layout_lock_people);
        if (lockPeopleLayout != null) {
            // Tapping the lock banner unlocks everything. It returns a full-screen local view to a
            // small cell, clears the forced layout locally and in the manager, and asks the
            // service to reset the forced layout to (0, 0). A RemoteException from the service is
            // ignored.
            lockPeopleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    L.i("setForceLayout onClick:" + localFullScreen);
                    if (localFullScreen) {
                        videoGroupView.switchLocalViewToSmallCell();
                    }
                    callManager.clearForceLayout();
                    videoGroupView.clearFourceLayout();
                    lockPeopleLayout.setVisibility(View.GONE);
                    toolbarLocked = false;
                    try {
                        getAIDLService().setForceLayout(0, 0);
                    } catch (RemoteException ignored) {
                    }
                    L.i("callActivity localFullScreen:" + localFullScreen);
                }
            });
        }
        // Helpers are built in dependency order. CameraHelper comes before FrameDispatcher, and
        // both content processors exist before CallManager receives them.
        alertHandler = new AlertMessageHandler(this, uiHandler);
        cameraHelper = new CameraHelper(this, orientationListener);
        // sourceId is still null at this point. handleStreamRequested supplies the real value
        // later.
        frameDispatcher = new FrameDispatcher(this, videoGroupView, cameraHelper, sourceId, this);
        contentRxProcessor = new ContentRxProcessor(this);
        contentTxProcessor = new ContentTxProcessor(this, this);

        L.i(TAG, "callNumber:" + callNumber);
        callManager = new CallManager(this, uiHandler, this, contentRxProcessor, contentTxProcessor);
        callManager.setForeground(true);

        callManager.setSessionListener((SessionListener) this);
        callManager.setToolbarListener((ToolbarListener) this);
        callManager.setShareListener((ShareListener) this);
        callManager.setCameraHelper(cameraHelper);
        callManager.setFrameDispatcher(frameDispatcher);
        callManager.setRemoteUri(remoteUri);
        // statisticsRender was created inside initToolbar, so it is non-null here.
        callManager.setStatisticsRender(statisticsRender);
        if (device != null) {
            callManager.setPublicNemo(device.isPublicNemo());
        }

        // The runnable holds CallManager only weakly. onStop posts it on handler for audio-video
        // calls.
        disconnectRunnable = new DisconnectCallRunnable<>(callManager);

        // The call index is taken from CallManager at construction time.
        shareController = new ShareController(this, callManager.getCallIndex(), sourceId, this);
        localConfig = new LocalConfigPreference(CallActivity.this);
        whiteboardMessenger = new WhiteboardMessenger();
        initFaceHandler();
        // Baseline volume that onResume and enableVoice restore.
        savedVolume = volumeBrightnessControl.getVolume();
    }

    private void initFaceHandler() {
        faceHandler = new FaceAnalyzer(this);
    }

    /**
     * The dialog appears only if CAMERA or RECORD_AUDIO is not granted. Otherwise the text is only
     * logged.
     */
    private void showPermissionDialog(String content) {
        L.i(TAG, "alert content:" + content);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            NemoAlertDialog.newInstance(getSupportFragmentManager(), content, R.string.dialog_alert_Known);
        }
    }

    /**
     * On the first call layoutStatus is still null, so the toolbar is not forced visible. Later
     * calls show it and restart the 5 s hide timer. Any status other than OBSERVER clears the
     * observer thumbnails.
     */
    public void setLayoutStatus(LayoutStatus status) {
        if (layoutStatus != null) {
            setToolbarVisible(true);
            scheduleHideToolbar();
        }
        layoutStatus = status;
        videoGroupView.setLayoutStatus(status);
        toolbar.setLayoutStatus(status);
        if (status != LayoutStatus.OBSERVER) {
            otherObservers.removeAllViews();
        }
    }

    @Override
    protected void onDestroy() {
        L.i(TAG, "onDestroy");
        PreferencesUtils.putBoolean(CallActivity.this, PreferencesUtils.CALLENTER, false);
        if (shareImageView != null) {
            shareImageView.onDestroy();
            shareImageView.destroyDrawingCache();
        }

        if (handler != null) {
            // Drops a pending 30-minute disconnect so it cannot fire after the activity is gone.
            handler.removeCallbacks(disconnectRunnable);
        }

        addMoreInitialized = false;
        // Unbinds only when bound, because unbinding a connection that is not registered throws
        // IllegalArgumentException.
        if (floatServiceBound) {
            unbindFloatService();
        }
        releaseResources();

        cancelNotifications();

        confManager.removeListener(this);
        stopAnimation();

        callAnimation.destroy();

        if (contentRxProcessor != null) {
            contentRxProcessor.destroy();
        }
        if (contentTxProcessor != null) {
            contentTxProcessor.destroy();
        }
        // onStop may already have unregistered the receiver, which makes unregisterReceiver throw.
        // The exception is caught and the field nulled so the next attempt is skipped.
        try {
            if (cameraReceiver != null) {
                unregisterReceiver(cameraReceiver);
                cameraReceiver = null;
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        if (videoGroupView != null) {
            videoGroupView.stopWhiteBoard();
        }

        setAudioMute(true);

        if (shareController != null) {
            shareController.release();
        }
        super.onDestroy();
        if (frameDispatcher != null) {
            frameDispatcher.release();
        }
    }

    /**
     * Unbinds the floating-window service bound by action 48 and clears floatServiceBound.
     */
    private void unbindFloatService() {
        unbindService(floatServiceConnection);
        floatServiceBound = false;
    }

    /**
     * Called from onDestroy, disconnectCall and onUserExit, so it can run more than once. Removing
     * every uiHandler callback stops the toolbar, status-bar, statistics and live-count timers
     * together.
     */
    private void releaseResources() {
        L.i(TAG, "releaseResources");

        if (cameraHelper != null) {
            cameraHelper.destroy();
        }

        if (videoGroupView != null) {
            videoGroupView.destroy();
        }

        fragmentController.release();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Synchronized, and guarded by callDisconnected, so the teardown runs once. The float window
     * is still sent back on repeat calls because that check comes first. A muted mic is toggled
     * through the service before leaving. The reason then picks toast or home: "cancel" on a
     * background-started call goes home, while the same reason on a foreground call shows a toast.
     */
    public synchronized void disconnectCall(String toastMsg, String reason) {
        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToMainActivity();
        }
        if (callDisconnected) {
            return;
        }
        callDisconnected = true;
        L.i(TAG, String.format(Locale.US, "disconnectCall. reason:%s toastMsg:%s", reason, toastMsg));
        if (toolbar.getMuteState()) {
            try {
                getAIDLService().toggleMicMute();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        releaseResources();
        if (toolbar != null) {
            toolbar.onCallDisconnected();
        }

        otherObservers.removeAllViews();

        if ((!reason.equalsIgnoreCase("time_out") && !reason.equalsIgnoreCase("cancel")) || !callFromBackground) {
            AlertUtil.callToaseText(reason);
        } else {
            goToHome();
        }

        try {
            getAIDLService().notifyCallFinished();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }

        finish();
    }

    /**
     * Starts the launcher home screen in a new task, leaving the call screen behind.
     */
    private void goToHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Hands the service to CallManager, WhiteboardMessenger and ShareController. It then loads the
     * self profile for echo-cancel config and the hold screen, and builds the DTMF keypad.
     */
    @Override
    protected void onServiceConnected(IServiceAidl service) {
        callManager.setService(service);
        whiteboardMessenger.setService(service);
        shareController.setService(service);

        selfProfile = callManager.getSelfProfile();
        if (selfProfile != null && localConfig != null) {
            localConfig.setUserId(selfProfile.getId());
            L.i(TAG, "isAutoEchoCancelOpen : " + localConfig.isAutoEchoCancelOpen());
        }
        if (onHoldContentView != null && selfProfile != null) {
            if (!TextUtils.isEmpty(selfProfile.getProfilePicture())) {
                avatarLoader.loadImage(selfProfile.getProfilePicture(),
                        (ImageView) onHoldContentView.findViewById(R.id.user_picture), 0);
            }
            selfDisplayName = selfProfile.getDisplayName();
            if (!TextUtils.isEmpty(selfDisplayName)) {
                ((TextView) onHoldContentView.findViewById(R.id.self_name)).setText(selfDisplayName);
            }
        }

        dtmf = new Dtmf(dtmfContainer, key -> {
            L.i(TAG, "onDtmfKey key::" + key);
            if (service != null) {
                try {
                    // Keys are sent only when at least one layout exists, and always to the first
                    // layout's remote ID.
                    if (callManager.getLayoutInfos() != null && callManager.getLayoutInfos().size() > 0) {
                        L.i("sendDtmf 1\uff1a" + callManager.getLayoutInfos().get(0).getRemoteID() + ":key:" + key);
                        service.sendDtmf(callManager.getCallIndex(), callManager.getLayoutInfos().get(0).getRemoteID(), key);
                    }
                } catch (RemoteException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Creates a new Messenger wrapping a CallMessageHandler bound to this activity on every call.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new CallMessageHandler(this));
    }

    /**
     * Reason "479" shows the maximum-share tip. State 0 with a held roster replays that roster.
     * Afterwards the forced layout is cleared, and content mode follows the share controller:
     * small when not receiving content.
     */
    @Override
    @RequiresApi(api = 23)
    public void handleDualStreamState(Bundle data) {
        String reason = data.getString("dualStreamReason");
        int state = data.getInt("dualStreamState");
        L.i(TAG, "reason : " + reason);

        if ("479".equals(reason)) {
            ToastUtil.show(this, R.string.share_content_max_tip);
        }

        if (state == 0 && pendingRoster != null) {
            L.i(TAG, "stop local dual stream, request last roster info");
            sendCustomLayout(pendingRoster);
        }

        callManager.clearForceLayout();
        shareController.handleDualStreamState(data);
        callManager.setContentMode(!shareController.isReceivingContent());
        videoGroupView.setmReceiveContent(shareController.isReceivingContent());
        updateCallControls();
    }

    /**
     * Records the new content state. RECEIVING stops any whiteboard and shows the receive view.
     * IDLE or UNKNOW hides it and stops sending. SENDING refreshes layouts with content shown,
     * starts sending the first chosen image and returns before the receive processor is updated.
     * Every other state, IDLE included, reaches the receive processor at the end.
     */
    @Override
    public void handleContentStateChanged(Bundle data) {
        ContentState state = (ContentState) data.getParcelable("contentState");
        if (state != null) {
            contentState = state;
            L.i(TAG, "handleContentStateChanged, state = " + state);
            int callIndex = data.getInt("callIndex");
            int contentClientId = data.getInt("contentClientId");
            String contentKey = data.getString("contentKey");
            String contentResourceId = data.getString("contentResourceId");
            String contentRestURL = data.getString("contentRestURL");
            if (state == ContentState.CONTENT_STATE_RECEIVING) {
                if (VideoGroupView.isShowWhiteBoard()) {
                    stopWhiteboard();
                }
                toolbar.setShareImageStatus(true);
                videoGroupView.showCRXLoadingView();
                videoGroupView.showCRXView();
            } else {
                toolbar.setShareImageStatus(false);
            }
            if (state == ContentState.CONTENT_STATE_IDLE || state == ContentState.CONTENT_STATE_UNKNOW) {
                videoGroupView.hideCRXView();
                contentTxProcessor.setCTXState(new ContentStateInfo(state, contentResourceId, contentKey,
                        contentRestURL, callIndex, contentClientId));
                contentTxProcessor.stopCTX();
                toolbar.setShareContentImageStatus(false);
            }

            if (state == ContentState.CONTENT_STATE_SENDING) {
                callManager.updateLayoutInfos(callManager.getLayoutInfos(), true);
                contentTxProcessor.setCTXState(new ContentStateInfo(state, contentResourceId, contentKey,
                        contentRestURL, callIndex, contentClientId));
                if (!shareImages.isEmpty()) {
                    if (VideoGroupView.isShowWhiteBoard()) {
                        stopWhiteboard();
                    }
                    videoGroupView.showCRXView();
                    contentTxProcessor.prepareSendImage(shareImages.get(0));
                    // A new send always starts from image 0. With three images, switchShareImage
                    // can then move to index 1 and 2.
                    shareImageIndex = 0;
                }
                return;
            }
            contentRxProcessor.setCRXState(new ContentStateInfo(state, contentResourceId,
                    contentKey, contentRestURL, callIndex, contentClientId));
        }
    }

    /**
     * In observer mode, an audio request from the service is answered by muting local audio.
     */
    @Override
    public void onObserverAudioRequest() {
        if (callMode == CallMode.CallMode_Observer) {
            try {
                getAIDLService().setAudioMute(true);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * Shows the audio-disabled dialog at most once per activity.
     */
    @Override
    public void showAudioDisabledTip() {
        if (!audioDisabledShown) {
            audioDisabledShown = true;
            showPermissionDialog(getResources().getString(R.string.audio_disabled));
        }
    }

    @Override
    public void handleMakeCallResult(MakeCallResult result) {
        L.i(TAG, "handlePrepareCallResult. makeCall result:" + result.toString());
        callManager.handleMakeCallResult(result);
    }

    /**
     * Acts only when auto echo cancel is on and howling is detected. In audio-video mode it also
     * mutes the mic, notifies the call and marks howling suppressed. In every such case it lowers
     * volume and shows the tip. RemoteException is ignored.
     */
    @Override
    public void handleHowlingDetected(boolean isHowling) {
        L.i(TAG, "handleHowlingDetected. detected:" + isHowling + ", isAutoEchoCancelOpen : "
                + localConfig.isAutoEchoCancelOpen());
        try {
            if (localConfig.isAutoEchoCancelOpen() && isHowling) {
                if (callMode == CallMode.CallMode_AudioVideo) {
                    setMicMute(true, true);
                    getAIDLService().setHowlingSuppressed(true);
                }
                volumeBrightnessControl.lowerVolume();
                echoCancelTip.setVisibility(View.VISIBLE);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * Statuses above normal schedule the status bar to hide after 5 s, but only when it is not
     * already showing and the toolbar is hidden. A normal status cancels a pending hide.
     */
    @Override
    public void handleVideoStatus(int status) {
        if (status > VideoStatusBar.VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if (!videoStatusBar.isShowing() && !toolbar.getVisible()) {
                scheduleHideStatusBar();
            }
        } else {
            if (videoStatusBar.isShowing()) {
                cancelHideStatusBar();
            }
        }
        videoStatusBar.setVideoStatus(status);
    }

    /**
     * Rebuilds the observer avatar row. HARD devices get a plain image using the device drawable
     * as placeholder and fallback. Others get an oval bordered image tagged with their layout.
     * Sizes come from the dp constants times density. The row is hidden while the toolbar shows, a
     * check that runs only when the list is non-empty.
     */
    private void showThumbnails(ArrayList<SDKLayoutInfo> thumbnailLayouts) {
        otherObservers.removeAllViews();
        Context context = otherObservers.getContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int margin = (int) (metrics.density * MARGIN_DP);
        int iconSize = (int) (metrics.density * ICON_SIZE_DP);
        int borderWidth = (int) (metrics.density * BORDER_DP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
        params.setMargins(margin, margin, 0, margin);

        for (SDKLayoutInfo layoutInfo : thumbnailLayouts) {
            if (layoutInfo.getRemoteType() == DeviceType.HARD) {
                ImageView observer = new ImageView(context);
                imageCache.loadImage(context, layoutInfo.getRemotePicture(), observer,
                        R.drawable.ic_nemo_circle_nemo, R.drawable.ic_nemo_circle_nemo);
                otherObservers.addView(observer, params);
            } else {
                RoundedImageView observer = new RoundedImageView(context);
                observer.setScaleType(ImageView.ScaleType.CENTER_CROP);
                observer.setTag(layoutInfo);
                observer.setBorderColor(Color.WHITE);
                observer.setBorderWidth(borderWidth);
                observer.setOval(true);
                imageLoader.loadImage(layoutInfo.getRemotePicture(), observer,
                        R.drawable.ic_contact_user_capture_sqlare);
                otherObservers.addView(observer, params);
            }

            if (toolbar.getVisible()) {
                otherObservers.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void handleLayoutChanged(boolean appContent, boolean existVideoContent, ArrayList<SDKLayoutInfo> boxLayouts) {
        // A null list is ignored and the previous layoutInfos stay in place.
        if (boxLayouts == null) {
            return;
        }
        layoutInfos = boxLayouts;
        L.i(TAG, "handleLayoutChanged, showcontent:" + appContent
                + ", hasVideoContent: " + existVideoContent);
        hasVideoContent = existVideoContent;
        // When both kinds are present, the toolbar is marked as sharing content and the
        // app-content flag is dropped, so video content wins.
        if (appContent && existVideoContent) {
            toolbar.setShareContentStatus(true);
            appContent = false;
        }
        // Incoming video content releases any locked participant.
        if (lockPeopleLayout != null && existVideoContent) {
            lockPeopleLayout.setVisibility(View.GONE);
            callManager.clearForceLayout();
            videoGroupView.clearFourceLayout();
            toolbarLocked = false;
        }
        // While this side is sending, app content is always treated as shown, whatever the caller
        // passed.
        if (contentState == ContentState.CONTENT_STATE_SENDING) {
            shareController.setContentShowing(true);
            appContent = true;
        } else {
            shareController.setContentShowing(appContent);
        }
        if (getAIDLService() != null && !TextUtils.isEmpty(vcNumber)) {
            try {
                isCurrentNumber = getAIDLService().isCurrentConferenceNumber(vcNumber);
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        L.i(TAG, "handleLayoutChanged: vcNumber:" + vcNumber + "  isCurrentNumber:" + isCurrentNumber);
        // True when there is no conference number and exactly one remote, which is SOFT, DESK or
        // H323. For example, an empty vcNumber with one SOFT layout gives true and turns off
        // add-other, hold-meeting and conference control. Two layouts give false.
        boolean _t = TextUtils.isEmpty(vcNumber)
                && boxLayouts.size() == 1
                && (boxLayouts.get(0).getRemoteType() == DeviceType.SOFT || boxLayouts.get(0)
                .getRemoteType() == DeviceType.DESK || boxLayouts.get(0).getRemoteType() ==
                DeviceType.H323);
        toolbar.setAddotherButtonEnable(callMode != CallMode.CallMode_Observer && !anonymousCall && !_t);
        toolbar.setHoldMeetingEnable(!_t);
        toolbar.setConferenceControlEnable(!_t && isCurrentNumber);
        // Observers update the view only when their own remote URI appears in the list. The first
        // entry becomes the main view and the remaining entries become thumbnails.
        if (callMode == CallMode.CallMode_Observer) {
            boolean found = false;
            for (SDKLayoutInfo layoutInfo : boxLayouts) {
                if (remoteUri.equals(layoutInfo.getRemoteID())) {
                    found = true;
                    break;
                }
            }
            if (found) {
                videoGroupView.setLayoutInfo(boxLayouts, appContent, existVideoContent,
                        callManager.getLayoutMode());
                ArrayList<SDKLayoutInfo> thumbnailLayouts = new ArrayList<>();
                if (boxLayouts.size() > 1) {
                    for (int i = 1; i < boxLayouts.size(); i++) {
                        thumbnailLayouts.add(boxLayouts.get(i));
                    }
                }
                callManager.setObserverLayouts(thumbnailLayouts);
                callManager.updateObserverLayouts(thumbnailLayouts);
                showThumbnails(thumbnailLayouts);
            }
        } else {
            // Non-observer path. Each non-HARD layout gets its picture from the contact whose ID
            // is parsed from its URI, with -1 when parsing fails. The cache keeps the previous URL
            // when a lookup fails or returns null.
            LayoutStatus curLayout = LayoutStatus.SVC_OR_HARD;

            for (SDKLayoutInfo item : boxLayouts) {
                if (item.getRemoteType() != DeviceType.HARD) {
                    long uri = ByteEncoder.parseLong(RemoteUri.getUriValue(item.getRemoteID()), -1L);
                    UserProfile profile = null;
                    try {
                        profile = getAIDLService().getContactById(uri);
                    } catch (RemoteException e) {
                    }
                    if (profile != null) {
                        String avatarUrl = profile.getProfilePicture();
                        avatarUrls.put(uri, avatarUrl);
                    }
                    item.setRemotePicture(avatarUrls.get(uri));
                }
            }
            // curLayout is always SVC_OR_HARD here, so the status only changes when it differs and
            // the screen is not in observer mode.
            if (curLayout != layoutStatus && layoutStatus != LayoutStatus.OBSERVER) {
                setLayoutStatus(curLayout);
            }
            callManager.updateLayoutInfos(boxLayouts, appContent);
        }
        // Picks what the float window shows, in priority order: content cell, chairman cell,
        // active speaker, first layout, local cell. The content and chairman branches return even
        // when no match is found.
        if (FloatWindowManager.isFloatCellShow()) {
            if (existVideoContent) {
                L.i(TAG, "float hasVideoContent:");
                for (SDKLayoutInfo layoutInfo : boxLayouts) {
                    if (layoutInfo.isContent()) {
                        floatWindowPresenter.updateSDKLayoutInfo(layoutInfo);
                        break;
                    }
                }
                L.i(TAG, "float hasVideoContent but not found!");
                return;
            }
            if (StringUtil.isNotEmpty(chairmanUri)) {
                for (SDKLayoutInfo layoutInfo : boxLayouts) {
                    if (chairmanUri.equals(layoutInfo.getRemoteID())) {
                        floatWindowPresenter.updateSDKLayoutInfo(layoutInfo);
                        return;
                    }
                }
                return;
            }
            for (SDKLayoutInfo layoutInfo : boxLayouts) {
                if (layoutInfo.isActiveSpeaker()) {
                    floatWindowPresenter.updateSDKLayoutInfo(layoutInfo);
                    return;
                }
            }
            if (boxLayouts.size() > 0) {
                floatWindowPresenter.updateSDKLayoutInfo(boxLayouts.get(0));
            } else {
                floatWindowPresenter.updateSDKLayoutInfo(videoGroupView.getmLocalVideoCell().getLayoutInfo());
            }
        }
    }

    private SDKLayoutInfo getMainCellLayoutInfo() {
        if (mainLayoutInfo != null) {
            return mainLayoutInfo;
        }
        List<VideoCell> videoCells = videoGroupView.getmThumbCells();
        if (videoCells == null || videoCells.size() == 0) {
            return videoGroupView.getmLocalVideoCell().getLayoutInfo();
        }
        if (videoGroupView.getmForceLayoutParticipantId() > 0) {
            for (VideoCell cell : videoCells) {
                if (cell != null
                        && cell.getLayoutInfo() != null
                        && cell.getLayoutInfo().getParticipantId() == videoGroupView.getmForceLayoutParticipantId()) {
                    return cell.getLayoutInfo();
                }
            }
        }
        for (VideoCell cell : videoCells) {
            if (cell != null && cell.getLayoutInfo() != null && cell.getLayoutInfo().isContent()) {
                return cell.getLayoutInfo();
            }
        }
        if (StringUtil.isNotEmpty(chairmanUri)) {
            for (VideoCell cell : videoCells) {
                if (cell != null && cell.getLayoutInfo() != null && cell.getLayoutInfo().getRemoteID().equals(chairmanUri)) {
                    return cell.getLayoutInfo();
                }
            }
        }
        for (VideoCell cell : videoCells) {
            if (cell != null && cell.getLayoutInfo() != null && cell.getLayoutInfo().isActiveSpeaker()) {
                return cell.getLayoutInfo();
            }
        }
        if (videoCells.get(0) != null && videoCells.get(0).getLayoutInfo() != null) {
            return videoCells.get(0).getLayoutInfo();
        }
        return videoGroupView.getmLocalVideoCell().getLayoutInfo();
    }

    /**
     * CONNECTED stores the number and initialises add-more once. It then shows the number and
     * checks it against the current conference. Call-connected handling runs only for the
     * manager's own call index. Pre-call mute settings are applied once, and callWithSetting is
     * reset so they are not applied again. DISCONNECTED is passed to the manager.
     */
    @Override
    public void handleCallStateChanged(int callIndex, CallState callState, String reason, String remoteName,
                                       String remoteNumber, String handupTarget) {
        L.i(TAG, String.format(Locale.US, "handleCallStateChanged, callIndex:%d, callState is: %s", callIndex, String
                .valueOf(callState)));
        switch (callState) {
            case CALL_STATE_CONNECTED:
                vcNumber = remoteNumber;
                if (!addMoreInitialized) {
                    addMoreInitialized = true;
                    initAddMore();
                }
                if (!TextUtils.isEmpty(remoteNumber) && toolbar != null) {
                    callManager.setCallNumber(remoteNumber);
                    ((TextView) toolbar.findViewById(R.id.toolbar_call_number)).setText(remoteNumber);
                    try {
                        if (getAIDLService() != null && !TextUtils.isEmpty(remoteNumber)) {
                            isCurrentNumber = getAIDLService().isCurrentConferenceNumber(remoteNumber);
                            L.i(TAG, "conferenceNo: lsx" + remoteNumber + ":isCurrentNumber:" + isCurrentNumber);
                            if (toolbar != null) {
                                toolbar.setConferenceControlEnable(isCurrentNumber);
                            }
                        }
                    } catch (RemoteException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                L.i(TAG, "handleCallStateChanged vcNumber: " + remoteNumber);
                this.handupTarget = handupTarget;
                callManager.setConferenceNumber(remoteNumber);
                if (callManager.getCallIndex() == callIndex) {
                    onCallConnected();
                    callManager.setCallStarted(true);
                }
                if (callWithSetting) {
                    callWithSetting = false;
                    if (videoMuteOnCall) {
                        L.i(TAG, "mute video");
                        toggleVideoMute();
                    }
                    if (audioMuteOnCall) {
                        L.i(TAG, "mute audio");
                        onUserMuteAudio();
                    }
                }
                whiteboardMessenger.setCallIndex(callManager.getCallIndex());
                break;
            case CALL_STATE_DISCONNECTED:
                callManager.handleDisconnected(callIndex, reason, remoteName);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the info to the manager and brings the float window back to the call screen.
     */
    @Override
    public void handleCallInfo(int callIndex, CallInfo callInfo) {
        callManager.handleCallInfo(callIndex, callInfo);
        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToCallActivity();
        }
    }

    /**
     * Stops any whiteboard, hides the recording and live bars and refreshes the title. It then
     * makes oldCallIndex current again. For example, old 1 and new 2 removes key 2 from the index
     * map, adds 1 mapped to 1 and sets index 1. Layout, thumbnails and local full screen are reset
     * before the mute state is reapplied.
     */
    @Override
    public void handleCallSwitch(int oldCallIndex, int newCallIndex, CallMode newCallMode, String callSign,
                                 String resolution, String remoteNumber) {
        if (VideoGroupView.isShowWhiteBoard()) {
            onWhiteboardStop();
        }
        if (!TextUtils.isEmpty(remoteNumber)) {
            callManager.setCallNumber(remoteNumber);
        }

        if (recordingBar != null) {
            recordingBar.setVisible(false);
        }
        findViewById(R.id.conversation_live_container).setVisibility(View.GONE);

        if (toolbar != null) {
            String callNumber = callManager.getCallTitle(remoteNumber, resolution);
            toolbar.setCallTitleNumber(callNumber);
        }
        callManager.getCallIndexMap().delete(newCallIndex);
        callManager.setCallIndex(oldCallIndex);
        callManager.getCallIndexMap().put(callManager.getCallIndex(), callManager.getCallIndex());
        callManager.setCallMode(newCallMode);

        this.vcNumber = remoteNumber;
        this.callMode = newCallMode;
        setLayoutStatus(LayoutStatus.SVC_OR_HARD);

        otherObservers.removeAllViews();

        videoGroupView.setLocalFullScreen(false, false);

        applyMuteState();
    }

    /**
     * Finds the last layout whose remote ID matches the callee URI, ignoring case, and removes it
     * from the manager's list. On failure the add-other cell is dropped, the layout is marked
     * failed and a toast names the reason. On success only the cell is removed.
     */
    @Override
    public void handleCalleeState(CalleeStateInfo calleeStateInfo) {
        boolean isSuccess = calleeStateInfo.getIsSuccess();
        SDKLayoutInfo info = null;
        for (SDKLayoutInfo l : callManager.getLayoutInfos()) {
            if (l.getRemoteID().equalsIgnoreCase(calleeStateInfo.getRemoteURI())) {
                info = l;
            }
        }
        if (info != null) {
            callManager.getLayoutInfos().remove(info);
            if (!isSuccess) {
                videoGroupView.removeAddotherByLayoutInfo(info);
                info.setLayoutVideoState(LayoutVideoState.kLayoutStateAddotherFailed);
                AlertUtil.addotherToaseText(info.getRemoteName(), calleeStateInfo.getReason());
            } else {
                videoGroupView.removeAddotherCell(info);
            }
        }
    }

    /**
     * Ignores null params, negative participant IDs and the case where face display is off.
     * fromMainCell is true when the participant is the one in the main cell.
     */
    @Override
    public void handleAiParam(AIParam aiParam) {
        L.i(TAG, "aiParam:" + aiParam);
        if (aiParam == null) {
            return;
        }
        if (aiParam.getParticipantId() < 0) {
            return;
        }
        if (!faceDisplay) {
            L.i(TAG, "\u7528\u6237\u5173\u95ed\u4e86\u4eba\u8138\u663e\u793a!!!");
            return;
        }
        boolean fromMainCell = mainLayoutInfo != null && mainLayoutInfo.getParticipantId() == aiParam.getParticipantId();
        faceHandler.onAiParam(aiParam, fromMainCell);
    }

    /**
     * Same guards as handleAiParam. Here fromMainCell is true when the main cell's participant ID
     * equals the self profile ID.
     */
    @Override
    public void handleFaceSelected(AIParam aiParam) {
        L.i(TAG, "aiParam:" + aiParam);
        if (aiParam == null) {
            return;
        }
        if (aiParam.getParticipantId() < 0) {
            return;
        }
        if (!faceDisplay) {
            L.i(TAG, "\u7528\u6237\u5173\u95ed\u4e86\u4eba\u8138\u663e\u793a!!!");
            return;
        }
        boolean fromMainCell = selfProfile != null && mainLayoutInfo != null && mainLayoutInfo
                .getParticipantId() == selfProfile.getId();
        faceHandler.onFaceSelected(aiParam, fromMainCell);
    }

    @Override
    public void showFaceViews(List<FaceView> faceView) {
        videoGroupView.showFaceView(faceView);
    }

    /**
     * Returns {width, height} of the video group view. Both are 0 until the view has been laid
     * out.
     */
    @Override
    public int[] getViewSize() {
        int[] screenDimen = new int[2];
        screenDimen[0] = videoGroupView.getWidth();
        screenDimen[1] = videoGroupView.getHeight();
        return screenDimen;
    }

    /**
     * The float framerate is truncated, so 29.97 renders at 29. The new sourceId then goes to
     * every component that tags local frames.
     */
    @Override
    public void handleStreamRequested(Bundle bundle) {
        int fps = Float.valueOf(bundle.getFloat("framerate")).intValue();
        videoGroupView.setRequestRenderFramerate(fps);

        sourceId = bundle.getString("sourceId");
        callManager.setSourceId(sourceId);
        shareController.setSourceId(sourceId);
        frameDispatcher.setSourceId(sourceId);

        if (shareImageView != null) {
            shareImageView.setLocalSourceId(sourceId);
        }
        cameraHelper.handleStreamRequested(bundle);
        L.i(TAG, "handleStreamRequested, callmode is:" + callMode);
    }

    /**
     * Marks the call connected, which volume keys and network detail depend on. It shows the
     * toolbar on a 5 s timer, attaches the cell tap listeners only now, and shows the mic tip when
     * the mic is unavailable.
     */
    @Override
    public void onCallConnected() {
        callManager.getCallConnected().set(true);
        fragmentController.onCallConnected();
        setToolbarVisible(true);
        scheduleHideToolbar();

        videoGroupView.setFrameCellClickListener(toggleClickListener);
        videoGroupView.setFrameCellLongClickListener(toggleLongClickListener);

        try {
            if (!getAIDLService().isMicAvailable()) {
                showAudioDisabledTip();
            }
        } catch (RemoteException e) {
        }
    }

    @Override
    public void setAddOtherVisible(boolean visible) {
        addOtherConference.setVisible(visible);
    }

    @Override
    public void setAddOtherBundle(Bundle data) {
        addOtherConference.setData(data);
    }

    @Override
    public void setAddOtherCallInfo(Bundle data) {
        addOtherConference.setCallInfo(data);
    }

    /**
     * Dispatches integer user-action codes from the toolbar and panels. Codes not listed, such as
     * 17 or 43, fall to the default and are only logged.
     */
    @Override
    @RequiresApi(api = 21)
    public void onUserAction(int nAction, Bundle args) {
        L.i(TAG, "onUserAction, nAction:" + nAction + ", args:" + args);
        boolean disableRecord;
        switch (nAction) {
            // 0 leaves the conference, while 1 ends it for everyone and hangs up all calls. Both
            // clear the pending-exit flag.
            case 0:
                callManager.exitConference();
                callManager.setExitPending(false);
                break;
            case 1:
                callManager.endConference();
                callManager.hangupAll();
                callManager.setExitPending(false);
                break;
            case 2:
                callManager.showAddMoreOperation();
                break;
            case 3:
                onUserHangup();
                break;
            case 4:
                callManager.startLive(recordingUrl);
                break;
            case 5:
                // Without args, stopRecording runs with no notice toast.
                if (args != null) {
                    disableRecord = args.getBoolean("key_disableRecord", false);
                } else {
                    disableRecord = false;
                }
                stopRecording(disableRecord);
                break;
            case 6:
                onUserMute();
                break;
            case 7:
                captureSnapshot();
                break;
            case 8:
                startFrameCapture();
                break;
            case 9:
                toggleVideoMute();
                break;
            case 10:
                onUserExit();
                break;
            case 11:
                switchToAudioVideo();
                break;
            case 12:
                sendFeccCommand(FECCCommand.FECC_TURN_LEFT);
                break;
            case 13:
                sendFeccCommand(FECCCommand.FECC_TURN_RIGHT);
                break;
            case 14:
                sendFeccCommand(FECCCommand.FECC_TURN_STOP);
                break;
            case 15:
                sendFeccCommand(FECCCommand.FECC_STEP_LEFT);
                break;
            case 16:
                sendFeccCommand(FECCCommand.FECC_STEP_RIGHT);
                break;
            case 18:
                enableVoice();
                break;
            case 19:
                showAddMore();
                break;
            case 20:
                sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_UP);
                break;
            case 21:
                sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_DOWN);
                break;
            case 22:
                sendFeccCommand(FECCCommand.TILT_CAMERA_STEP_UP);
                break;
            case 23:
                sendFeccCommand(FECCCommand.TILT_CAMERA_STEP_DOWN);
                break;
            case 24:
                sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_STOP);
                break;
            case 25:
                audioOnly = args.getBoolean("key_call_audio_only_flag", true);
                setAudioOnlyMode(audioOnly);
                break;
            case 26:
                setSpeakerMode(args.getBoolean("key_call_speaker_mode_flag", true));
                break;
            case 27:
                boolean isSharingImage = args.getBoolean("key_call_share_image_flag");
                if (!contentDisabled) {
                    toolbar.setShareContentImageStatus(isSharingImage);
                    showShareImageChooser();
                }
                break;
            case 28:
                switchShareImage(1);
                break;
            case 29:
                switchShareImage(-1);
                break;
            case 30:
                stopImageShare();
                break;
            case 31:
                startWhiteboard();
                break;
            case 32:
                stopWhiteboard();
                break;
            case 33:
                onUserHandup();
                break;
            case 34:
                sendFeccCommand(FECCCommand.FECC_ZOOM_IN);
                break;
            case 35:
                sendFeccCommand(FECCCommand.FECC_ZOOM_OUT);
                break;
            case 36:
                sendFeccCommand(FECCCommand.FECC_STEP_ZOOM_IN);
                break;
            case 37:
                sendFeccCommand(FECCCommand.FECC_STEP_ZOOM_OUT);
                break;
            case 38:
                sendFeccCommand(FECCCommand.FECC_ZOOM_TURN_STOP);
                break;
            case 39:
                showDtmf();
                break;
            case 40:
                showHoldMeeting();
                break;
            case 41:
                shareController.enableAi();
                break;
            case 42:
                shareController.disableAi();
                break;
            case 44:
                shareController.pauseAi();
                break;
            case 45:
                faceDisplay = true;
                break;
            case 46:
                faceDisplay = false;
                break;
            case 47:
                callManager.inviteOthersToSpeak();
                break;
            // The float window opens only when the screen is not being shared. It shows the main
            // cell, or the last known one, and binds the float service so onResume and onDestroy
            // can unbind it.
            case 48:
                if (!shareController.isSharingScreen()) {
                    L.i(TAG, "mMainCellLayoutInfo:" + mainLayoutInfo);
                    L.i(TAG, "lastMainCellLayoutInfo:" + lastMainLayoutInfo);
                    floatWindowPresenter.showFloatWindow(onHold, audioOnly, toolbar.getMuteState(), mainLayoutInfo ==
                            null ? lastMainLayoutInfo : mainLayoutInfo);
                    bindService(new Intent(this, FloatWindowService.class), floatServiceConnection,
                            Context.BIND_AUTO_CREATE);
                    floatServiceBound = true;
                }
                break;
            case 101:
                refreshStatistics();
                break;
            case 102:
                stopStatistics();
                break;
            case 103:
                callManager.startC2cContent();
                break;
            case 104:
                callManager.startAssistContent();
                break;
            case 105:
                callManager.startC2cAssistContent();
                break;
            case 200:
                // The add-more panel is hidden even when no numbers were passed.
                if (args != null) {
                    ArrayList numbers = args.getParcelableArrayList(ADD_OTHER_EVENT_KEY);
                    callManager.addOthers(callManager.getCallIndex(), numbers);
                }
                addMore.setVisible(false);
                break;
            case 201:
                if (args != null) {
                    args.getInt("key_callIdex", -1);
                    callManager.setAddOtherNumber("");
                    callManager.addOtherConference(args);
                }
                break;
            case 202:
                // Joins another conference anonymously, then resets recording, whiteboard, image
                // share and lock state. Finally it toggles the mic through onUserMute.
                if (args != null) {
                    args.getInt("key_callIdex", -1);
                    CallMode mCallmode = (CallMode) args.getParcelable("key_callmode");
                    args.getString("key_remote_uri");
                    PeerType devicetype = (PeerType) args.getParcelable("key_peer_type");
                    callManager.setAddOtherNumber("");
                    callManager.addOtherAnonymousConference(args, devicetype, mCallmode);
                    resetCallState();
                    onUserMute();
                }
                break;
            case 203:
                if (args != null) {
                    ArrayList<String> name = args.getStringArrayList(CANCEL_ADD_OTHER_EVENT_KEY);
                    callManager.cancelAddOthers(callManager.getCallIndex(), name);
                }
                break;
            case 204:
                break;
            case 205:
                sendFeccCommand(FECCCommand.MOVE_STOP);
                break;
            case 206:
                sendFeccCommand(FECCCommand.MOVE_STOP);
                break;
            case 207:
                sendFeccCommand(FECCCommand.MOVE_LEFT_TURN);
                break;
            case 208:
                sendFeccCommand(FECCCommand.MOVE_LEFT_STEP);
                break;
            case 209:
                sendFeccCommand(FECCCommand.MOVE_RIGHT_TURN);
                break;
            case 210:
                sendFeccCommand(FECCCommand.MOVE_RIGHT_STEP);
                break;
            case 211:
                sendFeccCommand(FECCCommand.MOVE_UP_TURN);
                break;
            case 212:
                sendFeccCommand(FECCCommand.MOVE_UP_STEP);
                break;
            case 213:
                sendFeccCommand(FECCCommand.MOVE_DOWN_TURN);
                break;
            case 214:
                sendFeccCommand(FECCCommand.MOVE_DOWN_STEP);
                break;
            default:
                L.w(TAG, "not deal this code:" + nAction);
                break;
        }
    }

    /**
     * Hides the toolbar, DTMF pad and observer row, then shows the web overlay with a spinner that
     * onPageFinished hides.
     */
    private void showHoldMeeting() {
        setToolbarVisible(false);
        dtmfLayout.setVisibility(View.GONE);
        if (dtmf != null) {
            dtmf.hide();
        }
        otherObservers.setVisibility(View.GONE);
        holdMeetingContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        ConferenceUrlManager.refreshUrls();
        String platform = VersionUtil.getAppVersionName(this);
        String key = SecurityKeyManager.getSecurityKey();
        String local = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        Random rand = new Random();
        int channel = rand.nextInt(9999);

        // The current conference opens the control page and any other opens the members page. The
        // locale is language-country, such as "en-US", and r is a random value from 0 to 9998.
        if (isCurrentNumber) {
            holdMeetingUrl = ConferenceUrlManager.getUrlConfig().getConferenceControlUrl()
                    + "?conferenceNo=" + callManager.getConferenceNumber()
                    + "&locale=" + local
                    + "&platform=" + "app"
                    + "&version=" + platform
                    + "&securityKey=" + key
                    + "&r=" + channel + "&customizedkey=";
        } else {
            holdMeetingUrl = ConferenceUrlManager.getUrlConfig().getMeetingControlMemebersUrl()
                    + "?conferenceNo=" + callManager.getConferenceNumber()
                    + "&locale=" + local
                    + "&platform=" + "app"
                    + "&version=" + platform
                    + "&securityKey=" + key
                    + "&r=" + channel + "&customizedkey=";
        }

        // the security key is masked before logging
        L.i(TAG, "showHoldMeetingView() url:" + holdMeetingUrl.replace("&securityKey=" + key, "&securityKey=***"));
        // Enables DOM storage, file access and an 8 MiB (8 * 1024 * 1024 bytes) app cache in the
        // app cache directory, then loads the page.
        WebSettings webSettings = holdMeetingWebView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        holdMeetingWebView.loadUrl(holdMeetingUrl);
        holdMeetingWebView.setWebViewClient(new WebViewClient() {
            // Loads every navigation inside this WebView and returns true, so links never open
            // outside the overlay.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                holdMeetingWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.i(TAG, "showHoldMeetingView onPageFinished");
                loadingProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The toolbar is made INVISIBLE rather than GONE, so it keeps its space. The pad itself exists
     * only after the service has connected.
     */
    private void showDtmf() {
        dtmfLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.INVISIBLE);
        if (dtmf != null) {
            dtmf.show();
        }
    }

    /**
     * FECC commands go to the main cell's participant. Without a main cell nothing is sent.
     */
    private void sendFeccCommand(FECCCommand command) {
        if (mainLayoutInfo != null) {
            callManager.sendFeccCommand(mainLayoutInfo.getParticipantId(), command);
        }
    }

    /**
     * Stops a running recording with its notice, releases views and finishes. It does not
     * disconnect the call through the manager.
     */
    private void onUserExit() {
        if (toolbar.isRecording()) {
            stopRecording(true);
        }
        releaseResources();
        finish();
    }

    /**
     * Switches the service to audio-video and unmutes audio, ignoring RemoteException. It then
     * restores the layout and recording display, restarts frame capture and asks the service to
     * restore video.
     */
    private void switchToAudioVideo() {
        callMode = CallMode.CallMode_AudioVideo;
        try {
            getAIDLService().switchCallMode(callManager.getCallIndex(), callMode);
            getAIDLService().setAudioMute(false);
        } catch (RemoteException ignored) {
        }

        setLayoutStatus(LayoutStatus.SVC_OR_HARD);
        toolbar.setRecordingState(recordingBar.getRecordingState());
        if (frameDispatcher != null) {
            frameDispatcher.startCapture();
        }
        try {
            getAIDLService().restoreVideo();
        } catch (RemoteException e) {
        }
    }

    /**
     * Fetches the statistics map, shows it and reposts itself 2000 ms later. A null map or
     * RemoteException ends the loop.
     */
    private void refreshStatistics() {
        if (getAIDLService() != null) {
            Map sipInfo = null;
            try {
                sipInfo = getAIDLService().getStatisticsInfo();
            } catch (RemoteException e) {
            }

            if (sipInfo != null) {
                toolbar.getStatisticsView().update(sipInfo);
                uiHandler.removeCallbacks(statisticsRunnable);
                uiHandler.postDelayed(statisticsRunnable, STATISTICS_DELAY_MS);
            }
        }
    }

    @Override
    public void onNetworkStateClicked() {
        if (toolbar != null && callManager.getCallConnected().get()) {
            callManager.showNetworkDetail();
        }
    }

    private void stopStatistics() {
        if (getAIDLService() != null) {
            uiHandler.removeCallbacks(statisticsRunnable);
        }
    }

    /**
     * Called once the storage check passes. It uses the URL from the recording permission check.
     */
    private void startRecordingNow() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().startRecording(callManager.getCallIndex(), recordingUrl, false);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * With disableRecord, a notice toast is shown. The self-record text is used when vcNumber
     * contains the login phone number minus its first 4 characters, for example "0086123456"
     * becoming "123456". Any exception there, including a short or null number, is only logged. If
     * a recording URL is known, the bar is reset and the service is asked to stop.
     */
    private void stopRecording(boolean disableRecord) {
        if (getAIDLService() != null) {
            try {
                String selfNumber = getAIDLService().getLoginUser().getCellPhone().substring(4);
                L.i(TAG, "self number is " + selfNumber);
                if (disableRecord) {
                    if (vcNumber.contains(selfNumber)) {
                        ToastUtil.show(this, R.string.self_record_notice, Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(this, getString(R.string.third_conf_record_notice),
                                Toast.LENGTH_SHORT);
                    }
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }

            if (ByteEncoder.isNotEmpty(recordingUrl)) {
                recordingBar.updateState(RecordingState.RECORDING_STATE_IDLE, null, selfDisplayName);
                try {
                    getAIDLService().stopRecording(callManager.getCallIndex(), recordingUrl);
                } catch (RemoteException e) {
                }
            }
        }
    }

    /**
     * Runs after a call switch. When the toolbar shows muted, the mic is toggled through the
     * service and the returned state is pushed to the call, toolbar, float window and local view.
     */
    private void applyMuteState() {
        if (toolbar.getMuteState() && getAIDLService() != null) {
            try {
                boolean muted = getAIDLService().toggleMicMute();
                getAIDLService().notifyMicMuted(callManager.getCallIndex(), muted);
                toolbar.setMuteState(muted);
                if (floatWindowPresenter.isShowLocalVideo((int) selfProfile.getId()) || audioOnly) {
                    floatWindowPresenter.updateAudioState(muted);
                }
                videoGroupView.setMuteLocalAudio(muted);
                if (!muted) {
                    echoCancelTip.setVisibility(View.GONE);
                }
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Works only while chairman mode disables free muting. A muted user alternates between
     * requesting to speak and cancelling that request. An unmuted user lowers the hand. A failed
     * service query counts as unmuted.
     */
    private void onUserHandup() {
        if (muteDisabled) {
            boolean mute;
            try {
                mute = getAIDLService().isMuted();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
                mute = false;
            }
            L.i(TAG, "onUserHandup isMicMuted:" + mute + ", isHandsup:" + toolbar.isHandsup());
            if (mute) {
                if (toolbar.isHandsup()) {
                    cancelHandup();
                    toolbar.setHandsup(false);
                    toolbar.setHandupState(true, false, false);
                } else {
                    requestSpeak();
                    toolbar.setHandsup(true);
                    toolbar.setHandupState(false, true, false);
                }
            } else {
                lowerHand();
            }
        }
    }

    /**
     * Each of the three hand-up helpers does nothing while handupTarget is empty.
     */
    private void cancelHandup() {
        if (ByteEncoder.isNotEmpty(handupTarget)) {
            callManager.cancelHandup(handupTarget);
        }
    }

    private void requestSpeak() {
        if (ByteEncoder.isNotEmpty(handupTarget)) {
            callManager.requestSpeak(handupTarget);
            ToastUtil.show(this, R.string.speak_request_sent);
        }
    }

    private void lowerHand() {
        if (ByteEncoder.isNotEmpty(handupTarget)) {
            callManager.endSpeak(handupTarget);
        }
    }

    /**
     * Toggles the mic through the service, which returns the new state. That state is sent to the
     * call, toolbar, float window and local view, with a toast when it ends up muted.
     */
    private void onUserMute() {
        if (getAIDLService() != null) {
            try {
                boolean muted = getAIDLService().toggleMicMute();
                getAIDLService().notifyMicMuted(callManager.getCallIndex(), muted);
                toolbar.setMuteState(muted);
                if (floatWindowPresenter.isShowLocalVideo((int) selfProfile.getId()) || audioOnly) {
                    floatWindowPresenter.updateAudioState(muted);
                }
                L.i(TAG, "on user mute");
                videoGroupView.setMuteLocalAudio(muted);
                if (!muted) {
                    echoCancelTip.setVisibility(View.GONE);
                }
                if (muted) {
                    ToastUtil.show(this, R.string.audio_mute_tip);
                }
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * Sets an explicit mic state instead of toggling. The phone-call handlers use it to force mute
     * and later restore.
     */
    private void setMicMuteState(boolean muted) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().setAudioMute(muted);
                getAIDLService().notifyMicMuted(callManager.getCallIndex(), muted);
                toolbar.setMuteState(muted);
                if (floatWindowPresenter.isShowLocalVideo((int) selfProfile.getId()) || audioOnly) {
                    floatWindowPresenter.updateAudioState(muted);
                }
                L.i(TAG, "on user mute");
                videoGroupView.setMuteLocalAudio(muted);
                if (!muted) {
                    echoCancelTip.setVisibility(View.GONE);
                }
                if (muted) {
                    ToastUtil.show(this, R.string.audio_mute_tip);
                }
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * Applies the pre-call audio choice through setAudioMute and toasts when it mutes.
     */
    public void onUserMuteAudio() {
        if (getAIDLService() != null) {
            setAudioMute(audioMuteOnCall);
            if (audioMuteOnCall) {
                ToastUtil.show(this, R.string.audio_mute_tip);
            }
        }
    }

    /**
     * Applies chairman mute events and chairman-mode permissions. Mute and unmute force the mic
     * without notifying the call state.
     */
    @Override
    public void handleConfMgmtMute(int callIndex, String callEvent, String chairmanuri, boolean needParseChairmanMode,
                                   boolean argIsChairmanMode,
                                   boolean argMuteDisable, boolean argFeccDisable, boolean argContentDisable,
                                   boolean pictureIsDisabled, boolean whiteboardIsDisabled, boolean recordIsDisabled) {
        L.i(TAG, "onConfMgmtMute,callIndex:" + callIndex + ",pictureIsDisabled:" +
                pictureIsDisabled + ":operation:" + callEvent + ":chairmanuri:" + chairmanuri
                + ":needParseChairmanMode:" + needParseChairmanMode + ":argIsChairmanMode:" + argIsChairmanMode
                + ":argMuteDisable:" + argMuteDisable + ":argFeccDisable:" + argFeccDisable
                + ":argContentDisable:" + argContentDisable + ":pictureIsDisabled:" + pictureIsDisabled + ":whiteboardIsDisabled:"
                + whiteboardIsDisabled + ":recordIsDisabled:" + recordIsDisabled);
        if (callEvent.equalsIgnoreCase("mute")) {
            setMicMute(true, false);
            AlertUtil.callToaseText("MUTED_BY_CONF_MANAGER");
        } else if (callEvent.equalsIgnoreCase("unmute")) {
            setMicMute(false, false);
            AlertUtil.callToaseText("UNMUTED_BY_CONF_MANAGER");
        }
        // Adopts the incoming chairman when none was known or when the incoming one is empty. For
        // example, "" then "a" or "a" then "" pass, while "a" then "b" does not, though the later
        // assignment still stores "b". The toast appears only after the first roster and only when
        // the chairman is not this user's SOFT URI.
        if ((chairmanUri.equals("") && !chairmanuri.equals("")) || chairmanuri.equals("")) {
            chairmanUri = chairmanuri;
            if (!firstEnter && !TextUtils.isEmpty(chairmanuri)
                    && !chairmanuri.equals(RemoteUri.generateUri(String.valueOf(selfProfile.getId()), DeviceType.SOFT))) {
                AlertUtil.callToaseText("CALL_HOLD_MODEL_METTING");
            }
        }
        L.i("onConfMgmtMute:chairmanuri=" + chairmanuri);
        callManager.setChairmanUri(chairmanuri);
        // Walks cached layouts in order and gives the float window the first that is content or
        // matches the chairman.
        if (needParseChairmanMode && videoGroupView.getCachedLayoutInfos() != null) {
            for (SDKLayoutInfo layoutInfo : videoGroupView.getCachedLayoutInfos()) {
                if (layoutInfo.isContent() && FloatWindowManager.isFloatCellShow()) {
                    floatWindowPresenter.updateSDKLayoutInfo(layoutInfo);
                    break;
                }
                if (layoutInfo.getRemoteID().equals(chairmanuri) && FloatWindowManager.isFloatCellShow()) {
                    floatWindowPresenter.updateSDKLayoutInfo(layoutInfo);
                    break;
                }
            }
        }
        videoGroupView.setChairmanuri(!TextUtils.isEmpty(chairmanuri));
        chairmanUri = chairmanuri;
        // Permission flags change only when chairman mode is parsed. Content settings are applied
        // first, then the whiteboard and picture flags override them. For example, content allowed
        // but picture disabled leaves screen share and whiteboard on and image share off.
        if (needParseChairmanMode) {
            muteDisabled = argMuteDisable;
            feccDisabled = argFeccDisable;
            contentDisabled = argContentDisable;
            pictureDisabled = pictureIsDisabled;
            recordDisabled = recordIsDisabled;
            if (muteDisabled) {
                toolbar.setMicMuteViewVisibility(false);
                toolbar.setHandupViewVisibility(true);
                if (callEvent.equalsIgnoreCase("mute")) {
                    toolbar.setHandsup(false);
                    toolbar.setHandupState(true, false, false);
                    ToastUtil.showLongText(this, getString(R.string.meeting_management_charimanmode_forcemute_tip));
                } else if (callEvent.equalsIgnoreCase("unmute")) {
                    toolbar.setHandupState(false, false, true);
                    ToastUtil.show(this, getString(R.string.meeting_management_charimanmode_handup_accepted));
                }
            } else {
                toolbar.setMicMuteViewVisibility(true);
                toolbar.setHandupViewVisibility(false);
            }
            L.i(TAG, "feccDisable:" + feccDisabled);
            if (feccDisabled) {
                toolbar.setFECCButtonVisible(false);
                toolbar.setMarhineButtonVisible(false);
            }
            if (contentDisabled) {
                toolbar.setShareImageButtonEnable(false);
                toolbar.setWhiteboardButtonEnable(false);
                toolbar.setShareScreenButtonEnable(false);
            } else {
                toolbar.setShareImageButtonEnable(true);
                toolbar.setWhiteboardButtonEnable(true);
                toolbar.setShareScreenButtonEnable(true);
            }
            if (whiteboardIsDisabled) {
                toolbar.setWhiteboardButtonEnable(false);
            } else {
                toolbar.setWhiteboardButtonEnable(true);
            }
            if (pictureDisabled) {
                toolbar.setShareImageButtonEnable(false);
            } else {
                toolbar.setShareImageButtonEnable(true);
            }
            if (recordDisabled) {
                toolbar.setRecordButtonEnable(false);
            } else {
                toolbar.setRecordButtonEnable(canRecord());
            }
        }
    }

    @Override
    public void onHandupRejected() {
        toolbar.setHandsup(false);
        toolbar.setHandupState(true, false, false);
    }

    /**
     * updateCallState false skips notifying the call, as chairman mute events do. Local toolbar,
     * float window and view still follow.
     */
    private void setMicMute(boolean isMuted, boolean updateCallState) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().setAudioMute(isMuted);
                if (updateCallState) {
                    getAIDLService().notifyMicMuted(callManager.getCallIndex(), isMuted);
                }
                toolbar.setMuteState(isMuted);
                if (floatWindowPresenter.isShowLocalVideo((int) selfProfile.getId()) || audioOnly) {
                    floatWindowPresenter.updateAudioState(isMuted);
                }
                videoGroupView.setMuteLocalAudio(isMuted);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Uses the service's muteAudio and always notifies the call. The float window audio state is
     * updated only when it shows local video or the call is audio-only.
     */
    private void setAudioMute(boolean isMuted) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().muteAudio(isMuted);
                getAIDLService().notifyMicMuted(callManager.getCallIndex(), isMuted);
                toolbar.setMuteState(isMuted);
                if (floatWindowPresenter.isShowLocalVideo((int) selfProfile.getId()) || audioOnly) {
                    floatWindowPresenter.updateAudioState(isMuted);
                }
                videoGroupView.setMuteLocalAudio(isMuted);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Needs the service and a main cell. It flips the toolbar video state and the main cell's
     * video-mute flag, tells the service, and updates the local view and float window as
     * self-muted.
     */
    private void toggleVideoMute() {
        if (getAIDLService() != null && mainLayoutInfo != null) {
            boolean muted = toolbar.getMuteVideoState();
            toolbar.setMuteVideoState(!muted);
            mainLayoutInfo.setVideoMute(!mainLayoutInfo.isVideoMute());
            muteVideo(!muted);
            videoGroupView.setMuteLocalVideo(!muted, SDKLayoutInfo.MuteReason.MuteByMyself);
            floatWindowPresenter.updateVideoState(!muted, SDKLayoutInfo.MuteReason.MuteByMyself);
        }
    }

    /**
     * Not applied in observer mode. Muting also releases the camera and stops capture through
     * updateCameraCapture.
     */
    private void muteVideo(boolean muted) {
        if (getAIDLService() != null && callMode != CallMode.CallMode_Observer) {
            try {
                getAIDLService().muteVideo(callManager.getCallIndex(), muted);
                updateCameraCapture(muted);
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Muting releases the camera and stops capture. Unmuting only restarts capture and does not
     * request the camera here.
     */
    private void updateCameraCapture(boolean videoMuted) {
        if (videoMuted) {
            cameraHelper.releaseCamera();
            if (frameDispatcher != null) {
                frameDispatcher.stopCapture();
            }
        } else {
            if (frameDispatcher != null) {
                frameDispatcher.startCapture();
            }
        }
    }

    private void setSpeakerOn(boolean speakerOn) {
        L.i(TAG, "speaker on = " + speakerOn);
        try {
            getAIDLService().setSpeakerOn(speakerOn);
        } catch (RemoteException e) {
        }
    }

    /**
     * The camera changes only when the user has not muted video, since it is already stopped in
     * that case. The mode is switched in the service, controls are refreshed, and the mic state is
     * reapplied from the service's muted flag.
     */
    private void setAudioOnlyMode(boolean audioOnly) {
        if (getAIDLService() != null) {
            if (audioOnly) {
                ToastUtil.show(this, R.string.button_enter_audio_only_mode);
            }
            L.e(TAG, "mute video state: " + toolbar.getMuteVideoState());

            if (!toolbar.getMuteVideoState()) {
                updateCameraCapture(audioOnly);
            }

            callMode = audioOnly ? CallMode.CallMode_AudioOnly : CallMode.CallMode_AudioVideo;
            updateCallControls();
            toolbar.setSwitchCameraButtonEnable(!audioOnly);
            toolbar.setCaptureButtonEnable(!audioOnly);

            videoGroupView.setAudioOnlyMode(audioOnly);
            if (!audioOnly) {
                videoGroupView.setMuteLocalVideo(toolbar.getMuteVideoState(), SDKLayoutInfo.MuteReason.MuteByMyself);
            }
            try {
                getAIDLService().switchCallMode(callManager.getCallIndex(), callMode);
            } catch (RemoteException e) {
            }
            applyCameraState();
            toolbar.setAudioOnlyButtonEnable(true);
            toolbar.setVideoButtonTextStateEnable(audioOnly);

            try {
                setAudioMute(getAIDLService().isMuted());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Leaving speaker mode shows a headphone-mode toast before routing is changed.
     */
    private void setSpeakerMode(boolean speakerMode) {
        if (getAIDLService() != null) {
            if (!speakerMode) {
                ToastUtil.show(this, R.string.button_enter_headphone_mode);
            }
            setSpeakerOn(speakerMode);
            toolbar.setSwitchSpeakerButtonEnable(true);
        }
    }

    /**
     * Only for audio-video or audio-only calls. It fills the panel from the manager for the
     * add-more call index, shows it, and requests a copy link when a conference number is known.
     * The link arrives later through setCopyLink.
     */
    private void showAddMore() {
        if (addMore == null) {
            return;
        }

        if (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) {
            setToolbarVisible(false);

            int callIndex = callManager.getAddMoreCallIndex();
            addMore.setNumber2AvatarsMap(callManager.getNumberToAvatarsMap());
            addMore.setEnterpriseContacts(callManager.getEnterpriseContacts(callIndex));
            addMore.setCallRecords(callManager.getCallRecords(callIndex));
            addMore.setContacts(callManager.getAddMoreContacts(), callManager.getAddMoreFavorites(), callIndex);

            addMore.setWindowManager(getWindowManager());
            addMore.refresh();

            addMore.setVisible(true);
            if (!TextUtils.isEmpty(vcNumber)) {
                callManager.requestCopyLink(vcNumber);
            }
        }
    }

    private void stopAnimation() {
        if (callAnimation != null) {
            callAnimation.stop();
        }
    }

    /**
     * Needs a main cell with a data source ID. Otherwise a capture-failed toast is shown.
     */
    private void captureSnapshot() {
        L.i(TAG, "onUserCapture");
        if (mainLayoutInfo != null && mainLayoutInfo.getDataSourceID() != null) {
            try {
                getAIDLService().takeSnapshot(mainLayoutInfo.getDataSourceID());
            } catch (RemoteException e) {
            }
        } else {
            ToastUtil.show(this, R.string.capture_failed);
        }
    }

    /**
     * Skipped while local video is muted, since there are no frames to analyse.
     */
    private void startFrameCapture() {
        if (toolbar.getMuteVideoState()) {
            return;
        }
        if (frameDispatcher != null) {
            frameDispatcher.startAiCapture();
        }
    }

    @Override
    public void resetShareScreenState() {
        if (toolbar != null) {
            toolbar.resetShareScreen();
        }
    }

    @Override
    public void onShareScreenStarted() {
        if (toolbar != null) {
            toolbar.startShareScreen();
        }
    }

    @Override
    public void setShareScreenState(boolean shareScreenState) {
        if (toolbar != null) {
            toolbar.setShareScreenText(shareScreenState);
        }
    }

    /**
     * Hides the local cell during screen share and stops the toolbar auto-hide.
     */
    @Override
    public void onShareScreenStart() {
        shareScreenLayout.setVisibility(View.VISIBLE);
        videoGroupView.getmLocalVideoCell().setVisibility(View.GONE);
        cancelHideToolbar();
    }

    /**
     * Restores the local cell and auto-hide, and takes received content out of the corner.
     */
    @Override
    public void onShareScreenStop() {
        shareScreenLayout.setVisibility(View.GONE);
        videoGroupView.getmLocalVideoCell().setVisibility(View.VISIBLE);
        scheduleHideToolbar();
        if (videoGroupView != null) {
            videoGroupView.setmReciveContentInCorner(false);
        }
    }

    /**
     * Shows the image share views, keeps the toolbar up and hands the images with the local source
     * ID to the view.
     */
    @Override
    public void onShareImageStart() {
        shareScreenLayout.setVisibility(View.GONE);
        shareImageParent.setVisibility(View.VISIBLE);
        shareImageIndicate.setVisibility(View.VISIBLE);
        cancelHideToolbar();
        shareImageView.addImage(sourceId, shareImages);
    }

    @Override
    public void onShareImageStop() {
        shareImageView.onDestroy();
        shareImageView.destroyDrawingCache();
        shareImageParent.setVisibility(View.INVISIBLE);
        shareImageIndicate.setVisibility(View.INVISIBLE);
        scheduleHideToolbar();
        if (toolbar != null) {
            toolbar.setShareContentImageStatus(false);
        }

        if (videoGroupView != null) {
            videoGroupView.setmReciveContentInCorner(false);
        }
    }

    @Override
    public void stopSharing() {
        if (shareController.isSharingScreen()) {
            shareController.setScreenSharing(false);
        }
    }

    @Override
    public boolean hasContentShare() {
        return shareController.isSharingImage();
    }

    @Override
    public void changeShareImage(int offset) {
        shareController.changeShareImage(offset);
    }

    /**
     * Uses the same content code 3 that onNewIntent passes to startContent.
     */
    private void stopImageShare() {
        shareController.stopContent(3);
        toolbar.setShareContentImageStatus(false);
    }

    /**
     * Works only while sending, and only for offsets of +1 or -1, and ignores moves out of range.
     * With three images, index 2 plus 1 gives 3, which is rejected. Index 0 minus 1 gives -1, also
     * rejected.
     */
    private void switchShareImage(int i) {
        if (contentState == ContentState.CONTENT_STATE_SENDING) {
            if (i == 1) {
                int num = shareImageIndex + i;
                if (num >= 0 && num < shareImages.size()) {
                    contentTxProcessor.prepareSendImage(shareImages.get(num));
                    shareImageIndex++;
                }
            } else if (i == -1) {
                int num = shareImageIndex + i;
                if (num >= 0 && num < shareImages.size()) {
                    contentTxProcessor.prepareSendImage(shareImages.get(num));
                    shareImageIndex--;
                }
            }
        }
    }

    /**
     * Resets an active share, releases the share controller and frame dispatcher, then asks the
     * manager to disconnect.
     */
    @Override
    public void onUserHangup() {
        L.i(TAG, "onUserHangup");
        if (toolbar != null) {
            toolbar.onHangup();
            if (shareController != null) {
                if (shareController.isSharing()) {
                    toolbar.resetShareScreen();
                }
                shareController.release();
            }
        }

        if (frameDispatcher != null) {
            frameDispatcher.release();
        }

        if (callManager != null) {
            callManager.disconnectCall();
        }
    }

    /**
     * Shows the alert and brings the float window back so the user can answer it.
     */
    @Override
    public void onMessageAlert(Message msg) {
        L.i(TAG, "alertPublicAnswer: msg:" + msg);
        if (alertHandler != null) {
            alertHandler.showAlert(msg);
        }

        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToCallActivity();
        }
    }

    /**
     * In audio-video or audio-only mode, restores the mic state the manager saved. The volume
     * saved before echo handling is always restored.
     */
    private void enableVoice() {
        L.i(TAG, "onUserEnableVoice");
        if ((callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly)
                && getAIDLService() != null) {
            boolean muted = callManager.restoreMicState();
            toolbar.setMuteState(muted);
            if (floatWindowPresenter.isShowLocalVideo((int) selfProfile.getId()) || audioOnly) {
                floatWindowPresenter.updateAudioState(muted);
            }
            videoGroupView.setMuteLocalAudio(muted);
        }
        volumeBrightnessControl.setVolume(savedVolume);
        volumeBrightnessControl.refreshVolumeView();
    }

    private void showEchoDialog() {
        echoDialog = DialogManager.getInstance().showEchoCancellation(this.getSupportFragmentManager(),
                getString(R.string.call_howling_detected), true, new SingleButtonDialog.OnButtonClickListener() {
            @Override
            public void onButtonClicked(Button button) {
                enableVoice();
                L.i(TAG, "user click enable voice!");
                echoDialog = null;
            }

            @Override
            public void onCloseClicked(ImageView closeView) {
                L.i(TAG, "user clone ehco cancel!");
                echoDialog = null;
            }
        });
    }

    private void dismissEchoDialog() {
        if (echoDialog != null) {
            echoDialog.dismissAllowingStateLoss();
            echoDialog = null;
        }
    }

    /**
     * Wires the toolbar to statistics, roster, recording bar and status bar. The call timer
     * updates the float window only in audio-only mode, on the UI thread. Customization flags
     * enable or disable the share, whiteboard, record and live buttons.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.conversation_toolbar);
        toolbar.setActionListener(this);

        CallStatisticsView statisticsView = (CallStatisticsView) findViewById(R.id.conversation_statics);
        toolbar.setStatisticsView(statisticsView);
        toolbar.setStatisticsInfoListener(this);

        toolbar.setOnMenuItemClickListener(this);

        toolbar.setOnCountTimeChangedListener(t -> {
            if (audioOnly) {
                runOnUiThread(() -> floatWindowPresenter.updateCallTime(ByteEncoder.formatTime(t)));
            }
        });

        CallRosterView rosterView = (CallRosterView) findViewById(R.id.conversation_roster);
        toolbar.setRosterView(rosterView);

        initRecordingBar();
        initVideoStatusBar();

        if (device != null) {
            toolbar.setPublicNemo(device.isPublicNemo());
        }
        ViewStub viewstub = (ViewStub) findViewById(R.id.view_statistics_info);
        statisticsRender = new StatisticsRender(viewstub, this);

        L.i(TAG, "customizationState data:" + JsonUtil.toJson(AppPreferences.getInstance().getCustomizationState()));
        toolbar.setCustomization(AppPreferences.getInstance().isShareScreenEnabled()
                , AppPreferences.getInstance().isShareImageEnabled()
                , AppPreferences.getInstance().isWhiteboardEnabled()
                , AppPreferences.getInstance().isRecordEnabled()
                , AppPreferences.getInstance().isLiveEnabled());
    }

    private void initAddOtherConference() {
        addOtherConference = (AddOtherConference) findViewById(R.id.conversation_addother_conference);
        addOtherConference.setVisible(false);
        addOtherConference.setActionListener(this);
    }

    /**
     * The service may not be bound yet, in which case the panel does not get it here.
     */
    private void initAddMore() {
        addMore = (AddMore) findViewById(R.id.conversation_add_more);
        addMore.setVisible(false);
        if (getAIDLService() != null) {
            addMore.setiServiceAIDL(getAIDLService());
        }
        addMore.setHasConferenceNumber(!TextUtils.isEmpty(vcNumber));
        addMore.setActionListener(this);
    }

    private void initRecordingBar() {
        recordingBar = (RecordingBar) findViewById(R.id.conversation_recordingbar);
        recordingBar.setVisible(false);
    }

    private void initVideoStatusBar() {
        videoStatusBar = (VideoStatusBar) findViewById(R.id.conversation_videostatus_bar);
        videoStatusBar.setVisible(false);
    }

    private void initFragmentContainer() {
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        fragmentController = new FragmentController(fragmentContainer, getSupportFragmentManager());
    }

    @Override
    public void onContentBitmapReady(ContentFrame frame, Bitmap[][] chunks) {
        videoGroupView.uploadBitmap(frame, chunks);
    }

    @Override
    public void onContentTypeUnkown() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Reads the target room from the current intent, which onNewIntent has just replaced. Join is
     * debounced, hangs up, clears login data for anonymous calls, then after 20 ms joins a virtual
     * conference or places an anonymous call.
     */
    private void showJoinMeetingDialog() {
        String roomNumber = getIntent().getStringExtra("roomNumber");
        String roomPwd = getIntent().getStringExtra("roomPwd");
        String actionString = getIntent().getStringExtra("actionString");
        boolean autoVideoMute = getIntent().getBooleanExtra("autoVideoMute", false);
        boolean autoAudioMute = getIntent().getBooleanExtra("autoAudioMute", false);
        new MeetingAlertDialog(this).builder().setTitle(getString(R.string.dialog_alert_joinmeeting))
                .setMsg(getString(R.string.dialog_alert_joinanothermeeting)).setPositiveButton(getString(R.string
                .join), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PasswordGuard.isFastClick()) {
                    return;
                }
                onUserHangup();

                if (anonymousCall) {
                    databaseAccessor.deleteLoginData();
                }

                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getAIDLService().isVirtualConferenceEnabled() && !TextUtils.isEmpty(actionString)) {
                                joinVirtualConference(actionString);
                            } else if (TextUtils.isEmpty(roomNumber)) {
                                ToastUtil.show(CallActivity.this, R.string.confluence_error_msg);
                            } else {
                                new MakeCallManager(CallActivity.this).anonymousCall(roomNumber, roomPwd,
                                        autoVideoMute, autoAudioMute, false);
                            }
                        } catch (RemoteException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }, 20L);
            }
        }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        }).setCancelable(false).show();
    }

    /**
     * Copies each parameter of actionString into the anonymous-join intent, decoding password and
     * topic with an empty default. It clears the task above and finishes this screen.
     */
    private void joinVirtualConference(String actionString) {
        new Intent(this, SplashActivity.class);
        String displayName = ByteEncoder.getDecodedParam(actionString, "displayName=");
        Intent fastCallIntent = new Intent(this, AnonymousAttendConferenceActivity.class);
        fastCallIntent.putExtra("roomNumber", ByteEncoder.getParam(actionString, "number="));
        fastCallIntent.putExtra("roomPwd", StringDecoder.decode(ByteEncoder.getParam(actionString, "pwd="), ""));
        fastCallIntent.putExtra("isVirtualConference", true);
        fastCallIntent.putExtra("virtualConferenceName", displayName.toString());
        fastCallIntent.putExtra("topic", StringDecoder.decode(ByteEncoder.getParam(actionString, "topic="), ""));
        fastCallIntent.putExtra("quitWhenCallFinish", ByteEncoder.getParam(actionString, "quitWhenCallFinish="));
        fastCallIntent.putExtra("accessServer", ByteEncoder.getParam(actionString, "accessServer="));
        fastCallIntent.putExtra("autoVideoMute", ByteEncoder.getParam(actionString, "autoVideoMute="));
        fastCallIntent.putExtra("autoAudioMute", ByteEncoder.getParam(actionString, "autoAudioMute="));
        fastCallIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(fastCallIntent);
        finish();
    }

    /**
     * Restores saved volume, closes the float window and unbinds its service. It then shows the
     * call number, wires the PIP toggle and shows the toolbar if connected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PreferencesUtils.putBoolean(CallActivity.this, PreferencesUtils.CALLENTER, true);
        L.i(TAG, "onResume: callNumber:" + callNumber);
        L.i(TAG, "currentVolume:" + savedVolume);
        if (savedVolume >= 0) {
            volumeBrightnessControl.setVolume(savedVolume);
        }

        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.dismissFloatWindow();
            unbindFloatService();
        }

        if (!TextUtils.isEmpty(callNumber)) {
            callManager.setCallNumber(callNumber);
            ((TextView) toolbar.findViewById(R.id.toolbar_call_number)).setText(callNumber);
        }

        if (toolbar != null) {
            TextView button = (TextView) toolbar.findViewById(R.id.textView2);
            if (button != null) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tap flips pipShown, hides or shows small videos, closes the more
                        // menu and swaps the label.
                        pipShown = !pipShown;
                        if (videoGroupView != null) {
                            videoGroupView.hideSmallVideo(pipShown);
                            toolbar.hideMoreLayout((LinearLayout) findViewById(R.id.more_layout_dialog));
                        }
                        if (pipShown) {
                            button.setText(R.string.button_open_pip);
                        } else {
                            button.setText(R.string.button_close_pip);
                        }
                    }
                });
            }

            L.i(TAG, "onResume: isCurrentNumber:" + isCurrentNumber);
            toolbar.setConferenceControlEnable(isCurrentNumber);
            if (callManager.getCallConnected().get()) {
                setToolbarVisible(true);
            }
        }
        L.i(TAG, "on resume");
    }

    /**
     * The PIP button is enabled only when nothing is being shared and the video group has PIP
     * content. Its label follows pipShown.
     */
    @Override
    public void onMoreItemClicked(View button) {
        TextView shareButton = (TextView) toolbar.findViewById(R.id.textView2);
        if (shareButton != null) {
            if (toolbar.isSharingImage() || toolbar.isSharingScreen()) {
                shareButton.setEnabled(false);
                shareButton.setTextColor(getResources().getColor(R.color.dark_gray));
            } else {
                if (videoGroupView != null) {
                    if (videoGroupView.hasPipContent()) {
                        shareButton.setEnabled(true);
                        shareButton.setTextColor(getResources().getColor(R.color.valvirex_white_90));
                        if (pipShown) {
                            shareButton.setText(R.string.button_open_pip);
                        } else {
                            shareButton.setText(R.string.button_close_pip);
                        }
                    } else {
                        shareButton.setEnabled(false);
                        shareButton.setTextColor(getResources().getColor(R.color.dark_gray));
                    }
                } else {
                    shareButton.setEnabled(false);
                    shareButton.setTextColor(getResources().getColor(R.color.dark_gray));
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.i(TAG, "onNewIntent");
        // setIntent makes later getIntent calls, including showJoinMeetingDialog, see the new
        // extras.
        setIntent(intent);
        boolean isFromSchema = getIntent().getBooleanExtra("fromSchema", false);
        L.i(TAG, "onNewIntent isFromSchema=" + isFromSchema);
        if (isFromSchema) {
            showJoinMeetingDialog();
        }
        callWithSetting = getIntent().getBooleanExtra("callWithSetting", false);
        if (callWithSetting) {
            audioMuteOnCall = getIntent().getBooleanExtra("callSettingAudioMute", false);
            videoMuteOnCall = getIntent().getBooleanExtra("callSettingVideoMute", false);
        }
        if (toolbar != null) {
            if (anonymousCall) {
                toolbar.setRecordButtonEnable(false);
                toolbar.setAddotherButtonEnable(false);
            }
        }

        if (intent.getBooleanExtra(CONTENT_SHARE_CANCEL_FLAG_KEY, false)) {
            toolbar.setShareContentImageStatus(false);
            return;
        }

        if (!intent.hasExtra("ContentSendImages.DATA")) {
            return;
        }
        // Chooser images arrive here. An empty or missing list clears the share status instead.
        shareImages = intent.getParcelableArrayListExtra("ContentSendImages.DATA");
        if (shareImages == null) {
            shareImages = new ArrayList<ImageParams>();
        }

        if (shareImages == null || shareImages.isEmpty()) {
            toolbar.setShareContentImageStatus(false);
            return;
        }
        L.i(TAG, "start share image size: " + shareImages.size());
        toolbar.setMoreLayoutVisible(false);
        // Content is started only when not already sending, so a second batch just replaces the
        // images.
        if (contentState != ContentState.CONTENT_STATE_SENDING) {
            shareController.startContent(3);
        }
        // The maximum index is size minus 1, and the grid is 40 px wide per dot. Five images give
        // index 4 and a 200 x 50 px grid.
        shareImageView.setMaxNumber(shareImages.size() - 1);
        indicateAdapter.setData(new int[shareImages.size()]);
        indicateAdapter.setSelected(INITIAL_INDEX);
        indicateGrid.setLayoutParams(new LinearLayout.LayoutParams(shareImages.size() * 40, 50));
    }

    /**
     * Cancels all notifications this app has shown, including the background-call notification.
     */
    private void cancelNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    protected void onPause() {
        L.i(TAG, "onPause");

        if (frameDispatcher != null) {
            frameDispatcher.onPause();
        }
        super.onPause();

        L.i(TAG, "currentVolume:" + savedVolume);
    }

    /**
     * Coming back from the chooser skips re-registering because onStop left everything running.
     * Otherwise it registers the camera receiver, resumes views, drops the background notification
     * and the pending disconnect, and unmutes video unless the user muted it or the call is
     * audio-only.
     */
    @Override
    protected void onStart() {
        super.onStart();
        L.i(TAG, "CallActivity onstart");

        if (frameDispatcher != null) {
            frameDispatcher.onStart();
        }

        if (shareController != null) {
            shareController.onStart();
        }

        if (returningFromChooser) {
            returningFromChooser = false;
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valvirex.android.broadcast.camera");
        registerReceiver(cameraReceiver, filter);

        if (videoGroupView != null) {
            videoGroupView.onResume();
        }

        if (fragmentController != null) {
            fragmentController.onResume();
        }

        cancelNotifications();
        if (handler != null) {
            handler.removeCallbacks(disconnectRunnable);
        }

        boolean shouldBackground = toolbar != null ? !toolbar.getMuteVideoState() : true;
        if (shouldBackground && callMode != CallMode.CallMode_AudioOnly) {
            muteVideo(false);
        }
    }

    @Override
    protected void onStop() {
        L.i(TAG, "onStop");
        super.onStop();
        PreferencesUtils.putBoolean(CallActivity.this, PreferencesUtils.CALLENTER, false);
        shareController.setForeground(false);
        // Nothing is paused while the chooser is open, the screen is being shared or float-window
        // permission is granted.
        if (returningFromChooser || (shareController != null && shareController.isSharingScreen())
                || floatWindowPresenter.isGrantedFloatPermission()) {
            return;
        }

        if (frameDispatcher != null) {
            frameDispatcher.onStop();
        }

        // The receiver may not be registered, and the resulting exception is ignored.
        try {
            unregisterReceiver(cameraReceiver);
        } catch (RuntimeException e) {
        }

        videoGroupView.onPause();
        fragmentController.onPause();

        // A connected audio or video call shows a background notification.
        if (callManager.getCallConnected().get() &&
                (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly)) {
            CallRecoveryManager.showBackgroundNotification();
        }

        // Audio-video calls get a 30-minute disconnect timer (30 * 60 * 1000 = 1,800,000 ms),
        // which onStart cancels.
        if (callMode == CallMode.CallMode_AudioVideo) {
            handler.postDelayed(disconnectRunnable, 30 * 60 * 1000);
        }
    }

    /**
     * Showing the toolbar cancels a pending status-bar hide, or re-shows the current status, and
     * leaves full screen. Hiding cancels the hide timer and enters full screen.
     */
    private void setToolbarVisible(boolean visible) {
        if (visible) {
            if (videoStatusBar.isShowing()) {
                cancelHideStatusBar();
            } else {
                videoStatusBar.setVideoStatus(videoStatusBar.getCurrentVideoStatus());
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            cancelHideStatusBar();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        toolbar.setVisible(visible);
    }

    /**
     * Always forwards to super and reports the event handled. The mask strips pointer-index bits.
     * Lifting or cancelling starts the 5 s hide timer, and any other action pauses it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            L.i(TAG, "dispatchTouchEvent up");
            scheduleHideToolbar();
        } else {
            cancelHideToolbar();
        }
        return true;
    }

    /**
     * Removing before posting keeps at most one hide pending, so every call restarts the 5000 ms
     * count.
     */
    public void scheduleHideToolbar() {
        uiHandler.removeCallbacks(hideToolbarRunnable);
        uiHandler.postDelayed(hideToolbarRunnable, 5000);
    }

    private void cancelHideToolbar() {
        uiHandler.removeCallbacks(hideToolbarRunnable);
    }

    private void scheduleHideStatusBar() {
        uiHandler.removeCallbacks(hideStatusBarRunnable);
        uiHandler.postDelayed(hideStatusBarRunnable, 5000);
    }

    private void cancelHideStatusBar() {
        uiHandler.removeCallbacks(hideStatusBarRunnable);
    }

    /**
     * Ignored when the toolbar has echo cancel off. Otherwise howling suppression follows the mute
     * state, and the tip hides on unmute.
     */
    @Override
    public void onAudioStateChanged(boolean muted) {
        if (toolbar != null && !toolbar.isEchoCancelEnabled()) {
            return;
        }
        try {
            getAIDLService().setHowlingSuppressed(muted);
            if (!muted) {
                echoCancelTip.setVisibility(View.GONE);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * Volume keys change the in-call volume only once connected, and remember the new level. Back
     * returns false without calling super, so it is not handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (callManager.getCallConnected().get()) {
                    volumeBrightnessControl.volumeUp();
                    savedVolume = volumeBrightnessControl.getVolume();
                    return true;
                } else {
                    break;
                }
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (callManager.getCallConnected().get()) {
                    volumeBrightnessControl.volumeDown();
                    savedVolume = volumeBrightnessControl.getVolume();
                    return true;
                } else {
                    break;
                }
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks the service to update its audio mode. RemoteException is ignored.
     */
    private void applyCameraState() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().updateAudioMode();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * On a ringing phone call in audio or audio-video mode, the current mute state is saved, and
     * an unmuted mic is forced muted.
     */
    @Override
    public void onPhoneCallStart(int state) {
        L.i(TAG, "onPhoneCallStart state=" + state);
        if (state == TelephonyManager.CALL_STATE_RINGING && getAIDLService() != null && (callMode ==
                CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly)) {
            boolean mute = toolbar.getMuteState();
            L.i(TAG, "onPhoneCallStart mute=" + mute + ",volume=" + volumeBrightnessControl.getVolume()
                    + ",currentVolume=" + savedVolume);

            if (callManager != null) {
                callManager.saveMuteState(mute);
            }
            if (!mute) {
                setMicMuteState(!mute);
            }
        }
    }

    /**
     * When the phone call ends, the saved mute state and saved volume are restored.
     */
    @Override
    public void onPhoneCallStop() {
        L.i(TAG, "onPhoneCallStop");
        if (getAIDLService() != null && (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode
                .CallMode_AudioOnly)) {
            boolean mute = false;
            if (callManager != null) {
                mute = callManager.getSavedMuteState();
            }
            L.i(TAG, "onPhoneCallStop mute=" + mute + ",volume=" + volumeBrightnessControl.getVolume()
                    + ",currentVolume=" + savedVolume);
            setMicMuteState(mute);
            volumeBrightnessControl.setVolume(savedVolume);

            L.i(TAG, "onPhoneCallStop mute=" + mute + ",volume=" + volumeBrightnessControl.getVolume()
                    + ",currentVolume=" + savedVolume);
        }
    }

    /**
     * Runs before joining another conference. It stops recording, whiteboard and image share and
     * releases a lock. The title becomes the text after the first dash, so "Room-1234" shows
     * "1234" and a title with no dash stays whole.
     */
    private void resetCallState() {
        L.i(TAG, "reset call state, recording state is " + recordingBar.getRecordingState());
        if (recordingBar.getRecordingState() == RecordingState.RECORDING_STATE_ACTING) {
            L.i(TAG, "attend other conference, stop recording because is in recording state");
            stopRecording(true);
        }
        if (VideoGroupView.isShowWhiteBoard()) {
            L.i(TAG, "attend other conference, stop white board because is in white board state");
            stopWhiteboard();
        }
        if (toolbar.isSharingImage()) {
            L.i(TAG, "stop share image because is in sharing state");
            stopImageShare();
        }
        if (toolbarLocked && lockPeopleLayout != null) {
            L.i(TAG, "resetCallState: lockPeople not null");
            lockPeopleLayout.setVisibility(View.GONE);
            callManager.clearForceLayout();
            videoGroupView.clearFourceLayout();
            toolbarLocked = false;
        }
        if (toolbar != null) {
            toolbar.setHoldMeetingEnable(true);
            L.i(TAG, "resetCallState: toolbar not null");
            if (!TextUtils.isEmpty(callTitle)) {
                toolbar.setCallTitleNumber(callTitle.substring(callTitle.indexOf("-") + 1,
                        callTitle.length()));
            }
        }
    }

    @Override
    public void setForceLayout(int participantId) {
        L.i(TAG, "setForceLayout participantId:" + participantId);
        callManager.setForceLayout(participantId);
    }

    /**
     * A lock stores the participant and shows the banner unless a whiteboard suspended the lock.
     * An unlock only resets the manager's participant to -1 and leaves toolbarLocked unchanged.
     */
    @Override
    public void notificationLockPeople(boolean isLock, int pariticpanId, boolean mLocalFullScreen,
                                       boolean isAudioOnly) {
        L.i("callActivity isLockClick:" + isLock + ":mLocalFullScreen:" + mLocalFullScreen);
        localFullScreen = mLocalFullScreen;
        toolbar.setCaptureButtonEnable(!isAudioOnly);
        if (isLock) {
            toolbarLocked = isLock;
            callManager.setLockedParticipant(pariticpanId);

            L.i(TAG, "lsx notificationLockPeople...isLock" + toolbarLocked);
            if (!whiteboardFromLock) {
                lockPeopleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            callManager.setLockedParticipant(-1);
        }
    }

    /**
     * Both arguments are ignored. The capture button is enabled only when no screen is being
     * shared or received, the call is not audio-only, there is no video content and the main cell
     * is unmuted.
     */
    @Override
    public void notificationMute(boolean isLocalMute, boolean isVideoMute) {
        if (toolbar != null && !shareController.isReceivingScreen() && !shareController.isSharing()) {
            if (toolbar.isAudioOnly()) {
                toolbar.setCaptureButtonEnable(false);
            } else {
                toolbar.setCaptureButtonEnable(mainLayoutInfo != null && !toolbar.isAudioOnly() && !hasVideoContent
                        && !mainLayoutInfo.isVideoMute());
            }
        }
    }

    @Override
    public void setContentMode(boolean isSmall) {
        callManager.setContentMode(isSmall);
    }

    /**
     * Records the new main cell, keeps the last non-null one, updates the float window and
     * refreshes the controls.
     */
    @Override
    public void onChanged(SDKLayoutInfo layoutInfo) {
        L.i(TAG, "layout changed :" + layoutInfo);
        mainLayoutInfo = layoutInfo;
        if (mainLayoutInfo != null) {
            lastMainLayoutInfo = mainLayoutInfo;
        }
        if (FloatWindowManager.isFloatCellShow()) {
            floatWindowPresenter.updateSDKLayoutInfo(layoutInfo);
        }
        if (mainLayoutInfo != null) {
            L.i(TAG, "main cell " + layoutInfo.getRemoteName() + ":layoutInfo:" + layoutInfo.toString());
        }
        updateCallControls();

        notificationMute(true, layoutInfo == null ? true : layoutInfo.isVideoMute());
    }

    /**
     * FECC needs a main cell, permission, no screen share, a video call, an unmuted main cell, and
     * bit 0x02 or 0x04. The other button additionally needs a HARD device and bit 0x20, and zoom
     * needs 0x10. Example: feccOri 0x06 shows both directions. 0x22 on HARD shows the other button
     * and suppresses the horizontal direction.
     */
    private void updateCallControls() {
        L.i(TAG, "onChanged : isSharingScreen:" + shareController.isSharingScreen());
        toolbar.setFECCButtonVisible(mainLayoutInfo != null && !feccDisabled && feccAllowed
                && !shareController.isSharingScreen() && callMode != CallMode.CallMode_AudioOnly
                && !mainLayoutInfo.isVideoMute() && (supportsTurnHorizontal(mainLayoutInfo.getFeccOri())
                || supportsTurnVertical(mainLayoutInfo.getFeccOri())));
        boolean isBorgVisible = mainLayoutInfo != null && !feccDisabled && feccAllowed
                && !shareController.isSharingScreen() && callMode != CallMode.CallMode_AudioOnly
                && mainLayoutInfo.getRemoteType() == DeviceType.HARD && !mainLayoutInfo.isVideoMute()
                && (supportsMoveTurn(mainLayoutInfo.getFeccOri()) || supportsMoveStep(mainLayoutInfo.getFeccOri()));
        toolbar.setMarhineButtonVisible(isBorgVisible);
        toolbar.setZoomInOutVisible(mainLayoutInfo != null && supportsZoom(mainLayoutInfo.getFeccOri()));
        toolbar.setRecordButtonEnable(canRecord());
        toolbar.setFeccDirection(!isBorgVisible && mainLayoutInfo != null
                && supportsTurnHorizontal(mainLayoutInfo.getFeccOri()), mainLayoutInfo != null
                && supportsTurnVertical(mainLayoutInfo.getFeccOri()));
        toolbar.setCaptureButtonEnable(mainLayoutInfo != null && !toolbar.isAudioOnly() && !hasVideoContent
                && !mainLayoutInfo.isVideoMute());
        L.i(TAG, "mainCell audioMute --> " + (mainLayoutInfo == null ? "null" : mainLayoutInfo.isAudioMute()));
        L.i(TAG, "is audio only      --> " + (toolbar == null ? "null" : toolbar.isAudioOnly()));
        L.i(TAG, "hasVideoContent    --> " + hasVideoContent);
    }

    /**
     * Recording needs all of these: a conference number, no active recording, a granted
     * permission, a non-anonymous call and no chairman block.
     */
    private boolean canRecord() {
        return ByteEncoder.isNotEmpty(vcNumber) && !recordingActive && recordingPermitted && !anonymousCall
                && !recordDisabled;
    }

    @Override
    public void onSwitchCamera() {
        if (getAIDLService() != null) {
            // The toolbar's camera-switched update is posted to the UI thread because the callback
            // may arrive elsewhere.
            cameraHelper.switchCamera(() -> runOnUiThread(() -> toolbar.onCameraSwitched()));
        }
    }

    @Override
    public void updateRoster(Map<String, Object> rosterMap) {
        toolbar.getRosterView().update(rosterMap);
    }

    @Override
    public void updateCallNumber(String number) {
        ((TextView) toolbar.findViewById(R.id.toolbar_call_number)).setText(number);
    }

    @Override
    public void hideFragment() {
        fragmentController.hideFragment();
    }

    @Override
    public void showFragment(Bundle bundle) {
        fragmentController.showFragment(bundle);
    }

    @Override
    public void showFragmentWithArgs(Bundle argsBundle) {
        fragmentController.showFragmentWithArgs(argsBundle);
    }

    @Override
    public void setLocalLayout(SDKLayoutInfo layoutInfo) {
        videoGroupView.setLocalLayoutInfo(layoutInfo);
    }

    @Override
    public void setWhiteBoardUrl(String url) {
        videoGroupView.setWhiteBoardUrl(url);
    }

    @Override
    public void setLayoutInfoList(ArrayList<SDKLayoutInfo> infoArrayList) {
        videoGroupView.setLayoutInfo(infoArrayList, shareController.isSharingImage(), hasVideoContent,
                callManager.getLayoutMode());
        if (addMore != null && infoArrayList != null) {
            addMore.setLayoutInfos(infoArrayList);
        }
    }

    @Override
    public void removeAddotherLayout(SDKLayoutInfo layoutInfo) {
        videoGroupView.removeAddotherByLayoutInfo(layoutInfo);
    }

    /**
     * In local dual-stream mode the roster is held in pendingRoster, overwriting any earlier one,
     * and is not applied.
     */
    @Override
    public void onRosterChange(Message msg) {
        RosterInfo rosterInfo = (RosterInfo) msg.getData().getSerializable("rosterinfo");
        L.i(TAG, "onRosterChange:" + rosterInfo);
        if (shareController != null && shareController.isDualStreamMode()) {
            L.i(TAG,
                    "onRosterChange, when local is dual stream mode, remote side multi-content share, just ignore it");
            pendingRoster = rosterInfo;
            return;
        }
        sendCustomLayout(rosterInfo);
    }

    /**
     * Sets the content sender, passes the roster to the share controller, handles first-enter
     * toasts and sends the layout, then clears any held roster.
     */
    private void sendCustomLayout(RosterInfo rosterInfo) {
        L.i(TAG, "sendCustomLayout");
        if (callManager != null) {
            callManager.setContentSenderPid(rosterInfo.getContentSenderPid());
        }
        if (shareController != null) {
            shareController.handleRosterInfo(rosterInfo);
        }

        showFirstEnterToast(rosterInfo);
        callManager.sendCustomLayout(rosterInfo, callManager.isCustomLayoutEnabled());
        pendingRoster = null;
    }

    @Override
    public void sendCustomData(byte[] data) {
        callManager.sendCustomData(data);
    }

    @Override
    public void handleCallInfoChange(int callIndex, CallInfo callInfo) {
        callManager.handleCallInfoChange(callIndex, callInfo);
    }

    @Override
    public void onDisconnectRequested() {
        callManager.disconnectCall();
    }

    @Override
    public void onCallNumberChanged(String phoneNumber) {
        callManager.onCallNumberChanged(phoneNumber);
        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToCallActivity();
        }
    }

    @Override
    public void onMessageAccepted(Message msg) {
        if (alertHandler != null) {
            alertHandler.onAccepted(msg);
        }

        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToCallActivity();
        }
    }

    @Override
    public void onMessageDeclined(Message msg) {
        if (alertHandler != null) {
            alertHandler.onDeclined(msg);
        }

        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToCallActivity();
        }
    }

    @Override
    public void onMessageTimeout(Message msg) {
        if (alertHandler != null) {
            alertHandler.onTimeout(msg);
        }

        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToCallActivity();
        }
    }

    @Override
    public void setCallTitle(String conferenceName) {
        if (!TextUtils.isEmpty(conferenceName)) {
            callTitle = conferenceName;
        }
    }

    /**
     * Runs its toasts only for the first roster, each 200 ms later. Zero other participants gives
     * the first-to-enter welcome. Otherwise a chairman who is not this user and is present gives
     * the hold-mode toast, and a virtual conference gives a welcome. The count adds one for self,
     * so 3 shows 4.
     */
    private void showFirstEnterToast(final RosterInfo rosterInfo) {
        L.i(TAG, "firstEnterMeetingToast:rosterInfo:" + rosterInfo);
        if (rosterInfo == null) {
            return;
        }
        final int participantNum = rosterInfo.getParticipantsNum();
        L.i(TAG, "participantNum:" + participantNum + ", isPeopleFirstEnterRoom : " + firstEnter);
        if (participantNum == 0) {
            if (firstEnter) {
                new Handler().postDelayed(() -> ToastUtil.show(CallActivity.this, getResources().getString(R.string
                        .welcom_enter_first_conference, virtualConferenceName)), 200);
            }
        } else if (firstEnter) {
            new Handler().postDelayed(() -> {
                if (!TextUtils.isEmpty(chairmanUri) && !chairmanUri.equals(RemoteUri.generateUri(String.valueOf
                        (selfProfile.getId()), DeviceType.SOFT))) {
                    boolean chairmanEntered = false;
                    for (RosterElement o : rosterInfo.getRosterElements()) {
                        String deviceId = o.getDeviceId();
                        if (chairmanUri.equals(deviceId)) {
                            chairmanEntered = true;
                            break;
                        }
                    }
                    L.i(TAG, "is Chairman enter: " + chairmanEntered);
                    if (chairmanEntered) {
                        AlertUtil.callToaseText("CALL_HOLD_MODEL_METTING");
                    } else if (virtualConference && virtualConferenceName != null) {
                        ToastUtil.show(CallActivity.this, getResources().getString(R.string.welcom_enter_conference,
                                virtualConferenceName));
                    }
                } else if (virtualConference && virtualConferenceName != null) {
                    ToastUtil.show(CallActivity.this, getResources().getString(R.string.welcom_enter_conference,
                            virtualConferenceName));
                }
            }, 200);
        }
        L.i(TAG, "toolbar is null:" + (toolbar == null));

        if (toolbar != null) {
            toolbar.setParticipantCount(participantNum + 1, true);
        }
        firstEnter = false;
    }

    /**
     * Levels 1 to 4 pick an icon. Any other level leaves the current icon.
     */
    @Override
    public void handleNetworkLevel(Message msg) {
        L.i(TAG, "handleNetworkIndicatorLevel msg:" + msg.toString());
        int networkLevel = msg.getData().getInt("networkIndicatorLevel");
        L.i(TAG, "handleNetworkIndicatorLevel networkIndicatorLevel:" + networkLevel);
        ImageView imageView = (ImageView) toolbar.findViewById(R.id.network_state);
        switch (networkLevel) {
            case 1:
                imageView.setImageResource(R.drawable.network_state_one);
                break;
            case 2:
                imageView.setImageResource(R.drawable.network_state_two);
                break;
            case 3:
                imageView.setImageResource(R.drawable.network_state_three);
                break;
            case 4:
                imageView.setImageResource(R.drawable.network_state_four);
                break;
            default:
                break;
        }
    }

    /**
     * Hold shows the hold view and hides and clears danmaku. Release hides it, shows the toolbar
     * and danmaku, and updates the float window hint either way.
     */
    @Override
    public void handleOnholdMedia(Message msg) {
        boolean isOnhold = msg.getData().getBoolean("onholdInfo");
        onHold = isOnhold;
        videoGroupView.setOnHoldMode(onHold);
        L.i(TAG, "handleOnholdMediaData isOnhold:" + isOnhold);
        if (onHoldContentView != null && toolbar != null) {
            L.i(TAG, "handleOnholdMediaData isOnhold 1:" + isOnhold);
            if (isOnhold) {
                L.i(TAG, "handleOnholdMediaData isOnhold 2:" + isOnhold);

                if (floatWindowPresenter.isFloatWindowShowing()) {
                    floatWindowPresenter.showHoldHint(toolbar.getMuteState());
                }
                onHoldContentView.setVisibility(View.VISIBLE);
                toolbar.showOnHoldState();
                danmakuView.hide();
                danmakuView.clear();
                danmakuView.setVisibility(View.GONE);
            } else {
                if (floatWindowPresenter.isFloatWindowShowing()) {
                    floatWindowPresenter.hideHoldHint(toolbar.getMuteState());
                }
                onHoldContentView.setVisibility(View.GONE);
                toolbar.hideOnHoldState();
                toolbar.setVisible(true);
                danmakuView.setVisibility(View.VISIBLE);
                danmakuView.show();
            }
        }
    }

    /**
     * Flag first, so onStop and onStart skip their work while the chooser is on top.
     */
    private void showShareImageChooser() {
        returningFromChooser = true;
        startActivityForResult(new Intent(this, MultipleImageChooserForShareImgActivity.class),
                REQUEST_CODE_IMAGE_CHOOSER);
    }

    @Override
    public void handleWhiteBoardMessage(Message msg) {
        String data = (String) msg.obj;
        if (videoGroupView != null) {
            videoGroupView.onWhiteBoardMessage(data);
            videoGroupView.setFragmentManager(getSupportFragmentManager());
        }
    }

    @Override
    public void showWhiteboardToolBar(boolean isShow) {
        toolbar.setWhiteboardState(isShow);
    }

    @Override
    public void onWhiteBoardMesssageSend(String message) {
        whiteboardMessenger.sendMessage(message);
    }

    /**
     * Starting a whiteboard ends any image share.
     */
    @Override
    public void onWhiteboardStateChanged(boolean started) {
        if (started && shareController.isSharingImage()) {
            stopImageShare();
        }
    }

    @Override
    public void handleWhiteBoardMessages(Message msg) {
        if (videoGroupView != null) {
            videoGroupView.onWhiteBoardMessages(msg.obj);
        }
    }

    public void startWhiteboard() {
        if (videoGroupView != null) {
            videoGroupView.startWhiteboard();
        }
        whiteboardMessenger.startWhiteboard(callManager.getCallIndex());
    }

    public void stopWhiteboard() {
        if (videoGroupView != null) {
            videoGroupView.stopWhiteBoard();
        }
        whiteboardMessenger.stopWhiteboard(callManager.getCallIndex());
    }

    /**
     * Events for other call indexes are ignored. Only the charge prompt is handled.
     */
    @Override
    public void handleCallEvent(int callIndex, CallEventType callEventType, String param) {
        if (callIndex != callManager.getCallIndex()) {
            return;
        }
        if (callEventType == CallEventType.CALL_EVENT_CHARGE_PROMPT) {
            MeetingChargePrompt.prompt(this, param);
        }
    }

    @Override
    public void setCopyLink(CopyLinkContentModel model) {
        if (addMore == null) {
            return;
        }
        addMore.setCopyLinkModel(model);
    }

    /**
     * An active lock is suspended, with whiteboardFromLock remembering it, before the whiteboard
     * starts.
     */
    @Override
    public void onWhiteboardStart(Message msg) {
        L.i(TAG, "lsx start whiteboard...isLock" + toolbarLocked);
        if (videoGroupView != null) {
            if (toolbarLocked && lockPeopleLayout != null) {
                L.i(TAG, "lsx start whiteboard...00isLock" + toolbarLocked);
                lockPeopleLayout.setVisibility(View.GONE);
                callManager.clearForceLayout();
                videoGroupView.clearFourceLayout();
                toolbarLocked = false;
                whiteboardFromLock = true;
            }
            videoGroupView.startWhiteboard();
        }
    }

    /**
     * A closed thumbnail cell flips pipShown back. A lock suspended by the whiteboard is restored
     * before stopping.
     */
    @Override
    public void onWhiteboardStop() {
        L.i(TAG, "lsx stop whiteboard...isLock" + toolbarLocked);
        if (videoGroupView != null) {
            if (videoGroupView.isCloseThumbCell()) {
                pipShown = !pipShown;
                videoGroupView.hideSmallVideo(pipShown);
            }
            if (whiteboardFromLock) {
                callManager.clearForceLayout();
                lockPeopleLayout.setVisibility(View.VISIBLE);
                toolbarLocked = true;
                whiteboardFromLock = false;
            }
            videoGroupView.stopWhiteBoard();
        }
        showWhiteboardToolBar(false);
    }

    @Override
    public void showUdpBlocked() {
        ToastUtil.show(this, R.string.udp_blocked_report, Toast.LENGTH_SHORT);
    }

    @Override
    public void handleRecordingState(Message msg) {
        RecordingState state = (RecordingState) msg.getData().getSerializable("state");
        String reason = msg.getData().getString("reason");
        toolbar.setRecordingState(state);
        recordingBar.updateState(state, reason, selfDisplayName);
    }

    @Override
    public void handleWhiteboardStopped(Message msg) {
        if (videoGroupView != null) {
            videoGroupView.stopWhiteBoard();
        }
    }

    /**
     * Only a 200 response with authorization sets the permission and URL. Nothing here resets them
     * to false.
     */
    @Override
    public void handleRecordingPermission(Message msg) {
        if (msg.arg1 == 200) {
            CheckRecordingPermissionModel model = (CheckRecordingPermissionModel) msg.obj;
            if (model.isAuthorize()) {
                recordingPermitted = true;
                recordingUrl = model.getRecordingUrl();
            }
        }
        L.i(TAG, "hasRecordingPermission: " + recordingPermitted);
        toolbar.setRecordButtonEnable(canRecord());
    }

    /**
     * A 200 response starts recording when storage is available. A 400 response maps error 3903
     * and 3904 to specific messages. Anything else shows the generic failure.
     */
    @Override
    public void handleRecordingStorage(Message message) {
        if (message.arg1 == 200) {
            CheckRecordingStorageModel model = (CheckRecordingStorageModel) message.obj;
            if (model.isAvailable()) {
                startRecordingNow();
            } else {
                showAlertDialog(getString(R.string.recording_fail));
            }
        } else if (message.arg1 == 400) {
            RestMessage model = (RestMessage) message.obj;
            switch (model.getErrorCode()) {
                case 3903:
                    showAlertDialog(getString(R.string.recording_non_enetrprise_meeting));
                    break;
                case 3904:
                    showAlertDialog(getString(R.string.recording_storage_not_enough));
                    break;
                default:
                    showAlertDialog(getString(R.string.recording_fail));
                    break;
            }
        } else {
            showAlertDialog(getString(R.string.recording_fail));
        }
    }

    private void showAlertDialog(String story) {
        new CustomAlertDialog(this).builder().setTitle(getString(R.string.dialog_alert_title)).setMsg(story)
                .setPositiveButton(getString(R.string.sure), null)
                .setCancelable(false).show();
    }

    /**
     * Tracks whether anyone is recording, which canRecord uses to disable the record button.
     */
    @Override
    public void handleRecordingStart(Message message) {
        message.getData().getInt("callIndex");
        boolean isRecording = message.getData().getBoolean("isStart");
        String displayName = message.getData().getString("displayname");
        recordingActive = isRecording;
        recordingBar.setRecording(isRecording, displayName);
        toolbar.setRecordButtonEnable(canRecord());
    }

    /**
     * Shows the viewer count for 200 responses, and reposts the count poll 5000 ms later whatever
     * arg1 is.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void handleLiveVisibility(Message message) {
        if (message.arg1 == 200) {
            int liveCount = message.arg2;
            if (liveCount > 0) {
                ((TextView) findViewById(R.id.tv_live_text)).setText(getString(R.string.living_count_tips, String
                        .valueOf(liveCount)));
                toolbar.setLiveText(getString(R.string.living_count_tips, liveCount));
            } else {
                toolbar.setLiveText(getString(R.string.living_tips));
                ((TextView) findViewById(R.id.tv_live_text)).setText(getString(R.string.living_tips));
            }
        }
        uiHandler.postDelayed(liveCountRunnable, 5000);
    }

    @Override
    public void handleLiveState(Message message) {
        boolean isStart = message.getData().getBoolean("isStart");
        message.getData().getInt("callIndex");
        message.getData().getString("uri");
        if (isStart) {
            findViewById(R.id.conversation_live_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.conversation_live_container).setVisibility(View.GONE);
        }
    }

    /**
     * "[]" means service was entered. Otherwise brackets are stripped and quotes become spaces, so
     * ["a","b"] shows " a , b " between the two text parts.
     */
    @Override
    public void handleQueueNotification(Message message) {
        String json = message.getData().getString("notificationValues");
        if ("[]".equals(json)) {
            ToastUtil.show(this, R.string.call_enter_service);
        } else {
            String temp = json.replace("[", "").replace("]", "").replace('"', ' ').replace('"', ' ');
            ToastUtil.show(this, String.format("%s%s%s", getResources().getString(R.string.queen_top_part),
                    temp, getResources().getString(R.string.queen_bottom_part)));
        }
    }

    /**
     * Pushes add an item only when not on hold, using the manager's area, x position and the
     * command's scroll speed. Any other action hides and clears danmaku.
     */
    @Override
    public void handleDanmaku(Message message) {
        DanmakuCommand data = (DanmakuCommand) message.obj;
        L.i(TAG, "handleDanmakuCMD, msg:" + data);
        if (data == null || data.getContent() == null) {
            return;
        }

        if (data.getAction() != null && data.getAction().equalsIgnoreCase("push") && !onHold) {
            Point point = callManager.getDanmakuArea();
            L.i(TAG, "w:" + point.x + " ,h:" + point.y);
            DanmakuItem danmakuItem = new DanmakuItem(this, String.valueOf(data.getContent()), point.x);
            danmakuItem.setTextSize(16);
            danmakuItem.setPosition(callManager.getDanmakuX(data.getLocation()), point.y);
            danmakuItem.setBaseSpeed(data.getScroll());
            danmakuView.addItem(danmakuItem);
            danmakuView.setVisibility(View.VISIBLE);
            danmakuView.show();
        } else {
            danmakuView.hide();
            danmakuView.clear();
            danmakuView.setVisibility(View.GONE);
        }
    }

    @Override
    @TargetApi(23)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share controller.
        shareController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (frameDispatcher != null) {
            // Each permission is forwarded with its result, up to the shorter of the two arrays.
            for (int i = 0, m = Math.min(permissions.length, grantResults.length); i < m; i++) {
                frameDispatcher.onPermissionResult(requestCode, permissions[i],
                        grantResults[i] == PackageManager.PERMISSION_GRANTED);
            }
        }
        // Request code 0 is the camera request. Denial offers a dialog leading to settings, and a
        // grant resets and reacquires the camera.
        if (requestCode == 0 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DoubleButtonDialog.showDialog(getSupportFragmentManager(), getString(R.string.permission_request),
                        getString(R.string.permission_camera_and_audio_tips),
                        null, null,
                        new DoubleButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onPrimaryButtonClicked(Button button) {
                                PermissionUtils.gotoPermissionSettings(CallActivity.this);
                            }

                            @Override
                            public void onSecondButtonClicked(Button button) {
                            }
                        }, getString(R.string.permission_camera_and_audio_tips));
            } else if (videoGroupView != null) {
                videoGroupView.updateCamera(false);
                cameraHelper.releaseCamera();
                cameraHelper.requestCamera();
            }
        }
        // Denial of request 102 or 103 finishes the screen. Request 104 opens app settings with
        // code 1120 whatever the result.
        if (grantResults.length > 0) {
            if (requestCode == 102 || requestCode == 103) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(this, "grantResults:" + grantResults, Toast.LENGTH_SHORT);
                    finish();
                }
            } else if (requestCode == 104) {
                Intent intent = new Intent(android.provider.Settings
                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivityForResult(intent, 1120);
            }
        }
    }

    @Override
    public void stopStatisticsInfo() {
        callManager.stopStatisticsInfo();
    }

    /**
     * Each helper tests one feccOri bit. For example, 0x16 sets 0x02, 0x04 and 0x10, so turning in
     * both directions and zoom are reported.
     */
    private boolean supportsTurnHorizontal(int feccOri) {
        return (feccOri & 0x02) != 0;
    }

    private boolean supportsTurnVertical(int feccOri) {
        return (feccOri & 0x04) != 0;
    }

    private boolean supportsMoveTurn(int feccOri) {
        return (feccOri & 0x20) != 0;
    }

    private boolean supportsMoveStep(int feccOri) {
        return (feccOri & 0x20) != 0;
    }

    private boolean supportsZoom(int feccOri) {
        return (feccOri & 0x10) != 0;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onEmptyEvent() {
    }

    /**
     * Holds its target weakly so a pending disconnect does not keep the manager alive. The target
     * is cast to CallManager, so it must be one.
     */
    public static class DisconnectCallRunnable<T> implements Runnable {
        private WeakReference<T> callRef;

        public DisconnectCallRunnable(T call) {
            this.callRef = new WeakReference<>(call);
        }

        @Override
        public void run() {
            L.i(TAG, "disconnectCallRunnable run method called");
            CallManager manager = null;
            if (callRef != null) {
                manager = (CallManager) callRef.get();
            }

            if (manager != null) {
                manager.disconnectCall();
            }
        }
    }
}
