/*
 * Runs the app's main screen: a tab pager of home, contact, folder, cloud and self fragments, with
 * a toolbar whose title and menu items change per selected tab, and a home grid of "header"
 * entries filtered by customization and client-config flags. Most data comes from a bound
 * background service through getAIDLService(). Replies arrive as Messages on MessageHandler, the
 * messenger handed to that service, while MainHandler carries local badge codes and the delayed
 * call runnables. Launch intents and broadcasts can carry a meeting number, live-watch parameters
 * or a CallMeetingParam, each started after a short delay. onCreate builds the views and header
 * list, onServiceConnected runs the ordered series of service queries, and onResume re-reads
 * preferences and refreshes badges and headers.
 */
package com.valvirex.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.valvirex.android.R;
import com.valvirex.android.activity.adapter.MainMenuAdapter;
import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.actions.ContentOnlyActivity;
import com.valvirex.android.activity.business.actions.QrCodeCaptureActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.activity.business.dialog.LayerOperationPromptDialog;
import com.valvirex.android.activity.folder.fragment.FolderListFragment;
import com.valvirex.android.activity.login.AnonymousAttendConferenceActivity;
import com.valvirex.android.activity.login.InputChangedPwdActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.adapter.MainPagerAdapter;
import com.valvirex.android.bean.EnterpriseInfo;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.business.po.report.PushReportEvent;
import com.valvirex.android.cloud.activity.CloudResourceSearchActivity;
import com.valvirex.android.cloud.fragment.CloudResourcesFragment;
import com.valvirex.android.contact.fragment.JalrovikContactFragment;
import com.valvirex.android.db.helper.DBManager;
import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.db.po.ScheduledMeeting;
import com.valvirex.android.enterprise.MessageNewsActivity;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.enterprise2.DeviceManager;
import com.valvirex.android.guide.MainFragment;
import com.valvirex.android.guide.MySelfFragment;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.net.bean.RecentScheduleBean;
import com.valvirex.android.net.bean.TicketsBean;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.preferences.TicketPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.HeaderModel;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ClientConfigUtils;
import com.valvirex.android.utils.DialogUtil;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.TabPageIndicator;
import com.valvirex.android.view.dialog.PriceTicketsDialog;
import com.valvirex.shared.call.NetworkState;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.app.module.update.AppUpgradeHelper;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.dialog.NoticeDialog;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.uikit.view.BadgeView;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.RequestBodies;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import push.ThirdPushManager;
import com.jalrovik.analytics.AnalyticsHelper;
import app.share.ShareUtils;
import app.meetingkit.MeetingKitHelper;

import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.RemoteType;
import io.jalrovik.rtc.internal.model.RemoteUri;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Implements the layer prompt dialog's listener only so showLayerPrompt can pass itself in; both
 * callbacks, onDispear and onGoAway, have empty bodies.
 */
public class MainActivity extends BaseMobileActivity implements LayerOperationPromptDialog.ActionListener {
    /**
     * Tag passed to most log calls here; a few L.i calls pass a single string and so carry no tag.
     */
    private static final String LOG_TAG = "MNAY";

    /**
     * Upper bound for the counted unread messages in updateUnreadBadge; with 150 matching messages
     * the stored badge text becomes "99".
     */
    public static final int MAX_BADGE_COUNT = 99;

    /**
     * Launch extra checked in onCreate and onNewIntent; only the value "intent.nemo.bind.success"
     * has an effect, selecting indicator page 2 in onCreate and page 1 in onNewIntent.
     */
    public static final String EXTRA_M_DATA = "m_data";

    /**
     * Bundle key for currentTabPosition, written by onSaveInstanceState and read back in onCreate
     * before initView applies it with setCurrentItem.
     */
    public static final String EXTRA_MAIN_TAB_POSITION = "main_tab_position";

    // 启动意图来源
    public static final String EXTRA_FLAG_INTENT_FROM = "flag_intent_from";
    public static final String EXTRA_FLAG_INTENT_NC20 = "flag_intent_nc20";
    public static final String EXTRA_FLAG_INTENT_WEIXIN_SHARE_TIME = "flag_intent_weixin_share_time";
    public static final String EXTRA_FLAG_INTENT_CLICK_WEIXIN = "flag_intent_click_weixin";

    /**
     * Local handler for delayed runnables and codes 100, 200 and 300; onDestroy removes all its
     * callbacks and sets it to null, so nothing queued runs after destruction.
     */
    public MainHandler mainHandler;

    /**
     * Index of the selected pager page, kept by onPageSelected; onBackPressed compares it to 3 and
     * onCreateOptionsMenu and observeHeaderList look up the fragment at it.
     */
    private int currentTabPosition = 0;

    /**
     * Built in initView; the tab visibility flags are pushed into it there and again whenever the
     * observed UI config values change in loadUiConfigResource.
     */
    private MainPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * The four menu items stay null until onCreateOptionsMenu runs, so every method that touches
     * them checks for null first or bails out.
     */
    private MenuItem notificationMenuItem;
    private MenuItem addMenuItem;
    private MenuItem scanMenuItem;
    private MenuItem cloudSearchMenuItem;

    /**
     * Stays empty until updateUnreadBadge first runs; while it is empty refreshNewsBadge returns
     * without building the bell's badge view.
     */
    private String badgeCountText = "";

    private ActionBroadcastReceiver actionReceiver;

    /**
     * Read from the "clearNotification" launch extra; when true, onServiceConnected cancels all of
     * the app's shown notifications.
     */
    private boolean clearNotification = false;

    /**
     * Created in onCreate, given the service in onServiceConnected and then filled by
     * refreshLayerOperation; it must have the service before it is shown.
     */
    private LayerOperationPromptDialog layerDialog = null;
    /**
     * Last value read from the service; if a later query throws, the previous value stays and may
     * be shown again.
     */
    private LayerOperation layerOperation = null;

    /**
     * Anonymous-join parameters from the launch intent; a non-null roomNumber schedules
     * anonymousCallRunnable, which sets it back to null once the call is placed.
     */
    private String roomNumber = null;
    private String roomPwd = null;
    private String virtualConferenceName = null;
    private String quitWhenCallFinish;
    private String autoVideoMute;
    private String autoAudioMute;
    private String linkId;

    private Toolbar toolbar;
    private TextView leftTitleView;
    private TextView centerTitleView;

    /**
     * Handles the service's reply messages, dispatching each code to one activity method;
     * getMessenger wraps a new instance of it in a Messenger. The base class passes the target
     * activity in, so handleMessage never touches it through a strong field here.
     */
    private static final class MessageHandler extends SafeHandler<MainActivity> {

        private MessageHandler(MainActivity target) {
            super(target);
        }

        @Override
        public void handleMessage(MainActivity target, Message msg) {
            L.i(LOG_TAG, "handleMessage, msg.what : " + msg.what);
            switch (msg.what) {
                // Code 5012 carries a String request type that goes to the home fragment's
                // sendScheduleMessage.
                case 5012:
                    target.forwardToIndexFragment((String) msg.obj);
                    break;
                case 4004:
                    target.loadUnitedMessages();
                    break;
                case 1006:
                    // arg1 holds a string resource id that becomes the kicked-out text shown on
                    // the login screen.
                    target.alertKickedOut(msg.arg1);
                    break;
                case 4054:
                case 4055:
                case 4056:
                case 4200:
                case 4202:
                case 4501:
                case 4604:
                case 4605:
                case 4603:
                case 4525:
                case 4606:
                case 5209:
                    // Every code in this group triggers the same background count of unread family
                    // albums, which drives badge index 3.
                    target.checkUnreadAlbums();
                    break;
                case 4211:
                case 4212:
                case 4213:
                case 4214:
                    target.updateMyselfTabBadge();
                    break;
                case 4221:
                    // Only a reply with arg1 equal to 200 re-queries the layer operation; any
                    // other arg1 does nothing.
                    if (msg.arg1 == 200) {
                        target.refreshLayerOperation();
                    }
                    break;
                case 4401:
                case 4504:
                    target.updateMyselfTabBadge();
                    break;
                case 5011:
                    target.showScheduledMeetingRemind(msg);
                    break;
                // Codes 5039 and 5036 both just rerun refreshUserData; the message content is
                // ignored.
                case 5039:
                    target.onRefreshMessage(msg);
                    break;
                case 5036:
                    target.onRefreshMessage(msg);
                    break;
                case 5019:
                    // 5019 disables and 5020 enables the enterprise setting; disabling also turns
                    // off face detection in the RTC engine.
                    target.updateEnterpriseSetting(false);
                    break;
                case 5020:
                    target.updateEnterpriseSetting(true);
                    break;
                case 5076:
                    // 5076 should carry a TicketsBean; any other object takes the null path, which
                    // marks the ticket invalid and dismisses a visible ticket dialog.
                    if (msg.obj instanceof TicketsBean) {
                        TicketsBean ticketsBean = (TicketsBean) msg.obj;
                        // Skips handling only when the activity is both finishing and destroyed; a
                        // finishing but not yet destroyed activity still handles the result.
                        if (target.isFinishing() && target.isDestroyed()) {
                            return;
                        }
                        target.handlePriceTicketResult(ticketsBean);
                    } else {
                        target.handlePriceTicketResult(null);
                    }
                    break;
                case 5077:
                    target.onPriceTicketFail();
                    break;
                case 5080:
                    target.loadEntranceAndUpdate();
                    break;
                case 5101:
                    // 5101 and 5103 pass null, which leaves noSchedule false, so the home fragment
                    // is refreshed as if a schedule exists.
                    target.handleRecentSchedule(null);
                    break;
                case 5102:
                    if (msg.obj instanceof RecentScheduleBean) {
                        RecentScheduleBean recentScheduleBean = (RecentScheduleBean) msg.obj;
                        target.handleRecentSchedule(recentScheduleBean);
                    } else {
                        target.handleRecentSchedule(null);
                    }

                    break;
                case 5103:
                    target.handleRecentSchedule(null);
                    break;
                case 5168:
                    // The object is cast to AccountStatus without a type check; a null object is
                    // tolerated because handleAccountStatus checks for null. Headers are rebuilt
                    // afterwards because the update may change customization flags.
                    target.handleAccountStatus((UIConfigModel.AccountStatus) msg.obj);
                    //处理更新后的操作
                    target.updateMeetingAndHeaders();
                    break;
                case 5200:
                    // 5200 only stores the floating-window flag in UserConfigStore and does not
                    // touch the activity.
                    if (msg.obj instanceof Boolean) {
                        boolean isShow = (boolean) msg.obj;
                        UserConfigStore.getInstance().setAllowShowSuspension(isShow);
                    }
                    break;
                case 4087:
                    target.showPolicyUpdateDialog();
                    break;
                case 5188:
                    // 5188 saves enterprise name, admin name and flags only when the object is an
                    // EnterpriseInfo.
                    if (msg.obj instanceof EnterpriseInfo) {
                        target.saveEnterpriseInfo((EnterpriseInfo) msg.obj);
                    }
                    break;
            }
        }
    }

    /**
     * The order matters here: the saved tab position is read before initView applies it, the
     * handler and view model exist before anything posts to or reads them, and initHeaderModels
     * runs before updateHeaderModels and observeHeaderList. The anonymous join, link and cached
     * meeting are posted with delays rather than run at once.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(LOG_TAG, "MainActivity onCreate.");
        setContentView(R.layout.activity_main);
        // On M and later the white status bar gets the light flag so its icons draw dark; below M
        // the translucent flag is cleared and bar-background drawing enabled so the white color
        // takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.WHITE));
        }
        if (null != savedInstanceState) {
            currentTabPosition = savedInstanceState.getInt(EXTRA_MAIN_TAB_POSITION);
        }

        // The handler must exist before the delayed runnables below are posted, and the view model
        // before initHeaderModels and observeHeaderList read it.
        mainHandler = new MainHandler(MainActivity.this);
        mainViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Preferences are keyed by the current user id, so mute settings and cached call params
        // are per account.
        meetingManager = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        // Registers the invitation handler with the RTC engine; onDestroy removes both this
        // handler and the callback.
        XYRTCEngineFactory.getEngine().addHandler(rtcEventHandler);
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).addCallback(rtcCallback);

        initActionBar();
        initView();
        // Clears any in-call flag left from before, so the first invitation is not rejected as
        // arriving during a call.
        meetingManager.setInCall(false);
        clearNotification = getIntent().getBooleanExtra("clearNotification", false);
        layerDialog = new LayerOperationPromptDialog(this);
        clearNotification = getIntent().getBooleanExtra("clearNotification", false);
        // When the launch came from a push with a service type, reports a "call" push "accept"
        // event for the login device with the push token from the intent. If the service is not
        // yet bound at this point the report is skipped.
        if (null != getIntent().getStringExtra("service-type") && getAIDLService() != null) {

            try {
                UserDevice userDevice = getAIDLService().getLoginDevice();
                PushReportEvent pushReportEvent = new PushReportEvent();
                pushReportEvent.setDeviceId(userDevice.getId());
                pushReportEvent.setAction("accept");
                pushReportEvent.setMsgId("");
                pushReportEvent.setMsgType("call");
                pushReportEvent.setCollection("notification_push");
                pushReportEvent.setToken(getIntent().getStringExtra("token"));
                pushReportEvent.setDeviceType("android");
                L.i(LOG_TAG, JsonUtil.toJson(pushReportEvent));
                DeviceManager.getInstance().uploadDeviceData(JsonUtil.toJson(pushReportEvent));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // roomNumber starts null, so on a fresh create this always reads the anonymous-join
        // extras; onNewIntent reads them again unconditionally.
        if (null == roomNumber) {
            roomNumber = getIntent().getStringExtra("roomNumber");
            roomPwd = getIntent().getStringExtra("roomPwd");

            virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");
            quitWhenCallFinish = getIntent().getStringExtra("quitWhenCallFinish");

            autoVideoMute = getIntent().getStringExtra("autoVideoMute");
            autoAudioMute = getIntent().getStringExtra("autoAudioMute");
        }

        confNum = getIntent().getStringExtra("confNum");
        liveId = getIntent().getStringExtra("liveId");

        boolean watchLive = getIntent().getBooleanExtra("watchLive", false);

        // Watching a live stream needs all three: a non-empty conference number, a non-empty live
        // id and the watchLive extra true; audienceId is read only in that case.
        if (StringUtil.isNotEmpty(confNum) && StringUtil.isNotEmpty(liveId) && watchLive) {
            audienceId = getIntent().getStringExtra("audienceId");
            startWatchLive();
        }

        L.i(LOG_TAG, "MainActivity roomNumber :" + roomNumber + ",confNum: " + confNum + ",liveId: " + liveId + ",audienceId: " + audienceId);

        // A room number schedules the anonymous join 2000 ms later; the runnable re-reads the mute
        // flags and schedule id from whatever intent is current then.
        if (null != roomNumber) {
            // 2s 后执行匿名入会
            mainHandler.postDelayed(anonymousCallRunnable, 2000);
        }

        // A link id asks the service for the push advert URL after 1000 ms; in onNewIntent it is
        // posted with no delay.
        if (null == linkId) {
            linkId = getIntent().getStringExtra("key_link_Id");
        }
        if (null != linkId) {
            mainHandler.postDelayed(pushLinkRunnable, 1000);
        }

        String m_data = getIntent().getStringExtra(EXTRA_M_DATA);
        if (null != m_data) {
            if (m_data.equals("intent.nemo.bind.success")) {
                // The indicator may be null only if initView failed; on the normal path this
                // selects page 2.
                if (tabIndicator != null) {
                    tabIndicator.onPageSelected(2);
                }
            }
        }

        // The receiver must be registered here because delayed calls from its broadcasts rely on
        // mainHandler; onDestroy unregisters it.
        registerActionReceiver();
        initHeaderModels();
        updateHeaderModels();

        // 观察首页列表数据变化
        observeHeaderList();
        // handle call meeting intent
        handleCallMeetingIntent();

        loadUiConfigResource();
        autoJoinCachedMeeting();
    }

    // 观察首页列表数据变化
    private void observeHeaderList() {
        // Keeps the "add" menu item in step with the header list: when the list fits in the page
        // size the item is hidden and an open more-actions dialog is closed, restoring the window
        // alpha it had dimmed to 0.88. With page size 3, three headers hide the item, while five
        // show it only if the current page is the home fragment. Before the menu exists both
        // branches do nothing.
        mainViewModel.getHeaderListLiveData().observe(MainActivity.this, headerModels -> {
            if (headerModels == null) {
                return;
            }
            if (headerModels.size() <= mainViewModel.getPageSize()) {
                if (addMenuItem != null) {
                    addMenuItem.setVisible(false);
                    addMenuItem.setEnabled(false);
                    if (actionDialog != null && actionDialog.isShowing()) {
                        actionDialog.dismiss();
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                    return;
                }
            }
            if (headerModels.size() > mainViewModel.getPageSize()) {
                if (addMenuItem != null) {
                    if (pagerAdapter.getFragmentAt(currentTabPosition) instanceof MainFragment) {
                        addMenuItem.setVisible(true);
                        addMenuItem.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Returns null when the service call throws RemoteException; onServiceConnected stores the
     * result in loginResponse, which shareToWeixin, the password dialog and the ticket URL read.
     */
    private LoginResponse fetchLoginResponse() {
        try {
            return getAIDLService().getLoginResponse();
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * When the service holds no cloud meeting room and the user profile is known, asks
     * MeetingManager to sync rooms for that user id; userProfile is fetched just before this in
     * onServiceConnected.
     */
    private void checkCloudMeetingRoom() {
        if (getAIDLService() != null) {
            try {
                CloudMeetingRoom cloudMeetingRoom = getAIDLService().getCmr();
                L.i(LOG_TAG, "cloud meeting room: " + cloudMeetingRoom);
                if (cloudMeetingRoom == null && userProfile != null) {
                    MeetingManager.getInstance().syncCloudMeetingRooms(userProfile.getId());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the meeting kit in watch-live mode with both audio and video muted, using the
     * confNum, liveId and audienceId fields set from the intent.
     */
    private void startWatchLive() {
        CallMeetingParam param = new CallMeetingParam();
        param.setAction(IntentActions.Call.WATCH_LIVE);
        param.setConferenceNo(confNum);
        param.setLiveId(liveId);
        param.setAudienceId(audienceId);
        param.setWatchLive(true);
        param.setVideoMute(true);
        param.setAudioMute(true);
        MeetingKitHelper.startMeetingWithParam(this, param);
    }

    /**
     * The toolbar shows custom title views, so the default title is turned off; the left title
     * uses the customized enterprise name, falling back to a fixed string when it is empty.
     */
    private void initActionBar() {
        L.i("MainActivity initActionBar.");
        toolbar = findViewById(R.id.main_toolbar);
        leftTitleView = findViewById(R.id.tv_left);
        centerTitleView = findViewById(R.id.tv_center);
        setSupportActionBar(toolbar);
        String customEnterpriseName = CustomizationPreferences.getInstance().getCustomizedEnterpriseName();
        L.i(LOG_TAG, "customEnterpriseName:" + customEnterpriseName);
        if (StringUtil.isNotEmpty(customEnterpriseName)) {
            leftTitleView.setText(customEnterpriseName);
        } else {
            leftTitleView.setText(getString(R.string.in_call_notification_title));
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0.0f);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Rebuilds the full header list in the view model's own list, clearing it first so repeated
     * calls never duplicate entries. Positions 0 to 6 fix the sort order used by
     * updateHeaderModels. The three compact variants are built but not added; updateHeaderModels
     * swaps them in with positions 2, 3 and 4.
     */
    private void initHeaderModels() {
        List<HeaderModel> headerModels = mainViewModel.getHeaderList();
        if (headerModels == null) {
            headerModels = new ArrayList<>();
        } else {
            headerModels.clear();
        }
        headerModels.add(sponsorMeetingModel = new HeaderModel(R.drawable.start_meeting_image,  0, R.string.str_sponsor_meeting, "main_page2_initiate_meeting", "layout_sponsor_metting", 0));
        headerModels.add(joinMeetingModel = new HeaderModel(R.drawable.join_meeting_image, 0, R.string.str_join_meeting, "main_page2_join_meeting", "layout_join_metting", 1));

        // The calendar entry has no image ids; setCalendarIcon sets its expanded image to the
        // drawable for today's day of month.
        headerModels.add(calendarModel = new HeaderModel(0, 0, R.string.my_calendar, "main_page2_my_schedule", "layout_calendar", 2));
        setCalendarIcon(calendarModel);

        headerModels.add(hostMeetingModel = new HeaderModel(R.drawable.host_meeting_image, R.drawable.more_host_meeting_img, R.string.host_meeting, "main_page2_menu_host_meeting", "layout_host_metting", 3));
        headerModels.add(scheduleMeetingModel = new HeaderModel(R.drawable.schedule_meeting_image, R.drawable.image_schedule_meeting, R.string.schedule_meeting, "main_page_schedule_meeting", "layout_schedule_metting", 4));

        headerModels.add(newLiveModel = new HeaderModel(R.drawable.new_live_image, R.drawable.image_new_live, R.string.new_live, "main_page_new_live", "layout_new_live", 5));
        headerModels.add(shareContentModel = new HeaderModel(R.drawable.image_main_share_content, R.drawable.main_share_content_image, R.string.sharescreen_title, "main_page2_share_content_join_meeting", "main_page2_share_content_join_meeting", 6));

        mainViewModel.setHeaderList(headerModels);

        // In compact mode, sorting by these positions moves schedule (2) ahead of calendar (3) and
        // host (4), giving sponsor, join, schedule, calendar, host, live, share.
        setCalendarIcon(compactCalendarModel = new HeaderModel(0, 0, R.string.my_calendar, "main_page2_my_schedule", "layout_calendar", 3));
        compactHostMeetingModel = new HeaderModel(R.drawable.host_meeting_image, R.drawable.more_host_meeting_img,  R.string.host_meeting, "main_page2_menu_host_meeting", "layout_host_metting", 4);
        compactScheduleModel = new HeaderModel(R.drawable.schedule_meeting_image, R.drawable.image_schedule_meeting, R.string.schedule_meeting, "main_page_schedule_meeting", "layout_schedule_metting", 2);
        L.i(LOG_TAG, "------ initHeaderModelData mainViewModel.getHeaderList().size() = " + mainViewModel.getHeaderList().size());
    }

    /**
     * Reads new united messages from the service and turns them into the bell badge count; a
     * RemoteException is logged and the badge left as it was.
     */
    private void loadUnitedMessages() {
        try {
            if (getAIDLService() == null) {
                return;
            }
            List<UnitedMessage> messages = getAIDLService().getNewUnitedMsgs();
            updateUnreadBadge(messages);
        } catch (RemoteException e) {
            L.e("aidl exception", e);
        }
    }

    /**
     * A "callMeetingParam" parcelable in the launch extras is stored in pendingCallParam and
     * started 100 ms later; the runnable reads the field at run time, so a newer write wins.
     */
    private void handleCallMeetingIntent() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        pendingCallParam = (CallMeetingParam) getIntent().getExtras().getParcelable("callMeetingParam");
        if (pendingCallParam != null) {
            mainHandler.postDelayed(pendingCallRunnable, 100);
        }
    }

    /**
     * Marks the ticket invalid for the current user and closes a visible ticket dialog; called for
     * reply code 5077.
     */
    private void onPriceTicketFail() {
        L.i(LOG_TAG, "priceTicketFail");
        TicketPreferences.getInstance().setTicketValid(UrlManager.getUid(), false);
        if (priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
            priceTicketsDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Asks the service to refresh the status of the logged-in user; onResume calls it only when
     * the meeting preferences say an update is needed.
     */
    private void updateCurrentUserStatus() {
        try {
            if (getAIDLService() != null) {
                if (getAIDLService().getLoginUser() != null) {
                    getAIDLService().updateUserStatus(getAIDLService().getLoginUser().getId());
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered as not exported, so only broadcasts from this app reach it. Actions: the
     * in-meeting call action built from the package name, a prompt dialog, a config refresh and a
     * UI-config call.
     */
    private void registerActionReceiver() {
        actionReceiver = new ActionBroadcastReceiver();
        IntentFilter filter = new IntentFilter(getPackageName() + ".action.in.meeting.call");
        filter.addAction(getPackageName() + ".action.in.meeting.call");
        filter.addAction("show_prompt_dialog");
        filter.addAction("aggregation_api_update");
        filter.addAction("action.meeting.ui.config.service");
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Re-reads the news user id, initializes the database if needed, reloads the unread news count
     * and then resets the notification badges. A failing count query is logged and the old count
     * kept.
     */
    private void refreshUserData() {
        userId = NewsMessagePreferences.getInstance().getUserId();
        L.i(LOG_TAG, "userId=" + userId + ", DBManager hasInited : " + DBManager.hasInited());
        if (!DBManager.hasInited()) {
            DBManager.init(this.getApplicationContext());
        }
        if (null != databaseAccessor && null != databaseAccessor.getNewsDBHelper()) {
            try {
                unreadNewsCount = databaseAccessor.getNewsDBHelper().queryNewsMessageNoReadCount(false);
                refreshNewsBadge();
            } catch (Exception e) {
                L.i("queryNewsMessageNoReadCount exception" + e.getMessage());
            }
        }

        resetNotificationBadges();
    }


    /**
     * 通用 兼容Android M以上实现
     */
    private void applyWindowOverlay() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View frameLayout = findViewById(android.R.id.content);
            if (frameLayout instanceof FrameLayout) {
                TypedValue typedValue = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, typedValue, true) && typedValue.resourceId != 0) {
                    frameLayout.setForeground(getResources().getDrawable(typedValue.resourceId));
                }
            }
        }
    }

    /**
     * Sets badge index 1 on the tab indicator to 1.
     */
    private void refreshNewsNotification() {
        tabIndicator.updateNotification(this, 1, false, 1L);
    }

    /**
     * Zeroes noticeCount and badge index 0, then recomputes badge index 2 through
     * updateNotificationBadges.
     */
    private void resetNotificationBadges() {
        noticeCount = 0;
        tabIndicator.updateNotification(this, 0, false, 0);
        updateNotificationBadges();
    }

    /**
     * Computes badge index 2, skipping temporary users. When the app version code differs from the
     * one stored for the user, the contact red point is cleared and the new version saved. On any
     * server host except the first one compared, the red point is forced on. Outside an enterprise
     * the enterprise preference's red point is used instead.
     */
    private void updateNotificationBadges() {
        UserProfile profile = new DatabaseAccessor().getLoginUser();
        if (profile != null && profile.isTempUser()) {
            return;
        }

        inEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(this.userId);
        savedVersionCode = ContactSyncPreferences.getInstance().getPackageVersionCode(this.userId);
        appVersionCode = VersionUtil.getAppVersionCode(MainActivity.this);
        //更新企业通讯录版本号
        if (appVersionCode != savedVersionCode) {
            ContactSyncPreferences.getInstance().setShowRedPoint(this.userId, false);
            ContactSyncPreferences.getInstance().setPackageVersionCode(this.userId, appVersionCode);
        }

        if (!"cloud.vendor.example".equals(ServerAddressUtil.getHost())
                || "testqa.vendor.example".equals(ServerAddressUtil.getHost())
                || "precloud.vendor.example".equals(ServerAddressUtil.getHost())) {
            ContactSyncPreferences.getInstance().setShowRedPoint(this.userId, true);
        }

        hasUnreadNotice = ContactSyncPreferences.getInstance().isShowRedPoint(this.userId);

        if (!inEnterprise) {
            hasUnreadNotice = EnterprisePreferences.getInstance().isShowRedPoint(this.userId);
        }

        // Index 2 is set to 1 only when the red point flag is false and pendingRefresh was set by
        // MainHandler code 100; every other case writes 0.
        if (hasUnreadNotice) {
            tabIndicator.updateNotification(this, 2, false, 0L);
        } else if (pendingRefresh) {
            tabIndicator.updateNotification(this, 2, false, 1L);
        } else {
            tabIndicator.updateNotification(this, 2, false, 0L);
        }
    }

    /**
     * Places the anonymous join: saves a call record (call type 3, status 1, conference-number
     * device type, generated remote URI) through the service, then calls MakeCallManager. Mute and
     * quit flags are parsed with Boolean.parseBoolean, so "TRUE" gives true and "yes" or null
     * gives false.
     */
    private Runnable anonymousCallRunnable = new Runnable() {

        @Override
        public void run() {
            CallRecord record = new CallRecord();
            record.setRoompwd(roomPwd);
            record.setDailNumber(roomNumber);
            record.setDeviceType(RemoteType.CONFNO.getValue());
            record.setCallType(3);
            record.setDisplayName(virtualConferenceName);
            record.setRemoteUrl(RemoteUri.generateUri(roomNumber, "CONFNO"));
            record.setStartTime(System.currentTimeMillis());
            record.setCallStatus(1);

            reportCallRecord(record);

            autoVideoMute = getIntent().getStringExtra("autoVideoMute");
            autoAudioMute = getIntent().getStringExtra("autoAudioMute");
            // Read here rather than in onCreate, so it comes from the intent current at run time.
            scheduleMeetingId = getIntent().getStringExtra("scheduleMeetingId");

            boolean autoAudio = autoAudioMute != null && Boolean.parseBoolean(autoAudioMute);
            boolean autoVideo = autoVideoMute != null && Boolean.parseBoolean(autoVideoMute);
            boolean autoQuit = quitWhenCallFinish != null && Boolean.parseBoolean(quitWhenCallFinish);

            MakeCallManager makeCallManager = new MakeCallManager(MainActivity.this);
            makeCallManager.anonymousCall(roomNumber, roomPwd, autoAudio, autoVideo, false, autoQuit, scheduleMeetingId);
            // Clearing the number lets onNewIntent tell a new join request from the one already
            // placed.
            roomNumber = null;
        }
    };

    /**
     * Starts the meeting kit with the pending param, then clears it so the same param is not
     * started twice by a second post.
     */
    private Runnable pendingCallRunnable = () -> {
        if (MainActivity.this.pendingCallParam != null) {
            MeetingKitHelper.startMeetingWithParam(MainActivity.this, MainActivity.this.pendingCallParam);
            pendingCallParam = null;
        }
    };

    /**
     * Asks the service for the push advert URL of the stored link id; skipped if the service is
     * not bound or the id was cleared.
     */
    private Runnable pushLinkRunnable = new Runnable() {
        @Override
        public void run() {
            if (getAIDLService() != null && null != linkId) {
                try {
                    getAIDLService().getPushAdvertUrl(linkId);
                } catch (RemoteException e) {
                    L.e("service getPushfullUrl error", e);
                }
            }
        }
    };

    private void refreshClientState() {
        ContactManager.loadUserInfo();
    }

    /**
     * Used for reply code 5080: with a cached voucher entrance it calls onEntranceLoaded, which is
     * empty, otherwise it asks the service for the full user config.
     */
    private void loadEntranceAndUpdate() {
        entranceBean = CustomizationPreferences.getInstance().getVoucher(UrlManager.getUid());
        if (entranceBean != null) {
            onEntranceLoaded();
        } else {
            syncUserConfig();
        }
    }

    //根据缓存判断规则显示对应的首页顺序
    private void updateHeaderModels() {
        //更新规则，删除精简版首页，添加列表中
        List<HeaderModel> headerModels = mainViewModel.getHeaderList();
        headerModels.remove(compactScheduleModel);
        headerModels.remove(compactCalendarModel);
        headerModels.remove(compactHostMeetingModel);

        // Most entries need both a customization preference and a client config flag; join meeting
        // depends only on the customization preference, and share content only on
        // ClientConfig.showContentOnly.
        if (CustomizationPreferences.getInstance().getShowInviteMeeting() && ClientConfig.showInviteMeeting()) {
            if (!headerModels.contains(sponsorMeetingModel)) {
                headerModels.add(sponsorMeetingModel);
            }
        } else {
            headerModels.remove(sponsorMeetingModel);
        }
        if (!CustomizationPreferences.getInstance().getShowJoinMeeting()) {
            headerModels.remove(joinMeetingModel);
        } else {
            if (!headerModels.contains(joinMeetingModel)) {
                headerModels.add(joinMeetingModel);
            }
        }
        if (CustomizationPreferences.getInstance().getShowCalendar() && ClientConfig.showCalendar()) {
            if (!headerModels.contains(calendarModel)) {
                headerModels.add(calendarModel);
            }
        } else {
            headerModels.remove(calendarModel);
        }
        if (CustomizationPreferences.getInstance().getShowHostMeeting() && ClientConfig.showHostMeeting()) {
            if (!headerModels.contains(hostMeetingModel)) {
                headerModels.add(hostMeetingModel);
            }
        } else {
            headerModels.remove(hostMeetingModel);
        }
        if (CustomizationPreferences.getInstance().getEnableCreateMeeting() && ClientConfig.showCreateMeeting()) {
            if (!headerModels.contains(scheduleMeetingModel)) {
                headerModels.add(scheduleMeetingModel);
            }
        } else {
            headerModels.remove(scheduleMeetingModel);
        }
        // 新直播
        if (!ClientConfig.getHideNewLive() && CustomizationPreferences.getInstance().getEnableCreateLive()) {
            if (!headerModels.contains(newLiveModel)) {
                headerModels.add(newLiveModel);
            }
        } else {
            headerModels.remove(newLiveModel);
        }
        // 内容分享入会 shareContentModel
        if (!ClientConfig.showContentOnly()) {
            headerModels.remove(shareContentModel);
        } else {
            if (!headerModels.contains(shareContentModel)) {
                headerModels.add(shareContentModel);
            }
        }

        // 临时账号新建直播、新建会议、预定入口都移除；
        UserProfile loginUser = databaseAccessor.getLoginUser();
        if (null != loginUser && loginUser.isTempUser()) {
            headerModels.remove(newLiveModel);
            headerModels.remove(sponsorMeetingModel);
            headerModels.remove(scheduleMeetingModel);
        }

        // The subtraction comparator works because positions are small non-negative ints, so it
        // cannot overflow.
        Collections.sort(headerModels, (HeaderModel header1, HeaderModel header2) -> header1.getPosition() - header2.getPosition());

        // 查询预约入口的位置
        int appointMeetingIndex = -1;
        // The loop keeps the last match, and it runs before any compact swap, so in the full list
        // above the schedule entry is found at index 4.
        for (int i = 0; i < headerModels.size(); i++) {
            if ("main_page_schedule_meeting".equals(headerModels.get(i).getHeaderType())) {
                appointMeetingIndex = i;
            }
        }

        String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        int headerLimitSize = 3;
        // The main create-meeting setting is enabled only when the schedule entry lies at index 3
        // or later and the user has an enterprise id; with no schedule entry the index stays -1
        // and the setting is disabled.
        if (appointMeetingIndex >= 3 && !TextUtils.isEmpty(enterpriseId)) {
            AppConfigPreference.getInstance().setEnableMainCreateMeetingSetting(UrlManager.getUid(),true);
        } else {
            AppConfigPreference.getInstance().setEnableMainCreateMeetingSetting(UrlManager.getUid(),false);
        }

        // Compact mode needs both enabled and supported for the user; it raises the page size to 4
        // and swaps the three entries in place so that only their positions, and so the order,
        // change.
        if (AppConfigPreference.getInstance().isCompactModeEnabled(UrlManager.getUid()) && AppConfigPreference.getInstance().isCompactModeSupported(UrlManager.getUid())) {
            headerLimitSize = 4;
            //精简版：遇见则替换，对象不变
            Collections.replaceAll(headerModels,scheduleMeetingModel,compactScheduleModel);
            Collections.replaceAll(headerModels,calendarModel,compactCalendarModel);
            Collections.replaceAll(headerModels,hostMeetingModel,compactHostMeetingModel);
            Collections.sort(headerModels, (HeaderModel header1, HeaderModel header2) -> header1.getPosition() - header2.getPosition());
        }
        mainViewModel.setPageSize(headerLimitSize);
        L.i(LOG_TAG, "------ uistateUpdate mainViewModel.getHeadGridLimitSize = " + mainViewModel.getPageSize());
        L.i(LOG_TAG, "<------ uistateUpdate mainViewModel.getHeaderList().size() = " + mainViewModel.getHeaderList().size());
        mainViewModel.setHeaderList(headerModels);
    }

    /**
     * Builds a fresh badge view for the bell menu item on each call and sets it as the item's
     * action view, so clicks on it open the news screen. The number shown is unreadNewsCount,
     * hidden when zero; badgeCountText only decides whether anything is built.
     */
    private void refreshNewsBadge() {
        if (badgeCountText.equalsIgnoreCase("") || notificationMenuItem == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.badge, null);
        RelativeLayout relativeLayout = view.findViewById(R.id.bage_layout);
        ImageView imageView = view.findViewById(R.id.image_notice);
        imageView.setImageDrawable(notificationMenuItem.getIcon());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, MessageNewsActivity.class);
                startActivity(intent);
            }
        });
        BadgeView badgeView = new BadgeView(this, relativeLayout, false);
        badgeView.setTextSize(10.0f);
        badgeView.setBadgeMargin(10);
        badgeView.setGravity(Gravity.TOP | Gravity.RIGHT);
        badgeView.setBadgePosition(2);
        if (unreadNewsCount == 0) {
            badgeView.hide();
        } else {
            badgeView.setText("" + unreadNewsCount);
            badgeView.show();
        }

        notificationMenuItem.setActionView(view);
    }

    /**
     * Asks the service to refresh the launcher icon badge; RemoteException is logged.
     */
    private void updateDesktopBadge() {
        if (getAIDLService() == null) {
            return;
        }
        try {
            getAIDLService().updateDeskTopBadge();
        } catch (RemoteException e) {
            L.e("service updateDeskTopBadge error", e);
        }
    }

    /**
     * Also refreshes the enterpriseId field; the service's enterpriseInfo call is made only when
     * the user has a non-empty enterprise id.
     */
    private void syncEnterpriseId() {
        if (getAIDLService() == null) {
            return;
        }
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (TextUtils.isEmpty(enterpriseId)) {
            return;
        }
        try {
            getAIDLService().enterpriseInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored last message id for the news user so the service fetches only newer news
     * messages.
     */
    private void updateTimelineToService() {
        if (getAIDLService() == null) {
            return;
        }
        userId = NewsMessagePreferences.getInstance().getUserId();
        String timeline = NewsMessagePreferences.getInstance().getMessageId(userId);
        L.i("MainActivity timeline:" + timeline);
        try {
            getAIDLService().getNewsMessage(userId, timeline);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the third-party push token for the login device only when both the device and a
     * non-empty token exist; a RemoteException is ignored without logging.
     */
    private void updatePushToken() {
        if (getAIDLService() == null) {
            return;
        }
        try {
            if (getAIDLService().getLoginDevice() != null && !TextUtils.isEmpty(ThirdPushManager.getInstance().getPushToken())) {
                L.i(LOG_TAG, "updatePushToken : " + ThirdPushManager.getInstance().getPushToken() + ", manufacturer : " + Build.MANUFACTURER);
                getAIDLService().sendPushNotificationToken(ThirdPushManager.getInstance().getPushToken(), getAIDLService().getLoginDevice().getId());
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * Asks for the newest scheduled meeting from now on (start time = the local clock in
     * milliseconds, as a decimal string); the reply is 5102 or 5103 (handleRecentSchedule).
     */
    private void reportServerTime() {
        if (getAIDLService() == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            getAIDLService().getRecentSchedulerMeeting(String.valueOf(now), null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after an account status update: re-filters the header list, downloads enterprise icon
     * and logo, and refetches the initial client config.
     */
    private void updateMeetingAndHeaders() {
        updateHeaderModels();
        downloadEnterpriseImages();
        ClientConfig.fetchInitClientConfig();
    }

    private BottomSheetDialog inviteDialog;

    /**
     * Bottom sheet with an invite button that calls shareToWeixin and a cancel button that only
     * dismisses; tapping outside also cancels it.
     */
    private void initBottomInviteDialog() {
        inviteDialog = new BottomSheetDialog(this, R.style.BottomSheetTransparentDialog);
        inviteDialog.setCanceledOnTouchOutside(true);
        View dialogView = View.inflate(this, R.layout.dialog_invited_weixin, null);
        inviteDialog.setContentView(dialogView);
        dialogView.findViewById(R.id.invitation_by_weixin).setOnClickListener(v -> {
            shareToWeixin();
        });
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (inviteDialog != null && inviteDialog.isShowing()) {
                inviteDialog.dismiss();
            }
        });
    }

    /**
     * Builds the pager and tab indicator; the cloud tab is hidden for temporary users even when
     * the config shows it. The indicator owns the page change listener, which records the
     * position, updates the toolbar per fragment type and refreshes that fragment's data. The
     * saved position is applied only after the listener is set.
     */
    private void initView() {
        L.i("MainActivity initView.");
        UserProfile loginProfile = databaseAccessor.getLoginUser();
        boolean temp = (null != loginProfile) && loginProfile.isTempUser();
        boolean showCloud = ClientConfig.getShowCloudResource() && !temp;
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setResourceShowState(showCloud);
        pagerAdapter.setContactShowState(ClientConfig.getShowContact());
        pagerAdapter.setFolderShowState(ClientConfig.getShowFolder());

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(viewPager);
        pagerAdapter.setTabIndicator(tabIndicator);

        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTabPosition = position;

                if (pagerAdapter == null) {
                    return;
                }
                pagerAdapter.onPageChanged(position);

                Fragment fragment = pagerAdapter.getFragmentAt(position);
                if (fragment instanceof MainFragment) {
                    //切换Header
                    switchTabHeader(true, "Index");

                    // Entering the home page clears badge index 0, recomputes index 2 and reloads
                    // the recent schedule and call records.
                    resetNotificationBadges();
                    MainFragment indexFragment = (MainFragment) fragment;
                    indexFragment.refreshRecentSchedule(false);
                    indexFragment.refreshCallRecords();
                } else if (fragment instanceof MySelfFragment) {
                    //切换Header
                    switchTabHeader(false,"Me");

                    MySelfFragment mineFragment = (MySelfFragment) fragment;
                    mineFragment.refreshForTab("myTabFrom"); // 展示各种红点状态
                } else if (fragment instanceof FolderListFragment) {
                    //切换Header
                    switchTabHeader(true,"Folder");

                    // Entering the folder page clears badge index 3 before refreshing
                    // temporary-user folders.
                    updateTabBadge(false);
                    ((FolderListFragment) fragment).refreshTempUserFolders();
                } else if (fragment instanceof JalrovikContactFragment) {
                    // Returns before switching the header when the contact fragment is not yet
                    // attached, so the toolbar keeps the previous tab's state.
                    if (!fragment.isAdded()) {
                        return;
                    }
                    ((JalrovikContactFragment) fragment).forceReload();
                    //切换Header
                    switchTabHeader(true,"Contact");
                    //如果不在企业内，更新企业添加的通知
                    if (!inEnterprise) {
                        long userId = NewsMessagePreferences.getInstance().getUserId();
                        if (!EnterprisePreferences.getInstance().isShowRedPoint(userId)) {
                            EnterprisePreferences.getInstance().setShowRedPoint(userId, true);
                        }
                    }
                    updateNotificationBadges();
                } else if (fragment instanceof CloudResourcesFragment) {
                    //切换Header
                    switchTabHeader(true,"Cloud");
                }
            }
        });
        viewPager.setCurrentItem(currentTabPosition);
        initBottomInviteDialog();
    }

    /**
     * Shares an enterprise join invitation through ShareUtils using the logged-in profile, then
     * closes the invite sheet. Names longer than five characters are cut to the first four plus an
     * ellipsis, so "Alexander" becomes "Alex…" while a five-letter name stays whole. Without a
     * login response nothing happens.
     */
    private void shareToWeixin() {
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
            String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(loginResponse.getUserProfile().getId());
            String enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(loginResponse.getUserProfile().getId());
            String userDisplayName = loginResponse.getUserProfile().getDisplayName();
            long userId = loginResponse.getUserProfile().getId();
            if (userDisplayName.length() > 5) {
                userDisplayName = userDisplayName.substring(0, 4) + "…";
            }
            final String chatText = getString(R.string.string_invate_click_use, userDisplayName);
            ShareUtils.shareEnterpriseJoinToMiniProgram(this, chatText, "", R.drawable.min_app_bg, enterpriseId, enterpriseName, userDisplayName, System.currentTimeMillis(), userDisplayName, userId);

            if (inviteDialog != null && inviteDialog.isShowing()) {
                inviteDialog.dismiss();
            }
        }
    }

    /**
     * Clears the kicked-out prompt in the service, then starts the login screen as a new task with
     * the old task cleared and the message text from resID.
     */
    protected void alertKickedOut(int resID) {
        try {
            if (getAIDLService() != null) {
                getAIDLService().updateUserKickedOutPrompt(null);
            }
        } catch (RemoteException e) {
            L.e("updateUserKickedOutPrompt error: " + e);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("kicked_out_alert", getResources().getString(resID));
        intent.putExtra("intent_flag_out_from", false);
        startActivity(intent);
    }

    /**
     * Each call returns a Messenger over a new MessageHandler targeting this activity.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new MessageHandler(this));
    }

    /**
     * After the base UI config load, observes three live config keys; each change re-reads its
     * flag, updates the pager adapter and calls notifyDataSetChanged so tabs appear or disappear.
     * The cloud flag is again forced off for temporary users.
     */
    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        //首页展示云资源
        ClientConfig.getLiveUiConfig("showCloudResource").observe(this, entity -> {
            UserProfile loginUser = databaseAccessor.getLoginUser();
            boolean temp = (null != loginUser) && loginUser.isTempUser();
            boolean show = ClientConfig.getShowCloudResource() && !temp;
            pagerAdapter.setResourceShowState(show);
            pagerAdapter.notifyDataSetChanged();
        });
        //首页展示企业通讯录
        ClientConfig.getLiveUiConfig("showContact").observe(this, entity -> {
            boolean show = ClientConfig.getShowContact();
            pagerAdapter.setContactShowState(show);
            pagerAdapter.notifyDataSetChanged();
        });
        //首页展示云文件
        ClientConfig.getLiveUiConfig("showFolder").observe(this, entity -> {
            boolean show = ClientConfig.getShowFolder();
            pagerAdapter.setFolderShowState(show);
            pagerAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Back never finishes this activity: it either steps back inside the folder fragment or sends
     * the user to the home screen with an ACTION_MAIN intent, leaving this activity in place.
     */
    @Override
    public void onBackPressed() {
        // The folder fragment is looked up by its tab id (3). While it can go back (a full-screen
        // video) and that tab is current, back goes to it.
        folderFragment = (FolderListFragment) pagerAdapter.getFragmentByTabId(3);
        if (null != folderFragment && folderFragment.canGoBack()) {
            if (currentTabPosition == 3) {
                folderFragment.goBack();
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * Inflates the menu and keeps its items; methods called earlier found them null and did
     * nothing, so the visibility and bell badge are applied here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        notificationMenuItem = menu.findItem(R.id.action_item_notification);
        addMenuItem = menu.findItem(R.id.action_item_add);
        scanMenuItem = menu.findItem(R.id.action_item_scan);
        cloudSearchMenuItem = menu.findItem(R.id.action_item_cloud_search);
        // The cloud search starts hidden; a screen restored on the cloud tab selected it before the menu existed.
        if (pagerAdapter.getFragmentAt(currentTabPosition) instanceof CloudResourcesFragment) {
            setMenuNoticeVisible(true);
        }
        updateMenuItemsVisible(true);
        refreshNewsBadge();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Undoes what onCreate registered: the meeting callback, the RTC handler and callback, and the
     * broadcast receiver; then closes the more-actions dialog and drops every pending runnable on
     * mainHandler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i(LOG_TAG, "onDestroy");
        meetingManager.setCallback(null);
        XYRTCEngineFactory.getEngine().removeHandler(rtcEventHandler);
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).removeCallback(rtcCallback);
        unregisterReceiver(actionReceiver);
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
        }
        if (null != mainHandler) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    /**
     * The back key is routed through onBackPressed; the method returns false for every key code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
        }
        return false;
    }

    /**
     * setIntent makes later getIntent reads, such as in anonymousCallRunnable, see the new extras.
     * Unlike onCreate, roomNumber is overwritten every time, and a null number cancels any
     * anonymous join still waiting. The link request is posted with no delay here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        L.i(LOG_TAG, "onNewIntent");
        super.onNewIntent(intent);
        setIntent(intent);
        clearNotification = getIntent().getBooleanExtra("clearNotification", false);
        roomNumber = getIntent().getStringExtra("roomNumber");
        roomPwd = getIntent().getStringExtra("roomPwd");

        virtualConferenceName = getIntent().getStringExtra("virtualConferenceName");
        quitWhenCallFinish = getIntent().getStringExtra("quitWhenCallFinish");
        autoVideoMute = getIntent().getStringExtra("autoVideoMute");
        autoAudioMute = getIntent().getStringExtra("autoAudioMute");
        String m_data = intent.getStringExtra(EXTRA_M_DATA);
        if (null != m_data) {
            if (m_data.equals("intent.nemo.bind.success")) {
                if (tabIndicator != null) {
                    tabIndicator.onPageSelected(1);
                }
            }
        }

        confNum = getIntent().getStringExtra("confNum");
        liveId = getIntent().getStringExtra("liveId");
        watchLive = getIntent().getBooleanExtra("watchLive", false);

        if (StringUtil.isNotEmpty(confNum) && StringUtil.isNotEmpty(liveId) && watchLive) {
            audienceId = getIntent().getStringExtra("audienceId");
            startWatchLive();
        }

        if (null != roomNumber) {
            // 2s 后执行匿名入会
            mainHandler.postDelayed(anonymousCallRunnable, 2000);
        } else {
            mainHandler.removeCallbacks(anonymousCallRunnable);
        }

        // 链接加入跳转
        linkId = getIntent().getStringExtra("key_link_Id");
        if (null != linkId) {
            mainHandler.post(pushLinkRunnable);
        }

        // Refreshes news data and badges, then starts any call param in the new intent after 100
        // ms.
        refreshUserData();
        handleCallMeetingIntent();
    }

    /**
     * Every selection is reported as handled, including ids that handleMenuItem ignores.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        handleMenuItem(item);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The window overlay is applied after creation has completed, when the content frame and theme
     * are in place.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        //处理android M以上实现
        applyWindowOverlay();
    }

    /**
     * On each return to the screen re-reads news and badges, re-applies the voucher entrance,
     * updates user status when needed, pushes the enterprise id to the service, refreshes the self
     * badge, shows any pending policy notice, re-filters headers and reloads user info.
     */
    @Override
    protected void onResume() {
        super.onResume();
        L.i(LOG_TAG, "MainActivity onResume");
        refreshUserData();
        entranceBean = CustomizationPreferences.getInstance().getVoucher(UrlManager.getUid());
        if (entranceBean != null) {
            onEntranceLoaded();
        }
        if (meetingManager.needUpdateUserStatus()) {
            updateCurrentUserStatus();
        }
        syncEnterpriseInfo();
        updateMyselfTabBadge();
        showPolicyUpdateDialog();
        updateHeaderModels();
        refreshClientState();
    }

    /**
     * Stores the selected page so onCreate can restore it after recreation.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_MAIN_TAB_POSITION, currentTabPosition);
    }

    /**
     * Runs once the service is bound. userProfile and loginResponse are fetched first because
     * checkCloudMeetingRoom, the invite handler and the ticket dialog read them. The layer dialog
     * gets the service before refreshLayerOperation queries it. The remaining calls fetch
     * messages, badges, news, push token, recent schedule, user config, server config and
     * enterprise data.
     */
    @Override
    protected void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        L.i(LOG_TAG, "onServiceConnected");
        AppUpgradeHelper.startUpgradeService(this, false, false, 0, null);
        userProfile = fetchUserProfile();
        loginResponse = fetchLoginResponse();
        checkCloudMeetingRoom();
        resetServiceState();
        loadUnitedMessages();
        updateMyselfTabBadge();
        updateDesktopBadge();
        updateTimelineToService();
        if (clearNotification) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        }
        updatePushToken();
        layerDialog.setServiceAIDL(service);
        refreshLayerOperation();

        refreshUserData();

        // report server time
        reportServerTime();

        syncUserConfig();
        notifyServiceReady();
        syncEnterpriseInfo();
        syncEnterpriseId();
    }

    /**
     * Starts the upgrade service on every start with the same arguments used in
     * onServiceConnected; checkAppUpdate differs only in passing true as the third argument.
     */
    @Override
    protected void onStart() {
        super.onStart();
        AppUpgradeHelper.startUpgradeService(this, false, false, 0, null);
    }

    /**
     * Detaches the meeting callback when the screen stops, unless a call is running in the engine.
     */
    @Override
    protected void onStop() {
        super.onStop();
        L.i(LOG_TAG, "onStop");
        if (!XYRTCEngineFactory.getEngine().isInCall()) {
            meetingManager.setCallback(null);
        }
    }

    /**
     * When both views and service are ready, a non-empty "meeting_number" extra places a call with
     * the intent's mute flags and room password; an empty or missing number does nothing.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAidl service) {
        getIntent().getStringExtra("user_name");
        String anonymousMeetingNumber = getIntent().getStringExtra("meeting_number");
        boolean videoMute = getIntent().getBooleanExtra("video_mute", false);
        boolean audioMute = getIntent().getBooleanExtra("audio_mute", false);
        String roomPwd = getIntent().getStringExtra("roomPwd");

        L.i(LOG_TAG, "onViewAndServiceReady anonymousMeetingNumber: " + anonymousMeetingNumber);

        if (!TextUtils.isEmpty(anonymousMeetingNumber)) {
            new MakeCallManager(MainActivity.this)
                .callWithSettings(anonymousMeetingNumber, audioMute, videoMute, false, null, roomPwd, null, null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !mainViewModel.hasFocused()) {
            mainViewModel.setHasFocused(true);
        }
    }

    /**
     * Makes the first clipboard check after creation go to clipBoardMeetingManager; all later
     * checks use the base class behavior.
     */
    private boolean firstClipCheck = true;

    @Override
    protected void parseClipData() {
        if (this.firstClipCheck) {
            this.firstClipCheck = false;
            clipBoardMeetingManager.parseClipData(this);
        } else {
            super.parseClipData();
        }
    }

    /**
     * Non-cancelable dialog whose close and confirm buttons both just dismiss it. Its width is set
     * after show to 76% of the display width, so a 1080 px wide display gives 820 px.
     */
    public void showAddMeetingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_alert_metting_weixin, null);
        builder.setView(view);
        builder.setCancelable(false);
        addMeetingDialog = builder.create();
        view.findViewById(R.id.dialog_close_iv).setOnClickListener(v -> {
            addMeetingDialog.dismiss();
        });
        view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
            addMeetingDialog.dismiss();
        });
        addMeetingDialog.show();
        Window window = addMeetingDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.uikit_bg_dialog);
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams attributes = window.getAttributes();
            Point point = new Point();
            display.getSize(point);
            attributes.width = (int) (point.x * 0.76);
            window.setAttributes(attributes);
        }
    }

    /**
     * Reads a call param cached as JSON in the meeting preferences and, when it parses, places an
     * anonymous call with its number, password, mute and quit flags 1000 ms later. An empty string
     * or a failed parse does nothing.
     */
    private void autoJoinCachedMeeting() {
        String jsonString = meetingManager.getCallParam();
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        CallMeetingParam meetingParam = JsonUtil.toObject(jsonString, CallMeetingParam.class);
        if (meetingParam != null) {
            mainHandler.postDelayed(() -> {
                MakeCallManager makeCallManager = new MakeCallManager(MainActivity.this);
                makeCallManager.anonymousCall(meetingParam.getConferenceNo(), meetingParam.getMeetingPwd(),
                        meetingParam.isAudioMute(), meetingParam.isVideoMute(), false,
                        meetingParam.isQuitWhenCallFinish(), meetingParam.getScheduledEventId(), meetingParam.getIntentFrom());
            }, 1000);
        }
    }

    // services action methods

    private void resetServiceState() {
        if (getAIDLService() == null) {
            return;
        }
        try {
            getAIDLService().reset();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the aggregated client API data for the current user and enterprise id with scope
     * "all"; also used after a config-update broadcast.
     */
    private void syncUserConfig() {
        if (getAIDLService() == null) {
            return;
        }
        String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        try {
            getAIDLService().aggregationClienApi(UrlManager.getUid(), enterpriseId, "all");
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the enterprise id for the current user into the field and hands it to the service.
     */
    private void syncEnterpriseInfo() {
        if (getAIDLService() == null) {
            return;
        }
        try {
            enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
            getAIDLService().setEnterpriseId(enterpriseId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Badge index 4 shows 1 when a new app version is known, or an unread promotion exists, or the
     * praise message is not read; it shows 0 only when the praise message is read and neither of
     * the others holds. The promotion is fetched only when there is no new version.
     */
    private void updateMyselfTabBadge() {
        if (tabIndicator == null) {
            return;
        }

        int updateCount = 0;
        L.i(LOG_TAG, "checkMyselfTabBadge: " + AppPreferences.getInstance().hasNewVersion());
        if (AppPreferences.getInstance().hasNewVersion()) {
            updateCount = 1;
        }
        if (updateCount <= 0) {
            Promotion promotion = fetchPromotion();
            if (promotion != null && !promotion.isHasRead()) {
                updateCount++;
            }
        }
        if (UserConfigStore.getInstance().isReadPraiseMessage(UrlManager.getUid()) && updateCount <= 0) {
            tabIndicator.updateNotification(this, 4, false, 0L);
        } else {
            tabIndicator.updateNotification(this, 4, false, 1L);
        }
    }

    /**
     * Shows a short toast when the service reports a mobile network; RemoteException is ignored.
     */
    private void checkMobileNetwork() {
        if (getAIDLService() == null) {
            return;
        }
        try {
            final NetworkState state = getAIDLService().getNetworkState();
            if (state != null && state.getType() == NetworkState.NetworkType.MOBILE) {
                ToastHelper.showShortToast(this, R.string.network_switch_mobile);
            }
        } catch (RemoteException e) {
        }
    }

    /**
     * Downloads the customized enterprise icon and logo, each with its local path, MD5 value and
     * preference key, through ClientConfigUtils.
     */
    private void downloadEnterpriseImages() {
        //下载企业图标和企业logo
        ClientConfigUtils.downLoadClientImage(CustomizationPreferences.getInstance().getCustomizedEnterpriseIcon(), CustomizationPreferences.getInstance().getCustomizedLocalEnterpriseIcon(), CustomizationPreferences.getInstance().getCustomizedEnterpriseIconMd5(), "customizedLocalEnterpriseIcon");
        ClientConfigUtils.downLoadClientImage(CustomizationPreferences.getInstance().getCustomizedEnterpriseLogo(), CustomizationPreferences.getInstance().getCustomizedLocalEnterpriseLogo(), CustomizationPreferences.getInstance().getCustomizedEnterpriseLogoMd5(), "customizedLocalEnterpriseLogo");
    }

    /**
     * Asks the service for the default server config once service setup is done.
     */
    private void notifyServiceReady() {
        if (getAIDLService() == null) {
            return;
        }
        try {
            getAIDLService().getDefaultServerConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only queries when no call is running. The prompt is shown when the operation is unread and
     * the current time lies in [start, expire): with start 1000 and expire 2000, a time of 1500
     * shows it and 2000 does not. The operation is given to the dialog even when it is not shown.
     */
    public void refreshLayerOperation() {
        if (!XYRTCEngineFactory.getEngine().isInCall()) {
            try {
                layerOperation = getAIDLService().queryLayerOperation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (layerOperation != null) {
                layerDialog.setLayerOperation(layerOperation);
                long currentTimeMillis = System.currentTimeMillis();
                if (!layerOperation.isHasRead() && layerOperation.getStartTime() <= currentTimeMillis && layerOperation.getExpireTime() > currentTimeMillis) {
                    showLayerPrompt(layerOperation.getImage1());
                }
            }
        }
    }

    /**
     * Starts the upgrade service with true as the third argument, where onStart and
     * onServiceConnected pass false.
     */
    public void checkAppUpdate() {
        AppUpgradeHelper.startUpgradeService(this, false, true, 0, null);
    }

    /**
     * Returns the logged-in user from the service, or null when the call throws RemoteException.
     */
    public UserProfile fetchUserProfile() {
        try {
            return getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            return null;
        }
    }

    /**
     * On M and later, when drawing over other apps is not allowed, shows a toast and opens the
     * system overlay permission screen; a missing settings screen is logged.
     */
    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                ToastHelper.showToast(this, "需要取得权限以使用悬浮窗", Toast.LENGTH_SHORT);
                startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                activityNotFoundException.printStackTrace();
            }
        }
    }

    /**
     * Counts unread family albums off the main thread. A positive count marks an unread album in
     * folder preferences and sets badge index 3; zero clears it. Errors are logged and the badge
     * left unchanged.
     */
    public void checkUnreadAlbums() {
        if (getAIDLService() != null) {
            createUnreadCountObservable().subscribe((Consumer<Long>) aLong -> {
                L.i(LOG_TAG, "countUnreadFamilyAlbums: " + aLong);
                if (aLong > 0L) {
                    //云文件增加红点
                    FolderPreferences.getInstance().markUnreadAlbum();
                    tabIndicator.updateNotification(this, 3, false, 1L);
                } else {
                    updateTabBadge(false);
                }
            }, (Consumer<Throwable>) throwable -> {
                L.e("loadAlbumNotifications exception" + throwable.getMessage());
            });
        }
    }

    /**
     * Each subscription calls the service again on an io thread and delivers the count on the main
     * thread.
     */
    Observable<Long> createUnreadCountObservable() {
        return Observable.create((ObservableOnSubscribe<Long>) emitter -> {
            emitter.onNext(getAIDLService().countUnreadFamilyAlbum());
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the latest promotion, or null when the service is unbound or throws.
     */
    public Promotion fetchPromotion() {
        try {
            if (getAIDLService() != null) {
                return getAIDLService().getLatestPromotion();
            }
        } catch (RemoteException e) {
            L.e("aidl exception", e);
        }
        return null;
    }
    /**
     * Adapter, list and dialog are created on the first showMoreActionsDialog call and reused
     * afterwards.
     */
    private MainMenuAdapter actionAdapter;
    private ListView actionListView;
    private Dialog actionDialog;
    /**
     * Lists the header entries beyond the page size in a dialog at the top-end of the window, 46
     * dp below the top. With page size 3 and seven headers it lists four, and tapping row 1 maps
     * back to header index 4. The window alpha goes to 0.88 while it is open and back to 1.0 on
     * item click or cancel.
     */
    private void showMoreActionsDialog(View view) {
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (null == actionDialog) {
            actionDialog = new Dialog(this, R.style.action_main_index_dialog);
            actionListView = (ListView)getLayoutInflater().inflate(R.layout.dialog_action_more, null);
            actionDialog.setContentView(actionListView);
            actionAdapter = new MainMenuAdapter(this);
            actionListView.setAdapter(actionAdapter);
        }

        // 更新adapter数据源
        List<HeaderModel> headerModels = mainViewModel.getHeaderList();
        actionAdapter.setHeaderModels(headerModels.subList(mainViewModel.getPageSize(),headerModels.size()));
        // 给弹出列表框设置宽度
        int width = 0;
        for (int i = 0; i < actionAdapter.getCount(); i++) {
            View itemView = actionAdapter.getView(i, null, actionListView);
            itemView.measure(0, 0);
            int itemWidth = itemView.getMeasuredWidth();
            if (itemWidth > width) {
                width = itemWidth;
            }
        }
        ViewGroup.LayoutParams layoutParams = actionListView.getLayoutParams();
        layoutParams.width = width + DensityUtils.dpToPx(26f) * 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        actionListView.setLayoutParams(layoutParams);

        // 设置弹出框在屏幕中展示的位置
        Window dialogWindow = actionDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
            wlp.gravity = Gravity.TOP | Gravity.END;
            wlp.y = DensityUtils.dpToPxInContext(this, 46f);
            dialogWindow.setAttributes(wlp);
        }

        // 设置点击列表框item的事件响应
        actionListView.setOnItemClickListener((parent, view1, position, id) -> {
            actionDialog.dismiss();
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            List<HeaderModel> list = mainViewModel.getHeaderList();
            int index = position + mainViewModel.getPageSize();
            // The bound check guards a list that shrank since the dialog was filled; a type not
            // matched below is ignored.
            if (index < list.size()) {
                HeaderModel HeaderModel = list.get(index);
                if ("main_page2_menu_host_meeting".equals(HeaderModel.getHeaderType())) {
                    AnalyticsHelper.onEvent(MobileApplication.getContext(), "main_page2_menu_host_meeting");
                    openWebBusinessPage("hostMeeting");
                }
                if ("main_page_schedule_meeting".equals(HeaderModel.getHeaderType())) {
                    openWebBusinessPage("scheduleMeeting");
                }
                if ("main_page_new_live".equals(HeaderModel.getHeaderType())) {
                    openWebBusinessPage("newLive");
                }
                if ("main_page2_share_content_join_meeting".equals(HeaderModel.getHeaderType())) {
                    openWebBusinessPage("shareContentJoinMeeting");
                }
            }
        });
        actionDialog.show();

        // 设置弹出框展开后背景的透明度
        lp.alpha = 0.88f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        actionDialog.setOnCancelListener(dialog -> {
            lp.alpha = 1.0f;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        });
    }

    /**
     * Looks up the home fragment by tab id 0 and passes the request type on; nothing happens if it
     * is not created yet.
     */
    private void forwardToIndexFragment(String requestType) {
        indexFragment = (MainFragment) pagerAdapter.getFragmentByTabId(0);
        if (indexFragment != null) {
            indexFragment.sendScheduleMessage(requestType);
        }
    }

    /**
     * Despite its name, this only shows or hides the cloud search menu item.
     */
    private void setMenuNoticeVisible(boolean isShow) {
        if (cloudSearchMenuItem != null) {
            cloudSearchMenuItem.setVisible(isShow);
            cloudSearchMenuItem.setEnabled(isShow);
        }
    }

    /**
     * The bell shows when flag is set and either no UI config is cached or the bell is enabled;
     * scan also needs ClientConfig.showScan. The add item ends visible only when flag is set and
     * there are more headers than the page size: with page size 3, four headers show it and three
     * hide it.
     */
    private void updateMenuItemsVisible(boolean flag) {
        if (notificationMenuItem == null) {
            return;
        }
        notificationMenuItem.setVisible((flag && (!CustomizationPreferences.getInstance().getHasCachedUiConfig() || CustomizationPreferences.getInstance().getShowNotificationBellIcon())));
        notificationMenuItem.setEnabled(flag);
        addMenuItem.setVisible(flag);
        addMenuItem.setEnabled(flag);
        scanMenuItem.setVisible(flag && ClientConfig.showScan());
        scanMenuItem.setEnabled(flag);
        List<HeaderModel> headerModels = mainViewModel.getHeaderList();
        if (headerModels != null) {
            if (headerModels.size() > mainViewModel.getPageSize() && flag) {
                addMenuItem.setVisible(true);
                addMenuItem.setEnabled(true);
            } else {
                addMenuItem.setVisible(false);
                addMenuItem.setEnabled(false);
            }
        } else {
            addMenuItem.setVisible(false);
            addMenuItem.setEnabled(false);
        }
    }

    /**
     * Builds an H5 page URL from the page host with a random v from 0 to 9999, h5versionCode fixed
     * at 0 and the temporary-user flag; scheduling also passes hideInviteAttendee. Share-content
     * type opens ContentOnlyActivity and returns before any click report. An unknown type starts
     * the web page with a null URL and title.
     */
    private void openWebBusinessPage(String type) {
        boolean hideInviteAttendee = !ClientConfig.getEnableMeetingShare();

        UserProfile loginUser = databaseAccessor.getLoginUser();
        boolean tempUser = (null != loginUser) ? loginUser.isTempUser() : false;

        String url = null;
        String title;
        Map<String, String> clickTypeMap = new HashMap<>();
        if ("hostMeeting".equals(type)) {
            url = H5PageManager.getInstance().getH5PageHost() + "host-meeting.html?v=" + (int) (Math.random() * 10000)
                  + "&h5versionCode=" + 0 + "&tempUser=" + tempUser;
            title = getString(R.string.host_meeting);
            clickTypeMap.put("clickType", "hostMeeting");
        } else if ("scheduleMeeting".equals(type)) {
            url = H5PageManager.getInstance().getH5PageHost() + "order-meeting.html?v=" + (int) (Math.random() * 10000)
                  + "&h5versionCode=" + 0 + "&hideInviteAttendee=" + hideInviteAttendee + "&tempUser=" + tempUser;
            title = getString(R.string.schedule_meeting);
            clickTypeMap.put("clickType", "scheduleMeeting");
        } else if ("newLive".equals(type)) {
            url = H5PageManager.getInstance().getH5PageHost() + "new-live.html?v=" + (int) (Math.random() * 10000)
                  + "&h5versionCode=" + 0 + "&tempUser=" + tempUser;
            title = getString(R.string.new_live);
            clickTypeMap.put("clickType", "newLive");
        } else if ("shareContentJoinMeeting".equals(type)) { // 直接进入应用内分享入会
            Intent shareJoinIntent = new Intent(this, ContentOnlyActivity.class);
            startActivity(shareJoinIntent);
            return;
        } else {
            title = null;
        }

        Intent intent = new Intent(this, WebBusinessActivity.class);
        intent.putExtra("web_business_url", url);
        intent.putExtra("web_business_title", title);
        startActivity(intent);
        // 页面点击事件上报
        clickTypeMap.put("clickSqeId", "");
        clickTypeMap.put("click", "button");
        eventReport("oper-click", clickTypeMap.get("clickType"), clickTypeMap);
    }

    /**
     * Saves the call record through the service, logging a RemoteException.
     */
    private void reportCallRecord(CallRecord record) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().saveCallRecord(record);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    /**
     * Opens the anonymous attend screen from parameters in an action string; pwd and topic are
     * Base64-decoded with an empty-string default. This activity finishes afterwards.
     */
    private void startAnonymousFromUrl(String actionString) {
        String displayName = CommonUtils2.getTruncatedParam(actionString, "displayName=");
        Intent intent = new Intent(this, AnonymousAttendConferenceActivity.class);
        intent.putExtra("anonymousCall", true);
        intent.putExtra("callReplace", true);
        intent.putExtra("roomNumber", CommonUtils2.extractParam(actionString, "number="));
        intent.putExtra("roomPwd", Base64Utils2.decodeBase64OrDefault(CommonUtils2.extractParam(actionString, "pwd="), ""));
        intent.putExtra("isVirtualConference", true);
        intent.putExtra("virtualConferenceName", displayName.toString());
        intent.putExtra("topic", Base64Utils2.decodeBase64OrDefault(CommonUtils2.extractParam(actionString, "topic="), ""));
        intent.putExtra("quitWhenCallFinish", CommonUtils2.extractParam(actionString, "quitWhenCallFinish="));
        intent.putExtra("accessServer", CommonUtils2.extractParam(actionString, "accessServer="));
        intent.putExtra("autoVideoMute", CommonUtils2.extractParam(actionString, "autoVideoMute="));
        intent.putExtra("autoAudioMute", CommonUtils2.extractParam(actionString, "autoAudioMute="));
        intent.putExtra("scheduleMeetingId", CommonUtils2.extractParam(actionString, "scheduleMeetingId="));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDispear() {
    }

    @Override
    public void onGoAway() {
    }

    /**
     * Handles this app's broadcasts; each branch either shows something at once or posts work on
     * mainHandler.
     */
    class ActionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null != action && action.equals(getPackageName() + ".action.in.meeting.call")) {
                // Stored in pendingCallParam so later reads see it; the local copy fixes the param
                // used by this delayed call.
                pendingCallParam = (CallMeetingParam) intent.getExtras().getParcelable("call_param");
                final CallMeetingParam callParam = pendingCallParam;
                if (callParam != null) {
                    // 2s 后执行入会
                    mainHandler.postDelayed(() -> {
                        try {
                            // Logged-in users, or calls with no action string, dial the conference
                            // number directly; an anonymous user with an action string goes
                            // through startAnonymousFromUrl. An empty conference number only shows
                            // an error toast.
                            if (!getAIDLService().isAnonymousUser() || TextUtils.isEmpty(callParam.getActionString())) {
                                if (!TextUtils.isEmpty(callParam.getConferenceNo())) {
                                    MakeCallManager makeCallManager = new MakeCallManager(MainActivity.this);
                                    makeCallManager.anonymousCall(callParam.getConferenceNo(),
                                        callParam.getMeetingPwd(), callParam.isAudioMute(),
                                        callParam.isVideoMute(), false,
                                        callParam.isQuitWhenCallFinish(), callParam.getScheduledEventId(),
                                        callParam.getIntentFrom());
                                } else {
                                    ToastHelper.showShortToast(MainActivity.this,R.string.confluence_error_msg);
                                }
                            } else {
                                startAnonymousFromUrl(callParam.getActionString());
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }, 2000);
                }
            } else if ("show_prompt_dialog".equals(action)) {
                String reason = intent.getExtras().getString("reason");
                DialogUtil.showMeetingEndPromptDialog(MainActivity.this, reason);
            } else if ("aggregation_api_update".equals(action)) {
                // The delay is random in 0 to 4999 ms, so a value of 0.5 from Math.random gives
                // 2500 ms.
                int timeout = (int) (Math.random() * 5 * 1000);
                //多实例的情况下，做随机处理
                mainHandler.postDelayed(() -> syncUserConfig(), timeout);
            } else if ("action.meeting.ui.config.service".equals(action)) {
                // Calls the given number after 2000 ms with the stored mic and camera mute
                // settings.
                String confNum = intent.getStringExtra("callNumber");
                if (StringUtil.isNotEmpty(confNum)) {
                    mainHandler.postDelayed(() -> {
                        MakeCallManager makeCallManager = new MakeCallManager(MainActivity.this);
                        makeCallManager.callWithSettings(confNum, meetingManager.isEnableMuteMic(), meetingManager.isEnableCloseCamera(),false,null);
                    }, 2000);
                }
            } else {
                // The actions "100" and "300" become the matching MainHandler codes.
                if (Objects.equals(action, "100") || Objects.equals(action, "300")) {
                    mainHandler.sendEmptyMessage(Integer.parseInt(action));
                }
            }

        }
    }

    /**
     * Maps menu ids to the more-actions dialog, news, QR scan and cloud search screens; a
     * SecurityException when starting the scanner shows a camera and audio permission toast.
     */
    public void handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_item_add: {
                showMoreActionsDialog(item.getActionView());
                break;
            }

            case R.id.action_item_notification:
                AnalyticsHelper.onEvent(this, "main_page2_notification");
                Intent intent = new Intent(this, MessageNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.action_item_scan:
                AnalyticsHelper.onEvent(this, "main_page2_scan_code");

                try {
                    Intent scanQrCodeIntent = new Intent(this, QrCodeCaptureActivity.class);
                    startActivity(scanQrCodeIntent);
                } catch (SecurityException e) {
                    e.printStackTrace();
                    ToastHelper.showToast(this, R.string.permission_camera_and_audio_tips, Toast.LENGTH_LONG);
                }
                break;
            case R.id.action_item_cloud_search:
                Intent cloudResourceSearch = new Intent(this, CloudResourceSearchActivity.class);
                startActivity(cloudResourceSearch);
                break;
            default:
                break;
        }
    }

    /**
     * Sets this activity as the dialog's listener before showing the operation's first image.
     */
    private void showLayerPrompt(String imageUrl) {
        layerDialog.setActionListener(this);
        layerDialog.showDialog(imageUrl);
    }

    private NoticeDialog reloginDialog;

    /**
     * Shows a non-cancelable relogin notice unless one is visible; isRestPwd picks the
     * reset-password text. Its button logs out through the service, logging any failure, and
     * restarts the login screen with the task cleared.
     */
    private void showReloginDialog(boolean isRestPwd) {
        if (reloginDialog != null && reloginDialog.isVisible()) {
            return;
        }

        reloginDialog = new NoticeDialog.Builder()
            .setCloseVisible(false)
            .setContent(getString(isRestPwd ? R.string.str_reset_init_pwd : R.string.srt_password_dialog_relogin))
            .setButtonText(getString(R.string.srt_password_dialog_know))
            .setForbidScreenshot(forbidScreenShot())
            .build();
        reloginDialog.setCancelable(false);
        reloginDialog.setListener(new NoticeDialog.Listener() {
            @Override
            public void onButtonClicked(Button button) {
                try {
                    getAIDLService().logout();
                } catch (Exception e) {
                    L.i(LOG_TAG, "showReloginDialog logout fail: " + e.getMessage());
                }

                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("intent_flag_out_from", false);
                startActivity(intent);
            }

            @Override
            public void onCloseClicked(ImageView closeView) {

            }
        });
        if (!reloginDialog.isVisible() && !reloginDialog.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(reloginDialog, "showReloginDialog").commitAllowingStateLoss();
        }
    }

    /**
     * Shows the voucher dialog for the stored type group. Group 1 shows the ticket's detail text
     * and group 2 fixed course text; other groups leave the builder's defaults. Users outside an
     * enterprise or without an enterprise id get create-company wording, and the button opens the
     * create-enterprise page. Enterprise users get a voucher web page whose URL carries the
     * security key, user id, encoded name and gift flag, plus voucherId for group 2.
     */
    private void showPriceTicketsDialog(final TicketsBean ticketsBean) {
        inEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        UIConfigModel.EntranceListBean.EntranceBean mEntranceModel = CustomizationPreferences.getInstance().getVoucher(UrlManager.getUid());
        entranceBean = mEntranceModel;
        final boolean isGiftPermission = (mEntranceModel != null) ? mEntranceModel.getVoucherGiftPermission() : false;
        final UrlBean urlBean = UserConfigStore.getInstance().getUrlBean();
        L.i(LOG_TAG, "isUserInEnterprise :" + inEnterprise + "enterpriseId :" + enterpriseId + "isGiftPermission :" + isGiftPermission +
            "EntranceModel :" + entranceBean + ",urlBean: " + urlBean);
        TicketPreferences.getInstance().getMoneyAmount();
        final int typeGroup = TicketPreferences.getInstance().getTypeGroup();
        final String voucherId = TicketPreferences.getInstance().getVoucherInfoId();
        final String moneyUrl = TicketPreferences.getInstance().getMoneyUrl();
        TicketPreferences.getInstance().getTypeGroup();
        L.i(LOG_TAG, "typeGroup :" + typeGroup);

        // Content is set only when the dialog is built; handlePriceTicketResult nulls the field
        // first so each valid result is built with fresh text.
        if (priceTicketsDialog == null) {
            priceTicketsDialog = new PriceTicketsDialog.Builder()
                .build();
            PriceTicketsDialog.Builder builder = priceTicketsDialog.getBuilder();
            if ((!inEnterprise) || TextUtils.isEmpty(enterpriseId)) {
                builder.setTitle(getString(R.string.string_use_for_company));
                builder.setButtonText(getString(R.string.string_now_create_company));
                if (typeGroup == 1) {
                    builder.setIsShowList(false);
                    builder.setContent(ticketsBean.getDetail());
                } else if (typeGroup == 2) {
                    builder.setIsShowList(false);
                    builder.setContent(getString(R.string.string_describe_course));
                }
            } else {
                if (typeGroup == 1) {
                    builder.setTitle(getString(R.string.action_tickets));
                    builder.setButtonText(getString(R.string.string_now_use));
                    builder.setIsShowList(false);
                    builder.setContent(ticketsBean.getDetail());
                } else if (typeGroup == 2) {
                    builder.setTitle(getString(R.string.action_training_tickets));
                    builder.setButtonText(getString(R.string.string_select_course_line));
                    builder.setIsShowList(false);
                    builder.setContent(getString(R.string.string_describe_course));
                }
            }
            builder.setMoneyUrl(moneyUrl);
            priceTicketsDialog.setCancelable(false);
            priceTicketsDialog.setOnDialogCallback(new PriceTicketsDialog.OnDialogCallback() {
                @Override
                public void onButtonClicked(Button button) {
                    if (priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                        priceTicketsDialog.dismissAllowingStateLoss();
                    }
                    if (inEnterprise && (!TextUtils.isEmpty(enterpriseId))) {
                        if ((entranceBean != null) && (urlBean != null)) {
                            String url = null;
                            if (typeGroup == 1) {
                                url = urlBean.getAppVoucherUrl()
                                    + "?securityKey=" + loginResponse.getSecurityKey() + "&userId=" + userProfile.getId() + "&userName=" + Uri.encode(userProfile.getDisplayName())
                                    + "&walletLevel=0&present=" + entranceBean.getVoucherGiftPermission();
                            } else if (typeGroup == 2) {
                                TicketPreferences.getInstance().getVoucherInfoGroupId(UrlManager.getUid());
                                url = urlBean.getAppVoucherUrl()
                                    + "?securityKey=" + loginResponse.getSecurityKey() + "&userId=" + userProfile.getId() + "&userName=" + Uri.encode(userProfile.getDisplayName())
                                    + "&walletLevel=0&present=" + entranceBean.getVoucherGiftPermission() + "&voucherId=" + voucherId;

                            }
                            Intent intent = new Intent(MainActivity.this, WebPageActivity.class);
                            intent.putExtra("webpageactivity.key.url", url);
                            intent.putExtra("isVourcherUrl", true);
                            MainActivity.this.startActivity(intent);
                        }
                    } else {
                        ContactManager.getInstance().openCreateEnterprisePage(MainActivity.this);
                    }
                }

                @Override
                public void onCloseClicked(ImageView closeView) {
                    if (priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                        priceTicketsDialog.dismissAllowingStateLoss();
                    }
                }
            });
        }
        // Added with commitAllowingStateLoss so a result arriving after state is saved still shows
        // the dialog.
        if (!priceTicketsDialog.isVisible() && !priceTicketsDialog.isAdded()) {
            FragmentTransaction m = getSupportFragmentManager().beginTransaction();
            m.add(priceTicketsDialog, "priceTicketDialog");
            m.commitAllowingStateLoss();
            priceTicketsDialog.setCancelable(false);
        }
    }

    /**
     * A bean with data saves the newest schedule to the database and refreshes with noSchedule
     * false. A bean without data refreshes with noSchedule true. A null bean also passes false.
     */
    private void handleRecentSchedule(RecentScheduleBean bean) {
        boolean noSchedule = false;
        //拿最新的一条数据保存到数据库再去刷新界面
        if (bean != null) {
            if (bean.getData() == null) {
                noSchedule = true;
            } else {
                RecentScheduled bean1 = new RecentScheduled();
                bean1.setId(bean.getData().getId());
                bean1.setStartTime(bean.getData().getStartTime());
                bean1.setEndTime(bean.getData().getEndTime());
                bean1.setConferenceNumber(bean.getData().getConferenceNumber());
                bean1.setTitle(bean.getData().getTitle());
                bean1.setCreateTime(bean.getData().getCreateTime());
                databaseAccessor.saveOrUpdateRecentScheduleMeetingData(bean1);
                noSchedule = false;
            }
        }

        indexFragment = (MainFragment) pagerAdapter.getFragmentByTabId(0);

        if (indexFragment != null) {
            indexFragment.refreshRecentSchedule(noSchedule);
        }
    }

    /**
     * 根据不同的fragment 显示不同的header
     *
     * @param isShowHeader true显示header, false 隐藏header
     * @param selectTab    选择那个fragment. 取净tag.
     */
    public void switchTabHeader(boolean isShowHeader, String selectTab) {
        if (isShowHeader) {
            toolbar.setVisibility(View.VISIBLE);

            int selectId = -1;
            switch (selectTab) {
                case "Index": {
                    selectId = 0;
                    break;
                }
                case "Contact": {
                    selectId = 1;
                    break;
                }
                case "Folder": {
                    selectId = 2;
                    break;
                }
                case "Me": {
                    selectId = 3;
                    break;
                }
                case "Cloud": {
                    selectId = 4;
                    break;
                }
            }

            switch (selectId) {
                case 0: {
                    leftTitleView.setVisibility(View.VISIBLE);

                    String customEnterpriseName = CustomizationPreferences.getInstance().getCustomizedEnterpriseName();
                    L.i(LOG_TAG, "customEnterpriseName:" + customEnterpriseName);
                    if (StringUtil.isNotEmpty(customEnterpriseName)) {
                        leftTitleView.setText(customEnterpriseName);
                    } else {
                        leftTitleView.setText(getString(R.string.in_call_notification_title));
                    }
                    centerTitleView.setVisibility(View.GONE);

                    updateMenuItemsVisible(true);
                    setMenuNoticeVisible(false);
                    break;
                }
                case 1: {
                    updateMenuItemsVisible(false);
                    setMenuNoticeVisible(false);
                    leftTitleView.setVisibility(View.GONE);
                    centerTitleView.setVisibility(View.VISIBLE);
                    centerTitleView.setText(getString(R.string.tongxunllu));
                    break;
                }
                case 2: {
                    updateMenuItemsVisible(false);
                    setMenuNoticeVisible(false);
                    leftTitleView.setVisibility(View.GONE);
                    centerTitleView.setVisibility(View.VISIBLE);
                    centerTitleView.setText(getString(R.string.jalrovik_file_page_tab_text));
                    break;
                }
                case 3: {
                    leftTitleView.setVisibility(View.GONE);
                    centerTitleView.setVisibility(View.GONE);
                    updateMenuItemsVisible(false);
                    setMenuNoticeVisible(false);
                    break;
                }
                case 4: {
                    leftTitleView.setVisibility(View.VISIBLE);
                    leftTitleView.setText(R.string.str_cloud_resource);
                    centerTitleView.setVisibility(View.GONE);
                    setMenuNoticeVisible(true);
                    updateMenuItemsVisible(false);
                }
            }

        } else {
            toolbar.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing for the three listed login modes. retryLogin or code 203 shows the relogin
     * dialog, 202 shows it with the reset-password text, and 201 shows the password-expiring
     * dialog and stores the status update time for the user and enterprise. Other codes do
     * nothing.
     */
    private void handleAccountStatus(UIConfigModel.AccountStatus status) {
        L.i(LOG_TAG, "updateAccountState");

        DevicePreferences devicePreferences = new DevicePreferences(this);
        String loginMode = devicePreferences.getString("loginMode");
        if (!TextUtils.isEmpty(loginMode) && ("loginModeOther".equals(loginMode) ||
            "loginModeWeChat".equals(loginMode) ||
            "AnonymousLoginMeeting".equals(loginMode))) {
            return;
        }

        if (status != null) {
            boolean retryLogin = status.isRetryLogin();
            int errorCode = status.getErrorCode();
            long updateTimeMillis = status.getUpdateTimeMillis();
            L.i(LOG_TAG, "updateTimeMillis: " + updateTimeMillis);
            if (retryLogin || errorCode == 203) {
                //显示需要重新登录弹窗
                showReloginDialog(false);
            } else if (errorCode == 201) {
                //显示修改密码 单次
                showPasswordExpiringDialog();

                if (userProfile != null) {
                    CustomizationPreferences.getInstance().setLoginUpdateTimeMillis(userProfile.getId(), userProfile.getEnterpriseId(), updateTimeMillis);
                }
            } else if (errorCode == 202) {
                //显示重新登录 需要重置密码
                showReloginDialog(true);
            }
        }
    }

    /**
     * Set in onServiceConnected; read by the invite share, password change and ticket URL code.
     */
    private LoginResponse loginResponse;
    private DoubleButtonDialog2 loginExpiringDialog;
    private String confNum;
    private String liveId;
    private String audienceId;
    private boolean watchLive;
    private PriceTicketsDialog priceTicketsDialog;

    /**
     * Shown at most until either button is pressed: both set passwordDialogDismissed, which blocks
     * it for the rest of this activity's life. showNow adds it synchronously.
     */
    private void showPasswordExpiringDialog() {

        if (loginExpiringDialog != null && loginExpiringDialog.isVisible()) {
            return;
        }

        if (passwordDialogDismissed) {
            return;
        }

        loginExpiringDialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
            .setTitle(getString(R.string.srt_password_dialog_expiring))
            .setContent(getString(R.string.srt_password_dialog_expiring_content))
            .setPrimaryButton(getString(R.string.action_change_password))
            .setForbidScreenshot(forbidScreenShot())
            .build();
        loginExpiringDialog.setCancelable(false);
        loginExpiringDialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button second) {
                passwordDialogDismissed = true;
                Intent intent = new Intent(MainActivity.this, InputChangedPwdActivity.class);
                if (loginResponse != null && loginResponse.getUserProfile() != null) {
                    intent.putExtra("phone", loginResponse.getUserProfile().getCellPhone());
                }
                startActivity(intent);
            }

            @Override
            public void onSecondButtonClicked(Button second) {
                passwordDialogDismissed = true;
            }
        });
        if (!loginExpiringDialog.isVisible() && !loginExpiringDialog.isAdded()) {
            loginExpiringDialog.showNow(getSupportFragmentManager(), "showLoginExpiringDialog");
        }
    }

    /**
     * Collects each pending policy notice, clearing each flag once read so it appears only once.
     * Separators are added only for English: service, policy and third-share give "A, B, and C",
     * while other languages join the texts with no separator. Returns without a dialog when
     * nothing was pending.
     */
    private void showPolicyUpdateDialog() {
        final String language = Locale.getDefault().getLanguage();
        boolean isLanguageEn = false;
        if (!TextUtils.isEmpty(language) && language.equals("en")) {
            isLanguageEn = true;
        }
        StringBuilder policyList = new StringBuilder();
        boolean hasAdded = false;
        if (AppConfigPreference.getInstance().isServiceTip(UrlManager.getUid())) {
            hasAdded = true;
            policyList.append(getString(R.string.service_license));
            AppConfigPreference.getInstance().setServiceTip(UrlManager.getUid(), false);
        }
        if (AppConfigPreference.getInstance().isPolicyTip(UrlManager.getUid())) {
            if (hasAdded && isLanguageEn) {
                policyList.append(", ");
            }
            hasAdded = true;
            policyList.append(getString(R.string.service_policy));
            AppConfigPreference.getInstance().setPolicyTip(UrlManager.getUid(), false);
        }
        if (AppConfigPreference.getInstance().isChildTip(UrlManager.getUid())) {
            if (hasAdded && isLanguageEn) {
                policyList.append(", ");
            }
            hasAdded = true;
            policyList.append(getString(R.string.str_child_policy));
            AppConfigPreference.getInstance().setChildTip(UrlManager.getUid(), false);
        }
        if (AppConfigPreference.getInstance().isPersonalTip(UrlManager.getUid())) {
            if (hasAdded && isLanguageEn) {
                policyList.append(", ");
            }
            hasAdded = true;
            policyList.append(getString(R.string.str_personal_info_tip));
            AppConfigPreference.getInstance().setPersonalTip(UrlManager.getUid(), false);
        }
        if (AppConfigPreference.getInstance().isTpsdkTip(UrlManager.getUid())) {
            if (hasAdded && isLanguageEn) {
                policyList.append(", ");
            }
            hasAdded = true;
            policyList.append(getString(R.string.str_third_sdk));
            AppConfigPreference.getInstance().setTpsdkTip(UrlManager.getUid(), false);
        }
        if (AppConfigPreference.getInstance().isTpShareInfoTip(UrlManager.getUid())) {
            if (hasAdded && isLanguageEn) {
                policyList.append(", and ");
            }
            policyList.append(getString(R.string.str_third_share));
            AppConfigPreference.getInstance().setTpShareInfoTip(UrlManager.getUid(), false);
            hasAdded = true;
        }

        if (!hasAdded) {
            return;
        }

        String title = getString(R.string.str_service_update_notice);
        String content = getString(R.string.str_policy_update_content, policyList.toString());
        String btnText = getString(R.string.str_me_known);
        privacyUpdateDialog = new NoticeDialog.Builder()
            .setTitle(title)
            .setContent(content)
            .setContentLink(true)
            .setButtonText(btnText)
            .build();

        if (!privacyUpdateDialog.isVisible() && !privacyUpdateDialog.isAdded()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(privacyUpdateDialog, "showPrivacyDialog").commitAllowingStateLoss();
        }
    }

    private NoticeDialog privacyUpdateDialog;

    /**
     * Always stores the ticket validity. It acts only when the saved group id is empty or differs
     * from the ticket's, so repeating the same group id does nothing more. A valid ticket stores
     * amount, type group, item list, voucher id and image URL, then rebuilds and shows the dialog;
     * an invalid one closes a visible dialog. A null ticket marks it invalid and closes the
     * dialog.
     */
    private void handlePriceTicketResult(TicketsBean ticketsBean) {
        if (ticketsBean != null) {
            L.i(LOG_TAG, "priceTicketSuccess: " + ticketsBean.isValid());
            //标记本次优惠券弹窗
            TicketPreferences.getInstance().setTicketValid(UrlManager.getUid(), ticketsBean.isValid());
            String typeGroupId = TicketPreferences.getInstance().getVoucherInfoGroupId(UrlManager.getUid());
            if (StringUtil.isEmpty(typeGroupId) || (StringUtil.isNotEmpty(typeGroupId) && !typeGroupId.equals(ticketsBean.getVoucherInfoGroupId()))) {
                TicketPreferences.getInstance().setVoucherInfoGroupId(UrlManager.getUid(), ticketsBean.getVoucherInfoGroupId());

                if (ticketsBean.isValid()) {
                    //可提示金额
                    int amount = ticketsBean.getMoneyAmount();
                    List<TicketsBean.ReceiveLastItemListBean> list = ticketsBean.getReceiveLastItemList();
                    //存金额
                    TicketPreferences.getInstance().setMoneyAmount(amount);
                    //1(礼券)、2(课程)
                    TicketPreferences.getInstance().setTypeGroup(ticketsBean.getTypeGroup());
                    //最小代金券集合
                    TicketPreferences.getInstance().setReceiveLastItemList(list);
                    //课程id
                    TicketPreferences.getInstance().setVoucherInfoId(ticketsBean.getVoucherInfoId());
                    //金额获取地址
                    TicketPreferences.getInstance().setMoneyUrl(ticketsBean.getMoneyImgUrl());

                    if (isFinishing() && isDestroyed()) {
                        return;
                    }
                    if (priceTicketsDialog != null) {
                        priceTicketsDialog = null;
                    }
                    showPriceTicketsDialog(ticketsBean);
                } else {
                    if (priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                        priceTicketsDialog.dismissAllowingStateLoss();
                        priceTicketsDialog = null;
                    }
                }
            }
        } else {
            TicketPreferences.getInstance().setTicketValid(UrlManager.getUid(), false);
            if (priceTicketsDialog != null && priceTicketsDialog.isVisible()) {
                priceTicketsDialog.dismissAllowingStateLoss();
                priceTicketsDialog = null;
            }
        }
    }

    private boolean hasUnreadNotice;
    private boolean pendingRefresh;
    private boolean inEnterprise;
    private String enterpriseId;
    private boolean passwordDialogDismissed = false;
    private UIConfigModel.EntranceListBean.EntranceBean entranceBean;
    private String scheduleMeetingId;

    /**
     * Holds the activity weakly so queued messages do not keep it alive. Code 100 sets
     * pendingRefresh and recomputes badge index 2, 200 clears badge index 3, and 300 refreshes the
     * self badge.
     */
    private static class MainHandler extends Handler {

        private WeakReference<MainActivity> activityRef;

        MainHandler(MainActivity activity) {
            super();
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    activityRef.get().pendingRefresh = true;
                    activityRef.get().updateNotificationBadges();
                    break;
                case 200:
                    activityRef.get().updateTabBadge(false);
                    break;
                case 300:
                    activityRef.get().updateMyselfTabBadge();
                    break;
            }
        }

    }

    /**
     * Sets badge index 3 to 1 when show is true and 0 otherwise.
     */
    private void updateTabBadge(final boolean show) {
        tabIndicator.updateNotification(this, 3, false, show ? 1L : 0L);
    }

    /**
     * For non-anonymous users, stores the enterprise enabled flag and the news user id from the
     * stored login response. A RemoteException leaves the anonymous flag false, so the enabled
     * flag is still stored. The enterprise id is pushed to the service in any case, and disabling
     * also turns off engine face detection type 0.
     */
    private void updateEnterpriseSetting(boolean isOpen) {
        if (getAIDLService() != null) {
            boolean flag = false;
            LoginResponse response;
            try {
                flag = getAIDLService().isAnonymousUser();
                response = databaseAccessor.getLoginResponse();
            } catch (RemoteException e) {
                e.printStackTrace();
                response = null;
            }
            if (!flag) {
                EnterprisePreferences.getInstance().setEnterpriseEnabled(UrlManager.getUid(), isOpen);
                if (response != null && response.getUserProfile() != null) {
                    NewsMessagePreferences.getInstance().setUserId(response.getUserProfile().getId());
                }
            }
        }
        syncEnterpriseInfo();
        if (!isOpen) {
            XYRTCEngineFactory.getEngine().enabledFaceDetectType(0, false);
        }
    }

    /**
     * Counts messages that have either one of the five listed notification types, or no
     * notification but a scheduled meeting; others are skipped. Capped at MAX_BADGE_COUNT, so the
     * text is "0" to "99".
     */
    private void updateUnreadBadge(List<UnitedMessage> messages) {
        int updateCount = 0;
        if (messages != null && messages.size() > 0) {
            for (UnitedMessage message : messages) {
                if (message.getNotification() != null) {
                    Notification notification = message.getNotification();
                    if (!"FRIEND_REQ".equals(notification.getType()) && !"NEMO_REQ".equals(notification.getType())
                        && !"NEMO_REQ_FINISHED".equals(notification.getType())
                        && !"FRIEND_REQ_FINISHED".equals(notification.getType())
                        && !"MEMBER_REQ_FINISHED".equals(notification.getType())) {
                        continue;
                    }
                } else if (message.getScheduledMeeting() == null) {
                    continue;
                }
                updateCount++;
            }
        }

        if (updateCount > MAX_BADGE_COUNT) {
            updateCount = MAX_BADGE_COUNT;
        }

        if (updateCount >= 0) {
            badgeCountText = String.valueOf(updateCount);
        }
        refreshNewsBadge();
    }

    /**
     * Shows a reminder unless a call is running. Times are formatted as HH:mm in the default time
     * zone, giving content like "09:00 ~ 10:00" followed by the title on a new line.
     */
    private void showScheduledMeetingRemind(Message message) {
        ScheduledMeeting meeting = (ScheduledMeeting) message.obj;
        if (meeting != null && !XYRTCEngineFactory.getEngine().isInCall()) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            String startTime = format.format(Long.valueOf(meeting.getStartTime()));
            String endTime = format.format(Long.valueOf(meeting.getEndTime()));
            String title = getString(R.string.scheduled_meeting_remind_txt);
            String content = startTime + " ~ " + endTime + "\n" + meeting.getTitle();
            NoticeDialog dialog = new NoticeDialog.Builder()
                .setTitle(title)
                .setContent(content)
                .setButtonText(getString(R.string.sure))
                .setForbidScreenshot(forbidScreenShot())
                .build();
            dialog.setCancelable(false);
            if (!dialog.isVisible() && !dialog.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(dialog, "meetingTipDialog").commitAllowingStateLoss();
            }
        }
    }

    /**
     * Stores the enterprise fields for the current user; the join and verified flags are saved as
     * the strings "true" or "false".
     */
    private void saveEnterpriseInfo(EnterpriseInfo info) {
        L.i(LOG_TAG, "EnterpriseInfo: " + info.toString());
        if (info == null) {
            return;
        }
        UserConfigStore.getInstance().setSuperAdmin(UrlManager.getUid(), info.isSuperAdmin());
        EnterprisePreferences.getInstance().setEnterpriseName(UrlManager.getUid(), info.getEnterpriseName());
        EnterprisePreferences.getInstance().setAdminName(info.getAdminName());
        EnterprisePreferences.getInstance().setApplyToJoin(UrlManager.getUid(), String.valueOf(info.isApplyToJoin()));
        EnterprisePreferences.getInstance().setVerified(UrlManager.getUid(), String.valueOf(info.isVerified()));
    }

    /**
     * DAY_OF_MONTH is 1 to 31, so exactly one branch sets the expanded image. The day is taken
     * when called, which happens only in initHeaderModels during onCreate.
     */
    private void setCalendarIcon(HeaderModel model) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        L.i("current day: " + day);
        if (day == 1) {
            model.setExpandImageId(R.drawable.calendar_one);
        } else if (day == 2) {
            model.setExpandImageId(R.drawable.calendar_2);
        } else if (day == 3) {
            model.setExpandImageId(R.drawable.calendar_3);
        } else if (day == 4) {
            model.setExpandImageId(R.drawable.calendar_4);
        } else if (day == 5) {
            model.setExpandImageId(R.drawable.calendar_5);
        } else if (day == 6) {
            model.setExpandImageId(R.drawable.calendar_6);
        } else if (day == 7) {
            model.setExpandImageId(R.drawable.calendar_7);
        } else if (day == 8) {
            model.setExpandImageId(R.drawable.calendar_8);
        } else if (day == 9) {
            model.setExpandImageId(R.drawable.calendar_9);
        } else if (day == 10) {
            model.setExpandImageId(R.drawable.calendar_10);
        } else if (day == 11) {
            model.setExpandImageId(R.drawable.calendar_11);
        } else if (day == 12) {
            model.setExpandImageId(R.drawable.calendar_12);
        } else if (day == 13) {
            model.setExpandImageId(R.drawable.calendar_13);
        } else if (day == 14) {
            model.setExpandImageId(R.drawable.calendar_14);
        } else if (day == 15) {
            model.setExpandImageId(R.drawable.calendar_15);
        } else if (day == 16) {
            model.setExpandImageId(R.drawable.calendar_16);
        } else if (day == 17) {
            model.setExpandImageId(R.drawable.calendar_17);
        } else if (day == 18) {
            model.setExpandImageId(R.drawable.calendar_18);
        } else if (day == 19) {
            model.setExpandImageId(R.drawable.calendar_19);
        } else if (day == 20) {
            model.setExpandImageId(R.drawable.calendar_20);
        } else if (day == 21) {
            model.setExpandImageId(R.drawable.calendar_21);
        } else if (day == 22) {
            model.setExpandImageId(R.drawable.calendar_22);
        } else if (day == 23) {
            model.setExpandImageId(R.drawable.calendar_23);
        } else if (day == 24) {
            model.setExpandImageId(R.drawable.calendar_24);
        } else if (day == 25) {
            model.setExpandImageId(R.drawable.calendar_25);
        } else if (day == 26) {
            model.setExpandImageId(R.drawable.calendar_26);
        } else if (day == 27) {
            model.setExpandImageId(R.drawable.calendar_27);
        } else if (day == 28) {
            model.setExpandImageId(R.drawable.calendar_28);
        } else if (day == 29) {
            model.setExpandImageId(R.drawable.calendar_29);
        } else if (day == 30) {
            model.setExpandImageId(R.drawable.calendar_30);
        } else if (day == 31) {
            model.setExpandImageId(R.drawable.calendar_31);
        }
    }

    private void onEntranceLoaded() {
    }

    /**
     * Reads the login user and response and saves recent schedules; created with the activity.
     */
    private DatabaseAccessor databaseAccessor = new DatabaseAccessor();
    private int noticeCount = 0;
    /**
     * Shared holder for the header list, page size and focus flag, read by observers, dialogs and
     * the menu.
     */
    private HomeViewModel mainViewModel;
    private HeaderModel calendarModel;
    private HeaderModel scheduleMeetingModel;
    private HeaderModel newLiveModel;
    private HeaderModel shareContentModel;
    private HeaderModel compactScheduleModel;
    private HeaderModel compactCalendarModel;
    private HeaderModel compactHostMeetingModel;

    /**
     * The message argument is ignored; both refresh codes just rerun refreshUserData.
     */
    private void onRefreshMessage(Message msg) {
        refreshUserData();
    }

    /**
     * Per-user meeting preferences giving in-call state, mute settings, the cached call param and
     * the callback that onStop and onDestroy clear.
     */
    private MeetingPreferences meetingManager;

    /**
     * Written by the launch intent, the in-meeting broadcast and the invitation handler; the
     * runnables read it when they run.
     */
    private CallMeetingParam pendingCallParam;

    private HeaderModel sponsorMeetingModel;
    private HeaderModel hostMeetingModel;
    private HeaderModel joinMeetingModel;
    private MainFragment indexFragment;
    private FolderListFragment folderFragment;
    /**
     * News user id refreshed by refreshUserData and updateTimelineToService; the key for red point
     * and version code preferences.
     */
    private long userId;
    private UserProfile userProfile;
    private int unreadNewsCount; // 未读新闻消息

    private int savedVersionCode;

    private int appVersionCode;

    private AlertDialog addMeetingDialog;

    /**
     * Registered with the engine in onCreate and removed in onDestroy. The invitation param copies
     * the engine's fields, marks the join as passive, uses "1" as the cellphone when no profile is
     * loaded, and applies the stored mic and camera mute settings.
     */
    private XYRTCEngineEventHandler rtcEventHandler = new XYRTCEngineEventHandler() {
        @Override
        public void onMeetingInvited(InvitationInfo info) {
            L.i(LOG_TAG, "onMeetingInvited info: " + (info != null ? info.toString() : null)
                + ",isInCall: " + meetingManager.isInCall());
            // Invitations that arrive during a call are declined, so the engine drops the waiting
            // session. Otherwise the preview is told to finish before the incoming meeting starts
            // with the stored mute settings.
            if (meetingManager.isInCall()) {
                XYRTCEngineFactory.getEngine().rejectInvitation();
                return;
            }
            sendBroadcast(new Intent("action.finish.video.preview"));
            pendingCallParam = new CallMeetingParam();
            pendingCallParam.setAction(IntentActions.Call.INCOMING);
            pendingCallParam.setConferenceName(info.confName);
            pendingCallParam.setConferenceNo(info.remoteNumber);
            pendingCallParam.setGroupvc(info.groupvc);
            pendingCallParam.setDisplayNum(info.displayNum);
            pendingCallParam.setRemoteName(info.remoteName);
            pendingCallParam.setRemoteUri(info.remoteUri);
            pendingCallParam.setRemoteAvator(info.remoteAvatar);
            pendingCallParam.setRemoteType(info.remoteType);
            pendingCallParam.setMeetingMode(info.meetingMode);
            pendingCallParam.setMeetingState(info.meetingState);
            pendingCallParam.setConferenceUri(info.confUri);
            pendingCallParam.setCallJoinType("passiveJoin");
            pendingCallParam.setUserCellphone(userProfile == null ? "1" : userProfile.getCellPhone());
            pendingCallParam.setAudioMute(meetingManager.isEnableMuteMic());
            pendingCallParam.setVideoMute(meetingManager.isEnableCloseCamera());
            MeetingKitHelper.startMeetingWithParam(MainActivity.this, pendingCallParam);
        }

        @Override
        public void onMeetingStateChanged(MeetingStateInfo info) {
            super.onMeetingStateChanged(info);
        }
    };

    /**
     * Registered and removed alongside rtcEventHandler; it overrides no callback methods.
     */
    private XYRTCEngineEx.Callback rtcCallback = new XYRTCEngineEx.Callback() {

    };
}
