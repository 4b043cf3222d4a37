/*
 * Holds a set of server endpoint strings plus a few nested values, each filled in through a setter
 * and read back through a matching getter, and declares both Parcelable and Serializable so it can
 * be handed between Android components. The Parcel path is written out by hand. writeToParcel
 * emits every field in one fixed sequence, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence. The nested ErrorcodeBean follows the same
 * write-then-read pattern for its two strings. No method validates, derives or defaults a value,
 * so any field may be null at any time.
 */
package com.jalrovik.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Only the Parcel form has code here; Java serialization writes the non-transient fields on its
 * own, and every field below is non-transient, including the list, the nested bean and the
 * test-server object.
 */
public class NetServerConfig implements Parcelable, Serializable {
    public static final long STATIC_ID = 1L;

    /**
     * A plain string field like this starts as null after the no-argument constructor. It stays
     * null until its setter runs or a Parcel supplies a value.
     */
    private String nemoNumberHelpUrl;
    //直播入口地址
    private String liveEntryUrl;
    //公有云号码
    private String opennemos;
    private String pcclientLiveEntryUrl;
    private String serviceNumber;
    private String liveWebServer;
    private String vodBrokerHost;
    private String liveCustomerService;
    //会议管控成员信息
    private String meetingControlMemebersUrl;
    private String nemoManualUrl;
    private String vodPub;
    private String liveVideoUrl;
    private String faq;
    private String featurenemo;
    private String webServerUrl;
    private String pstnOutNumbers;
    private String newFetaure;
    private String stunserver;
    private String vodUpload;
    private String matrixApplicationServer;
    private String logServer;
    private String conferenceControlUrl;
    private String appInviteMeetingUrl;
    private String pcEditLiveUrl;
    private String pcMeetingDetailUrl;//pc会议详情
    private String albumServerPrefix;
    private String vodBroker;
    private String pcJoinMeetingUrl;
    private String pcHostMeetingUrl;
    private String serviceLine;
    private String clientDownloadUrl;
    private String contentSourceServer;
    private String meetingControl;
    private String hardwareLiveUrl;
    private String officialSite;
    private String nemoConfigPageUrl;
    private String semanticServer;
    private String pcContactUrl;
    private String nemoConfigHelpPageUrl;
    //获取pc日历的url
    private String pcCalendarUrl;
    //产品号码
    private String nemoPublicnemo;
    //nemo计费
    private String nemoPstnChargeUrl;
    private String sharingServerUrl;
    private String tos;
    private String shareCenterUrl;
    private String aiUpload;
    private String accessServer;
    private String albumServerClearPrefix;
    private String appDownload;
    private String pcScheduledMeetingUrl;
    private String appShareCenterUrl;
    private String ipeiban;
    private String yellowPageUrl;
    private String cloudMeetingRoom;
    private String imageUpload;
    private String privacyPolicyUrl;//客户隐私声明地址
    private String commandClientPrefix;
    private String pcInviteMeetingUrl;
    private String deviceSettingsWebViewPrefix;
    private String pcEditScheduledMeetingUrl;
    private String customerServiceNemo;
    /**
     * Parcelled with writeTypedList, so every element must be a NetSitePath that
     * NetSitePath.CREATOR can rebuild. After a Parcel round trip the list is a fresh ArrayList,
     * whatever List type was stored.
     */
    private List<NetSitePath> sitePath;
    private String bbs;
    private String whiteBoard;
    private String appResourceUrl;
    private String appCombinationUrl;
    private String appResourcePayUrl;
    private String appCrmUrl;
    private String appVoucherUrl;
    private String appFactoryUrl;
    private String createEntpIndex;
    private String createEntpAuth;
    private String monitorIndex;
    /**
     * Nested two-string bean, parcelled as a self-describing Parcelable, so a null value here is
     * written as a null marker and read back as null.
     */
    private ErrorcodeBean errorcode;
    private String callcenterServer;
    /**
     * Must be a Parcelable type, because writeToParcel passes it to writeParcelable. Like
     * errorcode, a null value survives a Parcel round trip as null.
     */
    private NetTestServerBean netTestServer;
    private String displayNameSupportCharacters;
    //无权限跳转页
    private String appNoAuthorityUrl;
    private String i18n;
    //个人信息收集清单
    private String personalInfoCollectListUrl;
    //儿童隐私声明
    private String childrenPrivacyPolicyUrl;
    //app意见反馈地址
    private String appFeedbackUrl;
    //服务条款
    private String servicePolicyUrl;
    //隐私政策
    private String privacySecurityUrl;
    //sdk 目录地址
    private String tpSdkDirectoryUrl;
    //第三方收集信息
    private String tpSharingInfoListUrl;
    private String nativeLivePageUrl;
    private String userSignatureUrl;
    // 投票跳转h5基础地址
    private String votePageMobileUrl;
    // 答题进行web view跳转地址
    private String answerMobileWebViewUrl;
    // 管理后台发布答题/投票地址
    private String answerPublishMobileWebViewUrl;
    // 投票发布入口跳转地址
    private String votePublishMobileUrl;
    // im 云服务地址
    private String imWebServerUrl;

    /**
     * This getter and setter pair sits apart from the others. Like every accessor in the class, it
     * reads or assigns the field directly, with no null or format check.
     */
    public String getYellowPageUrl() {
        return yellowPageUrl;
    }

    public void setYellowPageUrl(String yellowPageUrl) {
        this.yellowPageUrl = yellowPageUrl;
    }

    /**
     * Carried inside NetServerConfig.errorcode. Its Parcel layout puts link first and version
     * second, which is the reverse of the field declaration order.
     */
    public static class ErrorcodeBean implements Parcelable, Serializable {

        private String version;
        private String link;


        /**
         * Declaring the protected Parcel constructor suppresses Java's implicit default
         * constructor. This public no-argument one is therefore the only way for other code to
         * create an empty bean, and it leaves version and link null.
         */
        public ErrorcodeBean() {
        }

        public String getVersion() {
            return version;
        }

        public String getLink() {
            return link;
        }


        public void setVersion(String version) {
            this.version = version;
        }


        public void setLink(String link) {
            this.link = link;
        }

        /**
         * Zero tells the framework that the parcelled form holds no file descriptors, which fits
         * because only two strings are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes link before version. The Parcel constructor must read them in the same order,
         * otherwise the two values come back swapped into each other's fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.link);
            dest.writeString(this.version);
        }

        /**
         * Reads the two strings in the order writeToParcel wrote them. Parcel keeps a null string
         * as null, so an unset link or version stays unset.
         */
        protected ErrorcodeBean(Parcel in) {
            this.link = in.readString();
            this.version = in.readString();
        }

        /**
         * Android looks up this field by the exact name CREATOR when readParcelable rebuilds an
         * errorcode, as the outer class's Parcel constructor does.
         */
        public static final Parcelable.Creator<ErrorcodeBean> CREATOR = new Parcelable.Creator<ErrorcodeBean>() {
            @Override
            public ErrorcodeBean createFromParcel(Parcel source) {
                return new ErrorcodeBean(source);
            }

            @Override
            public ErrorcodeBean[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new ErrorcodeBean[size];
            }
        };
    }


    /**
     * Getters return the stored reference unchanged; they never copy the value or fall back to a
     * default. Callers must therefore handle null for any field that no setter or Parcel has set.
     */
    public String getLiveEntryUrl() {
        return liveEntryUrl;
    }

    public String getServiceNumber() {
        return serviceNumber;
    }

    public String getLiveWebServer() {
        return liveWebServer;
    }

    public String getVodBrokerHost() {
        return vodBrokerHost;
    }

    public String getOpennemos() {
        return opennemos;
    }

    public NetTestServerBean getNetTestServer() {
        return netTestServer;
    }

    public String getNemoNumberHelpUrl() {
        return nemoNumberHelpUrl;
    }

    public String getShortConnectUrl() {
        return shortConnectUrl;
    }

    public String getPcclientLiveEntryUrl() {
        return pcclientLiveEntryUrl;
    }

    /**
     * Declared among the getters rather than with the other fields, but it is an ordinary instance
     * field. Where it is declared has no effect on parcelling, where it is the eighth value
     * written, after liveEntryUrl, serviceNumber, liveWebServer, vodBrokerHost, opennemos,
     * netTestServer and nemoNumberHelpUrl.
     */
    private String shortConnectUrl;

    public String getLiveCustomerService() {
        return liveCustomerService;
    }

    public String getMeetingControlMemebersUrl() {
        return meetingControlMemebersUrl;
    }

    public String getNemoManualUrl() {
        return nemoManualUrl;
    }

    public String getVodPub() {
        return vodPub;
    }

    public String getLiveVideoUrl() {
        return liveVideoUrl;
    }

    public String getFaq() {
        return faq;
    }

    public String getFeaturenemo() {
        return featurenemo;
    }

    public String getWebServerUrl() {
        return webServerUrl;
    }

    public String getPstnOutNumbers() {
        return pstnOutNumbers;
    }

    public String getNewFetaure() {
        return newFetaure;
    }

    public String getStunserver() {
        return stunserver;
    }

    public String getVodUpload() {
        return vodUpload;
    }

    public String getMatrixApplicationServer() {
        return matrixApplicationServer;
    }

    public String getLogServer() {
        return logServer;
    }

    public String getConferenceControlUrl() {
        return conferenceControlUrl;
    }

    public String getAppInviteMeetingUrl() {
        return appInviteMeetingUrl;
    }

    public String getPcEditLiveUrl() {
        return pcEditLiveUrl;
    }

    public String getPcMeetingDetailUrl() {
        return pcMeetingDetailUrl;
    }

    public String getAlbumServerPrefix() {
        return albumServerPrefix;
    }

    public String getVodBroker() {
        return vodBroker;
    }

    public String getPcJoinMeetingUrl() {
        return pcJoinMeetingUrl;
    }

    public String getPcHostMeetingUrl() {
        return pcHostMeetingUrl;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing items through the result
     * changes this config and what writeToParcel later writes.
     */
    public List<NetSitePath> getSitePath() {
        return sitePath;
    }

    public String getServiceLine() {
        return serviceLine;
    }

    public String getClientDownloadUrl() {
        return clientDownloadUrl;
    }

    public String getContentSourceServer() {
        return contentSourceServer;
    }

    public String getMeetingControl() {
        return meetingControl;
    }

    public String getHardwareLiveUrl() {
        return hardwareLiveUrl;
    }

    public String getOfficialSite() {
        return officialSite;
    }

    public String getNemoConfigPageUrl() {
        return nemoConfigPageUrl;
    }

    public String getSemanticServer() {
        return semanticServer;
    }

    public String getPcContactUrl() {
        return pcContactUrl;
    }

    public String getNemoConfigHelpPageUrl() {
        return nemoConfigHelpPageUrl;
    }

    public String getPcCalendarUrl() {
        return pcCalendarUrl;
    }

    public String getNemoPublicnemo() {
        return nemoPublicnemo;
    }

    public String getNemoPstnChargeUrl() {
        return nemoPstnChargeUrl;
    }

    public String getSharingServerUrl() {
        return sharingServerUrl;
    }

    public String getTos() {
        return tos;
    }

    public String getShareCenterUrl() {
        return shareCenterUrl;
    }

    public String getAiUpload() {
        return aiUpload;
    }

    public String getAccessServer() {
        return accessServer;
    }

    public String getAlbumServerClearPrefix() {
        return albumServerClearPrefix;
    }

    public String getAppDownload() {
        return appDownload;
    }

    public String getPcScheduledMeetingUrl() {
        return pcScheduledMeetingUrl;
    }

    public String getAppShareCenterUrl() {
        return appShareCenterUrl;
    }

    public String getIpeiban() {
        return ipeiban;
    }

    public String getCloudMeetingRoom() {
        return cloudMeetingRoom;
    }

    public String getImageUpload() {
        return imageUpload;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getCommandClientPrefix() {
        return commandClientPrefix;
    }

    public String getPcInviteMeetingUrl() {
        return pcInviteMeetingUrl;
    }

    public String getDeviceSettingsWebViewPrefix() {
        return deviceSettingsWebViewPrefix;
    }

    public String getPcEditScheduledMeetingUrl() {
        return pcEditScheduledMeetingUrl;
    }

    public String getCustomerServiceNemo() {
        return customerServiceNemo;
    }

    public String getBbs() {
        return bbs;
    }

    public String getWhiteBoard() {
        return whiteBoard;
    }

    public String getAppResourceUrl() {
        return appResourceUrl;
    }

    public String getAppCombinationUrl() {
        return appCombinationUrl;
    }

    public String getAppResourcePayUrl() {
        return appResourcePayUrl;
    }

    public String getAppCrmUrl() {
        return appCrmUrl;
    }

    public String getAppVoucherUrl() {
        return appVoucherUrl;
    }

    public String getAppFactoryUrl() {
        return appFactoryUrl;
    }

    public String getCreateEntpIndex() {
        return createEntpIndex;
    }

    public String getCreateEntpAuth() {
        return createEntpAuth;
    }

    public String getMonitorIndex() {
        return monitorIndex;
    }

    /**
     * Returns the nested bean itself, so calling its setVersion or setLink afterwards changes this
     * config as well.
     */
    public ErrorcodeBean getErrorcode() {
        return errorcode;
    }


    public String getCallcenterServer() {
        return callcenterServer;
    }

    public void setI18n(String i18n) {
        this.i18n = i18n;
    }

    public String getI18n() {
        return i18n;
    }

    public String getDisplayNameSupportCharacters() {
        return displayNameSupportCharacters;
    }

    public String getAppNoAuthorityUrl() {
        return appNoAuthorityUrl;
    }

    public String getPersonalInfoCollectListUrl() {
        return personalInfoCollectListUrl;
    }

    public String getChildrenPrivacyPolicyUrl() {
        return childrenPrivacyPolicyUrl;
    }

    public String getAppFeedbackUrl() {
        return appFeedbackUrl;
    }

    public String getServicePolicyUrl() {
        return servicePolicyUrl;
    }

    public String getPrivacySecurityUrl() {
        return privacySecurityUrl;
    }

    public String getTpSdkDirectoryUrl() {
        return tpSdkDirectoryUrl;
    }

    public String getTpSharingInfoListUrl() {
        return tpSharingInfoListUrl;
    }

    public String getNativeLivePageUrl() {
        return nativeLivePageUrl;
    }

    public String getUserSignatureUrl() {
        return userSignatureUrl;
    }

    public String getVotePageMobileUrl() {
        return votePageMobileUrl;
    }

    public String getAnswerMobileWebViewUrl() {
        return answerMobileWebViewUrl;
    }

    public String getAnswerPublishMobileWebViewUrl() {
        return answerPublishMobileWebViewUrl;
    }

    public String getVotePublishMobileUrl() {
        return votePublishMobileUrl;
    }

    public String getImWebServerUrl() {
        return imWebServerUrl;
    }

    /**
     * Setters assign the argument directly with no validation. Null is accepted, and writeString
     * carries it through a Parcel as null.
     */
    public void setClientDownloadUrl(String clientDownloadUrl) {
        this.clientDownloadUrl = clientDownloadUrl;
    }

    public void setHardwareLiveUrl(String hardwareLiveUrl) {
        this.hardwareLiveUrl = hardwareLiveUrl;
    }

    public void setAppDownload(String appDownload) {
        this.appDownload = appDownload;
    }

    public void setCloudMeetingRoom(String cloudMeetingRoom) {
        this.cloudMeetingRoom = cloudMeetingRoom;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public void setWhiteBoard(String whiteBoard) {
        this.whiteBoard = whiteBoard;
    }

    public void setAppResourceUrl(String appResourceUrl) {
        this.appResourceUrl = appResourceUrl;
    }

    public void setAppCombinationUrl(String appCombinationUrl) {
        this.appCombinationUrl = appCombinationUrl;
    }

    public void setAppResourcePayUrl(String appResourcePayUrl) {
        this.appResourcePayUrl = appResourcePayUrl;
    }

    public void setAppCrmUrl(String appCrmUrl) {
        this.appCrmUrl = appCrmUrl;
    }

    public void setAppVoucherUrl(String appVoucherUrl) {
        this.appVoucherUrl = appVoucherUrl;
    }

    public void setAppFactoryUrl(String appFactoryUrl) {
        this.appFactoryUrl = appFactoryUrl;
    }

    public void setCreateEntpIndex(String createEntpIndex) {
        this.createEntpIndex = createEntpIndex;
    }

    public void setCreateEntpAuth(String createEntpAuth) {
        this.createEntpAuth = createEntpAuth;
    }

    public void setMonitorIndex(String monitorIndex) {
        this.monitorIndex = monitorIndex;
    }

    public void setLiveEntryUrl(String liveEntryUrl) {
        this.liveEntryUrl = liveEntryUrl;
    }

    public void setServiceNumber(String serviceNumber) {
        this.serviceNumber = serviceNumber;
    }

    public void setLiveWebServer(String liveWebServer) {
        this.liveWebServer = liveWebServer;
    }

    public void setVodBrokerHost(String vodBrokerHost) {
        this.vodBrokerHost = vodBrokerHost;
    }

    public void setOpennemos(String opennemos) {
        this.opennemos = opennemos;
    }

    /**
     * Keeps the caller's object reference, so later changes to that object show up in this config
     * and in its next parcelled form.
     */
    public void setNetTestServer(NetTestServerBean netTestServer) {
        this.netTestServer = netTestServer;
    }

    public void setNemoNumberHelpUrl(String nemoNumberHelpUrl) {
        this.nemoNumberHelpUrl = nemoNumberHelpUrl;
    }

    public void setShortConnectUrl(String shortConnectUrl) {
        this.shortConnectUrl = shortConnectUrl;
    }

    public void setPcclientLiveEntryUrl(String pcclientLiveEntryUrl) {
        this.pcclientLiveEntryUrl = pcclientLiveEntryUrl;
    }

    public void setLiveCustomerService(String liveCustomerService) {
        this.liveCustomerService = liveCustomerService;
    }

    public void setMeetingControlMemebersUrl(String meetingControlMemebersUrl) {
        this.meetingControlMemebersUrl = meetingControlMemebersUrl;
    }

    public void setNemoManualUrl(String nemoManualUrl) {
        this.nemoManualUrl = nemoManualUrl;
    }

    public void setVodPub(String vodPub) {
        this.vodPub = vodPub;
    }

    public void setLiveVideoUrl(String liveVideoUrl) {
        this.liveVideoUrl = liveVideoUrl;
    }

    public void setFaq(String faq) {
        this.faq = faq;
    }

    public void setFeaturenemo(String featurenemo) {
        this.featurenemo = featurenemo;
    }

    public void setWebServerUrl(String webServerUrl) {
        this.webServerUrl = webServerUrl;
    }

    public void setPstnOutNumbers(String pstnOutNumbers) {
        this.pstnOutNumbers = pstnOutNumbers;
    }

    public void setNewFetaure(String newFetaure) {
        this.newFetaure = newFetaure;
    }

    public void setStunserver(String stunserver) {
        this.stunserver = stunserver;
    }

    public void setVodUpload(String vodUpload) {
        this.vodUpload = vodUpload;
    }

    public void setMatrixApplicationServer(String matrixApplicationServer) {
        this.matrixApplicationServer = matrixApplicationServer;
    }

    public void setLogServer(String logServer) {
        this.logServer = logServer;
    }

    public void setConferenceControlUrl(String conferenceControlUrl) {
        this.conferenceControlUrl = conferenceControlUrl;
    }

    public void setAppInviteMeetingUrl(String appInviteMeetingUrl) {
        this.appInviteMeetingUrl = appInviteMeetingUrl;
    }

    public void setPcEditLiveUrl(String pcEditLiveUrl) {
        this.pcEditLiveUrl = pcEditLiveUrl;
    }

    public void setPcMeetingDetailUrl(String pcMeetingDetailUrl) {
        this.pcMeetingDetailUrl = pcMeetingDetailUrl;
    }

    public void setAlbumServerPrefix(String albumServerPrefix) {
        this.albumServerPrefix = albumServerPrefix;
    }

    public void setVodBroker(String vodBroker) {
        this.vodBroker = vodBroker;
    }

    public void setPcJoinMeetingUrl(String pcJoinMeetingUrl) {
        this.pcJoinMeetingUrl = pcJoinMeetingUrl;
    }

    public void setPcHostMeetingUrl(String pcHostMeetingUrl) {
        this.pcHostMeetingUrl = pcHostMeetingUrl;
    }

    /**
     * Keeps the caller's list reference rather than copying it. A null list is written by
     * writeTypedList as a size of -1 and read back as null.
     */
    public void setSitePath(List<NetSitePath> sitePath) {
        this.sitePath = sitePath;
    }

    public void setServiceLine(String serviceLine) {
        this.serviceLine = serviceLine;
    }

    public void setContentSourceServer(String contentSourceServer) {
        this.contentSourceServer = contentSourceServer;
    }

    public void setMeetingControl(String meetingControl) {
        this.meetingControl = meetingControl;
    }

    public void setOfficialSite(String officialSite) {
        this.officialSite = officialSite;
    }

    public void setNemoConfigPageUrl(String nemoConfigPageUrl) {
        this.nemoConfigPageUrl = nemoConfigPageUrl;
    }

    public void setSemanticServer(String semanticServer) {
        this.semanticServer = semanticServer;
    }

    public void setPcContactUrl(String pcContactUrl) {
        this.pcContactUrl = pcContactUrl;
    }

    public void setNemoConfigHelpPageUrl(String nemoConfigHelpPageUrl) {
        this.nemoConfigHelpPageUrl = nemoConfigHelpPageUrl;
    }

    public void setPcCalendarUrl(String pcCalendarUrl) {
        this.pcCalendarUrl = pcCalendarUrl;
    }

    public void setNemoPublicnemo(String nemoPublicnemo) {
        this.nemoPublicnemo = nemoPublicnemo;
    }

    public void setNemoPstnChargeUrl(String nemoPstnChargeUrl) {
        this.nemoPstnChargeUrl = nemoPstnChargeUrl;
    }

    public void setSharingServerUrl(String sharingServerUrl) {
        this.sharingServerUrl = sharingServerUrl;
    }

    public void setTos(String tos) {
        this.tos = tos;
    }

    public void setShareCenterUrl(String shareCenterUrl) {
        this.shareCenterUrl = shareCenterUrl;
    }

    public void setAiUpload(String aiUpload) {
        this.aiUpload = aiUpload;
    }

    public void setAccessServer(String accessServer) {
        this.accessServer = accessServer;
    }

    public void setAlbumServerClearPrefix(String albumServerClearPrefix) {
        this.albumServerClearPrefix = albumServerClearPrefix;
    }

    public void setPcScheduledMeetingUrl(String pcScheduledMeetingUrl) {
        this.pcScheduledMeetingUrl = pcScheduledMeetingUrl;
    }

    public void setAppShareCenterUrl(String appShareCenterUrl) {
        this.appShareCenterUrl = appShareCenterUrl;
    }

    public void setIpeiban(String ipeiban) {
        this.ipeiban = ipeiban;
    }

    public void setImageUpload(String imageUpload) {
        this.imageUpload = imageUpload;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setCommandClientPrefix(String commandClientPrefix) {
        this.commandClientPrefix = commandClientPrefix;
    }

    public void setPcInviteMeetingUrl(String pcInviteMeetingUrl) {
        this.pcInviteMeetingUrl = pcInviteMeetingUrl;
    }

    public void setDeviceSettingsWebViewPrefix(String deviceSettingsWebViewPrefix) {
        this.deviceSettingsWebViewPrefix = deviceSettingsWebViewPrefix;
    }

    public void setPcEditScheduledMeetingUrl(String pcEditScheduledMeetingUrl) {
        this.pcEditScheduledMeetingUrl = pcEditScheduledMeetingUrl;
    }

    public void setCustomerServiceNemo(String customerServiceNemo) {
        this.customerServiceNemo = customerServiceNemo;
    }

    /**
     * Stores the reference as given; passing null clears the nested bean, and that null survives
     * parcelling.
     */
    public void setErrorcode(ErrorcodeBean errorcode) {
        this.errorcode = errorcode;
    }

    public void setCallcenterServer(String callcenterServer) {
        this.callcenterServer = callcenterServer;
    }

    public void setDisplayNameSupportCharacters(String displayNameSupportCharacters) {
        this.displayNameSupportCharacters = displayNameSupportCharacters;
    }

    public void setAppNoAuthorityUrl(String appNoAuthorityUrl) {
        this.appNoAuthorityUrl = appNoAuthorityUrl;
    }

    public void setPersonalInfoCollectListUrl(String personalInfoCollectListUrl) {
        this.personalInfoCollectListUrl = personalInfoCollectListUrl;
    }

    public void setChildrenPrivacyPolicyUrl(String childrenPrivacyPolicyUrl) {
        this.childrenPrivacyPolicyUrl = childrenPrivacyPolicyUrl;
    }

    public void setAppFeedbackUrl(String appFeedbackUrl) {
        this.appFeedbackUrl = appFeedbackUrl;
    }

    public void setServicePolicyUrl(String servicePolicyUrl) {
        this.servicePolicyUrl = servicePolicyUrl;
    }

    public void setPrivacySecurityUrl(String privacySecurityUrl) {
        this.privacySecurityUrl = privacySecurityUrl;
    }

    public void setTpSdkDirectoryUrl(String tpSdkDirectoryUrl) {
        this.tpSdkDirectoryUrl = tpSdkDirectoryUrl;
    }

    public void setTpSharingInfoListUrl(String tpSharingInfoListUrl) {
        this.tpSharingInfoListUrl = tpSharingInfoListUrl;
    }

    public void setNativeLivePageUrl(String nativeLivePageUrl) {
        this.nativeLivePageUrl = nativeLivePageUrl;
    }

    public void setUserSignatureUrl(String userSignatureUrl) {
        this.userSignatureUrl = userSignatureUrl;
    }

    public void setVotePageMobileUrl(String votePageMobileUrl) {
        this.votePageMobileUrl = votePageMobileUrl;
    }

    public void setAnswerMobileWebViewUrl(String answerMobileWebViewUrl) {
        this.answerMobileWebViewUrl = answerMobileWebViewUrl;
    }

    public void setAnswerPublishMobileWebViewUrl(String answerPublishMobileWebViewUrl) {
        this.answerPublishMobileWebViewUrl = answerPublishMobileWebViewUrl;
    }

    public void setVotePublishMobileUrl(String votePublishMobileUrl) {
        this.votePublishMobileUrl = votePublishMobileUrl;
    }

    public void setImWebServerUrl(String imWebServerUrl) {
        this.imWebServerUrl = imWebServerUrl;
    }

    /**
     * Leaves every field null. The protected Parcel constructor below suppresses Java's implicit
     * default constructor, so this one is needed for code that builds a config with setters.
     */
    public NetServerConfig() {

    }

    /**
     * Zero declares that no file descriptors are in the parcelled form; only strings, a typed list
     * and two nested Parcelables are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write sequence does not follow declaration order. For example, nemoNumberHelpUrl is
     * declared first but written seventh, and callcenterServer and i18n come after the vote and IM
     * fields near the end. The constructor must read exactly this sequence. Inserting, dropping or
     * moving one write without the matching read shifts every later value, so strings land in the
     * wrong fields, or a readParcelable consumes string data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.liveEntryUrl);
        dest.writeString(this.serviceNumber);
        dest.writeString(this.liveWebServer);
        dest.writeString(this.vodBrokerHost);
        dest.writeString(this.opennemos);
        // writeParcelable records the object's class name before its contents, or a null marker,
        // and passes flags on to the nested writeToParcel. This is why the reading side can
        // restore it with only a class loader.
        dest.writeParcelable(this.netTestServer, flags);
        dest.writeString(this.nemoNumberHelpUrl);
        dest.writeString(this.shortConnectUrl);
        dest.writeString(this.pcclientLiveEntryUrl);
        dest.writeString(this.liveCustomerService);
        dest.writeString(this.meetingControlMemebersUrl);
        dest.writeString(this.nemoManualUrl);
        dest.writeString(this.vodPub);
        dest.writeString(this.liveVideoUrl);
        dest.writeString(this.faq);
        dest.writeString(this.featurenemo);
        dest.writeString(this.webServerUrl);
        dest.writeString(this.pstnOutNumbers);
        dest.writeString(this.newFetaure);
        dest.writeString(this.stunserver);
        dest.writeString(this.vodUpload);
        dest.writeString(this.matrixApplicationServer);
        dest.writeString(this.logServer);
        dest.writeString(this.conferenceControlUrl);
        dest.writeString(this.appInviteMeetingUrl);
        dest.writeString(this.pcEditLiveUrl);
        dest.writeString(this.pcMeetingDetailUrl);
        dest.writeString(this.albumServerPrefix);
        dest.writeString(this.vodBroker);
        dest.writeString(this.pcJoinMeetingUrl);
        dest.writeString(this.pcHostMeetingUrl);
        dest.writeString(this.serviceLine);
        dest.writeString(this.clientDownloadUrl);
        dest.writeString(this.contentSourceServer);
        dest.writeString(this.meetingControl);
        dest.writeString(this.hardwareLiveUrl);
        dest.writeString(this.officialSite);
        dest.writeString(this.nemoConfigPageUrl);
        dest.writeString(this.semanticServer);
        dest.writeString(this.pcContactUrl);
        dest.writeString(this.nemoConfigHelpPageUrl);
        dest.writeString(this.pcCalendarUrl);
        dest.writeString(this.nemoPublicnemo);
        dest.writeString(this.nemoPstnChargeUrl);
        dest.writeString(this.sharingServerUrl);
        dest.writeString(this.tos);
        dest.writeString(this.shareCenterUrl);
        dest.writeString(this.aiUpload);
        dest.writeString(this.accessServer);
        dest.writeString(this.albumServerClearPrefix);
        dest.writeString(this.appDownload);
        dest.writeString(this.pcScheduledMeetingUrl);
        dest.writeString(this.appShareCenterUrl);
        dest.writeString(this.ipeiban);
        dest.writeString(this.yellowPageUrl);
        dest.writeString(this.cloudMeetingRoom);
        dest.writeString(this.imageUpload);
        dest.writeString(this.privacyPolicyUrl);
        dest.writeString(this.commandClientPrefix);
        dest.writeString(this.pcInviteMeetingUrl);
        dest.writeString(this.deviceSettingsWebViewPrefix);
        dest.writeString(this.pcEditScheduledMeetingUrl);
        dest.writeString(this.customerServiceNemo);
        // writeTypedList writes the size and each element without its class name. The reader
        // therefore has to name NetSitePath.CREATOR explicitly instead of discovering the type
        // from the data.
        dest.writeTypedList(this.sitePath);
        dest.writeString(this.bbs);
        dest.writeString(this.whiteBoard);
        dest.writeString(this.appResourceUrl);
        dest.writeString(this.appCombinationUrl);
        dest.writeString(this.appResourcePayUrl);
        dest.writeString(this.appCrmUrl);
        dest.writeString(this.appVoucherUrl);
        dest.writeString(this.appFactoryUrl);
        dest.writeString(this.createEntpIndex);
        dest.writeString(this.createEntpAuth);
        dest.writeString(this.monitorIndex);
        // Written as a self-describing Parcelable in the same way as netTestServer, so the
        // constructor reads it back with readParcelable at this same position.
        dest.writeParcelable(this.errorcode, flags);
        dest.writeString(this.displayNameSupportCharacters);
        dest.writeString(this.appNoAuthorityUrl);
        dest.writeString(this.userSignatureUrl);
        dest.writeString(this.votePageMobileUrl);
        dest.writeString(this.answerMobileWebViewUrl);
        dest.writeString(this.answerPublishMobileWebViewUrl);
        dest.writeString(this.votePublishMobileUrl);
        dest.writeString(this.imWebServerUrl);
        // callcenterServer and i18n are written here rather than at their declaration positions;
        // the constructor reads them at the matching spots after imWebServerUrl.
        dest.writeString(this.callcenterServer);
        dest.writeString(this.i18n);
        dest.writeString(this.personalInfoCollectListUrl);
        dest.writeString(this.childrenPrivacyPolicyUrl);
        dest.writeString(this.appFeedbackUrl);
        dest.writeString(this.servicePolicyUrl);
        dest.writeString(this.privacySecurityUrl);
        dest.writeString(this.tpSdkDirectoryUrl);
        dest.writeString(this.tpSharingInfoListUrl);
        // Last value written. A new field appended here needs its read appended after the
        // nativeLivePageUrl read in the constructor, so both sides stay the same length.
        dest.writeString(this.nativeLivePageUrl);
    }

    /**
     * Rebuilds a config by reading values in exactly the writeToParcel sequence. Being protected,
     * it is normally reached through CREATOR rather than called directly.
     */
    protected NetServerConfig(Parcel in) {
        this.liveEntryUrl = in.readString();
        this.serviceNumber = in.readString();
        this.liveWebServer = in.readString();
        this.vodBrokerHost = in.readString();
        this.opennemos = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable
        // recorded and find that class's CREATOR. A null marker yields null.
        this.netTestServer = in.readParcelable(NetTestServerBean.class.getClassLoader());
        this.nemoNumberHelpUrl = in.readString();
        this.shortConnectUrl = in.readString();
        this.pcclientLiveEntryUrl = in.readString();
        this.liveCustomerService = in.readString();
        this.meetingControlMemebersUrl = in.readString();
        this.nemoManualUrl = in.readString();
        this.vodPub = in.readString();
        this.liveVideoUrl = in.readString();
        this.faq = in.readString();
        this.featurenemo = in.readString();
        this.webServerUrl = in.readString();
        this.pstnOutNumbers = in.readString();
        this.newFetaure = in.readString();
        this.stunserver = in.readString();
        this.vodUpload = in.readString();
        this.matrixApplicationServer = in.readString();
        this.logServer = in.readString();
        this.conferenceControlUrl = in.readString();
        this.appInviteMeetingUrl = in.readString();
        this.pcEditLiveUrl = in.readString();
        this.pcMeetingDetailUrl = in.readString();
        this.albumServerPrefix = in.readString();
        this.vodBroker = in.readString();
        this.pcJoinMeetingUrl = in.readString();
        this.pcHostMeetingUrl = in.readString();
        this.serviceLine = in.readString();
        this.clientDownloadUrl = in.readString();
        this.contentSourceServer = in.readString();
        this.meetingControl = in.readString();
        this.hardwareLiveUrl = in.readString();
        this.officialSite = in.readString();
        this.nemoConfigPageUrl = in.readString();
        this.semanticServer = in.readString();
        this.pcContactUrl = in.readString();
        this.nemoConfigHelpPageUrl = in.readString();
        this.pcCalendarUrl = in.readString();
        this.nemoPublicnemo = in.readString();
        this.nemoPstnChargeUrl = in.readString();
        this.sharingServerUrl = in.readString();
        this.tos = in.readString();
        this.shareCenterUrl = in.readString();
        this.aiUpload = in.readString();
        this.accessServer = in.readString();
        this.albumServerClearPrefix = in.readString();
        this.appDownload = in.readString();
        this.pcScheduledMeetingUrl = in.readString();
        this.appShareCenterUrl = in.readString();
        this.ipeiban = in.readString();
        this.yellowPageUrl = in.readString();
        this.cloudMeetingRoom = in.readString();
        this.imageUpload = in.readString();
        this.privacyPolicyUrl = in.readString();
        this.commandClientPrefix = in.readString();
        this.pcInviteMeetingUrl = in.readString();
        this.deviceSettingsWebViewPrefix = in.readString();
        this.pcEditScheduledMeetingUrl = in.readString();
        this.customerServiceNemo = in.readString();
        // Each element is built with NetSitePath.CREATOR, and the result is a new ArrayList, or
        // null when -1 was written. The list after a round trip is therefore never the instance
        // that was parcelled.
        this.sitePath = in.createTypedArrayList(NetSitePath.CREATOR);
        this.bbs = in.readString();
        this.whiteBoard = in.readString();
        this.appResourceUrl = in.readString();
        this.appCombinationUrl = in.readString();
        this.appResourcePayUrl = in.readString();
        this.appCrmUrl = in.readString();
        this.appVoucherUrl = in.readString();
        this.appFactoryUrl = in.readString();
        this.createEntpIndex = in.readString();
        this.createEntpAuth = in.readString();
        this.monitorIndex = in.readString();
        // Resolves the recorded class through ErrorcodeBean's loader and then runs its protected
        // Parcel constructor, which reads link and then version.
        this.errorcode = in.readParcelable(ErrorcodeBean.class.getClassLoader());
        this.displayNameSupportCharacters = in.readString();
        this.appNoAuthorityUrl = in.readString();
        this.userSignatureUrl = in.readString();
        this.votePageMobileUrl = in.readString();
        this.answerMobileWebViewUrl = in.readString();
        this.answerPublishMobileWebViewUrl = in.readString();
        this.votePublishMobileUrl = in.readString();
        this.imWebServerUrl = in.readString();
        this.callcenterServer = in.readString();
        // Read at the same place where writeToParcel wrote i18n, after callcenterServer, not where
        // the field is declared.
        this.i18n = in.readString();
        this.personalInfoCollectListUrl = in.readString();
        this.childrenPrivacyPolicyUrl = in.readString();
        this.appFeedbackUrl = in.readString();
        this.servicePolicyUrl = in.readString();
        this.privacySecurityUrl = in.readString();
        this.tpSdkDirectoryUrl = in.readString();
        this.tpSharingInfoListUrl = in.readString();
        this.nativeLivePageUrl = in.readString();
    }

    /**
     * Android finds this field by the exact name CREATOR, for instance when a Bundle or Intent
     * extra holding a NetServerConfig is unparcelled. createFromParcel hands all reading to the
     * protected constructor.
     */
    public static final Parcelable.Creator<NetServerConfig> CREATOR = new Parcelable.Creator<NetServerConfig>() {
        @Override
        public NetServerConfig createFromParcel(Parcel source) {
            return new NetServerConfig(source);
        }

        @Override
        public NetServerConfig[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when the framework unparcels
            // arrays of configs.
            return new NetServerConfig[size];
        }
    };
}
