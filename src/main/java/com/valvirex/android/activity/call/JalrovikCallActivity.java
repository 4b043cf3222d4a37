/*
 * Drives the in-call screen. It wires views, presenters and controllers together, takes call,
 * roster, content, recording and layout events from a bound call service through its listener
 * callbacks, and turns them into view updates or calls on JalrovikCallPresenter. Setup has a fixed
 * dependency order: initCallData uses views found in bindViews, and onPresenterReady uses
 * controllers built in initCallData. Most toolbar actions arrive as integer codes in onUserAction
 * and are forwarded to the presenter. A single Handler times the hiding of the toolbar and status
 * bar, and a floating mini window, backed by a bound FloatWindowService, can stand in for the
 * activity while it is in the background.
 */
package com.valvirex.android.activity.call;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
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
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.utils.ByteEncoder;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.utils.imagecache.ImageLoader;
import android.view.Display;
import android.view.KeyEvent;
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

import com.valvirex.android.R;
import com.valvirex.android.callback.CallMessageHandler;
import com.valvirex.android.callback.ContentListener;
import com.valvirex.android.callback.state.CallStateListener;
import com.valvirex.android.activity.base.JalrovikBaseActivity;
import com.jalrovik.common.noticelayer.media.CallRosterView;
import com.valvirex.android.activity.base.widget.CallStatisticsView;
import com.valvirex.android.activity.base.widget.PagerIndicator;
import com.valvirex.android.activity.base.widget.VolumeBrightnessControl;
import com.valvirex.android.activity.business.MultipleImageChooserForShareImgActivity;
import com.valvirex.android.activity.call.addmore.AddMore;
import com.valvirex.android.activity.call.face.FaceAnalyzer;
import com.valvirex.android.activity.call.face.FaceDetection;
import com.jalrovik.base.xyapp.view.FaceView;
import com.valvirex.android.activity.call.view.content.ContentImageView;
import com.valvirex.android.activity.call.view.svc.VideoCell;
import com.dalralia.layout.widget.ViewPagerNoSlide;
import com.valvirex.android.adapter.JalrovikCallAdapter;
import com.valvirex.android.adapter.IndicateAdapter;
import com.valvirex.android.business.ImageParams;
import com.valvirex.android.data.CheckRecordingPermissionModel;
import com.valvirex.android.data.CheckRecordingStorageModel;
import com.valvirex.android.fragment.VideoFragment;
import com.valvirex.android.intent.CallIntent;
import com.valvirex.android.mvp.controller.CallStatePresenter;
import com.valvirex.android.mvp.controller.ContentStateController;
import com.valvirex.android.mvp.controller.MediaPresenter;
import com.valvirex.android.mvp.controller.MessageDispatcher;
import com.valvirex.android.mvp.model.JalrovikCallModel;
import com.valvirex.android.mvp.presenter.JalrovikCallPresenter;
import com.valvirex.android.mvp.view.JalrovikCallView;
import com.valvirex.android.preferences.CachedCallStore;
import pref.call.CallPreferences;
import com.valvirex.android.preferences.FeaturePreferences;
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
import com.valvirex.android.view.StatisticsRender;
import com.valvirex.android.view.dialog.CustomAlertDialog;
import com.valvirex.android.view.widget.danmaku.DanmakuItem;
import com.valvirex.android.view.widget.danmaku.DanmakuView;
import com.valvirex.shared.SDKLayoutInfo;
import com.valvirex.shared.call.CallEventType;
import com.valvirex.shared.call.CallInfo;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.CalleeStateInfo;
import com.valvirex.shared.call.ContentState;
import com.valvirex.shared.call.FECCCommand;
import com.valvirex.shared.call.MakeCallResult;
import com.valvirex.shared.call.PeerType;
import io.jalrovik.rtc.model.define.RecordingState;
import com.valvirex.shared.call.RosterElement;
import com.valvirex.shared.call.RosterInfo;
import io.jalrovik.rtc.model.meeting.AIParam;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.analytics.AnalyticsHelper;
import com.jalrovik.app.base.MvpModel;
import com.jalrovik.app.base.MvpPresenter;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.app.module.floatwindow.FloatWindowManager;
import com.jalrovik.app.module.floatwindow.FloatWindowPresenter;
import com.jalrovik.app.module.floatwindow.FloatWindowService;
import com.jalrovik.common.widget.dialog.DoubleButtonDialog;
import com.jalrovik.common.widget.toast.ToastUtil;
import com.jalrovik.net.manager.SecurityKeyManager;
import com.jalrovik.net.manager.ConferenceUrlManager;
import com.jalrovik.base.utils.StringUtil;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import vulture.module.call.camera.CameraHelper;
import vulture.module.call.camera.CameraOrientationChangeListener;

/**
 * call activity
 */
public class JalrovikCallActivity extends JalrovikBaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener,
        CallStateListener, ContentListener,
        VolumeBrightnessControl.VolumeListener,
        Toolbar.StatisticsInfoListener, FaceDetection.Callback,
        ConfManager.ConfManagerListener, CallActionListener, VideoFragment.VideoFragmentListener,
        JalrovikCallView,
        StatisticsRender.StatisticsOperationListener, CameraOrientationChangeListener {

    private static final String TAG = "JalrovikCallActivity";
    /**
     * Bundle key under which onCancelAddother packs the remote IDs to drop; onUserAction reads the
     * same key back for action 203.
     */
    public static final String cancelAddOtherEvent = "JALROVIK_CALL_EVENT_CANCEL_ADDOTHER";
    /**
     * Used by updateRosterUi to turn the roster size into a page count. A roster count of 2 to 6
     * gives two pages, and each further group of this size adds a page.
     */
    private static final int pageSize = 6;// 每页显示6个
    /**
     * Threshold in updateRosterUi. When the participant count has not changed but is above this
     * value and fewer roster entries than this arrived, the roster request limit is raised.
     */
    private static final int rosterLimitLow = 23;
    private static final int indexFirst = 0;
    private ViewPagerNoSlide viewPager;
    private PagerIndicator pageIndicator;
    private Toolbar toolbar;
    CallStatisticsView statisticsView;
    private JalrovikCallAdapter adapter;
    private String virtualConferenceName = null;
    private boolean isVirtualConference = false;
    private boolean keyControlCamera = true;
    /**
     * Created during construction, so it posts to the main thread. The hide-toolbar,
     * hide-status-bar and live-tip timers share it, and MessageDispatcher receives it too.
     * onDestroy removes only liveTipRunnable from it.
     */
    private Handler handler = new Handler();
    private RecordingBar recordingBar;
    private DanmakuView danmakuView;
    private OnHoldContentView onHoldContentView;
    private AddMore addMore;
    private boolean isRecording = false;
    private UserProfile userProfile;
    private boolean isPickingPlaceholder = false;
    private boolean flagP;
    private ArrayList<ImageParams> shareImagesList = new ArrayList<>();
    /**
     * Holds the last non-null state from onContentStateChanged. onNewIntent switches the share
     * mode for picked images only when this is not CONTENT_STATE_SENDING.
     */
    private ContentState contentState = ContentState.CONTENT_STATE_IDLE;
    private boolean flagE;
    private boolean flagF;
    private boolean shareImageBlocked;
    private boolean flagH;
    private boolean flagI;
    private boolean pickingImages = false;
    private boolean contentShareImageShown;
    private ContentStateController contentController;
    private CallStatePresenter callStateController;
    private MessageDispatcher messageDispatcher;
    private FaceDetection.Presenter faceDetector;

    private MediaPresenter mediaController;
    /**
     * Holds a roster that arrived while contentController was in dual-stream mode, and is passed
     * to the controller at that time. It is reset to null after a roster is applied normally.
     */
    private RosterInfo pendingRoster;
    private RelativeLayout shareScreenLayout;
    private ContentImageView shareImageView;
    private RelativeLayout shareImageParent;
    private LinearLayout shareImageIndicatorLayout;
    private GridView indicatorGrid;
    private IndicateAdapter indicatorAdapter;
    private String selfName;
    private String action;
    private WebView holdWebView;
    private String holdMeetingUrl;
    private LinearLayout holdMeetingContainer;
    private ProgressBar loadingProgress;
    private String extraText;
    /**
     * Chooses which of two URLs showHoldMeeting builds. It is first read from the
     * "isCurrentNumber" extra, then refreshed from the service each time the layout list changes
     * and a call number is known.
     */
    private boolean conferenceControlMode;
    private ImageLoader imageLoader;
    private ArrayList<SDKLayoutInfo> layoutInfos;
    /**
     * Flips on every participant-count change above 25, so the roster request limit alternates
     * between 24 and 25.
     */
    private boolean rosterWideMode;
    /**
     * Participant count last seen by updateRosterUi; a different count triggers a new roster
     * request limit.
     */
    private int participantsTotal;
    /**
     * Number of roster entries left over after full pages in updateRosterUi. It is forced to 0
     * once there are three or more extra full pages, which stops an extra partial page from being
     * added.
     */
    private int extraRosterCount;
    private VideoStatusBar videoStatusBar;
    private CameraHelper cameraHelper;
    private VolumeBrightnessControl volumeBrightnessView;
    private JalrovikCallPresenter callPresenter;
    private FragmentController fragmentHelper;
    private LayoutStatus layoutStatus;
    private boolean callFromBackground;
    private boolean anonymousCall;
    private RelativeLayout dtmfLayout;
    private LinearLayout dtmfContainer;
    private Dtmf dtmf;
    private AddOtherConference addOtherConference;
    private ConfManager viewSwitcher;
    /**
     * Set from every on-hold message. While it is true, pushed danmaku are dropped. It is also
     * passed to showFloatWindow when the call is minimized.
     */
    private boolean onHoldMode;
    /**
     * This field is private and is set to true by requestCamera and by the permission dialog's
     * second button. The condition in onResume therefore holds only until the first request.
     */
    private boolean cameraRequested;
    private CallRosterView rosterView;
    private CallPreferences preferences;
    private TextView pipButton;
    private CallBean callBean;
    private View echoCancelTip;
    private String sourceId;
    private Button enableVoiceButton;
    private CallMode callMode;
    private boolean svcOrHard;
    /**
     * Updated only with non-empty values. Action 202 passes it to resetCallState after accepting a
     * call from a bundle.
     */
    private String pendingRemoteUri;
    private UserDevice userDevice;
    private String remoteUri;
    private boolean hasRecordingPermission;
    private String recordingUrl;
    private LinearLayout lockPeopleLayout;
    /**
     * The last non-null cell from onFullScreenChanged. getCellSize reads its width and height.
     */
    private VideoCell selectedCell;
    private SDKLayoutInfo selectedLayoutInfo;
    private StatisticsRender statisticsRender;
    private FloatWindowPresenter floatWindowPresenter;
    /**
     * Stays -1 until bindViews reads it from the volume control. The volume keys update it, and
     * onResume (only when it is 0 or more), onEnableVoice and onPhoneCallStop restore the volume
     * to this index.
     */
    private int volumeIndex = -1;
    /**
     * Makes sure onAudioDisabled shows its alert at most once per activity instance.
     */
    private boolean audioDisabledAlerted = false;
    /**
     * Posted by scheduleHideToolbar, so the toolbar disappears 5 seconds after the last reschedule
     * unless cancelHideToolbar removes it first.
     */
    private Runnable hideToolbarRunnable = new Runnable() {
        @Override
        public void run() {
            toolbar.setVisible(false);
        }
    };
    /**
     * Posted by scheduleHideStatusBar and removed by cancelHideStatusBar, which toggleControls and
     * onVideoStatusChanged call.
     */
    private Runnable hideStatusBarRunnable = new Runnable() {
        @Override
        public void run() {
            videoStatusBar.setVisible(false);
        }
    };

    /**
     * Reposted on every live-status message, so onConfirmCallStart runs once, 5 seconds after the
     * most recent message.
     */
    private Runnable liveTipRunnable = new Runnable() {
        @Override
        public void run() {
            callPresenter.onConfirmCallStart();
        }
    };
    //Float window
    private ServiceConnection floatServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
    /**
     * Set by action 25. It chooses whether the toolbar call timer is mirrored to the float window,
     * is passed to showFloatWindow, and lets updateAudioState update the float window even when
     * local video is not shown there.
     */
    private boolean isAudioOnly = false;
    /**
     * Guards unbindService: calling it for a connection that is not bound throws
     * IllegalArgumentException. It is set true after each bind and cleared before each unbind.
     */
    private boolean floatServiceBound = false;

    @Override
    protected void setWindowFlags() {
        final Window window = getWindow();
        // show over the lock screen and keep the screen on during a call
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 此为 API 19新增,设置状态栏透明
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Finds views and attaches listeners. It must run before initCallData, which passes toolbar,
     * recordingBar and statisticsRender to the presenter; onPresenterReady later uses
     * dtmfContainer.
     */
    @Override
    protected void bindViews() {
        viewPager = (ViewPagerNoSlide) findViewById(R.id.viewPager);
        pageIndicator = (PagerIndicator) findViewById(R.id.pageIndicator);

        toolbar = (Toolbar) findViewById(R.id.call_toolbar);
        toolbar.setActionListener(this);
        toolbar.setJalrovikCallActivity(this);
        toolbar.setStatisticsInfoListener(this);

        findViewById(R.id.layer_slide_left).setOnClickListener(this);
        findViewById(R.id.txtGotIt).setOnClickListener(this);

        ViewStub stub = (ViewStub) findViewById(R.id.view_statistics_info);
        statisticsRender = new StatisticsRender(stub, this);

        rosterView = (CallRosterView) findViewById(R.id.conversation_roster);
        toolbar.bindRosterView(rosterView);
        statisticsView = (CallStatisticsView) findViewById(R.id.conversation_statics);
        toolbar.bindStatisticsView(statisticsView);

        // The float window time is posted with runOnUiThread so the view update runs on the main
        // thread, whichever thread reports the time.
        toolbar.setOnCountTimeChangedListener(time -> {
            // 开启音频多媒体后，将悬浮窗时间更新为多媒体时间
            if (isAudioOnly) {
                runOnUiThread(() -> floatWindowPresenter.updateCallTime(ByteEncoder.formatTime(time)));
            }
        });

        loadingProgress = (ProgressBar) findViewById(R.id.progress_loading);
        holdWebView = (WebView) findViewById(R.id.webview_hostMeeting);
        holdMeetingContainer = (LinearLayout) findViewById(R.id.hold_meeting_container);
        holdMeetingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holdMeetingContainer.setVisibility(View.GONE);
                holdWebView.loadUrl("");
            }
        });
        // These settings apply to the conference-control pages that showHoldMeeting loads into
        // this WebView.
        WebSettings settings = holdWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        dtmfLayout = (RelativeLayout) findViewById(R.id.dtmf_layout);
        dtmfContainer = (LinearLayout) findViewById(R.id.dtmf);

        addMore = (AddMore) findViewById(R.id.conversation_add_more);
        addOtherConference = (AddOtherConference) findViewById(R.id.conversation_addother_conference);
        addOtherConference.setVisible(false);
        addOtherConference.setActionListener(this);
        recordingBar = (RecordingBar) findViewById(R.id.conversation_recordingbar);
        recordingBar.setVisible(false);

        shareScreenLayout = (RelativeLayout) findViewById(R.id.state_sharescreen_layout);

        shareImageView = (ContentImageView) findViewById(R.id.state_shareimage_layout);
        shareImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        shareImageView.setOnClickListener(this);
        shareImageParent = (RelativeLayout) findViewById(R.id.state_shareimage_layoutparent);

        shareImageIndicatorLayout = (LinearLayout) findViewById(R.id.state_shareimage_layoutindacate);
        indicatorGrid = (GridView) findViewById(R.id.list_indicate);
        // The indicator starts with a single cell at index 0. onNewIntent resizes it to one cell
        // per shared image.
        indicatorAdapter = new IndicateAdapter(JalrovikCallActivity.this, new int[]{1});
        indicatorGrid.setAdapter(indicatorAdapter);
        indicatorAdapter.setSelectedIndex(0);
        // Keeps the selected indicator dot in step with the image index that shareImageView
        // reports.
        shareImageView.setCircleIndacateInterface(new ContentImageView.CircleIndacateInterface() {
            @Override
            public void updatePositon(int index) {
                indicatorAdapter.setSelectedIndex(index);
            }
        });

        volumeBrightnessView = new VolumeBrightnessControl(this, findViewById(R.id.operation_volume_brightness), 0);
        volumeBrightnessView.setVolumeListener(this);
        // Records the starting volume, so later restores have a valid index even before a volume
        // key is pressed.
        volumeIndex = volumeBrightnessView.getVolume();
        echoCancelTip = findViewById(R.id.area_echo_cancel_tip);
        enableVoiceButton = (Button) findViewById(R.id.enable_voice);
        enableVoiceButton.setOnClickListener(this);

        lockPeopleLayout = (LinearLayout) findViewById(R.id.layout_lock_people);
        lockPeopleLayout.setOnClickListener(this);

        videoStatusBar = (VideoStatusBar) findViewById(R.id.conversation_videostatus_bar);
        videoStatusBar.setVisible(false);

        danmakuView = (DanmakuView) findViewById(R.id.danmakuView);
        onHoldContentView = (OnHoldContentView) findViewById(R.id.on_hold_content);

        viewSwitcher = new ConfManager(this);
        viewSwitcher.setListener(this);

        imageLoader = ImageLoader.getInstance();
        preferences = new CallPreferences(this);
    }

    /**
     * Builds the controllers, registers them with the presenter and reads the call parameters.
     * Intent extras are read first. When the cached call is running in the background, its action,
     * mode, flags, device and remote URI replace those values. Without a remote URI the activity
     * finishes and returns here, so the layout status, PIP button and float window presenter are
     * never set up.
     */
    @Override
    protected void initCallData() {
        cameraHelper = new CameraHelper(this, this);
        // createPresenter always builds a JalrovikCallPresenter, so this cast holds and
        // callPresenter is set before the wiring below.
        if (presenter instanceof JalrovikCallPresenter) {
            // Every later line uses callPresenter, so this assignment must take place before the
            // controllers are registered.
            callPresenter = (JalrovikCallPresenter) presenter;
        }

        // init controllers
        contentController = new ContentStateController(this);
        callStateController = new CallStatePresenter(this);
        messageDispatcher = new MessageDispatcher(this, handler);
        faceDetector = new FaceAnalyzer(this);

        // register controllers
        callPresenter.setFacePresenter(faceDetector);
        callPresenter.setContentController(contentController);
        callPresenter.setCallStateController(callStateController);
        callPresenter.setToolbar(toolbar);
        callPresenter.setRecordingBar(recordingBar);
        callPresenter.setCameraHelper(cameraHelper);
        callPresenter.setStatisticsRender(statisticsRender);

        // The fragment container is managed by FragmentController. onStart, onStop and
        // releaseResources forward the lifecycle to it.
        fragmentHelper = new FragmentController((ViewGroup) findViewById(R.id.fragment_container),
                getSupportFragmentManager());

        // Set to true while the call screen exists. onStop writes false to the same preference.
        PreferencesUtils.putBoolean(this, PreferencesUtils.CALLENTER, true);

        // The adapter must exist before MediaPresenter, which takes it in its constructor. It is
        // then shared with the presenter and both controllers, so they all work on the same pages.
        adapter = new JalrovikCallAdapter(getSupportFragmentManager());
        mediaController = new MediaPresenter(this, adapter, cameraHelper, sourceId,
                this);
        callPresenter.setMediaController(mediaController);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(this);
        viewPager.setOnClickListener(this);

        adapter.setListener(this);
        callPresenter.setAdapter(adapter);
        contentController.setAdapter(adapter);
        mediaController.setAdapter(adapter);
        adapter.setListener(this);

        action = getIntent().getAction();
        callMode = CallIntent.getCallMode(getIntent());
        callFromBackground = getIntent().getBooleanExtra("callFromBg", false);
        svcOrHard = getIntent().getBooleanExtra("isSvcOrHard", false);
        virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");
        userDevice = CallIntent.getDevice(getIntent());
        remoteUri = CallIntent.getRemoteUriString(getIntent());

        // The cached call lets the activity resume a call that was running in the background; its
        // values override the intent extras just below.
        callBean = CachedCallStore.getInstance().getCachedCall();
        anonymousCall = getIntent().getBooleanExtra("anonymousCall", false);
        svcOrHard = getIntent().getBooleanExtra("isSvcOrHard", false);
        conferenceControlMode = getIntent().getBooleanExtra("isCurrentNumber", false);
        if (callBean != null && callBean.isRunningBackGround()) {
            action = callBean.getAction();
            callMode = callBean.getCallMode();
            callFromBackground = callBean.isRunningBackGround();
            svcOrHard = callBean.isSvcOrHard();
            virtualConferenceName = callBean.getCallInfo().getRemoteName();
            userDevice = callBean.getDevice();
            remoteUri = callBean.getRemoteUri();
        }

        // A call cannot proceed without a remote URI, so the activity closes at once.
        if (ByteEncoder.isEmpty(remoteUri)) {
            L.i(TAG, "RemoteUri is NULL!!");
            finish();
            return;
        }
        callPresenter.setRemoteUriValue(remoteUri);
        keyControlCamera = getIntent().getBooleanExtra("key_control_camera", true);//判断是否启用物理按键控制相机
        isVirtualConference = getIntent().getBooleanExtra("isVirtualConference", false);
        virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");
        if (svcOrHard) {
            setLayoutStatus(LayoutStatus.SVC_OR_HARD);
        } else {
            if (callMode == CallMode.CallMode_Observer) {
                setLayoutStatus(LayoutStatus.SVC_OR_HARD);
            } else {
                setLayoutStatus(LayoutStatus.SVC_OR_HARD);
            }
        }

        // The PIP toggle button lives inside the toolbar layout. onClick and updatePipButton keep
        // its enabled state, color and label in step with the adapter's speaker state.
        pipButton = (TextView) toolbar.findViewById(R.id.textView2);
        pipButton.setOnClickListener(this);

        if (toolbar != null && anonymousCall) {
            toolbar.setRecordButtonEnable(false);
        }

        floatWindowPresenter = new FloatWindowPresenter(this);
    }

    /**
     * Runs once the remote service is available. It passes the service to the three controllers
     * and creates the DTMF pad; dtmf stays null until this point, which is why showDtmf and
     * toggleControls check it. It also fills the on-hold view with the user's picture and display
     * name when these are present. selfName is reused by onRecordingStateChanged.
     */
    @Override
    protected void onPresenterReady(IServiceAidl remoteService) {
        super.onPresenterReady(remoteService);
        contentController.onServiceConnected(remoteService);
        callStateController.onServiceConnected(remoteService);
        messageDispatcher.onServiceConnected(remoteService);

        dtmf = callPresenter.createDtmf(dtmfContainer);
        contentController.setCallView(callPresenter.getCallView());

        userProfile = callPresenter.getUserProfile();
        if (onHoldContentView != null && userProfile != null) {
            if (!TextUtils.isEmpty(userProfile.getProfilePicture())) {
                imageLoader.displayUrlWithResource(userProfile.getProfilePicture(), (ImageView) onHoldContentView
                        .findViewById(R.id.user_picture), 0);
            }

            // update user name
            selfName = userProfile.getDisplayName();
            if (!TextUtils.isEmpty(selfName)) {
                ((TextView) onHoldContentView
                        .findViewById(R.id.self_name)).setText(selfName);
            }
        }

    }

    /**
     * Keeps the activity field and the toolbar in agreement about the layout status.
     */
    private void setLayoutStatus(LayoutStatus layoutStatus) {
        this.layoutStatus = layoutStatus;
        toolbar.setLayoutStatus(layoutStatus);
    }

    /**
     * Removing the runnable first leaves at most one pending hide, so each call restarts the
     * 5-second countdown instead of adding a second timer.
     */
    public void scheduleHideToolbar() {
        handler.removeCallbacks(hideToolbarRunnable);
        handler.postDelayed(hideToolbarRunnable, 5 * 1000);
    }

    private void cancelHideToolbar() {
        handler.removeCallbacks(hideToolbarRunnable);
    }

    /**
     * Same restart behavior as scheduleHideToolbar, applied to the video status bar.
     */
    private void scheduleHideStatusBar() {
        handler.removeCallbacks(hideStatusBarRunnable);
        handler.postDelayed(hideStatusBarRunnable, 5 * 1000);
    }

    private void cancelHideStatusBar() {
        handler.removeCallbacks(hideStatusBarRunnable);
    }

    /**
     * Restores the saved volume, closes any float window and unbinds its service. Because
     * cameraRequested becomes true in requestCamera and nothing here resets it for long, the
     * camera is requested only on the first resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (volumeIndex >= 0) {
            volumeBrightnessView.setVolume(volumeIndex);
        }

        // 取消音频多媒体悬浮窗显示
        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.dismissFloatWindow();
        }
        unbindFloatService();

        if (!cameraRequested) {
            cameraRequested = false;
            requestCamera();
        }
    }

    /**
     * Request code 0 is the code that onRequestPermissionsResult checks. On denial it shows a
     * settings dialog; on grant it opens the camera. When the permission is already held, the
     * camera is released before it is requested again.
     */
    public void requestCamera() {
        cameraRequested = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.CAMERA
            }, 0);
        } else {
            cameraHelper.releaseCamera();
            cameraHelper.requestCamera();
        }
    }

    /**
     * Starts the fragment helper, content controller and media controller together. onStop stops
     * the same parts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        fragmentHelper.start();
        contentController.onStart();
        if (mediaController != null) {
            mediaController.start();
        }
    }

    /**
     * setIntent runs first so that getIntent returns the new intent in the checks below and
     * afterwards.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        L.i(TAG, "onNewIntent");
        setIntent(intent);

        boolean isFromSchema = getIntent().getBooleanExtra("fromSchema", false);
        L.i(TAG, "onNewIntent isFromSchema=" + isFromSchema);
        if (isFromSchema) {//扫码激活会议
            callPresenter.activateMeeting();
        }

        // A cancelled image share only resets the toolbar's share-image state and returns,
        // skipping the anonymous-call and image handling below.
        boolean canceled = intent.getBooleanExtra("content_share_cancell_flag", false);
        if (canceled) {
            //reset text to show pick images
            toolbar.setShareContentImageStatus(false);
            return;
        }

        if (toolbar != null && anonymousCall) {
            toolbar.setRecordButtonEnable(false);
            toolbar.setAddotherButtonEnable(false);
        }

        // When there is a non-empty image list, the share-image button is disabled and the viewer
        // and indicator are sized to the list. An empty or missing list only resets the toolbar
        // status.
        if (intent.hasExtra("ContentSendImages.DATA")) {
            shareImagesList = intent
                    .getParcelableArrayListExtra("ContentSendImages.DATA");

            if (shareImagesList == null) {
                shareImagesList = new ArrayList<>();
            }

            if (shareImagesList != null && !shareImagesList.isEmpty()) {
                L.i(TAG, "start share image size: " + shareImagesList.size());
                toolbar.setShareImageButtonEnable(false);
                if (contentState != ContentState.CONTENT_STATE_SENDING) {
                    contentController.setShareMode(3);
                }
                // The maximum number is the last index. For example, three images give 2, three
                // indicator cells, and a grid 3 × 40 = 120 pixels wide and 50 high.
                shareImageView.setMaxNumber(shareImagesList.size() - 1);
                indicatorAdapter.setData(new int[shareImagesList.size()]);
                indicatorAdapter.setSelectedIndex(0);
                indicatorGrid.setLayoutParams(new LinearLayout.LayoutParams(
                        shareImagesList.size() * 40, 50));
            } else {
                toolbar.setShareContentImageStatus(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaController != null) {
            mediaController.pause();
        }
    }

    /**
     * Clears the CALLENTER flag that initCallData set, and tells contentController the activity is
     * no longer in the foreground.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onStop() {
        super.onStop();

        fragmentHelper.stop();
        PreferencesUtils.putBoolean(this, PreferencesUtils.CALLENTER, false);

        if (contentController != null) {
            contentController.setForeground(false);
        }

        if (mediaController != null) {
            mediaController.stop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jalrovik_call;
    }

    /**
     * Called from onDestroy, after contentController has been released.
     */
    @Override
    protected void releaseResources() {
        cameraHelper.destroy();
        fragmentHelper.release();
    }

    @Override
    protected void initPresenterCallbacks() {
    }

    @Override
    public MvpModel createPresenterFactory() {
        return new JalrovikCallModel();
    }

    /**
     * The presenter is stored in the base field before it is returned, so the instanceof check in
     * initCallData finds a JalrovikCallPresenter.
     */
    @Override
    public MvpPresenter createPresenter() {
        presenter = new JalrovikCallPresenter(this);
        return presenter;
    }

    @Override
    public MvpView getPresenterView() {
        return this;
    }

    /**
     * The adapter index and the lock-people bar change only when the index really changes. The
     * float-cell toggle is offered only on the first page.
     */
    @Override
    public void onPageSelected(int index) {
        L.i(TAG, "onPageSelected, position : " + index);
        if (adapter.getCurrentIndex() != index) {
            adapter.setCurrentIndex(index);
            updateLockPeopleLayout();
        }

        if (toolbar != null) {
            toolbar.setFloatCellVisible(index == 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void updateLayoutInfo(SDKLayoutInfo info) {
        adapter.setLocalVideoInfo(info);
    }

    @Override
    public void setWhiteboardUrl(String whiteboardUrl) {
        L.i(TAG, "setWhiteBoardUrl, url : " + whiteboardUrl);
        if (adapter != null) {
            adapter.setSpeakerLabel(whiteboardUrl);
        }
    }

    @Override
    public void updateLayoutInfoList(ArrayList<SDKLayoutInfo> infoList) {
        adapter.addOtherVideoInfos(infoList);
    }

    @Override
    public void hideFragments() {
        fragmentHelper.hide();
    }

    @Override
    public void showFragments(Bundle param) {
        fragmentHelper.show(param);
    }

    @Override
    public void saveFragments(Bundle param) {
        fragmentHelper.save(param);
    }

    /**
     * Sets the presenter's ready flag. Volume keys, cell taps, image taps and the network
     * indicator all check this flag before they act.
     */
    @Override
    public void showCallControls() {
        callPresenter.getReadyFlag().set(true);
        fragmentHelper.show();
        toolbar.setVisible(true);
        scheduleHideToolbar();
    }

    @Override
    public void updateRosterView(Map<String, Object> rosterData) {
        toolbar.getRosterView().updateRoster(rosterData);
    }

    @Override
    public void onShareStarted() {
        if (toolbar != null) {
            toolbar.stopShareScreen();
        }
    }

    @Override
    public void onShareStopped() {
        if (toolbar != null) {
            toolbar.updateShareScreenText();
        }
    }

    @Override
    public void setShareScreenText(boolean show) {
        if (toolbar != null) {
            toolbar.setShareScreenText(show);
        }
    }

    /**
     * Keeps the toolbar on screen by cancelling its auto-hide and hides the FECC button while the
     * share screen is showing. hideShareScreen gives the flag back to the adapter and restarts the
     * auto-hide.
     */
    @Override
    public void showShareScreen() {
        shareScreenLayout.setVisibility(View.VISIBLE);
        adapter.setCurrentVideoFlag(false);

        cancelHideToolbar();
        toolbar.setFECCButtonVisible(false);
    }

    @Override
    public void hideShareScreen() {
        shareScreenLayout.setVisibility(View.GONE);
        adapter.setCurrentVideoFlag(true);
        scheduleHideToolbar();
    }

    /**
     * Uses the images picked through onNewIntent and the sourceId stored by onStreamRequested.
     * contentShareImageShown tells onFullScreenChanged to keep the FECC button hidden.
     */
    @Override
    public void showShareImage() {
        shareScreenLayout.setVisibility(View.GONE);
        shareImageParent.setVisibility(View.VISIBLE);
        shareImageIndicatorLayout.setVisibility(View.VISIBLE);
        cancelHideToolbar();
        shareImageView.addImage(sourceId, shareImagesList);
        contentShareImageShown = true;
    }

    /**
     * Releases the image viewer and hides it without removing it from the layout (INVISIBLE rather
     * than GONE). It restarts the toolbar auto-hide and clears the flag set by showShareImage.
     */
    @Override
    public void hideShareImage() {
        shareImageView.onDestroy();
        shareImageView.destroyDrawingCache();
        shareImageParent.setVisibility(View.INVISIBLE);
        shareImageIndicatorLayout.setVisibility(View.INVISIBLE);
        scheduleHideToolbar();
        //reset text to show pick images
        if (toolbar != null) {
            toolbar.setShareContentImageStatus(false);
        }
        contentShareImageShown = false;
    }

    @Override
    public void stopContentShare() {
        if (contentController != null) {
            contentController.setShareActive(false);
        }
    }

    /**
     * The float frame rate is cut to an int, so 29.97 becomes 29. The stream's sourceId is then
     * handed to the presenter, both controllers and the image viewer before the camera helper
     * handles the request.
     */
    @Override
    public void onStreamRequested(Bundle stream) {

        float frameRate = stream.getFloat("framerate");
        adapter.setFrameRate(Float.valueOf(frameRate).intValue());
        sourceId = stream.getString("sourceId");
        callPresenter.setCallId(sourceId);
        // pass sourceId to contentController in order to use it after wards.
        contentController.setSourceId(sourceId);
        // pass sourceId to mediaController in order to use it afterwards.
        mediaController.setSourceId(sourceId);
        if (shareImageView != null) {
            shareImageView.setLocalSourceId(sourceId);
        }
        cameraHelper.handleStreamRequested(stream);
    }

    @Override
    public void onCallStateChanged(final int callIndex, final CallState callState,
                                   final String displayname, final String remoteUri,
                                   final String conferenceNumber, final String serverAddrs) {
        L.i(TAG, "handleCallStateChanged, callIndex : " + callIndex + ", callState : " + callState + ", remoteUri : " +
                remoteUri + ", vcNumber : " + conferenceNumber + ", meetingId : " + serverAddrs);
        callPresenter.handleCallStateChanged(callIndex, callState, displayname, remoteUri, conferenceNumber, serverAddrs);
    }

    /**
     * After the presenter handles the mute change, paging is re-evaluated, because the same
     * handling may change the chairman or speaker state that updateViewPagerVisibility reads.
     */
    @Override
    public void onConfMgmtMute(int callIndex, String remoteUri, String operation, boolean muteAudio,
                               boolean muteVideo, boolean audioDisabled, boolean videoDisabled,
                               boolean contentDisabled, boolean pictureDisabled, boolean handsUpEnabled,
                               boolean forceMute) {
        L.i(TAG, "onConfMgmtMute:pictureIsDisabled:" + pictureDisabled + ":argContentDisable:" + contentDisabled);
        callPresenter.handleConfMgmtMute(callIndex, remoteUri, operation, muteAudio, muteVideo, audioDisabled,
                videoDisabled, contentDisabled, pictureDisabled, handsUpEnabled, forceMute);
        updateViewPagerVisibility();
    }

    /**
     * Paging and the indicator are on only when there is no chairman, no ready speaker, audio-only
     * mode is off and the adapter has other than one page. Otherwise the pager jumps back to page
     * 0, stops scrolling and hides the indicator.
     */
    private void updateViewPagerVisibility() {
        if (TextUtils.isEmpty(adapter.getChairmanUri()) && !adapter.isSpeakerReady() && !adapter.isAudioOnly()
                && adapter.getCount() != 1) {
            viewPager.setScanScroll(true);
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            if (adapter.getCurrentIndex() != 0) {
                viewPager.setCurrentItem(0);
            }
            viewPager.setScanScroll(false);
            pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * A bundle without a content state is ignored entirely. In that case neither the field nor the
     * presenter is updated.
     */
    @Override
    public void onContentStateChanged(Bundle args) {
        ContentState state = (ContentState) args.getParcelable("contentState");
        if (state != null) {
            contentState = state;
            L.i(TAG, "handleContentStateChanged, state = " + state);

            callPresenter.onRestoreState(args);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCallBundle(Bundle bundle) {
        callPresenter.onLayoutBundle(bundle);
    }

    @Override
    public void onCallInfoUpdate(final int callIndex, final CallInfo callInfo) {
        callPresenter.handleAddingCall(callIndex, callInfo);
    }

    /**
     * Like several event handlers here, this ends with backToCallFloat, which brings the full call
     * screen back when the float window is showing.
     */
    @Override
    public void onCallInfo(final int position, final CallInfo callInfo) {
        callPresenter.handleIncomingCall(position, callInfo);
        backToCallFloat();
    }

    @Override
    public void onCallModeChanged(int callIndex, int callMode, CallMode callMode1, String remoteUri, String conferenceId, String conferenceNumber) {
        callPresenter.onCallStarted(callIndex, callMode, callMode1, remoteUri, conferenceId, conferenceNumber);
    }

    @Override
    public void onCalleeState(CalleeStateInfo calleeStateInfo) {
        callPresenter.handleCalleeState(calleeStateInfo);
    }

    @Override
    public void onAiParamReceived(AIParam aIParam) {
        L.i(TAG, "aiParam:" + aIParam);
        callPresenter.showFace(aIParam);
    }

    @Override
    public void onAiParamUpdated(AIParam aIParam) {
        L.i(TAG, "aiParam:" + aIParam);
        callPresenter.updateFace(aIParam);
    }

    @Override
    public void onPresenterReset() {
        callPresenter.onCallReset();
        backToCallFloat();
    }

    @Override
    public void onRemoteCallUpdate(String addRemoteUri) {
        callPresenter.dropCall(addRemoteUri);
        backToCallFloat();
    }

    /**
     * The remote layouts go to the adapter, presenter and add-more panel. Doubled video is
     * requested only when content is being shared and double videos are shown. The control-mode
     * flag is refreshed from the service before the toolbar is checked, and the float cell is
     * updated last.
     */
    @Override
    public void onLayoutListChanged(boolean isSharingContent, boolean isShowOnDouleVideos,
                                    ArrayList<SDKLayoutInfo> remoteVideoInfos) {
        layoutInfos = remoteVideoInfos;
        if (remoteVideoInfos != null) {
            adapter.setRemoteVideoInfos(remoteVideoInfos, isSharingContent && isShowOnDouleVideos);
            callPresenter.setRemoteLayouts(remoteVideoInfos);
            if (addMore != null) {
                addMore.setLayoutInfos(remoteVideoInfos);
            }
        }
        callPresenter.setHasVideoContent(isShowOnDouleVideos);
        if (getService() != null && !TextUtils.isEmpty(callPresenter.getCallNumber())) {
            try {
                conferenceControlMode = getService().isCurrentNumber(callPresenter.getCallNumber());
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        callPresenter.checkToolbarStatus(conferenceControlMode);
        if (remoteVideoInfos != null) {
            updateFloatCellLayout(remoteVideoInfos);
        }
    }

    /**
     * Chooses what the float cell shows, in this order: the content layout when a content
     * participant ID is above 0; otherwise the chairman's layout when the chairman URI is a remote
     * ID; otherwise the active speaker, then the first remote layout, then local video. Nothing
     * changes while the float cell is hidden.
     */
    private void updateFloatCellLayout(List<SDKLayoutInfo> data) {
        if (FloatWindowManager.isFloatCellShow()) {
            if (adapter.getContentParticipantId() > 0) {
                // 有共享内容时，只显示共享内容
                L.i(TAG, "float hasVideoContent:");
                for (SDKLayoutInfo layout : data) {
                    if (layout.isContent()) {
                        floatWindowPresenter.updateSDKLayoutInfo(layout);
                        break;
                    }
                }
                L.i(TAG, "float hasVideoContent but not found!");
            } else {
                if (NetUtils.isRemoteId(adapter.getChairmanUri())) {
                    // 查找master
                    for (SDKLayoutInfo layout : data) {
                        if (adapter.getChairmanUri().equals(layout.getRemoteID())) {
                            floatWindowPresenter.updateSDKLayoutInfo(layout);
                            return;
                        }
                    }
                } else {
                    // 无master,查找activespeaker
                    for (SDKLayoutInfo layout : data) {
                        if (layout.isActiveSpeaker()) {
                            floatWindowPresenter.updateSDKLayoutInfo(layout);
                            return;
                        }
                    }

                    if (data.size() > 0) {
                        floatWindowPresenter.updateSDKLayoutInfo(data.get(0));
                    } else {
                        floatWindowPresenter.updateSDKLayoutInfo(adapter.getLocalVideoInfo());
                    }
                }
            }
        }
    }

    @Override
    public void onHowlingDetected(boolean isHowling) {
        L.i(TAG, "handleHowlingDetected. detected:" + isHowling);
        callPresenter.handleHowling(isHowling);
    }

    /**
     * A bad status starts the 5-second hide only when the bar is not already up and the toolbar is
     * hidden. A normal status cancels any pending hide. The new status is applied in both cases.
     */
    @Override
    public void onVideoStatusChanged(int status) {
        // we only care for bad case. so, normal is not included
        if (status > VideoStatusBar.VideoStatus.VIDEO_STATUS_NORMAL.getStatus()) {
            if (!videoStatusBar.isShowing() && !toolbar.getVisible()) {
                // hide when touched or after 5 seconds.
                scheduleHideStatusBar();
            }
        } else {
            if (videoStatusBar.isShowing()) {
                cancelHideStatusBar();
            }
        }
        videoStatusBar.setStatus(status);
    }

    @Override
    public void sendAudioData(byte[] data) {
        callPresenter.onCaptureData(data);
    }

    /**
     * The flag limits this to one alert per activity, and showCameraMicAlert adds a dialog only
     * when camera or microphone permission is missing.
     */
    @Override
    public void onAudioDisabled() {
        if (!audioDisabledAlerted) {
            audioDisabledAlerted = true;
            showCameraMicAlert(getResources().getString(R.string.audio_disabled));
        }
    }

    @Override
    public void onMakeCallResult(MakeCallResult result) {
        callPresenter.handlePrepareCallResult(result);
    }

    @Override
    public void onWhiteboardMessageSend(String data) {
        if (callStateController != null)
            callStateController.sendWhiteboardMessage(data);
    }

    /**
     * Returns to the first page, locks paging, hides the indicator and lock-people bar, and pauses
     * speaker video. onWhiteboardMessage does the same and also sets the toolbar's whiteboard
     * state.
     */
    @Override
    public void resetContentView() {
        if (adapter != null) {
            if (adapter.getCurrentIndex() != 0) {
                viewPager.setCurrentItem(0);
            }
            viewPager.setScanScroll(false);
            pageIndicator.setVisibility(View.GONE);
            adapter.pauseSpeakerVideo();
        }
        lockPeopleLayout.setVisibility(View.GONE);
    }

    /**
     * Turns paging back on under the chairman, audio-only and page-count tests of
     * updateViewPagerVisibility, without its speaker-ready test. It resumes speaker video and
     * clears the whiteboard state. restoreLayout and onRestoreMessage have the same body.
     */
    @Override
    public void restoreContentView() {
        if (adapter != null) {
            if (adapter.getCount() != 1 && !adapter.isAudioOnly() && TextUtils.isEmpty(adapter.getChairmanUri())) {
                pageIndicator.setVisibility(View.VISIBLE);
                viewPager.setScanScroll(true);
            }
            adapter.resumeSpeakerVideo();
        }
        toolbar.setWhiteboardState(false);
        updateLockPeopleLayout();
    }

    @Override
    public void onStringMessage(Message msg) {
        String speakerUri = (String) msg.obj;
        if (adapter != null) {
            adapter.setSpeakerUri(speakerUri);
        }
    }

    @Override
    public void onObjectMessage(Message msg) {
        if (adapter != null) {
            adapter.setSpeakerData(msg.obj);
        }
    }

    @Override
    public void onWhiteboardMessage(Message msg) {
        if (adapter != null) {
            if (adapter.getCurrentIndex() != 0) {
                viewPager.setCurrentItem(0);
            }
            viewPager.setScanScroll(false);
            pageIndicator.setVisibility(View.GONE);
            adapter.pauseSpeakerVideo();
        }
        lockPeopleLayout.setVisibility(View.GONE);
        toolbar.setWhiteboardState(true);
    }

    @Override
    public void restoreLayout() {
        if (adapter != null) {
            if (adapter.getCount() != 1 && !adapter.isAudioOnly() && TextUtils.isEmpty(adapter.getChairmanUri())) {
                pageIndicator.setVisibility(View.VISIBLE);
                viewPager.setScanScroll(true);
            }
            adapter.resumeSpeakerVideo();
        }
        toolbar.setWhiteboardState(false);
        updateLockPeopleLayout();
    }

    @Override
    public void onRestoreMessage(Message msg) {
        if (adapter != null) {
            if (adapter.getCount() != 1 && !adapter.isAudioOnly() && TextUtils.isEmpty(adapter.getChairmanUri())) {
                pageIndicator.setVisibility(View.VISIBLE);
                viewPager.setScanScroll(true);
            }
            adapter.resumeSpeakerVideo();
        }
        toolbar.setWhiteboardState(false);
        updateLockPeopleLayout();
    }

    /**
     * Only arg1 200 with an authorized result stores the recording URL and marks the call
     * connected. In every case the record button is then refreshed from canRecord, so a refusal
     * leaves it in the state the presenter reports.
     */
    @Override
    public void onRecordingPermission(Message msg) {
        if (msg.arg1 == 200) {
            /* 权限：能录制，带地址*/
            CheckRecordingPermissionModel recordingPermission =
                    (CheckRecordingPermissionModel) msg.obj;
            if (recordingPermission.isAuthorize()) {
                hasRecordingPermission = true;
                recordingUrl = recordingPermission.getRecordingUrl();
                callPresenter.setRecordingId(recordingUrl);
                callPresenter.setCallConnected(hasRecordingPermission);
            }
        }

        L.i(TAG, "hasRecordingPermission: " + hasRecordingPermission);
        toolbar.setRecordButtonEnable(callPresenter.canRecord());
    }

    /**
     * arg1 200 means the storage check answered: available space continues with the stored
     * recording URL, and a full store shows the failure alert. arg1 400 resets the toolbar to idle
     * and chooses an alert from the error code. Any other arg1 shows the generic failure.
     */
    @Override
    public void onRecordingStorage(Message msg) {
        if (msg.arg1 == 200) {
            /*  权限：可以录制。*/
            CheckRecordingStorageModel recordingStorage =
                    (CheckRecordingStorageModel) msg.obj;
            if (recordingStorage.isAvailable()) {
                callPresenter.dropCallInfo(recordingUrl);
            } else {
                /* 空间满 */
                showAlert(getString(R.string.recording_fail));
            }
        } else if (msg.arg1 == 400) {
            /* 错误信息 */
            toolbar.setRecordingState(RecordingState.RECORDING_STATE_IDLE);
            RestMessage restMessage = (RestMessage) msg.obj;
            int errorCode = restMessage.getErrorCode();
            switch (errorCode) {

                case 639:
                    /* user_conf_storage_exceed(639), */
                    showAlert(getString(R.string.user_conf_storage_exceed,
                            restMessage.getDeveloperMessage()));
                    break;
                case 640:
                    /* dep_conf_storage_exceed(640),*/
                    showAlert(getString(R.string.dep_conf_storage_exceed,
                            restMessage.getDeveloperMessage()));
                    break;
                case 641:
                    /* ent_conf_storage_exceed(641), */
                    showAlert(getString(R.string.ent_conf_storage_exceed,
                            restMessage.getDeveloperMessage()));
                    break;
                default:
                    // Error codes not listed above are checked again here. Each code shown gets
                    // its own message, and everything else falls back to the generic recording
                    // failure.
                    switch (errorCode) {
                        case 3904:
                            //存储空间不足
                            showAlert(getString(R.string.recording_storage_not_enough));
                            break;
                        case 3903:
                            showAlert(getString(R.string.recording_non_enetrprise_meeting));
                            break;
                        default:
                            showAlert(getString(R.string.recording_fail));
                            break;
                    }
            }
        } else {
            /* 失败 */
            showAlert(getString(R.string.recording_fail));
        }
    }

    /**
     * A single-button alert used for the recording results. The positive button has no listener of
     * its own.
     */
    private void showAlert(String msg) {
        new CustomAlertDialog(this).builder().setTitle(getString(R.string.dialog_alert_title))
                .setMsg(msg)
                .setPositiveButton(getString(R.string.sure), null)
                .setCancelable(false)
                .show();
    }

    /**
     * The recording flag is passed on as the hold-meeting flag. The record button is refreshed
     * afterwards, so it reflects the new recording state.
     */
    @Override
    public void onRecordingStatus(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        boolean isStart = msg.getData().getBoolean("isStart");
        String username = msg.getData().getString("displayname");
        isRecording = isStart;
        callPresenter.setHoldMeetingFlag(isRecording);
        recordingBar.showRecordingBy(isStart, username);
        toolbar.setRecordButtonEnable(callPresenter.canRecord());
    }

    /**
     * With arg1 200, the audience count in arg2 picks the text: a positive count goes into the
     * counted message, while 0 or less shows the plain live tip. The confirm timer restarts
     * whatever arg1 holds.
     */
    @Override
    public void onLiveStatus(Message msg) {
        if (msg.arg1 == 200) {

            int liveAudience = msg.arg2;
            if (liveAudience > 0) {
                ((TextView) findViewById(R.id.tv_live_text)).setText(getString(R.string.living_count_tips, String.valueOf(liveAudience)));
                toolbar.setLiveText(getString(R.string.living_count_tips, String.valueOf(liveAudience)));
            } else {
                toolbar.setLiveText(getString(R.string.living_tips));
                ((TextView) findViewById(R.id.tv_live_text)).setText(getString(R.string.living_tips));
            }
        }
        handler.removeCallbacks(liveTipRunnable);
        handler.postDelayed(liveTipRunnable, 5000);
    }

    @Override
    public void onLiveSwitch(Message msg) {
        boolean isStart = msg.getData().getBoolean("isStart");
        int callIndex = msg.getData().getInt("callIndex");
        String username = msg.getData().getString("uri");
        if (isStart) {
            findViewById(R.id.conversation_live_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.conversation_live_container).setVisibility(View.GONE);
        }
    }

    /**
     * A value of "[]" shows the enter-service toast. Otherwise brackets are removed and double
     * quotes become spaces before the text is wrapped in the top and bottom parts; for example
     * ["A","B"] becomes " A , B ".
     */
    @Override
    public void onNotification(Message msg) {
        Bundle replyData = msg.getData();
        String values = replyData.getString("notificationValues");
        if ("[]".equals(values)) {
            ToastUtil.show(this, R.string.call_enter_service);
        } else {
            String replace = values.replace("[", "").replace("]", "").replace('"', ' ').replace('"', ' ');
            ToastUtil.show(this, String.format("%s%s%s",
                    getResources().getString(R.string.queen_top_part),
                    replace,
                    getResources().getString(R.string.queen_bottom_part)));
        }
    }

    /**
     * Only a "push" action with content, while not on hold, adds an item. It is sized to the
     * screen width, placed by parseDanmakuPosition at screen height, and moved at the command's
     * scroll speed. Any other action with content clears and hides the view. A command without
     * content is ignored.
     */
    @Override
    public void onDanmaku(Message msg) {
        DanmakuCommand danmakuCmd = (DanmakuCommand) msg.obj;
        L.i(TAG, "handleDanmakuCMD, msg:" + danmakuCmd);
        if (danmakuCmd != null && danmakuCmd.getContent() != null) {
            if (danmakuCmd.getAction() != null && danmakuCmd.getAction().equalsIgnoreCase("push")
                    && !onHoldMode) {
                Point outSize = getScreenSize();
                L.i(TAG, "w:" + outSize.x + " ,h:" + outSize.y);
                DanmakuItem item = new DanmakuItem(JalrovikCallActivity.this,
                        String.valueOf(danmakuCmd.getContent()), outSize.x);
                item.setTextSize(16);
                item.setPosition(parseDanmakuPosition(danmakuCmd.getLocation()), outSize.y);
                item.setBaseSpeed(danmakuCmd.getScroll());
                danmakuView.addItem(item);
                danmakuView.setVisibility(View.VISIBLE);
                danmakuView.show();
            } else {
                hideDanmakuView();
            }
        }
    }

    /**
     * Returns the default display size in pixels, which onDanmaku uses for item width and vertical
     * placement.
     */
    public Point getScreenSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Maps the location text, ignoring case: null or "top" gives 0, "middle" gives 1 and "bottom"
     * gives 2. Any other text also gives 0.
     */
    public int parseDanmakuPosition(String location) {

        int position = 0;
        if (location == null || location.equalsIgnoreCase("top")) {
            position = 0;
        } else if (location.equalsIgnoreCase("bottom")) {
            position = 2;
        } else if (location.equalsIgnoreCase("middle")) {
            position = 1;
        }

        return position;
    }

    private void hideDanmakuView() {
        danmakuView.hide();
        danmakuView.clear();
        danmakuView.setVisibility(View.GONE);
    }

    @Override
    public void onHandsUpCancelled() {
        toolbar.setHandsup(false);
        toolbar.setHandupState(true, false, false);
    }

    /**
     * onHoldMode is updated even when the views are missing. The views switch only when both the
     * on-hold view and the toolbar exist. Going on hold limits the toolbar to its top content and
     * clears danmaku; leaving hold shows the full toolbar and the danmaku view again.
     */
    @Override
    public void onOnholdChanged(Message msg) {
        boolean isOnhold = msg.getData().getBoolean("onholdInfo");
        onHoldMode = isOnhold;
        L.i(TAG, "handleOnholdMediaData isOnhold:" + isOnhold);
        if (onHoldContentView != null && toolbar != null) {
            L.i(TAG, "handleOnholdMediaData isOnhold 1:" + isOnhold);
            if (isOnhold) {
                L.i(TAG, "handleOnholdMediaData isOnhold 2:" + isOnhold);
                showHoldHint();
                onHoldContentView.setVisibility(View.VISIBLE);
                toolbar.showTopContentOnly();
                hideDanmakuView();
            } else {
                hideHoldHint();
                onHoldContentView.setVisibility(View.GONE);
                toolbar.showAllContent();
                toolbar.setVisible(true);
                danmakuView.setVisibility(View.VISIBLE);
                danmakuView.show();

            }
        }
    }

    /**
     * Levels 1 to 4 each pick one drawable. Any other level leaves the current icon unchanged.
     */
    @Override
    public void onNetworkLevel(Message msg) {

        L.i(TAG, "handleNetworkIndicatorLevel msg:" + msg.toString());
        int indicatorLevel = msg.getData().getInt("networkIndicatorLevel");
        L.i(TAG, "handleNetworkIndicatorLevel networkIndicatorLevel:" + indicatorLevel);
        ImageView networkState = (ImageView) toolbar.findViewById(R.id.network_state);
        switch (indicatorLevel) {
            case 1:
                networkState.setImageResource(R.drawable.network_state_one);
                break;
            case 2:
                networkState.setImageResource(R.drawable.network_state_two);
                break;
            case 3:
                networkState.setImageResource(R.drawable.network_state_three);
                break;
            case 4:
                networkState.setImageResource(R.drawable.network_state_four);
                break;
        }
    }

    /**
     * The roster UI and page count are always refreshed first. In dual-stream mode the roster is
     * parked as pendingRoster and the method returns before the adapter, and before the two
     * presenter calls at the end, see it. A null roster skips all view work but still reaches both
     * presenter calls.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRosterChange(Message msg) {
        L.i(TAG, "onRosterChange");
        Bundle replyData = msg.getData();
        RosterInfo rosterInfo = (RosterInfo) replyData.getSerializable("rosterinfo");
        if (rosterInfo != null) {
            updateRosterUi(rosterInfo);

            if (contentController != null && contentController.isDualStream()) {
                L.i(TAG,
                        "onRosterChange, when local is dual stream mode, remote side multi-content share, just ignore it");
                this.pendingRoster = rosterInfo;
                contentController.setPendingRoster(this.pendingRoster);
                return;
            }

            if (contentController != null) {
                contentController.updateRoster(rosterInfo);
            }

            adapter.setRosterInfo(rosterInfo);

            pendingRoster = null;
        }

        callPresenter.onFirstEnterToast(rosterInfo);

        callPresenter.onRosterUpdated(rosterInfo);
    }

    /**
     * Orders requested entries before the others, then derives the page count and the roster
     * request limit from the sizes. A null element list leaves the combined list empty.
     */
    private void updateRosterUi(RosterInfo rosterInfo) {
        int peopleNum = rosterInfo.getParticipantsNum();
        int contentNum = rosterInfo.getContentTotalNum();
        List<RosterElement> rosterlist = rosterInfo.getRosterElements();
        List<RosterElement> totalRosterList = new ArrayList<>();
        if (rosterlist != null) {
            for (RosterElement eachRoster : rosterlist) {
                if (eachRoster.isIsRequested()) {
                    L.i(TAG, "requested.roster.info------> " + eachRoster.printKeywords());
                    totalRosterList.add(eachRoster);
                }
            }
            L.i(TAG, "requested.roster.size------> " + totalRosterList.size());
            for (RosterElement eachRoster : rosterlist) {
                if (!eachRoster.isIsRequested()) {
                    totalRosterList.add(eachRoster);
                }
            }
            L.i(TAG, "total.roster.size------> " + totalRosterList.size());
        }
        // Adds one to the element count; a roster with no elements gives 1 and a single page.
        int rosterNum = totalRosterList.size() + 1;

        L.i(TAG, "updateFragment, peopleNum : " + peopleNum + ", contentNum : " + contentNum +
                ", rosterNum : " + rosterNum + ", totalNum : " + participantsTotal);

        if (rosterNum == 1) {
            adapter.setPageCount(1);
            pageIndicator.requestLayout();
            updateViewPagerVisibility();
        } else if (rosterNum > 1 && rosterNum <= pageSize) {
            adapter.setPageCount(2);
            pageIndicator.requestLayout();
            updateViewPagerVisibility();
        } else {
            // Beyond two pages, each full group of six adds a page and a remainder adds one more.
            // For example, 15 gives 9 left over, one full page and remainder 3, so 4 pages. 27
            // gives 21 left over and three full pages; the remainder is dropped, so 5 pages.
            int size = rosterNum - pageSize;
            int pageNum = size / pageSize;
            extraRosterCount = size % pageSize;
            if (pageNum >= 3) {
                extraRosterCount = 0;
            }

            adapter.setPageCount(2 + pageNum + (extraRosterCount != 0 ? 1 : 0));
            pageIndicator.requestLayout();
            updateViewPagerVisibility();
        }

        // The slide hint appears once there is a second roster entry, until the user dismisses it
        // with "got it", and never for anonymous calls.
        if (rosterNum >= 2 && !FeaturePreferences.getInstance().isLayerSlideShown() && !anonymousCall) {
            findViewById(R.id.layer_slide_left).setVisibility(View.VISIBLE);
        }
        // A new count above 25 alternates the request limit between 24 and 25. A new count of 25
        // or less asks for exactly that many.
        if (peopleNum != participantsTotal) {
            participantsTotal = peopleNum;
            //update roster request limit
            try {
                if (participantsTotal > 25) {
                    rosterWideMode = !rosterWideMode;
                    getService().setRosterRequestLimit(0, rosterWideMode ? 24 : 25);
                } else {
                    getService().setRosterRequestLimit(0, participantsTotal);
                }
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else if (peopleNum > rosterLimitLow && totalRosterList.size() < rosterLimitLow) {
            try {
                if (46 - totalRosterList.size() < peopleNum) {
                    getService().setRosterRequestLimit(0, 46 - totalRosterList.size());
                } else {
                    getService().setRosterRequestLimit(0, peopleNum);
                }
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Each of these four handlers forwards the raw message to MessageDispatcher, when it exists,
     * and then brings the call screen back from the float window.
     */
    @Override
    public void onDualStreamMessage(Message msg) {
        if (messageDispatcher != null) {
            messageDispatcher.dispatchDualStream(msg);
        }
        backToCallFloat();
    }

    @Override
    public void onContentMessage(Message msg) {
        if (messageDispatcher != null) {
            messageDispatcher.dispatchContent(msg);
        }
        backToCallFloat();
    }

    @Override
    public void onRosterMessage(Message msg) {
        if (messageDispatcher != null) {
            messageDispatcher.dispatchRoster(msg);
        }
        backToCallFloat();
    }

    @Override
    public void onLayoutMessage(Message msg) {
        if (messageDispatcher != null) {
            messageDispatcher.dispatchLayout(msg);
        }
        backToCallFloat();
    }

    @Override
    public void setPendingRemoteUri(String pendingRemoteUri) {
        if (!TextUtils.isEmpty(pendingRemoteUri)) {
            this.pendingRemoteUri = pendingRemoteUri;
        }
    }

    @Override
    public void onUdpBlocked() {
        ToastUtil.show(this, R.string.udp_blocked_report, 0);
    }

    @Override
    public void onRecordingStateChanged(Message msg) {
        RecordingState state = (RecordingState) msg.getData().getSerializable("state");
        String reason = msg.getData().getString("reason");
        toolbar.setRecordingState(state);
        recordingBar.updateRecordingState(state, reason, selfName);
    }

    /**
     * Events for other call indexes are dropped. Of the rest, only the charge prompt has an
     * effect.
     */
    @Override
    public void onCallEvent(int callIndex, CallEventType eventType, String eventMessage) {
        if (callIndex != callPresenter.getCallIndex()) {
            return;
        }
        if (eventType == CallEventType.CALL_EVENT_CHARGE_PROMPT) {
            MeetingChargePrompt.prompt(this, eventMessage);
        }
    }

    @Override
    public void setCopyLinkModel(CopyLinkContentModel model) {
        if (addMore == null) {
            return;
        }
        addMore.setCopyLinkModel(model);
    }

    @Override
    public void onChanged(int orientation) {
        L.i(TAG, "onChanged, orientation : " + orientation);
    }

    /**
     * Order matters here: the float window returns to the main screen, the reason is shown, and
     * the service is told about the disconnect before the activity finishes. A RemoteException
     * still lets finish run.
     */
    @Override
    public void onDisconnect(String toastText, String reason) {
        L.i(TAG, "disconnectCall, toast : " + toastText + ", reason : " + reason);
        backToMainFromFloat();
        AlertUtil.callToaseText(reason);
        try {
            getService().onCallDisconnected();
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
        finish();
    }

    @Override
    public void onCameraAction(String cameraAction) {
        if (cameraAction.equals("camera")) {
            toolbar.enableSwitchCamera();
        }
    }

    /**
     * Hides the toolbar and shows a loading spinner, which onPageFinished removes. It builds the
     * URL from the conference number, a language-country locale such as "en-US", the app version,
     * the security key and a random value, using the control URL in control mode and the members
     * URL otherwise.
     */
    @Override
    public void showHoldMeeting() {
        toolbar.setVisible(false);
        holdMeetingContainer.setVisibility(View.VISIBLE);
        loadingProgress.setVisibility(View.VISIBLE);
        ConferenceUrlManager.refresh();
        String versionName = VersionUtil.getAppVersionName(this);
        String securityKey = SecurityKeyManager.getSecurityKey();
        String curLocale = Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
        // nextInt(9999) yields a value from 0 to 9998. A new value is placed in each URL.
        int salt = new Random().nextInt(9999);
        if (conferenceControlMode) {
            holdMeetingUrl = ConferenceUrlManager.getUrls().getConferenceControlUrl() + "?conferenceNo="
                    + callPresenter.getConferenceNo() + "&locale=" + curLocale + "&platform=app&version="
                    + versionName + "&securityKey=" + securityKey + "&r="
                    + salt + "&customizedkey=";
        } else {
            holdMeetingUrl = ConferenceUrlManager.getUrls().getMeetingControlMemebersUrl() + "?conferenceNo="
                    + callPresenter.getConferenceNo() + "&locale=" + curLocale + "&platform=app&version="
                    + versionName + "&securityKey=" + securityKey + "&r="
                    + salt + "&customizedkey=";
        }

        // the query carries the security key, so only the base url is logged
        L.i(TAG, "showHoldMeetingView() url:" + holdMeetingUrl.split("\\?")[0]);
        holdWebView.loadUrl(holdMeetingUrl);
        // Links tapped on the page load in the same WebView because the method returns true, and
        // the spinner stays up until a page finishes.
        holdWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                holdWebView.loadUrl(url);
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
     * Checks run in order: a page other than the first, or dual-stream content, disables the
     * button. With remote layouts it is enabled, and its label offers close when the speaker is
     * active and open otherwise. With no layouts it is disabled.
     */
    @Override
    public void updatePipButton() {

        if (adapter.getCurrentIndex() != 0) {
            pipButton.setEnabled(false);
            pipButton.setTextColor(getResources().getColor(R.color.dark_gray));
            pipButton.setText(R.string.button_open_pip);
        } else if (contentController.isDualStream()) {
            pipButton.setEnabled(false);
            pipButton.setTextColor(getResources().getColor(R.color.dark_gray));
            pipButton.setText(R.string.button_open_pip);
        } else if (layoutInfos != null && layoutInfos.size() > 0) {
            if (adapter.isSpeakerActive()) {
                pipButton.setEnabled(true);
                pipButton.setTextColor(getResources().getColor(R.color.valvirex_white_90));
                pipButton.setText(R.string.button_close_pip);
            } else {
                pipButton.setEnabled(true);
                pipButton.setTextColor(getResources().getColor(R.color.valvirex_white_90));
                pipButton.setText(R.string.button_open_pip);
            }
        } else {
            pipButton.setEnabled(false);
            pipButton.setTextColor(getResources().getColor(R.color.dark_gray));
            pipButton.setText(R.string.button_open_pip);
        }
    }

    /**
     * Shows the DTMF layout and hides the toolbar with its auto-hide cancelled. The pad itself is
     * shown only after onPresenterReady has created it.
     */
    @Override
    public void showDtmf() {
        dtmfLayout.setVisibility(View.VISIBLE);
        toolbar.setVisible(false);
        cancelHideToolbar();
        if (dtmf != null) {
            dtmf.show();
        }
    }

    /**
     * Acts only for audio-video or audio-only calls. It fills the panel with the devices,
     * contacts, records and circles of the current user, clears old selections and, when a call
     * number is known, sends it as a chat message.
     */
    @Override
    public void showAddMore() {
        if (addMore == null) {
            return;
        }
        if (callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) {
            toolbar.setVisible(false);

            int currentUserId = callPresenter.getUserId();
            addMore.setNumber2AvatarsMap(callPresenter.getDeviceInfoMap());
            addMore.setEnterpriseContacts(callPresenter.getEnterpriseContacts(currentUserId));
            addMore.setCallRecords(callPresenter.getCallRecords(currentUserId));
            addMore.setDataSources(callPresenter.getWrappedDevices(), callPresenter.getNemoCircles(), currentUserId);
            addMore.setWindowManager(getWindowManager());
            addMore.clearSelection();
            addMore.setVisible(true);
            if (!TextUtils.isEmpty(callPresenter.getCallNumber())) {
                callPresenter.sendChatMessage(callPresenter.getCallNumber());
            }
        }
    }

    @Override
    public void setAddOtherInfo(Bundle bundle) {
        addOtherConference.setCallInfo(bundle);
        addOtherConference.showCall(bundle);
    }

    /**
     * Resets the panel hidden, gives it the service when bound, and reloads it according to
     * whether a call number is known. Actions from the panel come back through onUserAction.
     */
    @Override
    public void setupAddMore() {

        addMore.setVisible(false);

        if (getService() != null) {
            addMore.setiServiceAIDL(getService());
        }

        addMore.reload(!TextUtils.isEmpty(callPresenter.getCallNumber()));
        addMore.setActionListener(this);
    }

    /**
     * A detected howl shows the volume control and the echo tip. A restored mic state or a user
     * sound mute hides the tip. Other action names do nothing.
     */
    @Override
    public void onHowlingAction(String howlingAction) {

        if (howlingAction.equals("handleHowlingDetected")) {
            volumeBrightnessView.show();
            echoCancelTip.setVisibility(View.VISIBLE);
        } else if (howlingAction.equals("revertMicMuteStatus") || howlingAction.equals("onUserMuteSound")) {
            echoCancelTip.setVisibility(View.GONE);

        }
    }

    /**
     * The lock-people bar shows only while the current fragment reports a frame rate above 0.
     */
    @Override
    public void updateLockPeopleLayout() {
        if (adapter.getCurrentFragmentFrameRate() > 0) {
            lockPeopleLayout.setVisibility(View.VISIBLE);
        } else {
            lockPeopleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAddOtherVisible(boolean visible) {
        addOtherConference.setVisible(visible);
    }

    /**
     * Hides the recording bar and the live container, and restores the normal layout when a
     * speaker was ready.
     */
    @Override
    public void onCallStopped() {
        if (recordingBar != null) {
            recordingBar.setVisible(false);
        }
        if (adapter.isSpeakerReady()) {
            restoreLayout();
        }
        findViewById(R.id.conversation_live_container).setVisibility(View.GONE);
    }

    /**
     * 显示悬浮小窗口
     */
    @Override
    public void minimizeToFloatWindow() {
        // Nothing happens while content is being shared. The main layout is chosen in order: the
        // presenter's main layout, then the layout matched by the float window presenter from the
        // remote layouts and chairman URI, then local video.
        if (!contentController.isContentSharing()) {
            SDKLayoutInfo mainLayout = callPresenter.getMainLayout();
            if (mainLayout == null) {
                mainLayout = floatWindowPresenter.getLayoutInfo(callPresenter.getRemoteLayouts(),
                        adapter.getChairmanUri());
            }

            if (mainLayout == null) {
                mainLayout = adapter.getLocalVideoInfo();
            }

            floatWindowPresenter.showFloatWindow(onHoldMode, isAudioOnly,
                    toolbar.getMuteState(), mainLayout);
            // Bound with BIND_AUTO_CREATE. onResume or onDestroy unbinds it.
            bindService(new Intent(this, FloatWindowService.class),
                    floatServiceConnection, BIND_AUTO_CREATE);
            floatServiceBound = true;
        }

    }

    /**
     * Both hold-hint methods act only while the float window is showing, passing the toolbar's
     * current mute state.
     */
    @Override
    public void showHoldHint() {
        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.showHoldHint(toolbar.getMuteState());
        }

    }

    @Override
    public void hideHoldHint() {
        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.hideHoldHint(toolbar.getMuteState());
        }
    }

    /**
     * Walks the remote layouts in order. The first layout that is either content or belongs to the
     * chairman goes to the float window. Nothing is sent if none match.
     */
    @Override
    public void updateFloatCell() {
        if (FloatWindowManager.isFloatCellShow() && adapter.getRemoteVideoInfos() != null) {
            List<SDKLayoutInfo> data = adapter.getRemoteVideoInfos();
            for (SDKLayoutInfo layout : data) {
                if (layout.isContent()) {
                    floatWindowPresenter.updateSDKLayoutInfo(layout);
                    return;
                }

                if (layout.getRemoteID().equals(adapter.getChairmanUri())) {
                    floatWindowPresenter.updateSDKLayoutInfo(layout);
                    return;
                }
            }
        }
    }

    @Override
    public void backToCallFloat() {
        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToCallActivity();
        }
    }

    @Override
    public void backToMainFromFloat() {
        if (floatWindowPresenter.isFloatWindowShowing()) {
            floatWindowPresenter.backToMainActivity();
        }
    }

    /**
     * Acts only while the float window is showing and either local video is shown there for this
     * user's ID or the call is audio-only.
     */
    @Override
    public void updateAudioState(boolean isMute) {
        if (floatWindowPresenter.isFloatWindowShowing()
                && (((userProfile != null && floatWindowPresenter.isShowLocalVideo((int) userProfile.getId())) || isAudioOnly))) {
            floatWindowPresenter.updateAudioState(isMute);
        }
    }

    @Override
    public void updateVideoState(boolean isMute, SDKLayoutInfo.MuteReason muteReason) {
        floatWindowPresenter.updateVideoState(isMute, muteReason);
    }

    /**
     * Messages from the service are handled by a CallMessageHandler bound to this activity, which
     * calls the handlers above.
     */
    @Override
    protected Messenger createMessenger() {
        return new Messenger(new CallMessageHandler(this));
    }

    /**
     * Maps each toolbar or panel action code to one step, mostly a presenter call or a FECC
     * command. Codes not listed are ignored. Several cases read params without a null check, so
     * callers must supply a bundle for them.
     */
    @Override
    public void onUserAction(int action, Bundle params) {
        L.i(TAG, "onUserAction, action : " + action);
        switch (action) {
            case 0:
                callPresenter.onUserReject();
                break;
            case 1:
                //接听视频呼叫
                callPresenter.sendAcceptIncomingCall();
                callPresenter.onUserAccept();
                break;
            case 2:
                callPresenter.onUserCancel();
                break;
            case 3:
                callPresenter.onUserCancel();
                break;
            case 4:
                callPresenter.setHoldMeeting(recordingUrl);
                break;
            case 5: {
                boolean disableRecord = params != null ? params.getBoolean("key_disableRecord", false) : false;
                callPresenter.stopRecording(disableRecord);
                break;
            }
            case 6:
                callPresenter.toggleMicMute();
                break;
            case 7:
                callPresenter.toggleVideoMute();
                break;
            case 8:
                callPresenter.toggleVideoPreview();
                break;
            case 9:
                callPresenter.onUserCapture();
                break;
            // far-end camera pan
            case 12:
                callPresenter.sendFeccCommand(FECCCommand.FECC_TURN_LEFT);
                break;
            case 13:
                callPresenter.sendFeccCommand(FECCCommand.FECC_TURN_RIGHT);
                break;
            case 14:
                callPresenter.sendFeccCommand(FECCCommand.FECC_TURN_STOP);
                break;
            case 15:
                callPresenter.sendFeccCommand(FECCCommand.FECC_STEP_LEFT);
                break;
            case 16:
                callPresenter.sendFeccCommand(FECCCommand.FECC_STEP_RIGHT);
                break;
            case 19:
                callPresenter.toggleCameraMirror();
                break;
            // far-end camera tilt
            case 20:
                callPresenter.sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_UP);
                break;
            case 21:
                callPresenter.sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_DOWN);
                break;
            case 22:
                callPresenter.sendFeccCommand(FECCCommand.TILT_CAMERA_STEP_UP);
                break;
            case 23:
                callPresenter.sendFeccCommand(FECCCommand.TILT_CAMERA_STEP_DOWN);
                break;
            case 24:
                callPresenter.sendFeccCommand(FECCCommand.TILT_CAMERA_TURN_STOP);
                break;
            case 25:
                // The flag defaults to true when the key is missing. Paging is re-evaluated
                // afterwards, because updateViewPagerVisibility also checks the adapter's
                // audio-only state.
                isAudioOnly = params.getBoolean("key_call_audio_only_flag", true);
                //改变音频多媒体模式
                callPresenter.setAudioOnlyMode(isAudioOnly);
                updateViewPagerVisibility();
                break;
            case 26: {
                boolean isSpeakerMode = params.getBoolean("key_call_speaker_mode_flag", true);
                callPresenter.setSpeakerMode(isSpeakerMode);
                break;
            }
            case 27: {
                // Does nothing while image sharing is blocked. Otherwise it updates the toolbar,
                // hides the FECC button and opens the image chooser.
                boolean isShareImage = params.getBoolean("key_call_share_image_flag");
                if (!shareImageBlocked) {
                    toolbar.setShareContentImageStatus(isShareImage);
                    toolbar.setFECCButtonVisible(false);
                    pickShareImages();
                }
                break;
            }
            case 30:
                contentController.stopShare(3);
                toolbar.setShareContentImageStatus(false);
                break;
            case 31:
                callPresenter.notifyLayoutChanged();
                break;
            case 32:
                callPresenter.notifyRecordChanged();
                break;
            case 33:
                callPresenter.notifyShareChanged();
                break;
            // far-end camera zoom
            case 34:
                callPresenter.sendFeccCommand(FECCCommand.FECC_ZOOM_IN);
                break;
            case 35:
                callPresenter.sendFeccCommand(FECCCommand.FECC_ZOOM_OUT);
                break;
            case 36:
                callPresenter.sendFeccCommand(FECCCommand.FECC_STEP_ZOOM_IN);
                break;
            case 37:
                callPresenter.sendFeccCommand(FECCCommand.FECC_STEP_ZOOM_OUT);
                break;
            case 38:
                callPresenter.sendFeccCommand(FECCCommand.FECC_ZOOM_TURN_STOP);
                break;
            case 39:
                callPresenter.stopWhiteboard();
                break;
            case 40:
                callPresenter.onViewBackground();
                break;
            case 41:
                contentController.startShare();
                break;
            case 42:
                contentController.resumeShare();
                break;
            case 45:
                callPresenter.setFaceDisplayOn(true);
                break;
            case 46:
                callPresenter.setFaceDisplayOn(false);
                break;
            case 47:
                callPresenter.notifyWhiteboardChanged();
                break;
            case 48:
                AnalyticsHelper.onEvent(JalrovikCallActivity.this, "call_page_minimize");
                minimizeToFloatWindow();
                break;
            case 101:
                callPresenter.openMeetingControl();
                break;
            case 102:
                callPresenter.openInviteMembers();
                break;
            case 103:
                callPresenter.openShareLink();
                break;
            case 104:
                callPresenter.openLayoutSettings();
                break;
            case 105:
                callPresenter.openMoreSettings();
                break;
            // The panel closes even when no bundle was passed.
            case 200:
                if (params != null) {
                    Log.d("debug", "args : " + params);
                    ArrayList list = params.getParcelableArrayList("CALL_EVENT_ADDOTHER");
                    callPresenter.addMoreDevices(list);
                }
                addMore.setVisible(false);
                break;
            case 201:
                if (params != null) {
                    int callIdex2 = params.getInt("key_callIdex", -1);
                    callPresenter.setPeerUri("");
                    callPresenter.rejectCallFromBundle(params);
                }
                break;
            // Clears the peer URI, accepts with the peer type and mode from the bundle, resets the
            // call state with pendingRemoteUri, and then toggles the mic.
            case 202:
                if (params != null) {
                    int callIdex1 = params.getInt("key_callIdex", -1);
                    CallMode peerCallMode = (CallMode) params.getParcelable("key_callmode");
                    params.getString("key_remote_uri");
                    PeerType peerType = (PeerType) params.getParcelable("key_peer_type");
                    callPresenter.setPeerUri("");
                    callPresenter.acceptCallFromBundle(params, peerType, peerCallMode);
                    callPresenter.resetCallState(pendingRemoteUri);
                    callPresenter.toggleMicMute();
                }
                break;
            case 203:
                if (params != null) {
                    ArrayList<String> addRemoteUris = params.getStringArrayList(cancelAddOtherEvent);
                    callPresenter.removeAddingDevices(addRemoteUris);
                }
                break;
            // far-end camera move
            case 205:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_STOP);
                break;
            case 206:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_STOP);
                break;
            case 207:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_LEFT_TURN);
                break;
            case 208:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_LEFT_STEP);
                break;
            case 209:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_RIGHT_TURN);
                break;
            case 210:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_RIGHT_STEP);
                break;
            case 211:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_UP_TURN);
                break;
            case 212:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_UP_STEP);
                break;
            case 213:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_DOWN_TURN);
                break;
            case 214:
                callPresenter.sendFeccCommand(FECCCommand.MOVE_DOWN_STEP);
                break;
            case 215:
                callPresenter.onAddCallAccepted();
                break;
            default:
                break;
        }
    }

    /**
     * The pickingImages flag marks an open chooser. Request code 2 is returned through
     * onActivityResult, which hands the result to contentController.
     */
    private void pickShareImages() {
        pickingImages = true;
        startActivityForResult(new Intent(this, MultipleImageChooserForShareImgActivity.class), 2);
    }

    /**
     * Each known view ID has one action. The image viewer toggles the controls only after the
     * ready flag is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enable_voice:
                onEnableVoice();
                echoCancelTip.setVisibility(View.GONE);
                break;
            case R.id.layout_lock_people:
                callPresenter.onWhiteboardStart();
                break;
            case R.id.state_shareimage_layout:
                if (callPresenter.getReadyFlag().get()) {
                    toggleControls();
                }
                break;
            // Flips the speaker. The label describes the next action, so a speaker that was active
            // gets the open label. The more-options dialog is then closed.
            case R.id.textView2:
                boolean speakerActive = adapter.isSpeakerActive();
                adapter.setSpeakerEnabled(!speakerActive);
                pipButton.setEnabled(true);
                pipButton.setTextColor(getResources().getColor(R.color.valvirex_white_90));
                pipButton.setText(speakerActive ? R.string.button_open_pip : R.string.button_close_pip);
                toolbar.hideLayout((LinearLayout) findViewById(R.id.more_layout_dialog));
                break;
            case R.id.txtGotIt:
                findViewById(R.id.layer_slide_left).setVisibility(View.GONE);
                FeaturePreferences.getInstance().setLayerSlideShown(true);
                break;
            default:
                break;
        }
    }

    /**
     * The mic is toggled only for audio-video or audio-only calls while the service is bound. The
     * saved volume is then restored and the volume control hidden.
     */
    private void onEnableVoice() {
        L.i(TAG, "onUserEnableVoice");
        if ((callMode == CallMode.CallMode_AudioVideo || callMode == CallMode.CallMode_AudioOnly) && getService() != null) {
            callPresenter.toggleMicMute();
        }
        volumeBrightnessView.setVolume(volumeIndex);
        volumeBrightnessView.hide();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        contentController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onVideoCellGroupClicked(View view) {
        if (callPresenter.getReadyFlag().get()) {
            toggleControls();
        }
    }

    /**
     * Wraps the cell's remote ID in the list that action 203 expects and runs it through
     * onUserAction.
     */
    @Override
    public void onCancelAddother(VideoCell videoCell) {
        Bundle bundle = new Bundle();
        ArrayList<String> uris = new ArrayList<>();
        uris.add(videoCell.getLayoutInfo().getRemoteID());
        bundle.putStringArrayList(cancelAddOtherEvent, uris);
        onUserAction(203, bundle);
    }

    /**
     * Flips toolbar visibility and starts or cancels its auto-hide. A hidden status bar is
     * refreshed with its current status. Any open DTMF pad, add-more panel or DTMF layout is
     * closed.
     */
    private void toggleControls() {
        if (toolbar.getVisible()) {
            toolbar.setVisible(false);
            cancelHideToolbar();
        } else {
            toolbar.setVisible(true);
            scheduleHideToolbar();
            cancelHideStatusBar();
        }

        if (videoStatusBar.isShowing()) {
            cancelHideStatusBar();
        } else {
            videoStatusBar.setStatus(videoStatusBar.getCurrentVideoStatus());
        }


        if (dtmf != null && dtmf.isVisible()) {
            dtmf.hide();
        }
        if (addMore != null && addMore.getVisible()) {
            addMore.setVisible(false);
        }

        if (dtmfLayout != null) {
            dtmfLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any page but the first shows the lock-people bar unless a speaker is ready. The first page
     * always hides it.
     */
    @Override
    public void onLockChanged(int index) {
        if (index != 0) {
            if (adapter.isSpeakerReady()) {
                lockPeopleLayout.setVisibility(View.GONE);
            } else {
                lockPeopleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            lockPeopleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A non-null cell becomes the main layout. Capture stays off for the content participant's
     * cell, and add-other and keyboard are on only on the first page. With a null cell the main
     * layout is cleared and FECC and capture are disabled. The PIP button and media controller
     * follow in both cases.
     */
    @Override
    public void onFullScreenChanged(VideoCell videoCell) {
        if (videoCell != null) {
            selectedCell = videoCell;
            callPresenter.setVideoCell(videoCell);
            callPresenter.setMainLayout(videoCell.getLayoutInfo());
            // update fec button status
            if (contentShareImageShown) {
                toolbar.setFECCButtonVisible(false);
            } else {
                callPresenter.refreshToolbarState();
            }
            toolbar.setCaptureButtonEnable(videoCell.getLayoutInfo() != null && videoCell.getLayoutInfo().getParticipantId() != adapter.getContentParticipantId());
            toolbar.setAddotherButtonEnable(true);
            toolbar.setKeyboardButtonTextStateEnable(true);
            if (adapter.getCurrentIndex() != 0) {
                toolbar.setKeyboardButtonTextStateEnable(false);
                toolbar.setAddotherButtonEnable(false);
            }
        } else {
            callPresenter.setMainLayout((SDKLayoutInfo) null);
            toolbar.setFECCButtonVisible(false);
            toolbar.setCaptureButtonEnable(false);
            toolbar.setAddotherButtonEnable(adapter.getCurrentIndex() == 0);
            toolbar.setKeyboardButtonTextStateEnable(adapter.getCurrentIndex() == 0);
        }
        updatePipButton();

        if (mediaController != null) {
            mediaController.setCurrentCell(adapter.getCurrentVideoCell());
        }
    }

    @Override
    public void onPageIndexChanged(int newIndex) {

    }

    @Override
    public void onBackgroundChanged() {

    }

    @Override
    public void onIdle() {

    }

    /**
     * Both tap handlers return false and take no other action.
     */
    @Override
    public boolean onCellSingleTap(VideoCell videoCell) {
        return false;
    }

    @Override
    public boolean onCellDoubleTap(VideoCell videoCell) {
        return false;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onStatusText(String status) {

    }

    /**
     * Releases the image viewer, controllers and camera, resets the cached key, removes the
     * pending live tip and unbinds the float service if it is still bound.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareImageView != null) {
            shareImageView.onDestroy();
            shareImageView.destroyDrawingCache();
        }
        contentController.release();
        releaseResources();

        if (mediaController != null) {
            mediaController.release();
        }

        CachedCallStore.getInstance().setCachedKey("");
        handler.removeCallbacks(liveTipRunnable);
        unbindFloatService();
    }

    private void unbindFloatService() {
        if (floatServiceBound) {
            floatServiceBound = false;
            unbindService(floatServiceConnection);
        }
    }

    /**
     * When the toolbar exists, only speaker mode lets the volume control mute or unmute the
     * speaker. Unmuting also hides the echo-cancel tip.
     */
    @Override
    public void onVolumeChanged(boolean isOff) {
        if (toolbar != null && !toolbar.isSpeakerMode()) {
            return;
        }
        if (getService() != null) {
            try {
                getService().setSpeakerMute(isOff);
                if (!isOff) {
                    echoCancelTip.setVisibility(View.GONE);
                }
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Back returns false without calling super. Volume keys step the call volume and save it only
     * once the ready flag is set; before that they reach super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (callPresenter.getReadyFlag().get()) {
                    volumeBrightnessView.volumeUp();
                    volumeIndex = volumeBrightnessView.getVolume();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (callPresenter.getReadyFlag().get()) {
                    volumeBrightnessView.volumeDown();
                    volumeIndex = volumeBrightnessView.getVolume();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPhoneCallStart(int state1) {
        L.i(TAG, "onPhoneCallStart state=" + state1);
        callPresenter.onPhoneCallStart(state1);
    }

    /**
     * Puts the call volume back to the saved index after a phone call, alongside the presenter's
     * own handling.
     */
    @Override
    public void onPhoneCallStop() {
        callPresenter.onPhoneCallStop();
        volumeBrightnessView.setVolume(volumeIndex);
    }

    /**
     * Each permission and result pair goes to the media controller, with Math.min guarding against
     * arrays of different length. Code 0 is the camera request from requestCamera. Codes 102 and
     * 103 finish the activity on denial, and 104 opens this app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.mediaController != null) {
            for (int index = 0, count = Math.min(permissions.length, grantResults.length); index < count; index++) {
                this.mediaController.onPermissionResult(requestCode, permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED);
            }
        }

        // On denial, the primary button opens permission settings and the second sets
        // cameraRequested, so onResume does not ask again. On grant, the camera is released and
        // requested again.
        if (requestCode == 0 && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                DoubleButtonDialog.show(getSupportFragmentManager(), getString(R.string.permission_request),
                        getString(R.string.permission_camera_and_audio_tips),
                        null, null,
                        new DoubleButtonDialog.OnButtonClickListener() {
                            @Override
                            public void onPrimaryButtonClicked(Button primaryButton) {
                                PermissionUtils.gotoPermissionSettings(JalrovikCallActivity.this);
                            }

                            @Override
                            public void onSecondButtonClicked(Button secondButton) {
                                cameraRequested = true;
                            }
                        },
                        getString(R.string.permission_camera_and_audio_tips)
                );
            } else {
                cameraHelper.releaseCamera();
                cameraHelper.requestCamera();
            }
        }

        if (requestCode == 102 || requestCode == 103) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show(this, "grantResults:" + grantResults, 0);
                finish();
            }
        } else if (requestCode == 104) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 1120);// 1120为自己手动指定的
        }
    }

    @Override
    public void showFaceView(List<FaceView> faceViews) {
        adapter.setFaceViews(faceViews);
    }

    /**
     * Depends on onFullScreenChanged having stored a cell first, because it reads the size of that
     * cell.
     */
    @Override
    public int[] getCellSize() {
        return new int[]{selectedCell.getWidth(), selectedCell.getHeight()};
    }

    /**
     * Shows the dialog only when camera or microphone permission is missing. Otherwise the text is
     * only passed to L.i.
     */
    private void showCameraMicAlert(String alertText) {
        L.i(TAG, "alert content:" + alertText);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            NemoAlertDialog.newInstance(getSupportFragmentManager(), alertText, R.string.dialog_alert_Known);
        }
    }

    /**
     * Refreshes statistics only when the toolbar exists and the ready flag is set.
     */
    @Override
    public void onNetworkStateClicked() {
        if (toolbar != null && callPresenter.getReadyFlag().get()) {
            callPresenter.refreshStatistics();
        }
    }

    @Override
    public void stopStatisticsInfo() {
        callPresenter.stopStatisticsTask();
    }

    /**
     * Hanging up takes the same presenter path as the cancel actions 2 and 3 in onUserAction.
     */
    @Override
    public void hangUp() {
        callPresenter.onUserCancel();
    }

    @Override
    public void handleServiceUnbound() {
    }
}
