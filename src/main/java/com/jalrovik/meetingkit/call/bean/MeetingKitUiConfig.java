package com.jalrovik.meetingkit.call.bean;

/**
 * What the host app lets the meeting screen show and use: menu entries, sharing options, server
 * addresses and permission texts. The host fills it (MeetingKitCallback.getUiConfig); a new
 * instance has every switch off and every text empty.
 */
public class MeetingKitUiConfig {

    // Meeting menu entries
    public boolean showMenuAttendee;
    public boolean showMenuChat;
    public boolean showMenuFace;
    public boolean showMenuFecc;
    public boolean showMenuImage;
    public boolean showMenuInviteCall;
    public boolean showMenuIpcRecord;
    public boolean showMenuKeyboard;
    public boolean showMenuLiveRecord;
    public boolean showMenuRecord;
    public boolean showMenuScreen;
    public boolean showMenuShare;
    public boolean showMenuWhiteBoard;

    // Other switches
    public boolean showCharimanMode;
    public boolean showCopyInvite;
    public boolean showFeedback;
    public boolean showNetworkTest;
    public boolean showPrivacyManage;
    public boolean showQrAlbum;
    public boolean showQrCodeShare;
    public boolean showReport;
    public boolean showShareScreenShot;
    public boolean showWxShare;
    public boolean displayUpgrade;
    public boolean enableApplySpeak;
    public boolean enableMeetingQRResource;
    public boolean enableMultipleShared;
    public int multipleSharedCount;
    public boolean enableRecord;
    public boolean inBlackList;
    public boolean isVirtualBgSwitch;

    // Layout: avatar style of a camera-off cell (0 shows the name initials), its background (JSON),
    // and whether paging wraps around
    public float userAvatarMode;
    public String userAvatarBg;
    public boolean enableInfinitePageFlip;

    // Meeting QR code share
    public String shareQRScanPrompt;
    public String shareQRExtIcon;
    public String shareQRLogo;

    // Account and servers
    public String mineCmrNumber;
    public String appVersionName;
    public String clientConfigEnterpriseId;
    public String customizedKey;
    public String cloudAddress;
    public String webServerUrl;
    public String logServer;
    public String callCenterServer;

    // Texts shown before the system permission requests
    public String sysAudioPermissionDesc;
    public String sysVideoPermissionDesc;
    public String sysAlbumPermissionDesc;
}
