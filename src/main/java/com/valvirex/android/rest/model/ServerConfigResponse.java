/*
 * Holds the server configuration as a flat set of endpoint strings plus a few nested beans. Gson
 * maps it from JSON by field name, with one @SerializedName override. ORMLite stores it in a
 * table, and Android components pass it around as a Parcelable. Only fields marked @DatabaseField
 * become columns. The rest, including the nested beans, the map and the connection-test list, live
 * only in memory and in the serialized form. Parceling sends the whole object through Java
 * serialization, so writeToParcel and CREATOR round-trip every non-transient field, not just the
 * columns; several accessor pairs are aliases over one field.
 */
package com.valvirex.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valvirex.android.model.ConnectTest;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.jalrovik.net.bean.NetServerConfig;
import com.jalrovik.net.bean.NetSitePath;
import com.jalrovik.net.bean.NetTestServerBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Server config Model
 *
 */
@DatabaseTable
public class ServerConfigResponse implements Parcelable, Serializable {
    /**
     * Fixed key value of 1 for the id column. Every instance given this id through setId maps to
     * the same single row of the table.
     */
    public static final long STATIC_ID = 1;
    /**
     * serial id
     * */
    private static final long serialVersionUID = 52550482602219544L;
    /**
     * id.
     */
    @DatabaseField(id = true)
    private long id;

    /**
     * service line.
     */
    @DatabaseField
    private String serviceLine;

    /**
     * vodBroker.
     */
    @DatabaseField
    @SerializedName("vodBroker")
    private String vodBrokerHost;

    /**
     * vodPub.
     */
    @DatabaseField
    private String vodPub;

    /**
     * vodUpload.
     */
    @DatabaseField
    private String vodUpload;

    /**
     * logServer.
     */
    @DatabaseField
    private String logServer;

    /**
     * appDownload.
     */
    @DatabaseField
    private String appDownload;

    /**
     * officialSite.
     */
    @DatabaseField
    private String officialSite;

    /**
     * bbs.
     */
    @DatabaseField
    private String bbs;

    /**
     * faq.
     */
    @DatabaseField
    private String faq;

    /**
     * newFetaure.
     */
    @DatabaseField
    private String newFetaure;

    /**
     * shopping.
     */
    @DatabaseField
    private String shopping;

    /**
     * accessServer.
     */
    @DatabaseField
    private String accessServer;

    /**
     * ipeiban.
     */
    @DatabaseField
    private String ipeiban;

    /**
     * opennemos.
     */
    @DatabaseField
    private String opennemos;

    /**
     * imageUpload.
     */
    @DatabaseField
    private String imageUpload;

    private String whiteBoard;


    /**
     * Memory-only like whiteBoard; it has no column and is not printed by toString.
     */
    private String monitorIndex;

    private String createEntpIndex;

    /**
     * Memory-only, and null on an instance built by ORMLite from a stored row.
     */
    private String createEntpAuth;

    private String aiUpload;

    /**
     * 图片分享相册
     */
    private String albumServerPrefix;


    /**
     * Persisted as a column, unlike albumServerPrefix above, so only this prefix variant survives
     * a save and reload through the table.
     */
    @DatabaseField
    private String albumServerClearPrefix;

    /**
     * NEMO配置页URL
     */
    @DatabaseField
    private String nemoConfigPageUrl;

    /**
     * NEMO配置帮助页URL
     */
    @DatabaseField
    private String nemoConfigHelpPageUrl;

    /**
     * 云库
     */
    private String contentSourceServer;

    /**
     * Neither this field nor serviceNumber has a column, so both read as null on instances loaded
     * from the table.
     */
    private String nemoManualUrl;

    private String serviceNumber;

    /**
     * featurenemo.
     */
    @DatabaseField
    private String featurenemo;

    /**
     * pstnOutNumbers.
     */
    @DatabaseField
    private String pstnOutNumbers;

    /**
     * liveCustomerService
     */
    @DatabaseField
    private String liveCustomerService;

    /**
     * i18n.
     */
    private String i18n;

    /**
     * stun server.
     */
    @DatabaseField
    private String stunserver;

    /**
     * cloud meeting room
     */
    @DatabaseField
    private String cloudMeetingRoom;

    /**
     * shareCenterUrl
     */
    private String shareCenterUrl;

    /**
     * matrix.
     */
    @DatabaseField
    private String matrixApplicationServer = "";


    /**
     * nemo公共资源
     */
    private String nemoPublicnemo;

    /**
     * nemo服务热线
     */
    private String customerServiceNemo;

    /**
     * nemo拨打PSTN收费相关的url
     */
    private String nemoPstnChargeUrl;

    /**
     * 表情服务端口
     */
    private String liveWebServer;

    /**
     * nemo号码帮助页URL
     */
    @DatabaseField
    private String nemoNumberHelpUrl;

    /**
     * APP组合会议入口
     */
    private String appCombinationUrl;

    /**
     * 套餐加油包续费/未完成订单
     */
    private String appResourcePayUrl;

    /**
     * APP代金券URL
     */
    private String appVoucherUrl;

    /**
     * APP收集用户反馈提交信息URL
     */
    private String appFeedbackUrl;

    /**
     * APP用户反馈CRM系统URL
     */
    private String appCrmUrl;

    /**
     * APP资源订购页
     */
    private String appResourceUrl;

    /**
     * 工厂设置页入口
     */
    private String appFactoryUrl;

    /**
     * 无权限页面URL
     */
    private String appNoAuthorityUrl;

    /**
     * TOS的服务条款
     */
    @DatabaseField
    private String tos = "";

    /**
     * 实时打印 和 PC MPG 的服务器地址
     */
    @DatabaseField
    private String sharingServerUrl = "";


    /**
     * 云直播入口
     */
    @DatabaseField
    private String liveEntryUrl = "";

    /**
     * APP 会议邀请入口
     */
    @DatabaseField
    private String appInviteMeetingUrl = "";


    /**
     * APP 边看边聊入口
     */
    @DatabaseField
    private String appShareCenterUrl = "";


    /**
     * web server;
     */
    @DatabaseField
    private String webServerUrl = "";

    /**
     * conference control
     */
    @DatabaseField
    private String conferenceControlUrl = "";


    /**
     * meeting Control Memebers Url
     */
    @DatabaseField
    private String meetingControlMemebersUrl = "";

    /**
     * meetingControl
     */
    private String meetingControl;


    /**
     * 黄页 URL
     */
    private String yellowPageUrl;

    /**
     * 投票跳转页面
     */
    private String votePageMobileUrl;

    /**
     * 投票发布页面
     */
    private String votePublishMobileUrl;

    /**
     * 答题跳转页面
     */
    private String answerMobileWebViewUrl;

    /**
     * 答题发布页面
     */
    private String answerPublishMobileWebViewUrl;

    /**
     * 设备设置页面URL前缀
     */
    private String deviceSettingsWebViewPrefix;

    /**
     * 指令端
     */
    private String commandClientPrefix;

    /**
     * IM web分享地址
     */
    @DatabaseField
    private String imWebServerUrl;


    /**
     * 语义服务
     */
    private String semanticServer;

    /**
     * 接入服务
     */
    private String callcenterServer;

    /**
     * 智能硬件指企服务
     */
    private String hardwareLiveUrl;

    /**
     * 短链接
     */
    private String shortConnectUrl;

    /**
     * 网络测试服务器
     */
    private NetTestServerBean netTestServer;

    /**
     * 错误提示
     */
    private NetServerConfig.ErrorcodeBean errorcode;

    /**
     * host server
     */
    private List<NetSitePath> sitePath;

    /**
     * 后台维护显示名称，支持字符集
     * */
    private String displayNameSupportCharacters;

    /**
     * 云直播页面地址
     * */
    private String nativeLivePageUrl;


    /**
     * pc云直播页面地址
     * */
    private String pcclientLiveEntryUrl;


    /**
     * 云直播视频地址
     * */
    private String liveVideoUrl;

    /**
     * native 个人中心票据
     * */
    private String userSignatureUrl;
    /**
     * 儿童个人信息保护策略
     * */
    private String childrenPrivacyPolicyUrl;

    /**
     * 老版本pc下载地址
     * */
    private String clientDownloadUrl;

    /**
     * 服务政策
     * */
    private String servicePolicyUrl;

    /**
     * The PC URLs from here through pcHostMeetingUrl have no column and are left out of toString.
     * Across a parcel they travel inside the serialized copy of the whole object.
     */
    private String pcJoinMeetingUrl;

    private String pcScheduledMeetingUrl;

    private String pcCalendarUrl;

    private String pcMeetingDetailUrl;

    private String pcInviteMeetingUrl;

    private String pcContactUrl;

    /**
     * 会议直播链接
     * */
    private String pcEditLiveUrl;

    /**
     * Memory-only like the other PC URLs; on a table reload it stays null.
     */
    private String pcEditScheduledMeetingUrl;

    private String pcHostMeetingUrl;

    /**
     * 个人信息收集清单
     * */
    private String personalInfoCollectListUrl;

    /**
     *  APP方集成信息收集所提供的核心功能点说明文档
     * */
    private String  tpSharingInfoListUrl;

    /**
     *  隐私安全说明
     * */
    private String privacySecurityUrl;

    /**
     *  隐私政策
     * */
    @DatabaseField
    private String privacyPolicyUrl;

    /**
     *  APP方使用SDK目录说明
     * */
    private String tpSdkDirectoryUrl;

    /**
     * Kept by reference and written into the serialized form with all its entries. The map itself
     * and each key and value put into it must be Serializable, or writeToParcel fails with a
     * runtime error from Parcel.
     */
    private Map<String, Object> serverConfigMap;


    /**
     * Typed as the concrete ArrayList, which is itself Serializable, but its ConnectTest elements
     * must also be serializable for the parcel write. Two getter names and two setter names all
     * work on this one field.
     */
    private ArrayList<ConnectTest> connectionTest;




    /**
     * Getters return the stored reference unchanged. That is null for a field never set, and ""
     * for an initialized column nobody has touched on a newly constructed instance.
     */
    public String getAccessServer() {
        return accessServer;
    }

    public String getAiUpload() {
        return aiUpload;
    }

    public String getAlbumServerClearPrefix() {
        return albumServerClearPrefix;
    }

    /**
     * Null on instances loaded from the table because this field has no column, whereas
     * albumServerClearPrefix below is backed by one.
     */
    public String getAlbumServerPrefix() {
        return albumServerPrefix;
    }

    public String getAnswerMobileWebViewUrl() {
        return answerMobileWebViewUrl;
    }

    public String getAnswerPublishMobileWebViewUrl() {
        return answerPublishMobileWebViewUrl;
    }

    public String getAppCombinationUrl() {
        return appCombinationUrl;
    }

    public String getAppCrmUrl() {
        return appCrmUrl;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public String getAppFactoryUrl() {
        return appFactoryUrl;
    }

    public String getAppFeedbackUrl() {
        return appFeedbackUrl;
    }

    public String getAppInviteMeetingUrl() {
        return appInviteMeetingUrl;
    }

    public String getAppNoAuthorityUrl() {
        return appNoAuthorityUrl;
    }

    public String getAppResourcePayUrl() {
        return appResourcePayUrl;
    }

    public String getAppResourceUrl() {
        return appResourceUrl;
    }

    public String getAppShareCenterUrl() {
        return appShareCenterUrl;
    }

    public String getAppVoucherUrl() {
        return appVoucherUrl;
    }

    public String getBbs() {
        return bbs;
    }

    public String getCallcenterServer() {
        return callcenterServer;
    }

    public String getChildrenPrivacyPolicyUrl() {
        return childrenPrivacyPolicyUrl;
    }

    public String getClientDownloadUrl() {
        return clientDownloadUrl;
    }

    public String getCloudMeetingRoom() {
        return cloudMeetingRoom;
    }

    public String getCommandClientPrefix() {
        return commandClientPrefix;
    }

    public String getConferenceControlUrl() {
        return conferenceControlUrl;
    }

    /**
     * Returns the live list, so a caller that adds or removes entries changes this object's list
     * directly and also what the next parcel write sends.
     */
    public ArrayList<ConnectTest> getConnectionTest() {
        return connectionTest;
    }

    /**
     * Alias of getConnectionTest over the same field; both names return the identical list
     * reference.
     */
    public ArrayList<ConnectTest> getConnetTest() {
        return connectionTest;
    }

    public String getContentSourceServer() {
        return contentSourceServer;
    }

    public String getCreateEntpAuth() {
        return createEntpAuth;
    }

    public String getCreateEntpIndex() {
        return createEntpIndex;
    }

    public String getCustomerServiceNemo() {
        return customerServiceNemo;
    }

    public String getDeviceSettingsWebViewPrefix() {
        return deviceSettingsWebViewPrefix;
    }

    public String getDisplayNameSupportCharacters() {
        return displayNameSupportCharacters;
    }

    /**
     * The error-code bean has no column; it reaches another component only inside the serialized
     * parcel copy and is null after a table reload.
     */
    public NetServerConfig.ErrorcodeBean getErrorcode() {
        return errorcode;
    }

    public String getFaq() {
        return faq;
    }

    public String getFeaturenemo() {
        return featurenemo;
    }

    public String getHardwareLiveUrl() {
        return hardwareLiveUrl;
    }

    /**
     * No column, so this value is lost on a save and reload through ORMLite.
     */
    public String getI18n() {
        return i18n;
    }

    /**
     * Alias of getIpeiban; the two names differ only in letter case and read the same field.
     */
    public String getIPeiban() {
        return ipeiban;
    }

    /**
     * Zero until setId is called or ORMLite fills it from the key column, because a long field
     * defaults to 0.
     */
    public long getId() {
        return id;
    }

    /**
     * Backed by a column but not included in toString output.
     */
    public String getImWebServerUrl() {
        return imWebServerUrl;
    }

    public String getImageUpload() {
        return imageUpload;
    }

    public String getIpeiban() {
        return ipeiban;
    }

    public String getLiveCustomerService() {
        return liveCustomerService;
    }

    public String getLiveEntryUrl() {
        return liveEntryUrl;
    }

    public String getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public String getLiveWebServer() {
        return liveWebServer;
    }

    public String getLogServer() {
        return logServer;
    }

    /**
     * Starts as "" on a new instance, so callers see an empty string rather than null unless null
     * is explicitly set or loaded.
     */
    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }

    public String getMeetingControl() {
        return meetingControl;
    }

    public String getMeetingControlMemebersUrl() {
        return meetingControlMemebersUrl;
    }

    public String getMonitorIndex() {
        return monitorIndex;
    }

    public String getNativeLivePageUrl() {
        return nativeLivePageUrl;
    }

    public String getNemoConfigHelpPageUrl() {
        return nemoConfigHelpPageUrl;
    }

    public String getNemoConfigPageUrl() {
        return nemoConfigPageUrl;
    }

    public String getNemoManualUrl() {
        return nemoManualUrl;
    }

    public String getNemoNumberHelpUrl() {
        return nemoNumberHelpUrl;
    }

    public String getNemoPstnChargeUrl() {
        return nemoPstnChargeUrl;
    }

    public String getNemoPublicnemo() {
        return nemoPublicnemo;
    }

    /**
     * Nested bean with no column; it is carried by Gson and by the serialized parcel copy only.
     */
    public NetTestServerBean getNetTestServer() {
        return netTestServer;
    }

    public String getNewFetaure() {
        return newFetaure;
    }

    public String getOfficialSite() {
        return officialSite;
    }

    public String getOpennemos() {
        return opennemos;
    }

    public String getPcCalendarUrl() {
        return pcCalendarUrl;
    }

    public String getPcContactUrl() {
        return pcContactUrl;
    }

    public String getPcEditLiveUrl() {
        return pcEditLiveUrl;
    }

    public String getPcEditScheduledMeetingUrl() {
        return pcEditScheduledMeetingUrl;
    }

    public String getPcHostMeetingUrl() {
        return pcHostMeetingUrl;
    }

    public String getPcInviteMeetingUrl() {
        return pcInviteMeetingUrl;
    }

    public String getPcJoinMeetingUrl() {
        return pcJoinMeetingUrl;
    }

    public String getPcMeetingDetailUrl() {
        return pcMeetingDetailUrl;
    }

    public String getPcScheduledMeetingUrl() {
        return pcScheduledMeetingUrl;
    }

    public String getPcclientLiveEntryUrl() {
        return pcclientLiveEntryUrl;
    }

    public String getPersonalInfoCollectListUrl() {
        return personalInfoCollectListUrl;
    }

    /**
     * One of the few privacy links with a column. privacySecurityUrl, personalInfoCollectListUrl
     * and childrenPrivacyPolicyUrl are memory-only.
     */
    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getPrivacySecurityUrl() {
        return privacySecurityUrl;
    }

    public String getPstnOutNumbers() {
        return pstnOutNumbers;
    }

    public String getSemanticServer() {
        return semanticServer;
    }

    /**
     * Hands out the map itself, so entries the caller adds or removes show up in this object and
     * in the next parcel write.
     */
    public Map<String, Object> getServerConfigMap() {
        return serverConfigMap;
    }

    public String getServiceLine() {
        return serviceLine;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public String getServicePolicyUrl() {
        return servicePolicyUrl;
    }

    public String getShareCenterUrl() {
        return shareCenterUrl;
    }

    public String getSharingServerUrl() {
        return sharingServerUrl;
    }

    public String getShopping() {
        return shopping;
    }

    public String getShortConnectUrl() {
        return shortConnectUrl;
    }

    /**
     * Returns the stored list reference, which is null when never set; like the other nested
     * values it has no column.
     */
    public List<NetSitePath> getSitePath() {
        return sitePath;
    }

    public String getStunserver() {
        return stunserver;
    }

    /**
     * A new instance yields "" here rather than null, as the field is initialized to an empty
     * string.
     */
    public String getTos() {
        return tos;
    }

    public String getTpSdkDirectoryUrl() {
        return tpSdkDirectoryUrl;
    }

    public String getTpSharingInfoListUrl() {
        return tpSharingInfoListUrl;
    }

    public String getUserSignatureUrl() {
        return userSignatureUrl;
    }

    public String getVodBroker() {
        return vodBrokerHost;
    }

    public String getVodBrokerHost() {
        return vodBrokerHost;
    }

    public String getVodPub() {
        return vodPub;
    }

    public String getVodUpload() {
        return vodUpload;
    }

    public String getVotePageMobileUrl() {
        return votePageMobileUrl;
    }

    public String getVotePublishMobileUrl() {
        return votePublishMobileUrl;
    }

    /**
     * Defaults to "" on construction. A null from JSON or a setter replaces that default.
     */
    public String getWebServerUrl() {
        return webServerUrl;
    }

    public String getWhiteBoard() {
        return whiteBoard;
    }

    public String getYellowPageUrl() {
        return yellowPageUrl;
    }

    /**
     * Setters store the argument as given, with no validation and null kept as null. A change
     * reaches the table only when the object is saved again through ORMLite.
     */
    public void setAccessServer(String accessServer) {
        this.accessServer = accessServer;
    }

    public void setAiUpload(String aiUpload) {
        this.aiUpload = aiUpload;
    }

    public void setAlbumServerClearPrefix(String albumServerClearPrefix) {
        this.albumServerClearPrefix = albumServerClearPrefix;
    }

    public void setAlbumServerPrefix(String albumServerPrefix) {
        this.albumServerPrefix = albumServerPrefix;
    }

    public void setAnswerMobileWebViewUrl(String answerMobileWebViewUrl) {
        this.answerMobileWebViewUrl = answerMobileWebViewUrl;
    }

    public void setAnswerPublishMobileWebViewUrl(String answerPublishMobileWebViewUrl) {
        this.answerPublishMobileWebViewUrl = answerPublishMobileWebViewUrl;
    }

    public void setAppCombinationUrl(String appCombinationUrl) {
        this.appCombinationUrl = appCombinationUrl;
    }

    public void setAppCrmUrl(String appCrmUrl) {
        this.appCrmUrl = appCrmUrl;
    }

    public void setAppDownload(String appDownload) {
        this.appDownload = appDownload;
    }

    public void setAppFactoryUrl(String appFactoryUrl) {
        this.appFactoryUrl = appFactoryUrl;
    }

    public void setAppFeedbackUrl(String appFeedbackUrl) {
        this.appFeedbackUrl = appFeedbackUrl;
    }

    public void setAppInviteMeetingUrl(String appInviteMeetingUrl) {
        this.appInviteMeetingUrl = appInviteMeetingUrl;
    }

    public void setAppNoAuthorityUrl(String appNoAuthorityUrl) {
        this.appNoAuthorityUrl = appNoAuthorityUrl;
    }

    public void setAppResourcePayUrl(String appResourcePayUrl) {
        this.appResourcePayUrl = appResourcePayUrl;
    }

    public void setAppResourceUrl(String appResourceUrl) {
        this.appResourceUrl = appResourceUrl;
    }

    public void setAppShareCenterUrl(String appShareCenterUrl) {
        this.appShareCenterUrl = appShareCenterUrl;
    }

    public void setAppVoucherUrl(String appVoucherUrl) {
        this.appVoucherUrl = appVoucherUrl;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public void setCallcenterServer(String callcenterServer) {
        this.callcenterServer = callcenterServer;
    }

    public void setChildrenPrivacyPolicyUrl(String childrenPrivacyPolicyUrl) {
        this.childrenPrivacyPolicyUrl = childrenPrivacyPolicyUrl;
    }

    public void setClientDownloadUrl(String clientDownloadUrl) {
        this.clientDownloadUrl = clientDownloadUrl;
    }

    public void setCloudMeetingRoom(String cloudMeetingRoom) {
        this.cloudMeetingRoom = cloudMeetingRoom;
    }

    public void setCommandClientPrefix(String commandClientPrefix) {
        this.commandClientPrefix = commandClientPrefix;
    }

    public void setConferenceControlUrl(String conferenceControlUrl) {
        this.conferenceControlUrl = conferenceControlUrl;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * are visible through this object.
     */
    public void setConnectionTest(ArrayList<ConnectTest> connectionTest) {
        this.connectionTest = connectionTest;
    }

    /**
     * Alias of setConnectionTest writing the same field; whichever of the two is called last wins.
     */
    public void setConnetTest(ArrayList<ConnectTest> connectionTest) {
        this.connectionTest = connectionTest;
    }

    public void setContentSourceServer(String contentSourceServer) {
        this.contentSourceServer = contentSourceServer;
    }

    public void setCreateEntpAuth(String createEntpAuth) {
        this.createEntpAuth = createEntpAuth;
    }

    public void setCreateEntpIndex(String createEntpIndex) {
        this.createEntpIndex = createEntpIndex;
    }

    public void setCustomerServiceNemo(String customerServiceNemo) {
        this.customerServiceNemo = customerServiceNemo;
    }

    public void setDeviceSettingsWebViewPrefix(String deviceSettingsWebViewPrefix) {
        this.deviceSettingsWebViewPrefix = deviceSettingsWebViewPrefix;
    }

    public void setDisplayNameSupportCharacters(String displayNameSupportCharacters) {
        this.displayNameSupportCharacters = displayNameSupportCharacters;
    }

    public void setErrorcode(NetServerConfig.ErrorcodeBean errorcode) {
        this.errorcode = errorcode;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setFeaturenemo(String featurenemo) {
        this.featurenemo = featurenemo;
    }

    public void setHardwareLiveUrl(String hardwareLiveUrl) {
        this.hardwareLiveUrl = hardwareLiveUrl;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    /**
     * Alias of setIpeiban over the same field; the later call overwrites the earlier.
     */
    public void setIPeiban(String ipeiban) {
        this.ipeiban = ipeiban;
    }

    /**
     * Sets the ORMLite primary key. Two instances with equal ids refer to the same row, and a
     * different id refers to a different row.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setImWebServerUrl(String imWebServerUrl) {
        this.imWebServerUrl = imWebServerUrl;
    }

    public void setImageUpload(String imageUpload) {
        this.imageUpload = imageUpload;
    }

    public void setIpeiban(String ipeiban) {
        this.ipeiban = ipeiban;
    }

    public void setLiveCustomerService(String liveCustomerService) {
        this.liveCustomerService = liveCustomerService;
    }

    public void setLiveEntryUrl(String liveEntryUrl) {
        this.liveEntryUrl = liveEntryUrl;
    }

    public void setLiveVideoUrl(String liveVideoUrl) {
        this.liveVideoUrl = liveVideoUrl;
    }

    public void setLiveWebServer(String liveWebServer) {
        this.liveWebServer = liveWebServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    /**
     * Passing null replaces the "" default, so getMatrixApplicationServer then returns null.
     */
    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }

    public void setMeetingControl(String meetingControl) {
        this.meetingControl = meetingControl;
    }

    public void setMeetingControlMemebersUrl(String meetingControlMemebersUrl) {
        this.meetingControlMemebersUrl = meetingControlMemebersUrl;
    }

    public void setMonitorIndex(String monitorIndex) {
        this.monitorIndex = monitorIndex;
    }

    public void setNativeLivePageUrl(String nativeLivePageUrl) {
        this.nativeLivePageUrl = nativeLivePageUrl;
    }

    public void setNemoConfigHelpPageUrl(String nemoConfigHelpPageUrl) {
        this.nemoConfigHelpPageUrl = nemoConfigHelpPageUrl;
    }

    public void setNemoConfigPageUrl(String nemoConfigPageUrl) {
        this.nemoConfigPageUrl = nemoConfigPageUrl;
    }

    public void setNemoManualUrl(String nemoManualUrl) {
        this.nemoManualUrl = nemoManualUrl;
    }

    public void setNemoNumberHelpUrl(String nemoNumberHelpUrl) {
        this.nemoNumberHelpUrl = nemoNumberHelpUrl;
    }

    public void setNemoPstnChargeUrl(String nemoPstnChargeUrl) {
        this.nemoPstnChargeUrl = nemoPstnChargeUrl;
    }

    public void setNemoPublicnemo(String nemoPublicnemo) {
        this.nemoPublicnemo = nemoPublicnemo;
    }

    public void setNetTestServer(NetTestServerBean netTestServer) {
        this.netTestServer = netTestServer;
    }

    public void setNewFetaure(String newFetaure) {
        this.newFetaure = newFetaure;
    }

    public void setOfficialSite(String officialSite) {
        this.officialSite = officialSite;
    }

    public void setOpennemos(String opennemos) {
        this.opennemos = opennemos;
    }

    public void setPcCalendarUrl(String pcCalendarUrl) {
        this.pcCalendarUrl = pcCalendarUrl;
    }

    public void setPcContactUrl(String pcContactUrl) {
        this.pcContactUrl = pcContactUrl;
    }

    public void setPcEditLiveUrl(String pcEditLiveUrl) {
        this.pcEditLiveUrl = pcEditLiveUrl;
    }

    public void setPcEditScheduledMeetingUrl(String pcEditScheduledMeetingUrl) {
        this.pcEditScheduledMeetingUrl = pcEditScheduledMeetingUrl;
    }

    public void setPcHostMeetingUrl(String pcHostMeetingUrl) {
        this.pcHostMeetingUrl = pcHostMeetingUrl;
    }

    public void setPcInviteMeetingUrl(String pcInviteMeetingUrl) {
        this.pcInviteMeetingUrl = pcInviteMeetingUrl;
    }

    public void setPcJoinMeetingUrl(String pcJoinMeetingUrl) {
        this.pcJoinMeetingUrl = pcJoinMeetingUrl;
    }

    public void setPcMeetingDetailUrl(String pcMeetingDetailUrl) {
        this.pcMeetingDetailUrl = pcMeetingDetailUrl;
    }

    public void setPcScheduledMeetingUrl(String pcScheduledMeetingUrl) {
        this.pcScheduledMeetingUrl = pcScheduledMeetingUrl;
    }

    public void setPcclientLiveEntryUrl(String pcclientLiveEntryUrl) {
        this.pcclientLiveEntryUrl = pcclientLiveEntryUrl;
    }

    public void setPersonalInfoCollectListUrl(String personalInfoCollectListUrl) {
        this.personalInfoCollectListUrl = personalInfoCollectListUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setPrivacySecurityUrl(String privacySecurityUrl) {
        this.privacySecurityUrl = privacySecurityUrl;
    }

    public void setPstnOutNumbers(String pstnOutNumbers) {
        this.pstnOutNumbers = pstnOutNumbers;
    }

    public void setSemanticServer(String semanticServer) {
        this.semanticServer = semanticServer;
    }

    /**
     * Keeps the given map by reference; every key and value must stay serializable for
     * writeToParcel to succeed.
     */
    public void setServerConfigMap(Map<String, Object> serverConfigMap) {
        this.serverConfigMap = serverConfigMap;
    }

    public void setServiceLine(String serviceLine) {
        this.serviceLine = serviceLine;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public void setServicePolicyUrl(String servicePolicyUrl) {
        this.servicePolicyUrl = servicePolicyUrl;
    }

    public void setShareCenterUrl(String shareCenterUrl) {
        this.shareCenterUrl = shareCenterUrl;
    }

    public void setSharingServerUrl(String sharingServerUrl) {
        this.sharingServerUrl = sharingServerUrl;
    }

    public void setShopping(String shopping) {
        this.shopping = shopping;
    }

    public void setShortConnectUrl(String shortConnectUrl) {
        this.shortConnectUrl = shortConnectUrl;
    }

    /**
     * The list object and its NetSitePath elements must be serializable when this object is
     * parceled. An ArrayList satisfies the list part.
     */
    public void setSitePath(List<NetSitePath> sitePath) {
        this.sitePath = sitePath;
    }

    public void setStunserver(String stunserver) {
        this.stunserver = stunserver;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }

    public void setTpSdkDirectoryUrl(String tpSdkDirectoryUrl) {
        this.tpSdkDirectoryUrl = tpSdkDirectoryUrl;
    }

    public void setTpSharingInfoListUrl(String tpSharingInfoListUrl) {
        this.tpSharingInfoListUrl = tpSharingInfoListUrl;
    }

    public void setUserSignatureUrl(String userSignatureUrl) {
        this.userSignatureUrl = userSignatureUrl;
    }

    /**
     * Alias of setVodBrokerHost; both write vodBrokerHost, which is the field Gson fills from the
     * "vodBroker" key.
     */
    public void setVodBroker(String vodBrokerHost) {
        this.vodBrokerHost = vodBrokerHost;
    }

    public void setVodBrokerHost(String vodBrokerHost) {
        this.vodBrokerHost = vodBrokerHost;
    }

    public void setVodPub(String vodPub) {
        this.vodPub = vodPub;
    }

    public void setVodUpload(String vodUpload) {
        this.vodUpload = vodUpload;
    }

    public void setVotePageMobileUrl(String votePageMobileUrl) {
        this.votePageMobileUrl = votePageMobileUrl;
    }

    public void setVotePublishMobileUrl(String votePublishMobileUrl) {
        this.votePublishMobileUrl = votePublishMobileUrl;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public void setWhiteBoard(String whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    public void setYellowPageUrl(String yellowPageUrl) {
        this.yellowPageUrl = yellowPageUrl;
    }

    /**
     * Builds a debug string from the persisted columns except matrixApplicationServer and
     * imWebServerUrl, plus connectionTest. Unpersisted URLs, nested beans and the map are left
     * out.
     */
    @Override
    public String toString() {
        // String concatenation prints null fields as the word null inside the quotes. With id 1
        // and serviceLine unset, the output begins ServerConfigResponse{id=1, serviceLine='null'.
        // connectionTest uses the list's own toString, giving [] when empty and null when unset.
        return "ServerConfigResponse{" +
                "id=" + id +
                ", serviceLine='" + serviceLine + '\'' +
                ", vodBrokerHost='" + vodBrokerHost + '\'' +
                ", vodPub='" + vodPub + '\'' +
                ", vodUpload='" + vodUpload + '\'' +
                ", logServer='" + logServer + '\'' +
                ", appDownload='" + appDownload + '\'' +
                ", officialSite='" + officialSite + '\'' +
                ", bbs='" + bbs + '\'' +
                ", faq='" + faq + '\'' +
                ", newFetaure='" + newFetaure + '\'' +
                ", shopping='" + shopping + '\'' +
                ", accessServer='" + accessServer + '\'' +
                ", ipeiban='" + ipeiban + '\'' +
                ", opennemos='" + opennemos + '\'' +
                ", imageUpload='" + imageUpload + '\'' +
                ", albumServerClearPrefix='" + albumServerClearPrefix + '\'' +
                ", nemoConfigPageUrl='" + nemoConfigPageUrl + '\'' +
                ", nemoConfigHelpPageUrl='" + nemoConfigHelpPageUrl + '\'' +
                ", featurenemo='" + featurenemo + '\'' +
                ", pstnOutNumbers='" + pstnOutNumbers + '\'' +
                ", liveCustomerService='" + liveCustomerService + '\'' +
                ", stunserver='" + stunserver + '\'' +
                ", cloudMeetingRoom='" + cloudMeetingRoom + '\'' +
                ", nemoNumberHelpUrl='" + nemoNumberHelpUrl + '\'' +
                ", tos='" + tos + '\'' +
                ", sharingServerUrl='" + sharingServerUrl + '\'' +
                ", liveEntryUrl='" + liveEntryUrl + '\'' +
                ", appInviteMeetingUrl='" + appInviteMeetingUrl + '\'' +
                ", appShareCenterUrl='" + appShareCenterUrl + '\'' +
                ", webServerUrl='" + webServerUrl + '\'' +
                ", conferenceControlUrl='" + conferenceControlUrl + '\'' +
                ", meetingControlMemebersUrl='" + meetingControlMemebersUrl + '\'' +
                ", privacyPolicyUrl='" + privacyPolicyUrl + '\'' +
                ", connectionTest=" + connectionTest +
                '}';
    }

    /**
     * Writes the entire object graph as one serialized blob instead of field-by-field parcel
     * writes. The flags argument is ignored, and any non-serializable value reachable from the
     * fields makes the write fail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The blob is tagged with serialVersionUID. That value must stay unchanged for a blob
        // written by one build of this class to be read by another; a mismatch makes
        // readSerializable fail.
        dest.writeSerializable(this);
    }

    /**
     * Nothing written into the parcel is a file descriptor, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when rebuilding instances from a parcel, so
     * it must keep that name and stay public, static and final.
     */
    public static final Creator<ServerConfigResponse> CREATOR = new Creator<ServerConfigResponse>() {
        @Override
        public ServerConfigResponse createFromParcel(Parcel source) {
            // Reads back the single serialized value from writeToParcel and casts it. The result
            // is a new instance, not the sender's object, and another type at this position would
            // throw ClassCastException. Field initializers do not run here, so each field, null
            // included, takes its value from the blob.
            return (ServerConfigResponse) source.readSerializable();
        }

        @Override
        public ServerConfigResponse[] newArray(int size) {
            // Allocates an array of the requested size with every slot null, for the caller to
            // fill.
            return new ServerConfigResponse[size];
        }
    };
}
