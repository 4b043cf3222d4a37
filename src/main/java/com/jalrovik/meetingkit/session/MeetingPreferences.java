/*
 * Persists meeting-related settings for one account in a single named key-value store obtained
 * from MmkvUtils.getMmkv, exposing each setting as a typed getter and setter pair. Some keys get
 * the account suffix built in the constructor, so each account sees its own value, while others
 * are shared by every account on the device. Every write goes through edit().apply() and reports
 * no success flag to the caller. migrateLegacyPreferences copies values from several older stores
 * into the new keys and removes them from the old stores, and setCallback lets one listener at a
 * time follow changes to the store.
 */
package com.jalrovik.meetingkit.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.jalrovik.base.xyapp.storage.MmkvUtils;

public class MeetingPreferences {
    /**
     * Name of the backing store; every instance opens this same store whatever its account, so
     * keeping accounts apart rests only on keySuffix.
     */
    private final String preferenceName = "MeetingPreference";
    //会议相关
    private final String effectTipShowed = "key_effect_tip_showed";  //特效提示是否显示过
    private final String guideCall = "key_guide_call";  //引导拨打会议
    private final String previewBeforeJoin = "key_preview_before_join";  //入会前是否显示预览
    private final String showIndexTip = "key_show_index_tip";
    private final String enableFloatMic = "key_enable_float_mic";  //是否开启麦克风浮层
    private final String enableUiSpeakers = "key_enable_ui_speakers";  //是否开启UI扬声器
    private final String callParam = "key_call_param";  //拨打会议的参数
    private final String conferenceDetailShowed = "key_conference_detail_showed";   //会议详情是否显示过
    private final String showSlideLeft = "key_show_slide_left"; //是否显示左滑提示
    private final String ipcWay = "key_ipc_way";  //IPC方式
    private final String callContentAudioCapture = "key_call_content_audio_capture"; //内容共享时是否采集音频
    private final String saveAutoEchoCancel = "key_save_auto_echo_cancel";   //是否开启自动回声消除
    private final String forbidScreenshotRecording = "key_forbid_screenshot_recording";   //是否禁止录屏
    private final String inCall = "key_in_call";  //是否在会议中
    private final String broadcastLocalFace = "key_broadcast_local_face"; //开启广播人脸
    private final String enableCloseCamera = "key_enable_close_camera";  //是否允许关闭摄像头
    private final String enableMuteMic = "key_enable_mute_mic"; //是否允许静音
    private final String callOnlyAudioStatus = "key_call_only_audio_status"; //只拨打音频
    private final String callVideoMuteStatus = "key_call_video_mute_status"; //会议中摄像头是否关闭
    private final String dialogIsView = "key_dialog_isView"; //悬浮对话框是否显示
    private final String enableDarkScene = "key_enable_dark_scene"; //暗光场景
    private final String virtualBackgroundSelect = "key_virtual_background_select"; //虚拟背景
    private final String effectBeautySelect = "key_effect_beauty_select";  //美颜选择
    private final String effectFilterSelect = "key_effect_filter_select"; //视频滤镜
    private final String noiseReductionOpen = "key_noise_reduction_open"; //是否开启降噪
    private final String shouldQueryMeetingPwd = "key_should_query_meeting_pwd";  //是否查询会议密码
    private final String loginFrom = "key_login_from";  //登录来源
    private final String firstRequestCameraAudioPermission = "key_first_request_camera_audio_permission";  //是否第一次请求相机声音权限
    private final String firstMeeting = "key_first_meeting"; //是否第一次拨打会议
    private final String chatCloseMessageBubble = "key_chat_close_message_bubble";  //禁止气泡消息
    private final String autoAnswer = "key_auto_answer";  //自动接听
    private final String requestPermissionList = "_key_has_request_permission_list";   //请求权限记录
    private final String requestStorage = "_request_storage";   //第一次请求存储权限
    private final String webPrefix = "web_";    //web字段前缀
    private final String localVideoFlip = "key_local_video_flip";                //本地视频画面翻转
    /**
     * Unlike most keys this one has no key_ prefix; it holds a long and has no account suffix.
     */
    private final String callUriDuration = "getCallUriDuration";
    private final String myMeetingPasswd = "_key_my_meeting_passwd";    //个人会议密码
    /**
     * Raw key without the key_ prefix, the same literal migrated from the customizationstate
     * store, shared by all accounts.
     */
    private final String sharedPower = "sharedPower";
    /**
     * Same literal as the key migrated from UserConfig; stored without account suffix, with the
     * empty string as default.
     */
    private final String displayNameSupportCharacters = "displayNameSupportCharacters"; //显示名称支持的字符

    /**
     * Opened once in the constructor; every getter and setter reads or writes this one store.
     */
    private final SharedPreferences preferences;
    /**
     * Appended to per-account keys. For accountId "42" it is "_42", so isInCall reads
     * "key_in_call_42"; for a null or empty accountId it is just "_", so all such instances share
     * "key_in_call_".
     */
    private final String keySuffix;

    /**
     * Opens the store and fixes the suffix for the object's lifetime; since keySuffix is final,
     * another account needs another instance.
     */
    public MeetingPreferences(Context context, String accountId) {
        preferences = MmkvUtils.getMmkv(context, preferenceName);
        this.keySuffix = "_" + (TextUtils.isEmpty(accountId) ? "" : accountId);
    }

    /**
     * Per-account flag, false when never set.
     */
    public boolean isForbidScreenshotRecording() {
        return preferences.getBoolean(forbidScreenshotRecording + keySuffix, false);
    }

    /**
     * Per-account flag, also read by needUpdateUserStatus; false when never set.
     */
    public boolean isInCall() {
        return preferences.getBoolean(inCall + keySuffix, false);
    }

    /**
     * Shared by all accounts and true by default, so the local image counts as flipped until
     * setLocalVideoFlip(false) is stored.
     */
    public boolean isLocalVideoFlip() {
        return preferences.getBoolean(localVideoFlip, true);
    }

    /**
     * Shared across accounts, unlike most of the per-account flags here.
     */
    public boolean isCallOnlyAudioStatus() {
        return preferences.getBoolean(callOnlyAudioStatus, false);
    }

    /**
     * Per-account; defaults to true, so the tip shows until setShowIndexTip(false) is stored.
     */
    public boolean isShowIndexTip() {
        return preferences.getBoolean(showIndexTip + keySuffix, true);
    }

    public boolean isShowSlideLeft() {
        return preferences.getBoolean(showSlideLeft + keySuffix, false);
    }

    public boolean isEffectTipShowed() {
        return preferences.getBoolean(effectTipShowed + keySuffix, false);
    }

    /**
     * Per-account; true when never set.
     */
    public boolean isDialogIsView() {
        return preferences.getBoolean(dialogIsView + keySuffix, true);
    }

    /**
     * Shared key; false when absent.
     */
    public boolean isCallVideoMuteStatus() {
        return preferences.getBoolean(callVideoMuteStatus, false);
    }

    /**
     * Inverts the stored flag: with nothing stored getBoolean yields false and this returns true,
     * so a new account reports the detail as not yet shown.
     */
    public boolean isConferenceDetailNotShowed() {
        return !preferences.getBoolean(conferenceDetailShowed + keySuffix, false);
    }

    public boolean isPreviewBeforeJoin() {
        return preferences.getBoolean(previewBeforeJoin + keySuffix, false);
    }

    /**
     * Shared key, true when absent, so the storage request counts as pending until
     * setRequestStorage(false) is stored.
     */
    public boolean isRequestStorage() {
        return preferences.getBoolean(requestStorage, true);
    }

    public boolean isBroadcastLocalFace() {
        return preferences.getBoolean(broadcastLocalFace + keySuffix, false);
    }

    public void setShowSlideLeft(boolean showSlideLeft) {
        // Writes the account-suffixed key, the same one isShowSlideLeft reads.
        preferences.edit().putBoolean(this.showSlideLeft + keySuffix, showSlideLeft).apply();
    }

    /**
     * Per-account, true by default.
     */
    public boolean isEnableFloatMic() {
        return preferences.getBoolean(enableFloatMic + keySuffix, true);
    }

    /**
     * Stored without account suffix, so one call parameter string is shared by every account;
     * getCallParam returns null until it is set.
     */
    public void setCallParam(String value) {
        preferences.edit().putString(callParam, value).apply();
    }

    public boolean isEnableUiSpeakers() {
        return preferences.getBoolean(enableUiSpeakers + keySuffix, false);
    }

    /**
     * Per-account; isFirstMeeting reads the same suffixed key and defaults to false.
     */
    public void setFirstMeeting(boolean firstMeeting) {
        preferences.edit().putBoolean(this.firstMeeting + keySuffix, firstMeeting).apply();
    }

    /**
     * Per-account string; getEffectFilterSelect returns null when nothing is stored.
     */
    public void setEffectFilterSelect(String filterName) {
        preferences.edit().putString(effectFilterSelect + keySuffix, filterName).apply();
    }

    public String getCallParam() {
        return preferences.getString(callParam, null);
    }

    /**
     * Shared key; isGuideCall defaults to false.
     */
    public void setGuideCall(boolean isGuide) {
        preferences.edit().putBoolean(guideCall, isGuide).apply();
    }

    /**
     * Kept as a string rather than a boolean; null means never set, so callers handle null as well
     * as the stored text.
     */
    public String getEnableDarkScene() {
        return preferences.getString(enableDarkScene + keySuffix, null);
    }

    /**
     * Stores the caller's string as given; getNoiseReductionOpen returns null when nothing is
     * stored.
     */
    public void setNoiseReductionOpen(String isOpen) {
        preferences.edit().putString(noiseReductionOpen + keySuffix, isOpen).apply();
    }

    public void setEffectTipShowed(boolean effectTipShowed) {
        preferences.edit().putBoolean(this.effectTipShowed + keySuffix, effectTipShowed).apply();
    }

    public void setDialogIsView(boolean isView) {
        preferences.edit().putBoolean(dialogIsView + keySuffix, isView).apply();
    }

    public boolean isGuideCall() {
        return preferences.getBoolean(guideCall, false);
    }

    public void setBroadcastLocalFace(boolean broadcastLocalFace) {
        preferences.edit().putBoolean(this.broadcastLocalFace + keySuffix, broadcastLocalFace).apply();
    }

    public void setConferenceDetailShowed(boolean showed) {
        preferences.edit().putBoolean(conferenceDetailShowed + keySuffix, showed).apply();
    }

    /**
     * No account suffix: one value for all accounts, read by isEnableCloseCamera with default
     * true.
     */
    public void setEnableCloseCamera(boolean enableCloseCamera) {
        preferences.edit().putBoolean(this.enableCloseCamera, enableCloseCamera).apply();
    }

    public void setEnableFloatMic(boolean enableFloatMic) {
        preferences.edit().putBoolean(this.enableFloatMic + keySuffix, enableFloatMic).apply();
    }

    /**
     * No account suffix; isEnableMuteMic defaults to false, unlike isEnableCloseCamera.
     */
    public void setEnableMuteMic(boolean enableMuteMic) {
        preferences.edit().putBoolean(this.enableMuteMic, enableMuteMic).apply();
    }

    public void setEnableUiSpeakers(boolean enableUiSpeakers) {
        preferences.edit().putBoolean(this.enableUiSpeakers + keySuffix, enableUiSpeakers).apply();
    }

    /**
     * Shared key; null when never set.
     */
    public String getIpcWay() {
        return preferences.getString(ipcWay, null);
    }

    public void setCallOnlyAudioStatus(boolean callOnlyAudioStatus) {
        preferences.edit().putBoolean(this.callOnlyAudioStatus, callOnlyAudioStatus).apply();
    }

    public void setPreviewBeforeJoin(boolean enable) {
        preferences.edit().putBoolean(previewBeforeJoin + keySuffix, enable).apply();
    }

    /**
     * Shared key; isShouldQueryMeetingPwd returns true until false is stored.
     */
    public void setShouldQueryMeetingPwd(boolean shouldQueryMeetingPwd) {
        preferences.edit().putBoolean(this.shouldQueryMeetingPwd, shouldQueryMeetingPwd).apply();
    }

    public void setShowIndexTip(boolean showTip) {
        preferences.edit().putBoolean(this.showIndexTip + keySuffix, showTip).apply();
    }

    /**
     * Per-account, true by default.
     */
    public boolean isCallContentAudioCapture() {
        return preferences.getBoolean(callContentAudioCapture + keySuffix, true);
    }

    public void setCallVideoMuteStatus(boolean callVideoMuteStatus) {
        preferences.edit().putBoolean(this.callVideoMuteStatus, callVideoMuteStatus).apply();
    }

    public boolean isEnableCloseCamera() {
        return preferences.getBoolean(enableCloseCamera, true);
    }

    /**
     * Per-account; isSaveAutoEchoCancel defaults to true.
     */
    public void setSaveAutoEchoCancel(boolean isAuto) {
        preferences.edit().putBoolean(this.saveAutoEchoCancel + keySuffix, isAuto).apply();
    }

    public boolean isEnableMuteMic() {
        return preferences.getBoolean(enableMuteMic, false);
    }

    public void setCallContentAudioCapture(boolean capture) {
        preferences.edit().putBoolean(this.callContentAudioCapture + keySuffix, capture).apply();
    }

    /**
     * Returns the empty string, not null, when absent; shared by all accounts.
     */
    public String getSharedPower() {
        return preferences.getString(sharedPower, "");
    }

    /**
     * Per-account; isFirstRequestCameraAudioPermission returns false when nothing is stored.
     */
    public void setFirstRequestCameraAudioPermission(boolean firstRequest) {
        preferences.edit().putBoolean(this.firstRequestCameraAudioPermission + keySuffix, firstRequest).apply();
    }

    public void setIpcWay(String way) {
        preferences.edit().putString(ipcWay, way).apply();
    }

    public void setLoginFrom(String from) {
        preferences.edit().putString(loginFrom, from).apply();
    }

    /**
     * Shared key read by isLocalVideoFlip.
     */
    public void setLocalVideoFlip(boolean localVideoMirror) {
        preferences.edit().putBoolean(localVideoFlip, localVideoMirror).apply();
    }

    public void setRequestStorage(boolean request) {
        preferences.edit().putBoolean(requestStorage, request).apply();
    }

    /**
     * Per-account string, read back by getVirtualBackgroundSelect and null when absent.
     */
    public void setVirtualBackgroundSelect(String background) {
        preferences.edit().putString(virtualBackgroundSelect + keySuffix, background).apply();
    }

    public boolean isFirstRequestCameraAudioPermission() {
        return preferences.getBoolean(firstRequestCameraAudioPermission + keySuffix, false);
    }

    /**
     * Shared key; isAutoAnswer defaults to false.
     */
    public void setAutoAnswer(boolean autoAnswer) {
        preferences.edit().putBoolean(this.autoAnswer, autoAnswer).apply();
    }

    /**
     * Empty string when absent.
     */
    public String getLoginFrom() {
        return preferences.getString(loginFrom, "");
    }

    /**
     * Shared by all accounts; empty string when absent.
     */
    public String getMyMeetingPasswd() {
        return preferences.getString(myMeetingPasswd, "");
    }

    public String getNoiseReductionOpen() {
        return preferences.getString(noiseReductionOpen + keySuffix, null);
    }

    /**
     * Returns the stored string as written by setRequestPermissionList, or null when absent.
     */
    public String getRequestPermissionList() {
        return preferences.getString(requestPermissionList, null);
    }

    public String getEffectBeautySelect() {
        return preferences.getString(effectBeautySelect + keySuffix, null);
    }

    public String getEffectFilterSelect() {
        return preferences.getString(effectFilterSelect + keySuffix, null);
    }

    public void setInCall(boolean inCall) {
        preferences.edit().putBoolean(this.inCall + keySuffix, inCall).apply();
    }

    public boolean isShouldQueryMeetingPwd() {
        return preferences.getBoolean(shouldQueryMeetingPwd, true);
    }

    public String getVirtualBackgroundSelect() {
        return preferences.getString(virtualBackgroundSelect + keySuffix, null);
    }

    public boolean isAutoAnswer() {
        return preferences.getBoolean(autoAnswer, false);
    }

    public boolean isSaveAutoEchoCancel() {
        return preferences.getBoolean(saveAutoEchoCancel + keySuffix, true);
    }

    /**
     * Prefixes the caller's key with "web_" and adds no account suffix, so setWebValue("token", v)
     * writes "web_token" for every account; getWebValue reads the same key back.
     */
    public void setWebValue(String key, String value) {
        preferences.edit().putString(webPrefix + key, value).apply();
    }

    /**
     * Per-account string read back by getEffectBeautySelect, null when absent.
     */
    public void setEffectBeautySelect(String isOpen) {
        preferences.edit().putString(effectBeautySelect + keySuffix, isOpen).apply();
    }

    public void setSharedPower(String power) {
        preferences.edit().putString(sharedPower, power).apply();
    }

    /**
     * Per-account flag; false when never set.
     */
    public void setChatCloseMessageBubble(boolean isClosed) {
        preferences.edit().putBoolean(chatCloseMessageBubble + keySuffix, isClosed).apply();
    }

    public void setEnableDarkScene(String isDark) {
        preferences.edit().putString(enableDarkScene + keySuffix, isDark).apply();
    }

    /**
     * Shared key, empty string when absent.
     */
    public void setDisplayNameSupportCharacters(String mDisplayNameCharacters) {
        preferences.edit().putString(displayNameSupportCharacters, mDisplayNameCharacters).apply();
    }

    /**
     * Zero when never set; shared across accounts.
     */
    public long getCallUriDuration() {
        return preferences.getLong(callUriDuration, 0L);
    }

    /**
     * Writes the suffixed key read by isForbidScreenshotRecording.
     */
    public void setForbidScreenshotRecording(boolean isForbidScreenshotRecording) {
        preferences.edit().putBoolean(forbidScreenshotRecording + keySuffix, isForbidScreenshotRecording).apply();
    }

    public boolean isChatCloseMessageBubble() {
        return preferences.getBoolean(chatCloseMessageBubble + keySuffix, false);
    }

    /**
     * Writes the shared key read by getMyMeetingPasswd.
     */
    public void setMyMeetingPasswd(String myMeetingPasswd) {
        preferences.edit().putString(this.myMeetingPasswd, myMeetingPasswd).apply();
    }

    public String getDisplayNameSupportCharacters() {
        return preferences.getString(displayNameSupportCharacters, "");
    }

    public boolean isFirstMeeting() {
        return preferences.getBoolean(firstMeeting + keySuffix, false);
    }

    public void setRequestPermissionList(String requestPermissionList) {
        preferences.edit().putString(this.requestPermissionList, requestPermissionList).apply();
    }

    /**
     * Null when the prefixed key is absent.
     */
    public String getWebValue(String key) {
        return preferences.getString(webPrefix + key, null);
    }

    /**
     * Stores a long under the shared key read by getCallUriDuration.
     */
    public void setCallUriDuration(long duration) {
        preferences.edit().putLong(callUriDuration, duration).apply();
    }

    /**
     * Moves values out of several older stores: for each old key present, the value goes through
     * the matching setter, which writes the new shared or suffixed key, and the old key is staged
     * for removal; each old store's editor is applied once after its block. Old keys are built
     * from the userId argument while new keys use the suffix fixed at construction, so values land
     * under this instance's account. Once the removals are applied, a second run finds no old keys
     * and changes nothing.
     */
    public void migrateLegacyPreferences(Context context, long userId) {
        //AppConfig
        SharedPreferences appConfig = MmkvUtils.getMmkv(context, "AppConfig");

        // Old key is userId followed by the new key name, e.g. userId 42 gives
        // "42key_effect_tip_showed".
        String old = userId + effectTipShowed;
        SharedPreferences.Editor editor = appConfig.edit();
        // contains is checked first so an absent old key neither overwrites the new value with a
        // default nor stages a removal.
        if (appConfig.contains(old)) {
            setEffectTipShowed(appConfig.getBoolean(old, false));
            // Removal is only staged here; it takes effect at editor.apply below, after the new
            // value has already been written.
            editor.remove(old);
        }

        old = userId + "_show_index_tip";
        if (appConfig.contains(old)) {
            setShowIndexTip(appConfig.getBoolean(old, true));
            editor.remove(old);
        }

        old = userId + "_conference_detail_showed";
        if (appConfig.contains(old)) {
            setConferenceDetailShowed(appConfig.getBoolean(old, false));
            editor.remove(old);
        }

        old = userId + "_show_slide_left";
        if (appConfig.contains(old)) {
            setShowSlideLeft(appConfig.getBoolean(old, false));
            editor.remove(old);
        }

        // No separator between userId and name: 42 gives "42enable_dark_scene"; the value stays a
        // string.
        old = userId + "enable_dark_scene";
        if (appConfig.contains(old)) {
            setEnableDarkScene(appConfig.getString(old, null));
            editor.remove(old);
        }

        // Here the user id follows the name: 42 gives "key_virtual_background_select42", and the
        // value moves to the account-suffixed key.
        old = virtualBackgroundSelect + userId;
        if (appConfig.contains(old)) {
            setVirtualBackgroundSelect(appConfig.getString(old, null));
            editor.remove(old);
        }

        old = effectBeautySelect + userId;
        if (appConfig.contains(old)) {
            setEffectBeautySelect(appConfig.getString(old, null));
            editor.remove(old);
        }

        old = effectFilterSelect + userId;
        if (appConfig.contains(old)) {
            setEffectFilterSelect(appConfig.getString(old, null));
            editor.remove(old);
        }

        // Old name differs from the new key: 42 gives "noise_reduction_open42", moved to
        // "key_noise_reduction_open" plus the suffix.
        old = "noise_reduction_open" + userId;
        if (appConfig.contains(old)) {
            setNoiseReductionOpen(appConfig.getString(old, null));
            editor.remove(old);
        }

        old = userId + "_key_first_request_camera_audio_permission";
        if (appConfig.contains(old)) {
            setFirstRequestCameraAudioPermission(appConfig.getBoolean(old, true));
            editor.remove(old);
        }

        old = userId + "_key_first_meeting";
        if (appConfig.contains(old)) {
            setFirstMeeting(appConfig.getBoolean(old, false));
            editor.remove(old);
        }

        // One apply for every removal staged on the AppConfig editor.
        editor.apply();

        //UserConfig
        SharedPreferences userConfig = MmkvUtils.getMmkv(context, "UserConfig");

        // Most UserConfig keys carry no user id; the first instance to migrate takes them, and for
        // per-account targets such as setInCall the value lands under that instance's suffix only.
        old = "_guide_call";
        editor = userConfig.edit();
        if (userConfig.contains(old)) {
            setGuideCall(userConfig.getBoolean(old, false));
            editor.remove(old);
        }

        old = "getIpcWay";
        if (userConfig.contains(old)) {
            setIpcWay(userConfig.getString(old, null));
            editor.remove(old);
        }

        // userId comes directly before the name: 42 gives "42forbidScreenshotRecording".
        old = userId + "forbidScreenshotRecording";
        if (userConfig.contains(old)) {
            setForbidScreenshotRecording(userConfig.getBoolean(old, false));
            editor.remove(old);
        }

        old = "_in_call";
        if (userConfig.contains(old)) {
            setInCall(userConfig.getBoolean(old, false));
            editor.remove(old);
        }

        old = "_key_should_query_meeting_pwd";
        if (userConfig.contains(old)) {
            setShouldQueryMeetingPwd(userConfig.getBoolean(old, false));
            editor.remove(old);
        }

        old = "_login_from";
        if (userConfig.contains(old)) {
            setLoginFrom(userConfig.getString(old, null));
            editor.remove(old);
        }

        old = "_key_has_request_permission_list";
        if (userConfig.contains(old)) {
            setRequestPermissionList(userConfig.getString(old, null));
            editor.remove(old);
        }

        old = "_request_storage";
        if (userConfig.contains(old)) {
            setRequestStorage(userConfig.getBoolean(old, false));
            editor.remove(old);
        }

        old = "_key_my_meeting_passwd";
        if (userConfig.contains(old)) {
            setMyMeetingPasswd(userConfig.getString(old, ""));
            editor.remove(old);
        }

        old = "displayNameSupportCharacters";
        if (userConfig.contains(old)) {
            setDisplayNameSupportCharacters(userConfig.getString(old, ""));
            editor.remove(old);
        }

        editor.apply();

        //nemo.preference.app.version
        SharedPreferences appVersion = MmkvUtils.getMmkv(context, "nemo.preference.app.version");

        // Target is per-account; userId is joined without a separator, 42 giving
        // "42preview_before_join".
        old = userId + "preview_before_join";
        editor = appVersion.edit();
        if (appVersion.contains(old)) {
            setPreviewBeforeJoin(appVersion.getBoolean(old, false));
            editor.remove(old);
        }

        old = userId + "_enableFloatMic";
        if (appVersion.contains(old)) {
            setEnableFloatMic(appVersion.getBoolean(old, true));
            editor.remove(old);
        }

        old = userId + "_enable_ui_speakers";
        if (appVersion.contains(old)) {
            setEnableUiSpeakers(appVersion.getBoolean(old, false));
            editor.remove(old);
        }

        old = userId + "broadcast_local_face";
        if (appVersion.contains(old)) {
            setBroadcastLocalFace(appVersion.getBoolean(old, false));
            editor.remove(old);
        }

        // No user id in these two old keys, and their targets are shared keys too, so the values
        // move as they are.
        old = "enableCloseCamera";
        if (appVersion.contains(old)) {
            setEnableCloseCamera(appVersion.getBoolean(old, false));
            editor.remove(old);
        }

        old = "enableMuteMic";
        if (appVersion.contains(old)) {
            setEnableMuteMic(appVersion.getBoolean(old, false));
            editor.remove(old);
        }

        editor.apply();

        //callstate
        SharedPreferences callState = MmkvUtils.getMmkv(context, "callstate");
        // Created before the contains checks; the setters write through their own editor on the
        // new store, so the two editors never touch the same store.
        editor = callState.edit();

        // Old key equals the new key name but lives in the callstate store; the setter copies it
        // here under the same shared name.
        old = "key_call_param";
        if (callState.contains(old)) {
            setCallParam(callState.getString(old, null));
            editor.remove(old);
        }

        old = "call_content_audio_capture";
        if (callState.contains(old)) {
            setCallContentAudioCapture(callState.getBoolean(old, true));
            editor.remove(old);
        }

        old = "call_only_audio_status";
        if (callState.contains(old)) {
            setCallOnlyAudioStatus(callState.getBoolean(old, false));
            editor.remove(old);
        }

        old = "call_video_mute_status";
        if (callState.contains(old)) {
            setCallVideoMuteStatus(callState.getBoolean(old, false));
            editor.remove(old);
        }

        editor.apply();

        //local_config_prefrences
        SharedPreferences localConfig = MmkvUtils.getMmkv(context, context.getPackageName() + "_local_config_prefrences");

        old = userId + "_save_auto_echo_cancel";
        editor = localConfig.edit();
        if (localConfig.contains(old)) {
            setSaveAutoEchoCancel(localConfig.getBoolean(old, true));
            editor.remove(old);
        }

        editor.apply();

        //setting_floating_dialog
        SharedPreferences customizationstate = MmkvUtils.getMmkv(context, "setting_floating_dialog");

        old = "dialog_isView";
        editor = customizationstate.edit();
        if (customizationstate.contains(old)) {
            setDialogIsView(customizationstate.getBoolean(old, true));
            editor.remove(old);
        }

        editor.apply();

        //chatState
        SharedPreferences chatState = MmkvUtils.getMmkv(context, "chatState");

        old = "key_chat_close_message_bubble";
        editor = chatState.edit();
        if (chatState.contains(old)) {
            setChatCloseMessageBubble(chatState.getBoolean(old, false));
            editor.remove(old);
        }

        editor.apply();

        //debugging_preferences
        SharedPreferences debugging = MmkvUtils.getMmkv(context, context.getPackageName() + "_debugging_preferences");

        old = "auto_answer";
        editor = debugging.edit();
        if (debugging.contains(old)) {
            setAutoAnswer(debugging.getBoolean(old, false));
            editor.remove(old);
        }

        editor.apply();

        //customizationstate
        SharedPreferences customizationState = MmkvUtils.getMmkv(context, "customizationstate");

        old = "sharedPower";
        editor = customizationState.edit();
        if (customizationState.contains(old)) {
            // Value moves to the shared key that getSharedPower reads.
            setSharedPower(customizationState.getString(old, null));
            editor.remove(old);
        }

        // Each block applies its own editor, so if a later store throws, the stores handled before
        // it stay migrated.
        editor.apply();
    }

    /** A value stored under a key the caller names (the full layer's pages keep their data here). */
    public void putString(String key, String value) {
        // Uses the key as given, with no web_ prefix and no account suffix, so a key equal to a
        // named one, such as "key_call_param", reads and writes that same entry.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        // Null when the key is absent.
        return preferences.getString(key, null);
    }

    /**
     * Where the meeting screens were entered from ("fromMeeting", "fromAddress"); one value per
     * account.
     */
    public void setEntrySource(String source) {
        // For accountId "42" the key is "key_entry_source_42".
        preferences.edit().putString("key_entry_source" + keySuffix, source).apply();
    }

    /**
     * Background resource of a dialog's confirm button for the account's theme; 0 keeps the
     * dialog's own background.
     */
    public int getThemeColor() {
        // Read with getInt under "key_theme_color" plus the suffix, so the entry must hold an int.
        return preferences.getInt("key_theme_color" + keySuffix, 0);
    }

    /**
     * Holds the currently registered listener so the next setCallback call can unregister it.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener callback;

    /** Listens to changes of these settings; null stops the listener set before. */
    public void setCallback(SharedPreferences.OnSharedPreferenceChangeListener callback) {
        // Unregistering first means replacing the listener never leaves two registered.
        if (this.callback != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this.callback);
        }
        // Saved even when null, so a later call skips unregistering.
        this.callback = callback;
        if (callback != null) {
            preferences.registerOnSharedPreferenceChangeListener(callback);
        }
    }

    /** The account status is refreshed only outside a call. */
    public boolean needUpdateUserStatus() {
        // Reads the per-account in-call flag; with nothing stored it returns true.
        return !isInCall();
    }
}
