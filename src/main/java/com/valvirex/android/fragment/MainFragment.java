/*
 * Builds the home screen of a meeting client: a grid of shortcut tiles, a list of recent calls, a
 * no-network tip that appears after a delay, and a one-time guide popup. The views are set up in
 * onViewCreated, but the tiles and records stay empty until onServiceConnected receives the
 * meeting service, fills userInfo, rebuilds headerItems and reloads the call records. Later
 * refreshes come from the call-state broadcast registered in onAttach and from service message
 * codes routed through MessageHandler.dispatch. Both adapters read shared lists (headerItems and
 * the adapter's records), so each rebuild ends with notifyDataSetChanged, and methods that touch
 * views null-check them in case they run before the view exists.
 */
package com.valvirex.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.utils.DeviceInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.activity.business.actions.InvitationActivity;
import com.valvirex.android.activity.business.actions.JoinMeetingActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.adapter.CallRecordAdapter;
import com.valvirex.android.api.CallInfoApi;
import com.valvirex.android.business.BaiduLocationManager;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.preferences.AccountPreferences2;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.NoviceGuidancePrefs;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.HeaderModel;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.rest.model.WebRecentCallModel;
import com.valvirex.shared.call.NetworkState;
import com.jalrovik.base.utils.JsonUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jalrovik.analytics.AnalyticsHelper;
import com.zyyoona7.popup.EasyPopup;
import api.IServiceAidl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MainFragment extends BaseFragment implements H5PageManager.OnH5PageUpDateListener {
    private static final String TAG = "MainPageFragment";
    /**
     * Saved in onAttach so that onDestroy can unregister callStateReceiver from the same context
     * it was registered on.
     */
    private Context context;
    /**
     * Null until onServiceConnected runs; refreshRecentCalls returns at once while it is null.
     */
    private IServiceAidl meetingService;
    private CloudMeetingRoom cloudMeetingRoom;
    private ProgressBar progressBar;
    private View loadErrorPage;
    private RelativeLayout noNetworkTip;
    private LinearLayout noviceGuidanceLayout;

    private ListView recentsList;
    private CallRecordAdapter recentsAdapter;

    private GridView headerGridView;
    private HeaderItemAdapter headerAdapter;

    private String homeUrl = "http://devcdn.example/noa/home.html?1323324";
    private String nativeHomeUrl = "file:///android_asset/native/home.html";
    /**
     * Filled by setRequestHeaders with the "n-ua" device string and an "Accept-Language" value.
     */
    private Map<String, String> requestHeaders = new HashMap<>();
    /**
     * Filled in onServiceConnected from the login response, the cloud meeting room and the
     * serialized UI customization map.
     */
    private UserInfoOFWebPage userInfo = new UserInfoOFWebPage();
    /**
     * Web-model copy of the records shown in the list, in the same order; each refreshRecentCalls
     * clears and refills it.
     */
    private ArrayList<WebRecentCallModel> recentCalls = new ArrayList<>();
    private boolean initialized = false;
    /**
     * Only read here: updateRecentCall chooses its log message by whether this set contains
     * "recentCallUpdate".
     */
    private Set<String> subscribedEvents = new HashSet<>();
    /**
     * Message code for tipHandler; showNoNetworkTip posts it with a 5000 ms delay and removes it
     * when the network is reported as back.
     */
    private static final int MSG_SHOW_NO_NETWORK_TIP = 1;

    /**
     * Starts as the immutable empty map and is replaced, not mutated, by onServiceConnected (from
     * AppPreferences) or updateCustomState (from the "customizationstate" preferences).
     */
    private Map<String, Object> uiCustomData = Collections.EMPTY_MAP;

    /**
     * Tile models built in onViewCreated; the third constructor argument is the key that
     * onHeaderItemClicked matches on, and the fourth is the analytics event id.
     */
    private HeaderModel joinMeetingItem;
    private HeaderModel sponsorMeetingItem;
    private HeaderModel hostMeetingItem;
    private HeaderModel scheduleMeetingItem;
    private HeaderModel newLiveItem;
    private HeaderModel myCalendarItem;

    /**
     * Ordered tiles that HeaderItemAdapter renders; updateHeaderItems clears and refills this same
     * list instance.
     */
    private ArrayList<HeaderModel> headerItems = new ArrayList<>();
    private DatabaseAccessor databaseAccessor = new DatabaseAccessor();

    /**
     * Shows the tip only when the delayed message fires, so a recovery within 5 s hides it for
     * good: a loss at 0 s posts the message, showNoNetworkTip(true) at 3 s removes it, and the tip
     * never appears.
     */
    private Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_NO_NETWORK_TIP:
                    // The message can fire before onViewCreated has found the tip view.
                    if (noNetworkTip != null) {
                        noNetworkTip.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Registers for call-state broadcasts for the whole attached lifetime; the matching unregister
     * is in onDestroy, which uses the context saved here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntentActions.Receiver.CALL_STATE_CHANGE);
        context.registerReceiver(callStateReceiver, filter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(callStateReceiver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_layout_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_bg));
        noNetworkTip = (RelativeLayout) view.findViewById(R.id.tip_no_network);
        loadErrorPage = view.findViewById(R.id.load_error_page);
        // Tapping the tip opens NetworkUnavailableActivity.
        noNetworkTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), NetworkUnavailableActivity.class));
            }
        });

        recentsList = (ListView) view.findViewById(R.id.list_recents);
        recentsAdapter = new CallRecordAdapter(getActivity());
        recentsList.setAdapter(recentsAdapter);
        recentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                List<CallRecord> records = recentsAdapter.getRecords();

                // The clicked position is checked against the adapter's current records, so a
                // position outside that list returns instead of throwing.
                if (position < 0 || position >= records.size()) {
                    return;
                }

                CallRecord record = records.get(position);
                // A record with an empty room password is passed as a cloud meeting room call
                // (cmrCall true); audio-only and upgrade stay false.
                boolean isPasswordEmpty = TextUtils.isEmpty(record.getRoompwd());
                startCall(record.getDailNumber(), false, false, isPasswordEmpty);
            }
        });

        joinMeetingItem = new HeaderModel(R.drawable.join_metting_icon, R.string.join_meeting, "layout_join_metting", "main_page_join_meeting");
        sponsorMeetingItem = new HeaderModel(R.drawable.start_meeting_icon,
                R.string.sponsor_meeting, "layout_sponsor_metting", "main_page_initiate_meeting");
        hostMeetingItem = new HeaderModel(R.drawable.host_meeting_icon, R.string.host_meeting,
                "layout_host_metting", "main_page_host_meeting");
        scheduleMeetingItem = new HeaderModel(R.drawable.schedule_meeting_icon,
                R.string.schedule_meeting, "layout_schedule_metting", "main_page_schedule_meeting");
        newLiveItem = new HeaderModel(R.drawable.new_live_icon, R.string.new_live, "layout_new_live", "main_page_new_live");
        myCalendarItem = new HeaderModel(R.drawable.my_calendar_icon,
                R.string.my_calendar, "layout_calendar", "main_page_my_schedule");

        // The grid stays empty here because headerItems is filled only by updateHeaderItems, after
        // the service connects or the custom state changes.
        headerGridView = (GridView) view.findViewById(R.id.main_gridview);
        headerAdapter = new HeaderItemAdapter();
        headerGridView.setAdapter(headerAdapter);

        // Runs after the views are found, because the guide popup anchors to a view inside this
        // layout.
        initNoviceGuidance(view);

        setRequestHeaders();
    }

    /**
     * Creates a fresh MakeCallManager for each call and passes the number and the three flags
     * through unchanged.
     */
    private void startCall(final String número, boolean audioOnly, boolean isUpgradeCall, boolean cmrCall) {
        MakeCallManager manager = new MakeCallManager(getActivity());
        manager.callWithSettings(número, audioOnly, isUpgradeCall, cmrCall);

    }

    /**
     * true means connected: all pending show messages are removed (removeMessages clears every one
     * with that code) and the tip is hidden now. false posts another delayed show, so several
     * false calls only set VISIBLE repeatedly, and one true call cancels them all.
     */
    private void showNoNetworkTip(boolean result) {
        if (result) {
            tipHandler.removeMessages(MSG_SHOW_NO_NETWORK_TIP);
            if (noNetworkTip != null) {
                noNetworkTip.setVisibility(View.GONE);
            }
        } else {
            tipHandler.sendEmptyMessageDelayed(MSG_SHOW_NO_NETWORK_TIP, 5000);
        }

    }

    /**
     * Returns without effect when view is null. Otherwise it stores the guide layout and shows the
     * popup only when the prefs report it should be shown.
     */
    private void initNoviceGuidance(View view) {
        NoviceGuidancePrefs noviceGuidancePrefs = new NoviceGuidancePrefs(getActivity());
        if (view == null || noviceGuidancePrefs == null) return;
        noviceGuidanceLayout = (LinearLayout) view.findViewById(R.id.layout_novice_guidance);

        if (noviceGuidancePrefs.shouldShowGuidance()) {
            showNoviceGuidance(view, noviceGuidancePrefs);
        }
    }

    /**
     * 展示用户引导
     */
    private void showNoviceGuidance(View view, final NoviceGuidancePrefs prefs) {
        //页面finish后，就不再show
        if (getActivity().isFinishing()) {
            return;
        }
        View stubLine = view.findViewById(R.id.stubLine);
        // The popup dims the background to 0.4 and can be closed by a touch outside, as well as by
        // tapping the guide image below.
        final EasyPopup pop = EasyPopup.create()
                .setContentView(getContext(), R.layout.layer_start_meeting_guide)
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4F)
                .setDimColor(android.graphics.Color.BLACK)
                .apply();
        //找到弹窗中的子View，并添加相应的点击响应
        pop.findViewById(R.id.img_meeting_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the pref before dismissing, so the state is saved even if the window is
                // closing; alpha goes back to fully opaque.
                prefs.setGuidanceShown(false);

                pop.dismiss();

                setWindowAlpha(1.0F);
            }
        });

        //展示弹窗，同时设定展示位置和偏移量
        pop.showAsDropDown(stubLine, 2, 0);

        // Dims the whole activity window to the same 0.4 level as the popup dim; the two close
        // paths restore 1.0.
        setWindowAlpha(0.4F);

        //弹窗消失监听
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Also covers closes other than the image tap, such as a touch outside, so the pref
            // and the window alpha are always reset.
            @Override
            public void onDismiss() {
                prefs.setGuidanceShown(false);

                setWindowAlpha(1.0F);
            }
        });
    }

    /**
     * 设置背景透明度
     */
    public void setWindowAlpha(float alpha) {
        // Reads, changes and writes back the activity window's layout params. getActivity() is
        // dereferenced, so this must only run while the fragment is attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * The order matters: uiCustomData is loaded before it is serialized into userInfo, and
     * userInfo is filled before the tiles, the records and the tip are updated. The catch-all
     * means an exception at any step (a RemoteException from getCmr, say) skips every later step
     * without surfacing.
     */
    @Override
    protected void onServiceConnected(IServiceAidl meetingService) {
        L.i(TAG, "onServiceConnected called");
        super.onServiceConnected(meetingService);
        this.meetingService = meetingService;
        try {
            uiCustomData = (Map<String, Object>) AppPreferences.getInstance().getUiCustomData();
            String uiCustomizationJson = JsonUtil.toJson(uiCustomData);

            cloudMeetingRoom = this.meetingService.getCmr();
            // With a cloud meeting room, its meeting number, id and display name go into userInfo;
            // without one, a null meeting number is passed and the room id and name are not set.
            if (cloudMeetingRoom != null) {
                userInfo.copyFromLoginResponse(this.meetingService.getLoginResponse(), cloudMeetingRoom.getMeetingNumber(), VersionUtil.getAppVersionName(getActivity()), uiCustomizationJson);
                userInfo.setCmrId(cloudMeetingRoom.getId());
                userInfo.setCmrName(cloudMeetingRoom.getDisplayName());
            } else {
                userInfo.copyFromLoginResponse(this.meetingService.getLoginResponse(), null, VersionUtil.getAppVersionName(getActivity()), uiCustomizationJson);
            }

            updateHeaderItems();
            refreshRecentCalls();
            // updateRecentCall reloads the records again and logs according to subscribedEvents.
            updateRecentCall();


            NetworkState state = meetingService.getNetworkState();
            // A null state or an UN_KNOWN type schedules the tip; any known type leaves the tip as
            // it is.
            if (state == null || state.getType() == NetworkState.NetworkType.UN_KNOWN) {
                showNoNetworkTip(false);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The page-update callback only logs the main page URL that H5PageManager now reports.
     */
    @Override
    public void onUpdate() {
        L.i(TAG, "h5 page update, load page url: " + H5PageManager.getInstance().getMainPageUrl());
    }

    /**
     * Reverses the service's records so the last returned comes first ([A,B,C] becomes [C,B,A]),
     * then pins the cloud meeting room record at the top. If the database has no record for the
     * saved room number, a new record of type 3 is built from the service's room, its number is
     * saved, and it is inserted at index 0. If one exists, every list entry with that dial number
     * is removed and the database record is inserted once at index 0: [C,R,B,R] becomes [R,C,B].
     */
    public void refreshRecentCalls() {
        if (meetingService == null) {
            return;
        }
        try {
            // 刷新最近通话列表
            List<CallRecord> records = meetingService.getCallRecord();
            L.i(TAG, "getRecentCallRecord:records:" + records);
            // Cleared only after the fetch succeeds, so a RemoteException from getCallRecord
            // leaves the previous recentCalls untouched. A failure later, in getCmr, leaves it
            // empty.
            recentCalls.clear();
            if (records != null) {
                Collections.reverse(records);
                // Without an adapter, the pinning is skipped and recentCalls mirrors the reversed
                // list without the room record.
                if (recentsAdapter != null) {
                    String cmrNumber = AccountPreferences2.getInstance().getString("cloudMeetingNumber");
                    L.i(TAG, "cmrNumber: " + cmrNumber);
                    CallRecord cr = databaseAccessor.queryCallRecordByNumber(cmrNumber);
                    if (cr == null) {
                        if (getAIDLService() != null) {
                            CloudMeetingRoom cmr = getAIDLService().getCmr();
                            if (cmr != null) {
                                AccountPreferences2.getInstance().putString("cloudMeetingNumber", cmr.getMeetingNumber());
                                CallRecord cloudMeetingRecord = new CallRecord();
                                cloudMeetingRecord.setDisplayName(cmr.getDisplayName());
                                cloudMeetingRecord.setDailNumber(cmr.getMeetingNumber());
                                cloudMeetingRecord.setRoompwd(cmr.getPassword());
                                cloudMeetingRecord.setCallType(3);
                                records.add(0, cloudMeetingRecord);
                            }
                        }
                    } else {
                        CallRecord matched = null;
                        for (int i = 0; i < records.size(); i++) {
                            if (records.get(i).getDailNumber().equals(cr.getDailNumber())) {
                                records.remove(i);
                                // Stepping back after a removal checks the element that shifted
                                // into slot i; without it, two adjacent matches would leave the
                                // second one in the list.
                                i--;
                                matched = cr;
                            }
                        }
                        if (matched != null) {
                            records.add(0, matched);
                        }
                    }

                    L.i(TAG, "CALL LIST: " + records.toString());

                    recentsAdapter.setRecords(records);
                    recentsAdapter.notifyDataSetChanged();
                }
                // Built from the same list the adapter just received, so the web models keep the
                // pinned order.
                for (CallRecord record : records) {
                    WebRecentCallModel recentCall = new WebRecentCallModel();
                    recentCall.copyFromCallRecord(record);
                    recentCalls.add(recentCall);
                }
            }
        } catch (RemoteException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Replaces uiCustomData with every entry in the private "customizationstate" preferences, then
     * rebuilds the tiles. With no activity, the previous map is kept but the tiles are still
     * rebuilt.
     */
    private void updateCustomState() {
        L.i(TAG, "updateCustomState called");
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("customizationstate", Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                uiCustomData = (Map<String, Object>) sharedPreferences.getAll();
            }
        }
        L.i(TAG, "updateCustomState: uiCustomData:" + uiCustomData);
        updateHeaderItems();
    }

    /**
     * Join always comes first and calendar always last. Between them, sponsor, host, schedule and
     * new live each appear only when the UI config is cached and its flag is on, so with only host
     * enabled the list is [join, host, calendar]. When nothing is cached the list is [join,
     * calendar].
     */
    private void updateHeaderItems() {
        if (headerItems != null) {
            headerItems.clear();

            headerItems.add(joinMeetingItem);
            if (AppPreferences.getInstance().isUiConfigCached()) {
                if (AppPreferences.getInstance().isSponsorEnabled()) {
                    headerItems.add(sponsorMeetingItem);
                }
                if (AppPreferences.getInstance().isHostEnabled()) {
                    headerItems.add(hostMeetingItem);
                }
                if (AppPreferences.getInstance().isScheduleEnabled()) {
                    headerItems.add(scheduleMeetingItem);
                }
                if (AppPreferences.getInstance().isNewLiveEnabled()) {
                    headerItems.add(newLiveItem);
                }
            } else {
                // A fetch retry is scheduled only when the no-network tip is GONE, which is the
                // state showNoNetworkTip(true) leaves it in.
                if ((noNetworkTip != null && noNetworkTip.getVisibility() == View.GONE)) {
                    L.i(TAG, "updateHeaderView, websocket has active, but ui config has not cached, so just retry it");
                    retryUiCustomizationState();
                }
            }

            headerItems.add(myCalendarItem);
        }
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts to a Handler on the calling thread's looper after 500 ms. At run time it checks the
     * login state and the cached flag again, so no fetch happens if the config arrived in the
     * meantime. Each call posts its own runnable.
     */
    private void retryUiCustomizationState() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DatabaseAccessor accessor = new DatabaseAccessor();
                if (accessor != null && !accessor.checkNeedLogin() && (accessor.getLoginResponse() != null)) {
                    L.i(TAG, "retryUICustomizationState.hasCached \uff1a" + AppPreferences.getInstance().isUiConfigCached());
                    if (!AppPreferences.getInstance().isUiConfigCached()) {
                        CallInfoApi.getInstance().fetchUiCustomization(accessor.getLoginResponse().getUserDevice().getId());
                    }
                }
            }
        }, 500);
    }

    private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the single action in the filter registered in onAttach; other or empty
            // actions are ignored.
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals(IntentActions.Receiver.CALL_STATE_CHANGE)) {
                updateRecentCall();
            }
        }
    };

    /**
     * Reloads the records and then only logs; recentCalls is logged when "recentCallUpdate" is
     * subscribed.
     */
    public void updateRecentCall() {
        L.i(TAG, "updateRecentCall called");
        refreshRecentCalls();

        if (subscribedEvents != null && subscribedEvents.contains("recentCallUpdate")) {
            L.i(TAG, "getRecentCallRecord:recentCallJson:" + recentCalls);
        } else {
            L.i(TAG, "do nothing because no recentCallUpdate callback");
        }
    }

    /**
     * Only logs the given id.
     */
    public void sendScheduleMessage(String id) {
        L.i(TAG, "send schedule message, id: " + id);
    }

    /**
     * Builds the "n-ua" value as '&'-joined KEY=value pairs: platform, app version code, a fixed
     * DR value, the resolution as width*height (e.g. "RL=1080*1920"), manufacturer, model, OS, API
     * level, then the location manager's longitude and latitude. Accept-Language is the default
     * locale with underscores turned into hyphens, so zh_CN becomes zh-CN.
     */
    private void setRequestHeaders() {
        DeviceInfo.Info info = DeviceInfo.get();
        StringBuffer buffer = new StringBuffer();
        buffer.append("PL=ANDROID")
                .append("&AV=" + VersionUtil.getAppVersionCode(getActivity()))
                .append("&DR=4437")
                .append("&RL=" + info.getResolutionWidth() + "*" + info.getResolutionHeight())
                .append("&MF=" + info.getManufacturer())
                .append("&MO=" + info.getModel())
                .append("&OS=" + info.getOsVersion())
                .append("&API=" + info.getApiLevel())
                .append("&LCLO=" + BaiduLocationManager.instance().getBdLocation().getLongitude())
                .append("&LCLA=" + BaiduLocationManager.instance().getBdLocation().getLatitude());
        requestHeaders.put("n-ua", buffer.toString());
        requestHeaders.put("Accept-Language", Locale.getDefault().toString().replace("_", "-"));
    }

    /**
     * Returns a new Messenger on each call, wrapping a new MessageHandler that passes this
     * fragment to dispatch.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new MessageHandler(this));
    }

    private static final class MessageHandler extends SafeHandler<MainFragment> {

        @Override
        public void handleMessage(MainFragment thiz, Message msg) {
            dispatch(thiz, msg);
        }

        private MessageHandler(MainFragment context) {
            super(context);
        }

        // dispatches service event codes
        public void dispatch(MainFragment fragment, Message msg) {
            // 1000 hides the tip and cancels pending shows; 1001 schedules it; 2000 schedules it
            // only when the attached NetworkState is inactive; 4612 and 5017 reload recent calls;
            // 5018 reloads the custom state and tiles; other codes are ignored.
            switch (msg.what) {
                case 1000:
                    fragment.showNoNetworkTip(true);
                    break;
                case 1001:
                    fragment.showNoNetworkTip(false);
                    break;
                case 2000:
                    // A 2000 message must carry a NetworkState in obj; a null obj would throw
                    // here.
                    if (!((NetworkState) msg.obj).isActive()) {
                        fragment.showNoNetworkTip(false);
                    }
                    break;
                case 4612:
                    fragment.updateRecentCall();
                    break;
                case 5017:
                    fragment.updateRecentCall();
                    break;
                case 5018:
                    fragment.updateCustomState();
                    break;
                default:

            }
        }
    }


    /**
     * An inner class so that it reads the fragment's live headerItems; the count follows each
     * rebuild, and the item id is simply the position.
     */
    class HeaderItemAdapter extends BaseAdapter {
        /**
         * How many items are in the data set represented by this Adapter.
         *
         * @return Count of items.
         */
        @Override
        public int getCount() {
            return headerItems.size();
        }

        /**
         * Get the data item associated with the specified position in the data set.
         *
         * @param position Position of the item whose data we want within the adapter's
         *                 data set.
         * @return The data at the specified position.
         */
        @Override
        public Object getItem(int position) {
            return headerItems.get(position);
        }

        /**
         * Get the row id associated with the specified position in the list.
         *
         * @param position The position of the item within the adapter's data set whose row id we want.
         * @return The id of the item at the specified position.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder stored in a recycled view's tag, or inflates the item layout and
         * caches its three views.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = convertView;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_headeritem, null);
                viewHolder.layoutItem = (LinearLayout) view.findViewById(R.id.layout_item);
                viewHolder.icon = (ImageView) view.findViewById(R.id.icon);
                viewHolder.nameView = (TextView) view.findViewById(R.id.name);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // The listener is reset on every bind and reads the tile from the view's tag, not from
            // the captured position, so a recycled view opens the tile it was bound to most
            // recently.
            viewHolder.layoutItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeaderModel item = (HeaderModel) v.getTag();
                    onHeaderItemClicked(item);
                }
            });

            HeaderModel headerItem = headerItems.get(position);
            // This tag must be set on every bind, because the click listener above relies on it.
            viewHolder.layoutItem.setTag(headerItem);
            if (headerItem != null) {
                viewHolder.icon.setBackgroundResource(headerItem.getImageId());
                viewHolder.nameView.setText(headerItem.getNameId());
                viewHolder.modelName = headerItem.getName();
            }
            return view;
        }

        class ViewHolder {
            LinearLayout layoutItem;
            ImageView icon;
            TextView nameView;
            String modelName;
        }
    }

    /**
     * Routes by the tile's name key: join opens JoinMeetingActivity, sponsor opens
     * InvitationActivity with page_source "home", and host, schedule, new live and calendar open
     * H5 pages under the H5 host. The analytics event and reportUserAction run for every non-null
     * tile, including one with an unmatched name that opens nothing.
     */
    public void onHeaderItemClicked(HeaderModel headerItem) {
        if (headerItem == null) {
            return;
        }
        if ("layout_join_metting".equals(headerItem.getName())) {
            startActivity(new Intent(getActivity(), JoinMeetingActivity.class));
        } else if ("layout_sponsor_metting".equals(headerItem.getName())) {
            Intent intent = new Intent(getActivity(), InvitationActivity.class);
            intent.putExtra("page_source", "home");
            startActivity(intent);
        } else if ("layout_host_metting".equals(headerItem.getName())) {
            // v is (int)(Math.random()*10000), a value from 0 to 9999 (0.4217 gives v=4217), so
            // each open gets a differing query string; h5versionCode is fixed at 0.
            openWebBusiness(H5PageManager.getInstance().getH5PageHost() + "host-meeting.html?v=" + (int) (Math.random() * 10000) + "&h5versionCode=0", getString(R.string.host_meeting));
        } else if ("layout_schedule_metting".equals(headerItem.getName())) {
            openWebBusiness(H5PageManager.getInstance().getH5PageHost() + "order-meeting.html?v=" + (int) (Math.random() * 10000) + "&h5versionCode=0", getString(R.string.schedule_meeting));
        } else if ("layout_new_live".equals(headerItem.getName())) {
            openWebBusiness(H5PageManager.getInstance().getH5PageHost() + "new-live.html?v=" + (int) (Math.random() * 10000) + "&h5versionCode=0", getString(R.string.new_live));
        } else if ("layout_calendar".equals(headerItem.getName())) {
            openWebBusiness(H5PageManager.getInstance().getH5PageHost() + "my-schedule.html?v=" + (int) (Math.random() * 10000) + "&h5versionCode=0", getString(R.string.my_calendar));
        }

        AnalyticsHelper.onEvent(getActivity(),
                headerItem.getEventId());

        // 埋点事件
        if (headerItem != null) {
            reportUserAction(headerItem.getName(), getString(headerItem.getNameId()), "clicked");
        }
    }

    /**
     * Passes the URL and title to WebBusinessActivity under the "web_business_url" and
     * "web_business_title" extras.
     */
    private void openWebBusiness(String url, String title) {
        Intent intent = new Intent(getActivity(), WebBusinessActivity.class);
        intent.putExtra("web_business_url", url);
        intent.putExtra("web_business_title", title);
        startActivity(intent);
    }

}
