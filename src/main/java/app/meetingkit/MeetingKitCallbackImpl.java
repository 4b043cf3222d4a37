package app.meetingkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalralia.addmore.provider.AddMoreProvider;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.setting.NetworkUnavailableActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.business.MakeCallManager;
import com.valvirex.android.enterprise2.ModuleManager;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.CmrPreference;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.ErrorCodePreferences;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.config.ClientConfig;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.UserInfo;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import com.jalrovik.common.addmore.AddMoreManager;
import com.jalrovik.meetingkit.call.bean.MeetingKitUiConfig;
import com.jalrovik.meetingkit.engine.BuriedTracker;
import com.jalrovik.meetingkit.engine.MeetingKitCallback;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.bean.NetServerConfig;
import com.jalrovik.net.bean.TokenInfo;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.manager.UrlManager;

import app.callrecord.CallRecordManager;
import app.share.ShareUtils;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.InvitationInfo;
import io.jalrovik.rtc.model.meeting.MeetingStateInfo;

/**
 * The app's side of the meeting kit: the user and configuration the meeting screens read, the app
 * pages they open, and the analytics events they report. MeetingKitHelper registers it with the
 * engine before a meeting starts.
 */
public class MeetingKitCallbackImpl implements MeetingKitCallback {

    private final Context appContext;

    public MeetingKitCallbackImpl(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The login as stored now (a new accessor each time, so a later login is seen).
     */
    private LoginResponse login() {
        return new DatabaseAccessor().getLoginResponse();
    }

    private MeetingPreferences meetingPreferences(Context context) {
        return new MeetingPreferences(context, String.valueOf(getUserInfo().userId));
    }

    /**
     * The app's web page, opened over the meeting (it tells the meeting when it goes to and comes
     * back from the background).
     */
    private static void startWebPage(Activity activity, String url) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra(WebPageActivity.KEY_URL, url);
        intent.putExtra("fromInCall", true);
        activity.startActivity(intent);
    }

    // ---- user, configuration, tokens

    @Override
    public UserInfo getUserInfo() {
        UserInfo userInfo = new UserInfo();
        LoginResponse loginResponse = login();
        if (loginResponse == null) {
            return userInfo;
        }
        userInfo.callUri = loginResponse.getCallUri();
        userInfo.securityKey = loginResponse.getSecurityKey();
        UserProfile profile = loginResponse.getUserProfile();
        if (profile != null) {
            userInfo.userId = profile.getId();
            userInfo.displayName = profile.getDisplayName();
            userInfo.avatar = profile.getProfilePicture();
            userInfo.cellPhone = profile.getCellPhone();
            // The app's log forms send the cell phone as the account.
            userInfo.account = profile.getCellPhone();
            userInfo.email = profile.getEmail();
            userInfo.countryCode = profile.getCountryCode();
            userInfo.userFlag = profile.getUserFlag();
            userInfo.hidePhone = EnterprisePreferences.getInstance().isHidePhone(profile.getId());
        }
        UserDevice device = loginResponse.getUserDevice();
        if (device != null) {
            userInfo.deviceId = String.valueOf(device.getId());
            userInfo.deviceSn = device.getDeviceSN();
            userInfo.deviceDisplayName = device.getDisplayName();
            userInfo.callNumber = device.getNemoNumber();
        }
        return userInfo;
    }

    @Override
    public String getUserInfoStr() {
        return JsonUtil.toJson(getUserInfo());
    }

    @Override
    public MeetingKitUiConfig getUiConfig() {
        CustomizationPreferences customization = CustomizationPreferences.getInstance();
        MeetingKitUiConfig config = new MeetingKitUiConfig();
        // "showAttendee", as the meeting's uiDisplay push names it.
        config.showMenuAttendee = customization.getShowAttendee();
        config.showMenuChat = ClientConfig.showChat();
        config.showMenuFace = customization.getShowFaceDetect();
        config.showMenuFecc = ClientConfig.showFecc();
        config.showMenuImage = ClientConfig.showMeetingShareImg() && customization.getShowImageShare();
        config.showMenuInviteCall = customization.getShowInviteCall();
        config.showMenuIpcRecord = ClientConfig.showMonitorRecord();
        config.showMenuKeyboard = ClientConfig.showKeyboard();
        config.showMenuLiveRecord = ClientConfig.showLiveRecord();
        config.showMenuRecord = ClientConfig.showMeetingRecord() && customization.getShowRecordInCall();
        config.showMenuScreen = ClientConfig.showMeetingShareScreen();
        config.showMenuShare = ClientConfig.showMeetingShare();
        config.showMenuWhiteBoard = ClientConfig.showMeetingShareWhiteBoard() && customization.getShowWhiteboard();

        config.showCharimanMode = ClientConfig.showChiarmanMode();
        config.showCopyInvite = ClientConfig.getMeetingShowCopyInvite();
        config.showFeedback = ClientConfig.getShowFeedBack();
        config.showNetworkTest = ClientConfig.showNetTest();
        config.showPrivacyManage = ClientConfig.getShowPrivacyManager();
        config.showQrAlbum = ClientConfig.showMeetingQrAlbum();
        config.showQrCodeShare = ClientConfig.getMeetingShowQrCodeInvite();
        config.showShareScreenShot = customization.getShowShareScreenshotInMeeting();
        // As the app's own QR share page (StartMeetingActivity) decides it.
        config.showWxShare = !customization.getHideInviteTypeConfigWx()
                && (!ClientConfig.enableMeetingQRResource() || ClientConfig.showMeetingQrWx());
        config.displayUpgrade = AppConfigPreference.getInstance().isUpgrade(UrlManager.getUid());
        config.enableApplySpeak = customization.getEnableApplySpeak();
        config.enableMeetingQRResource = ClientConfig.enableMeetingQRResource();
        config.enableMultipleShared = customization.getEnbaleMultipleShared();
        config.multipleSharedCount = customization.getMultipleSharedCount();
        // The same "showRecording" setting the meeting pushes as uiDisplay.
        config.enableRecord = customization.getShowRecording();
        config.inBlackList = customization.getVirtualBgBlackList();
        config.isVirtualBgSwitch = customization.getVirtualBgSwitch();

        config.userAvatarMode = customization.getUserAvatarMode();
        config.userAvatarBg = customization.getUserAvatarBg();
        config.enableInfinitePageFlip = customization.getEnableInfinitePageFlip();

        config.shareQRScanPrompt = ClientConfig.getMeetingQRScanPrompt();
        config.shareQRExtIcon = ClientConfig.getMeetingQRExtIcon();
        config.shareQRLogo = ClientConfig.getMeetingQRLogo();

        config.mineCmrNumber = new CmrPreference(appContext).getNumber();
        config.appVersionName = VersionUtil.getCodeVersionName();
        config.clientConfigEnterpriseId = EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
        config.customizedKey = JsonUtil.toJson(customization.getAll());
        config.cloudAddress = UrlManager.getDefaultHost();
        config.webServerUrl = UrlManager.getWebServerHost();
        NetServerConfig serverConfig = UrlManager.getServerConfig();
        if (serverConfig != null) {
            config.logServer = serverConfig.getLogServer();
            config.callCenterServer = serverConfig.getCallcenterServer();
        }

        config.sysAudioPermissionDesc = ClientConfig.getSysAudioDesc();
        config.sysVideoPermissionDesc = ClientConfig.getSysVideoDesc();
        config.sysAlbumPermissionDesc = ClientConfig.getSysAlbumDesc();
        return config;
    }

    @Override
    public String getToken() {
        TokenInfo.Token token = GatewayApiManager.getInstance().getToken();
        return token != null ? token.getAccessToken() : null;
    }

    @Override
    public void setToken(String token) {
        TokenInfo.Token stored = storedToken();
        stored.setAccessToken(token);
        GatewayApiManager.getInstance().setToken(stored);
    }

    private static TokenInfo.Token storedToken() {
        TokenInfo.Token token = GatewayApiManager.getInstance().getToken();
        return token != null ? token : new TokenInfo.Token();
    }

    /**
     * The enterprise id the app's web pages are given (as WebPageActivity does).
     */
    @Override
    public String getTokenValue() {
        return EnterprisePreferences.getInstance().getEnterpriseId(UrlManager.getUid());
    }

    /**
     * The engine signed in with the app's gateway token (BusinessModuleProcessor hands it over) and
     * refreshed it: the app's requests go on with the new one.
     */
    @Override
    public void onRefreshTokenSuccess(io.jalrovik.rtc.model.meeting.TokenInfo tokenInfo) {
        TokenInfo.Token stored = storedToken();
        stored.setAccessToken(tokenInfo.getAccessToken());
        stored.setRefreshToken(tokenInfo.getRefreshToken());
        stored.setExpiresIn((int) tokenInfo.getExpiresIn());
        GatewayApiManager.getInstance().setToken(stored);
    }

    @Override
    public void onTokenInvalid(Context context) {
        GatewayApiManager.getInstance().logoutOnTokenInvalid();
    }

    /**
     * The kit's web pages take this as the enterprise name (WebPageHelper), beside getTokenValue as
     * the enterprise id.
     */
    @Override
    public String getConfId() {
        return EnterprisePreferences.getInstance().getEnterpriseName(UrlManager.getUid());
    }

    @Override
    public String getChatWsUrl(String confId, String password, String name, boolean hasChatOption, String confPwd) {
        return UrlManager.getInstance().getImWebSocketUrl(confId, password, name, hasChatOption, confPwd);
    }

    @NonNull
    @Override
    public Context getAppContext(Context base) {
        return appContext;
    }

    @Override
    public void attachContext(Context newBase) {
    }

    @NonNull
    @Override
    public String getCachedString(String key) {
        String value = meetingPreferences(appContext).getWebValue(key);
        return value != null ? value : "";
    }

    @Override
    public boolean isReady() {
        return login() != null;
    }

    @Override
    public boolean isInMeeting() {
        return XYRTCEngineProvider.getEngine().isInCall();
    }

    @Override
    public String getStatusTip(String status) {
        return ErrorCodePreferences.getInstance().getLocalized(status);
    }

    @Override
    public String getI18nText(String i18nKey) {
        return ErrorCodePreferences.getInstance().getLocalized(i18nKey);
    }

    @Override
    public String getRecordingErrorText(String reason) {
        return ErrorCodePreferences.getInstance().getLocalized(reason);
    }

    @Override
    public String getLivePageUrl() {
        return UrlManager.getInstance().getLiveEntryUrl();
    }

    @Override
    public String getWebPageUrl() {
        return XYRTCEngineProvider.getEngine().getMeetingHostUrl();
    }

    @Override
    public String getFeedbackUrl() {
        return UrlManager.getInstance().getFeedbackUrl();
    }

    // ---- joining and leaving

    @Override
    public void startMeetingWithIntent(Activity callActivity, Intent intent) {
        MeetingKitHelper.startMeetingWithIntent(callActivity, intent);
    }

    @Override
    public void joinMeeting(FragmentActivity host, CallMeetingParam callMeetingParam, boolean audioOpen, boolean videoOpen) {
        callMeetingParam.setAudioMute(!audioOpen);
        callMeetingParam.setVideoMute(!videoOpen);
        MeetingKitHelper.startMeetingWithParam(host, callMeetingParam);
    }

    @Override
    public void joinMeeting(FragmentActivity activity, String meetingNumber, boolean audioMuted, boolean videoMuted) {
        new MakeCallManager(activity).callWithSettings(meetingNumber, audioMuted, videoMuted);
    }

    @Override
    public void callInWithFlags(FragmentActivity activity, String phone, boolean isVideoOpen, boolean isAudioOpen) {
        new MakeCallManager(activity).callWithSettings(phone, !isAudioOpen, !isVideoOpen);
    }

    @Override
    public void backToMeeting(FragmentActivity activity) {
        MeetingKitHelper.openMeeting(activity);
    }

    @Override
    public void exitMeeting(Activity activity) {
        meetingPreferences(activity).setInCall(false);
        activity.finish();
    }

    @Override
    public void goNetworkUnavailableActivity(FragmentActivity activity, Intent intent) {
        intent.setClass(activity, NetworkUnavailableActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void enterByUri(FragmentActivity host, String url) {
    }

    @Override
    public void enterByPassword(FragmentActivity host, String confId, String confPwd) {
    }

    @Override
    public void handleInvitation(FragmentActivity activity, InvitationInfo invitation, boolean isAutoCall) {
    }

    // The call history: the kit reports each outgoing, incoming and missed call and each
    // invitation answered in a meeting; the app keeps them as MakeCallManager does its own calls.

    @Override
    public void updateCallState(FragmentActivity activity, CallMeetingParam callMeetingParam, boolean isSpecialCall, boolean isCallOut) {
        new CallRecordManager(activity).saveMeetingRecord(callMeetingParam, isSpecialCall, isCallOut);
    }

    @Override
    public void onMakeCall(FragmentActivity activity, CallMeetingParam callMeetingParam, boolean isSpecialCall, boolean isCallOut) {
        new CallRecordManager(activity).saveMeetingRecord(callMeetingParam, isSpecialCall, isCallOut);
    }

    @Override
    public void onMissedCall(FragmentActivity activity, CallMeetingParam callMeetingParam, boolean isSpecialCall, boolean isCallOut) {
        new CallRecordManager(activity).saveMeetingRecord(callMeetingParam, isSpecialCall, isCallOut);
    }

    @Override
    public void onInvitationHandled(FragmentActivity activity, InvitationInfo invitation, boolean missed) {
        new CallRecordManager(activity).saveInvitationRecord(invitation, missed);
    }

    @Override
    public void onGuideCallCanceled(FragmentActivity activity) {
    }

    @Override
    public void enterMeeting(FragmentActivity activity, boolean videoMute) {
    }

    @Override
    public void onMeetingState(MeetingStateInfo info) {
        ModuleManager.getInstance().notifyMeetingDisconnect(info);
    }

    @Override
    public void onHoldFinished(String callJoinType, boolean audioMute, boolean videoMute) {
    }


    @Override
    public void resetMeeting() {
    }

    @Override
    public void clearState() {
    }

    @Override
    public void release() {
    }

    // ---- pages, sharing and copying

    @Override
    public AddMoreManager getAddMoreDialog(FragmentActivity activity) {
        return new AddMoreProvider().provide(activity);
    }

    @Override
    public void openUrl(FragmentActivity host, String uri) {
        startWebPage(host, uri);
    }

    @Override
    public void openMeetingWebPage(FragmentActivity activity, String url) {
        startWebPage(activity, url);
    }

    @Override
    public void openWebPage(FragmentActivity activity, String url) {
        startWebPage(activity, url);
    }

    @Override
    public void openWebPageInDialog(FragmentActivity activity, String url) {
        startWebPage(activity, url);
    }

    @Override
    public void showWebPage(FragmentActivity activity, String url, boolean showRefreshIcon, boolean showMirrorIcon) {
        startWebPage(activity, url);
    }

    @Override
    public void openLinkInBrowser(FragmentActivity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void dialNumber(FragmentActivity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    @Override
    public void shareContent(FragmentActivity activity, int type, Bitmap bitmap, boolean isLive, String uri, String password, String shareUrl) {
        // type is the thumbnail resource; uri and password are the title and description.
        if (bitmap == null) {
            ShareUtils.shareToWeixin(activity, type, false, uri, password, shareUrl);
        } else {
            ShareUtils.shareBitmapToWeixin(activity, type, bitmap, false, uri, password, shareUrl);
        }
    }

    @Override
    public void shareImageToWx(@NonNull FragmentActivity activity, Bitmap bitmap, boolean isCover) {
        if (bitmap != null) {
            ShareUtils.shareImageToWeixin(activity, bitmap, isCover);
        }
    }

    @Override
    public void copyMeetingNumber(FragmentActivity activity, String scheduledEventId, String meetingNumber) {
        ShareUtils.copyText(activity, meetingNumber);
    }

    @Override
    public void copyShareLink(FragmentActivity activity, String shareUrl) {
        ShareUtils.copyText(activity, shareUrl);
    }

    @Override
    public void onShareLinkCopied() {
        BuriedTracker.trackMeetingLinkCopy(this);
    }

    // ---- meeting screen notifications the app has nothing for

    @Override
    public void onConfigChanged(FragmentActivity host, Configuration newConfig) {
    }

    @Override
    public void setCameraState(FragmentActivity host, boolean isVideoOpen) {
    }

    @Override
    public void showPanel(FragmentActivity activity, String fragmentId) {
    }

    @Override
    public void removeTag(FragmentActivity activity, String tag) {
    }

    @Override
    public void hidePanel(FragmentActivity activity) {
    }

    @Override
    public void dismissPanel(FragmentActivity host) {
    }

    @Override
    public void setMuted(boolean mute) {
    }

    @Override
    public void onResumeState() {
    }

    @Override
    public void setHidden(boolean hide) {
    }

    @Override
    public void showCameraSettings() {
    }

    @Override
    public void closeSettings() {
    }

    @Override
    public void refreshAll() {
    }

    @Override
    public void endSession() {
    }

    @Override
    public void setMicEnabled(boolean enabled) {
    }

    @Override
    public void onCustomMenuClick(FragmentActivity activity) {
    }

    // The menu switched the audio output: the speaker event with its output type.

    @Override
    public void onSwitchToSpeaker() {
        onBuriedSpeaker();
    }

    @Override
    public void onSwitchToHeadset() {
        onBuriedReceiver();
    }

    @Override
    public void onSwitchToBluetooth() {
        onBuriedBluetooth();
    }

    @Override
    public void onPageSelected(int page) {
    }

    @Override
    public void onShareScreenStopped() {
        onBuriedStopSharing();
    }

    @Override
    public void onWhiteboardStarted() {
        onBuriedWhiteboard();
    }

    @Override
    public void onDanmakuPushed() {
    }

    @Override
    public void reportFaceEvent() {
        onBuriedFaceRecognition();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setRecording(boolean recording) {
    }

    @Override
    public boolean shouldClosePage() {
        return false;
    }

    @Override
    public void setOverlayShowing(boolean showing) {
    }

    @Override
    public void onWhiteboardChanged(String sessionId, boolean open) {
    }

    @Override
    public void onUiDisplayChanged(String uiDisplay) {
    }

    @Override
    public void onFaceRecognizeChanged(boolean enabled) {
    }

    @Override
    public void onShareClicked() {
    }

    @Override
    public void onLanguageClicked() {
    }

    @Override
    public void onAudioCaptureClicked() {
    }

    @Override
    public void onTimeChanged(long mTimeInMillis) {
    }

    // ---- waiting room buttons: the waiting-room events

    @Override
    public void onAudioButtonClick(boolean audioMuted) {
        onBuriedWaitingRoomAudio(audioMuted);
    }

    @Override
    public void onVideoButtonClick(boolean videoMuted) {
        onBuriedWaitingRoomVideo(videoMuted);
    }

    @Override
    public void onChatButtonClick() {
        onBuriedWaitingRoomChat();
    }

    @Override
    public void onLeaveButtonClick() {
        onBuriedWaitingRoomHangup();
    }

    // ---- analytics: each event goes out through BuriedTracker (BuriedPointReporter)

    @Override
    public void onBuriedRecord() {
        BuriedTracker.trackRecord(this);
    }

    @Override
    public void onBuriedModifyName() {
        BuriedTracker.trackModifyName(this);
    }

    @Override
    public void onBuriedApplySpeaker() {
        BuriedTracker.trackApplySpeaker(this);
    }

    @Override
    public void onBuriedBeauty() {
        BuriedTracker.trackBeauty(this);
    }

    @Override
    public void onBuriedStopContent() {
        BuriedTracker.trackStopContent(this);
    }

    @Override
    public void onBuriedRotateScreen() {
        BuriedTracker.trackRotateScreen(this);
    }

    @Override
    public void onBuriedTranslator() {
        BuriedTracker.trackTranslator(this);
    }

    @Override
    public void onBuriedWhiteboard() {
        BuriedTracker.trackWhiteboard(this);
    }

    @Override
    public void onBuriedChat() {
        BuriedTracker.trackChat(this);
    }

    @Override
    public void onBuriedNarrowWindow() {
        BuriedTracker.trackNarrowWindow(this);
    }

    @Override
    public void onBuriedConfDetail() {
        BuriedTracker.trackEnterConfDetail(this);
    }

    @Override
    public void onBuriedMeetingLinkCopy() {
        BuriedTracker.trackMeetingLinkCopy(this);
    }

    @Override
    public void onBuriedSubtitle() {
        BuriedTracker.trackSubtitle(this);
    }

    @Override
    public void onBuriedKeyboard() {
        BuriedTracker.trackKeyboard(this);
    }

    @Override
    public void onBuriedFaceRecognition() {
        BuriedTracker.trackFaceRecognitionStatus(this);
    }

    @Override
    public void onBuriedRemoteCamera() {
        BuriedTracker.trackRemoteCamera(this);
    }

    @Override
    public void onBuriedWaitingRoomHangup() {
        BuriedTracker.trackHangCallWaitingRoom(this);
    }

    @Override
    public void onBuriedInfoTab(int tab) {
        BuriedTracker.trackInfoTab(this, tab);
    }

    @Override
    public void onAttachActivity(FragmentActivity activity) {
        BuriedTracker.attachActivity(this, activity);
    }

    @Override
    public void onBuriedLockScreen(String sequenceId, boolean locked) {
        BuriedTracker.trackLockScreen(this, sequenceId, locked);
    }

    @Override
    public void onBuriedCallIn(String number, boolean videoOpen, boolean audioOpen) {
        BuriedTracker.trackCallIn(this, number, videoOpen, audioOpen);
    }

    @Override
    public void onBuriedAudioMode(boolean isAlone) {
        BuriedTracker.trackAudioMode(this, isAlone);
    }

    @Override
    public void onBuriedAudioMute(boolean fromCallback, boolean mute) {
        BuriedTracker.trackAudioMute(this, fromCallback, mute);
    }

    @Override
    public void onBuriedLayoutChanged(int layoutId) {
        BuriedTracker.trackLayout(this, layoutId);
    }

    @Override
    public void onBuriedContentAudio(boolean open) {
        BuriedTracker.trackContentAudio(this, open);
    }

    @Override
    public void onBuriedSetting() {
        BuriedTracker.trackSetting(this);
    }

    @Override
    public void onBuriedScreenOrientation(int orientation) {
        BuriedTracker.trackScreenOrientation(this, orientation);
    }

    @Override
    public void onBuriedCameraPreview(boolean open) {
        BuriedTracker.trackCameraPreview(this, open);
    }

    @Override
    public void onBuriedPip() {
        BuriedTracker.trackPip(this);
    }

    @Override
    public void onBuriedVideoMute(boolean mute) {
        BuriedTracker.trackVideoMute(this, mute);
    }

    @Override
    public void onBuriedWaitingRoomChat() {
        BuriedTracker.trackWaitingRoomChat(this);
    }

    @Override
    public void onBuriedWaitingRoomAudio(boolean mute) {
        BuriedTracker.trackWaitingRoomAudio(this, mute);
    }

    @Override
    public void onBuriedWaitingRoomVideo(boolean mute) {
        BuriedTracker.trackWaitingRoomVideo(this, mute);
    }

    @Override
    public void onBuriedCancelApplySpeaker() {
        BuriedTracker.trackCancelApplySpeaker(this);
    }

    @Override
    public void onBuriedVideoQuality() {
        BuriedTracker.trackVideoQualitySetting(this);
    }

    @Override
    public void onBuriedNetworkDetail() {
        BuriedTracker.trackEnterNetworkDetail(this);
    }

    @Override
    public void onBuriedFaceRecognitionButton() {
        BuriedTracker.trackFaceRecognitionButton(this);
    }

    @Override
    public void onBuriedFeedback() {
        BuriedTracker.trackFeedbackSetting(this);
    }

    @Override
    public void onBuriedHangupNormal() {
        BuriedTracker.trackHangCallNormal(this);
    }

    @Override
    public void onBuriedQrPageSaveAlbum() {
        BuriedTracker.trackQrSaveAlbum(this);
    }

    @Override
    public void onBuriedQrPageShareWx() {
        BuriedTracker.trackQrShareWechat(this);
    }

    @Override
    public void onBuriedStartDualStream(int type) {
        BuriedTracker.trackStartDualStream(this, type);
    }

    @Override
    public void onBuriedVoteStart(int type) {
        BuriedTracker.trackVoteStart(this, type);
    }

    @Override
    public void onBuriedInvite() {
        BuriedTracker.trackInvite(this);
    }

    @Override
    public void onBuriedMeetingCtrl() {
        BuriedTracker.trackMeetingControl(this);
    }

    @Override
    public void onBuriedQrCode() {
        BuriedTracker.trackMeetingQrCode(this);
    }

    @Override
    public void onBuriedMore() {
        BuriedTracker.trackMore(this);
    }

    @Override
    public void onBuriedNetworkCheck() {
        BuriedTracker.trackNetworkCheck(this);
    }

    @Override
    public void onBuriedVideoNoise() {
        BuriedTracker.trackVideoNoiseSetting(this);
    }

    @Override
    public void onBuriedReceiver() {
        BuriedTracker.trackSpeakerReceiver(this);
    }

    @Override
    public void onBuriedSpeaker() {
        BuriedTracker.trackSpeakerLoud(this);
    }

    @Override
    public void onBuriedStopSharing() {
        BuriedTracker.trackStopSharing(this);
    }

    @Override
    public void onBuriedBluetooth() {
        BuriedTracker.trackSpeakerBluetooth(this);
    }
}
