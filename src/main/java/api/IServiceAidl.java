package api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.RemoteException;
import com.jalrovik.base.xyapp.data.SignParams;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.rest.model.BindEmailParam;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CodeLoginParams;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.EnterpriseParams;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.RegistLoginParams;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.ScanningSignParams;
import com.valvirex.android.rest.model.ScheduleMeetingParams;
import com.valvirex.android.rest.model.ShareFolderContactParams;
import com.valvirex.android.rest.model.ShareModel;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.VodStorageSpace;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.valvirex.android.rest.model.WrappedDevice;
import com.valvirex.android.rest.model.oauth.OauthLoginParams;
import com.valvirex.android.rest.model.oauth.WechatBindPhoneParams;
import com.valvirex.android.rest.model.oauth.WechatLoginParams;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.CallSession;
import com.valvirex.shared.call.FECCCommand;
import io.jalrovik.rtc.model.meeting.Information;
import com.valvirex.shared.call.NetworkState;
import java.util.List;
import java.util.Map;

/**
 * The interface of the app's business service (NemoAppService): screens and fragments bind the
 * service, turn its binder into this interface with {@link Stub#asInterface(IBinder)} and call it;
 * {@code com.valvirex.android.service.BusinessServiceStub} implements it. Replies that come later
 * reach the callers through the Messenger they register.
 */
public interface IServiceAidl extends IInterface {

    List<UserDevice> getMyDevices() throws RemoteException;

    List<UserProfile> getContacts() throws RemoteException;

    NemoCircle getNemoCircleByDeviceId(long deviceId) throws RemoteException;

    void sendUserActionAcceptIncommingcall() throws RemoteException;

    void deleteUploadFile(long id) throws RemoteException;

    boolean hasNemo() throws RemoteException;

    void deleteAllNotifications() throws RemoteException;

    long countUnreadCMRVods() throws RemoteException;

    List<UnitedMessage> getNewUnitedMsgs() throws RemoteException;

    boolean isAdminOrIsPrivacyOnlyOneNemo() throws RemoteException;

    VodStorageSpace getMyStorageSpace() throws RemoteException;

    Promotion getLatestPromotion() throws RemoteException;

    LoginResponse getLoginResponse() throws RemoteException;

    void hangUpResponse() throws RemoteException;

    void clearNotifications() throws RemoteException;

    void updateLayerOperation2HasRead() throws RemoteException;

    void getPushAdvertUrl(String type) throws RemoteException;

    boolean moveLoginInfo() throws RemoteException;

    void updateUserKickedOutPrompt(String prompt) throws RemoteException;

    List<UserDevice> getDevicesForDeviceList() throws RemoteException;

    void reportUpgradeEvent(String eventLevel) throws RemoteException;

    void updateHomeless2HasRead() throws RemoteException;

    void broadcastLocation() throws RemoteException;

    VodFile queryLatestHomelessVod() throws RemoteException;

    void syncFriendInvitation() throws RemoteException;

    List<VodFile> getVodFiles() throws RemoteException;

    void getDefaultServerConfig() throws RemoteException;

    void anonymousRemoteLogout() throws RemoteException;

    WelcomeOperation queryWelcomeOperation() throws RemoteException;

    List<CallRecord> getCallRecord() throws RemoteException;

    CloudMeetingRoom getCmr() throws RemoteException;

    void noticeEndMeeting() throws RemoteException;

    void updatePromotion2HasRead() throws RemoteException;

    long countUnreadHomeless() throws RemoteException;

    void registerMessenger(Messenger messenger) throws RemoteException;

    void updateDeskTopBadge() throws RemoteException;

    void setMessenger(Messenger messenger) throws RemoteException;

    void updateUnitedMsgs2HasRead() throws RemoteException;

    void loginEncode(LoginParams params) throws RemoteException;

    void uploadOneImage(long circleId, String picPath) throws RemoteException;

    void updateFavoriteName(long circleId, String displayName) throws RemoteException;

    VodFile getVodFile() throws RemoteException;

    void updateAccount(String password, String confirmPassword, String oldPassword, String userName) throws RemoteException;

    Map<Long, String> getExtras() throws RemoteException;

    void submitAccount(String mobile, String code, String password, String confirmPassword) throws RemoteException;

    List<VodFile> listVodFiles() throws RemoteException;

    boolean isReady() throws RemoteException;

    void clearCache() throws RemoteException;

    String getCallInfo(long recordId) throws RemoteException;

    List<NemoCircle> listCircles() throws RemoteException;

    void markEventPlayed(long eventId) throws RemoteException;

    void unbindAll() throws RemoteException;

    UserDevice getUserDevice(long id) throws RemoteException;

    long getLastUpdate() throws RemoteException;

    void prepareCall(long userId) throws RemoteException;

    void logout() throws RemoteException;

    KeyNemoEvent getKeyEvent(long eventId) throws RemoteException;

    long countUnreadFamilyAlbum() throws RemoteException;

    NemoNettoolAdvice getNettoolAdvice(long circleId) throws RemoteException;

    void stopPlayback() throws RemoteException;

    UserProfile getContactById(long id) throws RemoteException;

    NetworkState getNetworkState() throws RemoteException;

    void exitCircle(long circleId) throws RemoteException;

    int getDeskTopBadgeCount() throws RemoteException;

    Config getUserDeviceConfigById(long id) throws RemoteException;

    List<NemoCircle> queryNemoCircle() throws RemoteException;

    void queryUser(String account) throws RemoteException;

    void syncUserConfig() throws RemoteException;

    void agreeFriendInvitation(long invitationId) throws RemoteException;

    void anonymousLogout() throws RemoteException;

    List<WrappedDevice> getWrappedDevices() throws RemoteException;

    String getIpAddr() throws RemoteException;

    LoginResponse getLastLoginUser() throws RemoteException;

    void updateDisplayName(String displayName) throws RemoteException;

    UserProfile getLoginUser() throws RemoteException;

    void remoteHangUp() throws RemoteException;

    List<UnitedMessage> getAllUnitedMsgs() throws RemoteException;

    void saveXiaoyuLiveState() throws RemoteException;

    void getTmpKey() throws RemoteException;

    UserConfig getUserConfig() throws RemoteException;

    void unBindDevice(long deviceId) throws RemoteException;

    UserDevice getLoginDevice() throws RemoteException;

    void queryUserCmr(long circleId) throws RemoteException;

    void deleteHomelessVod(long favoriteId) throws RemoteException;

    void updateCMRVod2HasRead() throws RemoteException;

    List<VodFile> queryHomelessVod() throws RemoteException;

    void updateShare2HasRead(long circleId) throws RemoteException;

    boolean isMyDevice(long deviceId) throws RemoteException;

    long countUnreadShare(long circleId) throws RemoteException;

    List<KeyNemoEvent> getKeyNemoEvents(long circleId) throws RemoteException;

    void removeMetadata(long id) throws RemoteException;

    void checkRecordingPermission(String screencastData) throws RemoteException;

    Map<String, String> queryNemoAvatarsByNemoNumber() throws RemoteException;

    void anonymousStartPush() throws RemoteException;

    void loginWithoutFlag(LoginParams params) throws RemoteException;

    void reportVerificationCode(String type, String identityCode, String verifyCode, String fingerprint) throws RemoteException;

    void getCallUrlInfo(String number, String displayName) throws RemoteException;

    void updateNemoCircle(long circleId, String nemoName) throws RemoteException;

    void sendActivationCodeForResetPwd(String type, String phone, String countryCode) throws RemoteException;

    NemoCircle queryNemoCircleById(long id) throws RemoteException;

    void checkNemoPwd(String nemoNumber, String conferencePwd, String nemoId) throws RemoteException;

    void enterpriseMerge() throws RemoteException;

    void reportShareEvent(String eventName, String param) throws RemoteException;

    void alterEnterpriseName(String enterpriseName, String entId) throws RemoteException;

    void enterpriseCharge(String id) throws RemoteException;

    void deleteShareCenterFolder(String parmas) throws RemoteException;

    LayerOperation queryLayerOperation() throws RemoteException;

    void updateNewfeature() throws RemoteException;

    void removeFriend(long id) throws RemoteException;

    long countNemoCircle() throws RemoteException;

    boolean hasUnreadNemoNettoolAdvice(long circleId) throws RemoteException;

    VodFile getVodFileByFileId(long fileId) throws RemoteException;

    boolean getPrivacyInDevice(long id) throws RemoteException;

    void updateNemoNettoolAdvice2HasRead(long circleId) throws RemoteException;

    List<ShareModel> queryShares(long circleId) throws RemoteException;

    void reportAppStatus(String appStatus) throws RemoteException;

    String queryGroupDisplayNameByConfNumber(String conferenceNumber) throws RemoteException;

    void quiteEnterprise(String enterpriseId) throws RemoteException;

    void checkRecordingStorage(String extras) throws RemoteException;

    void queryLiveAudienceCount(String liveState) throws RemoteException;

    void alterEnterpriseShortName(String entId) throws RemoteException;

    void deleteNotification(String id) throws RemoteException;

    void finishConflictInfo(String showDialog) throws RemoteException;

    void conflictInfo() throws RemoteException;

    void reportUserAction(String level, String t, String sn, String os) throws RemoteException;

    void sendSaveNetModeProvision(boolean saveMode) throws RemoteException;

    void reportCmrShare(String conferenceNumber, String deviceSn) throws RemoteException;

    void incomingcallUrlInfo(String deviceSnList, String deviceConfNumberList) throws RemoteException;

    void requestCmrShareUrl(String deviceSn, String confNumber) throws RemoteException;

    void sacnLoginApi(String qrType, String qrValue) throws RemoteException;

    String getEnterpriseName() throws RemoteException;

    void getFolderCount(String shareCenterData) throws RemoteException;

    void enterpriseInfo() throws RemoteException;

    void thirdPartyPlay(String source) throws RemoteException;

    void entrance(String order) throws RemoteException;

    List<NemoCircle> queryNemoCirclesSorted() throws RemoteException;

    void getEnterpriseAiConfig(String tenantId) throws RemoteException;

    void imHasControlPwd(String confNumber) throws RemoteException;

    void logoutEnterprise(String tenantId) throws RemoteException;

    void queryEnterpriseConfig(String entId) throws RemoteException;

    void handdown(String judgeItem, String userId, String nickname) throws RemoteException;

    void reportOperationActivity(String activityId, String activityLabel, String referId) throws RemoteException;

    void endSpeech(String cmrNumber, String conferenceNo, String mpvc) throws RemoteException;

    void localLogOut() throws RemoteException;

    void agreeOrRejectJoinEnterprise(String enterpriseId, String msgId, String operation) throws RemoteException;

    void isEnterprisePay(String s) throws RemoteException;

    void inProtectEnterpriseList(String s) throws RemoteException;

    void isBusinessOwnership(String userId) throws RemoteException;

    void accountDeletePermissionCheck() throws RemoteException;

    void getNC20DeviceInfo(String nc20DeviceId) throws RemoteException;

    void enterIsVisibleApi(long s) throws RemoteException;

    void superAdmin() throws RemoteException;

    void bindNC20DeviceToEnterprise(String nc20DeviceId, String enterpriseId) throws RemoteException;

    void enterpriseFuzzyMatching(String keyword) throws RemoteException;

    void enterpriseConfig(String enterpriseId) throws RemoteException;

    void accountDeleteUserCheck() throws RemoteException;

    void getRecentSchedulerMeeting(String id, String pwd) throws RemoteException;

    void getWeekSummary(long circleId) throws RemoteException;

    void meetingCharge(String s) throws RemoteException;

    void getLatestPraise(long circleId) throws RemoteException;

    void ticketsEnter(long ticketsId) throws RemoteException;

    void oauthLogin(OauthLoginParams params) throws RemoteException;

    void getShareFolderInfo() throws RemoteException;

    void wechatLogin(WechatLoginParams params) throws RemoteException;

    void wechatBindPhone(WechatBindPhoneParams params) throws RemoteException;

    void schemaTokenLogin(String schemaToken, OauthLoginParams loginInfo, boolean rememberMe, String enterpriseBundleId) throws RemoteException;

    void loginWithFlag(LoginParams params) throws RemoteException;

    void sendPushNotificationToken(String token, long userId) throws RemoteException;

    void bindDevice(long mobile, String code, String deviceId) throws RemoteException;

    void changePasswordReset(String mobile, String code, String password, String confirmPassword) throws RemoteException;

    void sendFeedback(String callInfo, String name) throws RemoteException;

    boolean checkDataLoaded(int status) throws RemoteException;

    String getVodUri(long nemoInternalId, String fileId) throws RemoteException;

    void removeVodPublicUrl(long fileId, long publicId) throws RemoteException;

    void queryNemoByNumber(String number, boolean init) throws RemoteException;

    void changeManager(long nemoId, long id) throws RemoteException;

    void guideAndExtensionVideoCount(int type, int videoId) throws RemoteException;

    void handup(String judgeItem, String userId, String nickname) throws RemoteException;

    void shareFolderVideoUrl(long nemoId) throws RemoteException;

    void getNewsMessage(long nemoId, String confNumber) throws RemoteException;

    void meetingHostOwner(long nemoId, String ownerId, String confNumber) throws RemoteException;

    void reportPromotion(String type, String prtmId) throws RemoteException;

    void adminIsCheck(String confNumber, boolean joinMaxSize) throws RemoteException;

    void epidemicGive(String number, long timeStamp, String recordid) throws RemoteException;

    void applyJoinEnterprise(String companyName, String entpId, String entpPwd) throws RemoteException;

    void sendActivationCode(String countryCode, String phone, String type, String signId) throws RemoteException;

    void updateMessageReadState(List<String> messageIds) throws RemoteException;

    void overMeeting(String num, String uid, String url, String fileType) throws RemoteException;

    void getMeetingCount(String circleId) throws RemoteException;

    void register(RegisterParams registerParams) throws RemoteException;

    void isPresetAdmin(long nemoId) throws RemoteException;

    void getChatPermission(String groupChat, String hasConference, String confNumberId) throws RemoteException;

    void shareFolderIsVisible() throws RemoteException;

    void sign(SignParams signParams) throws RemoteException;

    void identifyCodeLogin(CodeLoginParams codeLoginParams) throws RemoteException;

    void inviteFriend(String type, long[] mobileList, NemoPrivacy nemoPrivacy) throws RemoteException;

    void getOperationGuideVideo(int algorithm, int type) throws RemoteException;

    void addFriend(long circleId, String type, long[] mobileList, NemoPrivacy nemoPrivacy) throws RemoteException;

    void getConferenceRankList(long circleId, boolean today) throws RemoteException;

    void requestOptPrivacy(long id, String operator, long nemoId, CommunityRules[] nemoPrivacy) throws RemoteException;

    void getVodsCMRVideoList(long timestamp, int size, int type) throws RemoteException;

    void agreeFriendReq(String operator, long[] id) throws RemoteException;

    void checkMeeingPwd(String callId, String conferencePwd) throws RemoteException;

    void bindDeviceByCode(String checkCode, long deviceId, String displayName) throws RemoteException;

    void accountDelete(String code, long typeTime, String deleteReason) throws RemoteException;

    void checkVerificationCode(String phone, String activationCode) throws RemoteException;

    void updateUserDeviceConfig(Config config) throws RemoteException;

    void uploadProfilePicture(byte[] bytes) throws RemoteException;

    void uploadNemoAvatar(long circleId, byte[] bytes) throws RemoteException;

    void requestFavorities(long timestamp, long nemoId, String fileId, boolean NEED_UUID) throws RemoteException;

    void deleteRecordFile(long recordId, long timestamp, long nemoId, long type) throws RemoteException;

    void renameFavorite(long timestamp, long nemoId, long favoriteId, String displayName) throws RemoteException;

    void deleteCMRVod(String fileId, long displayName, long favoriteId) throws RemoteException;

    void deleteAlbumFile(long timestamp, String fileId, long albumId) throws RemoteException;

    void addNemoCircleMember(long nemoId, long mobileList, String id, CommunityRules[] nemoPrivacy) throws RemoteException;

    void deleteNemoCircleMember(long nemoId, long memberId, String type) throws RemoteException;

    void genVodPublicUrl(long nemoId, long timestamp, long publicId) throws RemoteException;

    void updateNemoName(String nemoName, long timestamp) throws RemoteException;

    void fetchServerConfig(boolean clean, boolean firstLogin) throws RemoteException;

    void addNemoByNumber(long nemoId, String operator, String type, String id, CommunityRules[] nemoPrivacy) throws RemoteException;

    void agreeAddNemoReq(String requestType, String nemoNumber, long requesterId, CommunityRules[] rules) throws RemoteException;

    void addOrBindNemoByCode(String sn, long displayName, String name, boolean hasVommand) throws RemoteException;

    void checkConferencePwd(String phone, String confNumber, boolean haspwd, String businessPlatform, String nemoId, String confpwd) throws RemoteException;

    void updateNotificationToHasFinished(Notification notification) throws RemoteException;

    void uploadImages(long circleId, int[] selectedImages) throws RemoteException;

    void updateWelcomeOperation(WelcomeOperation operation) throws RemoteException;

    void endDynamicGroup(String number, String conferenceNo, String mpvc) throws RemoteException;

    void anonymousLogin(LoginParams params, boolean fromContinuousCalls) throws RemoteException;

    void bindEmail(BindEmailParam params) throws RemoteException;

    void updateBindEmailStatus(String email, boolean validated) throws RemoteException;

    void createEnterprise(EnterpriseParams params) throws RemoteException;

    void getEnterpriseMeetingRoomInfo(String matchValue, boolean searchByConferenceNumber, int entId, int startValue, String userId, String token, String tenantId) throws RemoteException;

    void scheduledMeetings(String tenantId, long userId, ScheduleMeetingParams meetingParams) throws RemoteException;

    void dealer(long timestamp) throws RemoteException;

    void getScheduledMeetings(String token) throws RemoteException;

    void isShowTicketsDialog(long nemoId, boolean showTicketDialog) throws RemoteException;

    void scanningSign(ScanningSignParams signParams) throws RemoteException;

    void nationalActiveGift(long mobile, String code) throws RemoteException;

    void confirmOrCancelLogin(boolean confirm, String token) throws RemoteException;

    void anonymousPhoneVerify(CodeLoginParams params) throws RemoteException;

    void registLogin(RegistLoginParams params) throws RemoteException;

    void saveCallRecord(CallRecord callRecord) throws RemoteException;

    void removeUserFromEnterprise(List<String> createItems) throws RemoteException;

    void extensionVideo(int type, int algorithm) throws RemoteException;

    void shareFolderVideo(String name, String sort, String sortOrder, int startIndex, int limit, String shareFolderId, String parentId) throws RemoteException;

    void shareFolderToShare(ShareFolderContactParams params) throws RemoteException;

    void getPraiseList(long timestamp, int fileId, int circleId) throws RemoteException;

    void praiseUpload(long timestap, long circleId) throws RemoteException;

    void messageFeedBack(long timestamp, String circleId, int paramsType) throws RemoteException;

    void saveOrUpdateVodFile(VodFile vodFile) throws RemoteException;

    void updateShareCenterVideoName(String fileName, ShareFolderContactParams params) throws RemoteException;

    void aggregationClienApi(long id, String params, String returnCallType) throws RemoteException;

    void accountDeletePasswordCheck(long timestamp1, String s, String nemoId, String time) throws RemoteException;

    boolean checkSession(String callId) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isMuted() throws RemoteException;

    boolean isRunning() throws RemoteException;

    void setEnabledFlag(boolean enable) throws RemoteException;

    void setMute(int callSession, boolean mute) throws RemoteException;

    void setMuteWithReason(int callSession, boolean mute, String reason) throws RemoteException;

    void setAudioMute(boolean mute) throws RemoteException;

    void setVideoMute(boolean mute) throws RemoteException;

    void setSpeakerMute(boolean mute) throws RemoteException;

    void openExtraMediaSession(int sourceid, boolean text) throws RemoteException;

    void closeExtraMediaSession() throws RemoteException;

    void setEnableExtraSession(boolean enable) throws RemoteException;

    void setContentMode(boolean enable) throws RemoteException;

    void sendDtmf(int callSession, String callId, String code) throws RemoteException;

    String getSigVersion() throws RemoteException;

    void saveDump() throws RemoteException;

    CallSession getCallSession() throws RemoteException;

    void onInformation(int callSession, List<String> content, Information information) throws RemoteException;

    void onMemberList(int callSession, String text, List<String> participants) throws RemoteException;

    void onMembers(int callSession, List<String> participants) throws RemoteException;

    void onParticipantUpdate(int callSession, String action, String content) throws RemoteException;

    void onConferenceEnd() throws RemoteException;

    void onCallEnd() throws RemoteException;

    void onStatusUpdate(String event) throws RemoteException;

    void contentShareToApStart(String url) throws RemoteException;

    void contentShareToApUpdateParam(String params) throws RemoteException;

    void contentShareToApStop() throws RemoteException;

    void reset() throws RemoteException;

    void setCallMode(int sessionId, CallMode mode, boolean AudioMode, boolean isPresentation) throws RemoteException;

    void enableDBA(boolean enabled) throws RemoteException;

    void setDebug(boolean enabled) throws RemoteException;

    void sendFeccCommand(int callSession, FECCCommand feccCommand, int cameraId) throws RemoteException;

    void sendFeccCommandTo(String callId, FECCCommand feccCommand, int cameraId) throws RemoteException;

    void onCallState(int state) throws RemoteException;

    boolean isSpeaking() throws RemoteException;

    boolean isInCall() throws RemoteException;

    boolean isRecording() throws RemoteException;

    void clearCallState() throws RemoteException;

    void onCallEvent(String event) throws RemoteException;

    // The names the screens call for what the service names differently: one thing, two names.

    /** Ends the login session on this device after a kick-out: {@link #localLogOut()}. */
    default void clearSession(String reason) throws RemoteException {
        localLogOut();
    }

    /** The recent call records: {@link #getCallRecord()}. */
    default List<CallRecord> getCallRecords() throws RemoteException {
        return getCallRecord();
    }

    /** The user's circles: {@link #listCircles()}. */
    default List<NemoCircle> getNemoCircles() throws RemoteException {
        return listCircles();
    }

    /** A device by its id: {@link #getUserDevice(long)}. */
    default UserDevice getDeviceById(long id) throws RemoteException {
        return getUserDevice(id);
    }

    /** A contact by its id: {@link #getContactById(long)}. */
    default UserProfile getUserById(long id) throws RemoteException {
        return getContactById(id);
    }

    /** A device's config: {@link #getUserDeviceConfigById(long)}. */
    default Config getDeviceConfig(long deviceId) throws RemoteException {
        return getUserDeviceConfigById(deviceId);
    }

    /** Whether the microphone is muted: {@link #isMuted()}. */
    default boolean isMicMuted() throws RemoteException {
        return isMuted();
    }

    /**
     * The binder side: the service returns an instance of a subclass from onBind.
     */
    abstract class Stub extends Binder implements IServiceAidl {

        private static final String DESCRIPTOR = "api.IServiceAidl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service runs in the app's own process, so the binder a client receives is the
         * service's Stub itself; null for a null binder or one of another interface.
         */
        public static IServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServiceAidl) {
                return (IServiceAidl) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }


    /** The super-admin check takes no argument (GET /iauth/user/isSuperAdmin). */
    default void querySuperAdmin(String enterpriseId) throws RemoteException {
        superAdmin();
    }

    /** Whether the user is an extension (distributor) user (5108 BS_EXTENSION_ENTERPRISE; BusinessModule.isBusinessOwnership takes the user id). */
    default void queryExtension(long userId) throws RemoteException {
        isBusinessOwnership(String.valueOf(userId));
    }



    /** After the login screen showed the stored kick-out prompt, it is cleared (as MainActivity.alertKickedOut does). */
    default void clearLoginResponse() throws RemoteException {
        updateUserKickedOutPrompt(null);
    }

    /** CreateEnterprisePresenter: the user's enterprise info (5188 BS_MY_ENTERPRISE_INFO). */
    default void fetchEnterpriseDetail(String enterpriseId) throws RemoteException {
        enterpriseInfo();
    }

    /** Whether the stored login user is an anonymous one (state -1). */
    boolean isAnonymousUser() throws RemoteException;

    /** The enterprise id of the session (the engine's extension id). */
    void setEnterpriseId(String enterpriseId) throws RemoteException;

    /** The charge info of the user's cloud meeting room (5064 / 5065). */
    void queryMeetingCharge() throws RemoteException;

    /** The account status of a user: the aggregated client config (5168). */
    void updateUserStatus(long userId) throws RemoteException;

    /** The account status of the login user after an enterprise change (5168). */
    void refreshStatus() throws RemoteException;

    /** The login user's call number and phone visibility. */
    void fetchUserInfo(long userId) throws RemoteException;

    /** The enterprise's contacts (incremental contact sync for the enterprise). */
    void fetchEnterpriseMembers(String enterpriseId) throws RemoteException;

    /** ContactApiManager: the account's devices (device list sync). */
    void fetchAccountDevices(String enterpriseId) throws RemoteException;

    /** ContactApiManager: the stored contact version is dropped, so the next sync loads all contacts. */
    void clearAccountCache(long userId) throws RemoteException;

    /** ContactApiManager: the friend contacts. */
    void reloadContacts() throws RemoteException;

    /** ContactApiManager: the circles (groups) of the account's devices. */
    void fetchAccountGroups(String enterpriseId) throws RemoteException;

    /** Resends the registration code by sms or ivr, with an empty register type (as RegisterActivity sends it). */
    default void requestVerificationCode(String phone, String deviceSn, String channel) throws RemoteException {
        sendActivationCode(phone, deviceSn, channel, "");
    }

    /** SelectContactActivity, SelectEnterpriseContactActivity, SearchEnterpriseContactActivity: the stored enterprise contacts (users, nemos, groups). */
    java.util.List<com.valvirex.android.data.EnterpriseContact> getEnterpriseContacts() throws RemoteException;

    /** SearchEnterpriseContactActivity: the stored members of one enterprise contact group. */
    java.util.List<com.valvirex.android.data.EnterpriseContact> getEnterpriseContactGroup(String enterpriseId, String groupId) throws RemoteException;

    // members the enterprise screens call

    /**
     * AddNC20EnterpriseActivity: asks for the copy-link content of a meeting number; the reply is
     * 5028 (CopyLinkContentModel with the share URL). The stub's updateAccount sends the
     * getCopyLinkContent request (5027: vcNumber, expiredTime, meetingId, scheduleId).
     */
    default void sendMeetingNumber(String meetingNumber) throws RemoteException {
        updateAccount(meetingNumber, null, null, null);
    }

    // members the login, account and H5 screens call

    /** RegisterActivity, on bind: loads the server config the registration screens rely on. */
    void prepareRegister() throws RemoteException;

    /** FillUserInfoActivity: logs in again with the parameters of the last login; the reply is 4080. */
    void retryLogin() throws RemoteException;

    /** AccountPresenter.verifyLogin: checks the logged-in user's password; the reply is 5202. */
    void checkLogin(String account, String password) throws RemoteException;

    /** AddMoreMonitorFragment: the access token of this session's login, read back through {@link #getLoginResponse()}. */
    void setAccessToken(String accessToken) throws RemoteException;
}
