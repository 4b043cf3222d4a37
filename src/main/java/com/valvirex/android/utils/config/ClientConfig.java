package com.valvirex.android.utils.config;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.valvirex.android.database.entity.UiConfig2;

import java.util.List;

/**
 * Static facade. Every method forwards to ClientConfigManager, and each getter is bound to one
 * config key string. The key strings are what match the stored config. Renaming a getter leaves
 * behaviour alone, but changing a key string changes which setting it reads.
 */
public class ClientConfig {

    /**
     * Hands the context and status callback straight to ClientConfigManager and does nothing else
     * here.
     */
    public static void init(Context context, ConfigStatusCallback callback) {
        ClientConfigManager.init(context, callback);
    }

    /**
     * EN:
     * register callback
     *
     * @param callback custom callback
     * <p>
     * CN:
     * 注册回调函数
     */
    public static void registerClientConfigCallback(ClientConfigExportCallback callback) {
        // Pass the same instance to unregisterClientConfigCallback to remove it.
        ClientConfigManager.registerClientConfigCallback(callback);
    }

    /**
     * EN:
     * unregister callback
     *
     * @param callback custom callback
     * <p>
     * CN:
     * 注销回调函数
     */
    public static void unregisterClientConfigCallback(ClientConfigExportCallback callback) {
        ClientConfigManager.unregisterClientConfigCallback(callback);
    }

    /**
     * EN:
     * fetch remote config of server and local backup one
     * <p>
     * CN:
     * 获取远程以及本地备份的 ClientConfig
     */
    public static void fetchInitClientConfig() {
        ClientConfigManager.fetchInitClientConfig();
    }

    /**
     * EN:
     * remove key-value config
     * <p>
     * CN:
     * 清除符合的 key-value 配置
     */
    public static void clearUiConfig() {
        ClientConfigManager.clearUiConfig();
    }

    /**
     * EN:
     * check the virtual background image config
     *
     * @param callback custom callback
     * <p>
     * CN:
     * 检查虚拟背景图片配置
     */
    public static void checkConfigVirtualBgImg(ClientConfigExportCallback callback) {
        // Takes its own callback argument rather than relying on one added through
        // registerClientConfigCallback.
        ClientConfigManager.checkConfigVirtualBgImg(callback);
    }

    /**
     * EN:
     * save ui config
     *
     * @param uiConfig
     * <p>
     * CN:
     * 保存特定的配置
     */
    public static void saveClientUiConfig(String uiConfig, boolean show) {
        // The show flag goes to the manager together with the config string.
        ClientConfigManager.saveClientUiConfig(uiConfig, show);
    }

    public static void saveVirtualBgImgConfig(List<String> paths, ClientConfigExportCallback callback) {
        // Forwards the list and callback as given, so an empty list reaches the manager unchanged.
        ClientConfigManager.saveVirtualBgImgConfig(paths, callback);
    }

    /**
     * EN:
     * acquire host config
     *
     * @return
     * <p>
     * CN:
     * 获取 自定义服务器地址
     */
    public static String getCustomServerHost() {
        // The host, httpPort and httpsPort getters all return strings. Ports are not parsed or
        // range-checked here.
        return ClientConfigManager.getStringConfig("host");
    }

    /**
     * EN:
     * get http port
     *
     * @return
     * <p>
     * CN:
     * 获取 自定义 http 端口
     */
    public static String getCustomServerHttpPort() {
        return ClientConfigManager.getStringConfig("httpPort");
    }

    /**
     * EN:
     * get https port
     *
     * @return
     * <p>
     * CN:
     * 获取 自定义 https 端口
     */
    public static String getCustomServerHttpsPort() {
        return ClientConfigManager.getStringConfig("httpsPort");
    }

    /**
     * EN:
     * show createMeeting button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “创建会议” 按钮
     */
    public static boolean showCreateMeeting() {
        return ClientConfigManager.getBooleanConfig(true, "showCreateMeeting");
    }

    /**
     * EN:
     * show host meetingList button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “我的会议” 按钮
     */
    public static boolean showHostMeeting() {
        return ClientConfigManager.getBooleanConfig(true, "showHostMeeting");
    }

    /**
     * EN:
     * show chat button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “聊天” 按钮
     */
    public static boolean showChat() {
        return ClientConfigManager.getBooleanConfig(true, "showChat");
    }

    /**
     * EN:
     * show invite meeting button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “邀请加入会议” 按钮
     */
    public static boolean showInviteMeeting() {
        return ClientConfigManager.getBooleanConfig(true, "showInviteMeeting");
    }

    /**
     * EN:
     * show keyboard button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “键盘” 按钮
     */
    public static boolean showKeyboard() {
        return ClientConfigManager.getBooleanConfig(true, "showKeyboard");
    }

    /**
     * EN:
     * show far-end camera control button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “远端摄像头控制” 按钮
     */
    public static boolean showFecc() {
        return ClientConfigManager.getBooleanConfig(true, "showFecc");
    }

    /**
     * EN:
     * show calendar button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “日历” 按钮
     */
    public static boolean showCalendar() {
        return ClientConfigManager.getBooleanConfig(true, "showCalendar");
    }

    /**
     * EN:
     * show live record button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “直播回放” 按钮
     */
    public static boolean showLiveRecord() {
        return ClientConfigManager.getBooleanConfig(true, "showLiveRecord");
    }

    /**
     * EN:
     * show meeting record button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “会议回放” 按钮
     */
    public static boolean showMeetingRecord() {
        return ClientConfigManager.getBooleanConfig(true, "showMeetingRecord");
    }

    /**
     * EN:
     * show monitor record button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “监控回放” 按钮
     */
    public static boolean showMonitorRecord() {
        return ClientConfigManager.getBooleanConfig(true, "showMonitorRecord");
    }

    /**
     * EN:
     * show scan button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “扫一扫” 按钮
     */
    public static boolean showScan() {
        return ClientConfigManager.getBooleanConfig(true, "showScan");
    }

    /**
     * EN:
     * show chairman button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “主席模式” 按钮
     */
    public static boolean showChiarmanMode() {
        // Reads the key showChairmanMode; the method name and the key are spelled differently, so
        // search by either.
        return ClientConfigManager.getBooleanConfig(true, "showChairmanMode");
    }

    /**
     * EN:
     * show share config button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “分享设置” 按钮
     */
    public static boolean showShareConfig() {
        // Parent switch of the share tree. showMeetingShare and showContentOnly return false when
        // this is false, and so do the four getters built on showMeetingShare.
        return ClientConfigManager.getBooleanConfig(true, "showShareConfig");
    }

    /**
     * EN:
     * show share meeting button or not
     * <p>
     * CN:
     * 展示 “会议分享” 按钮
     */
    public static boolean showMeetingShare() {
        // Sub-switch of showShareConfig. It returns false when that is off, even if
        // showMeetingShare itself is true. The image, whiteboard, screen and shortcut getters all
        // build on this method, so changing its condition moves all four.
        return showShareConfig() && ClientConfigManager.getBooleanConfig(true, "showMeetingShare");
    }

    /**
     * EN:
     * show content only button or not
     * <p>
     * CN:
     * 展示 “仅内容” 按钮
     */
    public static boolean showContentOnly() {
        // Gated by showShareConfig only, not by showMeetingShare. It can therefore stay visible
        // while meeting share is off.
        return showShareConfig() && ClientConfigManager.getBooleanConfig(true, "showContentOnly");
    }

    /**
     * EN:
     * show share image button or not
     * <p>
     * CN:
     * 展示 “分享图片” 按钮
     */
    public static boolean showMeetingShareImg() {
        // Three levels gate this: showShareConfig, then showMeetingShare, then this key. If
        // showShareConfig is false the result is false whatever the other keys hold. Because &&
        // short-circuits, the later keys are then not read.
        return showMeetingShare() && ClientConfigManager.getBooleanConfig(true, "showMeetingShareImg");
    }

    /**
     * EN:
     * show share white board button or not
     * <p>
     * CN:
     * 展示 “分享白板” 按钮
     */
    public static boolean showMeetingShareWhiteBoard() {
        return showMeetingShare() && ClientConfigManager.getBooleanConfig(true, "showMeetingShareWhiteBoard");
    }

    /**
     * EN:
     * show share screen button or not
     * <p>
     * CN:
     * 展示 “分享屏幕” 按钮
     */
    public static boolean showMeetingShareScreen() {
        return showMeetingShare() && ClientConfigManager.getBooleanConfig(true, "showMeetingShareScreen");
    }

    /**
     * EN:
     * show share shortcut button or not
     * <p>
     * CN:
     * 展示 “分享快捷方式” 按钮
     */
    public static boolean showMeetingShareShortCut() {
        return showMeetingShare() && ClientConfigManager.getBooleanConfig(true, "showMeetingShareShortcut");
    }

    /**
     * EN:
     * enable meeting share or not
     *
     * @return boolean
     * <p>
     * CN:
     * 启用 “会议分享”
     */
    public static boolean getEnableMeetingShare() {
        // Gate for getMeetingShowCopyInvite and getMeetingShowQrCodeInvite. It is independent of
        // the showShareConfig chain.
        return ClientConfigManager.getBooleanConfig(true, "enableMeetingShare");
    }

    /**
     * EN:
     * show share live button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “直播” 按钮
     */
    public static boolean getEnableShareLive() {
        return ClientConfigManager.getBooleanConfig(true, "enableShareLive");
    }

    /**
     * EN:
     * show network test button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “网络测试” 按钮
     */
    public static boolean showNetTest() {
        return ClientConfigManager.getBooleanConfig(true, "showNetTest");
    }

    /**
     * EN:
     * show copyright information or not
     *
     * @return
     * <p>
     * CN:
     * 展示 版权信息
     */
    public static boolean getShowCopyRight() {
        // Reads the key showCopyRightInfo.
        return ClientConfigManager.getBooleanConfig(true, "showCopyRightInfo");
    }

    /**
     * EN:
     * show custom copyright information or not
     *
     * @return
     * <p>
     * CN:
     * 展示 自定义版权信息
     */
    public static boolean getIsCustomCopyrightType() {
        // Passes false as the first flag, as getIsCustomLicenseType does, while the invite, QR and
        // login matches pass true. Keep the pair unchanged when copying a call.
        return ClientConfigManager.getMatchedBooleanConfig(false, false, "copyRightContentType", "customCopyRight");
    }

    /**
     * EN:
     * show about privacy button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “隐私条例” 按钮
     */
    public static boolean showAboutPrivacy() {
        return ClientConfigManager.getBooleanConfig(true, "showAboutPrivacy");
    }

    /**
     * EN:
     * show user guide button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “用户指南” 按钮
     */
    public static boolean getShowUserGuide() {
        return ClientConfigManager.getBooleanConfig(true, "showUserGuide");
    }

    /**
     * EN:
     * show app upgrade button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “app 升级” 按钮
     */
    public static boolean getShowAppUpgrade() {
        return ClientConfigManager.getBooleanConfig(true, "showAppUpgrade");
    }

    /**
     * EN:
     * show share link button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “分享官网链接” 按钮
     */
    public static boolean getShowShareLink() {
        return ClientConfigManager.getBooleanConfig(true, "showShareLink");
    }

    /**
     * EN:
     * show user feedback button or not
     *
     * @return
     * <p>
     * CN:
     * 展示 “反馈” 按钮
     */
    public static boolean getShowFeedBack() {
        return ClientConfigManager.getBooleanConfig(true, "showFeedBack");
    }

    /**
     * EN:
     * show contact button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “联系人” 按钮
     */
    public static boolean getShowContact() {
        return ClientConfigManager.getBooleanConfig(true, "showContact");
    }

    /**
     * EN:
     * show android upgrade button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “Android 版本升级” 按钮
     */
    public static boolean getShowAndroidAppUpgrade() {
        // Passes false as the leading argument, unlike most flags here, which pass true;
        // getShowCloudResource and enableMeetingQRResource do the same. The key androidUpgrade is
        // separate from showAppUpgrade.
        return ClientConfigManager.getBooleanConfig(false, "androidUpgrade");
    }

    /**
     * EN:
     * show delete account button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “注销账号” 按钮
     */
    public static boolean getShowDeleteAccount() {
        return ClientConfigManager.getBooleanConfig(true, "showDeleteAccount");
    }

    /**
     * EN:
     * show cloud storage resource button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “云存储资源” 按钮
     */
    public static boolean getShowCloudResource() {
        // Leading argument is false, as in getShowAndroidAppUpgrade.
        return ClientConfigManager.getBooleanConfig(false, "showCloudResource");
    }

    /**
     * EN:
     * show folder button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “文件夹” 按钮
     */
    public static boolean getShowFolder() {
        return ClientConfigManager.getBooleanConfig(true, "showFolder");
    }

    /**
     * EN:
     * show guide after register or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “注册后引导”
     */
    public static boolean getShowGuideAfterRegister() {
        return ClientConfigManager.getBooleanConfig(true, "showGuideAfterRegister");
    }

    /**
     * EN:
     * show guide on call page or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “呼叫页引导”
     */
    public static boolean getShowGuideCallPage() {
        return ClientConfigManager.getBooleanConfig(true, "showGuideCallPage");
    }

    /**
     * EN:
     * show guide on call layer or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “通话层引导”
     */
    public static boolean getShowGuideCallLayer() {
        return ClientConfigManager.getBooleanConfig(true, "showGuideCallLayer");
    }

    /**
     * EN:
     * show personal about button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “个人关于” 按钮
     */
    public static boolean getShowMineAbout() {
        return ClientConfigManager.getBooleanConfig(true, "showMineAbout");
    }

    /**
     * EN:
     * hide new live when live is not enabled
     *
     * @return boolean
     * <p>
     * CN:
     * 未启用直播时隐藏新直播
     */
    public static boolean getHideNewLive() {
        // Inverted: this returns true only when enableLive reads false. The method name says hide
        // while the key says enable, so flipping the key flips this result the other way.
        return !ClientConfigManager.getBooleanConfig(true, "enableLive");
    }

    /**
     * EN:
     * get meeting QR code logo
     *
     * @return logo
     * <p>
     * CN:
     * 获取会议二维码logo
     */
    public static String getMeetingQRLogo() {
        return ClientConfigManager.getStringConfig("meetingQRLogo");
    }

    /**
     * EN:
     * whether the meeting QR resource is enabled
     *
     * @return boolean
     * <p>
     * CN:
     * 是否启用会议二维码资源
     */
    public static boolean enableMeetingQRResource() {
        // Leading argument is false. The key is matched as this exact string, not derived from the
        // method name.
        return ClientConfigManager.getBooleanConfig(false, "enableMeetingQRResouce");
    }

    /**
     * get meeting QR code ext icon
     *
     * @return logo
     * <p>
     * CN:
     * 获取会议二维码扩展图标
     */
    public static String getMeetingQRExtIcon() {
        return ClientConfigManager.getStringConfig("meetingQRExtIcon");
    }

    /**
     * get meeting QR code scan prompt
     *
     * @return prompt
     * <p>
     * CN:
     * 获取会议二维码扫码描述
     */
    public static String getMeetingQRScanPrompt() {
        return ClientConfigManager.getStringConfig("meetingQRScanPrompt");
    }

    /**
     * EN:
     * show copy invite button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示会议分享方式
     */
    public static boolean getMeetingShowCopyInvite() {
        // Gated by enableMeetingShare through getEnableMeetingShare, not by showShareConfig.
        // Matches meetingShareMode against the value enableShareMeetingByCOPY.
        return getEnableMeetingShare() && ClientConfigManager
            .getMatchedBooleanConfig(true, false,
                "meetingShareMode", "enableShareMeetingByCOPY");
    }

    /**
     * Same gate and key as getMeetingShowCopyInvite, compared against enableShareMeetingByQRCode
     * instead. Both read one key, and each checks its own value.
     */
    public static boolean getMeetingShowQrCodeInvite() {
        return getEnableMeetingShare() && ClientConfigManager
                .getMatchedBooleanConfig(true, false,
                        "meetingShareMode", "enableShareMeetingByQRCode");
    }

    /**
     * EN:
     * show pstn call button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “拨打号码” 按钮
     */
    public static boolean getAllowPstnCall() {
        return ClientConfigManager.getBooleanConfig(true, "allowPstnCall");
    }

    /**
     * EN:
     * show nemo id invite type button or not
     *
     * @return
     * <p>
     * CN:
     * 展示 “nemoId邀请类型” 按钮
     */
    public static boolean getShowJoinMeetingNemo() {
        // This and getShowJoinMeetingPstn read the same key, joinMeetingSetting, and differ only
        // in the value matched.
        return ClientConfigManager.getMatchedBooleanConfig(true, false, "joinMeetingSetting",
            "showMeetingNemoInviteUrl");
    }

    /**
     * EN:
     * show pstn invite type button or not
     *
     * @return
     * <p>
     * CN:
     * 展示 “pstn邀请类型” 按钮
     */
    public static boolean getShowJoinMeetingPstn() {
        return ClientConfigManager.getMatchedBooleanConfig(true, false, "joinMeetingSetting",
            "showMeetingPhoneInviteUrl");
    }

    /**
     * EN:
     * show QR code invite type button or not
     *
     * @return
     * <p>
     * CN:
     * 展示 “二维码邀请” 按钮
     */
    public static boolean showMeetingQrWx() {
        // Shares the key showMeetingQRModel with showMeetingQrAlbum; only the matched value
        // differs.
        return ClientConfigManager.getMatchedBooleanConfig(true, false, "showMeetingQRModel",
            "showMeetingQRWX");
    }

    /**
     * EN:
     * show an invite type: save QR code to album button or not
     *
     * @return
     * <p>
     * CN:
     * 展示二维码邀请方式中 “保存二维码到相册” 按钮
     */
    public static boolean showMeetingQrAlbum() {
        return ClientConfigManager.getMatchedBooleanConfig(true, false, "showMeetingQRModel",
            "showMeetingQRAlbum");
    }

    /**
     * EN:
     * show third login button or not
     *
     * @return
     * <p>
     * CN:
     * 展示 “第三方登录” 按钮
     */
    public static boolean getAllowThirdPartLogin() {
        // The key is allowThirdCountLogin, which does not follow the method name, so trace this
        // flag by its key.
        return ClientConfigManager.getBooleanConfig(true, "allowThirdCountLogin");
    }

    /**
     * EN:
     * show verification login button or not
     *
     * @return
     * <p>
     * CN:
     * 展示 “验证码登录” 按钮
     */
    public static boolean getAllowVerificationLogin() {
        // Matches the key allowLoginType against allowVerificationLogin, unlike the plain boolean
        // login flags around it.
        return ClientConfigManager.getMatchedBooleanConfig(true, false, "allowLoginType",
            "allowVerificationLogin");
    }

    /**
     * EN:
     * show register button or not
     *
     * @return
     * <p>
     * CN:
     * 展示 “注册” 按钮
     */
    public static boolean getAllowRegisterAccount() {
        return ClientConfigManager.getBooleanConfig(true, "allowRegisterAccount");
    }

    /**
     * EN:
     * show anonymous conference button or not
     *
     * @return
     * <p>
     * CN:
     * 展示 “匿名会议” 按钮
     */
    public static boolean getAllowAnonymousConference() {
        return ClientConfigManager.getBooleanConfig(true, "allowAnonymousConference");
    }

    /**
     * EN:
     * show privacy manage button or not
     *
     * @return boolean
     * <p>
     * CN:
     * 展示 “隐私管理” 按钮
     */
    public static boolean getShowPrivacyManager() {
        // The key is showPrivacyManage, which differs from the method name.
        return ClientConfigManager.getBooleanConfig(true, "showPrivacyManage");
    }

    /**
     * EN:
     * enable meeting capture watermark or not
     *
     * @return boolean
     * <p>
     * CN:
     * 启用 “会议截图水印”
     */
    public static boolean getEnableMeetingCaptureWaterMark() {
        return ClientConfigManager.getBooleanConfig(true, "enableMeetingCaptureWaterMark");
    }

    /**
     * EN:
     * enable sharing meeting captures or not
     *
     * @return boolean
     * <p>
     * CN:
     * 启用 “会议截图分享”
     */
    public static boolean getEnableMeetingCaptureShare() {
        // The key is enableShareMeetingCaptureShare, not a direct form of the method name.
        return ClientConfigManager.getBooleanConfig(true, "enableShareMeetingCaptureShare");
    }

    /**
     * EN:
     * get login Ui config
     *
     * @return
     * <p>
     * CN:
     * 获取登录页配置
     */
    public static String getLoginUiConfig() {
        // Reads the key loginConfig and returns the string without parsing it here.
        return ClientConfigManager.getStringConfig("loginConfig");
    }

    /**
     * EN:
     * get setting about Ui config
     *
     * @return
     * <p>
     * CN:
     * 获取关于页配置
     */
    public static String getSettingsUiConfig() {
        // Reads the key aboutConfig, even though the method speaks of settings.
        return ClientConfigManager.getStringConfig("aboutConfig");
    }

    /**
     * EN:
     * get service phone number
     *
     * @return number
     * <p>
     * CN:
     * 获取指定的语音号码
     */
    public static String getServicePhoneNumber() {
        return ClientConfigManager.getStringConfig("servicePhoneNumber");
    }

    /**
     * EN:
     * get service phone description
     *
     * @return description
     * <p>
     * CN:
     * 获取指定的语音号码描述
     */
    public static String getServicePhoneDesc() {
        return ClientConfigManager.getStringConfig("servicePhoneDesc");
    }

    /**
     * EN:
     * get service video number
     *
     * @return number
     * <p>
     * CN:
     * 获取指定的视频号码
     *
     */
    public static String getServiceVideoNumber() {
        return ClientConfigManager.getStringConfig("serviceVideoNumber");
    }

    /**
     * EN:
     * 隐私合规：是否展示服务电话
     *
     * @return boolean
     * <p>
     *
     */
    public static boolean getShowServicePhone() {
        return ClientConfigManager.getBooleanConfig(true, "showServicePhone");
    }

    /**
     * EN:
     * 隐私合规：是否展示服务视频号码
     *
     * @return boolean
     * <p>
     *
     */
    public static boolean getShowServiceVideo() {
        return ClientConfigManager.getBooleanConfig(true, "showServiceVideo");
    }

    /**
     * EN:
     * 隐私合规：是否展示许可协议
     *
     * @return boolean
     * <p>
     * CN:
     * 隐私合规：是否展示许可协议
     */
    public static boolean getShowLicenseInfo() {
        return ClientConfigManager.getBooleanConfig(true, "showLicenseInfo");
    }

    /**
     * EN:
     * 隐私合规：是否使用服务自定义协议
     *
     * @return boolean
     * <p>
     * CN:
     * 隐私合规：是否使用服务自定义协议
     */
    public static boolean getIsCustomLicenseType() {
        // Same flag pair (false, false) as getIsCustomCopyrightType; the key here is
        // showLicenseInfoType.
        return ClientConfigManager.getMatchedBooleanConfig(false, false, "showLicenseInfoType", "useCustomLicenseInfo");
    }

    /**
     * EN:
     * 隐私合规：服务协议连接
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：服务协议连接
     */
    public static String getServiceLicenseUrl() {
        return ClientConfigManager.getStringConfig("serviceLicenseUrl");
    }

    /**
     * EN:
     * 隐私合规：定义隐私协议连接
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：定义隐私协议连接
     */
    public static String getPrivacyLicenseUrl() {
        return ClientConfigManager.getStringConfig("privacyLicenseUrl");
    }

    /**
     * EN:
     * 隐私合规：注销账号服务号码
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：注销账号服务号码
     */
    public static String getDeleteAccountServiceNumber() {
        return ClientConfigManager.getStringConfig("deleteAccountServiceNumber");
    }

    /**
     * EN:
     * 隐私合规：版权配置内容
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：版权配置内容
     */
    public static String getCopyRightContent() {
        return ClientConfigManager.getStringConfig("copyRightContent");
    }

    /**
     * EN:
     * custom android upgrade link
     *
     * @return string
     * <p>
     * CN:
     * 自定义 Android 升级地址
     */
    public static String getCustomUpgradeLink() {
        // Reads the key androidAddress; the getter name and the key share no word.
        return ClientConfigManager.getStringConfig("androidAddress");
    }

    /**
     * EN:
     * 隐私合规：日历
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：系统权限 日历权限描述
     */
    public static String getSysCalendarDesc() {
        return ClientConfigManager.getStringConfig("sysCalendarDesc");
    }

    /**
     * EN:
     * 隐私合规：话筒
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：系统权限 话筒权限描述
     */
    public static String getSysAudioDesc() {
        return ClientConfigManager.getStringConfig("sysAudioDesc");
    }

    /**
     * EN:
     * 隐私合规：摄像头
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：系统权限 摄像头权限描述
     */
    public static String getSysVideoDesc() {
        return ClientConfigManager.getStringConfig("sysVideoDesc");
    }

    /**
     * EN:
     * 隐私合规：相册
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：系统权限 相册权限描述
     */
    public static String getSysAlbumDesc() {
        return ClientConfigManager.getStringConfig("sysAlbumDesc");
    }

    /**
     * EN:
     * 隐私合规：电话
     *
     * @return string
     * <p>
     * CN:
     * 隐私合规：系统权限 电话权限描述
     */
    public static String getSysCallDesc() {
        return ClientConfigManager.getStringConfig("sysCallDesc");
    }

    /**
     * EN:
     * 隐私合规：展示日历系统权限
     */
    public static boolean showSysCalendarPer() {
        return ClientConfigManager.getBooleanConfig(true, "showSysCalendarPer");
    }

    /**
     * EN:
     * 隐私合规：展示相机系统权限
     */
    public static boolean showSysVideoPer() {
        return ClientConfigManager.getBooleanConfig(true, "showSysVideoPer");
    }

    /**
     * EN:
     * 隐私合规：展示麦克风系统权限
     */
    public static boolean showSysAudioPer() {
        return ClientConfigManager.getBooleanConfig(true, "showSysAudioPer");
    }

    /**
     * EN:
     * 隐私合规：展示相册系统权限
     */
    public static boolean showSysAlbumPer() {
        return ClientConfigManager.getBooleanConfig(true, "showSysAlbumPer");
    }

    /**
     * EN:
     * 隐私合规：展示电话系统权限
     */
    public static boolean showSysCallPer() {
        return ClientConfigManager.getBooleanConfig(true, "showSysCallPer");
    }

    /**
     * EN:
     * 隐私合规：三方SDK目录
     */
    public static boolean showLicenseDialog3SdkDir() {
        return ClientConfigManager.getBooleanConfig(true, "showLicenseDialog3SdkDir");
    }

    /**
     * EN:
     * 隐私合规：第三方SDK目录URL
     */
    public static String getLicenseDialog3SdkDirUrl() {
        return ClientConfigManager.getStringConfig("licenseDialog3SdkDirUrl");
    }

    /**
     * EN:
     * 隐私合规：第三方共享个人信息清单
     */
    public static boolean showLicenseDialog3SharedInfo() {
        return ClientConfigManager.getBooleanConfig(true, "showLicenseDialog3SharedInfo");
    }

    /**
     * EN:
     * 隐私合规：第三方共享个人信息清单URL
     */
    public static String getLicenseDialog3SharedInfoUrl() {
        return ClientConfigManager.getStringConfig("licenseDialog3SharedInfoUrl");
    }

    /**
     * EN:
     * 隐私合规：儿童信息保护声明
     */
    public static boolean showLicenseDialogChildren() {
        return ClientConfigManager.getBooleanConfig(true, "showLicenseDialogChildren");
    }

    /**
     * EN:
     * 隐私合规：儿童信息保护声明URL
     */
    public static String getLicenseDialogChildrenUrl() {
        return ClientConfigManager.getStringConfig("licenseDialogChildrenUrl");
    }

    /**
     * EN:
     * 隐私合规：独立分隔弹窗内容
     */
    public static String getLicenseDialogContent() {
        return ClientConfigManager.getStringConfig("licenseDialogContent");
    }

    /**
     * EN:
     * 隐私合规：显示忘记密码按钮
     */
    public static boolean showLoginForgotPwd() {
        return ClientConfigManager.getBooleanConfig(true, "showLoginForgotPwd");
    }

    /**
     * EN:
     * 是否在首页展示创建会议
     */
    public static boolean enableMainCreateMeeting() {
        return ClientConfigManager.getBooleanConfig(true, "enableMainCreateMeeting");
    }

    /**
     * EN:
     * observe the ui config of the given keys
     */
    public static LiveData<UiConfig2> getLiveUiConfig(String... config) {
        // Varargs: calling with no keys passes an empty array to the manager.
        return ClientConfigManager.getLiveUiConfig(config);
    }

    /**
     * EN:
     * observe the ui configs of the given keys
     */
    public static LiveData<List<UiConfig2>> getLiveUiConfigs(String... config) {
        // Same key handling as getLiveUiConfig, but the LiveData holds a list.
        return ClientConfigManager.getLiveUiConfigs(config);
    }

    // The server-address entry of the settings, read like showNetTest.
    /**
     * EN:
     * show the server config entry or not
     */
    public static boolean showServerConfig() {
        return ClientConfigManager.getBooleanConfig(true, UiConfigKey.SHOW_SERVER_CONFIG);
    }
}
