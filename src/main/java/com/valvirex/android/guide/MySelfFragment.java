/*
 * Builds the personal "Me" page: it inflates the profile layout, fills the name, avatar,
 * enterprise line and entry rows from cached preference stores, and then refreshes them through a
 * bound AIDL service. When the service connects, onServiceConnected reads the user, cloud meeting
 * room and login response and starts a batch of service queries. Their answers come back as
 * Messages to MeetingHandler, which stores flags in preference stores and updates views. onResume
 * and refreshForTab reread those stores, while click listeners read shared fields such as userId,
 * distributorId, userProfile and loginResponse at click time to build web page URLs. initView must
 * run before any update method, because the view fields those methods touch are looked up there.
 */
package com.valvirex.android.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.MainActivity;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.banner.HomeViewModel;
import com.valvirex.android.activity.base.BaseServiceFragment;
import com.valvirex.android.activity.business.SettingActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.actions.RecommendDownloadActivity;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;
import com.valvirex.android.activity.business.rank.ConferenceRankActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.enterprise.MyEnterpriseActivity;
import com.valvirex.android.enterprise2.AccountApi;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.enterprise2.MeetingManager;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.net.bean.MeetingChargeResponse;
import com.valvirex.android.net.bean.PraiserInfoBean;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.BannerData;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.MessageExtraEntity;
import com.valvirex.android.rest.model.NewsModel;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.NewFeatureUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.utils.SafeHandler;
import com.jalrovik.base.utils.UuidUtil;
import com.jalrovik.base.xyapp.data.RestResponse;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;

import api.IServiceAidl;

import com.jalrovik.analytics.AnalyticsHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Relies on the base fragment for getAIDLService, which the query methods check for null before
 * use, and for the Messenger supplied by getMessenger.
 */
public class MySelfFragment extends BaseServiceFragment {

    private static final String LOG_TAG = "MySelfFragment";

    /**
     * Inflated page; null until onCreateView, and refreshForTab skips all its view updates while
     * it is still null.
     */
    private View rootView;

    private ConstraintLayout rankLayout;
    private ImageView avatarView, resourceRedTip;
    private TextView userNameText, enterpriseNameText, enterpriseLabel, meetingRoomStateText;
    private RelativeLayout dealersLayout, enterpriseResourceLayout, ticketsLayout, promotionLayout, myEnterpriseLayout;
    private RelativeLayout factoryLayout, trainingLayout, mineTrainingLayout, yearEndLayout;
    private ImageView upgradeRedTip;
    private View ticketsBgView;
    private RelativeLayout likeLayout;
    /**
     * Entrance settings read per user from CustomizationPreferences; the click listeners reread
     * their bean before building a URL, so these fields only hold the value read last.
     */
    private UIConfigModel.EntranceListBean.EntranceBean dealersEntrance, ticketsEntrance,
            manufacturerEntrance, trainingEntrance, mineTrainingEntrance, praiseEntrance;

    /**
     * Latest promotion load; updateMyCloudMeeting cancels it while it is running before starting a
     * new one.
     */
    private PromotionLoadTask promotionTask;
    private NewFeatureUtils newFeatureUtils;
    private CloudMeetingRoom cloudMeetingRoom;
    private LoginResponse loginResponse;

    /**
     * Latest promotion from PromotionLoadTask or MeetingHandler; null makes
     * refreshPromotionEntranceState hide the whole promotion row.
     */
    private Promotion promotion;
    private String currentHost;
    private UserProfile userProfile;
    private static final int REQUEST_CODE_PRAISE = 0x1;
    /**
     * Shared user id with several writers: updateEnterprise, updateCompanyEnterState and
     * updateDealerState store the profile id or the logged-in uid, while updateMeetingState and
     * onMeetingChargeSuccess store the NewsMessagePreferences id. The admin callbacks and click
     * listeners use whichever value was written last.
     */
    private long userId;

    /**
     * Gate for onUpdateEnterState: starts true, is cleared once that method sends its queries, and
     * is set again by updateManufacturer, so the queries run at most once per reset.
     */
    private boolean isEntranceFlag = true;
    //点赞实体
    private PraiserInfoBean praiserInfo;

    /**
     * Read from UserConfigStore on a dealer row click, after the admin callbacks have stored them
     * for userId.
     */
    private boolean isSuperAdmin, isPresetAdmin;
    /**
     * URLs built on the matching row click; distributorId is also rewritten by most enterprise
     * reads and queries.
     */
    private String crmUrl, factoryUrl, trainingUrl, voucherUrl, resourceUrl, distributorId;
    private boolean isCompanyMember;
    /**
     * Set by a meeting room click; rejoinCloudMeeting opens the room and clears it, so a click
     * made before the room was known can still open it later.
     */
    private boolean pendingCloudMeetingOpen;
    private String enterpriseName;
    /**
     * True between onAttach and onDetach; MeetingHandler drops every message while it is false.
     */
    private boolean isAttached = false;
    private MeetingPreferences meetingKitSession;
    /**
     * isMeetingTipHidden and displayUpgrade are written by onMeetingChargeSuccess and
     * updateMeetingState and read when the state text and the meeting room click are handled.
     */
    private boolean unusedFlag, isMeetingTipHidden, displayUpgrade;
    /**
     * Type from the last charge response with data; 0 selects the renewal text and 1 the update
     * text, and any other value keeps the previous text.
     */
    private int meetingChargeType;
    private UrlBean urlBean;
    public ImageLoader imageLoader;

    private HomeViewModel bannerViewModel;
    /**
     * True after a charge response that carries data, false after a charge failure;
     * updateMeetingState keeps the state text hidden unless it is true.
     */
    private boolean meetingChargeLoaded;


    @Override
    protected Messenger getMessenger() {
        // Each call wraps a new MeetingHandler bound to this fragment, so every Message sent to
        // the returned Messenger ends up in MeetingHandler.handleMessage on the handler's thread.
        return new Messenger(new MeetingHandler(this));
    }


    @Override
    public void loadUiConfigResource() {
        // Applies the current config at once, then observes the two live keys so later config
        // changes toggle the rows. The observers use the view lifecycle owner, so each pair ends
        // with its view. Every onCreateView runs this through initView.
        super.loadUiConfigResource();

        rootView.findViewById(R.id.action_aboutnemo).setVisibility(ClientConfig.getShowMineAbout() ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.action_share_link).setVisibility(ClientConfig.getShowShareLink() ? View.VISIBLE : View.GONE);

        ClientConfig.getLiveUiConfig("showShareLink").observe(getViewLifecycleOwner(),
                value -> rootView.findViewById(R.id.action_share_link).setVisibility(ClientConfig.getShowShareLink() ? View.VISIBLE : View.GONE));

        ClientConfig.getLiveUiConfig("showMineAbout").observe(getViewLifecycleOwner(),
                value -> rootView.findViewById(R.id.action_aboutnemo).setVisibility(ClientConfig.getShowMineAbout() ? View.VISIBLE : View.GONE));
    }

    /**
     * Only a praise result with result code 2 is handled: the boolean extra decides whether the
     * stored praiser is re-applied or the like row is cleared. Example: request 1, result 2, extra
     * false calls updatePraise(null), hiding likeLayout and nulling praiserInfo; any other code
     * leaves the row alone.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PRAISE && resultCode == 2) {
            boolean isClickPraise = data.getBooleanExtra("flag_intent_isClickPraise", false);
            L.i(LOG_TAG, "isClickPraise: " + isClickPraise + ",mPraiserInfoBean: " + praiserInfo);
            if (isClickPraise) {
                updatePraise(praiserInfo);
            } else {
                updatePraise(null);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read by MeetingHandler before it touches any view.
        this.isAttached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: the image loader and the per-user meeting preferences must exist before
        // initView, because its listeners and later updates use them.
        L.i("MainActivity myselfFragment onCreateView.");
        imageLoader = ImageLoader.getInstance();
        // Keyed by the logged-in uid as a string; the meeting room click and rejoinCloudMeeting
        // set the password-query flag on it.
        meetingKitSession = new MeetingPreferences(getContext(), String.valueOf(UrlManager.getUid()));
        // Inflated with a null parent, so layout parameters from the container are not applied to
        // the root view.
        rootView = inflater.inflate(R.layout.myself_fragment, null);
        initView();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared here so that late service replies are ignored by MeetingHandler after the
        // fragment leaves its activity.
        this.isAttached = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        L.i(LOG_TAG, "myselfFragment onResume");
        // A null argument takes the full cached refresh branch of refreshForTab, because
        // TextUtils.isEmpty is true for null.
        refreshForTab((String) null);
    }

    /**
     * Shows the room number, or an empty string when no room is known, and then restarts the
     * promotion load; without a service it returns before touching the view, since the task needs
     * the service.
     */
    private void updateMyCloudMeeting() {
        if (getAIDLService() == null) {
            return;
        }

        String myMeetingNumber = "";
        if (cloudMeetingRoom != null) {
            myMeetingNumber = getString(R.string.jalrovik_cmr_number, cloudMeetingRoom.getMeetingNumber());
        }
        TextView meetingNumberText = rootView.findViewById(R.id.myself_cmr_number);
        meetingNumberText.setText(myMeetingNumber);

        // Only a task in RUNNING state is cancelled; a pending or finished task is simply replaced
        // by the new one.
        if (promotionTask != null && promotionTask.getStatus() == AsyncTask.Status.RUNNING) {
            promotionTask.cancel(true);
        }
        promotionTask = new PromotionLoadTask();
        promotionTask.execute(true);
    }


    /**
     * Chooses the profile id when a profile is loaded, else the logged-in uid, rereads membership,
     * name and enterprise id for it, and sets the enterprise line. Cases: no id and not a member
     * shows the no-enterprise tip; no id but a member leaves the text unchanged; id and member
     * shows the name or blank; id but not a member shows the tip.
     */
    private void updateEnterprise() {
        if (userProfile != null) {
            userId = userProfile.getId();

        } else {
            userId = UrlManager.getUid();
        }
        L.i(LOG_TAG, "updateEnterprise userId :" + userId);
        isCompanyMember = EnterprisePreferences.getInstance().isUserInEnterprise(userId);
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userId);

        distributorId = EnterprisePreferences.getInstance().getEnterpriseId(userId);
        if (TextUtils.isEmpty(distributorId) || distributorId.equals("")) {
            if (!isCompanyMember) {
                enterpriseNameText.setText(getString(R.string.no_have_enterpise_tip));
            }
        } else {
            if (isCompanyMember) {
                if (!TextUtils.isEmpty(enterpriseName)) {
                    enterpriseNameText.setText(enterpriseName);
                } else {
                    enterpriseNameText.setText("");
                }

            } else {
                enterpriseNameText.setText(getString(R.string.no_have_enterpise_tip));
            }
        }
    }

    /**
     * Same user choice and reads as updateEnterprise, applied to the enterprise resource row. The
     * row shows only for a member with a cached enterprise id when both customization flags are
     * true; with no id but membership the row keeps its current visibility.
     */
    private void updateCompanyEnterState() {
        if (userProfile != null) {
            userId = userProfile.getId();
        } else {
            userId = UrlManager.getUid();
        }

        L.i(LOG_TAG, "updateCompanyEnterState userId: " + userId);

        isCompanyMember = EnterprisePreferences.getInstance().isUserInEnterprise(userId);
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userId);
        distributorId = EnterprisePreferences.getInstance().getEnterpriseId(userId);

        if (TextUtils.isEmpty(distributorId) || distributorId.equals("")) {
            if (!isCompanyMember) {
                enterpriseResourceLayout.setVisibility(View.GONE);
            }
        } else {
            if (isCompanyMember) {
                boolean isShowResource = CustomizationPreferences.getInstance().getDisplayEnterpriseResource()
                        && CustomizationPreferences.getInstance().getShowEnterpriseResource();
                L.i(LOG_TAG, "updateCompanyEnterState: " + isShowResource + "userId: " + UrlManager.getUid());
                if (isShowResource) {
                    enterpriseResourceLayout.setVisibility(View.VISIBLE);
                } else {
                    enterpriseResourceLayout.setVisibility(View.GONE);
                }
            } else {
                enterpriseResourceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Re-applies the meeting state text from stored values without a service call. Nothing shows
     * until a charge response with data has set meetingChargeLoaded; then the text shows only when
     * upgrade display is on, the tip has not been dismissed, and the host is one of the three
     * listed hosts.
     */
    private void updateMeetingState() {

        if (meetingChargeLoaded) {
            // Overwrites the shared userId with the NewsMessagePreferences id; the meeting room
            // click later marks the tip as seen under this id.
            userId = NewsMessagePreferences.getInstance().getUserId();
            isMeetingTipHidden = AppConfigPreference.getInstance().isMeetingState(userId);
            L.i(LOG_TAG, "onresume+isHideMeetingTip: " + isMeetingTipHidden + " userId :" + userId);
            if (displayUpgrade) {

                if (isMeetingTipHidden) {
                    meetingRoomStateText.setVisibility(View.GONE);
                } else {
                    //仅限cloud和测试环境显示小红点
                    meetingRoomStateText.setVisibility("cloud.meeting.example".equals(ServerAddressUtil.getHost()) ||
                            "testqa.meeting.example".equals(ServerAddressUtil.getHost()) ||
                            "precloud.meeting.example".equals(ServerAddressUtil.getHost()) ? View.VISIBLE : View.GONE);

                    // The text is chosen even when the host check hid the view, so the wording is
                    // already right if a later call shows it.
                    if (meetingChargeType == 0) {
                        meetingRoomStateText.setText(getString(R.string.string_renewal_tip));
                    } else if (meetingChargeType == 1) {
                        meetingRoomStateText.setText(getString(R.string.string_update_tip));
                    }

                }
            } else {
                meetingRoomStateText.setVisibility(View.GONE);
            }

        } else {
            meetingRoomStateText.setVisibility(View.GONE);
        }


    }

    /**
     * Needs both a loaded profile and a view; otherwise it does nothing. It caches the avatar URL
     * and name in UserConfigStore, then loads the avatar after clearing the view's previous image
     * request, and a null URL shows the default contact picture.
     */
    private void updateMyInfo() {
        if (userProfile != null && rootView != null) {
            String userName = userProfile.getDisplayName();
            isCompanyMember = EnterprisePreferences.getInstance().isUserInEnterprise(userProfile.getId());
            distributorId = EnterprisePreferences.getInstance().getEnterpriseId(userProfile.getId());
            enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userProfile.getId());

            userNameText.setText(userName);

            String avatarUrl = userProfile.getProfilePicture();

            UserConfigStore.getInstance().putPreference("user_avatar", avatarUrl);
            UserConfigStore.getInstance().putPreference("user_name", userName);
            if (avatarUrl != null) {
                imageLoader.clear(avatarView);
                imageLoader.load(avatarUrl, avatarView, R.drawable.ic_contact_detail_user_capture);
            } else {
                imageLoader.load(avatarView, R.drawable.ic_contact_detail_user_capture);

            }
        }
    }


    /**
     * Starting point of the remote work. It reads enterprise state for the uid, fetches the
     * profile and updates the header, then reads the meeting room and login response. The later
     * calls depend on those fields: updateMyCloudMeeting and queryCloudMeetingRoom need
     * cloudMeetingRoom, and queryExtensionInfo uses loginResponse. The three enterprise queries
     * run only when an enterprise id is cached, and their answers arrive later in MeetingHandler.
     */
    @Override
    public void onServiceConnected(IServiceAidl service) {
        super.onServiceConnected(service);
        L.i(LOG_TAG, "onServiceConnected-----");
        distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        isCompanyMember = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());

        userProfile = fetchUserProfile();
        updateMyInfo();
        refreshUpgradeRedTip();
        // A RemoteException stops at the failing read, so cloudMeetingRoom or loginResponse keep
        // their earlier values; the queries below still run.
        try {
            cloudMeetingRoom = service.getCmr();
            L.i(LOG_TAG, "cloud_meeting_cmr: " + cloudMeetingRoom);
            loginResponse = service.getLoginResponse();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        updateMyCloudMeeting();
        queryMeetingChare();
        queryExtensionInfo();
        addAppToConfigList();
        queryCloudMeetingRoom();
        if (!TextUtils.isEmpty(distributorId)) {
            queryCompanyRole();
            queryInProtectList();
            querySuperAdminInfo();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so the same HomeViewModel instance is returned to any fragment
        // of that activity; updateManufacturer fills it with the banners.
        bannerViewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        // yearEndLayout was assigned by initView during onCreateView, which runs before this; the
        // year-end row is visible only while the banner list is non-empty.
        bannerViewModel.getBannerListLiveData().observe(getViewLifecycleOwner(), bannerList -> {
            if(bannerList != null && bannerList.size() > 0){
                yearEndLayout.setVisibility(View.VISIBLE);
            }else{
                yearEndLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up views, installs the click listeners and applies one-time visibility rules. The
     * listeners read shared fields when clicked, not when installed, so they see whatever the
     * service callbacks and refreshes have stored by then.
     */
    private void initView() {
        promotionLayout = (RelativeLayout) rootView.findViewById(R.id.action_item_promotion);
        // Hidden until refreshPromotionEntranceState receives a promotion.
        promotionLayout.setVisibility(View.GONE);
        enterpriseNameText = (TextView) rootView.findViewById(R.id.tv_enterprise_name);
        dealersLayout = (RelativeLayout) rootView.findViewById(R.id.rela_dealers_enter);
        enterpriseResourceLayout = rootView.findViewById(R.id.rela_enterprise_resource);
        rankLayout = rootView.findViewById(R.id.rela_enterprise_rank);
        likeLayout = rootView.findViewById(R.id.rl_like_component);
        meetingRoomStateText = (TextView) rootView.findViewById(R.id.tv_meeting_room_state);

        resourceRedTip = (ImageView) rootView.findViewById(R.id.image_resource_redtip);
        ticketsLayout = rootView.findViewById(R.id.action_item_tickets);
        ticketsBgView = rootView.findViewById(R.id.view_bg_ticket);
        enterpriseLabel = (TextView) rootView.findViewById(R.id.my_enterprise_text);
        userNameText = (TextView) rootView.findViewById(R.id.action_item_name_tv);
        avatarView = (ImageView) rootView.findViewById(R.id.action_item_profile_pic);
        rootView.findViewById(R.id.action_item_name).setOnClickListener(v -> startActivity(new Intent(getActivity(), UserProfileActivity.class)));

        factoryLayout = (RelativeLayout) rootView.findViewById(R.id.rela_factory_enter);
        trainingLayout = (RelativeLayout) rootView.findViewById(R.id.rela_traing_enter);
        mineTrainingLayout = (RelativeLayout) rootView.findViewById(R.id.rela_mine_training);
        yearEndLayout = (RelativeLayout) rootView.findViewById(R.id.rl_year_end);
        // Cached URL set for the web entries; refreshForTab rereads it on every call, and the
        // listeners skip their action while it is null.
        urlBean = UserConfigStore.getInstance().getUrlBean();

        // With a known room the click opens it and sets the password-query flag; without one it
        // asks MeetingManager to sync rooms for the login profile. The pending flag is set in both
        // cases and is cleared only by rejoinCloudMeeting, which opens the room once the service
        // reports one.
        rootView.findViewById(R.id.my_cloud_meeting_room).setOnClickListener((v) -> {
            AnalyticsHelper.onEvent(getContext(), "me_cmr");
            L.i(LOG_TAG, "mymeetingclick: " + cloudMeetingRoom);
            pendingCloudMeetingOpen = true;
            if (cloudMeetingRoom != null) {
                H5PageManager.getInstance().gotoCloudMeeting(getActivity(), cloudMeetingRoom.getId());
                meetingKitSession.setShouldQueryMeetingPwd(true);
            } else {
                if (loginResponse != null) {
                    if (loginResponse.getUserProfile() != null) {
                        MeetingManager.getInstance().syncCloudMeetingRooms(loginResponse.getUserProfile().getId());
                    }
                }
            }
            // Marks the tip as seen for the current userId, so the next updateMeetingState or
            // charge response keeps the state text hidden.
            if (displayUpgrade) {
                AppConfigPreference.getInstance().setMeetingState(userId, true);
            }


        });

        rootView.findViewById(R.id.action_item_setting).setOnClickListener((v) -> {
            AnalyticsHelper.onEvent(getContext(), "me_setting");
            AccountRestApi.getInstance().fetchNetToolServer();
            startActivity(new Intent(getActivity(), WarppedSettingActivity.class));
        });

        upgradeRedTip = (ImageView) rootView.findViewById(R.id.upgrade_redtip);
        rootView.findViewById(R.id.action_share_link).setOnClickListener((v) -> {
            startActivity(new Intent(getActivity(), RecommendDownloadActivity.class));
        });

        rootView.findViewById(R.id.action_aboutnemo).setOnClickListener((v) -> {
            AnalyticsHelper.onEvent(getContext(), "me_about");
            startActivity(new Intent(getActivity(), SettingActivity.class));
        });

        // Rereads the enterprise id and membership for the uid. A member opens
        // MyEnterpriseActivity whether or not an id is cached; a non-member opens the
        // create-enterprise web page from urlBean, and nothing happens when urlBean is null.
        rootView.findViewById(R.id.rela_my_enterprise).setOnClickListener((v) -> {
            distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
            isCompanyMember = EnterprisePreferences.getInstance().isUserInEnterprise(UrlManager.getUid());

            if (TextUtils.isEmpty(distributorId) || distributorId.equals("")) {
                if (!isCompanyMember) {
                    if (urlBean != null) {
                        Intent intent = new Intent(getActivity(), WebPageActivity.class);
                        intent.putExtra("webpageactivity.key.url", urlBean.getCreateEntpIndex());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(getActivity(), MyEnterpriseActivity.class));
                }
            } else {
                if (isCompanyMember) {
                    startActivity(new Intent(getActivity(), MyEnterpriseActivity.class));
                } else {
                    if (urlBean != null) {
                        Intent intent = new Intent(getActivity(), WebPageActivity.class);
                        intent.putExtra("webpageactivity.key.url", urlBean.getCreateEntpIndex());
                        startActivity(intent);
                    }
                }
            }
        });


        // Passes the stored praiser, if any, to the rank page before updatePraise(null) clears it;
        // the praise is then marked read for the uid and an intent with action "300" is broadcast.
        rankLayout.setOnClickListener((v) -> {
            AnalyticsHelper.onEvent(getContext(), "me_ranking");
            Intent conferenceRankactivity = new Intent(getActivity(), ConferenceRankActivity.class);
            if (praiserInfo != null) {
                conferenceRankactivity.putExtra("flag_intent_praisenews", praiserInfo);
            }
            startActivity(conferenceRankactivity);
            updatePraise(null);

            UserConfigStore.getInstance().setReadPraiseMessage(UrlManager.getUid(), true);
            getActivity().sendBroadcast(new Intent("300"));
        });

        // Rereads the entrance for the shared userId and appends five query parameters through
        // OkHttp's HttpUrl builder, which adds them after any query the URL already has. Values go
        // in as already encoded. A null URL becomes the text "null", which HttpUrl.parse rejects,
        // so the click then does nothing.
        mineTrainingLayout.setOnClickListener((v) -> {
            mineTrainingEntrance = CustomizationPreferences.getInstance().getMineTraining(userId);
            if (mineTrainingEntrance != null) {
                HttpUrl httpUrl = HttpUrl.parse(String.valueOf(mineTrainingEntrance.getUrl()));
                String securityKey = RestManager.getSecurityKey();
                if (httpUrl != null) {
                    String resultUrl = httpUrl.newBuilder()
                            .addEncodedQueryParameter("platformCode", "900001")
                            .addEncodedQueryParameter("ticket", securityKey)
                            .addEncodedQueryParameter("appVersion", VersionUtil.getCodeVersionName())
                            .addEncodedQueryParameter("userId", String.valueOf(UrlManager.getUid()))
                            .addEncodedQueryParameter("locale", CommonUtils2.getLanguageLocale())
                            .toString();
                    Intent intent = new Intent(getContext(), WebPageActivity.class);

                    intent.putExtra("webpageactivity.key.url", resultUrl);
                    intent.putExtra("webpageactivity.key.title", getString(R.string.string_traing_enter));
                    startActivity(intent);
                }


            }
        });

        // Marks the promotion read locally and in the service, hides its red dot, reports it as
        // consumed, and opens its URL with the security key appended; the page title falls back to
        // the app name when the promotion has no text.
        promotionLayout.setOnClickListener((v) -> {
            if (promotion != null) {
                promotion.setHasRead(true);
            }
            rootView.findViewById(R.id.promotion_redtip).setVisibility(View.GONE);
            queryMetting();
            try {
                getAIDLService().reportPromotion("consumed", promotion.getId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getActivity(), WebPageActivity.class);
            intent.putExtra("webpageactivity.key.url", UrlManager.appendSecurityKey(promotion.getActivityUrl()));
            intent.putExtra("webpageactivity.key.title", TextUtils.isEmpty(promotion.getText()) ? getString(R.string.app_name) : promotion.getText());
            startActivity(intent);
        });
        //经销商后台
        dealersLayout.setOnClickListener((v) -> {
            // The admin flags come from UserConfigStore as stored by the super and preset admin
            // callbacks for userId; the click does nothing until urlBean, userProfile and
            // loginResponse are all loaded.
            isSuperAdmin = UserConfigStore.getInstance().isSuperAdmin(userId);
            isPresetAdmin = UserConfigStore.getInstance().isPresentAdmin(userId);
            dealersEntrance = CustomizationPreferences.getInstance().getDistributor(userId);
            if (urlBean != null && userProfile != null && loginResponse != null) {
                if (isSuperAdmin || isPresetAdmin) {
                    // These entry URLs are built by string concatenation with "?", so the base URL
                    // must carry no query of its own, and most values are inserted unencoded. They also
                    // need userProfile and loginResponse to be loaded.
                    crmUrl = urlBean.getAppCrmUrl() + "?userId=" + userProfile.getId() + "&securityKey=" + loginResponse.getSecurityKey()
                            + "&distributorId=" + distributorId + "&isAdmin=true";
                } else {
                    crmUrl = urlBean.getAppCrmUrl() + "?userId=" + userProfile.getId() + "&securityKey=" + loginResponse.getSecurityKey()
                            + "&distributorId=" + distributorId + "&isAdmin=false";
                }

                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", crmUrl);
                startActivity(intent);
            }

        });

        // Rereads the enterprise id for the uid at click time and tags the intent as coming from
        // the enterprise resource row; with a null urlBean nothing opens.
        enterpriseResourceLayout.setOnClickListener((v) -> {
            if (urlBean != null) {
                distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
                resourceUrl = urlBean.getAppResourceUrl() + "?enterpriseId=" + distributorId;
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("flag_intent_from", "enterpriseResource");
                intent.putExtra("webpageactivity.key.url", resourceUrl);
                startActivity(intent);
            }

        });
        //代金券
        ticketsLayout.setOnClickListener((v) -> {
            // Needs urlBean, a voucher entrance, the login response and the profile. Only the user
            // name is URI-encoded, so a name "A B" is sent as "A%20B"; the userId used is
            // whichever value the shared field last held.
            AnalyticsHelper.onEvent(getContext(), "me_coupon");
            ticketsEntrance = CustomizationPreferences.getInstance().getVoucher(userId);
            if(urlBean != null && ticketsEntrance != null && loginResponse != null && userProfile != null) {
                voucherUrl = urlBean.getAppVoucherUrl() + "?securityKey=" + loginResponse.getSecurityKey()
                        + "&userId=" + userId + "&userName=" + Uri.encode(userProfile.getDisplayName()) +
                        "&walletLevel=0&present=" + ticketsEntrance.getVoucherGiftPermission();
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", voucherUrl);
                startActivity(intent);
            }

        });
        //厂商平台
        factoryLayout.setOnClickListener((v) -> {
            // Uses the entrance URL itself, so it works without urlBean; isAdmin is always true
            // here, and distributorId is the last value written to the shared field.
            manufacturerEntrance = CustomizationPreferences.getInstance().getManufacturer(userId);
            if (manufacturerEntrance != null && userProfile != null && loginResponse != null) {
                factoryUrl = manufacturerEntrance.getUrl() + "?userId=" + userProfile.getId()
                        + "&securityKey=" + loginResponse.getSecurityKey() + "&distributorId=" +
                        distributorId + "&isAdmin=true&roleType=factory";
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", factoryUrl);
                startActivity(intent);
            }

        });
        //培训资料
        trainingLayout.setOnClickListener((v) -> {
            // The training URL carries only the security key and the profile id, joined with "?"
            // like the other concatenated entry URLs.
            trainingEntrance = CustomizationPreferences.getInstance().getTraining(userId);
            if (trainingEntrance != null && loginResponse != null && userProfile != null) {
                trainingUrl = trainingEntrance.getUrl() + "?securityKey=" + loginResponse.getSecurityKey() + "&userId=" + userProfile.getId();
                Intent intent = new Intent(getActivity(), WebPageActivity.class);
                intent.putExtra("webpageactivity.key.url", trainingUrl);
                startActivity(intent);
            }
        });

        // Opens the web URL of the first banner only and then reports a click event; an empty list
        // or null first banner does nothing.
        yearEndLayout.setOnClickListener((v) -> {
            List<BannerData> bannerList = bannerViewModel.getBannerList();
            if(bannerList != null && bannerList.size() > 0){
                BannerData bannerData = bannerList.get(0);
                if(bannerData != null){
                    Intent intent = new Intent(getActivity(), WebPageActivity.class);
                    intent.putExtra("webpageactivity.key.url", bannerData.getWebUrl());
                    startActivity(intent);
                    reportYearEndEvent();
                }
            }
        });

        // Must exist before refreshUpgradeRedTip, which onResume and onServiceConnected reach
        // after this view setup.
        newFeatureUtils = new NewFeatureUtils(MobileApplication.getContext());
        currentHost = ServerAddressUtil.getHost();
        // The my-enterprise row is hidden once here; no later code in this page shows it again.
        if (!CustomizationPreferences.getInstance().getShowOwnedEnterprise()) {
            rootView.findViewById(R.id.rela_my_enterprise).setVisibility(View.GONE);
        }
        DatabaseAccessor databaseAccessor = new DatabaseAccessor();
        UserProfile user = databaseAccessor.getLoginUser();
        if (user != null) {
            // A temporary login user gets no cloud meeting room row.
            if (user.isTempUser()) {
                rootView.findViewById(R.id.my_cloud_meeting_room).setVisibility(View.GONE);
            }
        }
        // Runs last because it needs rootView and registers observers tied to the view lifecycle.
        loadUiConfigResource();
    }

    /**
     * Builds a JSON map with a fresh random id per click and sends it as an "oper-click" event;
     * the engine from the factory is cast to XYRTCEngineEx to reach eventReport.
     */
    private void reportYearEndEvent(){
        Map<String, String> value = new HashMap<>();
        value.put("clickType", "yearSummary");
        value.put("clickSqeId", UuidUtil.randomUuid());
        value.put("click", "button");
        value.put("clickFrom", "personalCenter");

        XYRTCEngineEx xyrtcEngineEx = ((XYRTCEngineEx)XYRTCEngineFactory.getEngine());
        xyrtcEngineEx.eventReport("oper-click", "yearSummary", JsonUtil.toJson(value));
    }


    @SuppressLint("SetTextI18n")
    private void updatePraise(PraiserInfoBean praiserInfo) {
        if (praiserInfo == null) {
            this.praiserInfo = null;
            likeLayout.setVisibility(View.GONE);
        } else {
            if (praiserInfo.getPriserId() == this.userId) {
                likeLayout.setVisibility(View.GONE);
                this.praiserInfo = null;
            } else {
                this.praiserInfo = praiserInfo;
                // The like row shows only while the year-end row is hidden, judged at this moment;
                // later banner changes toggle the year-end row but do not recheck this one.
                likeLayout.setVisibility(yearEndLayout.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
                TextView text = likeLayout.findViewById(R.id.tv_like_desc);
                ImageView like_icon = likeLayout.findViewById(R.id.iv_like_icon);
                text.setText(getResources().getString(R.string.str_praise_desc));
                RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_contact_detail_user_capture)
                        .error(R.drawable.ic_contact_detail_user_capture).centerCrop();
                Glide.with(this).asBitmap().load(praiserInfo.getAvatar()).apply(options).into(like_icon);
                UserConfigStore.getInstance().setReadPraiseMessage(UrlManager.getUid(), false);
                //获取缓存信息时也发送广播，显示红点
                getActivity().sendBroadcast(new Intent("300"));
            }
        }


    }


    /**
     * Marks the promotion read in the service; a RemoteException is only logged.
     */
    private void queryMetting() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().updatePromotion2HasRead();
            } catch (RemoteException e) {
                L.e(LOG_TAG, e);
            }
        }
    }


    /**
     * Rereads the enterprise id for the uid and asks the service about enterprise payment; without
     * a service nothing is read or sent.
     */
    private void queryEnterPayInfo() {
        if (getAIDLService() != null) {
            try {
                distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
                getAIDLService().isEnterprisePay(distributorId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The shared distributorId is reread before the service check, so it is refreshed even when no
     * service is bound.
     */
    private void queryCompanyRole() {
        distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getAIDLService() != null) {
            try {
                getAIDLService().enterpriseCharge(distributorId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern as queryCompanyRole: refreshes distributorId first, then asks the service about
     * the protect list if one is bound.
     */
    private void queryInProtectList() {
        distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getAIDLService() != null) {
            try {
                getAIDLService().inProtectEnterpriseList(distributorId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the login profile id when the login response has a profile and the uid when there is no
     * login response at all; a response without a profile sends nothing. The local userId does not
     * change the shared field.
     */
    private void queryPresentAdminInfo() {
        if (getAIDLService() != null) {
            try {
                if (loginResponse != null) {
                    if (loginResponse.getUserProfile() != null) {
                        long userId = loginResponse.getUserProfile().getId();
                        getAIDLService().isPresetAdmin(userId);
                    }
                } else {
                    getAIDLService().isPresetAdmin(UrlManager.getUid());
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes distributorId, then asks the service whether the user is a super admin of that
     * enterprise.
     */
    private void querySuperAdminInfo() {
        distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (getAIDLService() != null) {
            try {
                getAIDLService().querySuperAdmin(distributorId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same id choice as queryPresentAdminInfo: login profile id, else the uid when no response
     * exists, and nothing when the response lacks a profile.
     */
    private void queryExtensionInfo() {
        if (getAIDLService() != null) {
            try {
                if (loginResponse != null) {
                    if (loginResponse.getUserProfile() != null) {
                        long userId = loginResponse.getUserProfile().getId();
                        getAIDLService().queryExtension(userId);
                    }
                } else {
                    getAIDLService().queryExtension(UrlManager.getUid());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void queryMeetingChare() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().queryMeetingCharge();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for charge data only when a cloud meeting room is known, using its meeting number.
     */
    private void queryCloudMeetingRoom() {
        if (getAIDLService() != null) {
            try {
                if (cloudMeetingRoom != null) {
                    getAIDLService().meetingCharge(cloudMeetingRoom.getMeetingNumber());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rereads the room from the service and opens it only if a click is pending; clearing the flag
     * keeps a later call from opening the room a second time.
     */
    private void rejoinCloudMeeting() {
        try {
            cloudMeetingRoom = getAIDLService().getCmr();
            if (cloudMeetingRoom != null && pendingCloudMeetingOpen) {
                H5PageManager.getInstance().gotoCloudMeeting(getActivity(), cloudMeetingRoom.getId());
                meetingKitSession.setShouldQueryMeetingPwd(true);
                pendingCloudMeetingOpen = false;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local distributorId hides the field of the same name, so this call leaves the shared
     * field unchanged; "all" is passed as the last argument.
     */
    private void addAppToConfigList() {
        if (getAIDLService() != null) {
            String distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
            try {
                getAIDLService().aggregationClienApi(UrlManager.getUid(), distributorId, "all");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null on a RemoteException; callers reach it only after the service is connected.
     */
    public UserProfile fetchUserProfile() {
        try {
            return getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e(LOG_TAG, e);
            return null;
        }
    }

    /**
     * Mirrors fetchUserProfile for the login response, returning null on a RemoteException.
     */
    public LoginResponse fetchLoginResponse() {
        try {
            return getAIDLService().getLoginResponse();
        } catch (RemoteException e) {
            L.e(LOG_TAG, e);
            return null;
        }
    }

    /**
     * Returns whatever the last load or handler message stored, which may be null.
     */
    public Promotion getPromotion() {
        return promotion;
    }

    /**
     * 刷新
     */
    public void refreshForTab(String str) {
        // urlBean is reread before the view check, so later clicks use fresh URLs even if no view
        // exists yet. A null or empty argument runs the full cached refresh; "myTabFrom" runs
        // onUpdateEnterState instead; any other string only refreshes urlBean and the tab header.
        urlBean = UserConfigStore.getInstance().getUrlBean();
        if (rootView != null) {
            if (TextUtils.isEmpty(str)) {
                // Order matters for the shared userId: updateEnterprise sets it from the profile
                // or uid, updateMeetingState switches it to the NewsMessagePreferences id,
                // updateCompanyEnterState sets it back, and refreshEntrances may set it again
                // through updateDealerState.
                refreshUpgradeRedTip();
                updateEnterprise();
                updateMeetingState();
                updateCompanyEnterState();
                refreshEntrances();
                updateMyInfo();
            }

            if (!TextUtils.isEmpty(str) && str.equals("myTabFrom")) {
                onUpdateEnterState();
            }
        }

        ((MainActivity) getActivity()).switchTabHeader(false, "Me");
    }

    /**
     * The red dot shows when either a newer app version or a new feature is flagged, and hides
     * otherwise.
     */
    private void refreshUpgradeRedTip() {
        if (AppPreferences.getInstance().hasNewVersion() || newFeatureUtils.hasNewFeature()) {
            upgradeRedTip.setVisibility(View.VISIBLE);
        } else {
            upgradeRedTip.setVisibility(View.GONE);
        }
    }

    /**
     * Null hides the whole row. Otherwise the row shows with a red dot while unread and INVISIBLE
     * once read, which keeps the dot's space in the layout; the title hides when empty, and the
     * thumbnail loads with the arrow drawable as placeholder or hides when its URL is empty.
     */
    public void refreshPromotionEntranceState() {
        if (promotion == null) {
            promotionLayout.setVisibility(View.GONE);
        } else {
            if (!promotion.isHasRead()) {
                rootView.findViewById(R.id.promotion_redtip).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.promotion_redtip).setVisibility(View.INVISIBLE);
            }
            promotionLayout.setVisibility(View.VISIBLE);
            TextView promotionTitle = (TextView) rootView.findViewById(R.id.promotion_text);
            if (TextUtils.isEmpty(promotion.getText())) {
                promotionTitle.setVisibility(View.GONE);
            } else {
                promotionTitle.setText(promotion.getText());
                promotionTitle.setVisibility(View.VISIBLE);
            }

            ImageView image = (ImageView) rootView.findViewById(R.id.promotion_thumbnail);
            if (TextUtils.isEmpty(promotion.getThumbnail())) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                imageLoader.load(promotion.getThumbnail(), image, R.drawable.arrow_right);
            }
        }
    }

    /**
     * 入口刷新
     */
    public void onUpdateEnterState() {
        // Without a bound service the flag stays true, so the next call tries again; the
        // enterprise queries also need a cached enterprise id.
        L.i(LOG_TAG, "onUpdateEnterState isEntranceFlag: " + isEntranceFlag);
        distributorId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        if (isEntranceFlag) {
            if (getAIDLService() != null) {
                isEntranceFlag = false;
                addAppToConfigList();
                if (!TextUtils.isEmpty(distributorId)) {
                    querySuperAdminInfo();
                    queryCompanyRole();
                    queryInProtectList();
                }
            }
        }
    }

    // Applies the cached entrance configuration to each entry layout.
    private void refreshEntrances() {
        // Each entrance is applied only when it is cached; a missing entrance leaves its row as it
        // was, unlike updateManufacturer, which hides it.
        dealersEntrance = CustomizationPreferences.getInstance().getDistributor(UrlManager.getUid());
        if (dealersEntrance != null) {
            updateDealerState(dealersEntrance);
        }
        ticketsEntrance = CustomizationPreferences.getInstance().getVoucher(UrlManager.getUid());
        if (ticketsEntrance != null) {
            updateTicketsEnterState(ticketsEntrance);
        }
        trainingEntrance = CustomizationPreferences.getInstance().getTraining(UrlManager.getUid());
        if (trainingEntrance != null) {
            updateTrainState(trainingEntrance);
        }
        manufacturerEntrance = CustomizationPreferences.getInstance().getManufacturer(UrlManager.getUid());
        if (manufacturerEntrance != null) {
            updateFactoryEntrance(manufacturerEntrance);
        }
        mineTrainingEntrance = CustomizationPreferences.getInstance().getMineTraining(UrlManager.getUid());
        if (mineTrainingEntrance != null) {
            updateMineCourse(mineTrainingEntrance);
        }
        praiseEntrance = CustomizationPreferences.getInstance().getPraise(UrlManager.getUid());
        if (praiseEntrance != null) {
            updatePraiseEntrance(praiseEntrance);
        }
    }

    /**
     * Runs from MeetingHandler on case 5168 and applies the stored entrance config with firmer
     * rules than refreshEntrances: a missing or hidden entrance hides its row, dealer visibility
     * ignores membership, and the enterprise label follows the cached choice. It also resets
     * isEntranceFlag so onUpdateEnterState may query again.
     */
    private void updateManufacturer() {
        isEntranceFlag = true;
        dealersEntrance = CustomizationPreferences.getInstance().getDistributor(UrlManager.getUid());
        ticketsEntrance = CustomizationPreferences.getInstance().getVoucher(UrlManager.getUid());
        manufacturerEntrance = CustomizationPreferences.getInstance().getManufacturer(UrlManager.getUid());
        mineTrainingEntrance = CustomizationPreferences.getInstance().getMineTraining(UrlManager.getUid());
        trainingEntrance = CustomizationPreferences.getInstance().getTraining(UrlManager.getUid());
        praiseEntrance = CustomizationPreferences.getInstance().getPraise(UrlManager.getUid());

        if (dealersEntrance != null) {
            if (dealersEntrance.isDisplay()) {
                dealersLayout.setVisibility(View.VISIBLE);
            } else {
                dealersLayout.setVisibility(View.GONE);
            }
        } else {
            dealersLayout.setVisibility(View.GONE);
        }

        if (ticketsEntrance != null) {
            if (ticketsEntrance.isDisplay()) {
                ticketsLayout.setVisibility(View.VISIBLE);
                ticketsBgView.setVisibility(View.VISIBLE);
            } else {
                ticketsLayout.setVisibility(View.GONE);
                ticketsBgView.setVisibility(View.GONE);
            }
        } else {
            ticketsLayout.setVisibility(View.GONE);
            ticketsBgView.setVisibility(View.GONE);
        }

        if (trainingEntrance != null) {
            if (trainingEntrance.isDisplay()) {
                trainingLayout.setVisibility(View.VISIBLE);
            } else {
                trainingLayout.setVisibility(View.GONE);
            }
        } else {
            trainingLayout.setVisibility(View.GONE);
        }
        if (manufacturerEntrance != null) {

            if (manufacturerEntrance.isDisplay()) {
                factoryLayout.setVisibility(View.VISIBLE);
            } else {
                factoryLayout.setVisibility(View.GONE);
            }

        } else {
            factoryLayout.setVisibility(View.GONE);
        }

        if (mineTrainingEntrance != null) {
            if (mineTrainingEntrance.isDisplay()) {
                mineTrainingLayout.setVisibility(View.VISIBLE);
            } else {
                mineTrainingLayout.setVisibility(View.GONE);
            }
        } else {
            mineTrainingLayout.setVisibility(View.GONE);
        }
        boolean isPraiseEntranceDisplay = false;
        if(praiseEntrance != null){
            if(praiseEntrance.isDisplay()){
                isPraiseEntranceDisplay = true;
            }
        }
        // The rank row needs a displayed praise entrance, ranking enabled and a host other than
        // the excluded one, and even then shows only on the three listed hosts; banners and the
        // preset admin state are queried only in this branch.
        if(isPraiseEntranceDisplay && CustomizationPreferences.getInstance().getShowRanking() && !"proxypre.meetingedu.example".equals(ServerAddressUtil.getHost())){
            rankLayout.setVisibility(
                    "cloud.meeting.example".equals(ServerAddressUtil.getHost()) || "testqa.meeting.example".equals(ServerAddressUtil.getHost())
                            || "precloud.meeting.example".equals(ServerAddressUtil.getHost()) ? View.VISIBLE : View.GONE);
            // The callback stores the banner list in the shared view model, whose observer in
            // onViewCreated toggles the year-end row; it returns null to satisfy the callback's
            // return type.
            AccountApi.getInstance().queryBanners((list) -> {
                bannerViewModel.setBannerList(list);
                return null;
            });
            queryPresentAdminInfo();
        }else{
            rankLayout.setVisibility(View.GONE);
        }

        boolean isShowEnterprise = false;
        // Unlike updateCompanyEnterState, this shows the resource row from the two customization
        // flags alone, without checking membership or an enterprise id.
        if (CustomizationPreferences.getInstance().getDisplayEnterpriseResource() && CustomizationPreferences.getInstance().getShowEnterpriseResource()) {
            isShowEnterprise = true;
        }
        enterpriseResourceLayout.setVisibility(isShowEnterprise ? View.VISIBLE : View.GONE);
        // With cached UI config, "enterprise" or "unit" selects the label and any other value
        // leaves the current text; without cached config the enterprise label is used.
        if (CustomizationPreferences.getInstance().getHasCachedUiConfig()) {
            if ("enterprise".equals(CustomizationPreferences.getInstance().getDisplayEnterpriseOrUnitString())) {
                enterpriseLabel.setText(R.string.my_enterprise);
            } else if ("unit".equals(CustomizationPreferences.getInstance().getDisplayEnterpriseOrUnitString())) {
                enterpriseLabel.setText(R.string.string_my_unit);
            }
        } else {
            enterpriseLabel.setText(R.string.my_enterprise);
        }

    }

    /**
     * Fetches the latest promotion on a background thread and applies it on the main thread; a
     * missing service or a RemoteException yields null, which hides the row. The Boolean argument
     * is not read.
     */
    private class PromotionLoadTask extends AsyncTask<Boolean, Integer, Promotion> {

        @Override
        protected Promotion doInBackground(Boolean... arg0) {
            Promotion promotion = null;
            try {
                if (getAIDLService() != null) {
                    promotion = getAIDLService().getLatestPromotion();
                }
            } catch (RemoteException ble) {
                L.e("aidl exception", ble);
            }
            return promotion;
        }

        @Override
        protected void onPostExecute(Promotion p) {
            super.onPostExecute(p);
            // A task cancelled by updateMyCloudMeeting gets onCancelled instead of this call, so
            // its result does not replace the newer task's.
            promotion = p;
            refreshPromotionEntranceState();
        }
    }

    /**
     * Maps service message codes to fragment methods; handleMessage receives the fragment from
     * SafeHandler, and codes not listed in the switch are ignored.
     */
    private static final class MeetingHandler extends SafeHandler<MySelfFragment> {

        private MeetingHandler(MySelfFragment alarmFragment) {
            super(alarmFragment);
        }

        @Override
        public void handleMessage(MySelfFragment alarmFragment, Message msg) {
            if (!alarmFragment.isAttached) {
                return;
            }
            switch (msg.what) {
                case 4067:
                case 4068:
                    // Only an arg1 of 200 triggers a fresh profile fetch and header update.
                    if (msg.arg1 == 200) {
                        alarmFragment.userProfile = alarmFragment.fetchUserProfile();
                        alarmFragment.updateMyInfo();
                    }
                    break;

                case 4401:
                case 4504:
                    alarmFragment.refreshUpgradeRedTip();
                    break;

                case 4211:
                case 4212:
                    // A message without a Promotion object leaves the current promotion in place.
                    if (msg.obj instanceof Promotion) {
                        alarmFragment.promotion = (Promotion) msg.obj;
                        alarmFragment.refreshPromotionEntranceState();
                    }
                    break;
                case 4214:
                    alarmFragment.promotion = null;
                    alarmFragment.refreshPromotionEntranceState();
                    break;
                //用户信息
                case 4062:
                    alarmFragment.userProfile = (UserProfile) msg.obj;
                    alarmFragment.updateMyInfo();
                    break;

                case 5064: {
                    Object obj = msg.obj;
                    // A non-charge object is passed on as null, which onMeetingChargeSuccess
                    // ignores, so the current state text stays.
                    if (obj instanceof MeetingChargeResponse) {
                        alarmFragment.onMeetingChargeSuccess((MeetingChargeResponse) obj);
                    } else {
                        alarmFragment.onMeetingChargeSuccess((MeetingChargeResponse) null);
                    }
                    break;
                }
                case 5065:
                    alarmFragment.onMeetingChargeFail(msg.obj);
                    break;
                case 5068:
                    // A null response leaves the resource red dot unchanged in
                    // updateResourceRedTip.
                    if (msg.obj instanceof MeetingChargeResponse) {
                        alarmFragment.updateResourceRedTip((MeetingChargeResponse) msg.obj);
                    } else {
                        alarmFragment.updateResourceRedTip((MeetingChargeResponse) null);
                    }
                    break;
                case 5069:
                    alarmFragment.hideResourceRedTip((Object) null);
                    break;

                case 5071:
                    alarmFragment.onSuperAdminSuccess(msg.obj);
                    break;

                case 5072:
                    alarmFragment.onSuperAdminFail(msg.obj);
                    break;

                case 5019:
                    alarmFragment.deleteUserFromCompany();
                    break;

                case 5020:
                    alarmFragment.addUserToCompany();
                    break;

                case 5088:
                    // Passing null makes onPresetAdminSuccess store nothing, so the previous
                    // preset admin flag stays.
                    if (msg.obj instanceof RestResponse) {
                        alarmFragment.onPresetAdminSuccess((RestResponse) msg.obj);
                    } else {
                        alarmFragment.onPresetAdminSuccess((RestResponse) null);
                    }
                    break;

                case 5089:
                    alarmFragment.onPresetAdminFail(msg.obj);
                    break;

                case 5108:
                    alarmFragment.onExtensionSuccess(msg.obj);
                    break;

                case 5109:
                    alarmFragment.onExtensionFail(msg.obj);
                    break;

                case 5110:
                    alarmFragment.onEnterprisePaySuccess(msg.obj);
                    break;

                case 5111:
                    alarmFragment.onEnterprisePayFail(msg.obj);
                    break;

                case 5141:
                    if (msg.obj instanceof PraiserInfoBean) {
                        alarmFragment.updatePraise((PraiserInfoBean) msg.obj);
                    }
                    break;
                case 5142:
                    alarmFragment.updatePraise(null);
                    break;
                case 5143: {
                    // Builds a praiser from the news item's JSON extra; if the item or its extra
                    // is missing, a bean with unset fields is still passed to updatePraise.
                    NewsModel newsModel = (NewsModel) msg.obj;
                    PraiserInfoBean praiserInfo = new PraiserInfoBean();

                    MessageExtraEntity extraEntity = null;
                    if (newsModel != null) {
                        extraEntity = JsonUtil.toObject(newsModel.getExtra(), MessageExtraEntity.class);
                    }

                    if (extraEntity != null) {
                        praiserInfo.setAvatar(extraEntity.getPraiseAvator());
                        praiserInfo.setName(extraEntity.getPraiseName());
                        praiserInfo.setPraiseTime(extraEntity.getPraiseTime());
                        praiserInfo.setPriserId(extraEntity.getPraiseUserId());
                    }
                    alarmFragment.updatePraise(praiserInfo);
                    break;
                }
                case 5145:

                    // Any other payload is routed to the failure path, which only logs.
                    if (msg.obj instanceof RestResponse) {
                        alarmFragment.onInProtectListSuccess((RestResponse) msg.obj);
                    } else {
                        alarmFragment.onInProtectListFail((Object) null);
                    }

                    break;
                case 5146:
                    alarmFragment.onInProtectListFail((Object) null);
                    break;

                case 4520:
                    alarmFragment.rejoinCloudMeeting();
                    break;

                case 5168:
                    alarmFragment.updateManufacturer();
                    break;
                case 5054:
                    alarmFragment.updateEnterprise();
                    break;

            }
        }
    }

    /**
     * A null response changes nothing. Otherwise the shared userId, the dismissed-tip flag and the
     * upgrade flag are reread, and only a response that carries data sets meetingChargeLoaded,
     * applies the same host rule as updateMeetingState and picks the text by type, 0 for renewal
     * and 1 for update.
     */
    private void onMeetingChargeSuccess(MeetingChargeResponse meetingChargeResponse) {
        if (meetingChargeResponse != null) {
            userId = NewsMessagePreferences.getInstance().getUserId();
            isMeetingTipHidden = AppConfigPreference.getInstance().isMeetingState(userId);
            displayUpgrade = AppConfigPreference.getInstance().isUpgrade(UrlManager.getUid());
            L.i(LOG_TAG, "meetingChareSuccess: " + isMeetingTipHidden + " userId :" + userId + " displayUpgrade: " + displayUpgrade);
            if (meetingChargeResponse.getData() != null) {
                meetingChargeLoaded = true;
                if (displayUpgrade) {
                    if (isMeetingTipHidden) {
                        meetingRoomStateText.setVisibility(View.GONE);
                    } else {
                        meetingRoomStateText.setVisibility("cloud.meeting.example".equals(ServerAddressUtil.getHost()) ||
                                "testqa.meeting.example".equals(ServerAddressUtil.getHost()) ||
                                "precloud.meeting.example".equals(ServerAddressUtil.getHost()) ? View.VISIBLE : View.GONE);
                    }

                } else {
                    meetingRoomStateText.setVisibility(View.GONE);
                }
                meetingChargeType = meetingChargeResponse.getData().getType();
                if (meetingChargeType == 0) {
                    meetingRoomStateText.setText(getString(R.string.string_renewal_tip));
                } else if (meetingChargeType == 1) {
                    meetingRoomStateText.setText(getString(R.string.string_update_tip));
                }
            }


        }
    }

    /**
     * Stored under the shared userId, so the key depends on which method wrote that field last.
     */
    private void onPresetAdminSuccess(RestResponse restResponse) {
        if (restResponse != null) {
            boolean isNotIuEnterPrise = restResponse.isPresetAdmin();
            L.i(LOG_TAG, "presentAdminSuccess isPresetAdmin: " + isNotIuEnterPrise);
            UserConfigStore.getInstance().setPresentAdmin(userId, isNotIuEnterPrise);
        }
    }

    /**
     * Stored under the logged-in uid rather than the shared userId.
     */
    private void onInProtectListSuccess(RestResponse restResponse) {
        if (restResponse != null) {
            L.i(LOG_TAG, "inProtectListSuccess isInProtectList: " + restResponse.isInProtectList());
            UserConfigStore.getInstance().setInProtectList(UrlManager.getUid(), restResponse.isInProtectList());
        }
    }


    private void onMeetingChargeFail(Object data) {
        L.i(LOG_TAG, "meetingChargeFail");
        // Clearing the flag makes later updateMeetingState calls keep the state text hidden until
        // a charge response with data arrives.
        meetingChargeLoaded = false;
        meetingRoomStateText.setVisibility(View.GONE);
    }

    private void onPresetAdminFail(Object data) {
        L.i(LOG_TAG, "presentAdminFail");
        // A failure is stored as not being a preset admin for the current userId.
        UserConfigStore.getInstance().setPresentAdmin(userId, false);

    }

    private void hideResourceRedTip(Object data) {
        // Hides the resource red dot whatever the payload.
        resourceRedTip.setVisibility(View.GONE);
    }

    /**
     * Shows the resource red dot when either expiry count is above zero. Example: meeting expired
     * 0 and other expired 2 gives 2 > 0, so it shows; both 0 hides it. A null response leaves the
     * dot as it is.
     */
    private void updateResourceRedTip(MeetingChargeResponse data) {
        if (data != null) {
            if (data.getMeetingExpired() > 0 || data.getNemoExpired() > 0) {
                resourceRedTip.setVisibility(View.VISIBLE);
            } else {
                resourceRedTip.setVisibility(View.GONE);
            }
        }
    }

    private void onInProtectListFail(Object data) {
        L.i(LOG_TAG, "inProtectListFail");
    }

    private void onEnterprisePayFail(Object data) {
        L.i(LOG_TAG, "isEnterprisePayFail");
        // A failure is stored as not paying for the uid.
        UserConfigStore.getInstance().setEnterprisePay(UrlManager.getUid(), false);
    }

    private void onEnterprisePaySuccess(Object data) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so "TRUE" stores true
        // and "1" stores false.
        boolean isPayUser = Boolean.parseBoolean(data.toString());
        L.i(LOG_TAG, "isEnterprisePaySuccess :" + isPayUser);
        UserConfigStore.getInstance().setEnterprisePay(UrlManager.getUid(), isPayUser);

    }

    private void onExtensionFail(Object data) {
        L.i(LOG_TAG, "isExtensionFail");
        // A failure is stored as no extension for the uid.
        UserConfigStore.getInstance().setExtension(UrlManager.getUid(), false);
    }

    private void onExtensionSuccess(Object data) {
        // Same parsing as onEnterprisePaySuccess: only the text "true", ignoring case, counts as
        // true.
        boolean isExtention = Boolean.parseBoolean(data.toString());

        L.i(LOG_TAG, "isExtensionSuccess :" + isExtention);
        UserConfigStore.getInstance().setExtension(UrlManager.getUid(), isExtention);
    }

    /**
     * Refreshes the client config list first, then rereads the enterprise line from the preference
     * stores.
     */
    private void addUserToCompany() {
        L.i(LOG_TAG, "addUserToCompany");
        addAppToConfigList();
        updateEnterprise();
    }

    /**
     * Hides the resource and dealer rows, resets contact sync and enterprise preferences for the
     * shared userId, then updateEnterprise rereads the reset values before the config list is
     * refreshed.
     */
    private void deleteUserFromCompany() {
        L.i(LOG_TAG, "deleteUserFromCompany:");
        enterpriseResourceLayout.setVisibility(View.GONE);
        dealersLayout.setVisibility(View.GONE);
        ContactSyncPreferences.getInstance().resetUser(userId);
        EnterprisePreferences.getInstance().resetEnterprise(userId);
        updateEnterprise();
        addAppToConfigList();
    }

    private void onSuperAdminFail(Object data) {
        L.i(LOG_TAG, "superAdminFail");
        // A failure is stored as not being a super admin for the shared userId.
        UserConfigStore.getInstance().setSuperAdmin(userId, false);
    }

    private void onSuperAdminSuccess(Object data) {
        // Stores true only when the payload text is "true" in any letter case, keyed by the shared
        // userId.
        boolean isSuperAdmin = Boolean.parseBoolean(data.toString());
        L.i(LOG_TAG, "superAdminSuccess :" + isSuperAdmin);
        UserConfigStore.getInstance().setSuperAdmin(userId, isSuperAdmin);
    }

    /**
     * The caller must pass a non-null entrance; refreshEntrances checks for null before calling.
     */
    private void updateMineCourse(UIConfigModel.EntranceListBean.EntranceBean praiseInfo) {
        L.i(LOG_TAG, "updateMineCourse isDisplay: " + praiseInfo.isDisplay() + ",userId: " + UrlManager.getUid());
        if (praiseInfo.isDisplay()) {
            mineTrainingLayout.setVisibility(View.VISIBLE);
        } else {
            mineTrainingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same rank rule as updateManufacturer, but it queries neither banners nor the preset admin
     * state.
     */
    private void updatePraiseEntrance(UIConfigModel.EntranceListBean.EntranceBean praiseInfo) {
        L.i(LOG_TAG, "updatePraise isDisplay: " + praiseInfo.isDisplay() + ",userId: " + UrlManager.getUid());
        boolean isPraiseEntranceDisplay = false;

        if (praiseInfo.isDisplay()) {
            isPraiseEntranceDisplay = true;
        }

        if (isPraiseEntranceDisplay && CustomizationPreferences.getInstance().getShowRanking() && !"proxypre.meetingedu.example".equals(ServerAddressUtil.getHost())) {
            rankLayout.setVisibility("cloud.meeting.example".equals(ServerAddressUtil.getHost()) ||
                    "testqa.meeting.example".equals(ServerAddressUtil.getHost()) ||
                    "precloud.meeting.example".equals(ServerAddressUtil.getHost()) ? View.VISIBLE : View.GONE);
        } else {
            rankLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The tickets row and its background view are always toggled together.
     */
    private void updateTicketsEnterState(UIConfigModel.EntranceListBean.EntranceBean praiseInfo) {
        L.i(LOG_TAG, "updateTicketsEnterState :" +praiseInfo.isDisplay()+ "userId :" + UrlManager.getUid());
        if (praiseInfo.isDisplay()) {
            ticketsLayout.setVisibility(View.VISIBLE);
            ticketsBgView.setVisibility(View.VISIBLE);
        } else {
            ticketsLayout.setVisibility(View.GONE);
            ticketsBgView.setVisibility(View.GONE);
        }
    }

    private void updateTrainState(UIConfigModel.EntranceListBean.EntranceBean praiseInfo) {
        L.i(LOG_TAG, "updateTrainState :" + praiseInfo.isDisplay()+ "userId :" + UrlManager.getUid());
        if (praiseInfo.isDisplay()) {
            trainingLayout.setVisibility(View.VISIBLE);
        } else {
            trainingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same user choice and reads as updateEnterprise. The dealer row shows only for a member with
     * a cached enterprise id whose entrance is displayed; with no id but membership the row keeps
     * its current visibility.
     */
    private void updateDealerState(UIConfigModel.EntranceListBean.EntranceBean entranceBean) {

        if (userProfile != null) {
            userId = userProfile.getId();
        } else {
            userId = UrlManager.getUid();
        }


        L.i(LOG_TAG, "updateDealerState userId: " + userId);
        isCompanyMember = EnterprisePreferences.getInstance().isUserInEnterprise(userId);
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userId);
        distributorId = EnterprisePreferences.getInstance().getEnterpriseId(userId);

        if (TextUtils.isEmpty(distributorId) || distributorId.equals("")) {
            if (!isCompanyMember) {
                dealersLayout.setVisibility(View.GONE);
            }
        } else {
            if (isCompanyMember) {
                L.i(LOG_TAG, "updateDealerState cache isVisible: " + entranceBean.isDisplay() + "; userId :" + UrlManager.getUid());
                if (entranceBean.isDisplay()) {
                    dealersLayout.setVisibility(View.VISIBLE);
                } else {
                    dealersLayout.setVisibility(View.GONE);
                }
            } else {
                dealersLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Shows the factory row exactly when the entrance is marked for display; the caller filters
     * out null.
     */
    private void updateFactoryEntrance(UIConfigModel.EntranceListBean.EntranceBean entranceBean) {
        L.i(LOG_TAG, "updateManufacturer isDisplay: " + entranceBean.isDisplay() + ",userId: " + UrlManager.getUid());
        if (entranceBean.isDisplay()) {
            factoryLayout.setVisibility(View.VISIBLE);
        } else {
            factoryLayout.setVisibility(View.GONE);
        }
    }

}
