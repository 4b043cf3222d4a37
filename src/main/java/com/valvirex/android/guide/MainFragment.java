/*
 * Builds the app's home screen: a list whose header holds a network tip bar, a shortcut grid, a
 * banner slot and the nearest scheduled meeting, and whose rows are recent call records. The
 * lifecycle callbacks set things up in order: onAttach caches the activity and registers a
 * broadcast receiver, onCreate fetches the activity-scoped HomeViewModel and preferences,
 * onCreateView inflates the list and a detached header, and onViewCreated attaches the header,
 * wires listeners and starts observing LiveData. Once the background service connects,
 * onServiceConnected reads login and meeting-room data, migrates old call records and loads
 * banners. Later service replies arrive as messages in MainHandler, which routes them to the
 * banner, rank, meeting-count and schedule handlers. A Timer re-queries the schedule when the
 * meeting shown in the header ends.
 */
package com.valvirex.android.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.activity.base.BaseServiceFragment;
import com.valvirex.android.activity.business.OpenMeetingSpaceActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.actions.ContentOnlyActivity;
import com.valvirex.android.activity.business.actions.JoinMeetingActivity;
import com.valvirex.android.activity.business.actions.StartMeetingActivity;
import com.valvirex.android.activity.business.actions.WebBusinessActivity;
import com.valvirex.android.activity.business.rank.ConferenceRankActivity;
import com.valvirex.android.activity.business.rank.WeekSummaryActivity;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.adapter.CallRecordAdapter;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.business.CallRecordRequestInfo;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.database.XyStatefulDatabase;
import com.valvirex.android.database.entity.MeetingRoom;
import com.valvirex.android.database.entity.NewCallRecord;
import com.valvirex.android.database.entity.UploadCallRecord;
import com.valvirex.android.database.repository.StatefulDatabaseRepository;
import com.valvirex.android.databinding.FragmentMainHeaderBinding;
import com.valvirex.android.databinding.FragmentMainBinding;
import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.net.bean.ConferenceRankBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.EpidemicBannerPreference;
import com.valvirex.android.preferences.FolderPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.BannerData;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.HeaderModel;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.MeetingCountResponse;
import com.valvirex.android.rest.model.UserInfoOFWebPage;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jalrovik.base.uikit.dialog.DoubleButtonDialog2;
import com.jalrovik.base.uikit.popup2.ViewBuilder;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.utils.DeviceUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.NetworkUtil;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.StringUtil;
import com.jalrovik.base.utils.UuidUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.ErrorDataResponse;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.UrlManager;

import api.IServiceAidl;

import com.jalrovik.analytics.AnalyticsHelper;
import app.share.ShareUtils;
import app.meetingkit.MeetingKitHelper;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.RemoteType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MainFragment extends BaseServiceFragment {

    /**
     * Log tag; the static MainHandler also logs under it.
     */
    private static final String TAG = "MainFragment";
    /**
     * Intent extra key for the random id that handleHeaderClick sends to the join and start
     * meeting screens. The same id goes into the analytics report under this key, so the two can
     * be matched.
     */
    public static final String CLICK_SQE_ID = "clickSqeId";
    /**
     * The only message code networkTipHandler handles. setNetworkTipVisible posts it with a 5000
     * ms delay and removes it when the network is fine again.
     */
    private static final int MSG_SHOW_NETWORK_TIP = 1;

    /**
     * Kept so onDestroy unregisters callStateReceiver on the same context it was registered on in
     * onAttach.
     */
    private Context attachedContext;
    /**
     * Created in onViewCreated. showStartMeetingGuide reads it to check that the first shortcut is
     * the start-meeting entry.
     */
    private HeaderAdapter headerAdapter;
    private CallRecordAdapter callRecordAdapter;

    /**
     * Null until onServiceConnected runs, which is why shareInviteToWeixin and showOpenSpaceBanner
     * check it before reading the user profile.
     */
    private LoginResponse loginResponse;
    private IServiceAidl serviceAidl;
    private DevicePreferences devicePreferences;
    private DisplayMetrics displayMetrics;
    private MainActivity mainActivity;
    private boolean hasActiveData = true;    //默认有激活数据

    /**
     * Backing list for HeaderAdapter, shared by reference. The header-list observer clears and
     * refills it, capped at the view model's page size.
     */
    private List<HeaderModel> headerList = new ArrayList<>();

    /**
     * Kind of banner now in the banner slot. The show methods set it to "week", "rank" or
     * "openSpace", and bindBannerImage copies it from the server banner. The close and click
     * listeners in onViewCreated branch on it, so it must match what is visible.
     */
    private String bannerType;
    /**
     * First banner from the view model's list, set by bindBannerImage. A click on a "common"
     * banner opens its web URL.
     */
    private BannerData bannerData;
    /**
     * Start-meeting guide popup. It is kept as a field so a configuration change can dismiss it.
     */
    private ViewBuilder guidePopup;
    /**
     * Read by fetchCmrFromService to decide whether to ask for the meeting count or show the
     * open-space banner. It is a plain boolean, so it starts out false.
     */
    private boolean openSpaceEnabled;
    private MeetingPreferences meetingPreferences;

    /**
     * Mic and camera mute choices, re-read from meetingPreferences just before each call so that
     * changes made in settings apply.
     */
    private boolean videoMute, audioMute;

    /**
     * Praise/ranking entrance config, reloaded from CustomizationPreferences each time a banner is
     * chosen. The week and rank banners appear only when it exists and is set to display.
     */
    private UIConfigModel.EntranceListBean.EntranceBean rankModel;

    /**
     * Set in onViewCreated and cleared by the next onResume. This lets the first resume after the
     * view is built skip re-querying the recent schedule.
     */
    private boolean isCreateView;
    /**
     * Shared by the call-record row click (1000 ms window) and the schedule join button (2000 ms
     * window). A call started from one therefore also holds off the other.
     */
    private long lastClickTime;

    /**
     * Reset to 0 on each service connection. checkRetryAggregation retries while it is at most 2,
     * so it bumps 0→1, 1→2, 2→3, giving at most three UI-config retries per connection.
     */
    private int retryCount;
    private FragmentMainBinding binding;
    private FragmentMainHeaderBinding headerBinding;
    /**
     * User data for the H5 pages. It is filled in onServiceConnected and handed to H5PageManager.
     */
    private UserInfoOFWebPage userInfoOfWebPage = new UserInfoOFWebPage();
    private CloudMeetingRoom cloudMeetingRoom;
    /**
     * Starts as the shared immutable empty map and is replaced wholesale by
     * CustomizationPreferences.getAll(). It is never modified in place.
     */
    private Map<String, String> uiCustomData = Collections.EMPTY_MAP;
    private HomeViewModel homeViewModel;
    private DatabaseAccessor databaseAccessor = new DatabaseAccessor();
    private List<CallRecord> callRecordList = new ArrayList<>();
    /**
     * Public so the data-bound layout can read it. The value 17 keeps the logo spinning (see
     * propertyChangedCallback). The call-record LiveData observer sets 18 on its first delivery,
     * which stops the spin.
     */
    public ObservableField<Integer> loadState = new ObservableField<>(17);
    /**
     * Kept in a field so the callback registered on loadState stays reachable for the fragment's
     * lifetime.
     */
    private Observable.OnPropertyChangedCallback propertyChangedCallback;
    private Animation rotateAnimation;
    /**
     * Schedule now shown in the header. null hides the schedule row. The row click and join
     * listeners act only when it is set.
     */
    private RecentScheduled recentSchedule;

    // 延迟显示无网络提示条
    private Handler networkTipHandler = new Handler() {
        // Runs on the looper of the thread that built the fragment. It shows the tip bar only if
        // MSG_SHOW_NETWORK_TIP survived its 5 s delay without being removed by
        // setNetworkTipVisible(true). The same handler also carries the delayed refreshCallRecords
        // posts.
        @Override
        public void handleMessage(Message message) {
            if (message.what == MSG_SHOW_NETWORK_TIP && headerBinding.networkTipBar != null) {
                headerBinding.networkTipBar.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * A cancelled java.util.Timer cannot schedule again. cancelTimers therefore nulls this field,
     * and startRefreshTimer builds a new Timer when it finds null.
     */
    Timer refreshTimer = new Timer();
    RefreshTimerTask refreshTask = new RefreshTimerTask();

    /**
     * Retries fetching the aggregated UI config when none is cached yet. A hidden (GONE) network
     * tip bar is taken to mean the connection is up. It is called from onServiceConnected and from
     * updateCustomState, and retryCount limits it to three retries per service connection.
     */
    private void checkRetryAggregation() {
        //判断ws是否已经返回，但UI配置失败，主动触发重试
        if (!CustomizationPreferences.getInstance().getHasCachedUiConfig() && headerBinding.networkTipBar != null && headerBinding.networkTipBar.getVisibility() == View.GONE) {
            L.i(TAG, "updateHeaderView, websocket has active, but ui config has not cached, so just retry it");
            if (retryCount <= 2) {
                retryCount++;
                L.i(TAG, " retryAggregation： " + retryCount);
                retryUiCustomization();
            }
        }
    }

    /**
     * Runs on service message 5168. The preference map is reloaded only while attached to an
     * activity, then the UI-config retry check runs.
     */
    private void updateCustomState() {
        L.i(TAG, "updateCustomState called");
        if (getActivity() != null) {
            uiCustomData = CustomizationPreferences.getInstance().getAll();
        }
        L.i(TAG, "updateCustomState: uiCustomData:" + uiCustomData);

        checkRetryAggregation();
    }


    /**
     * Registers callStateReceiver for call-state broadcasts. onDestroy unregisters it through
     * attachedContext. mainActivity is cached here because onCreate needs it to scope the view
     * model and preferences.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
        mainActivity = (MainActivity) getActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(IntentActions.Receiver.CALL_STATE_CHANGE);
        context.registerReceiver(callStateReceiver, intentFilter);
    }

    /**
     * The guide popup is anchored to grid coordinates that a rotation or resize changes, so it is
     * dismissed. The novice-guidance flag is set back to true so the next checkGuideCall shows the
     * guide again.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (guidePopup != null && guidePopup.isShowing()) {
            guidePopup.dismiss();
            devicePreferences.setNoviceGuidance(true);
        }
    }

    /**
     * Depends on mainActivity from onAttach. The view model is scoped to the activity, so other
     * screens of MainActivity share the same HomeViewModel. Meeting preferences are keyed by the
     * current uid.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeViewModel = new ViewModelProvider(mainActivity).get(HomeViewModel.class);
        devicePreferences = new DevicePreferences(mainActivity);
        displayMetrics = new DisplayMetrics();
        // The metrics filled here are measured again in bindBannerImage, because the tablet banner
        // height depends on the current orientation.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        rotateAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate);
        meetingPreferences = new MeetingPreferences(mainActivity, String.valueOf(UrlManager.getUid()));
    }

    /**
     * The header is inflated with no parent and not attached. onViewCreated adds it to the list as
     * a ListView header.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false);
        binding.setContactViewModel(this);
        headerBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_main_header, null, false);
        return binding.getRoot();
    }

    private BroadcastReceiver callStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals(IntentActions.Receiver.CALL_STATE_CHANGE)) {

                    }
                }
            }
        }
    };

    /**
     * Timers are cancelled first so a pending RefreshTimerTask does not post work to a fragment
     * that is going away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimers();
        attachedContext.unregisterReceiver(callStateReceiver);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * The first resume after view creation skips the schedule refresh and only clears
     * isCreateView. reconnectWsIfNeeded hides the tip bar before reconnecting. If the network is
     * still down, the bar is scheduled to reappear after 5 s.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (binding.contactListView != null) {
            binding.contactListView.setFocusable(false);
        }
        L.i(TAG, "MainFragment isCreateView: " + isCreateView);
        if (isCreateView) {
            isCreateView = false;
        } else {
            refreshRecentSchedule(false);
        }

        reconnectWsIfNeeded();

        if (homeViewModel.isEnabled()) {
            checkGuideCall();
        }
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            setNetworkTipVisible(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Each call wraps a new MainHandler bound to this fragment. The service's replies, such as
     * rank lists and meeting counts, arrive through the returned Messenger.
     */
    @Override
    protected Messenger getMessenger() {
        return new Messenger(new MainHandler(this));
    }

    /**
     * Order matters: retries are reset before checkRetryAggregation runs, and the H5 data is saved
     * before banners and call records are touched. Any exception, such as a RemoteException from
     * the service, is only printed and skips every later step, including the record migration and
     * the banner load.
     */
    @Override
    protected void onServiceConnected(IServiceAidl s) {
        L.i(TAG, "onServiceConnected called");
        super.onServiceConnected(s);
        this.serviceAidl = s;
        retryCount = 0;

        try {
            uiCustomData = CustomizationPreferences.getInstance().getAll();
            String uiCustomDataJson = JsonUtil.toJson(uiCustomData);
            loginResponse = serviceAidl.getLoginResponse();
            cloudMeetingRoom = serviceAidl.getCmr();
            if (cloudMeetingRoom != null) {
                // With a personal meeting room, its number, id and name go into the H5 user info.
                // Otherwise the number is passed as null and no room id or name is set.
                userInfoOfWebPage.copyFromLoginResponse(serviceAidl.getLoginResponse(), cloudMeetingRoom.getMeetingNumber(), VersionUtil.getCodeVersionName(), uiCustomDataJson);
                userInfoOfWebPage.setCmrId(cloudMeetingRoom.getId());
                userInfoOfWebPage.setCmrName(cloudMeetingRoom.getDisplayName());
            } else {
                userInfoOfWebPage.copyFromLoginResponse(serviceAidl.getLoginResponse(), null, VersionUtil.getCodeVersionName(), uiCustomDataJson);
            }
            //保存创建H5所需的信息
            H5PageManager.getInstance().saveH5NeedData(getActivity(), userInfoOfWebPage);

            checkRetryAggregation();
            uploadOldCallRecord();
            refreshBannerConfig();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传本地数据库数据
     */
    private void uploadOldCallRecord() {
        // Nothing happens until the service has connected. Three cases follow. An empty old table
        // on first upload for this uid gets seeded by insertLocalRecords. An empty table that was
        // already uploaded just refreshes the list. Otherwise the old records are copied into the
        // stateful database, deleted from the old one, and the list is refreshed after 50 ms.
        if (serviceAidl != null) {
            List<CallRecord> callRecords = databaseAccessor.queryCallRecord();
            L.i(TAG, "uploadOldCallRecord:records:" + callRecords);
            if (callRecords == null || callRecords.size() == 0) {
                if (!AppConfigPreference.getInstance().hasUploadCallRecord(UrlManager.getUid())) {
                    if (callRecords == null) {
                        callRecords = new ArrayList<>();
                    }
                    insertLocalRecords(callRecords);
                } else {
                    networkTipHandler.postDelayed(this::refreshCallRecords, 50);
                }
            } else {
                // Inserted before the old rows are deleted. If the stateful database instance is
                // null, the old rows are still deleted.
                List<NewCallRecord> newCallRecords = NewCallRecord.generateByCallRecordList(callRecords);
                if (XyStatefulDatabase.getInstance() != null) {
                    XyStatefulDatabase.getInstance().getNewCallRecordDao().insertAll(newCallRecords);
                }
                databaseAccessor.deleteCallRecord(callRecords);
                networkTipHandler.postDelayed(this::refreshCallRecords, 50);
            }
        }

    }

    /**
     * Picks a built-in banner from the weekday and hour. On Monday from 09:00 (hour > 8),
     * enterprise members whose ranking entrance is set to display get "week", and everyone else
     * gets "enterprise". Wednesday gets "rank", and every other day gets "enterprise". For
     * example, Monday 08:30 gives hour 8, which falls to "enterprise". showBannerByType hides the
     * banner for "enterprise".
     */
    private void chooseBannerByDay() {
        headerBinding.bannerImage.setScaleType(ImageView.ScaleType.FIT_START);
        long currentTimeMillis = System.currentTimeMillis();
        String dateWeek = DateUtils.getWeekdayName(currentTimeMillis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // The weekday is matched against the Chinese name returned by DateUtils.getWeekdayName, so
        // this branch depends on that helper's wording.
        if (dateWeek.equals("周一") && hour > 8) {
            String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
            boolean isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
            this.rankModel = CustomizationPreferences.getInstance().getPraise(UrlManager.getUid());
            L.i(TAG, "rankModel: " + rankModel);
            if (StringUtil.isNotBlank(enterpriseId) && isUserInEnterprise) {
                if (rankModel != null && rankModel.isDisplay()) {  //如果存在周榜
                    showBannerByType("week");
                } else {
                    showBannerByType("enterprise");
                }
            } else {
                showBannerByType("enterprise");
            }
        } else if (dateWeek.equals("周三")) {
            showBannerByType("rank");
        } else {
            showBannerByType("enterprise");
        }
    }

    /**
     * If the user closed the week banner, it comes back only once DateUtils.daysBetween of now and
     * the saved rankTime exceeds 7. Until then the slot stays hidden. When it comes back, only its
     * type and visibility are set here. On first show it also gets its image, title and date
     * range. In both cases it is visible only on three fixed server hosts.
     */
    private void showWeekSummaryBanner() {
        boolean closeWeekBanner = EpidemicBannerPreference.getInstance().isCloseWeekBanner(UrlManager.getUid());
        long rankTime = EpidemicBannerPreference.getInstance().getRankTime(UrlManager.getUid());
        if (closeWeekBanner) {
            if (DateUtils.daysBetween(System.currentTimeMillis(), rankTime) > 7) {
                EpidemicBannerPreference.getInstance().setCloseWeekBanner(UrlManager.getUid(), false);
                headerBinding.bannerLayout.setVisibility("cloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                        "testqa.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                        "precloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ? View.VISIBLE : View.GONE);
                bannerType = "week";
            } else {
                headerBinding.bannerLayout.setVisibility(View.GONE);
                hideBanner();
            }
        } else {
            bannerType = "week";
            headerBinding.bannerLayout.setVisibility("cloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                    "testqa.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                    "precloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ? View.VISIBLE : View.GONE);
            //企业本周使用总结
            L.i(TAG, "phone model: " + Build.MODEL);
            L.i(TAG, "phone devices: " + Build.DEVICE);
            L.i(TAG, "phone manufacurer: " + Build.MANUFACTURER);
            headerBinding.enterpriseEntry.setVisibility(View.GONE);
            headerBinding.bannerTitle.setVisibility(View.VISIBLE);
            headerBinding.bannerSubtitle.setVisibility(View.VISIBLE);
            headerBinding.bannerImage.setImageResource(R.drawable.image_week_summary);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) headerBinding.bannerTitle.getLayoutParams();
            // Margins in dp placed around the artwork of the week-summary image. The rank banner
            // uses different values for its own image.
            titleParams.setMargins(0, DensityUtils.dp2px(16f), DensityUtils.dp2px(52f), 0);
            headerBinding.bannerTitle.setLayoutParams(titleParams);
            headerBinding.bannerTitle.setTextSize(20f);

            RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) headerBinding.bannerSubtitle.getLayoutParams();
            timeParams.setMargins(0, DensityUtils.dp2px(1f), DensityUtils.dp2px(59f), DensityUtils.dp2px(14f));
            headerBinding.bannerSubtitle.setLayoutParams(timeParams);
            headerBinding.bannerSubtitle.setTextSize(12f);

            headerBinding.bannerTitle.setText("一周使用总结");
            // The subtitle shows the current week's date range, formatted by DateUtils with a
            // month/day pattern.
            headerBinding.bannerSubtitle.setText(DateUtils.formatWeekRange("MM月dd日"));
        }
    }

    /**
     * Shows the open-space banner only within 7 days of the account's creation time and only if
     * the user has not closed it. userCreateTime stays 0 when no profile is loaded. The else
     * branch records that the space banner is off for this uid and falls back to the weekday
     * choice.
     */
    private void showOpenSpaceBanner() {
        boolean closeSpaceBanner = EpidemicBannerPreference.getInstance().isCloseSpaceBanner(UrlManager.getUid());
        long userCreateTime = 0L;
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
            userCreateTime = loginResponse.getUserProfile().getUserCreateTime();
        }
        if (DateUtils.daysBetween(System.currentTimeMillis(), userCreateTime) <= 7 && !closeSpaceBanner) {    //注册时间在七天之内
            bannerType = "openSpace";
            headerBinding.bannerLayout.setVisibility(View.VISIBLE);
            headerBinding.enterpriseEntry.setVisibility(View.GONE);
            headerBinding.bannerTitle.setVisibility(View.GONE);
            headerBinding.bannerSubtitle.setVisibility(View.GONE);
            headerBinding.bannerImage.setImageResource(R.drawable.image_banner_space);
        } else {
            EpidemicBannerPreference.getInstance().setShowSpaceBanner(false, UrlManager.getUid());
            headerBinding.bannerLayout.setVisibility(View.GONE);
            chooseBannerByDay();
        }
    }

    /**
     * Same close-and-reopen rule as the week banner, measured from the same rankTime. That value
     * is written when the week banner is closed, not when this one is. On the three fixed hosts it
     * also asks the service for the rank list, and dispatchRankSuccess later fills the subtitle
     * from it.
     */
    private void showRankBanner() {
        boolean closeRankBanner = EpidemicBannerPreference.getInstance().isCloseRankBanner(UrlManager.getUid());
        long rankTime = EpidemicBannerPreference.getInstance().getRankTime(UrlManager.getUid());
        if (closeRankBanner) {
            if (DateUtils.daysBetween(System.currentTimeMillis(), rankTime) > 7) {
                EpidemicBannerPreference.getInstance().setCloseRankBanner(UrlManager.getUid(), false);
                headerBinding.bannerLayout.setVisibility("cloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                        "testqa.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                        "precloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ? View.VISIBLE : View.GONE);
                bannerType = "rank";
            } else {
                headerBinding.bannerLayout.setVisibility(View.GONE);
                hideBanner();
            }
        } else {
            bannerType = "rank";
            headerBinding.bannerLayout.setVisibility("cloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                    "testqa.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                    "precloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ? View.VISIBLE : View.GONE);
            headerBinding.bannerImage.setImageResource(R.drawable.image_rank_banner);
            headerBinding.enterpriseEntry.setVisibility(View.GONE);
            headerBinding.bannerTitle.setVisibility(View.VISIBLE);
            headerBinding.bannerSubtitle.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) headerBinding.bannerTitle.getLayoutParams();
            titleParams.setMargins(0, DensityUtils.dp2px(21f), DensityUtils.dp2px(37f), 0);
            headerBinding.bannerTitle.setLayoutParams(titleParams);
            headerBinding.bannerTitle.setTextSize(17f);

            RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) headerBinding.bannerSubtitle.getLayoutParams();
            timeParams.setMargins(0, DensityUtils.dp2px(1f), DensityUtils.dp2px(56f), DensityUtils.dp2px(18f));
            headerBinding.bannerSubtitle.setLayoutParams(timeParams);
            // The subtitle starts empty. dispatchRankSuccess sets its text when the service
            // answers with message 5139.
            headerBinding.bannerSubtitle.setTextSize(9f);
            headerBinding.bannerTitle.setText("点击查看本周排行榜");
            if ("cloud.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                    "testqa.meetingvendor.example".equals(ServerAddressUtil.getHost()) ||
                    "precloud.meetingvendor.example".equals(ServerAddressUtil.getHost())) {
                syncEnterpriseState(UrlManager.getUid());
            }
        }
    }

    /**
     * The tip bar is hidden before the reconnect attempt. If the network stays down, onResume or
     * the refreshing LiveData schedules it again.
     */
    private void reconnectWsIfNeeded() {
        headerBinding.networkTipBar.setVisibility(View.GONE);
        if (!XYRTCEngineFactory.getEngine().isWSConnected()) {
            L.i(TAG, "retryConnect");
            XYRTCEngineFactory.getEngine().reconnect();
        }
    }

    /**
     * Waits 500 ms on the current thread's looper, then gives up if a login is required or no user
     * profile is stored. The cache flag is checked again because the config may have arrived
     * during the delay. The fetch asks for every part ("all") for the user's enterprise.
     */
    private void retryUiCustomization() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            DatabaseAccessor accessor = new DatabaseAccessor();
            if (accessor.checkNeedLogin()) {
                return;
            }
            if (accessor.getLoginResponse() == null || accessor.getLoginResponse().getUserProfile() == null) {
                return;
            }
            L.i(TAG, "retryUICustomizationState.hasCached ：" + CustomizationPreferences.getInstance().getHasCachedUiConfig());
            if (!CustomizationPreferences.getInstance().getHasCachedUiConfig()) {
                String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(accessor.getLoginResponse().getUserProfile().getId());
                AccountRestApi.getInstance().fetchAggregatedUiConfig(accessor.getLoginResponse().getUserProfile().getId(), enterpriseId, "all");
            }
        }, 500L);

    }

    /**
     * A display name longer than 5 characters is cut to its first 4 plus an ellipsis. For example,
     * "Alexander" (9) becomes "Alex…", while a 5-character name is kept whole. Nothing is shared
     * until onServiceConnected has set loginResponse.
     */
    private void shareInviteToWeixin() {
        if (loginResponse != null && loginResponse.getUserProfile() != null) {
            String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(loginResponse.getUserProfile().getId());
            String companyname = EnterprisePreferences.getInstance().getEnterpriseName(loginResponse.getUserProfile().getId());
            String displayName = loginResponse.getUserProfile().getDisplayName();
            long uid = loginResponse.getUserProfile().getId();
            String credits = null;
            if (displayName.length() > 5) {
                credits = displayName.substring(0, 4) + "…";
            } else {
                credits = displayName;
            }
            String content = getString(R.string.string_invate_click_use, credits);
            long nowTime = System.currentTimeMillis();
            ShareUtils.shareEnterpriseJoinToMiniProgram(getActivity(), content,
                    "", R.drawable.min_app_bg, enterpriseId, companyname, credits, nowTime, credits, uid);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. The primary button opens the
     * system notification settings for this app.
     */
    private void showNotificationDialog() {
        //android 开启通知弹窗
        DoubleButtonDialog2 dialog = new DoubleButtonDialog2.DoubleButtonDialogBuilder()
                .setTitleVisibility(true)
                .setTitle(getString(R.string.str_notifice_title))
                .setContentGravity(Gravity.LEFT)
                .setContent(getString(R.string.str_notification_tip))
                .setContentSecond(getString(R.string.str_notification_list_tip))
                .setContentSecondVisibility(true)
                .setContentColor(getResources().getColor(R.color.dialog_content_text_60))
                .setPrimaryButton(getString(R.string.toSet))
                .setSecondButton(getString(R.string.skip))
                .setForbidScreenshot(forbidScreenShot())
                .build();
        dialog.setCancelable(false);
        dialog.setButtonListener(new DoubleButtonDialog2.DoubleButtonListener() {
            @Override
            public void onPrimaryButtonClicked(Button button) {
                PermissionUtils.skipToNotificationSetting(getActivity());
            }

            @Override
            public void onSecondButtonClicked(Button button) {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "showNotificationDialog");


    }


    /**
     * The sheet closes itself before sharing starts. Cancel dismisses it only if it is still
     * showing.
     */
    private void showInviteBottomSheet() {

        final BottomSheetDialog bottomSheetDialog =
                new BottomSheetDialog(requireActivity(), R.style.BottomSheetTransparentDialog);
        bottomSheetDialog.setCanceledOnTouchOutside(true);

        View view = View.inflate(getActivity(), R.layout.dialog_invited_weixin, null);
        bottomSheetDialog.setContentView(view);

        view.findViewById(R.id.invitation_by_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheetDialog.dismiss();
                //微信分享
                shareInviteToWeixin();

            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * Each guard returns quietly. The activity must be alive, the shortcut grid must have data,
     * its first entry must be the start-meeting shortcut, and the grid must already have laid out
     * child views. The flag is cleared before showing, so the guide appears once unless a
     * configuration change sets it again.
     */
    private void showStartMeetingGuide() {
        if (mainActivity == null || mainActivity.isFinishing()) {
            return;
        }
        if (headerAdapter.getCount() <= 0) {
            return;
        }
        if (!((HeaderModel) headerAdapter.getItem(0)).getHeaderType().equals("main_page2_initiate_meeting")) {
            return;
        }
        if (headerBinding.headerGridView.getChildCount() <= 0) {
            return;
        }
        devicePreferences.setNoviceGuidance(false);//只显示一次
        // Anchors the popup to the first view inside the first grid cell, which is the
        // start-meeting shortcut confirmed above.
        View startMeetingView = ((ViewGroup) headerBinding.headerGridView.getChildAt(0)).getChildAt(0);
        final View guideView = LayoutInflater.from(mainActivity).inflate(R.layout.layer_start_meeting_guide, null);
        TextView tv_last = guideView.findViewById(R.id.tv_last);
        ImageView ivGuide = guideView.findViewById(R.id.iv_guide);
        tv_last.setText(Html.fromHtml(getString(R.string.guide_start_meeting_third)));
        guidePopup = ViewBuilder.createDefault().setContentView(guideView)
                .setAnimationStyle(R.style.pop_window_anim_style).setFocusable(true)
                .setOutsideTouchable(true).setDimValue(0.4f).setDimColor(Color.BLACK).apply();
        guideView.findViewById(R.id.bt_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePopup.dismiss();
                setWindowAlpha(1.0f);
            }
        });

        // Measured unconstrained because the popup is not shown yet, so the image has no measured
        // width until this call.
        ivGuide.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Centres the guide image on the anchor. For example, a 200 px wide anchor and a 120 px
        // wide image give (200 − 120) / 2 = 40. A y offset of minus the anchor height lifts the
        // drop-down from below the anchor up to its top edge.
        int offsetX = (startMeetingView.getWidth() - ivGuide.getMeasuredWidth()) / 2;
        int offsetY = -startMeetingView.getHeight();
        L.i(TAG, "showStartMeetingGuide : offsetX " + offsetX + " offsetY " + offsetY);
        guidePopup.showAsDropDown(startMeetingView, offsetX, offsetY);
        // Dims the whole activity window while the guide shows. The dismiss listener restores full
        // opacity however the popup closes.
        setWindowAlpha(0.4f);

        guidePopup.setOnDismissListener(() -> setWindowAlpha(1.0f));
    }

    // 设置屏幕透明度
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * header数据内部类
     */
    class HeaderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return headerList.size();
        }

        @Override
        public Object getItem(int position) {
            return headerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views are recycled through ViewHolder. The click listener reads the item from the
         * layout's tag, which is reset on every bind, so a recycled cell always opens the item it
         * currently shows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_headeritem, null);
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);

                holder.icon = (ImageView) convertView.findViewById(R.id.icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HeaderModel item = (HeaderModel) v.getTag();
                    handleHeaderClick(item);
                }
            });


            HeaderModel item = headerList.get(position);
            holder.itemLayout.setTag(item);

            if (item != null) {
                holder.icon.setBackgroundResource(item.getExpandImageId());
                holder.nameView.setText(item.getTitleId());
                holder.headerType = item.getHeaderType();
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout itemLayout;
            ImageView icon;
            TextView nameView;
            String headerType;
        }
    }

    /**
     * Maps service message codes to fragment methods. 4520 fetches the meeting room, 5101
     * refreshes the schedule, 5139 and 5140 report rank success and failure, 5144 shows the week
     * banner, 5159 and 5160 report meeting-count success and failure, and 5168 reloads UI
     * customisation.
     */
    private static final class MainHandler extends SafeHandler<MainFragment> {
        private MainHandler(MainFragment mainFragment) {
            super(mainFragment);
        }

        @Override
        public void handleMessage(MainFragment mainFragment, Message msg) {
            L.i(TAG, "handleMessage : " + msg.what);
            switch (msg.what) {
                case 4520:
                    mainFragment.fetchCmrFromService();
                    break;
                case 5101:
                    mainFragment.refreshRecentSchedule(false);
                    break;

                case 5139:
                    mainFragment.dispatchRankSuccess((List<ConferenceRankBean>) msg.obj);
                    break;
                case 5140:
                    mainFragment.dispatchRankFail();
                    break;

                case 5144:
                    mainFragment.showBannerByType("week");
                    break;

                case 5159: {
                    // Anything other than a MeetingCountResponse is passed on as null, which
                    // handleMeetingCountSuccess treats the same as no data and shows the
                    // open-space banner.
                    if (msg.obj instanceof MeetingCountResponse) {
                        MeetingCountResponse responseData = (MeetingCountResponse) msg.obj;
                        mainFragment.handleMeetingCountSuccess(responseData);
                    } else {
                        mainFragment.handleMeetingCountSuccess(null);
                    }
                    break;
                }

                case 5160: {
                    mainFragment.handleMeetingCountFail(msg.obj);
                    break;
                }
                case 5168: {
                    mainFragment.updateCustomState();
                    break;
                }
            }

        }
    }

    /**
     * Runs on message 4520 and stores the room either way. With a room and openSpaceEnabled, it
     * asks for the room's meeting count, answered by 5159 or 5160. Without a room but with the
     * flag set, it goes straight to the open-space banner.
     */
    private void fetchCmrFromService() {
        try {
            cloudMeetingRoom = getAIDLService().getCmr();
            if (cloudMeetingRoom != null && openSpaceEnabled) {
                requestCallInfo(cloudMeetingRoom.getMeetingNumber());
            } else if (openSpaceEnabled) {
                showBannerByType("openSpace");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * All three observers use the activity as lifecycle owner, so they live as long as
     * MainActivity rather than this fragment's view. The grid gets one column per page slot, and
     * the list is cut to that size. For example, a page size of 4 with 6 entries keeps the first
     * 4.
     */
    private void observeHomeViewModel() {
        homeViewModel.getEnabledLiveData().observe(mainActivity, aBoolean -> {
            checkGuideCall();
        });
        homeViewModel.getHeaderListLiveData().observe(mainActivity, list -> {
            headerList.clear();
            headerBinding.headerGridView.setNumColumns(homeViewModel.getPageSize());
            if (list != null) {
                if (list.size() > homeViewModel.getPageSize()) {
                    headerList.addAll(list.subList(0, homeViewModel.getPageSize()));
                } else {
                    headerList.addAll(list);
                }
            }
            headerAdapter.notifyDataSetChanged();
        });
        homeViewModel.getRefreshingLiveData().observe(mainActivity, b -> {
            // true means the refresh succeeded: the tip bar is hidden and any pending show is
            // cancelled. false schedules the bar to appear after 5 s.
            setNetworkTipVisible(b);
        });
    }

    /**
     * Shows the start-meeting guide only while the novice flag is set and the client config allows
     * it. It also marks this uid's first app launch in FolderPreferences.
     */
    private void checkGuideCall() {
        if (devicePreferences.isNoviceGuidance() && ClientConfig.getShowGuideCallLayer()) {
            FolderPreferences.getInstance().setFirstApp(UrlManager.getUid(), true);
            showStartMeetingGuide();
        }
    }

    /**
     * Asks the view model to reload call records, passing true. The list itself updates through
     * the DAO LiveData observed in onViewCreated. Each call adds another observer owned by the
     * activity.
     */
    public void refreshCallRecords() {
        homeViewModel.getCallRecordsLiveData(true).observe(mainActivity, callRecords -> {

        });
    }

    /**
     * Runs after the service connects and after every banner close. Once the user has closed the
     * common banner, only the weekday banners are considered. One fixed host gets no banner query
     * at all. Otherwise the server list decides: any entries bind the first one, and none falls
     * back to the weekday choice.
     */
    public void refreshBannerConfig() {
        if (headerBinding.bannerLayout == null || !isAdded()) {
            return;
        }
        //通用banner的“点击关闭之后不在显示”
        if (UserConfigStore.getInstance().isCloseCommonBanner()) {
            //如果此用户可以显示其它的banner，则关闭通用banner自动显示其它的banner
            chooseBannerByDay();
            return;
        }
        if ("proxypre.eduvendor.example".equals(ServerAddressUtil.getHost())) {
            return;
        } else {
            AccountApi.getInstance().queryBanners(bannerList -> {
                homeViewModel.setBannerList(bannerList);
                if (bannerList != null && bannerList.size() > 0) {
                    bindBannerImage();
                } else {
                    headerBinding.bannerLayout.setVisibility(View.GONE);
                    chooseBannerByDay();
                }
                return null;
            });
        }
    }

    /**
     * Runs on a background executor. It seeds the old call-record table with the personal meeting
     * room, if the stateful repository has one, and a fixed service-centre entry. Each record
     * joins the upload list only if its insert succeeded. getString is called on this thread, so
     * the fragment must still be attached when the task runs.
     */
    private void insertLocalRecords(List<CallRecord> callRecords) {
        AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
            if (StatefulDatabaseRepository.getInstance() != null) {
                MeetingRoom mr = StatefulDatabaseRepository.getInstance().getMeetingRoom();
                if (mr != null) {
                    CallRecord cr = CallRecord.generateCallRecordByCmr(mr);
                    if (databaseAccessor.insertCallRecord(cr)) {
                        callRecords.add(cr);
                    }
                }
            }


            //将客服也加入本地通话记录
            CallRecord cr = new CallRecord();
            cr.setDisplayName(getString(R.string.callCloudVideoServiceCenter));
            // Fixed dial number for the service-centre entry. The long-press handler in
            // onViewCreated gives this number no menu.
            cr.setDailNumber("188188");
            cr.setDeviceType(RemoteType.CONFNO.getValue());
            cr.setStartTime(System.currentTimeMillis());
            cr.setCallType(0);
            cr.setTop(false);
            cr.setRemoteUrl("188188@CONFNO");
            if (databaseAccessor.insertCallRecord(cr)) {
                callRecords.add(cr);
            }

            // The list UI is refreshed after the upload callback runs.
            uploadCallRecords(callRecords, true);
        });

    }

    private void hideBanner() {
        headerBinding.bannerLayout.setVisibility(View.GONE);
    }

    /**
     * Uses the first server banner. On tablets the height is a tenth of the screen's short side:
     * width in portrait, height in landscape. For example, 1200×1920 portrait gives 120 px. Phones
     * use a fixed 76 dp. The slot becomes visible only when the image loads, and a failed load
     * hides it.
     */
    private void bindBannerImage() {
        String imageUrl = "";
        if (homeViewModel.getBannerList() != null && homeViewModel.getBannerList().size() > 0) {
            bannerData = homeViewModel.getBannerList().get(0);
        }
        if (bannerData == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerBinding.bannerLayout.getLayoutParams();
        if (DeviceUtils.isTablet(getActivity())) {
            imageUrl = bannerData.getPadImageUrl();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                layoutParams.height = displayMetrics.widthPixels / 10;
            } else {//横屏
                layoutParams.height = displayMetrics.heightPixels / 10;
            }
        } else {
            imageUrl = bannerData.getAndroidImageUrl();
            layoutParams.height = DensityUtils.dp2px(getContext(), 76f);
        }
        headerBinding.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        headerBinding.bannerLayout.setLayoutParams(layoutParams);
        bannerType = bannerData.getBannerType();
        headerBinding.enterpriseEntry.setVisibility(View.GONE);
        headerBinding.bannerTitle.setVisibility(View.GONE);
        headerBinding.bannerSubtitle.setVisibility(View.GONE);
        ImageLoader.getInstance().load(imageUrl, new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable final GlideException e, Object model,
                                        Target<Bitmap> target, boolean isFirstResource) {
                L.i("bannarImage onLoadFailed");
                // Glide listener callbacks are not guaranteed to run on the main thread, so view
                // changes are posted to the UI thread. This needs getActivity() to be non-null
                // when the load finishes.
                getActivity().runOnUiThread(() -> {
                    headerBinding.bannerLayout.setVisibility(View.GONE);
                });
                return false; // Allow calling onLoadFailed on the Target.
            }

            @Override
            public boolean onResourceReady(final Bitmap resource, Object model,
                                           Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                getActivity().runOnUiThread(() -> {
                    headerBinding.bannerImage.setImageBitmap(resource);
                    headerBinding.bannerLayout.setVisibility(View.VISIBLE);
                });
                return false; // Allow calling onResourceReady on the Target.
            }
        });
    }

    /**
     * Older overload of onAttach. Both overloads set mainActivity, so it is available before
     * onCreate.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    /**
     * Only logs the id.
     */
    public void sendScheduleMessage(String scheduleId) {
        L.i(TAG, "send schedule message, id: " + scheduleId);
    }

    /**
     * Sorts in place by start time, earliest first. For example, a 10:00 meeting sorts before a
     * 14:00 one. Equal times, or any exception while reading them, compare as equal.
     */
    public void sortSchedules(List<RecentScheduled> schedules) {
        Collections.sort(schedules, new Comparator<RecentScheduled>() {
            @Override
            public int compare(RecentScheduled o1, RecentScheduled o2) {
                try {
                    Date dt1 = new Date(o1.getStartTime());
                    Date dt2 = new Date(o2.getStartTime());
                    if (dt1.getTime() > dt2.getTime()) {
                        return 1;
                    } else if (dt1.getTime() < dt2.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });
    }

    /**
     * Opens the screen for a tapped shortcut and reports the tap. The H5 pages receive these flags
     * as query parameters: invite hidden unless meeting sharing is enabled, live hidden when the
     * client config hides it or live creation is off, create-meeting hidden unless enabled, and
     * whether the user is temporary. The same random sqeId goes into the intent and the report.
     */
    public void handleHeaderClick(HeaderModel item) {
        if (item == null) {
            return;
        }
        String url = "";
        String title = "";
        boolean hideInviteAttendee = false;
        if (ClientConfig.getEnableMeetingShare()) {
            hideInviteAttendee = false;
        } else {
            hideInviteAttendee = true;
        }
        boolean hideNewLive = false;
        if (ClientConfig.getHideNewLive()) {
            hideNewLive = true;
        } else {
            hideNewLive = !CustomizationPreferences.getInstance().getEnableCreateLive();
        }
        boolean hideCreateMeeting = ClientConfig.showCreateMeeting() ? false : true;
        UserProfile userProfile = databaseAccessor.getLoginUser();
        boolean isTempUser = userProfile != null && userProfile.isTempUser();
        Map<String, String> report = new HashMap<>();

        String sqeId = UuidUtil.randomUuid();
        if ("main_page2_join_meeting".equals(item.getHeaderType())) {
            Intent intent = new Intent(getActivity(), JoinMeetingActivity.class);
            intent.putExtra(CLICK_SQE_ID, sqeId);
            startActivity(intent);
            report.put("clickType", "joinMeeting");

        } else if ("main_page2_initiate_meeting".equals(item.getHeaderType())) {
            Intent intent = new Intent(getActivity(), StartMeetingActivity.class);
            intent.putExtra("page_source", "home");
            intent.putExtra(CLICK_SQE_ID, sqeId);
            startActivity(intent);
            report.put("clickType", "startMeeting");
        } else if ("main_page2_menu_host_meeting".equals(item.getHeaderType())) {
            // v is a random integer from 0 to 9999, added to every H5 page URL built here.
            url = H5PageManager.getInstance().getH5PageHost() + "host-meeting.html?v=" + (int) (Math.random() * 10000) + "&h5versionCode=0&tempUser=" + isTempUser;
            title = getString(R.string.host_meeting);
            openWebBusiness(url, title);
            report.put("clickType", "hostMeeting");
        } else if ("main_page_schedule_meeting".equals(item.getHeaderType())) {
            url = H5PageManager.getInstance().getH5PageHost() + "order-meeting.html?v=" + (int) (Math.random() * 10000) + "&h5versionCode=0&hideInviteAttendee=" +
                    hideInviteAttendee + "&tempUser=" + isTempUser;
            title = getString(R.string.schedule_meeting);
            openWebBusiness(url, title);
            report.put("clickType", "scheduleMeeting");
        } else if ("main_page_new_live".equals(item.getHeaderType())) {
            url = H5PageManager.getInstance().getH5PageHost() + "new-live.html?v=" + (int) (Math.random() * 10000) + "&h5versionCode=0&tempUser=" + isTempUser;
            title = getString(R.string.new_live);
            openWebBusiness(url, title);
            report.put("clickType", "newLive");
        } else if ("main_page2_my_schedule".equals(item.getHeaderType())) {
            url = H5PageManager.getInstance().getH5PageHost() + "my-schedule.html?v=" + (int) (Math.random() * 10000) + "&h5versionCode=0&hideInviteAttendee="
                    + hideInviteAttendee + "&hideNewLive=" + hideNewLive + "&tempUser=" + isTempUser + "&hideCreateMeeting=" + hideCreateMeeting;
            title = getString(R.string.my_calendar);
            openWebBusiness(url, title);
            report.put("clickType", "schedule");

        } else if ("main_page2_share_content_join_meeting".equals(item.getHeaderType())) {
            Intent intent = new Intent(getActivity(), ContentOnlyActivity.class);
            startActivity(intent);
        }
        //埋点
        AnalyticsHelper.onEvent(getActivity(), item.getHeaderType());
        reportUserAction(item.getHeaderType(), getString(item.getTitleId()), "clicked");


        report.put("clickSqeId", sqeId);
        report.put("click", "button");
        eventReport("oper-click", report.get("clickType"), report);
    }

    /**
     * Shows a pin/unpin and delete menu beside a long-pressed record. The delete row is hidden for
     * the personal meeting room. Local state changes only when the callback value is an
     * ErrorDataResponse: delete then removes the record from the view model, and pin flips the
     * stored record's top flag on a background thread.
     */
    private void showRecordMenu(NewCallRecord callRecord, int position, View view, boolean isCmr) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_delete_recent_call, null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        // The first row is offset by -15 dp. Other rows are raised by half their height plus 25 dp.
        popupWindow.showAsDropDown(view, DensityUtils.dp2px(200f), position <= 0 ? DensityUtils.dp2px(-15f) : -view.getHeight() / 2 - DensityUtils.dp2px(25f));

        TextView tvDeleteCall = contentView.findViewById(R.id.tv_delete_call);
        TextView tvTop = contentView.findViewById(R.id.tv_top);
        tvTop.setText(getString(callRecord.isTop() ? R.string.cancel_top_my_recent_record : R.string.top_my_recent_record));

        tvDeleteCall.setVisibility(isCmr ? View.GONE : View.VISIBLE);

        tvDeleteCall.setOnClickListener(view1 -> {
            AccountApi.getInstance().deleteCallRecord(callRecord.getNumber(), dto -> {
                if (dto instanceof ErrorDataResponse) {
                    homeViewModel.removeCallRecord(callRecord.getCallUrl());
                }
                return null;
            });
            popupWindow.dismiss();
        });
        tvTop.setOnClickListener(v -> {
            String number = callRecord.getNumber();
            AccountApi.getInstance().changeCallRecordTop(number, !callRecord.isTop(), dto -> {
                if (dto instanceof ErrorDataResponse) {
                    AppExecutors.getInstance().getAsyncExecutor().execute(() -> {
                        NewCallRecord local = homeViewModel.findCallRecord(number);
                        // Flips whatever value is stored now, rather than the value the menu was
                        // opened with.
                        local.setTop(!local.isTop());
                        homeViewModel.saveCallRecord(local);
                    });
                }
                return null;
            });
            popupWindow.dismiss();
        });
    }

    /**
     * 最近日程结束时刷新的定时任务
     */
    class RefreshTimerTask extends TimerTask {

        @Override
        public void run() {

            cancelTimers();
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    Log.i(TAG, "begin end timer");

                    refreshRecentSchedule(false);
                });
            }
        }
    }

    /**
     * 取消定时查询
     */
    private synchronized void cancelTimers() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    /**
     * Asks the service for the conference rank list only with a valid user id (not -1), a
     * connected service and a stored enterprise id. The answer arrives as message 5139 or 5140.
     */
    public void syncEnterpriseState(long userId) {
        String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (userId != -1 && getAIDLService() != null && !TextUtils.isEmpty(enterpriseId)) {
            try {
                getAIDLService().getConferenceRankList(userId, false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads stored schedules off the main thread and walks them in start-time order. On today's
     * date, the first schedule that has not ended is shown, or deleted when removeCurrent is true,
     * and the walk stops there. Today's ended schedules are deleted. Schedules that
     * DateUtils.isLaterDayInSameMonth accepts are also deleted. Anything else clears the choice.
     */
    public void refreshRecentSchedule(boolean removeCurrent) {
        if (headerBinding.recentScheduleLayout == null) {
            return;
        }
        long curTime = System.currentTimeMillis();
        queryRecentSchedules().subscribe((Consumer<List<RecentScheduled>>) schedules -> {
            if (schedules != null && schedules.size() > 0) {
                sortSchedules(schedules);
                for (RecentScheduled scheduled : schedules) {
                    if (DateUtils.isSameDay(curTime, scheduled.getStartTime())) {
                        // Both halves require curTime <= endTime, and together they cover every
                        // start time, so this reduces to "not ended yet". For example, at 11:00 a
                        // 9:00–10:00 meeting is deleted in the branch below, and a 10:30–12:00
                        // meeting is picked.
                        if ((curTime >= scheduled.getStartTime() && curTime <= scheduled.getEndTime()) || (curTime <= scheduled.getStartTime() && curTime <= scheduled.getEndTime())) {
                            if (removeCurrent) {
                                recentSchedule = null;
                                databaseAccessor.deleteRecentSchedule(scheduled);
                            } else {
                                recentSchedule = scheduled;
                            }
                            break;
                        } else if (curTime > scheduled.getEndTime()) {
                            recentSchedule = null;
                            databaseAccessor.deleteRecentSchedule(scheduled);
                        } else {
                            recentSchedule = null;
                        }
                    } else if (DateUtils.isLaterDayInSameMonth(curTime, scheduled.getStartTime())) {
                        //删除历史数据
                        databaseAccessor.deleteRecentSchedule(scheduled);
                        recentSchedule = null;
                    } else {
                        recentSchedule = null;
                    }
                }
            } else {
                recentSchedule = null;
            }

            if (recentSchedule != null) {
                headerBinding.recentScheduleLayout.setVisibility(View.VISIBLE);
                headerBinding.recentScheduleTitle.setText(recentSchedule.getTitle());
                String startTime = DateUtils.formatHourMinuteUs(new Date(recentSchedule.getStartTime()));
                String endTime = DateUtils.formatHourMinuteUs(new Date(recentSchedule.getEndTime()));
                headerBinding.recentScheduleTime.setText(startTime + "-" + endTime);

                // Delay until the shown meeting ends. For example, at 11:00 with a 12:00 end it is
                // 3,600,000 ms. When the timer fires, the next meeting is picked.
                long time = recentSchedule.getEndTime() - curTime;
                if (curTime <= recentSchedule.getEndTime()) {
                    startRefreshTimer(time);
                } else {
                    cancelTimers();
                }
            } else {
                headerBinding.recentScheduleLayout.setVisibility(View.GONE);
                cancelTimers();
            }


        }, (Consumer<Throwable>) throwable -> {
            L.i(TAG, "queryRecentScheduleData go an error: " + throwable.getMessage());

        });
    }

    /**
     * clickDetail distinguishes a tap on the schedule row (true) from a tap on its join button
     * (false). The report goes to the RTC engine's event log as JSON.
     */
    private void reportRecentScheduleClick(boolean clickDetail) {
        Map<String, String> report = new HashMap<>();
        report.put("clickType", "recentScheduleCall");
        report.put("clickSqeId", UuidUtil.randomUuid());
        report.put("click", "button");
        report.put("source", "mainPage");
        report.put("clickItemType", clickDetail ? "clickDetail" : "clickJoin");
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).eventReport("oper-click", "recentScheduleCall", JsonUtil.toJson(report));
    }

    /**
     * true means the network is fine: any pending show message is removed and the bar is hidden.
     * false only schedules the bar to appear after 5000 ms, so a brief drop that recovers within 5
     * s never shows it.
     */
    private void setNetworkTipVisible(boolean visible) {
        if (visible) {
            networkTipHandler.removeMessages(MSG_SHOW_NETWORK_TIP);
            if (headerBinding.networkTipBar != null) {
                headerBinding.networkTipBar.setVisibility(View.GONE);
            }


        } else {
            networkTipHandler.sendEmptyMessageDelayed(MSG_SHOW_NETWORK_TIP, 5000);
        }
    }

    /**
     * Does nothing once the fragment is detached. "week" and "rank" need the ranking entrance set
     * to display and ranking enabled, or the slot is hidden. "enterprise" hides it, "openSpace"
     * applies the seven-day rule, and "common" binds the server banner. Any other type leaves the
     * slot as it is.
     */
    private void showBannerByType(String type) {
        if (headerBinding.bannerLayout == null || !isAdded()) {
            return;
        }
        this.rankModel = CustomizationPreferences.getInstance().getPraise(UrlManager.getUid());
        L.i(TAG, "rankModel: " + rankModel);
        if ("week".equals(type)) {
            if (rankModel != null && rankModel.isDisplay() && CustomizationPreferences.getInstance().getShowRanking()) {
                showWeekSummaryBanner();
            } else {
                hideBanner();
            }
        } else if ("rank".equals(type)) {
            if (rankModel != null && rankModel.isDisplay() && CustomizationPreferences.getInstance().getShowRanking()) {
                showRankBanner();
            } else {
                hideBanner();
            }
        } else if ("enterprise".equals(type)) {
            hideBanner();
        } else if ("openSpace".equals(type)) {
            showOpenSpaceBanner();
        } else if ("common".equals(type)) {
            bindBannerImage();
        }
    }

    /**
     * The meeting count comes back through MainHandler as message 5159 or 5160.
     */
    public void requestCallInfo(String number) {
        if (getAIDLService() != null) {
            try {
                getAIDLService().getMeetingCount(number);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One entry names its only user. With two or more, entries 1 and 2 are named and entry 0 is
     * skipped. Names over 5 characters are cut to 4 plus an ellipsis. For example, ["A", "Bob",
     * "Christopher"] shows "Bob" and "Chri…". Without usable names, a generic colleagues message
     * is shown. An empty or null list leaves the subtitle unchanged.
     */
    private void dispatchRankSuccess(List<ConferenceRankBean> rankList) {
        L.i(TAG, "dispatchRankSuccess");
        String firstUserName = null;
        String secondUserName = null;
        if (rankList != null && rankList.size() > 0) {
            L.i(TAG, "rankList.size: " + rankList.size());
            if (rankList.size() == 1) {
                if (rankList.get(0).getUserName() != null) {
                    if (rankList.get(0).getUserName().length() > 5) {
                        firstUserName = rankList.get(0).getUserName().substring(0, 4) + "…";
                    } else {
                        firstUserName = rankList.get(0).getUserName();
                    }
                }

                if (TextUtils.isEmpty(firstUserName)) {
                    headerBinding.bannerSubtitle.setText("您的同事正在使用");
                } else {
                    headerBinding.bannerSubtitle.setText(firstUserName + "正在使用");
                }
            } else {
                if (rankList.get(1).getUserName() != null) {
                    if (rankList.get(1).getUserName().length() > 5) {
                        firstUserName = rankList.get(1).getUserName().substring(0, 4) + "…";
                    } else {
                        firstUserName = rankList.get(1).getUserName();
                    }
                }

                if (rankList.size() > 2 && rankList.get(2).getUserName() != null) {
                    if (rankList.get(2).getUserName().length() > 5) {
                        secondUserName = rankList.get(2).getUserName().substring(0, 4) + "…";
                    } else {
                        secondUserName = rankList.get(2).getUserName();
                    }
                }

                if (firstUserName != null && secondUserName != null) {
                    headerBinding.bannerSubtitle.setText(firstUserName + "、" + secondUserName + "正在使用");
                } else if (TextUtils.isEmpty(firstUserName) && !TextUtils.isEmpty(secondUserName)) {
                    headerBinding.bannerSubtitle.setText(secondUserName + "正在使用");
                } else if (!TextUtils.isEmpty(firstUserName) && TextUtils.isEmpty(secondUserName)) {
                    headerBinding.bannerSubtitle.setText(firstUserName + "正在使用");
                } else {
                    headerBinding.bannerSubtitle.setText("您的同事正在使用");
                }


            }
        }
    }

    private void dispatchRankFail() {
        L.i(TAG, "dispatchRankFail");
    }


    //处理企业是否有人加入
    private void handleMeetingCountSuccess(MeetingCountResponse responseData) {
        L.i(TAG, "handleMeetingCountSuccess :" + responseData);
        if (responseData != null && responseData.getData() != null) {
            String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
            boolean isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());

            if (responseData.getData().getType() == 1 && responseData.getData().getCount() <= 3) {
                showBannerByType("openSpace");
            } else {
                hasActiveData = false;
                EpidemicBannerPreference.getInstance().setShowSpaceBanner(false, UrlManager.getUid());
                chooseBannerByDay();
            }

        } else {
            showBannerByType("openSpace");
        }
    }

    /**
     * 查询是否有人加入空间失败后显示开放空间banner
     */
    private void handleMeetingCountFail(Object data) {
        L.i(TAG, "handleMeetingCountFail :" + data);
        showBannerByType("openSpace");
    }

    /**
     * A TimerTask can be scheduled only once, so any pending task is cancelled and a new one is
     * made. The Timer is rebuilt if cancelTimers cleared it. The task runs once after interval
     * milliseconds.
     */
    private synchronized void startRefreshTimer(long interval) {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        refreshTask = new RefreshTimerTask();
        Log.i(TAG, "begin start timer,interval: " + interval);
        refreshTimer.schedule(refreshTask, interval);
    }

    /**
     * Places a call through MakeCallManager. The row click passes whether the record's stored
     * password is empty in the needPwd slot.
     */
    private void startCallByNumber(String partyCode, boolean audioMute, boolean videoMute, boolean needPwd, String source) {
        MakeCallManager manager = new MakeCallManager(getActivity());
        manager.callWithSettings(partyCode, audioMute, videoMute, needPwd, source);
    }

    /**
     * 页面初始化绑定视图
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreateView = true;
        binding.contactListView.addHeaderView(headerBinding.getRoot());
        headerBinding.networkTipBar.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), NetworkUnavailableActivity.class);
            startActivity(intent);
            L.i(TAG, "no network tip bar clicked, reconnectWs");
            reconnectWsIfNeeded();
        });
        callRecordAdapter = new CallRecordAdapter(getActivity());
        binding.contactListView.setAdapter(callRecordAdapter);
        binding.contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header views, so they are subtracted. With one header,
                // position 3 is record 2.
                int headerCount = binding.contactListView.getHeaderViewsCount();
                int index = position - headerCount;
                List<NewCallRecord> callRecordList = callRecordAdapter.getRecords();

                if (callRecordList != null && callRecordList.size() > 0 && index >= 0 && index <= callRecordList.size()) {
                    // If a meeting is already running in the floating cell, a row tap returns to
                    // it instead of placing a new call.
                    if (MeetingKitHelper.isFloatCellShown()) {
                        MeetingKitHelper.openMeeting(requireActivity());
                    } else {
                        NewCallRecord record = callRecordList.get(index);
                        if (record == null) {
                            return;
                        }
                        boolean pwdEmpty = TextUtils.isEmpty(record.getPwd());
                        long currentTime = System.currentTimeMillis();
                        L.i(TAG, "currentTime: " + currentTime + ",lastClickTime: " + lastClickTime + ",currentTime - lastClickTime: " + (currentTime - lastClickTime));
                        // Taps within 1000 ms of the last call are ignored in either direction.
                        // For example, with the last call at 10,000 ms, a tap at 10,500 is
                        // dropped. A tap at 8,000, after the clock was set back, differs by 2000
                        // and goes through.
                        if (currentTime - lastClickTime > 1000 || lastClickTime - currentTime > 1000) {      //1秒钟后才能继续点击呼叫
                            lastClickTime = currentTime;

                            audioMute = meetingPreferences.isEnableMuteMic();
                            videoMute = meetingPreferences.isEnableCloseCamera();
                            // With preview enabled, the meeting kit opens a preview screen
                            // carrying the saved mute choices and the record's password and
                            // number. Otherwise the number is dialled directly.
                            if (meetingPreferences.isPreviewBeforeJoin()) {
                                CallMeetingParam param = new CallMeetingParam();
                                param.setAction(IntentActions.Call.VIDEO_PREVIEW);
                                param.setAudioMute(audioMute);
                                param.setVideoMute(videoMute);
                                param.setMeetingMode(0);
                                param.setMeetingPwd(record.getPwd());
                                param.setConferenceNo(record.getNumber());
                                param.setPreviewBeforeMeeting(true);
                                param.setIntentFrom(MakeCallManager.VIDEO_PREVIEW);
                                MeetingKitHelper.startMeetingWithParam(getActivity(), param);
                            } else {
                                startCallByNumber(record.getNumber(), audioMute, videoMute, pwdEmpty, "mainRecentCall");
                                AnalyticsHelper.onEvent(MobileApplication.getContext(), "main_page2_click_history_join_meeting");
                            }
                            // The click is reported as "personal" when the record matches the
                            // user's stored meeting number.
                            String myMeetingNumber = UserConfigStore.getInstance().getPreference("_key_my_meeting_number");
                            reportRecentRecordClick(Objects.equals(myMeetingNumber, record.getNumber()));
                        }
                    }

                }
            }
        });
        binding.contactListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = binding.contactListView.getHeaderViewsCount();
                int index = position - headerCount;
                List<NewCallRecord> callRecordList = callRecordAdapter.getRecords();
                // Long-press does nothing on the header or until the personal room is known.
                // Returning true consumes the event, so the item click does not also fire.
                if (index < 0 || cloudMeetingRoom == null || callRecordList == null || callRecordList.size() <= 0) {
                    return true;
                }
                NewCallRecord record = callRecordList.get(index);
                // Ordinary records get the full menu. The personal meeting room gets pin only. The
                // two fixed numbers get no menu.
                if (!cloudMeetingRoom.getMeetingNumber().equals(record.getNumber()) &&
                        !"188188".equals(record.getNumber()) &&
                        !"288288".equals(record.getNumber())) {
                    showRecordMenu(record, index, view, false);
                } else {
                    //个人会议室只能置顶，不能删除
                    if (cloudMeetingRoom.getMeetingNumber().equals(record.getNumber())) {
                        showRecordMenu(record, index, view, true);
                    }
                }
                return true;
            }
        });

        // Opens the H5 details page of the shown schedule with no title. A tap does nothing while
        // no schedule is shown.
        headerBinding.recentScheduleLayout.setOnClickListener(v -> {
            if (recentSchedule != null) {
                boolean hideInviteAttendee = ClientConfig.getEnableMeetingShare() ? false : true;

                UserProfile userProfile = databaseAccessor.getLoginUser();
                boolean isTempUser = userProfile != null && userProfile.isTempUser();
                String url = H5PageManager.getInstance().getH5PageHost() + "schedule-details.html?v=" + (int) (Math.random() * 10000) + "&id=" + recentSchedule.getId() + "&from=order" +
                        "&h5versionCode=0&hideInviteAttendee=" + hideInviteAttendee + "&tempUser=" + isTempUser;
                openWebBusiness(url, null);
                reportRecentScheduleClick(true);
            }
        });
        // Returns to a running meeting if one is shown in the floating cell. Otherwise it joins
        // the schedule's conference with the saved mute choices, at most once per 2000 ms. The
        // click is reported even when the throttle drops the call.
        headerBinding.recentScheduleJoin.setOnClickListener(v -> {
            if (MeetingKitHelper.isFloatCellShown()) {
                MeetingKitHelper.openMeeting(requireActivity());
            } else {
                if (recentSchedule != null) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 2000) {      //2秒钟后才能继续点击呼叫
                        lastClickTime = currentTime;
                        audioMute = meetingPreferences.isEnableMuteMic();
                        videoMute = meetingPreferences.isEnableCloseCamera();
                        MakeCallManager manager = new MakeCallManager(getActivity());
                        manager.callWithSettings(recentSchedule.getConferenceNumber(), audioMute, videoMute, true, recentSchedule.getId(), null, null, "bannerPage");
                    }
                    reportRecentScheduleClick(false);

                }
            }
        });
        // Saves a per-uid closed flag for the current banner type. Closing the week banner also
        // stores rankTime, which restarts the 7-day wait for both the week and rank banners.
        // refreshBannerConfig then picks what to show next.
        headerBinding.bannerClose.setOnClickListener(v -> {
            if ("week".equals(bannerType)) {
                AnalyticsHelper.onEvent(getContext(), "main_page2_banner_close", "type", "report");
                EpidemicBannerPreference.getInstance().setCloseWeekBanner(UrlManager.getUid(), true);
                EpidemicBannerPreference.getInstance().setRankTime(UrlManager.getUid(), System.currentTimeMillis());
            } else if ("rank".equals(bannerType)) {
                AnalyticsHelper.onEvent(getContext(), "main_page2_banner_close", "type", "praise");
                EpidemicBannerPreference.getInstance().setCloseRankBanner(UrlManager.getUid(), true);
            } else if ("enterprise".equals(bannerType)) {
                String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
                boolean isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
                if (StringUtil.isNotBlank(enterpriseId) && isUserInEnterprise) {
                    AnalyticsHelper.onEvent(getContext(), "main_page2_banner_close", "type", "invite");
                } else {
                    AnalyticsHelper.onEvent(getContext(), "main_page2_banner_close", "type", "create");
                }
                EpidemicBannerPreference.getInstance().setCloseEnterpriseBanner(UrlManager.getUid(), true);
                EpidemicBannerPreference.getInstance().setEnterpriseTime(UrlManager.getUid(), System.currentTimeMillis());
            } else if ("openSpace".equals(bannerType)) {
                EpidemicBannerPreference.getInstance().setCloseSpaceBanner(true, UrlManager.getUid());
            } else if ("common".equals(bannerType)) {
                //通用banner的“点击关闭之后不在显示”
                UserConfigStore.getInstance().setCloseCommonBanner(true);

            }
            refreshBannerConfig();
        });

        // Opens the screen for the current bannerType. The "enterprise" branch and the enterprise
        // entry below choose between inviting colleagues and creating an enterprise, depending on
        // membership.
        headerBinding.bannerLayout.setOnClickListener(v -> {
            if ("week".equals(bannerType)) {
                AnalyticsHelper.onEvent(getContext(), "main_page2_banner_select", "type", "report");
                Intent intent = new Intent(getActivity(), WeekSummaryActivity.class);
                startActivity(intent);
            } else if ("rank".equals(bannerType)) {
                AnalyticsHelper.onEvent(getContext(), "main_page2_banner_select", "type", "praise");
                Intent intent = new Intent(getActivity(), ConferenceRankActivity.class);
                startActivity(intent);
            } else if ("enterprise".equals(bannerType)) {
                String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
                boolean isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
                if (StringUtil.isNotBlank(enterpriseId) && isUserInEnterprise) {
                    AnalyticsHelper.onEvent(getContext(), "main_page2_banner_select", "type", "invite");
                    showInviteBottomSheet();
                } else {
                    AnalyticsHelper.onEvent(getContext(), "main_page2_banner_select", "type", "create");
                    ContactManager.getInstance().openCreateEnterprisePage(getActivity());
                }
            } else if ("openSpace".equals(bannerType)) {
                Intent intent = new Intent(getActivity(), OpenMeetingSpaceActivity.class);
                startActivity(intent);
            } else if ("common".equals(bannerType)) {
                if (bannerData != null) {
                    Intent intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("webpageactivity.key.url", bannerData.getWebUrl());
                    startActivity(intent);

                    reportYearSummaryClick();
                }
            }
        });

        headerBinding.enterpriseEntry.setOnClickListener(v -> {
            String enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
            boolean isUserInEnterprise = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());
            if (StringUtil.isNotBlank(enterpriseId) && isUserInEnterprise) {
                AnalyticsHelper.onEvent(getContext(), "main_page2_banner_select", "type", "invite");
                showInviteBottomSheet();
            } else {
                AnalyticsHelper.onEvent(getContext(), "main_page2_banner_select", "type", "create");
                ContactManager.getInstance().openCreateEnterprisePage(getContext());
            }
        });
        headerAdapter = new HeaderAdapter();
        headerBinding.headerGridView.setAdapter(headerAdapter);
        observeHomeViewModel();
        // Starts the logo spin while loadState is 17 and clears any running animation for other
        // values.
        propertyChangedCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (loadState.get() == 17) {
                    binding.logoImage.startAnimation(rotateAnimation);
                } else {
                    if (binding.logoImage.getAnimation() != null) {
                        binding.logoImage.clearAnimation();
                    }
                }
            }
        };
        loadState.addOnPropertyChangedCallback(propertyChangedCallback);
        // Started directly because loadState already holds 17, and the callback fires only on
        // later changes.
        binding.logoImage.startAnimation(rotateAnimation);
        //观察数据并刷新View
        if (XyStatefulDatabase.getInstance() != null) {
            // The old records are displayed through this LiveData. The first delivery sets
            // loadState to 18, stopping the spinner, and each delivery is re-sorted before the
            // adapter gets it.
            XyStatefulDatabase.getInstance().getNewCallRecordDao().getAllLiveData().observe(mainActivity, newCallRecords -> {
                loadState.set(18);
                newCallRecords = sortCallRecords(newCallRecords);
                callRecordAdapter.setRecords(newCallRecords);
            });
        }

    }

    /**
     * Sorts in place: pinned records first, then newest call time first within each group. For
     * example, A (pinned, t=100), B (not pinned, t=300) and C (pinned, t=200) sort as C, A, B.
     */
    private List<NewCallRecord> sortCallRecords(List<NewCallRecord> records) {
        Collections.sort(records, (lhs, rhs) -> {
            if (lhs.isTop() && !rhs.isTop()) {
                return -1;
            } else if (!lhs.isTop() && rhs.isTop()) {
                return 1;
            } else if (lhs.isTop() && rhs.isTop()) {
                int mark = Long.compare(rhs.getCallTime(), lhs.getCallTime());
                return mark;
            } else {
                int mark = Long.compare(rhs.getCallTime(), lhs.getCallTime());
                return mark;
            }
        });
        return records;
    }

    /**
     * Reverses the list, moves the personal-room record to the front, and sends the list to the
     * server. Top flags of other records are cleared only if the personal-room record exists
     * locally. Each target in a List response is deleted from the old table, and the uid is marked
     * as uploaded. Other responses leave the records for the next attempt.
     */
    private void uploadCallRecords(List<CallRecord> callRecords, boolean refresh) {
        Collections.reverse(callRecords);
        String cmrNumber = UserConfigStore.getInstance().getTextPreference("cloudMeetingNumber");
        L.i(TAG, "cmrNumber: " + cmrNumber);
        CallRecord cmrRecord = databaseAccessor.queryCallRecordByNumber(cmrNumber);
        CallRecord serviceRecord = null;
        for (CallRecord item : callRecords) {
            if (item != null && cmrRecord != null) {
                if (item.getDailNumber() != null && item.getDailNumber().equals(cmrRecord.getDailNumber())) {
                    serviceRecord = cmrRecord;
                } else {
                    item.setTop(false);
                }
            }
        }
        if (serviceRecord != null) {
            callRecords.remove(serviceRecord);
            callRecords.add(0, serviceRecord);
        }
        List<CallRecordRequestInfo> recordInfos = CallRecordRequestInfo.covertCallRecordToCallRecordRequestInfo(callRecords);
        AccountApi.getInstance().deleteCallRecords(recordInfos, response -> {
            if (response instanceof List) {
                List<UploadCallRecord.CallRecord2> callRecord2List = (List<UploadCallRecord.CallRecord2>) response;
                for (UploadCallRecord.CallRecord2 callRecord2 : callRecord2List) {
                    databaseAccessor.deleteCallRecordByNumber(callRecord2.target);
                }
                AppConfigPreference.getInstance().setHasUploadCallRecord(UrlManager.getUid(), true);
            }
            if (refresh) {
                networkTipHandler.postDelayed(this::refreshCallRecords, 50);
            }
            return null;
        });
    }

    /**
     * Each subscription reads the database once on an IO thread and delivers one list on the main
     * thread, so refreshRecentSchedule can update views in its consumer.
     */
    io.reactivex.rxjava3.core.Observable<List<RecentScheduled>> queryRecentSchedules() {
        return io.reactivex.rxjava3.core.Observable.create((ObservableOnSubscribe<List<RecentScheduled>>) emitter -> {
            List<RecentScheduled> scheduleListData = databaseAccessor.getRecentScheduleMeetingData();
            emitter.onNext(scheduleListData);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * title may be null, as the schedule-details link passes.
     */
    private void openWebBusiness(String url, String title) {
        Intent intent = new Intent(getActivity(), WebBusinessActivity.class);
        intent.putExtra("web_business_url", url);
        intent.putExtra("web_business_title", title);
        startActivity(intent);
    }


    /**
     * personal is true when the tapped record is the user's own meeting number. The report goes to
     * the RTC engine as JSON.
     */
    private void reportRecentRecordClick(boolean personal) {
        Map<String, String> report = new HashMap<>();
        report.put("clickType", "recentCallRecord");
        report.put("clickSqeId", UuidUtil.randomUuid());
        report.put("click", "button");
        report.put("source", "mainPage");
        report.put("recordType", personal ? "personal" : "other");
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).eventReport("oper-click", "recentCallRecord", JsonUtil.toJson(report));
    }

    /**
     * Sent only after a "common" banner with data has opened its web page.
     */
    private void reportYearSummaryClick() {
        Map<String, String> report = new HashMap<>();
        report.put("clickType", "yearSummary");
        report.put("clickSqeId", UuidUtil.randomUuid());
        report.put("click", "button");
        report.put("clickFrom", "banner");
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).eventReport("oper-click", "yearSummary", JsonUtil.toJson(report));
    }

}
