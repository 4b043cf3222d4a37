/*
 * Builds the user's personal page: profile name and picture, cloud meeting room number, a
 * promotion row, and entry rows for enterprise, enterprise resources, dealer CRM and vouchers,
 * each opening an activity or a web page. Row visibility is first drawn from per-user preference
 * caches in refresh on every resume, and again when the remote AIDL service connects, which also
 * asks the service to run dealer, enterprise-config and ticket requests. The service answers
 * through the Messenger from getMessenger; MySelfHandler routes each message code to a callback
 * that updates the views and writes the result back into the caches, so the next refresh shows it
 * without waiting. Promotions load on a background AsyncTask restarted from updateCmrNumber.
 */
package com.valvirex.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import com.jalrovik.base.utils.SafeHandler;
import android.utils.imagecache.ImageLoader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvirex.android.R;
import com.valvirex.android.activity.MobileApplication;
import com.valvirex.android.activity.base.BaseFragment;
import com.valvirex.android.activity.business.SettingActivity;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.actions.UserProfileActivity;
import com.valvirex.android.activity.business.actions.WarppedSettingActivity;
import com.valvirex.android.business.H5PageManager;
import com.valvirex.android.common.SettingsEntryHelper;
import com.valvirex.android.enterprise.CreateEnterpriseActivity;
import com.valvirex.android.enterprise.MyEnterpriseActivity;
import com.valvirex.android.net.bean.MeetingChargeResponse;
import com.valvirex.android.net.bean.RestResponse;
import com.valvirex.android.net.bean.UrlBean;
import com.valvirex.android.preferences.AccountPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.EnterpriseUserPreferences;
import com.valvirex.android.preferences.FeaturePreferences;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.UserSettingPreferences;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.UserProfile;
import com.jalrovik.base.utils.DensityUtils;
import com.valvirex.android.utils.LanguageSettings;
import com.valvirex.android.utils.NewFeatureUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.net.config.ClientConfig;
import com.jalrovik.net.manager.UrlManager;
import api.IServiceAidl;

/**
 * 我的fragment.
 *
 */
public class MySelfFragment extends BaseFragment implements DialpadCallback {

    private static final String TAG = "MySelfFragment";
    /**
     * Assigned in onCreateView; updateProfileView and updatePromotionView dereference it, so they
     * must not run before the view is created.
     */
    public ImageLoader imageLoader;
    /**
     * Both helpers are assigned at the end of initViews and read by updateUpgradeRedTip, which
     * therefore needs initViews to have run.
     */
    private AppPreferences upgradePreferences;
    private NewFeatureUtils newFeatureHelper;

    private View rootView;
    /**
     * The promotion load in flight; updateCmrNumber cancels a running one before starting another.
     */
    private PromotionLoader promotionTask;
    /**
     * Null until the service connects or a profile message arrives; while null, the update methods
     * key enterprise data by UrlManager's uid instead of the profile id.
     */
    private UserProfile userProfile;
    private Promotion promotion;
    private RelativeLayout promotionItem;
    private ImageView upgradeRedTip;
    private ImageView resourceRedTip;  //我的资源红点
    private TextView enterpriseNameText; //企业名称
    private RelativeLayout dealersEnterItem;
    private RelativeLayout enterpriseResourceItem;
    /**
     * Filled from the service's getCmr; while null, the meeting room click opens nothing,
     * reportMeetingNumber sends nothing and the number label is empty.
     */
    private CloudMeetingRoom cloudMeetingRoom;
    private RelativeLayout cloudMeetingRoomItem; //我会议室
    private TextView meetingRoomStateText; //我的会议室提示
    private RelativeLayout ticketsItem;  //兑券专区
    private View ticketsBackground; //兑券专区背景
    /**
     * Re-read from UserSettingPreferences on each refresh; the dealer, resource and voucher clicks
     * do nothing while it is null.
     */
    private UrlBean urlBean;
    private String enterpriseName;
    private String enterpriseId;
    private boolean enterpriseFlag;
    private boolean isEnterpriseOpen;
    /**
     * Shared id rewritten by many methods from different sources: the profile id, UrlManager's
     * uid, or AccountPreferences' user id in updateMeetingTip and onMeetingChargeSuccess. Handlers
     * that use it without reassigning, such as updateEnterpriseName, onDeleteUserFromCompany and
     * the admin callbacks, act on whichever value was written last.
     */
    private long userId;
    private boolean isAdmin;
    private String crmUrl;
    private String resourceUrl;
    private boolean isHideMeetingTip ;
    /**
     * True once a charge response with data arrives and false after a charge failure;
     * updateMeetingTip uses it to re-apply the label state on refresh.
     */
    private boolean hasMeetingCharge;
    private boolean isLoaded;
    private LoginResponse loginResponse;
    /**
     * Both start false and are set true by every dealer or ticket response callback (success,
     * failure or throwable); onUpdateEnterState clears a set flag and re-requests, so each
     * completed response allows at most one re-request from the tab.
     */
    private boolean dealerApiFlag;
    private boolean ticketApiFlag;
    private String voucherUrl;
    private String clientId;
    /**
     * Copied in onMeetingChargeSuccess from the enterprise-resource feature flag, so it stays
     * false until the first charge response.
     */
    private boolean displayEnterpriseResource;
    /**
     * Checked by MySelfHandler so messages arriving while the fragment is detached are dropped
     * instead of touching views or resources.
     */
    private boolean attached = false;

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        L.i("MainActivity myselfFragment onCreateView.");
        imageLoader = ImageLoader.getInstance();
        rootView = inflater.inflate(R.layout.myself_fragment, null);
        // Views must be looked up and listeners set before returning, because onResume's refresh
        // writes to these fields right after.
        initViews();
        return rootView;
    }

    private void initViews() {
        promotionItem = (RelativeLayout) rootView.findViewById(R.id.action_item_promotion);
        // INVISIBLE rather than GONE, so the row keeps its space until updatePromotionView decides
        // whether a promotion exists.
        promotionItem.setVisibility(View.INVISIBLE);
        enterpriseNameText = (TextView) rootView.findViewById(R.id.tv_enterprise_name);
        dealersEnterItem = (RelativeLayout) rootView.findViewById(R.id.rela_dealers_enter);
        enterpriseResourceItem = (RelativeLayout) rootView.findViewById(R.id.rela_enterprise_resource);
        meetingRoomStateText = (TextView) rootView.findViewById(R.id.tv_meeting_room_state);
        resourceRedTip = (ImageView) rootView.findViewById(R.id.image_resource_redtip);
        ticketsItem = (RelativeLayout) rootView.findViewById(R.id.action_item_tickets);
        ticketsBackground = (View) rootView.findViewById(R.id.view_bg_ticket);
        rootView.findViewById(R.id.action_item_name).setOnClickListener(arg0 -> startActivity(new Intent(getActivity(), UserProfileActivity.class)));

        // Read here as well as in refresh so a click before the first refresh already has URLs.
        urlBean = UserSettingPreferences.getInstance().getUrlBean();
        rootView.findViewById(R.id.my_cloud_meeting_room).setOnClickListener(arg0 -> {
            if (cloudMeetingRoom != null) {
                H5PageManager.getInstance().gotoCloudMeeting(getActivity(), cloudMeetingRoom.getId());
            }
            // Independently of whether a room is loaded, clicking while enterprise resources are
            // shown records the meeting tip as hidden for userId, which updateMeetingTip and
            // onMeetingChargeSuccess later read to hide the label.
            if (displayEnterpriseResource) {
                FeaturePreferences.getInstance().setHideMeetingTip(userId, true);  //点击我的资源
            }
        });
        rootView.findViewById(R.id.action_item_setting).setOnClickListener(arg0 -> {
            // The helper is told about the click before the settings screen starts.
            SettingsEntryHelper.getInstance().onSettingsClicked();
            startActivity(new Intent(getActivity(), WarppedSettingActivity.class));
        });

        upgradeRedTip = (ImageView)rootView.findViewById(R.id.upgrade_redtip);
        rootView.findViewById(R.id.action_aboutnemo).setOnClickListener(arg0 -> startActivity(new Intent(getActivity(), SettingActivity.class)));

        //我的企业
        rootView.findViewById(R.id.rela_my_enterprise).setOnClickListener(arg0 -> {
            // Both branches choose the same way: an open enterprise goes to MyEnterpriseActivity
            // and a closed one to CreateEnterpriseActivity, whether or not an id is cached.
            if (TextUtils.isEmpty(enterpriseId) || enterpriseId.equals("")) {
                if (!isEnterpriseOpen) {
                    startActivity(new Intent(getActivity(), CreateEnterpriseActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyEnterpriseActivity.class));
                }
            } else {
                if (isEnterpriseOpen) {
                    startActivity(new Intent(getActivity(), MyEnterpriseActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CreateEnterpriseActivity.class));
                }
            }
        });
        // Marks the promotion read locally and in the service, hides its red dot, reports it as
        // consumed, then opens its activity URL with UrlManager's security key appended; the page
        // title is the promotion text, or the app name when that text is empty.
        promotionItem.setOnClickListener(arg0 -> {
            if (promotion != null) {
                promotion.setHasRead(true);
            }
            rootView.findViewById(R.id.promotion_redtip).setVisibility(View.GONE);
            markPromotionRead();
            try {
                getAIDLService().reportPromotion("consumed", promotion.getId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            Intent i = new Intent(getActivity(), WebPageActivity.class);
            i.putExtra("webpageactivity.key.url", UrlManager.appendSecurityKey(promotion.getActivityUrl()));
            i.putExtra("webpageactivity.key.title",
                    TextUtils.isEmpty(promotion.getText()) ? getString(R.string.app_name) : promotion.getText());
            startActivity(i);
        });
        //经销商入口
        dealersEnterItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read at click time so the URL carries the latest value stored by
                // onSuperAdminSuccess or onSuperAdminFail.
                isAdmin = UserSettingPreferences.getInstance().isAdmin(userId);
                // With no UrlBean in preferences, or before the profile and login response load,
                // the click does nothing.
                if (urlBean != null && userProfile != null && loginResponse != null) {
                    // Worked example: with CRM base U, profile id 42, security key K, enterprise
                    // id E1 and no admin, the URL is
                    // U?userId=42&securityKey=K&distributorId=E1&isAdmin=false; none of these
                    // values are URL-encoded.
                    crmUrl = urlBean.getAppCrmUrl() + "?userId=" + userProfile.getId() + "&securityKey=" + loginResponse.getSecurityKey() + "&distributorId=" + enterpriseId + "&isAdmin="
                            + isAdmin;
                    Intent i = new Intent(getActivity(), WebPageActivity.class);
                    i.putExtra("webpageactivity.key.url", crmUrl);
                    startActivity(i);
                }
            }
        });
        //企业资源入口
        enterpriseResourceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlBean != null) {
                    resourceUrl = urlBean.getAppResourceUrl();
                    Intent i = new Intent(getActivity(), WebPageActivity.class);
                    // The extra tags the web page as opened from the enterprise-resource row.
                    i.putExtra("flag_intent_from", "enterpriseResource");
                    i.putExtra("webpageactivity.key.url", resourceUrl);
                    startActivity(i);
                }
            }
        });
        //兑券专区 & 赠券配置
        ticketsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read under UrlManager's uid, the key onTicketEnterSuccess stores it under.
                boolean present = UserSettingPreferences.getInstance().hasGiftPermission(UrlManager.getUid());
                if (urlBean != null && userProfile != null && loginResponse != null) {
                    // Only the display name is passed through Uri.encode, so a name like "Ann Lee"
                    // becomes Ann%20Lee; walletLevel is always sent as 0.
                    voucherUrl = urlBean.getAppVoucherUrl() + "?securityKey=" + loginResponse.getSecurityKey() + "&userId=" + userId + "&userName=" + Uri.encode(userProfile.getDisplayName()) + "&walletLevel=" + 0
                            + "&present=" + present;
                    Intent i = new Intent(getActivity(), WebPageActivity.class);
                    i.putExtra("webpageactivity.key.url", voucherUrl);
                    startActivity(i);
                }
            }
        });

        upgradePreferences = AppPreferences.getInstance();
        newFeatureHelper = new NewFeatureUtils(MobileApplication.getContext());
        // Kept with the other helpers so it is ready before the first refresh.
        clientId = ClientConfig.getClientId();

    }

    /**
     * Returns null after logging when the remote call throws; callers assign the result straight
     * to userProfile, so a failed call clears it.
     */
    public UserProfile fetchUserProfile() {
        try {
            return getAIDLService().getLoginUser();
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
        return null;
    }

    /**
     * Same contract as fetchUserProfile: null after a logged RemoteException.
     */
    public LoginResponse fetchLoginResponse() {
        try {
            return getAIDLService().getLoginResponse();
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
        return null;
    }

    /**
     * Enterprise data here is keyed by the profile id, or by UrlManager's uid when no
     * profile is loaded yet. The feature flag below is always keyed by UrlManager's uid.
     */
    private void updateCompanyEnterState() {
        if (userProfile != null) {
            userId = userProfile.getId();
        } else {
            userId = UrlManager.getUid();
        }
        L.i(TAG,"updateCompanyEnterState userId :"+userId);
        isEnterpriseOpen = EnterprisePreferences.getInstance().isEnterpriseOpen(userId);
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userId);
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(userId);

        // Worked cases: id empty and not open hides the row; id empty but open leaves visibility
        // as it was; id E1 and open shows the row only when the cached resource flag is true; id
        // E1 and closed hides it.
        if (TextUtils.isEmpty(enterpriseId) || enterpriseId.equals("")) {
            if (!isEnterpriseOpen) {
                enterpriseResourceItem.setVisibility(View.GONE);
            }
        } else {
            if (isEnterpriseOpen) {
                boolean isVisible = FeaturePreferences.getInstance().isEnterpriseResourceOpen(UrlManager.getUid());
                L.i(TAG,"updateCompanyEnterState :"+isVisible+"userId :"+UrlManager.getUid());
                if (isVisible) {
                    enterpriseResourceItem.setVisibility(View.VISIBLE);
                } else {
                    enterpriseResourceItem.setVisibility(View.GONE);
                }
            } else {
                enterpriseResourceItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same decision table as updateCompanyEnterState, applied to the dealer row with the dealer
     * flag that onDealerSuccess and onDealerFail cache under UrlManager's uid.
     */
    private void updateDealerState() {
        if (userProfile != null) {
            userId = userProfile.getId();
        } else {
            userId = UrlManager.getUid();
        }
        L.i(TAG,"updateDealerState userId: "+userId);

        isEnterpriseOpen = EnterprisePreferences.getInstance().isEnterpriseOpen(userId);
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userId);
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(userId);

        if (TextUtils.isEmpty(enterpriseId) || enterpriseId.equals("")) {
            if (!isEnterpriseOpen) {
                dealersEnterItem.setVisibility(View.GONE);
            }
        } else {
            if (isEnterpriseOpen) {
                boolean isVisible = FeaturePreferences.getInstance().isDealer(UrlManager.getUid());
                L.i(TAG,"updateDealerState cache isVisible: "+isVisible+"; userId :"+UrlManager.getUid());
                if (isVisible) {
                    dealersEnterItem.setVisibility(View.VISIBLE);
                } else {
                    dealersEnterItem.setVisibility(View.GONE);
                }
            } else {
                dealersEnterItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the tickets row and its background together from the voucher flag cached by
     * the ticket callbacks, with no dependence on enterprise state.
     */
    private void updateTicketsEnterState() {
        boolean isVisible = FeaturePreferences.getInstance().isVoucherUser(UrlManager.getUid());
        L.i(TAG,"updateTicketsEnterState :"+isVisible+"userId :"+UrlManager.getUid());
        if (isVisible) {
            ticketsItem.setVisibility(View.VISIBLE);
            ticketsBackground.setVisibility(View.VISIBLE);
        } else {
            ticketsItem.setVisibility(View.GONE);
            ticketsBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing null skips the tab-only re-request branch in refresh.
        refresh(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applied on each start, so a language change made while the fragment was stopped takes
        // effect.
        updateMeetingTipWidth();
    }

    /**
     * Re-draws every cached state at once so the page is complete on return, while
     * requestTicketsStatus asks the service for fresh data that arrives later through the handler.
     */
    public void refresh(String from){
        // Refreshed first so any click after this uses the current URLs.
        urlBean = UserSettingPreferences.getInstance().getUrlBean();
        updateUpgradeRedTip();
        updateEnterprise();
        updateMeetingTip(); //会议室状态

        requestTicketsStatus();
        updateCompanyEnterState();
        updateDealerState();
        updateTicketsEnterState();

        // TextUtils.isEmpty guards the null passed by onResume; only the "myTabFrom" caller
        // triggers the re-requests.
        if (!TextUtils.isEmpty(from) && from.equals("myTabFrom")) {
            onUpdateEnterState();
        }
    }

    /**
     * Each flag is cleared before its request so repeated tab selections send nothing more until
     * the matching response callback sets the flag again.
     */
    public void onUpdateEnterState() {
        L.i(TAG,"onUpdateEnterState : isDelearApiFlag :"+dealerApiFlag+"; isTicketApiFlag:"+ticketApiFlag);

        if (dealerApiFlag) {
            dealerApiFlag = false;
            requestDealerStatus();
        }
        if (ticketApiFlag) {
            ticketApiFlag = false;
            // The ticket flag re-sends the user id rather than the ticket request, which refresh
            // already sends on every call.
            reportUserId();
        }
    }

    /**
     * Sets the enterprise label: no id and not open shows the no-enterprise text; id and open
     * shows the cached name, or keeps the old text when that name is empty; id but closed shows
     * the no-enterprise text; no id but open leaves the label unchanged.
     */
    private void updateEnterprise() {
        if (userProfile != null) {
            userId = userProfile.getId();
        } else {
            userId = UrlManager.getUid();
        }
        L.i(TAG,"updateEnterprise userId :"+userId);
        enterpriseFlag = EnterprisePreferences.getInstance().getEnterpriseFlag(userId);
        isEnterpriseOpen = EnterprisePreferences.getInstance().isEnterpriseOpen(userId);
        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userId);
        enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(userId);
        if (TextUtils.isEmpty(enterpriseId) || enterpriseId.equals("")) {
            if (!isEnterpriseOpen) {
                enterpriseNameText.setText(getString(R.string.no_have_enterpise_tip));
            }
        } else {
            if (isEnterpriseOpen) {
                if (!TextUtils.isEmpty(enterpriseName)) {
                    enterpriseNameText.setText(enterpriseName);
                }
            } else {
                enterpriseNameText.setText(getString(R.string.no_have_enterpise_tip));
            }
        }
    }

    /**
     * Re-applies the label decision made in onMeetingChargeSuccess: the label shows only when a
     * charge exists, enterprise resources are displayed and the tip was not hidden for this user
     * id.
     */
    private void updateMeetingTip() {
        if (hasMeetingCharge) {
            userId = AccountPreferences.getInstance().getUserId();
            isHideMeetingTip = FeaturePreferences.getInstance().isHideMeetingTip(userId);
            L.i(TAG,"onresume+isHideMeetingTip: "+isHideMeetingTip+" userId :"+userId);

            if (displayEnterpriseResource) {
                if (isHideMeetingTip) {
                    meetingRoomStateText.setVisibility(View.GONE);
                } else {
                    meetingRoomStateText.setVisibility(View.VISIBLE);
                }
            } else {
                meetingRoomStateText.setVisibility(View.GONE);
            }
        } else {
            meetingRoomStateText.setVisibility(View.GONE);
        }
    }

    private void updateUpgradeRedTip() {
        // One red dot covers both a newer app version and an unseen new feature.
        if (upgradePreferences.hasNewVersion() || newFeatureHelper.hasNewFeature()) {
            upgradeRedTip.setVisibility(View.VISIBLE);
        } else {
            upgradeRedTip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onServiceConnected(IServiceAidl remoteService) {
        super.onServiceConnected(remoteService);
        L.i(TAG,"onServiceConnected-----");
        userProfile = fetchUserProfile();
        updateProfileView();
        updateUpgradeRedTip();

        try {
            // The room and login response must be loaded before updateCmrNumber,
            // requestDealerStatus and reportUserId, which read them; if getCmr throws,
            // getLoginResponse is not called and the previous login response stays.
            cloudMeetingRoom = remoteService.getCmr();
            loginResponse = remoteService.getLoginResponse();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        updateCmrNumber();

        // Cached states are drawn before the requests below, so the rows are not blank while
        // waiting for the service's answers.
        updateEnterprise();
        updateCompanyEnterState();
        updateDealerState();
        updateTicketsEnterState();

        // Each request answers asynchronously through MySelfHandler, which updates the rows and
        // the caches.
        syncAppConfig();
        requestDealerStatus();
        requestEnterpriseConfig();
        requestTicketsStatus();

        reportUserId();
        reportMeetingNumber();
    }

    /**
     * Sends nothing without a service or without a loaded meeting room.
     */
    private void reportMeetingNumber() {
        if (getAIDLService() != null) {
            try {
                if (cloudMeetingRoom != null) {
                    getAIDLService().reportMeetingNumber(cloudMeetingRoom.getMeetingNumber());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Worked cases: a login response with a profile reports that profile's id; a login response
     * without a profile reports nothing; no login response reports UrlManager's uid.
     */
    private void reportUserId() {
        if (getAIDLService() != null) {
            try {
                if (loginResponse != null) {
                    if (loginResponse.getUserProfile() != null) {
                        long userId = loginResponse.getUserProfile().getId();
                        getAIDLService().reportUserId(userId);
                    }
                } else {
                    getAIDLService().reportUserId(UrlManager.getUid());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void syncAppConfig() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().syncAppConfig();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the enterprise id fresh from preferences and sends it even when empty; the result
     * arrives through onEnterpriseConfigSuccess, onEnterpriseConfigFail or
     * onEnterpriseConfigThrowable. It also rewrites the shared userId.
     */
    private void requestEnterpriseConfig() {
        if (getAIDLService() != null) {
            try {
                if (userProfile != null) {
                    userId = userProfile.getId();
                } else {
                    userId = UrlManager.getUid();
                }
                enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(userId);
                L.i(TAG,"enterpriseConfigApi :userId :"+userId+"; enterpriseId: "+enterpriseId);


                getAIDLService().enterpriseConfig(enterpriseId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the id exactly as reportUserId does; the answer arrives through onDealerSuccess,
     * onDealerFail or onDealerThrowable.
     */
    private void requestDealerStatus() {
        if (getAIDLService() != null) {
            try {
                if (loginResponse != null) {
                    if (loginResponse.getUserProfile() != null) {
                        long userId = loginResponse.getUserProfile().getId();
                        getAIDLService().dealer(userId);
                    }
                } else {
                    getAIDLService().dealer(UrlManager.getUid());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Takes no arguments; the answer arrives through the ticket callbacks.
     */
    private void requestTicketsStatus() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().requestTicketsStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateCmrNumber() {
        // Without a service both the number label and the promotion load are skipped, so they wait
        // for a later call.
        if (getAIDLService() == null) {
            return;
        }
        // Formats the meeting number into a string resource, or empties the label when no room is
        // loaded.
        String cmrNumber = cloudMeetingRoom != null ? getString(R.string.jalrovik_cmr_number, cloudMeetingRoom.getMeetingNumber()) :
                "";
        ((TextView) rootView.findViewById(R.id.myself_cmr_number)).setText(cmrNumber);

        // Cancelling a running AsyncTask stops its onPostExecute from running, so only the newest
        // load sets promotion; a task still pending is not cancelled.
        if (promotionTask != null && promotionTask.getStatus() == AsyncTask.Status.RUNNING) {
            promotionTask.cancel(true);
        }
        promotionTask = new PromotionLoader();
        promotionTask.execute(true);
    }

    private void updateProfileView() {
        // A null profile leaves the name, picture and enterprise fields as they were.
        if (userProfile != null) {
            String displayName = userProfile.getDisplayName();
            // Enterprise fields are reloaded under the new profile's id so later clicks use that
            // user's data.
            isEnterpriseOpen = EnterprisePreferences.getInstance().isEnterpriseOpen(userProfile.getId());
            enterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(userProfile.getId());
            enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userProfile.getId());

            ((TextView) rootView.findViewById(R.id.action_item_name_tv)).setText(displayName);

            String picUrl = userProfile.getProfilePicture();
            ImageView imageView = (ImageView) rootView.findViewById(R.id.action_item_profile_pic);
            if (picUrl != null) {
                // Pending work on the same ImageView is cancelled first so an earlier, slower load
                // cannot overwrite the new picture.
                imageLoader.cancelTask(imageView);

                // The default avatar serves as both placeholder and error image, center-cropped
                // through Glide's RequestOptions.
                RequestOptions options = new RequestOptions().transform(new CenterCrop()).placeholder(
                        R.drawable.ic_contact_detail_user_capture).error(R.drawable.ic_contact_detail_user_capture);

                imageLoader.displayUrlWithOptions(picUrl, imageView, options);
            } else {
                // A null picture URL shows the default avatar directly.
                imageLoader.displayResource(imageView, R.drawable.ic_contact_detail_user_capture);
            }

        }
    }

    /**
     * Sends nothing without a service; a remote failure is only logged, so the local read state
     * already set by the click stays.
     */
    private void markPromotionRead() {
        if (getAIDLService() != null) {
            try {
                getAIDLService().updatePromotion2HasRead();
            } catch (RemoteException e) {
                L.e(TAG, e);
            }
        }
    }

    @Override public void onTabChanged(final int previousTabIndex) {

    }

    /**
     * Returning false leaves every key event unconsumed for the tab host.
     */
    @Override public boolean onTabKeyEvent(final int tabIndex, final KeyEvent event) {
        return false;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void updatePromotionView() {

        // With no promotion the row becomes INVISIBLE and none of its children are touched.
        if (promotion == null) {
            promotionItem.setVisibility(View.INVISIBLE);
            return;
        }

        // The red dot follows the promotion's read state, set true locally when the row is
        // clicked.
        if (!promotion.isHasRead()) {
            rootView.findViewById(R.id.promotion_redtip).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.promotion_redtip).setVisibility(View.INVISIBLE);
        }

        promotionItem.setVisibility(View.VISIBLE);
        TextView textView = (TextView) rootView.findViewById(R.id.promotion_text);
        // Text and thumbnail are hidden separately, so a promotion with neither still shows an
        // empty row.
        if (TextUtils.isEmpty(promotion.getText())) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(promotion.getText());
            textView.setVisibility(View.VISIBLE);
        }

        ImageView imageView = (ImageView) rootView.findViewById(R.id.promotion_thumbnail);
        if (TextUtils.isEmpty(promotion.getThumbnail())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The arrow drawable is given as the fallback resource for the thumbnail load.
            imageLoader.displayUrlWithResource(promotion.getThumbnail(), imageView, R.drawable.arrow_right);
        }
    }

    @Override public void onAttach(final Context context) {
        super.onAttach(context);
        // Set before any handler message can be acted on, and cleared in onDetach.
        attached = true;
    }

    @Override public void onDetach() {
        super.onDetach();
        attached = false;
    }

    /**
     * Each call wraps the fragment in a new MySelfHandler, so messages sent to the returned
     * Messenger run handleMessage on that handler.
     */
    @Override protected Messenger getMessenger() {
        return new Messenger(new MySelfHandler(this));
    }

    /**
     * Routes each service message code to a fragment callback. Success codes pass obj only when it
     * has the expected type, otherwise null, which the callbacks treat as no data; failure codes
     * tell a Bundle of error extras from a Throwable, and any other obj is ignored.
     */
    private static final class MySelfHandler extends SafeHandler<MySelfFragment> {

        private MySelfHandler(MySelfFragment target) {
            super(target);
        }

        @Override public void handleMessage(final MySelfFragment target, final Message msg) {
            // A detached fragment cannot safely read string resources, so its messages are
            // dropped.
            if(!target.attached){
                return;
            }
            if ((msg.what == 4068
                    || msg.what == 4067)) {
                // The profile is refetched only when arg1 is 200; other values leave it unchanged.
                if (msg.arg1 == 200) {
                    target.userProfile = target.fetchUserProfile();
                    target.updateProfileView();
                }
            } else if (4401 == msg.what
                    || 4504 == msg.what) {
                target.updateUpgradeRedTip();
            } else if (4211 == msg.what
                    || 4212 == msg.what) {
                if (msg.obj instanceof Promotion) {
                    target.promotion = (Promotion) msg.obj;
                    target.updatePromotionView();
                }
            } else if (4214 == msg.what) {

                // Clearing the promotion makes updatePromotionView hide the row.
                target.promotion = null;
                target.updatePromotionView();

            }else if(4062 == msg.what){
                // The cast is unchecked; a null obj sets userProfile to null and updateProfileView
                // then changes nothing.
                target.userProfile = (UserProfile) msg.obj;
                target.updateProfileView();

            } else if(5064 == msg.what){ //会议室状态
                if(msg.obj instanceof MeetingChargeResponse){
                    target.onMeetingChargeSuccess((MeetingChargeResponse) msg.obj);
                }else{
                    target.onMeetingChargeSuccess(null);
                }

            }else if(5065 == msg.what){
                target.onMeetingChargeFail(msg.obj);
            } else if(msg.what == 5066){
                if(msg.obj instanceof RestResponse){
                    target.onDealerSuccess((RestResponse)msg.obj);
                }else{
                    target.onDealerSuccess(null);
                }
            } else if(msg.what == 5067){
                Object obj = msg.obj;
                if(obj instanceof Bundle){
                    target.onDealerFail((Bundle)msg.obj);
                } else if(obj instanceof Throwable){
                    target.onDealerThrowable((Throwable)msg.obj);
                }
            } else if(msg.what == 5068){
                if(msg.obj instanceof MeetingChargeResponse){
                    target.updateResourceRedTip((MeetingChargeResponse)msg.obj);
                }else{
                    target.updateResourceRedTip(null);
                }
            } else if(msg.what == 5069){
                target.hideResourceRedTip(null);
            } else if(msg.what == 5071){
                target.onSuperAdminSuccess(msg.obj);
            } else if(msg.what == 5072){
                target.onSuperAdminFail(msg.obj);
            } else if(msg.what == 5073){
                if(msg.obj instanceof RestResponse){
                    target.onEnterpriseConfigSuccess((RestResponse)msg.obj);
                }else{
                    target.onEnterpriseConfigSuccess(null);
                }
            } else if(msg.what == 5074){
                Object obj = msg.obj;
                if(obj instanceof Bundle){
                    target.onEnterpriseConfigFail((Bundle)msg.obj);
                } else if(obj instanceof Throwable){
                    target.onEnterpriseConfigThrowable((Throwable)msg.obj);
                }
            } else if(msg.what == 5078){
                if(msg.obj instanceof RestResponse){
                    target.onTicketEnterSuccess((RestResponse)msg.obj);
                }else{
                    target.onTicketEnterSuccess(null);
                }
            }else if(msg.what == 5079){
                Object obj = msg.obj;
                if(obj instanceof Bundle){
                    target.onTicketEnterFail((Bundle)msg.obj);
                } else if(obj instanceof Throwable){
                    target.onTicketEnterThrowable((Throwable)msg.obj);
                }
            }else if(msg.what == 5019){  //被踢出当前企业
                target.onDeleteUserFromCompany();
            }else if(msg.what == 5020){ //被添加到企业
                target.onAddUserToCompany();
            }else if(msg.what == 5013){  //更新企业名字
                target.updateEnterpriseName();
            }
        }

    }

    /**
     * Reads the name under whichever userId was written last and sets it even when null or empty,
     * which shows a blank label.
     */
    private void updateEnterpriseName() {
        L.i(TAG,"updatEnterpriseName:");

        enterpriseName = EnterprisePreferences.getInstance().getEnterpriseName(userId);
        enterpriseNameText.setText(enterpriseName);
    }

    /**
     * Only re-requests; the rows change when the responses reach their callbacks.
     */
    private void onAddUserToCompany() {
        L.i(TAG,"addUserToCompany");
        requestDealerStatus();
        requestEnterpriseConfig();
        reportUserId();

    }

    /**
     * Hides both rows, clears the cached enterprise data for userId, then redraws the label.
     * Trace: id now empty and open false, so updateEnterprise shows the no-enterprise text and the
     * next updateCompanyEnterState and updateDealerState keep both rows hidden.
     */
    private void onDeleteUserFromCompany() {
        L.i(TAG,"deleteUserFromCompany:");
        enterpriseResourceItem.setVisibility(View.GONE);
        dealersEnterItem.setVisibility(View.GONE);
        EnterpriseUserPreferences.getInstance().setEnterpriseData(userId, "");
        EnterprisePreferences.getInstance().setEnterpriseId(userId, "");
        EnterprisePreferences.getInstance().setEnterpriseOpen(userId, false);

        updateEnterprise();
        reportUserId();
    }

    /**
     * The flag is set even for a null response; a non-null one caches the voucher and gift
     * permissions under UrlManager's uid, where updateTicketsEnterState and the tickets click read
     * them.
     */
    private void onTicketEnterSuccess(RestResponse response){
        ticketApiFlag = true;
        if(response != null){
            FeaturePreferences.getInstance().setVoucherUser(UrlManager.getUid(), response.isVoucherUser());
            UserSettingPreferences.getInstance().setGiftPermission(UrlManager.getUid(),response.isGiftPermissions());

            L.i(TAG,"ticketEnterSuccess  isVoucherUser :"+response.isVoucherUser()+"; giftPermission :"+response.isGiftPermissions());
            if(response.isVoucherUser()){
                ticketsItem.setVisibility(View.VISIBLE);
                ticketsBackground.setVisibility(View.VISIBLE);
            }else{
                ticketsItem.setVisibility(View.GONE);
                ticketsBackground.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With extras, the row is hidden and the voucher flag cached as false; null extras change
     * nothing but the flag.
     */
    private void onTicketEnterFail(Bundle extras){
        ticketApiFlag = true;
        if(extras != null){
            boolean isJson = extras.getBoolean("isJSON");
            String jsonStr = extras.getString("data");

            L.i(TAG,"ticketEnterFail: " + jsonStr);
            ticketsItem.setVisibility(View.GONE);
            ticketsBackground.setVisibility(View.GONE);
            FeaturePreferences.getInstance().setVoucherUser(UrlManager.getUid(), false);
        }
    }

    /**
     * Only logs, so the cached voucher flag keeps deciding the row on later refreshes.
     */
    private void onTicketEnterThrowable(Throwable throwable){
        ticketApiFlag = true;
        if(throwable != null) {
            L.i(TAG,"ticketEnterFailThrowable: " + throwable.getMessage());
        }
    }

    /**
     * A null response leaves the row and cache unchanged.
     */
    private void onEnterpriseConfigSuccess(RestResponse response){
        if(response != null){
            L.i(TAG,"enterpriseConfigSuccess :" + response.isOpen() );
            // The result is cached under UrlManager's uid, which is where
            // updateCompanyEnterState and onMeetingChargeSuccess read it.
            FeaturePreferences.getInstance().setEnterpriseResourceOpen(UrlManager.getUid(), response.isOpen());
            // Shown at once regardless of enterprise id; the next refresh re-applies
            // updateCompanyEnterState, which also needs an id and an open enterprise.
            if(response.isOpen()){
                enterpriseResourceItem.setVisibility(View.VISIBLE);
            }else{
                enterpriseResourceItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the dealer and ticket failures, no re-request flag is set here; with extras the row
     * is hidden and the flag cached as false.
     */
    private void onEnterpriseConfigFail(Bundle extras){
        if(extras != null){
            boolean isJson = extras.getBoolean("isJSON");
            String jsonStr = extras.getString("data");

            L.i(TAG,"enterpriseConfigFail: " + jsonStr);
            enterpriseResourceItem.setVisibility(View.GONE);
            FeaturePreferences.getInstance().setEnterpriseResourceOpen(UrlManager.getUid(), false);
        }
    }

    private void onEnterpriseConfigThrowable(Throwable throwable){
        if(throwable != null) {
            L.i(TAG,"enterpriseConfigFailThrowable: " + throwable.getMessage());
        }
    }

    /**
     * Boolean.parseBoolean ignores case, so "TRUE" stores true and any other text stores false;
     * the value is read back by the dealer click through isAdmin.
     */
    private void onSuperAdminSuccess(Object object){
        boolean result = Boolean.parseBoolean(object.toString());
        L.i(TAG,"superAdminSuccess :"+result);
        UserSettingPreferences.getInstance().setAdmin(userId,result);
    }

    private void onSuperAdminFail(Object object){
        L.i(TAG,"superAdminFail");
        UserSettingPreferences.getInstance().setAdmin(userId,false);

    }

    /**
     * Worked cases: meetingExpired 0 and nemoExpired 2 shows the dot; both at or below zero hide
     * it; a null response leaves it as it was.
     */
    private void updateResourceRedTip(MeetingChargeResponse chargeResponse){
        if(chargeResponse != null){
            if(chargeResponse.getMeetingExpired() <= 0 && chargeResponse.getNemoExpired() <= 0){
                resourceRedTip.setVisibility(View.GONE);
            }else{
                resourceRedTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideResourceRedTip(Object object){
        resourceRedTip.setVisibility(View.GONE);
    }

    /**
     * A response without data only sets the flag; otherwise the dealer result is cached under
     * UrlManager's uid, where updateDealerState reads it.
     */
    private void onDealerSuccess(RestResponse restResponse){
        dealerApiFlag = true ;
        if(restResponse != null && restResponse.getData() != null){
            boolean isVisible = restResponse.getData().isDistributorUser();
            L.i(TAG,"dealerSuccess :"+isVisible);
            FeaturePreferences.getInstance().setDealer(UrlManager.getUid(), isVisible);
            if(isVisible){
                dealersEnterItem.setVisibility(View.VISIBLE);
            }else{
                dealersEnterItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With extras, the dealer flag is cached as false and the row hidden.
     */
    private void onDealerFail(Bundle extras){
        dealerApiFlag = true ;
        if(extras != null){
            boolean isJson = extras.getBoolean("isJSON");
            String jsonStr = extras.getString("data");

            L.i(TAG,"dealerFail: " + jsonStr);
            FeaturePreferences.getInstance().setDealer(UrlManager.getUid(), false);
            dealersEnterItem.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; the cached dealer flag keeps deciding the row on later refreshes.
     */
    private void onDealerThrowable(Throwable throwable){
        dealerApiFlag = true ;
        if(throwable != null) {
            L.i(TAG,"dealerFailThrowable: " + throwable.getMessage());
        }
    }

    /**
     * Refreshes displayEnterpriseResource and the hidden-tip state before deciding, so the meeting
     * room click and updateMeetingTip use the same values; a null response changes nothing.
     */
    private void onMeetingChargeSuccess(MeetingChargeResponse chargeResponse){
        if(chargeResponse != null){
            userId = AccountPreferences.getInstance().getUserId();
            isHideMeetingTip = FeaturePreferences.getInstance().isHideMeetingTip(userId);
            displayEnterpriseResource = FeaturePreferences.getInstance().isEnterpriseResourceOpen(UrlManager.getUid());

            L.i(TAG,"meetingChareSuccess: " + isHideMeetingTip+" userId :"+userId+" displayEnterpriseResource: "+displayEnterpriseResource);
            if(chargeResponse.getData() != null){
                // Set only when the response carries data, so updateMeetingTip shows nothing after
                // an empty response.
                hasMeetingCharge = true;
                if (displayEnterpriseResource) {
                    if (isHideMeetingTip) {
                        meetingRoomStateText.setVisibility(View.GONE);
                    } else {
                        meetingRoomStateText.setVisibility(View.VISIBLE);
                    }
                } else {
                    meetingRoomStateText.setVisibility(View.GONE);
                }

                // Type 0 shows the renewal text and type 1 the upgrade text; any other type keeps
                // the previous text.
                int type = chargeResponse.getData().getType();
                if (type == 0) {
                    meetingRoomStateText.setText(getString(R.string.string_renewal_tip));

                } else if (type == 1) {
                    meetingRoomStateText.setText(getString(R.string.string_update_tip));
                }

            }

        }
    }
    /**
     * Clears the charge state so the next updateMeetingTip also keeps the label hidden.
     */
    private void onMeetingChargeFail(Object object){
        L.i(TAG,"meetingChargeFail");
        hasMeetingCharge = false;
        meetingRoomStateText.setVisibility(View.GONE);
    }
    private void updateMeetingTipWidth() {
        // The label gets 60dp for English and 45dp for any other language; the cast requires the
        // label's parent to be a LinearLayout.
        if (LanguageSettings.getInstance().getCurrentLanguage(getActivity()).equals("en")) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)meetingRoomStateText.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(60.0F);
            meetingRoomStateText.setLayoutParams(layoutParams);

        } else {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)meetingRoomStateText.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(45.0F);
            meetingRoomStateText.setLayoutParams(layoutParams);

        }

    }

    /**
     * Runs the remote promotion lookup off the main thread and applies the result on the main
     * thread in onPostExecute.
     */
    private class PromotionLoader extends AsyncTask<Boolean, Void, Promotion> {

        @Override
        protected Promotion doInBackground(final Boolean... params) {
            return loadPromotion(params);
        }

        @Override
        protected void onPostExecute(final Promotion promotion) {
            onPromotionLoaded(promotion);
        }

        /**
         * Returns null without a service or after a logged remote failure, which makes
         * updatePromotionView hide the row.
         */
        protected Promotion loadPromotion(Boolean... params) {
            try {
                if (getAIDLService() != null) {
                    return getAIDLService().getLatestPromotion();
                }
            } catch (RemoteException e) {
                L.e("aidl exception", e);
            }
            return null;
        }

        protected void onPromotionLoaded(Promotion promotion) {
            super.onPostExecute(promotion);
            // The qualified name is needed because the parameter shadows the outer field.
            MySelfFragment.this.promotion = promotion;
            updatePromotionView();
        }

    }
}
