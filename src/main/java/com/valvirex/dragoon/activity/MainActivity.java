/*
 * Runs the app's main tabbed screen: a ViewPager of four titled tabs joined to a TabPageIndicator,
 * plus an action-bar menu whose items open other activities. Most data comes from the bound
 * service that getAIDLService() returns. When onServiceConnected fires, the screen checks the
 * version, refreshes the tab badges, opens the advert page and may show a promotional layer
 * dialog. Messages sent to the Messenger from getMessenger are routed by code in
 * MainMessageHandler to badge updates, dialogs, web pages or the kicked-out flow. Room-number and
 * link-id extras schedule delayed Runnables on one shared Handler, from both onCreate and
 * onNewIntent.
 */
package com.valvirex.dragoon.activity;

import android.Manifest;
import android.app.ActionBar;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.log.L;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import androidx.viewpager.widget.ViewPager;
import android.util.TypedValue;
import com.jalrovik.base.utils.SafeHandler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvirex.android.helper.ServiceConnector;
import com.valvirex.android.preferences.VersionPreferences;
import com.valvirex.android.dialog.NemoPromptDialog;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.AppInfoUtil;
import com.valvirex.android.utils.ToastUtils;
import com.jalrovik.base.uikit.view.BadgeView;
import com.valvirex.android.view.TabPageIndicator;
import com.valvirex.codec.BufferDecoder;
import com.valvirex.dragoon.R;
import com.valvirex.android.activity.BaseMobileActivity;
import com.valvirex.dragoon.adapter.TabPagerAdapter;
import com.valvirex.dragoon.activity.business.EnterpriseContactActivity;
import com.valvirex.dragoon.activity.business.NewMsgsActivity;
import com.valvirex.dragoon.activity.business.WebPageActivity;
import com.valvirex.dragoon.activity.business.actions.AddOrScanNemoActivity;
import com.valvirex.dragoon.activity.business.actions.MultiPlusActivity;
import com.valvirex.dragoon.activity.business.actions.SearchEnterpriseContactActivity;
import com.valvirex.dragoon.activity.business.dialog.LayerOperationPromptDialog;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.business.BaiduLocationManager;
import com.valvirex.dragoon.business.po.report.PushReportEvent;
import com.valvirex.dragoon.db.po.ScheduledMeeting;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.dragoon.model.UnitedMessage;
import com.valvirex.dragoon.utils.NewFeatureUtils;
import com.valvirex.dragoon.utils.UpgradeUtil;
import com.valvirex.shared.call.NetworkState;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import android.utils.image.FetchImageCallback;
import android.utils.image.ImageLoader;
import api.IServiceAidl;
import rest.client.HttpClient;
import rest.client.request.HttpRequest;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.List;

public class MainActivity extends BaseMobileActivity implements LayerOperationPromptDialog.ActionListener {
    public static final String DATA_KEY = "m_data";
    private static final String LOG_TAG = "MNAY";

    TabPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;

    private UpgradeUtil upgradeUtil;

    /**
     * Upper limit for the notification badge number in updateUnreadCount; for example, 150
     * matching messages are shown as 99.
     */
    public static final int MAX_BADGE_COUNT = 99;


    private MenuItem notificationItem;
    private MenuItem searchItem;
    private MenuItem addItem;
    private ImageView actionIcon;

    /**
     * Link id taken from the "key_link_Id" extra; when it is non-null, linkTask is posted to the
     * handler.
     */
    String linkId;

    private ImageLoader imageLoader;
    /**
     * Set to true in onStart and false in onStop. It is static so that the static
     * MainMessageHandler can read it and show the mobile-network toast only while this screen is
     * visible.
     */
    private static Boolean isForeground;
    private VersionPreferences sessionManager;

    private NewFeatureUtils newFeatureUtils;
    private UserProfile userProfile;

    /**
     * Most recently created MainActivity, assigned in onCreate; getInstance() returns it to
     * callers that hold no reference of their own.
     */
    private static MainActivity instance;
    /**
     * Text for the notification menu badge. While it is empty, refreshBadgeView draws nothing;
     * updateUnreadCount fills it with a number from "0" to "99".
     */
    private String badgeText = "";
    /**
     * Main-thread handler shared by joinRoomTask and linkTask. onNewIntent uses the same handler
     * to cancel a pending join when the new intent has no room number.
     */
    private Handler handler = new Handler();
    /**
     * 通知表示　是否需要关闭
     */
    private boolean clearNotification = false;
    /**
     * 一推广弹窗
     */
    private LayerOperationPromptDialog layerPromptDialog = null;

    /**
     * Layer operation last read from the service in showLayerOperation; the prompt dialog receives
     * the same object before its image is loaded.
     */
    private LayerOperation layerOperation = null;

    /**
     * Room details read from the "roomNumber", "roomPwd" and "virtualConferenceName" extras; a
     * non-null roomNumber schedules joinRoomTask.
     */
    String roomNumber = null;
    String roomPassword = null;
    String conferenceName = null;

    /**
     * Forwards the record to the service only while one is bound; a RemoteException is logged and
     * dropped, so callers never see a failure.
     */
    private void updateCallRecord(CallRecord record) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().updateCallRecord(record);
            } catch (RemoteException e) {
                L.e("aidl error", e);
            }
        }
    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        applyWindowOverlay();
    }

    /**
     * Acts only on API level 18 (JELLY_BEAN_MR2). There it resolves the theme's
     * windowContentOverlay attribute and, if it names a non-zero resource, sets that drawable as
     * the foreground of the content FrameLayout. It runs from onPostCreate, after setContentView,
     * so the content view already exists.
     */
    private void applyWindowOverlay() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            View content = findViewById(android.R.id.content);
            if (content instanceof FrameLayout) {
                TypedValue targetValue = new TypedValue();
                if (getTheme().resolveAttribute(android.R.attr.windowContentOverlay, targetValue, true) && targetValue.resourceId != 0) {
                    ((FrameLayout) content).setForeground(getResources().getDrawable(targetValue.resourceId));
                }
            }
        }
    }

    /**
     * The same callback is passed to ServiceConnector.connect in onCreate and again on every
     * onResume.
     */
    private ServiceConnector.ServiceCallback serviceListener = new LogUploadCallback(this);
    private Runnable joinRoomTask = new JoinRoomRunnable(this);
    private Runnable linkTask = new LinkRunnable(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding is requested before any layout work; onServiceConnected runs later, once the
        // service is available.
        ServiceConnector.connect(this, serviceListener);
        ServiceConnector.requestPermission(this, Manifest.permission.WRITE_CONTACTS, new ContactPermissionCallback(MainActivity.this));
        // The location permission is requested with no callback, so nothing here reacts to the
        // user's answer.
        ServiceConnector.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION, null);

        L.i(LOG_TAG, "MainActivity onCreate.");
        setContentView(R.layout.activity_main);
        // The instance must be assigned before the layer dialog is built below, because that
        // constructor receives getInstance(), which is this activity at that point.
        this.instance = this;
        initActionBar();
        initView();

        this.upgradeUtil = new UpgradeUtil(this, getFragmentManager());
        clearNotification = getIntent().getBooleanExtra("clearNotification", false);
        imageLoader = ImageLoader.getInstance();
        layerPromptDialog = new LayerOperationPromptDialog(this.getInstance());
        sessionManager = new VersionPreferences(this);
        this.newFeatureUtils = new NewFeatureUtils(this);

        clearNotification = getIntent().getBooleanExtra("clearNotification", false);
        // When the launching intent carries a "service-type" extra and the service is already
        // bound, an "accept" report for a call push is sent. It carries the device id from the
        // service and the intent's "token" extra.
        if(getIntent().getStringExtra("service-type") != null && getAIDLService() != null){
            try {
                UserDevice userDevice = getAIDLService().getDevice();
                PushReportEvent pushReportEvent = new PushReportEvent();
                pushReportEvent.setDeviceId(userDevice.getId());
                pushReportEvent.setAction("accept");
                pushReportEvent.setMsgId("");
                pushReportEvent.setMsgType("call");
                pushReportEvent.setCollection("notification_push");
                pushReportEvent.setToken(getIntent().getStringExtra("token"));
                pushReportEvent.setDeviceType("android");

                // The report is serialised with BufferDecoder.encode and logged before it is
                // posted to the push-report URI.
                String pushJson = BufferDecoder.encode(pushReportEvent);
                L.i(LOG_TAG, pushJson);

                URI pushUri = ApiUris.getPushReportUri();
                HttpRequest request = new HttpRequest(pushUri);
                request.setBody(pushJson);
                // No response handler is passed, so this method ignores the outcome of the
                // request.
                HttpClient.execute(request, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
        // Room extras are read only when no room number is held yet; a non-null value starts a
        // join attempt 2000 ms later, giving startup time to finish.
        if(roomNumber == null){
            roomNumber = getIntent().getStringExtra("roomNumber");
            roomPassword = getIntent().getStringExtra("roomPwd");
            conferenceName = getIntent().getStringExtra("virtualConferenceName");
        }
        if(roomNumber != null){
            handler.postDelayed(joinRoomTask, 2000);
        }
        // The link id is read the same way and handled 1000 ms after creation.
        if(linkId == null){
            linkId = getIntent().getStringExtra("key_link_Id");
        }
        if(linkId != null){
            handler.postDelayed(linkTask, 1000);
        }
        // Started here and stopped in onDestroy, so location tracking spans the life of this
        // activity.
        BaiduLocationManager.instance().start(this);
    }

    /**
     * Routes integer message codes to MainActivity methods. SafeHandler hands the owner object
     * back to handleMessage, which casts it to MainActivity before dispatching.
     */
    private static final class MainMessageHandler extends SafeHandler {
        private MainMessageHandler(MainActivity owner) {
            super(owner);
        }

        @Override
        public void handleMessage(Object owner, Message msg) {
            dispatchMessage((MainActivity) owner, msg);
        }

        /**
         * Codes not listed in this chain are ignored. Several codes lead to the same action, for
         * example twelve codes that all refresh the album badge on tab 2.
         */
        public void dispatchMessage(MainActivity mainActivity, Message msg) {
            if (4004 == msg.what) {
                mainActivity.openAdvert();
            } else if (1006 == msg.what) {
                mainActivity.handleKickedOut(msg.arg1);
            } else if (2002 == msg.what && isForeground) {
                ToastUtils.show(R.string.network_switch_mobile);
            } else if (4054 == msg.what
                    || 4055 == msg.what
                    || 4056 == msg.what
                    || 4200 == msg.what
                    || 4202 == msg.what
                    || 4501 == msg.what
                    || 4604 == msg.what
                    || 4605 == msg.what
                    || 4602 == msg.what
                    || 4603 == msg.what
                    || 4525 == msg.what
                    || 4606 == msg.what) {
                mainActivity.updateFamilyAlbumBadge();
            } else if (4211 == msg.what
                    || 4212 == msg.what
                    || 4213 == msg.what
                    || 4214 == msg.what) {
                mainActivity.updateNotificationBadges();
            } else if (4221 == msg.what) {
                // arg1 must be 200 before the layer operation is shown; any other status is
                // ignored.
                if (msg.arg1 == 200) {
                    mainActivity.showLayerOperation();
                }
            } else if (4401 == msg.what || 4504 == msg.what) {
                mainActivity.updateNotificationBadges();
            } else if (msg.what == 4222) {
                // The advert URL is opened only when arg1 is 200 and obj is a String.
                if (msg.arg1 == 200 && msg.obj instanceof String) {
                    String advert_url = (String) msg.obj;
                    if (advert_url != null) {
                        L.i("MainActivity", "MainActivity get advert url " + advert_url);
                        mainActivity.openWebPage(advert_url);
                    }
                }
            } else if (4078 == msg.what) {
                mainActivity.updateCallRecordBadge();
            } else if (5011 == msg.what) {
                // The whole message is passed on, because the meeting travels in msg.obj.
                mainActivity.showScheduledMeetingRemind(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaiduLocationManager.instance().stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binding is requested again on every resume, and the mobile-network toast may show each
        // time the screen returns.
        ServiceConnector.connect(this, serviceListener);
        showNetworkState();
    }


    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        // The VdsAgent hook runs before the framework call, and setIntent makes later getIntent()
        // calls see the new intent.
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        setIntent(intent);

        clearNotification = getIntent().getBooleanExtra("clearNotification", false);
        // Unlike onCreate, the room and link fields are always overwritten here, so extras from an
        // earlier intent cannot linger.
        roomNumber = getIntent().getStringExtra("roomNumber");
        roomPassword = getIntent().getStringExtra("roomPwd");
        conferenceName = getIntent().getStringExtra("virtualConferenceName");
        if(roomNumber != null){
            handler.postDelayed(joinRoomTask, 2000);
        }else {
            // A new intent without a room number cancels any join still pending from an earlier
            // intent.
            handler.removeCallbacks(joinRoomTask);
        }
        linkId = getIntent().getStringExtra("key_link_Id");
        if(linkId != null){
            // For a new intent the link is handled at once rather than after a delay.
            handler.post(linkTask);
        }

    }


    private void initView() {
        L.i("MainActivity initView.");
        // The order of these titles sets the tab positions used by the badge updates: 1 for call
        // records, 2 for the album and 3 for the personal tab.
        String[] titles = {getResources().getString(R.string.main_tap_title_device),
                getResources().getString(R.string.office_nemo_phone_tab),
                getResources().getString(R.string.office_sharecenter_tab),
                getResources().getString(R.string.user_myself)};
        pagerAdapter = new TabPagerAdapter(titles, getFragmentManager(), this);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        tabIndicator.setViewPager(pager);
        // Page changes are reported to TabPageChangeListener, which holds a reference to this
        // activity.
        tabIndicator.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    /**
     * Runs the version check only while the session preferences report that no check has been
     * done; onServiceConnected, by contrast, checks every time.
     */
    final void checkVersionIfNeeded() {
        if (!sessionManager.hasCheckedVersion()) {
            upgradeUtil.checkVersion();
        }
    }

    private void initActionBar() {
        L.i("MainActivity initActionBar.");
        getActionBar().setHomeButtonEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Applies only from API 23 and only while the app is not exempt from battery optimisation. The
     * "askedTimes" counter in the "whiteList" preferences limits the prompt to once: at 0 the
     * system dialog is launched and the counter becomes 1, and any later call only logs.
     */
    final void requestBatteryWhitelist() {
        if (Build.VERSION.SDK_INT >= 23) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (!pm.isIgnoringBatteryOptimizations("com.valvirex.dragoon")) {
                SharedPreferences sp = getSharedPreferences("whiteList", Context.MODE_PRIVATE);
                int askedTimes = sp.getInt("askedTimes", 0);
                if (askedTimes < 1) {
                    Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:com.valvirex.dragoon"));
                    // The settings screen is started only if some activity can handle the intent,
                    // but the counter is increased either way, so a device without that screen is
                    // never asked again.
                    if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0)
                        startActivity(intent);
                    askedTimes++;
                    sp.edit().putInt("askedTimes", askedTimes).apply();
                    L.i(LOG_TAG, "ask for white list times = " + askedTimes);
                } else {
                    L.i(LOG_TAG, "ask for white list more than 1, do not do it again");
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        notificationItem = menu.findItem(R.id.action_item_notification);
        searchItem = menu.findItem(R.id.action_item_search);
        addItem = menu.findItem(R.id.action_item_add);
        // The menu items are looked up first, because refreshBadgeView needs notificationItem to
        // attach the badge.
        refreshBadgeView();
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * True hides the add and notification items and shows search; false does the reverse. A null
     * check on each item lets this run before the menu exists.
     */
    public void setMenuVisibility(boolean showNotifyOnly) {
        if (addItem != null)
            addItem.setVisible(!showNotifyOnly);
        if (notificationItem != null)
            notificationItem.setVisible(!showNotifyOnly);
        if (searchItem != null)
            searchItem.setVisible(showNotifyOnly);
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // Every selection is reported as handled, including ids that navigateByMenuId does not
        // know.
        navigateByMenuId(item.getItemId());
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }

    /**
     * Maps each menu id to one activity; an unknown id starts nothing.
     */
    public void navigateByMenuId(int id) {
        if (id == R.id.action_item_add) {
            startActivity(new Intent(this, MultiPlusActivity.class));
        } else if (id == R.id.action_item_notification) {
            startActivity(new Intent(this, NewMsgsActivity.class));
        } else if (id == R.id.action_item_contact) {
            startActivity(new Intent(this, EnterpriseContactActivity.class));
        } else if (id == R.id.action_item_search) {
            startActivity(new Intent(this, SearchEnterpriseContactActivity.class));
        }
    }

    /**
     * Returns null when the service call throws a RemoteException.
     */
    public UserProfile getUserProfile() {
        UserProfile profile = null;
        try {
            profile = getAIDLService().getLoginUser();
        } catch (RemoteException e) {
        }
        return profile;
    }


    private LoginResponse fetchLoginResponse() {
        LoginResponse profile = null;
        try {
            profile = getAIDLService().getLoginResponse();
        } catch (RemoteException e) {
        }
        return profile;
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(getInstance(), WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", url);
        startActivity(intent);
    }

    private void openAdvert() {
        try {
            if (getAIDLService() != null) {
                openWebPage(getAIDLService().getAdvertUrl());
            }
        } catch (RemoteException e) {
            L.e("aidl exception", e);
        }
    }

    /**
     * Reads the unread album count from the service and shows it on the tab at position 2. Remote
     * and other errors are logged and leave the badge unchanged.
     */
    public void updateFamilyAlbumBadge() {
        try {
            if (getAIDLService() != null) {
                long countUnreadAlbums = getAIDLService().countUnreadFamilyAlbums();
                L.i(LOG_TAG, "countUnreadFamilyAlbums: " + countUnreadAlbums);
                tabIndicator.updateNotification(this, 2, true, countUnreadAlbums);
            }
        } catch (RemoteException e) {
            L.e("aidl exception", e);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("loadAlbumNotifications exception", e);
        }
    }

    /**
     * The badge on tab 1 is the sum of getHasRead() over all call records; for example, three
     * records returning 1, 0 and 1 give 2.
     */
    public void updateCallRecordBadge() {
        try {
            if (getAIDLService() != null) {
                List<CallRecord> callRecords = getAIDLService().getCallRecord();
                int count = 0;
                for (CallRecord c : callRecords) {
                    count += c.getHasRead();
                }
                tabIndicator.updateNotification(this, 1, true, count);
            }
        } catch (RemoteException e) {
            L.e("aidl exception", e);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("loadAlbumNotifications exception", e);
        }
    }


    public Promotion getPromotion() {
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
     * The personal tab shows at most 1. If a version check has been recorded or a new feature
     * exists, the count is 1 and the promotion is not queried. Otherwise it is 1 only for an
     * unread promotion, else 0.
     */
    private void updateNotificationBadges() {
        int count = 0;
        if (sessionManager.hasCheckedVersion() || newFeatureUtils.hasNewFeature()) {
            count++;
        }
        if (count > 0) {
            tabIndicator.updateNotification(this, 3, false, count);
        } else {
            Promotion promotion = getPromotion();
            if (promotion != null && !promotion.isHasRead()) {
                count++;
            }
            tabIndicator.updateNotification(this, 3, false, count);
        }
    }

    /**
     * Replaces the notification item's action view with its icon inside a LinearLayout that
     * carries a BadgeView in position 2. Nothing happens while badgeText is empty or the menu item
     * is missing.
     */
    private void refreshBadgeView() {
        if (!badgeText.equalsIgnoreCase("") && notificationItem != null) {
            LinearLayout linearLayout = new LinearLayout(this);
            actionIcon = new ImageView(this);
            actionIcon.setImageDrawable(notificationItem.getIcon());
            // Because the action view replaces the default item, clicks on the icon reach
            // LayerClickListener instead of onOptionsItemSelected.
            actionIcon.setOnClickListener(new LayerClickListener(this));
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(actionIcon);
            BadgeView badgeView = new BadgeView(this, actionIcon, false);
            badgeView.setBadgeMargin(0, 0);
            badgeView.setBadgePosition(2);
            // A badge of "0" still has its text set but is hidden, so an empty count shows a plain
            // icon.
            if (badgeText.equalsIgnoreCase("0")) {
                badgeView.setText(badgeText);
                badgeView.hide();
            } else {
                badgeView.setText(badgeText);
                badgeView.show();
            }
            if (notificationItem != null)
                notificationItem.setActionView(linearLayout);
        }
    }


    /**
     * Counts friend, device and member request notifications of the five listed types, plus every
     * message holding a scheduled meeting. For example, two FRIEND_REQ notifications, one
     * notification of another type and one meeting give "3". A null or empty list gives "0".
     */
    private void updateUnreadCount(List<UnitedMessage> unitedMessages) {
        int badge = 0;
        if (unitedMessages != null && unitedMessages.size() > 0) {
            for (UnitedMessage unitedMessage : unitedMessages) {
                if (unitedMessage.getNotification() != null) {
                    Notification notification = unitedMessage.getNotification();
                    if ("FRIEND_REQ".equals(notification.getType())
                            || "NEMO_REQ".equals(notification.getType())
                            || "NEMO_REQ_FINISHED".equals(notification.getType())
                            || "FRIEND_REQ_FINISHED".equals(notification.getType())
                            || "MEMBER_REQ_FINISHED".equals(notification.getType())) {
                        badge++;
                    }
                } else if (unitedMessage.getScheduledMeeting() != null) {
                    badge++;
                }
            }

        }
        if (badge > MAX_BADGE_COUNT) {
            badge = MAX_BADGE_COUNT;
        }

        if (badge >= 0) {
            badgeText = String.valueOf(badge);
        }

        refreshBadgeView();

    }

    /**
     * Receives the layer image from ImageLoader and opens the layer dialog with it; an error or a
     * bitmap release does nothing, so the dialog stays closed.
     */
    private static final class LayerImageCallback implements FetchImageCallback {

        private MainActivity activity;

        private LayerImageCallback(MainActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onImageReady(String uri, Bitmap bitmap) {
            activity.showLayerDialog(bitmap);
        }

        @Override
        public void onError(String previousUri) {

        }

        @Override
        public void onReleaseBitmap(){
            
        }
    }

    /**
     * Runs once the service is bound, so every step below can use getAIDLService(). The version
     * check, profile fetch, advert, network toast, badges and contact sync run in this order.
     */
    @Override
    protected void onServiceConnected(IServiceAidl aidlService) {
        super.onServiceConnected(aidlService);
        upgradeUtil.checkVersion();
        userProfile = getUserProfile();
        openAdvert();

        showNetworkState();
        updateFamilyAlbumBadge();
        updateCallRecordBadge();
        updateNotificationBadges();
        updateDeskTopBadge();
        syncEnterpriseContact();
        // The "clearNotification" extra from the launching intent decides whether all of this
        // app's notifications are cancelled.
        if (clearNotification) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        }
        // The dialog must receive the service before showLayerOperation, which may open it.
        this.layerPromptDialog.setServiceAIDL(aidlService);
        this.showLayerOperation();
    }

    private void syncEnterpriseContact() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().syncEnterpriseContact();
            } catch (RemoteException e) {
                L.i("sync enterprise contact failed");
            }
        }
    }

    private void updateDeskTopBadge() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().updateDeskTopBadge();
            } catch (RemoteException e) {
                L.e("service updateDeskTopBadge error", e);
            }
        }
    }

    /**
     * Shows a toast only when the service reports a mobile network; a null state or a remote error
     * shows nothing.
     */
    private void showNetworkState() {
        if (getAIDLService() != null) {
            try {
                NetworkState networkState = getAIDLService().getNetworkState();
                if (networkState != null && networkState.getType() == NetworkState.NetworkType.MOBILE) {
                    ToastUtils.show(R.string.network_switch_mobile);
                }
            } catch (RemoteException e) {
            }
        }
    }


    /**
     * Each call wraps a new MainMessageHandler bound to this activity.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new MainMessageHandler(this));

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * messageId is used as a string resource id for the alert text. The login activity is started
     * with NEW_TASK and CLEAR_TASK, which clears this task's back stack.
     */
    protected void handleKickedOut(int messageId) {
        try {
            getAIDLService().updateKickedOut(null);
        } catch (RemoteException e) {
            L.e("updateUserKickedOutPrompt error: " + e);
        }
        Intent intent = new Intent("intent.nemo.login.activity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("kicked_out_alert", getResources().getString(messageId));
        startActivity(intent);
    }

    /**
     * Back sends the user to the home screen and does not finish this activity, so the main screen
     * stays in its task.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    /**
     * Back goes home and returns false; every other key is passed to the pager adapter, whose
     * answer is returned.
     */
    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean handled = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            handled = false;
        } else {
            handled = pagerAdapter.handleKeyDown(keyCode, event);
        }

        return handled;
    }

    public void onAddNemoClicked(View v) {
        startActivity(new Intent(this, AddOrScanNemoActivity.class));
    }

    /**
     * The page URL depends on the app channel, and the extras set the page title and turn on
     * hardware acceleration.
     */
    public void onExpNemoClicked(View view) {
        String channel = AppInfoUtil.getAppChannel(getApplicationContext());
        String url = ApiUris.getExpPubNemoUri(channel).toString();
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("webpageactivity.key.url", url);
        intent.putExtra("webpageactivity.key.title", getString(R.string.exp_pub_nemo));
        intent.putExtra("enable_hardware_accelerated", true);
        startActivity(intent);
    }

    /**
     * Nothing is shown during a call. Otherwise the latest layer operation is read and given to
     * the dialog, and its first image is loaded only when it is unread and inside its time window.
     */
    public void showLayerOperation() {
        boolean isInCall = false;
        try {
            isInCall = getAIDLService().isInCall();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (!isInCall) {
            try {
                layerOperation = getAIDLService().queryLayerOperation();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (layerOperation != null) {
                this.layerPromptDialog.setLayerOperation(layerOperation);
                long currentTime = System.currentTimeMillis();
                // The window includes its start and excludes its expiry: with start 1000, expiry
                // 5000 and now 3000 the image loads, but at now 5000 it does not.
                if (!layerOperation.isHasRead() && layerOperation.getStartTime() <= currentTime && layerOperation.getExpireTime() > currentTime) {
                    imageLoader.loadImage(layerOperation.getImage1(), null, 0, new LayerImageCallback(this));
                }
            }
        }

    }

    /**
     * The reminder is shown only when msg.obj holds a meeting and no call is active. For a meeting
     * from 09:30 to 10:15 the body is the reminder text, then the title, then "09:30 ~ 10:15",
     * each on its own line.
     */
    private void showScheduledMeetingRemind(Message msg) {
        boolean isInCall = false;
        ScheduledMeeting meeting = (ScheduledMeeting) msg.obj;
        if (meeting != null) {
            try {
                isInCall = getAIDLService().isInCall();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            if (!isInCall) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                String startTime = simpleDateFormat.format(meeting.getStartTime());
                String endTime = simpleDateFormat.format(meeting.getEndTime());

                String meetingString = getString(R.string.scheduled_meeting_remind_txt);
                meetingString = meetingString + "\n" + meeting.getTitle();
                meetingString = meetingString + "\n" + startTime + " ~ " + endTime;
                NemoPromptDialog.showPromptDialog(
                        this.getFragmentManager(),
                        null,
                        null,
                        getString(R.string.dialog_alert_title),
                        meetingString,
                        R.string.sure, 0);
            }
        }
    }

    /**
     * Registers this activity as the dialog's action listener each time, just before the dialog is
     * shown.
     */
    private void showLayerDialog(Bitmap bitmap) {
        layerPromptDialog.setActionListener(this);
        layerPromptDialog.showDialog(bitmap);
    }

    /**
     * Empty: dismissing the layer dialog needs no work here.
     */
    @Override
    public void onDispear() {

    }

    @Override
    public void onGoAway() {
    }

    
}
