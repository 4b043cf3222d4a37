/*
 * Shows a meeting's invite details (share link, numbers, dial-in lines, optional password) and
 * opens a bottom sheet of invite channels. onAttach stores the host activity, and onCreate uses it
 * to get the activity-scoped view models. onActivityCreated then reuses a cached share config or
 * requests one, and showShareConfig fills the views and keeps the strings that the share methods
 * read. Tapping copyButton starts a scheduled-meeting lookup and opens the dialog. The dialog
 * reports the chosen channel through onInviteChose, which does nothing until a share config has
 * arrived. The config is cached both here and in MeetingViewModel2, so a recreated fragment can
 * show it without another request.
 */
package com.dalralia.addmore.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.valvirex.android.R;
import com.valvirex.android.activity.base.ServiceBoundFragment;
import com.valvirex.android.databinding.CallAddmoreCopylinkFragmentBinding;
import com.valvirex.android.enterprise2.MeetingApiManager;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.view.dialog.InviteShareBottomSheetDialog;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalrovik.app.base.BasePresenter;
import com.jalrovik.app.base.BaseViewModel;
import com.jalrovik.app.base.MvpView;
import com.jalrovik.base.uikit.toast.ToastHelper;
import com.jalrovik.base.utils.Base64Utils2;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.utils.DateUtils;
import com.jalrovik.base.utils.DensityUtils;
import com.jalrovik.base.xyapp.imagecache.ImageLoader;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel;
import com.jalrovik.base.xyapp.viewmodel2.MeetingViewModel2;
import com.jalrovik.net.manager.UrlManager;

import io.jalrovik.rtc.model.http.ScheduledMeetingsInfo;
import io.jalrovik.rtc.model.http.ShareConfResponse;

import app.share.ShareUtils;

/**
 * 邀请分享
 */
public class InviteShareFragment extends ServiceBoundFragment implements InviteShareBottomSheetDialog.onInviteEvent {
    public static final String TAG = InviteShareFragment.class.getSimpleName();
    /**
     * Set in both onAttach overloads and cleared in onDestroy; async callbacks check it for null
     * to tell whether the fragment is still alive.
     */
    private FragmentActivity hostActivity;
    /**
     * Obtained from the host activity's ViewModelProvider, so other fragments of the same activity
     * share it; it caches the share config and scheduled-meeting info across fragment instances.
     */
    private MeetingViewModel2 meetingViewModel;
    private MeetingViewModel inviteViewModel;
    /**
     * Rebuilt on every showInviteDialog call; onConfigurationChanged and onDestroy dismiss the
     * current instance if it is showing.
     */
    private InviteShareBottomSheetDialog inviteDialog;
    private long userId;

    private CallAddmoreCopylinkFragmentBinding binding;

    // 会议主题
    private String themeName;
    // 会议链接
    private String shareUrl;
    // 邮件、短信、微信模版需要
    private String cmrNumber;
    public ImageLoader imageLoader;
    /**
     * startTime and endTime are filled by fetchMeetingTime and overwritten by shareToWechat from
     * the scheduled-meeting info before it formats the time range.
     */
    private long startTime;
    private long endTime;
    /**
     * Null until a share response arrives or showShareConfig runs; while null, onInviteChose
     * ignores every channel.
     */
    private ShareConfResponse shareConfig;
    private String meetingId;

    /**
     * Requests the share config for a scheduled meeting by passing its scheduled id. It only
     * stores the result in the field and the view model and does not refresh the views, so the
     * labels keep whatever showShareConfig last set.
     */
    private void fetchScheduledShareConfig(ScheduledMeetingsInfo scheduledMeetingsInfo) {
        MeetingApiManager.getInstance().shareConference(
                meetingViewModel.getConferenceId(),
                null,
                meetingViewModel.getDisplayName(),
                scheduledMeetingsInfo.getScheduledId(),
                resp -> {
                    // A null response leaves any earlier config in place.
                    if (resp == null) {
                        return null;
                    }
                    this.shareConfig = resp;
                    meetingViewModel.setShareConfig(resp);
                    return null;
                });
    }

    /**
     * Fills startTime and endTime from the meeting's schedule; a null result leaves the previous
     * values unchanged.
     */
    private void fetchMeetingTime(String id) {
        MeetingApiManager.getInstance().getScheduledMeetingInfo(id, info -> {
            if (info != null) {
                startTime = info.getStartTime();
                endTime = info.getEndTime();
            }
            return null;
        });
    }

    /**
     * Puts the given text on the system clipboard and confirms with a short toast.
     */
    public void copyMessage(String numberName) {
        ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(numberName);
        ToastHelper.showToast(getActivity(), getString(R.string.enprise_folder_url_copy), Toast.LENGTH_SHORT);
    }

    /**
     * Creates a new dialog on each call and sizes it to 375dp converted to pixels. If a navigation
     * bar is detected, its height is added so the sheet's content is not covered by it.
     */
    public void showInviteDialog() {
        inviteDialog = new InviteShareBottomSheetDialog(hostActivity, com.chat.R.style.BottomSheetDialogHeight);
        if (hasNavigationBar(hostActivity)) {
            inviteDialog.setWindowGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.END,
                    DensityUtils.dp2px(hostActivity, 375.0F) + getNavigationBarHeight(hostActivity));
        } else {
            inviteDialog.setWindowGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.END,
                    DensityUtils.dp2px(hostActivity, 375.0F));
        }

        inviteDialog.setOnInviteEvent(this);

        // Each customization flag removes one channel, so any mix of channels can be hidden
        // without changing the dialog.
        CustomizationPreferences customization = CustomizationPreferences.getInstance();
        if (customization.getHideInviteTypeConfigQywx()) {
            inviteDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.QYWX);
        }
        if (customization.getHideInviteTypeConfigDd()) {
            inviteDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.DD);
        }
        if (customization.getHideInviteTypeConfigEmail()) {
            inviteDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.EMAIL);
        }
        if (customization.getHideInviteTypeConfigSms()) {
            inviteDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.SMS);
        }
        if (customization.getHideInviteTypeConfigWx()) {
            inviteDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.WX);
        }

        // These two are ClientConfig flags rather than customization preferences; the copy-invite
        // flag also hides shareLayout in loadUiConfigResource.
        if (!ClientConfig.getMeetingShowCopyInvite()) {
            inviteDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.LINK);
        }
        if (!ClientConfig.getMeetingShowQrCodeInvite()) {
            inviteDialog.removeInviteType(InviteShareBottomSheetDialog.InviteType.QRCODE);
        }

        if (inviteDialog != null) {
            inviteDialog.show();
        }

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // nameLabel holds the share URL set in showShareConfig, so this copies the link. Before a
        // config arrives, it copies whatever text the layout started with. The binding holds the
        // copy-link view (btn_copylink, beside the link) as expiryText.
        binding.expiryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyMessage(binding.nameLabel.getText().toString());
            }
        });

        // The scheduled-meeting lookup is asynchronous while the dialog opens at once, so a
        // channel picked quickly may use the instant config and not yet see the scheduled info.
        binding.copyButton.setOnClickListener(v -> {
            // While the view model reports loading, a toast is shown and neither the lookup nor
            // the dialog is started.
            if (meetingViewModel.isLoading()) {
               ToastHelper.showShortToast(hostActivity,hostActivity.getString(R.string.str_meeting_locked));
                return;
            }
            loadScheduledMeeting();
            showInviteDialog();
        });
        // The avatar is cropped to a circle, and the same placeholder shows while it loads and if
        // loading fails.
        final RequestOptions options =
                new RequestOptions()
                        .transform(new CircleCrop())
                        .placeholder(
                                com.jalrovik.common.R.drawable.ic_contact_detail_user_capture)
                        .error(
                                com.jalrovik.common.R.drawable.ic_contact_detail_user_capture);
        // Avatar URL and display name come from stored user preferences, not from the share
        // config.
        String icon =
                UserConfigStore.getInstance().getPreference("user_avatar");
        imageLoader.load(
                icon, binding.qrImage, options);
        binding.footerHint.setText(
                UserConfigStore.getInstance()
                        .getPreference("user_name"));
        this.loadUiConfigResource();

    }

    /**
     * Shows or hides the copy-invite, join-link and dial-in sections from the current ClientConfig
     * flags; initView calls it after binding the views.
     */
    @Override
    public void loadUiConfigResource() {
        super.loadUiConfigResource();
        binding.shareLayout.setVisibility(ClientConfig.getMeetingShowCopyInvite() ? View.VISIBLE : View.GONE);
        if (ClientConfig.getShowJoinMeetingNemo()) {
            binding.linkLayout.setVisibility(View.VISIBLE);
        } else {
            binding.linkLayout.setVisibility(View.GONE);
        }
        if (ClientConfig.getShowJoinMeetingPstn()) {
            binding.infoLayout.setVisibility(View.VISIBLE);
        } else {
            binding.infoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the config cached in the shared view model when present; otherwise it asks the server,
     * and the views stay at their layout defaults until the reply arrives.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ShareConfResponse shareConfig = meetingViewModel.getShareConfig();
        if (shareConfig == null) {
            fetchInstantShareConfig();
        } else {
            showShareConfig(shareConfig);
        }
    }

    /**
     * Requests the share config for an instant meeting by passing null as the scheduled id. It
     * caches the result like fetchScheduledShareConfig and also refreshes the views.
     */
    private void fetchInstantShareConfig() {
        MeetingApiManager.getInstance().shareConference(
                meetingViewModel.getConferenceId(),
                null,
                meetingViewModel.getDisplayName(),
                null,
                resp -> {
                    if (resp == null) {
                        return null;
                    }
                    this.shareConfig = resp;
                    meetingViewModel.setShareConfig(resp);
                    // The reply can arrive after onDestroy has cleared hostActivity, and
                    // showShareConfig needs it for string lookups, so the view update is skipped
                    // in that case.
                    if (hostActivity == null) {
                        return null;
                    }
                    showShareConfig(resp);
                    return null;
                });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
    }

    /**
     * The dialog's gravity and height are computed only when it is built, so a visible dialog is
     * dismissed and rebuilt to pick up the new screen size and navigation bar.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
            showInviteDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // hostActivity must already be set here by onAttach, because both providers are keyed to
        // the host activity.
        meetingViewModel = new ViewModelProvider(hostActivity,
                ViewModelProvider.AndroidViewModelFactory
                        .getInstance(hostActivity.getApplication()))
                .get(MeetingViewModel2.class);
        inviteViewModel = new ViewModelProvider(hostActivity)
                .get(MeetingViewModel.class);

        imageLoader = ImageLoader.getInstance();
        userId = UrlManager.getUid();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog that is still showing keeps it from outliving its fragment;
        // hostActivity is cleared afterwards so pending callbacks skip their view updates.
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
        hostActivity = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Called by the dialog through the onInviteEvent interface, and dispatches to one share method
     * for each InviteType value.
     */
    @Override
    public void onInviteChose(InviteShareBottomSheetDialog.InviteType type) {
        if (shareConfig == null)
            return;

        switch (type) {
            case WX:
                shareToWechat();
                break;
            case SMS:
                shareToSms();
                break;
            case EMAIL:
                shareToEmail();
                break;
            case LINK:
                shareToCopyLink();
                break;
            case QYWX:
                shareToQyweixin();
                break;
            case DD:
                shareToDingding();
                break;
            case QRCODE:
                shareToQrCode();
                break;
        }
    }

    /**
     * Saves the lookup result in the view model even when it is null, which clears earlier
     * scheduled info. Only type 0 mutes and fetches a scheduled share config; other types just
     * record the info.
     */
    private void loadScheduledMeeting() {

        MeetingApiManager.getInstance().isMeetingScheduled(
                meetingViewModel.getDisplayName(),
                meetingViewModel.getConferenceUrl(),
                scheduledMeetingsInfo -> {
                    meetingViewModel.setScheduledMeetings(scheduledMeetingsInfo);
                    if (scheduledMeetingsInfo == null) {
                       return null;
                    }
                    if (scheduledMeetingsInfo.getType() == 0) {
                        meetingViewModel.setMuted(true);
                        fetchScheduledShareConfig(scheduledMeetingsInfo);
                    }
                    return null;
                });
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCancel() {

    }

    /**
     * Besides filling the labels, it keeps themeName, shareUrl and cmrNumber for the share
     * methods. A null config is stored, which disables onInviteChose, and the method then returns
     * without touching the views.
     */
    @SuppressLint("SetTextI18n")
    public void showShareConfig(ShareConfResponse shareConfig) {
        this.shareConfig = shareConfig;
        if (shareConfig == null)
            return;
        // 显示会议内容
        themeName = Base64Utils2.decodeBase64OrDefault(shareConfig.getDisplayName(), "");
        shareUrl = shareConfig.getShareUrl();
        cmrNumber = shareConfig.getNumber();
        binding.nameLabel.setText(shareConfig.getShareUrl());
        binding.linkTitle.setText(shareConfig.getNumber());
        binding.tipText.setText(hostActivity.getString(R.string.jalrovik_click_link_call) +
                shareConfig.getLinkNumber());
        // A null PSTN number shows as empty text instead of the string "null".
        String pstnNumberDisplay = shareConfig.getPstnNumber() == null ? "" : shareConfig.getPstnNumber().trim();
        binding.tipLabel.setText(pstnNumberDisplay);
        binding.shareText.setText(hostActivity.getString(R.string.jalrovik_tip_calladd) + shareConfig.getVoiceNumber());
        // With no password, both password views are hidden and cleared so an earlier value cannot
        // stay on screen. Otherwise the stored password is Base64 decoded and shown.
        if(TextUtils.isEmpty(shareConfig.getPassword())){
            binding.linkUrl.setVisibility(View.GONE);
            binding.copyHint.setVisibility(View.GONE);
            binding.copyHint.setText("");
    }else{
            binding.linkUrl.setVisibility(View.VISIBLE);
            binding.copyHint.setVisibility(View.VISIBLE);
            binding.copyHint.setText( Base64Utils2.decodeBase64OrDefault(shareConfig.getPassword(), ""));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public MvpView createView() {
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.call_addmore_copylink_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public BaseViewModel createViewModel() {
        return null;
    }

    /**
     * Copies the stored shareUrl, which showShareConfig set from the config, rather than the label
     * text that the expiryText handler copies.
     */
    private void shareToCopyLink() {
        L.i(TAG, "shareToCopyLink shareUrl: " + shareUrl);
        CommonUtils2.copyToClipboard(shareUrl, getContext());
        ToastHelper.showToast(getContext(), R.string.cp_ok, Toast.LENGTH_SHORT);
        reportUserAction("invitation_by_copy_link",
                getString(R.string.copy_link),
                "clicked");
    }

    /**
     * The time line always uses the default meeting-time string, not the real schedule.
     */
    private void shareToDingding() {
        L.i(TAG, "shareToDingding shareUrl: " + shareUrl);
        String defaultTime = getString(R.string.my_meeting_time_default);
        String theme = getString(R.string.themevalue, themeName);
        String description = getString(R.string.cmr_share_time, defaultTime) + "\n" +
                getString(R.string.theme) + ":" + theme;
        ShareUtils.shareToDingding(hostActivity,
                shareUrl,
                getString(R.string.click_join_meeting),
                description,
                null);
        reportUserAction("invitation_by_ding_talk",
                getString(R.string.invitation_by_dingdingg),
                "clicked");
    }

    /**
     * Builds an HTML body with lines separated by <br/>. It lists theme, time, user, link and
     * cloud number, then the link number, PSTN number and voice number from the config, with empty
     * text for each when the config is null.
     */
    private void shareToEmail() {
        L.i(TAG, "shareToEmail shareUrl: " + shareUrl);
        String defaultTime = getString(R.string.my_meeting_time_default);
        String title = getString(R.string.cmr_weixin_title,
                defaultTime, themeName);
        StringBuilder description = new StringBuilder();
        description.append(getString(R.string.cmr_share_theme, title)).append("<br/>")
                .append(getString(R.string.cmr_share_time, defaultTime)).append("<br/>")
                .append(getString(R.string.cmr_share_user, themeName)).append("<br/>")
                .append("<br/>").append(getString(R.string.cmr_share_link, shareUrl)).append("<br/>")
                .append("<br/>").append(getString(R.string.cmr_share_cloudnumber, cmrNumber))
                .append("<br/>").append(getString(R.string.cmr_share_voicenumber, shareConfig == null ? "" : shareConfig.getLinkNumber())).append("<br/>")
                .append(getString(R.string.jalrovik_or_callnumber)).append(shareConfig == null ? "" : shareConfig.getPstnNumber())
                .append("<br/>").append(getString(R.string.jalrovik_tip_calladd)).append(shareConfig == null ? "" : shareConfig.getVoiceNumber())
        ;
        ShareUtils.shareHtml(hostActivity, "", title, description.toString());
        reportUserAction("invitation_by_email",
                getString(R.string.invitation_by_email),
                "clicked");
    }

    /**
     * Only sets a flag on the activity-scoped MeetingViewModel; anything that shows the QR code
     * has to observe that flag.
     */
    private void shareToQrCode() {
        inviteViewModel.setCameraChanged(true);
        reportUserAction("invitation_by_qrcode",
                getString(R.string.invitation_by_qrcode),
                "clicked");
    }

    /**
     * shareCode and title are computed here, but only the description and shareUrl are passed to
     * the share call.
     */
    private void shareToQyweixin() {
        L.i(TAG, "shareToQyweixin shareUrl=" + shareUrl + ",cmrNumber=" + cmrNumber);
        String defaultTime = getString(R.string.my_meeting_time_default);
        String theme = getString(R.string.themevalue, themeName);
        String shareCode = ShareUtils.getFileNameFromUrl(shareUrl);
        L.i(TAG, "shareToQyweixin shareCode=" + shareCode);
        String title = getString(R.string.cmr_weixin_title,
                defaultTime, themeName);
        String description = getString(R.string.cmr_share_time, defaultTime) + "\n" +
                getString(R.string.theme) + ":" + theme;
        ShareUtils.shareTextToEnterpriseWeixin(hostActivity, description, shareUrl);
        reportUserAction("invitation_by_wechat_work",
                getString(R.string.invitation_by_qywx),
                "clicked");
    }

    /**
     * The whole text comes from the cmr_sms_content template with shareUrl appended, and the local
     * startTime holds that text rather than a time.
     */
    private void shareToSms() {
        L.i(TAG, "shareToSms shareUrl: " + shareUrl);
        String theme = getString(R.string.themevalue, themeName);
        String defaultTime = getString(R.string.my_meeting_time_default);
        String startTime = getString(R.string.cmr_sms_content, themeName, theme, defaultTime, cmrNumber) + shareUrl;
        // If no app can handle the SMS intent the exception is logged and no user action is
        // reported.
        try {
            ShareUtils.sendSms(getContext(), "", startTime);
            reportUserAction("invitation_by_sms",
                    getString(R.string.invitation_by_sms),
                    "clicked");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void shareToWechat() {
        String content;
        String theme = getString(R.string.themevalue, themeName);
        if (meetingViewModel.getScheduledMeetings() != null
                && meetingViewModel.getScheduledMeetings().getType() == 0) {
            startTime = meetingViewModel.getScheduledMeetings().getStartTime();
            endTime = meetingViewModel.getScheduledMeetings().getEndTime();
            String string;
            // The end time is shortened by how much it shares with the start. Different years show
            // the full end date. The same day shows only the end clock time, and otherwise the end
            // month and day with time. Same day, for example, gives the start date-time, a dash,
            // then only the end hour and minute.
            if (!DateUtils.isSameYear(startTime, endTime)) {
                string = DateUtils.formatSlashDateMinuteAlt(startTime) + '-' + DateUtils
                        .formatSlashDateMinuteAlt(endTime);
            } else if (DateUtils.isSameDay(startTime, endTime)) {
                string = DateUtils.formatSlashDateMinuteAlt(startTime) + '-' + DateUtils
                        .formatClockHourMinute(endTime);
            } else {
                string = DateUtils.formatSlashDateMinuteAlt(startTime) + '-' + DateUtils
                        .formatMonthDayMinute(endTime);
            }
            content = getString(R.string.str_meeting_time, string)
                    + "\n"+ getString(R.string.str_meeting_conf_number, cmrNumber);
            theme = meetingViewModel.getScheduledMeetings().getTitle();
        } else {
            content = getString(R.string.str_meeting_state_tip)+ "\n"+ getString(R.string.str_meeting_conf_number, cmrNumber) ;
        }
        // shareConfig is read without a null check; onInviteChose returns before this point when
        // it is null.
        ShareUtils.shareToWeixin(getContext(), com.jalrovik.common.R.drawable.app_share_icon, false,
                shareConfig.getInviteAppUrl(), theme, content);
        reportUserAction("invitation_by_wechat",
                getString(R.string.invitation_by_weixin),
                "clicked");
    }

    // The system adds a decor child named "navigationBarBackground" while a navigation bar is shown
    public boolean hasNavigationBar(@NonNull Activity activity) {
        // Each decor child with an id has its id resolved to a resource entry name. Children
        // without an id are skipped, because looking up NO_ID would fail.
        ViewGroup viewGroup = (ViewGroup) activity.getWindow().getDecorView();
        if (viewGroup != null) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                String packageName = viewGroup.getChildAt(i).getContext().getPackageName();
                int id = viewGroup.getChildAt(i).getId();
                if (id != View.NO_ID) {
                    String viewHexId = activity.getResources().getResourceEntryName(id);
                    if ("navigationBarBackground".equals(viewHexId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the platform dimension navigation_bar_height from the android package. It returns 0
     * when the context is null or the resource does not exist, so callers can add the result
     * without checks.
     */
    public int getNavigationBarHeight(Context activity) {
        if (activity == null) return 0;
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

}
