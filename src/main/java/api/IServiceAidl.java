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

    void login3(LoginParams params) throws RemoteException;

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

    long getTimestamp2() throws RemoteException;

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

    void endSpeech(String s, String s2, String s3) throws RemoteException;

    void localLogOut() throws RemoteException;

    void agreeOrRejectJoinEnterprise(String s, String s2, String s3) throws RemoteException;

    void isEnterprisePay(String s) throws RemoteException;

    void inProtectEnterpriseList(String s) throws RemoteException;

    void isBusinessOwnership(String s) throws RemoteException;

    void accountDeletePermissionCheck() throws RemoteException;

    void getNC20DeviceInfo(String s) throws RemoteException;

    void enterIsVisibleApi(long s) throws RemoteException;

    void superAdmin() throws RemoteException;

    void bindNC20DeviceToEnterprise(String s, String s2) throws RemoteException;

    void enterpriseFuzzyMatching(String s) throws RemoteException;

    void enterpriseConfig(String s) throws RemoteException;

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

    void deleteNemoCircleMember(long recordid2, long text, String nemoId) throws RemoteException;

    void genVodPublicUrl(long nemoId, long timestamp, long publicId) throws RemoteException;

    void updateNemoName(String nemoName, long timestamp) throws RemoteException;

    void fetchServerConfig(boolean clean, boolean firstLogin) throws RemoteException;

    void addNemoByNumber(long nemoId, String operator, String type, String id, CommunityRules[] nemoPrivacy) throws RemoteException;

    void agreeAddNemoReq(String recordid2, String operator, long text, CommunityRules[] nemoPrivacy) throws RemoteException;

    void addOrBindNemoByCode(String sn, long displayName, String name, boolean hasVommand) throws RemoteException;

    void checkConferencePwd(String phone, String confNumber, boolean haspwd, String businessPlatform, String nemoId, String confpwd) throws RemoteException;

    void updateNotificationToHasFinished(Notification notification) throws RemoteException;

    void uploadImages(long circleId, int[] selectedImages) throws RemoteException;

    void updateWelcomeOperation(WelcomeOperation operation) throws RemoteException;

    void endDynamicGroup(String s, String s1, String s2) throws RemoteException;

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

    void confirmOrCancelLogin(boolean up, String s) throws RemoteException;

    void anonymousPhoneVerify(CodeLoginParams params) throws RemoteException;

    void registLogin(RegistLoginParams params) throws RemoteException;

    void saveCallRecord(CallRecord callRecord) throws RemoteException;

    void removeUserFromEnterprise(List<String> createItems) throws RemoteException;

    void extensionVideo(int type, int algorithm) throws RemoteException;

    void shareFolderVideo(String s, String s1, String s2, int currentFolderId, int algorithm, String folderName, String folderId) throws RemoteException;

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

    /** The user's cloud meeting room: {@link #getCmr()}. */
    default CloudMeetingRoom getCloudMeetingRoom() throws RemoteException {
        return getCmr();
    }

    /** The logged-in user's profile: {@link #getLoginUser()}. */
    default UserProfile getUserProfile() throws RemoteException {
        return getLoginUser();
    }

    /** The user's devices: {@link #getMyDevices()}. */
    default List<UserDevice> getUserDevices() throws RemoteException {
        return getMyDevices();
    }

    /** A circle by its id: {@link #queryNemoCircleById(long)}. */
    default NemoCircle getNemoCircleById(long id) throws RemoteException {
        return queryNemoCircleById(id);
    }

    /** Reports a user action (page, category, action, label): {@link #reportUserAction}. */
    default void reportAction(String page, String category, String action, String label) throws RemoteException {
        reportUserAction(page, category, action, label);
    }

    /** Ends the login session on this device after a kick-out: {@link #localLogOut()}. */
    default void clearSession(String reason) throws RemoteException {
        localLogOut();
    }

    /** Tells the ready service that the login is over (token no longer valid): {@link #localLogOut()}. */
    default void notifyLogout() throws RemoteException {
        localLogOut();
    }

    /** Asks for the full URL behind a push message's URL id: {@link #getPushAdvertUrl(String)}. */
    default void getPushfullUrl(String urlId) throws RemoteException {
        getPushAdvertUrl(urlId);
    }

    /** The login of this session: {@link #getLoginResponse()}. */
    default LoginResponse getLoginInfo() throws RemoteException {
        return getLoginResponse();
    }

    /** The recent call records: {@link #getCallRecord()}. */
    default List<CallRecord> getCallRecords() throws RemoteException {
        return getCallRecord();
    }

    /** Marks the layer operation read: {@link #updateLayerOperation2HasRead()}. */
    default void markLayerOperationRead() throws RemoteException {
        updateLayerOperation2HasRead();
    }

    /** This device's IP address: {@link #getIpAddr()}. */
    default String getLocalIp() throws RemoteException {
        return getIpAddr();
    }

    /** Reports a share (share type, shared URL): {@link #reportShareEvent(String, String)}. */
    default void reportShare(String shareType, String shareUrl) throws RemoteException {
        reportShareEvent(shareType, shareUrl);
    }

    /** The latest homeless recording: {@link #queryLatestHomelessVod()}. */
    default VodFile getHomelessVodFile() throws RemoteException {
        return queryLatestHomelessVod();
    }

    /** The latest cloud meeting room recording: {@link #getVodFile()}. */
    default VodFile getCmrVodFile() throws RemoteException {
        return getVodFile();
    }

    /** Marks the new features seen: {@link #updateNewfeature()}. */
    default void onNewFeatureRead() throws RemoteException {
        updateNewfeature();
    }

    /** The circle of a device: {@link #getNemoCircleByDeviceId(long)}. */
    default NemoCircle queryNemoCircleByDeviceId(long deviceId) throws RemoteException {
        return getNemoCircleByDeviceId(deviceId);
    }

    /** The user's cloud meeting room: {@link #getCmr()}. */
    default CloudMeetingRoom getMyCloudMeetingRoom() throws RemoteException {
        return getCmr();
    }

    /** The user's cloud meeting room: {@link #getCmr()}. */
    default CloudMeetingRoom getMeetingRoom() throws RemoteException {
        return getCmr();
    }

    /** Uploads a picture to a device's album: {@link #uploadOneImage(long, String)}. */
    default void sharePhotoToAlbum(long deviceId, String picPath) throws RemoteException {
        uploadOneImage(deviceId, picPath);
    }

    /** Uploads a picture to a device's album: {@link #uploadOneImage(long, String)}. */
    default void uploadImage(Long nemoId, String picPath) throws RemoteException {
        uploadOneImage(nemoId, picPath);
    }

    /** Uploads an album picture again: {@link #prepareCall(long)} (the service's name for it). */
    default void reuploadFile(long id) throws RemoteException {
        prepareCall(id);
    }

    /** Deletes an album entry (nemo id, record id, operator id): {@link #deleteAlbumFile}. */
    default void deleteAlbum(long nemoId, String recordId, long operatorId) throws RemoteException {
        deleteAlbumFile(nemoId, recordId, operatorId);
    }

    /** Deletes a recording (nemo id, favorite id, file id, operator id): {@link #deleteRecordFile}. */
    default void deleteVodFile(long nemoId, long favoriteId, long fileId, long operatorId) throws RemoteException {
        deleteRecordFile(nemoId, favoriteId, fileId, operatorId);
    }

    /** Deletes a homeless recording by its file id: {@link #deleteHomelessVod(long)}. */
    default void deleteVodFile(long fileId) throws RemoteException {
        deleteHomelessVod(fileId);
    }

    /** Deletes a cloud meeting room recording (cmr id, favorite id, file id): {@link #deleteCMRVod}. */
    default void deleteCmrVodFile(String cmrId, long favoriteId, long fileId) throws RemoteException {
        deleteCMRVod(cmrId, favoriteId, fileId);
    }

    /** The user's circles: {@link #listCircles()}. */
    default List<NemoCircle> getNemoCircles() throws RemoteException {
        return listCircles();
    }

    /** Asks for a user's cloud meeting room number: {@link #queryUserCmr(long)}. */
    default void requestCmrNumber(long userId) throws RemoteException {
        queryUserCmr(userId);
    }

    /** Reports an operation (biz type, type, message id): {@link #reportOperationActivity}. */
    default void reportOperation(String bizType, String type, String msgId) throws RemoteException {
        reportOperationActivity(bizType, type, msgId);
    }

    /** Sends a phone verification code (phone, device sn, channel, type): {@link #sendActivationCode}. */
    default void sendPhoneVerify(String phone, String deviceSn, String channel, String type) throws RemoteException {
        sendActivationCode(phone, deviceSn, channel, type);
    }

    /** Stops the replies to a messenger: {@link #setMessenger(Messenger)} (the service's name for it). */
    default void unregisterMessenger(Messenger messenger) throws RemoteException {
        setMessenger(messenger);
    }

    /** A circle by its id: {@link #queryNemoCircleById(long)}. */
    default NemoCircle getNemoCircle(long circleId) throws RemoteException {
        return queryNemoCircleById(circleId);
    }

    /** The user's circles: {@link #queryNemoCircle()}. */
    default List<NemoCircle> queryNemoCircles() throws RemoteException {
        return queryNemoCircle();
    }

    /** Agrees to a request to add a nemo: {@link #agreeAddNemoReq}. */
    default void agreeNemoRequest(String requestId, String operator, long nemoId, CommunityRules[] rules) throws RemoteException {
        agreeAddNemoReq(requestId, operator, nemoId, rules);
    }

    /** Unbinds a device: {@link #unBindDevice(long)}. */
    default void unbindDevice(long deviceId) throws RemoteException {
        unBindDevice(deviceId);
    }

    /** Removes a member from a circle (nemo id, member id, member type): {@link #deleteNemoCircleMember}. */
    default void removeNemoCircleMember(long nemoId, long memberId, String type) throws RemoteException {
        deleteNemoCircleMember(nemoId, memberId, type);
    }

    /** Removes a user from a circle: {@link #deleteNemoCircleMember}. */
    default void removeUserFromNemoCircle(long nemoId, long userId, String type) throws RemoteException {
        deleteNemoCircleMember(nemoId, userId, type);
    }

    /** The latest promotion: {@link #getLatestPromotion()}. */
    default Promotion getPromotion() throws RemoteException {
        return getLatestPromotion();
    }

    /** The user's friends: {@link #getContacts()}. */
    default List<UserProfile> getFriends() throws RemoteException {
        return getContacts();
    }

    /** Logs in with a verification code: {@link #identifyCodeLogin(CodeLoginParams)}. */
    default void codeLogin(CodeLoginParams params) throws RemoteException {
        identifyCodeLogin(params);
    }

    /** Marks the cloud meeting room recordings read: {@link #updateCMRVod2HasRead()}. */
    default void clearCmrVodUnreadCount() throws RemoteException {
        updateCMRVod2HasRead();
    }

    /** Adds or binds a nemo by its number: {@link #addOrBindNemoByCode}. */
    default void bindNemo(String nemoNumber, long deviceId, String sn, boolean check) throws RemoteException {
        addOrBindNemoByCode(nemoNumber, deviceId, sn, check);
    }

    /** Adds or binds a nemo by its number: {@link #addOrBindNemoByCode}. */
    default void addNemo(String nemoNumber, long deviceId, String sn, boolean check) throws RemoteException {
        addOrBindNemoByCode(nemoNumber, deviceId, sn, check);
    }

    /** Binds an NC20 device to an enterprise: {@link #bindNC20DeviceToEnterprise}. */
    default void bindNC20Device(String deviceId, String enterpriseId) throws RemoteException {
        bindNC20DeviceToEnterprise(deviceId, enterpriseId);
    }

    /** Asks for an NC20 device's info: {@link #getNC20DeviceInfo(String)}. */
    default void queryNC20DeviceInfo(String deviceId) throws RemoteException {
        getNC20DeviceInfo(deviceId);
    }

    /** This login's device: {@link #getLoginDevice()}. */
    default UserDevice getCurrentDevice() throws RemoteException {
        return getLoginDevice();
    }

    /** A device by its id: {@link #getUserDevice(long)}. */
    default UserDevice getDeviceById(long id) throws RemoteException {
        return getUserDevice(id);
    }

    /** A contact by its id: {@link #getContactById(long)}. */
    default UserProfile getUserById(long id) throws RemoteException {
        return getContactById(id);
    }

    /** A contact by its id: {@link #getContactById(long)}. */
    default UserProfile getUserProfileById(long id) throws RemoteException {
        return getContactById(id);
    }

    /** A contact by its id: {@link #getContactById(long)}. */
    default UserProfile getUserProfile(long id) throws RemoteException {
        return getContactById(id);
    }

    /** The logged-in user's profile: {@link #getLoginUser()}. */
    default UserProfile getLoginUserProfile() throws RemoteException {
        return getLoginUser();
    }

    /** The layer operation to show: {@link #queryLayerOperation()}. */
    default LayerOperation getLayerOperation() throws RemoteException {
        return queryLayerOperation();
    }

    /** The unread united messages: {@link #getNewUnitedMsgs()}. */
    default List<UnitedMessage> getUnitedMessages() throws RemoteException {
        return getNewUnitedMsgs();
    }

    /** Marks the promotion read: {@link #updatePromotion2HasRead()}. */
    default void markPromotionRead() throws RemoteException {
        updatePromotion2HasRead();
    }

    /** Uploads the chosen images to a device's album: {@link #uploadImages(long, int[])}. */
    default void shareImagesToAlbum(long deviceId, int[] ids) throws RemoteException {
        uploadImages(deviceId, ids);
    }

    /** Leaves a device's circle: {@link #exitCircle(long)}. */
    default void quitCircle(long deviceId) throws RemoteException {
        exitCircle(deviceId);
    }

    /** Leaves a device's circle: {@link #exitCircle(long)}. */
    default void exitNemoCircle(long deviceId) throws RemoteException {
        exitCircle(deviceId);
    }

    /** Removes a friend: {@link #removeFriend(long)}. */
    default void deleteFriend(long id) throws RemoteException {
        removeFriend(id);
    }

    /** Agrees to friend requests: {@link #agreeFriendReq(String, long[])}. */
    default void agreeFriend(String operator, long[] ids) throws RemoteException {
        agreeFriendReq(operator, ids);
    }

    /** Asks a contact to be a friend: {@link #addFriend(long, String, long[], NemoPrivacy)}. */
    default void requestFriend(long contactId, String message, long[] nemoIds, NemoPrivacy privacy) throws RemoteException {
        addFriend(contactId, message, nemoIds, privacy);
    }

    /** Invites a contact: {@link #inviteFriend(String, long[], NemoPrivacy)}. */
    default void sendInvitation(String contact, long[] nemoIds, NemoPrivacy privacy) throws RemoteException {
        inviteFriend(contact, nemoIds, privacy);
    }

    /** Asks to add a nemo: {@link #addNemoByNumber}. */
    default void sendAddNemoRequest(long deviceId, String message, String key, String type, CommunityRules[] rules) throws RemoteException {
        addNemoByNumber(deviceId, message, key, type, rules);
    }

    /** Adds a member to a circle: {@link #addNemoCircleMember}. */
    default void addCircleMember(long nemoId, long memberId, String type, CommunityRules[] rules) throws RemoteException {
        addNemoCircleMember(nemoId, memberId, type, rules);
    }

    /** Adds a user to a circle: {@link #addNemoCircleMember}. */
    default void addUserToNemoCircle(long nemoId, long userId, String type, CommunityRules[] rules) throws RemoteException {
        addNemoCircleMember(nemoId, userId, type, rules);
    }

    /** Sets a member's rights in a circle: {@link #requestOptPrivacy}. */
    default void optCircleAuth(long deviceId, String targetType, long targetId, CommunityRules[] rules) throws RemoteException {
        requestOptPrivacy(deviceId, targetType, targetId, rules);
    }

    /** A key event by its id: {@link #getKeyEvent(long)}. */
    default KeyNemoEvent getKeyNemoEventDetail(long eventId) throws RemoteException {
        return getKeyEvent(eventId);
    }

    /** A device's config: {@link #getUserDeviceConfigById(long)}. */
    default Config getUserDeviceConfig(long deviceId) throws RemoteException {
        return getUserDeviceConfigById(deviceId);
    }

    /** A device's config: {@link #getUserDeviceConfigById(long)}. */
    default Config getDeviceConfig(long deviceId) throws RemoteException {
        return getUserDeviceConfigById(deviceId);
    }

    /** Saves a device's config: {@link #updateUserDeviceConfig(Config)}. */
    default void updateDeviceConfig(Config config) throws RemoteException {
        updateUserDeviceConfig(config);
    }

    /** Renames a device (name, nemo id): {@link #updateNemoName(String, long)}. */
    default void renameDevice(String name, long nemoId) throws RemoteException {
        updateNemoName(name, nemoId);
    }

    /** Turns the data-saving mode on or off: {@link #sendSaveNetModeProvision(boolean)}. */
    default void setSaveNetMode(boolean saveMode) throws RemoteException {
        sendSaveNetModeProvision(saveMode);
    }

    /** Creates an enterprise: {@link #createEnterprise(EnterpriseParams)}. */
    default void submitCreate(EnterpriseParams params) throws RemoteException {
        createEnterprise(params);
    }

    /** Registers and logs in: {@link #registLogin(RegistLoginParams)}. */
    default void registerLogin(RegistLoginParams params) throws RemoteException {
        registLogin(params);
    }

    /** Asks for a circle's week summary: {@link #getWeekSummary(long)}. */
    default void requestWeekSummary(long id) throws RemoteException {
        getWeekSummary(id);
    }

    /** The latest homeless recording: {@link #queryLatestHomelessVod()}. */
    default VodFile getLatestHomelessVodFile() throws RemoteException {
        return queryLatestHomelessVod();
    }

    /** The latest cloud meeting room recording: {@link #getVodFile()}. */
    default VodFile getLatestCmrVodFile() throws RemoteException {
        return getVodFile();
    }

    /** Unread cloud meeting room recordings: {@link #countUnreadCMRVods()}. */
    default long getCmrVodUnreadCount() throws RemoteException {
        return countUnreadCMRVods();
    }

    /** Unread homeless recordings: {@link #countUnreadHomeless()}. */
    default long getVodUnreadCount() throws RemoteException {
        return countUnreadHomeless();
    }

    /** Unread shares of a device's circle: {@link #countUnreadShare(long)}. */
    default long getUnreadShareCount(long deviceId) throws RemoteException {
        return countUnreadShare(deviceId);
    }

    /** Unread shares of a device's album: {@link #countUnreadShare(long)}. */
    default long getAlbumUnreadCount(long deviceId) throws RemoteException {
        return countUnreadShare(deviceId);
    }

    /** Marks a device's album read: {@link #updateShare2HasRead(long)}. */
    default void clearAlbumUnreadCount(long deviceId) throws RemoteException {
        updateShare2HasRead(deviceId);
    }

    /** A circle's shares: {@link #queryShares(long)}. */
    default List<ShareModel> getCircleShares(Long circleId) throws RemoteException {
        return queryShares(circleId);
    }

    /** A device's circle: {@link #getNemoCircleByDeviceId(long)}. */
    default NemoCircle getCircle(long deviceId) throws RemoteException {
        return getNemoCircleByDeviceId(deviceId);
    }

    /** The play URL of a recording: {@link #getVodUri(long, String)}. */
    default String getVodPlayUrl(long id, String key) throws RemoteException {
        return getVodUri(id, key);
    }

    /** The cloud meeting room recordings: {@link #listVodFiles()}. */
    default List<VodFile> getCmrVodFiles() throws RemoteException {
        return listVodFiles();
    }

    /** Renames a recording (favorite id, file id, operator id, name): {@link #renameFavorite}. */
    default void renameVodFile(long favoriteId, long fileId, long operatorId, String name) throws RemoteException {
        renameFavorite(favoriteId, fileId, operatorId, name);
    }

    /** Shares a favorite by a public URL: {@link #genVodPublicUrl(long, long, long)}. */
    default void shareFavorite(long favoriteId, long vodFileId, long operatorId) throws RemoteException {
        genVodPublicUrl(favoriteId, vodFileId, operatorId);
    }

    /** Saves a recording as favorite: {@link #requestFavorities}. */
    default void addFavorite(long nemoId, long fileId, String name, boolean share2Circle) throws RemoteException {
        requestFavorities(nemoId, fileId, name, share2Circle);
    }

    /** Saves a recording as favorite: {@link #requestFavorities}. */
    default void setFavorite(long nemoId, long fileId, String name, Boolean share2Circle) throws RemoteException {
        requestFavorities(nemoId, fileId, name, share2Circle);
    }

    /** Stores the kick-out prompt: {@link #updateUserKickedOutPrompt(String)}. */
    default void updateKickedOutPrompt(String prompt) throws RemoteException {
        updateUserKickedOutPrompt(prompt);
    }

    /** Asks for the full URL behind a push link id: {@link #getPushAdvertUrl(String)}. */
    default void pushFullUrl(String linkId) throws RemoteException {
        getPushAdvertUrl(linkId);
    }

    /** Confirms or cancels a scan login: {@link #confirmOrCancelLogin(boolean, String)}. */
    default void confirmScanLogin(boolean confirm, String token) throws RemoteException {
        confirmOrCancelLogin(confirm, token);
    }

    /** Logs in by a scanned QR code (token, custom): {@link #sacnLoginApi(String, String)}. */
    default void scanQrLogin(String token, String custom) throws RemoteException {
        sacnLoginApi(token, custom);
    }

    /** Removes users from the enterprise: {@link #removeUserFromEnterprise(List)}. */
    default void removeEnterpriseUsers(List<String> ids) throws RemoteException {
        removeUserFromEnterprise(ids);
    }

    /** Searches enterprises by name: {@link #enterpriseFuzzyMatching(String)}. */
    default void searchEnterprise(String keyword) throws RemoteException {
        enterpriseFuzzyMatching(keyword);
    }

    /** Agrees to a friend request: {@link #agreeFriendReq(String, long[])}. */
    default void agreeFriendRequest(String operator, long[] ids) throws RemoteException {
        agreeFriendReq(operator, ids);
    }

    /** Binds an NC20 device to an enterprise: {@link #bindNC20DeviceToEnterprise}. */
    default void bindDeviceToEnterprise(String deviceId, String enterpriseId) throws RemoteException {
        bindNC20DeviceToEnterprise(deviceId, enterpriseId);
    }

    /** The logged-in user's profile: {@link #getLoginUser()}. */
    default UserProfile getCurrentUser() throws RemoteException {
        return getLoginUser();
    }

    /** The logged-in user's profile: {@link #getLoginUser()}. */
    default UserProfile getSelfProfile() throws RemoteException {
        return getLoginUser();
    }

    /** The user's cloud meeting room: {@link #getCmr()}. */
    default CloudMeetingRoom getFirstCloudMeetingRoom() throws RemoteException {
        return getCmr();
    }

    /** The user's devices, wrapped for the device list: {@link #getWrappedDevices()}. */
    default List<WrappedDevice> getDevices() throws RemoteException {
        return getWrappedDevices();
    }

    /** Avatars by nemo id: {@link #getExtras()} (the service's name for it). */
    default Map<Long, String> getNemoIdToAvatarMap() throws RemoteException {
        return getExtras();
    }

    /** Sends an SMS code (phone, device sn, channel, type): {@link #sendActivationCode}. */
    default void requestSmsCode(String phone, String deviceSn, String channel, String type) throws RemoteException {
        sendActivationCode(phone, deviceSn, channel, type);
    }

    /** Sends a verification code (phone, device sn, channel, type): {@link #sendActivationCode}. */
    default void requestVerificationCode(String phone, String deviceSn, String channel, String type) throws RemoteException {
        sendActivationCode(phone, deviceSn, channel, type);
    }

    /** Sends a login code (phone, device sn, channel, type): {@link #sendActivationCode}. */
    default void requestAuthCode(String phone, String deviceSn, String channel, String type) throws RemoteException {
        sendActivationCode(phone, deviceSn, channel, type);
    }

    /** Asks for the user's dealer status: {@link #dealer(long)}. */
    default void requestDealerStatus(long userId) throws RemoteException {
        dealer(userId);
    }

    /** Asks for an activity's config (user id, activity type): {@link #nationalActiveGift(long, String)}. */
    default void fetchActiveConfig(long userId, String activityType) throws RemoteException {
        nationalActiveGift(userId, activityType);
    }

    /** Asks for an activity's config (user id, activity type): {@link #nationalActiveGift(long, String)}. */
    default void fetchUserConfig(long userId, String activityType) throws RemoteException {
        nationalActiveGift(userId, activityType);
    }

    /** Asks for an activity's config (user id, activity type): {@link #nationalActiveGift(long, String)}. */
    default void getConfigByKey(long userId, String activityType) throws RemoteException {
        nationalActiveGift(userId, activityType);
    }

    /** Renames an enterprise (id, name): {@link #alterEnterpriseName(String, String)}. */
    default void renameEnterprise(String enterpriseId, String name) throws RemoteException {
        alterEnterpriseName(enterpriseId, name);
    }

    /** Sends the push token for a device: {@link #sendPushNotificationToken(String, long)}. */
    default void setPushToken(String token, long deviceId) throws RemoteException {
        sendPushNotificationToken(token, deviceId);
    }

    /** Looks a user up by phone: {@link #queryUser(String)}. */
    default void searchUserByPhone(String phone) throws RemoteException {
        queryUser(phone);
    }

    /** Looks a user up by phone: {@link #queryUser(String)}. */
    default void queryUserByCellphone(String phone) throws RemoteException {
        queryUser(phone);
    }

    /** Looks a user up by phone: {@link #queryUser(String)}. */
    default void findContact(String phone) throws RemoteException {
        queryUser(phone);
    }

    /** Fetches news messages after one (user id, message id): {@link #getNewsMessage(long, String)}. */
    default void getMessageNews(long userId, String lastMessageId) throws RemoteException {
        getNewsMessage(userId, lastMessageId);
    }

    /** Reports a news message's status (user id, message id, status): {@link #messageFeedBack}. */
    default void sendMessageRead(long userId, String msgId, int status) throws RemoteException {
        messageFeedBack(userId, msgId, status);
    }

    /** Marks messages read: {@link #updateMessageReadState(List)}. */
    default void updateMessageRead(List<String> ids) throws RemoteException {
        updateMessageReadState(ids);
    }

    /** Marks a notification finished: {@link #updateNotificationToHasFinished(Notification)}. */
    default void updateNotification(Notification notification) throws RemoteException {
        updateNotificationToHasFinished(notification);
    }

    /** Reports a promotion's state (type, promotion id): {@link #reportPromotion(String, String)}. */
    default void updatePromotionState(String type, String promotionId) throws RemoteException {
        reportPromotion(type, promotionId);
    }

    /** Sends a log/feedback (comment, issue id): {@link #sendFeedback(String, String)}. */
    default void uploadLog(String comment, String issueId) throws RemoteException {
        sendFeedback(comment, issueId);
    }

    /** Asks whether the enterprise pays: {@link #isEnterprisePay(String)}. */
    default void queryEnterprisePay(String enterpriseId) throws RemoteException {
        isEnterprisePay(enterpriseId);
    }

    /** Asks whether the account is in the protect list: {@link #inProtectEnterpriseList(String)}. */
    default void queryInProtectList(String account) throws RemoteException {
        inProtectEnterpriseList(account);
    }

    /** Asks whether a user is a preset admin: {@link #isPresetAdmin(long)}. */
    default void queryPresetAdmin(long userId) throws RemoteException {
        isPresetAdmin(userId);
    }

    /** Asks for the aggregated config (user id, enterprise id, config type): {@link #aggregationClienApi}. */
    default void queryAppConfig(long userId, String enterpriseId, String configType) throws RemoteException {
        aggregationClienApi(userId, enterpriseId, configType);
    }

    /** Asks for the aggregated config (user id, enterprise id, config type): {@link #aggregationClienApi}. */
    default void syncConfig(long userId, String enterpriseId, String configType) throws RemoteException {
        aggregationClienApi(userId, enterpriseId, configType);
    }

    /** Asks for the aggregated config (user id, enterprise id, config type): {@link #aggregationClienApi}. */
    default void requestEnterpriseList(long userId, String enterpriseId, String configType) throws RemoteException {
        aggregationClienApi(userId, enterpriseId, configType);
    }

    /** Asks for the aggregated config (user id, enterprise id, config type): {@link #aggregationClienApi}. */
    default void syncContacts(long userId, String enterpriseId, String configType) throws RemoteException {
        aggregationClienApi(userId, enterpriseId, configType);
    }

    /** Logs in with a password: {@link #loginWithoutFlag(LoginParams)} (loginWithFlag does the same; the module ignores the flag). */
    default void login(LoginParams params) throws RemoteException {
        loginWithoutFlag(params);
    }

    /** Logs in with an encrypted password: {@link #login3(LoginParams)}. */
    default void encryptedLogin(LoginParams params) throws RemoteException {
        login3(params);
    }

    /** Logs in by a token (url, params, MCU detect, login type): {@link #schemaTokenLogin}. */
    default void oauthLogin(String url, OauthLoginParams params, boolean withMcuDetect, String loginType) throws RemoteException {
        schemaTokenLogin(url, params, withMcuDetect, loginType);
    }

    /** A recording by its file id: {@link #getVodFileByFileId(long)}. */
    default VodFile getVodFile(long fileId) throws RemoteException {
        return getVodFileByFileId(fileId);
    }

    /** Asks to add a nemo (user id, message, nemo number, type, rules): {@link #addNemoByNumber}. */
    default void addNemo(long userId, String message, String nemoNumber, String type, CommunityRules[] rules) throws RemoteException {
        addNemoByNumber(userId, message, nemoNumber, type, rules);
    }

    /** Mutes or unmutes the microphone: {@link #setAudioMute(boolean)}. */
    default void muteMicrophone(boolean mute) throws RemoteException {
        setAudioMute(mute);
    }

    /** Whether the microphone is muted: {@link #isMuted()}. */
    default boolean isMicMuted() throws RemoteException {
        return isMuted();
    }

    /** Deletes a key event (its metadata record; the reply is BS_REMOVE_METADATA): {@link #removeMetadata(long)}. */
    default void deleteKeyNemoEvent(long eventId) throws RemoteException {
        removeMetadata(eventId);
    }

    /** Loads an enterprise's config: {@link #enterpriseConfig(String)}. */
    default void requestEnterpriseConfig(String enterpriseId) throws RemoteException {
        enterpriseConfig(enterpriseId);
    }

    /** Loads an enterprise's config: {@link #enterpriseConfig(String)}. */
    default void fetchEnterpriseConfig(String enterpriseId) throws RemoteException {
        enterpriseConfig(enterpriseId);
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


    /** Logout after a password change or a finished anonymous call (all callers log "should logout"). */
    default void g() throws RemoteException {
        logout();
    }

    /** MainActivity.updateDesktopBadge. */
    default void release() throws RemoteException {
        updateDeskTopBadge();
    }

    /** MainActivity.syncEnterpriseInfo: the user's enterprise info (5188 BS_MY_ENTERPRISE_INFO). */
    default void syncEnterprise() throws RemoteException {
        enterpriseInfo();
    }

    /** The news messages after the stored timeline. */
    default void updateTimeline(long userId, String timeline) throws RemoteException {
        getNewsMessage(userId, timeline);
    }

    /** The charge info of the user's cloud meeting room (5064 BS_MEETING_CHARGE_INFO). */
    default void queryMeetingRoom(String meetingNumber) throws RemoteException {
        meetingCharge(meetingNumber);
    }

    /** The super-admin check takes no argument (GET /iauth/user/isSuperAdmin). */
    default void querySuperAdmin(String enterpriseId) throws RemoteException {
        superAdmin();
    }

    /** The enterprise's resource expiry (5068 BS_ENTERPRISE_CHARGE; MySelfFragment shows its red tip). */
    default void queryCompanyRole(String enterpriseId) throws RemoteException {
        enterpriseCharge(enterpriseId);
    }

    /** Whether the user is an extension (distributor) user (5108 BS_EXTENSION_ENTERPRISE; BusinessModule.isBusinessOwnership takes the user id). */
    default void queryExtension(long userId) throws RemoteException {
        isBusinessOwnership(String.valueOf(userId));
    }

    default void applyNemoDisplayName(String nemoName, long nemoId) throws RemoteException {
        updateNemoName(nemoName, nemoId);
    }

    /** Posts the circle's members (nemo, manager, users, nemos JSON) to circleofnemo/{id}. */
    default void batchAddNemoCircleMembers(long nemoId, String circleData) throws RemoteException {
        updateNemoCircle(nemoId, circleData);
    }

    default void bindNemoBySn(long deviceId, String deviceSn, String deviceType) throws RemoteException {
        bindDevice(deviceId, deviceSn, deviceType);
    }

    default void queryUserProfile(String account) throws RemoteException {
        queryUser(account);
    }

    /** A scanned nemo number: add it, or bind it by its code (ADD_OR_BIND_NEMO_BY_CODE). */
    default void getNemoByNumber(String code, int deviceId, String mobileSn, boolean virtualCheckNemo) throws RemoteException {
        addOrBindNemoByCode(code, deviceId, mobileSn, virtualCheckNemo);
    }

    /** The account check whose reply (5200) carries virtualCellPhone. */
    default void checkVirtualAccount() throws RemoteException {
        accountDeleteUserCheck();
    }

    /** InviteMsgActivity: removes a declined invitation's notification (its log: deleteUserNotification). */
    default void G(String notificationId) throws RemoteException {
        deleteNotification(notificationId);
    }

    /** InviteMsgActivity: accepts an invitation. */
    default void s(long invitationId) throws RemoteException {
        agreeFriendInvitation(invitationId);
    }


    /** SplashActivity: the news messages after the stored timeline (as updateTimeline). */
    default void setMessageTimeline(long userId, String timeline) throws RemoteException {
        getNewsMessage(userId, timeline);
    }

    default void markNettoolAdviceRead(long deviceId) throws RemoteException {
        updateNemoNettoolAdvice2HasRead(deviceId);
    }


    /** After the login screen showed the stored kick-out prompt, it is cleared (as MainActivity.alertKickedOut does). */
    default void clearLoginResponse() throws RemoteException {
        updateUserKickedOutPrompt(null);
    }

    /** MainFragment's rank banner: the rank list of the user (5139 / 5140). */
    default void syncEnterpriseState(long userId, boolean includingDevice) throws RemoteException {
        getConferenceRankList(userId, includingDevice);
    }
    /** MainFragment's open-space banner: the meeting count of the cloud meeting room number (5159 / 5160). */
    default void requestCallInfo(String meetingNumber) throws RemoteException {
        getMeetingCount(meetingNumber);
    }
    /** SplashActivity: a stored anonymous user (state -1) starts push again for that login. */
    default void reconnect() throws RemoteException {
        anonymousStartPush();
    }
    /** SplashActivity: an app status event. */
    default void sendMessage(String status) throws RemoteException {
        reportAppStatus(status);
    }
    /** SplashActivity: an operation report (biz type "welcome", type, message id), as the layer dialog's "layer" reports. */
    default void sendTemplateMessage(String bizType, String type, String msgId) throws RemoteException {
        reportOperationActivity(bizType, type, msgId);
    }
    /** MainActivity: the newest scheduled meeting from the given start time in ms (5102 / 5103, handleRecentSchedule). */
    default void syncServerTime(String startTime, String custom) throws RemoteException {
        getRecentSchedulerMeeting(startTime, custom);
    }
    /** MainActivity, once bound: the display-name characters and the live domain (5210). */
    default void onViewReady() throws RemoteException {
        getDefaultServerConfig();
    }
    /** AnonymousAttendConferenceActivity, once bound: the display-name characters its name filter uses (5210). */
    default void notifyViewReady() throws RemoteException {
        getDefaultServerConfig();
    }
    /** AnonymousAttendConferenceActivity: the server config failed after the anonymous login; that login is ended. */
    default void resetLoginState() throws RemoteException {
        anonymousLogout();
    }
    /** AnonymousAttendConferenceActivity: the anonymous call ended (CALL_STATE_DISCONNECTED); its login data is cleared. */
    default void handleCallDisconnected() throws RemoteException {
        anonymousRemoteLogout();
    }
    /** InputChangedPwdActivity: the account's enterprise password rule (5169 enhancePassword; the query takes the account). */
    default void w(String account) throws RemoteException {
        queryEnterpriseConfig(account);
    }
    /** MySelfFragment's promotion row: the promotion is marked read (as the other Me screen's markPromotionRead). */
    default void queryMeeting() throws RemoteException {
        updatePromotion2HasRead();
    }
    /** SetEmailActivity: after a bind, the login user's email and its validated flag. */
    default void updateEmail(String email, boolean validated) throws RemoteException {
        updateBindEmailStatus(email, validated);
    }
    /** CreateEnterprisePresenter: the user's enterprise info (5188 BS_MY_ENTERPRISE_INFO). */
    default void fetchEnterpriseDetail(String enterpriseId) throws RemoteException {
        enterpriseInfo();
    }
    /** CreateEnterprisePresenter: the enterprise's AI settings (face recognition). */
    default void fetchEnterpriseSettings(String enterpriseId) throws RemoteException {
        getEnterpriseAiConfig(enterpriseId);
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

    /** ContactApiManager: the enterprise's contacts. */
    default void fetchAccountContacts(String enterpriseId) throws RemoteException {
        fetchEnterpriseMembers(enterpriseId);
    }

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
        requestVerificationCode(phone, deviceSn, channel, "");
    }

    /** Whether the account's enterprise enforces strong passwords: the 5169 reply (enhancePassword) of {@link #queryEnterpriseConfig}. */
    default void checkPasswordStrong(String account) throws RemoteException {
        queryEnterpriseConfig(account);
    }

    /** As {@link #checkPasswordStrong(String)}: the 5169 reply carries the enhancePassword flag. */
    default void queryPasswordStrength(String account) throws RemoteException {
        queryEnterpriseConfig(account);
    }

    /** The nemos stored locally (seen devices of type nemo): {@link #getDevicesForDeviceList()}. */
    default List<UserDevice> queryNemos() throws RemoteException {
        return getDevicesForDeviceList();
    }

    /** As {@link #queryNemos()}. */
    default List<UserDevice> getLocalNemos() throws RemoteException {
        return getDevicesForDeviceList();
    }

    /** SelectContactActivity, SelectEnterpriseContactActivity, SearchEnterpriseContactActivity: the stored enterprise contacts (users, nemos, groups). */
    java.util.List<com.valvirex.android.data.EnterpriseContact> getEnterpriseContacts() throws RemoteException;

    /** SearchEnterpriseContactActivity: the stored members of one enterprise contact group. */
    java.util.List<com.valvirex.android.data.EnterpriseContact> getEnterpriseContactGroup(String enterpriseId, String groupId) throws RemoteException;

    /** EnterpriseContactDetailActivity: its only reply is 4523, the user's cloud meeting room number ({@link #queryUserCmr(long)}). */
    default void fetchContactDetail(long userId) throws RemoteException {
        queryUserCmr(userId);
    }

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
