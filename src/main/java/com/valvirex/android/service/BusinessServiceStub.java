/*
 * Implements the service's binder interface by turning each remote call into a call on the
 * business module or the network module, both fetched from the shared module container. Most
 * methods pass their arguments straight through. A few do more: the login entry points rebuild the
 * request bean with device details from android.os.Build, getCallInfo and queryShares merge vod
 * files, albums and upload files into one newest-first view, and queryNemoCirclesSorted puts the
 * circles the login user manages first. The stub also keeps a list of client Messengers that
 * broadcastToClients pushes messages to, dropping any whose send fails. The call-state and media
 * members of the interface return fixed defaults here and touch no module.
 */
package com.valvirex.android.service;

import android.log.L;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import api.IServiceAidl;

import com.valvirex.android.business.BusinessModule;
import com.valvirex.android.business.CallRecord;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumItem;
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
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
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
import com.j256.ormlite.dao.ForeignCollection;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.data.SignParams;
import com.jalrovik.net.manager.UrlManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import vulture.module.base.ModuleContainer;
import vulture.module.base.ModuleTag;
import vulture.module.network.NetworkModule;

/**
 * Remote calls reach a Stub on binder threads, so several methods here can run at once. Nothing in
 * the class takes a lock: the only state it owns is the messenger list, and everything else lives
 * in the modules the container holds.
 */
public class BusinessServiceStub extends IServiceAidl.Stub{

    /**
     * Set once by the constructor and never replaced here. Every forwarding method goes through it
     * to find its module at call time.
     */
    private ModuleContainer moduleManager;

    /**
     * A copy-on-write list lets broadcastToClients walk a snapshot while binder threads add or
     * remove entries, so iteration never throws ConcurrentModificationException. Entries are kept
     * in registration order. Nothing prevents the same messenger from being added twice; if it is,
     * that client receives every broadcast twice.
     */
    private List<Messenger> clients = new CopyOnWriteArrayList();

    /**
     * Only the container is stored. Modules are resolved per call, so constructing the stub does
     * not require the business or network module to be registered yet.
     */
    public BusinessServiceStub(ModuleContainer moduleManager) {
        this.moduleManager = moduleManager;
    }

    /**
     * Resolved afresh on every call and not cached, so whatever module the container holds under
     * BUSINESS_MODULE at that moment is used. If that tag holds an object of another type, the
     * cast fails with ClassCastException at the call site, not at construction.
     */
    private BusinessModule businessModule() {
        return (BusinessModule) moduleManager.getModule(ModuleTag.BUSINESS_MODULE);
    }

    /**
     * Same lookup-per-call rule as businessModule. It is used only by getNetworkState and
     * getIpAddr.
     */
    private NetworkModule networkModule() {
        return (NetworkModule) moduleManager.getModule(ModuleTag.NETWORK_MODULE);
    }

    /**
     * Like most members below, this is a one-line forward. A binder call is synchronous for the
     * remote caller, so any time the business module spends here is time the client waits.
     */
    @Override
    public List<UserDevice> getMyDevices() throws RemoteException {
        return businessModule().getMyDevices();
    }

    @Override
    public List<UserProfile> getContacts() throws RemoteException {
        return businessModule().getContacts();
    }

    @Override
    public NemoCircle getNemoCircleByDeviceId(long deviceId) throws RemoteException {
        return businessModule().queryNemoCircleByDeviceId(deviceId);
    }

    @Override
    public void sendUserActionAcceptIncommingcall() throws RemoteException {
        businessModule().sendUserActionAcceptIncommingcall();
    }

    @Override
    public void deleteUploadFile(final long id) throws RemoteException {
        businessModule().deleteUploadFile(id);
    }

    @Override
    public boolean hasNemo() throws RemoteException {
        return businessModule().hasNemo();
    }

    @Override
    public void deleteAllNotifications() throws RemoteException {
        businessModule().deleteAllNotifications();
    }

    @Override
    public long countUnreadCMRVods() throws RemoteException {
        return businessModule().countUnreadCMRVods();
    }

    @Override
    public List<UnitedMessage> getNewUnitedMsgs() throws RemoteException {
        return businessModule().getNewUnitedMsgs();
    }

    @Override
    public boolean isAdminOrIsPrivacyOnlyOneNemo() throws RemoteException {
        return businessModule().isAdminOrIsPrivacyOnlyOneNemo();
    }

    @Override
    public VodStorageSpace getMyStorageSpace() throws RemoteException {
        return businessModule().getMyStorageSpace();
    }

    @Override
    public Promotion getLatestPromotion() throws RemoteException {
        return businessModule().getLatestPromotion();
    }

    @Override
    public LoginResponse getLoginResponse() throws RemoteException {
        return businessModule().getLoginResponse();
    }

    @Override
    public void hangUpResponse() throws RemoteException {
        businessModule().hangUpResponse();
    }

    @Override
    public void clearNotifications() throws RemoteException {
        businessModule().clearNotifications();
    }

    @Override
    public void updateLayerOperation2HasRead() throws RemoteException {
        businessModule().updateLayerOperation2HasRead();
    }

    @Override
    public void getPushAdvertUrl(String type) throws RemoteException {
        businessModule().getPushAdvertUrl(type);
    }

    @Override
    public boolean moveLoginInfo() {
        return businessModule().moveLoginInfo();
    }

    @Override
    public void updateUserKickedOutPrompt(String prompt) throws RemoteException {
        businessModule().updateUserKickedOutPrompt(prompt);
    }

    @Override
    public List<UserDevice> getDevicesForDeviceList() throws RemoteException {
        return businessModule().getDevicesForDeviceList();
    }

    @Override
    public void reportUpgradeEvent(String eventLevel) throws RemoteException {
        businessModule().reportUpgradeEvent(eventLevel);
    }

    @Override
    public void updateHomeless2HasRead() {
        businessModule().updateHomeless2HasRead();
    }

    @Override
    public void broadcastLocation() throws RemoteException {
        businessModule().broadcastLocation();
    }

    @Override
    public VodFile queryLatestHomelessVod() throws RemoteException {
        return businessModule().queryLatestHomelessVod();
    }

    @Override
    public void syncFriendInvitation() throws RemoteException {
        businessModule().syncFriendInvitation();
    }

    @Override
    public List<VodFile> getVodFiles() throws RemoteException {
        // The list comes from the business module. Each entry gets an HTTP thumbnail URL before
        // the list crosses the binder, so callers receive ready-to-use URLs.
        List<VodFile> vodFiles = businessModule().getVodFiles();
        for (VodFile vod : vodFiles) {
            // The URL comes from buildVodThumbnailUrl, which combines the vod's stored thumbnail
            // with its file id through UrlManager.
            vod.setHttpThumbnail(this.buildVodThumbnailUrl(vod));
        }
        return vodFiles;
    }

    @Override
    public void getDefaultServerConfig() throws RemoteException {
        businessModule().getDefaultServerConfig();
    }

    @Override
    public void anonymousRemoteLogout() throws RemoteException {
        businessModule().anonymousRemoteLogout();
    }

    @Override
    public WelcomeOperation queryWelcomeOperation() throws RemoteException {
        return businessModule().queryWelcomeOperation();
    }

    @Override
    public List<CallRecord> getCallRecord() throws RemoteException {
        return businessModule().getCallRecord();
    }

    @Override
    public CloudMeetingRoom getCmr() throws RemoteException {
        return businessModule().getCmr();
    }

    @Override
    public void noticeEndMeeting() throws RemoteException {
        businessModule().noticeEndMeeting();
    }



    @Override
    public void updatePromotion2HasRead() throws RemoteException {
        businessModule().updatePromotion2HasRead();
    }

    @Override
    public long countUnreadHomeless() {
        return businessModule().countUnreadHomeless();
    }

    @Override
    public void registerMessenger(Messenger messenger) throws RemoteException {
        // No duplicate check is made here; see the clients field for what a second registration
        // does.
        clients.add(messenger);
    }

    @Override
    public void updateDeskTopBadge() throws RemoteException {
        businessModule().updateDeskTopBadge();
    }

    @Override
    public void setMessenger(Messenger messenger) throws RemoteException {
        // Despite its name, this method removes the messenger from the broadcast list. List.remove
        // drops only the first equal entry, so a messenger that was registered twice stays
        // registered once.
        clients.remove(messenger);
    }

    @Override
    public void updateUnitedMsgs2HasRead() throws RemoteException {
        businessModule().updateUnitedMsgs2HasRead();
    }

    @Override
    public void loginEncode(LoginParams params) throws RemoteException {
        // Copies the parcelable login params into the network layer's request bean. The account
        // comes from getIndentity. The device display name and model are taken from this device's
        // Build.BRAND and Build.MODEL, not from params. Unlike loginWithFlag and loginWithoutFlag,
        // this mapping also carries the public key, the enhanced-password flag and the random
        // value.
        com.jalrovik.net.bean.request.LoginParams loginParams = new com.jalrovik.net.bean.request.LoginParams();
        loginParams.setAccount(params.getIndentity());
        loginParams.setPassword(params.getPassword());
        loginParams.setDeviceSn(params.getDeviceSn());
        loginParams.setDeviceType(params.getDeviceType());
        loginParams.setDeviceDisplayName(android.os.Build.BRAND);
        loginParams.setCpu(params.getCpuName());
        loginParams.setCores(params.getCpuCoreCount());
        loginParams.setFreq(params.getCpuFreq());
        loginParams.setModel(android.os.Build.MODEL);
        loginParams.setPubKey(params.getPubKey());
        loginParams.setEnhancepassword(params.isEnhancepassword());
        loginParams.setRandom(params.getRandom());

        // The second argument is always false from here; no parameter of this method can change
        // it.
        businessModule().loginEncode(loginParams, false);

    }

    @Override
    public void uploadOneImage(long circleId, String picPath) throws RemoteException {
        businessModule().uploadOneImage(circleId, picPath);
    }

    @Override
    public void updateFavoriteName(long circleId, String displayName) throws RemoteException {
        businessModule().updateFavoriteName(circleId, displayName);
    }

    @Override
    public VodFile getVodFile() throws RemoteException {
        // Returns the latest cloud-meeting-room vod from queryLatestCMRVod. Unlike getVodFiles, no
        // HTTP thumbnail is set on it.
        return businessModule().queryLatestCMRVod();
    }

    @Override
    public void updateAccount(String password, String confirmPassword, String oldPassword, String userName) throws RemoteException {
        // Forwards all four strings, in the same order, to getCopyLinkContent on the business
        // module; no other account call is made.
        businessModule().getCopyLinkContent(password, confirmPassword, oldPassword, userName);
    }

    @Override
    public Map<Long, String> getExtras() throws RemoteException {
        // The map returned is the one queryNemoAvatarsByNemoId builds, keyed by a long id, and it
        // is passed back unchanged.
        return businessModule().queryNemoAvatarsByNemoId();
    }

    @Override
    public void submitAccount(String mobile, String code, String password, String confirmPassword) throws RemoteException {
        // Forwards to changePassword with mobile, code, password and confirmPassword in that
        // order. changePasswordReset below takes the same four arguments but reaches a different
        // module method.
        businessModule().changePassword(mobile, code, password, confirmPassword);
    }

    @Override
    public List<VodFile> listVodFiles() throws RemoteException {
        // Returns queryCMRVods as is. These entries get no HTTP thumbnail, unlike those from
        // getVodFiles.
        return businessModule().queryCMRVods();
    }

    @Override
    public boolean isReady() throws RemoteException {
        // The boolean is exactly what checkNeedLogin returns, with no inversion applied here.
        return businessModule().checkNeedLogin();
    }

    @Override
    public void clearCache() throws RemoteException {
        // The only call made is clientHasNewVersion; this method clears nothing else itself.
        businessModule().clientHasNewVersion();
    }

    /**
     * For one record, finds the latest vod file, album and upload file, keeps those that exist,
     * and returns a thumbnail reference for whichever is newest. It returns an empty string when
     * none of the three exists.
     */
    @Override
    public String getCallInfo(final long recordId) {
        // Object is used as the element type because the three kinds share no type here; the
        // comparator and the dispatch below tell them apart with instanceof.
        List<Object> items = new ArrayList<>();
        // Each of the three lookups may return null. A null result simply leaves that kind out, so
        // the list holds from zero to three items.
        VodFile vodFile = businessModule().getLatestVodFile(recordId);
        if (vodFile != null) {
            items.add(vodFile);
        }
        Album album = businessModule().getLatestAlbum(recordId);
        if (album != null) {
            items.add(album);
        }
        UploadFile uploadFile = businessModule().getLatestUploadFile(recordId);
        if (uploadFile != null) {
            items.add(uploadFile);
        }
        // Newest first
        Collections.sort(items, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                // A positive result moves lhs after rhs, so a larger timestamp sorts earlier.
                // Example: a vod stamped 200 against an album stamped 300 gives now 200 and old
                // 300, so compare returns 1 and the album goes first. Equal stamps return 0.
                long now = getTimestamp(lhs);
                long old = getTimestamp(rhs);
                if (old > now) {
                    return 1;
                } else  if (old < now) {
                    return -1;
                }
                return 0;
            }

            // Vods and albums use their own timestamp. For upload files the ordering key is their
            // id. A null or any other type yields 0, which sorts behind any positive stamp.
            private long getTimestamp(Object lhs) {
                long timestamp = 0;
                if (lhs == null) return timestamp;
                if (lhs instanceof VodFile) {
                    timestamp = ((VodFile) lhs).getTimestamp();
                } else if (lhs instanceof Album) {
                    timestamp = ((Album)lhs).getTimestamp();
                } else if (lhs instanceof UploadFile) {
                    timestamp = ((UploadFile)lhs).getId();
                }
                return timestamp;
            }
        });
        // Only the first item after sorting, which is the newest, decides the result; the others
        // are ignored.
        if (items.size()>0) {
            Object item = items.get(0);
            if (item instanceof VodFile) {
                // Vod thumbnails are built through UrlManager from the vod's thumbnail and file
                // id, the same way getVodFiles builds them.
                return buildVodThumbnailUrl((VodFile)item);
            } else if (item instanceof Album) {
                // The loop returns on its first pass, so only the album's first item is used, via
                // its encrypted album URL. An album with no items falls through to the empty
                // string.
                for (AlbumItem albumItem : ((Album) item).getItems()) {
                    return getAlbumItemThumbnailUrl(albumItem);
                }
            } else if (item instanceof UploadFile) {
                // Upload files return the first entry of their stored list as is, without going
                // through UrlManager.
                return ((UploadFile)item).getUploadFiles().get(0);
            }
        }
        // An empty string, never null, is what callers get when there is nothing to show.
        return "";
    }

    @Override
    public List<NemoCircle> listCircles() throws RemoteException {
        return businessModule().getMyNemoCircles();
    }

    @Override
    public void markEventPlayed(long eventId) throws RemoteException {
        businessModule().markEventPlayed(eventId);
    }

    @Override
    public void unbindAll() throws RemoteException {
        // The business module call made is getNemoDeviceFolderData. No device is unbound by code
        // in this method.
        businessModule().getNemoDeviceFolderData();
    }

    @Override
    public UserDevice getUserDevice(long id) throws RemoteException {
        return businessModule().getDeviceById(id);
    }

    @Override
    public long getLastUpdate() throws RemoteException {
        // The long returned is the count from countDevicesForDeviceList, not a time value.
        return businessModule().countDevicesForDeviceList();
    }

    @Override
    public void prepareCall(long userId) throws RemoteException {
        // The user id is handed to reUploadAlbumPicture; no call set-up happens here.
        businessModule().reUploadAlbumPicture(userId);
    }

    @Override
    public void logout() throws RemoteException {
        businessModule().logout();
    }

    @Override
    public KeyNemoEvent getKeyEvent(final long eventId) throws RemoteException {
        return businessModule().queryKeyEventById(eventId);
    }

    @Override
    public long countUnreadFamilyAlbum() throws RemoteException {
        return businessModule().countUnreadFamilyAlbum();
    }

    @Override
    public NemoNettoolAdvice getNettoolAdvice(long circleId) {
        return businessModule().queryUnreadNemoNettoolAdvice(circleId);
    }

    /**
     * Sent as from the activity proxy module, so every other module (the business module among
     * them) gets it. The message carries only its what code, with no arguments or object.
     */
    @Override
    public void stopPlayback() throws RemoteException {
        Message m = Message.obtain();
        m.what = 6001;
        moduleManager.sendMessage(ModuleTag.ACTIVITY_PROXY_MODULE, m);
    }

    @Override
    public UserProfile getContactById(long id) throws RemoteException {
        return businessModule().getContactById(id);
    }

    @Override
    public NetworkState getNetworkState() throws RemoteException {
        // The state object comes straight from the network module. getIpAddr reads its address
        // from the same source.
        return networkModule().getCurrentState();
    }

    @Override
    public void exitCircle(long circleId) throws RemoteException {
        businessModule().exitCircle(circleId);
    }

    @Override
    public int getDeskTopBadgeCount() throws RemoteException {
        return businessModule().getDeskTopBadgeCount();
    }

    @Override
    public Config getUserDeviceConfigById(long id) throws RemoteException {
        return businessModule().getUserDeviceConfigById(id);
    }

    @Override
    public List<NemoCircle> queryNemoCircle() throws RemoteException {
        return businessModule().queryNemoCircle();
    }

    @Override
    public void queryUser(String account) throws RemoteException {
        businessModule().queryUser(account);
    }

    @Override
    public void syncUserConfig() throws RemoteException {
        businessModule().syncUserConfig();
    }

    @Override
    public void agreeFriendInvitation(long invitationId) throws RemoteException {
        businessModule().agreeFriendInvitation(invitationId);
    }

    @Override
    public void anonymousLogout() throws RemoteException {
        businessModule().anonymousLogout();
    }

    @Override
    public List<WrappedDevice> getWrappedDevices() throws RemoteException {
        return businessModule().getWrappedDevices();
    }

    @Override
    public String getIpAddr() {
        // Reads getCurrentState on each call, so the address reflects the network module's state
        // at that moment.
        return networkModule().getCurrentState().getIpAddr();
    }

    @Override
    public LoginResponse getLastLoginUser() throws RemoteException {
        return businessModule().getLastLoginUser();
    }

    @Override
    public void updateDisplayName(String displayName) throws RemoteException {
        businessModule().updateDisplayName(displayName);
    }

    @Override
    public UserProfile getLoginUser() throws RemoteException {
        return businessModule().getLoginUser();
    }

    @Override
    public void remoteHangUp() throws RemoteException {
        businessModule().remoteHangUp();
    }

    @Override
    public List<UnitedMessage> getAllUnitedMsgs() throws RemoteException {
        return businessModule().getAllUnitedMsgs();
    }

    @Override
    public void saveXiaoyuLiveState() throws RemoteException {
        businessModule().saveXiaoyuLiveState();
    }

    @Override
    public void getTmpKey() {
        businessModule().getTmpKey();
    }

    @Override
    public UserConfig getUserConfig() throws RemoteException {
        return businessModule().getUserConfig();
    }

    @Override
    public void unBindDevice(long deviceId) throws RemoteException {
        businessModule().unBindDevice(deviceId);
    }

    @Override
    public UserDevice getLoginDevice() throws RemoteException {
        return businessModule().getLoginDevice();
    }

    @Override
    public void queryUserCmr(long circleId) throws RemoteException {
        businessModule().queryUserCmr(circleId);
    }

    @Override
    public void deleteHomelessVod(long favoriteId) throws RemoteException {
        businessModule().deleteHomelessVod(favoriteId);
    }

    @Override
    public void updateCMRVod2HasRead() {
        businessModule().updateCMRVod2HasRead();
    }

    @Override
    public List<VodFile> queryHomelessVod() throws RemoteException {
        return businessModule().queryHomelessVod();
    }

    @Override
    public void updateShare2HasRead(long circleId) {
        businessModule().updateShare2HasRead(circleId);
    }

    @Override
    public boolean isMyDevice(long deviceId) throws RemoteException {
        return businessModule().isMyDevice(deviceId);
    }

    @Override
    public long countUnreadShare(long circleId) {
        return businessModule().countUnreadShare(circleId);
    }

    @Override
    public List<KeyNemoEvent> getKeyNemoEvents(long circleId) throws RemoteException {
        return businessModule().getKeyNemoEvents(circleId);
    }

    @Override
    public void removeMetadata(long id) throws RemoteException {
        businessModule().removeMetadata(id);
    }

    @Override
    public void checkRecordingPermission(String screencastData) {
        businessModule().checkRecordingPermission(screencastData);
    }

    @Override
    public Map<String, String> queryNemoAvatarsByNemoNumber() throws RemoteException {
        return businessModule().queryNemoAvatarsByNemoNumber();
    }

    @Override
    public void anonymousStartPush() throws RemoteException {
        businessModule().anonymousStartPush();
    }

    /**
     * Sends a copy of message to every registered messenger and drops those whose send throws
     * RemoteException. This method is public but not part of the interface, so only code holding
     * this stub object can call it.
     */
    public void broadcastToClients(Message message) {
        // Created only when a send fails, so a broadcast where every client answers allocates no
        // extra list.
        List<Messenger> zombies = null;
        for (Messenger m : clients) {
            try {
                // Message.obtain(message) makes a fresh copy for each send, because one Message
                // instance cannot be queued more than once. The caller's original message is never
                // sent itself.
                m.send(Message.obtain(message));
            } catch (RemoteException ex) {
                L.i("client is dead, remove it: " + m);
                if (zombies == null) {
                    zombies = new ArrayList<>();
                }
                zombies.add(m);
            }
        }
        if (zombies != null) {
            // Removal happens after the loop in one removeAll. This costs a single copy of the
            // copy-on-write array instead of one copy per dead client, and the loop was walking a
            // snapshot anyway.
            clients.removeAll(zombies);
        }
    }

    @Override
    public void loginWithoutFlag(LoginParams params) throws RemoteException {
        // Same mapping as loginEncode, minus the public key, the enhanced-password flag and the
        // random value. The bean goes to login, not loginEncode, with false.
        com.jalrovik.net.bean.request.LoginParams loginParams = new com.jalrovik.net.bean.request.LoginParams();
        loginParams.setAccount(params.getIndentity());
        loginParams.setPassword(params.getPassword());
        loginParams.setDeviceSn(params.getDeviceSn());
        loginParams.setDeviceType(params.getDeviceType());;
        loginParams.setDeviceDisplayName(android.os.Build.BRAND);
        loginParams.setCpu(params.getCpuName());
        loginParams.setCores(params.getCpuCoreCount());
        loginParams.setFreq(params.getCpuFreq());
        loginParams.setModel(android.os.Build.MODEL);
        businessModule().login(loginParams, false);
    }

    @Override
    public void reportVerificationCode(String type, String identityCode, String verifyCode, String fingerprint) throws RemoteException {
        businessModule().reportVerificationCode(type, identityCode, verifyCode, fingerprint);
    }

    @Override
    public void getCallUrlInfo(String number, String displayName) throws RemoteException {
        businessModule().getCallUrlInfo(number, displayName);
    }

    @Override
    public void updateNemoCircle(long circleId, String nemoName) throws RemoteException {
        businessModule().updateNemoCircle(circleId, nemoName);
    }

    @Override
    public void sendActivationCodeForResetPwd(String type, String phone, String countryCode) throws RemoteException {
        businessModule().sendActivationCodeForResetPwd(type, phone, countryCode);
    }

    @Override
    public NemoCircle queryNemoCircleById(long id) throws RemoteException {
        return businessModule().queryNemoCircleById(id);
    }

    @Override
    public void checkNemoPwd(String nemoNumber, String conferencePwd, String nemoId) {
        businessModule().checkNemoPwd(nemoNumber, conferencePwd, nemoId);
    }

    @Override
    public void enterpriseMerge() throws RemoteException {
        businessModule().enterpriseMerge();
    }

    @Override
    public void reportShareEvent(String eventName, String param) throws RemoteException {
        businessModule().reportShareEvent(eventName, param);
    }

    @Override
    public void alterEnterpriseName(String enterpriseName, String entId) throws RemoteException {
        businessModule().alterEnterpriseName(enterpriseName, entId);
    }

    @Override
    public void enterpriseCharge(String id) throws RemoteException {
        businessModule().enterpriseCharge(id);
    }

    @Override
    public void deleteShareCenterFolder(String parmas) throws RemoteException {
        businessModule().deleteShareCenterFolder(parmas);
    }

    @Override
    public LayerOperation queryLayerOperation() throws RemoteException {
        return businessModule().queryLayerOperation();
    }

    @Override
    public void updateNewfeature() {
        businessModule().updateNewfeature();
    }

    @Override
    public void removeFriend(long id) throws RemoteException {
        businessModule().removeFriend(id);
    }

    @Override
    public long countNemoCircle() throws RemoteException {
        return businessModule().countNemoCircle();
    }

    @Override
    public boolean hasUnreadNemoNettoolAdvice(long circleId) throws RemoteException {
        return businessModule().hasUnreadNemoNettoolAdvice(circleId);
    }

    @Override
    public VodFile getVodFileByFileId(long fileId) throws RemoteException {
        VodFile vodFile = businessModule().getVodFileByFileId(fileId);
        // As in getVodFiles, the vod gets its HTTP thumbnail set before it is returned across the
        // binder.
        vodFile.setHttpThumbnail(this.buildVodThumbnailUrl(vodFile));
        return vodFile;
    }

    @Override
    public boolean getPrivacyInDevice(long id) throws RemoteException {
        return businessModule().getPrivacyInDevice(id);
    }

    @Override
    public void updateNemoNettoolAdvice2HasRead(long circleId) {
        businessModule().updateNemoNettoolAdvice2HasRead(circleId);
    }

    /**
     * Builds one newest-first list of share entries for a circle from three sources: upload files,
     * vod files and albums. Each source is wrapped in a ShareModel tagged with its storage type,
     * and operators are resolved through findOperatorProfile.
     */
    @Override
    public List<ShareModel> queryShares(long circleId) throws RemoteException {
        // The circle is found by passing circleId to getNemoCircleByDeviceId. It is used only by
        // findOperatorProfile, where a null circle skips the membership check.
        NemoCircle nemoCircle = this.getNemoCircleByDeviceId(circleId);
        L.i("CircleAlbumFragment queryShares called.nemoCircle------");
        List<ShareModel> shareModels = new ArrayList();
        // Upload files are read first. A null or empty list adds nothing, and the other two
        // sources are still read.
        List<UploadFile> uploadFiles = businessModule().queryUploadFiles(circleId);
        if (uploadFiles != null && uploadFiles.size() > 0) {
            for (UploadFile uploadFile : uploadFiles) {
                ShareModel shareModel = new ShareModel();
                shareModel.setSotrageType(ShareModel.SotrageType.UPLOADFILE);
                shareModel.setId(Long.toString(uploadFile.getId()));
                shareModel.setCount(uploadFile.getUploadFiles().size());
                // The status is compared ignoring case. UPLOAD maps to state 0, UPLOAD_FAIL to 1
                // and UPLOAD_SUCCED to 2. Any other status leaves the state at ShareModel's
                // default.
                if (uploadFile.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD.getStatus())) {
                    shareModel.setState(0);
                } else if (uploadFile.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD_FAIL.getStatus())) {
                    shareModel.setState(1);
                } else if (uploadFile.getStatus().equalsIgnoreCase(UploadFile.Status.UPLOAD_SUCCED.getStatus())) {
                    shareModel.setState(2);
                }
                // Upload entries are always attributed to the login user. If there is no login
                // user, the operator fields stay unset.
                UserProfile loginProfile = getLoginUser();
                if (loginProfile != null) {
                    shareModel.setOperatorId(loginProfile.getId());
                    shareModel.setOperatorName(loginProfile.getDisplayName());
                    shareModel.setOperatorPicture(loginProfile.getProfilePicture());
                }
                shareModel.setNemoId(uploadFile.getNemoId());
                // The upload's id becomes its timestamp for the final sort, matching how
                // getCallInfo orders upload files.
                shareModel.setTimestamp(uploadFile.getId());
                shareModel.setRecordid(CommonUtils2.toStringOrDefault((Object) uploadFile.getRecordid(), ""));
                shareModel.setUploadFiles(uploadFile.getUploadFiles());
                shareModels.add(shareModel);
            }
        }
        // Vod files are read for the same id. The model id is the favorite id, while the file id
        // goes in its own field.
        List<VodFile> vodFiles = businessModule().getVodFilesByNemoId(circleId);
        if (vodFiles != null && vodFiles.size() > 0) {
            for (VodFile vodFile : vodFiles) {
                ShareModel shareModel = new ShareModel();
                shareModel.setSotrageType(ShareModel.SotrageType.VODFILE);
                shareModel.setId(Long.toString(vodFile.getFavoriteId()));
                shareModel.setFileId(vodFile.getFileId());
                shareModel.setVodThumbnail(vodFile.getThumbnailUrl());
                shareModel.setVodCryptoKey(vodFile.getCryptoKey());
                shareModel.setDuration(vodFile.getDuration());
                shareModel.setType(vodFile.getType());
                shareModel.setState(vodFile.getState());
                shareModel.setOpenToCircle(vodFile.isOpenToCircle());
                shareModel.setDisplayName(vodFile.getDisplayName());
                shareModel.setShared(vodFile.isShared());
                // Files not open to the circle are only listed for their own operator
                if (vodFile.isOpenToCircle() || vodFile.getOperator() == getLoginUser().getId()) {
                    // For type 2, the operator id comes from the operator's profile, but the name
                    // and avatar come from the nemo of the circle found by the vod's device. Both
                    // the circle and the profile must be found, or all three operator fields stay
                    // unset.
                    if (vodFile.getType() == 2L) {
                        NemoCircle nc = getNemoCircleByDeviceId(vodFile.getDevice());
                        UserProfile operatorProfile = findOperatorProfile(nemoCircle, vodFile.getOperator());
                        if (nc != null && operatorProfile != null) {
                            shareModel.setOperatorId(operatorProfile.getId());
                            shareModel.setOperatorName(nc.getNemo().getDisplayName());
                            shareModel.setOperatorPicture(nc.getNemo().getAvatar());
                        }
                    } else {
                        // For every other type, the operator's own profile supplies id, name and
                        // picture. If the operator is not the login user, a member or the manager,
                        // the fields stay unset.
                        UserProfile operatorProfile = findOperatorProfile(nemoCircle, vodFile.getOperator());
                        if (operatorProfile != null) {
                            shareModel.setOperatorId(operatorProfile.getId());
                            shareModel.setOperatorName(operatorProfile.getDisplayName());
                            shareModel.setOperatorPicture(operatorProfile.getProfilePicture());
                        }
                    }
                    // Only vods that pass the visibility check reach this point. Those that fail
                    // are left out entirely rather than added with empty fields.
                    shareModel.setNemoId(vodFile.getDevice());
                    shareModel.setTimestamp(vodFile.getTimestamp());
                    shareModels.add(shareModel);
                }
            }
        }
        // Albums come last. Each uses its record id as the model id and its item count as the
        // count.
        List<Album> albums = businessModule().queryAlbums(circleId);
        if (albums != null && albums.size() > 0) {
            for (Album album : albums) {
                ShareModel shareModel = new ShareModel();
                shareModel.setSotrageType(ShareModel.SotrageType.ALBUM);
                shareModel.setId(album.getRecordid());
                shareModel.setCount((int) album.getCount());
                UserProfile operatorProfile = findOperatorProfile(nemoCircle, album.getOperator());
                if (operatorProfile != null) {
                    shareModel.setOperatorId(operatorProfile.getId());
                    shareModel.setOperatorName(operatorProfile.getDisplayName());
                    shareModel.setOperatorPicture(operatorProfile.getProfilePicture());
                }
                shareModel.setNemoId(album.getNemoid());
                shareModel.setTimestamp(album.getTimestamp());
                // The album's item collection is handed to the model as is, so the model holds the
                // same collection object.
                ForeignCollection<AlbumItem> items = album.getItems();
                for (AlbumItem ai : items) {
                    ai.setThumbnail(ai.getThumbnail());
                    ai.setUrl(ai.getUrl());
                }
                shareModel.setItems(items);
                shareModels.add(shareModel);
            }
        }
        // Sorts all three kinds together by timestamp, largest first. Collections.sort is stable,
        // so ties keep insertion order: uploads, then vods, then albums. Example: an upload with
        // id 500, a vod stamped 700 and an album stamped 600 come out as vod, album, upload.
        Collections.sort(shareModels, new Comparator<ShareModel>() {
            @Override
            public int compare(ShareModel lhs, ShareModel rhs) {
                if (rhs.getTimestamp() > lhs.getTimestamp()) {
                    return 1;
                } else if (rhs.getTimestamp() < lhs.getTimestamp()) {
                    return -1;
                }
                return 0;
            }
        });

        return shareModels;
    }

    @Override
    public void reportAppStatus(String appStatus) throws RemoteException {
        businessModule().reportAppStatus(appStatus);
    }

    @Override
    public String queryGroupDisplayNameByConfNumber(String conferenceNumber) {
        return businessModule().queryGroupDisplayNameByConfNumber(conferenceNumber);
    }

    @Override
    public void quiteEnterprise(String enterpriseId) throws RemoteException {
        businessModule().quiteEnterprise(enterpriseId);
    }

    @Override
    public void checkRecordingStorage(String extras) {
        businessModule().checkRecordingStorage(extras);
    }

    @Override
    public void queryLiveAudienceCount(String liveState) {
        businessModule().queryLiveAudienceCount(liveState);
    }

    @Override
    public void alterEnterpriseShortName(String entId) throws RemoteException {
        businessModule().alterEnterpriseShortName(entId);
    }

    @Override
    public void deleteNotification(String id) {
        businessModule().deleteNotification(id);
    }

    @Override
    public void finishConflictInfo(String showDialog) {
        businessModule().finishConflictInfo(showDialog);
    }

    @Override
    public void conflictInfo() {
        businessModule().conflictInfo();
    }

    @Override
    public void reportUserAction(String level, String t, String sn, String os) throws RemoteException {
        businessModule().reportUserAction(level, t, sn, os);
    }

    @Override
    public void sendSaveNetModeProvision(boolean saveMode) {
        businessModule().sendSaveNetModeProvision(saveMode);
    }

    @Override
    public void reportCmrShare(String conferenceNumber, String deviceSn) throws RemoteException {
        businessModule().reportCmrShare(conferenceNumber, deviceSn);
    }

    @Override
    public void incomingcallUrlInfo(String deviceSnList, String deviceConfNumberList) throws RemoteException {
        businessModule().incomingcallUrlInfo(deviceSnList, deviceConfNumberList);
    }

    @Override
    public void requestCmrShareUrl(String deviceSn, String confNumber) throws RemoteException {
        businessModule().requestCmrShareUrl(deviceSn, confNumber);
    }

    @Override
    public void sacnLoginApi(String qrType, String qrValue) throws RemoteException {
        businessModule().sacnLoginApi(qrType, qrValue);
    }

    @Override
    public String getEnterpriseName() {
        return businessModule().getEnterpriseName();
    }

    @Override
    public void getFolderCount(String shareCenterData) throws RemoteException {
        businessModule().getFolderCount(shareCenterData);
    }

    @Override
    public void enterpriseInfo() throws RemoteException {
        businessModule().enterpriseInfo();
    }

    @Override
    public void thirdPartyPlay(String source) throws RemoteException {
        businessModule().thirdPartyPlay(source);
    }

    @Override
    public void entrance(String order) throws RemoteException {
        businessModule().entrance(order);
    }

    @Override
    public List<NemoCircle> queryNemoCirclesSorted() throws RemoteException {
        // A null from queryNemoCircle is passed back as null, and an empty list is returned
        // unchanged, before any login-user lookup.
        List<NemoCircle> nemoCircles = this.queryNemoCircle();
        if (nemoCircles == null) {
            return null;
        }

        if (nemoCircles.size() == 0) {
            return nemoCircles;
        }

        // Circles managed by the login user come first
        final long userId = this.getLoginUser().getId();
        // A circle scores 1 when the login user manages it and 0 otherwise, and rhsScore minus
        // lhsScore puts score 1 first. Because Collections.sort is stable, circles keep the
        // module's order within each group. Example: managers B, A, C, A with user A come out in
        // the order second, fourth, first, third.
        Collections.sort(nemoCircles, new Comparator<NemoCircle>() {
            @Override
            public int compare(NemoCircle lhs, NemoCircle rhs) {
                int lhsScore = lhs.getManager().getId() == userId ? 1 : 0;
                int rhsScore = rhs.getManager().getId() == userId ? 1 : 0;
                return rhsScore - lhsScore;
            }
        });
        return nemoCircles;
    }

    @Override
    public void getEnterpriseAiConfig(String tenantId) {
        businessModule().getEnterpriseAiConfig(tenantId);
    }

    @Override
    public void imHasControlPwd(String confNumber) throws RemoteException {
        businessModule().imHasControlPwd(confNumber);
    }

    @Override
    public void logoutEnterprise(String tenantId) throws RemoteException {
        businessModule().logoutEnterprise(tenantId);
    }

    @Override
    public void queryEnterpriseConfig(String entId) throws RemoteException {
        businessModule().queryEnterpriseConfig(entId);
    }

    @Override
    public void handdown(String judgeItem, String userId, String nickname) {
        businessModule().handdown(judgeItem, userId, nickname);
    }

    @Override
    public void reportOperationActivity(String activityId, String activityLabel, String referId) throws RemoteException {
        businessModule().reportOperationActivity(activityId, activityLabel, referId);
    }

    @Override
    public void endSpeech(String cmrNumber, String conferenceNo, String mpvc) {
        businessModule().endSpeech(cmrNumber, conferenceNo, mpvc);
    }

    @Override
    public void localLogOut() throws RemoteException {
        businessModule().localLogOut();
    }

    @Override
    public void agreeOrRejectJoinEnterprise(String enterpriseId, String msgId, String operation) throws RemoteException {
        businessModule().agreeOrRejectJoinEnterprise(enterpriseId, msgId, operation);
    }

    @Override
    public void isEnterprisePay(String s) throws RemoteException {
        businessModule().isEnterprisePay(s);
    }

    @Override
    public void inProtectEnterpriseList(String s) throws RemoteException {
        businessModule().inProtectEnterpriseList(s);
    }

    @Override
    public void isBusinessOwnership(String userId) throws RemoteException {
        businessModule().isBusinessOwnership(userId);
    }

    @Override
    public void accountDeletePermissionCheck() throws RemoteException {
        businessModule().accountDeletePermissionCheck();
    }

    @Override
    public void getNC20DeviceInfo(String nc20DeviceId) throws RemoteException {
        businessModule().getNC20DeviceInfo(nc20DeviceId);
    }

    @Override
    public void enterIsVisibleApi(long s) throws RemoteException {
        businessModule().enterIsVisibleApi(s);
    }

    @Override
    public void superAdmin() throws RemoteException {
        businessModule().superAdmin();
    }

    @Override
    public void bindNC20DeviceToEnterprise(String nc20DeviceId, String enterpriseId) throws RemoteException {
        businessModule().bindNC20DeviceToEnterprise(nc20DeviceId, enterpriseId);
    }

    @Override
    public void enterpriseFuzzyMatching(String keyword) throws RemoteException {
        businessModule().enterpriseFuzzyMatching(keyword);
    }

    @Override
    public void enterpriseConfig(String enterpriseId) throws RemoteException {
        businessModule().enterpriseConfig(enterpriseId);
    }

    @Override
    public void accountDeleteUserCheck() throws RemoteException {
        businessModule().accountDeleteUserCheck();
    }

    @Override
    public void getRecentSchedulerMeeting(String id, String pwd) throws RemoteException {
        businessModule().getRecentSchedulerMeeting(id, pwd);
    }

    @Override
    public void getWeekSummary(long circleId) throws RemoteException {
        businessModule().getWeekSummary(circleId);
    }

    @Override
    public void meetingCharge(String s) throws RemoteException {
        businessModule().meetingCharge(s);
    }

    @Override
    public void getLatestPraise(long circleId) throws RemoteException {
        businessModule().getLatestPraise(circleId);
    }

    @Override
    public void ticketsEnter(long ticketsId) throws RemoteException {
        businessModule().ticketsEnter(ticketsId);
    }

    @Override
    public void oauthLogin(OauthLoginParams params) throws RemoteException {
        businessModule().oauthLogin(params);
    }

    @Override
    public void getShareFolderInfo() throws RemoteException {
        businessModule().getShareFolderInfo();
    }

    @Override
    public void wechatLogin(WechatLoginParams params) throws RemoteException {
        businessModule().wechatLogin(params);
    }

    @Override
    public void wechatBindPhone(WechatBindPhoneParams params) throws RemoteException {
        businessModule().wechatBindPhone(params);
    }

    @Override
    public void schemaTokenLogin(String schemaToken, OauthLoginParams loginInfo, boolean rememberMe, String enterpriseBundleId) throws RemoteException {
        // All four arguments are forwarded in the same order, including rememberMe and
        // enterpriseBundleId.
        businessModule().schemaTokenLogin(schemaToken, loginInfo, rememberMe,enterpriseBundleId);
    }

    @Override
    public void loginWithFlag(LoginParams params) throws RemoteException {
        // Identical mapping to loginWithoutFlag. The only difference is the true passed to login.
        com.jalrovik.net.bean.request.LoginParams loginParams = new com.jalrovik.net.bean.request.LoginParams();
        loginParams.setAccount(params.getIndentity());
        loginParams.setPassword(params.getPassword());
        loginParams.setDeviceSn(params.getDeviceSn());
        loginParams.setDeviceType(params.getDeviceType());;
        loginParams.setDeviceDisplayName(android.os.Build.BRAND);
        loginParams.setCpu(params.getCpuName());
        loginParams.setCores(params.getCpuCoreCount());
        loginParams.setFreq(params.getCpuFreq());
        loginParams.setModel(android.os.Build.MODEL);
        businessModule().login(loginParams, true);
    }

    @Override
    public void sendPushNotificationToken(String token, long userId) throws RemoteException {
        businessModule().sendPushNotificationToken(token,userId);
    }

    @Override
    public void bindDevice(long mobile, String code, String deviceId) throws RemoteException {
        businessModule().bindDevice(mobile, code, deviceId);
    }

    @Override
    public void changePasswordReset(String mobile, String code, String password, String confirmPassword) throws RemoteException {
        businessModule().changePasswordReset(mobile, code, password, confirmPassword);
    }

    @Override
    public void sendFeedback(String callInfo, String name) throws RemoteException {
        businessModule().sendFeedback(callInfo, name);
    }

    @Override
    public boolean checkDataLoaded(int status) throws RemoteException {
        return businessModule().checkDataLoaded(status);
    }

    @Override
    public String getVodUri(long nemoInternalId, String fileId) throws RemoteException {
        return businessModule().getVodUri(nemoInternalId, fileId);
    }

    @Override
    public void removeVodPublicUrl(long fileId, long publicId) throws RemoteException {
        businessModule().removeVodPublicUrl(fileId, publicId);
    }

    @Override
    public void queryNemoByNumber(String number, boolean init) throws RemoteException {
        businessModule().queryNemoByNumber(number, init);
    }

    private String buildVodThumbnailUrl(VodFile vodFile) {
        // Builds the HTTP thumbnail through the UrlManager singleton from the vod's stored
        // thumbnail and file id. getVodFiles, getVodFileByFileId and getCallInfo all rely on it.
        return UrlManager.getInstance().getThumbnailUrl(vodFile.getThumbnail(), vodFile.getFileId());
    }

    @Override
    public void changeManager(long nemoId, long id) throws RemoteException {
        businessModule().changeManager(nemoId, id);
    }

    /**
     * Makes the same UrlManager call on the item's thumbnail as getAlbumItemThumbnailUrl.
     */
    private String getAlbumThumbnailUrl(final AlbumItem albumItem) {
        return UrlManager.getInstance().getEncryptedAlbumUrl(albumItem.getThumbnail());
    }

    @Override
    public void guideAndExtensionVideoCount(int type, int videoId) throws RemoteException {
        businessModule().guideAndExtensionVideoCount(type, videoId);
    }

    @Override
    public void handup(String judgeItem, String userId, String nickname) {
        businessModule().handup(judgeItem, userId, nickname);
    }

    @Override
    public void shareFolderVideoUrl(long nemoId) throws RemoteException {
        businessModule().shareFolderVideoUrl(nemoId);
    }

    @Override
    public void getNewsMessage(long nemoId, String confNumber) throws RemoteException {
        businessModule().getNewsMessage(nemoId, confNumber);
    }

    @Override
    public void meetingHostOwner(long nemoId, String ownerId, String confNumber) throws RemoteException {
        businessModule().meetingHostOwner(nemoId, ownerId, confNumber);
    }

    @Override
    public void reportPromotion(String type, String prtmId) throws RemoteException {
        businessModule().reportPromotion(type, prtmId);
    }

    @Override
    public void adminIsCheck(String confNumber, boolean joinMaxSize) throws RemoteException {
        businessModule().adminIsCheck(confNumber, joinMaxSize);
    }

    @Override
    public void epidemicGive(String number, long timeStamp, String recordid) throws RemoteException {
        businessModule().epidemicGive(number, timeStamp, recordid);
    }

    @Override
    public void applyJoinEnterprise(String companyName, String entpId, String entpPwd) throws RemoteException {
        businessModule().applyJoinEnterprise(companyName, entpId, entpPwd);
    }

    @Override
    public void sendActivationCode(String countryCode, String phone, String type, String signId) throws RemoteException {
        businessModule().sendActivationCode(countryCode, phone, type, signId);
    }

    @Override
    public void updateMessageReadState(List<String> messageIds) throws RemoteException {
        businessModule().updateMessageReadState(messageIds);
    }

    @Override
    public void overMeeting(String num, String uid, String url, String fileType) throws RemoteException {
        businessModule().overMeeting(num, uid, url, fileType);
    }

    @Override
    public void getMeetingCount(String circleId) throws RemoteException {
        businessModule().getMeetingCount(circleId);
    }

    @Override
    public void register(RegisterParams registerParams) throws RemoteException {
        businessModule().register(registerParams);
    }

    @Override
    public void isPresetAdmin(long nemoId) throws RemoteException {
        businessModule().isPresetAdmin(nemoId);
    }

    @Override
    public void getChatPermission(String groupChat, String hasConference, String confNumberId) throws RemoteException {
        businessModule().getChatPermission(groupChat, hasConference, confNumberId);
    }

    @Override
    public void shareFolderIsVisible() throws RemoteException {
        businessModule().shareFolderIsVisible();
    }

    @Override
    public void sign(SignParams signParams) throws RemoteException {
        businessModule().sign(signParams);
    }

    @Override
    public void identifyCodeLogin(CodeLoginParams codeLoginParams) throws RemoteException {
        businessModule().identifyCodeLogin(codeLoginParams);
    }

    @Override
    public void inviteFriend(String type, long[] mobileList, NemoPrivacy nemoPrivacy) throws RemoteException {
        businessModule().inviteFriend(type, mobileList, nemoPrivacy);
    }

    @Override
    public void getOperationGuideVideo(int algorithm, int type) throws RemoteException {
        businessModule().getOperationGuideVideo(algorithm, type);
    }

    @Override
    public void addFriend(long circleId, String type, long[] mobileList, NemoPrivacy nemoPrivacy) throws RemoteException {
        businessModule().addFriend(circleId, type, mobileList, nemoPrivacy);
    }

    @Override
    public void getConferenceRankList(long circleId, boolean today) throws RemoteException {
        businessModule().getConferenceRankList(circleId, today);
    }

    @Override
    public void requestOptPrivacy(long id, String operator, long nemoId, CommunityRules[] nemoPrivacy) throws RemoteException {
        businessModule().requestOptPrivacy(id, operator, nemoId, nemoPrivacy);
    }

    @Override
    public void getVodsCMRVideoList(long timestamp,  int size, int type) throws RemoteException {
        businessModule().getVodsCMRVideoList(timestamp,size,type);
    }



    @Override
    public void agreeFriendReq(String operator, long[] id) throws RemoteException {
        businessModule().agreeFriendReq(operator,id);
    }

    @Override
    public void checkMeeingPwd(String callId, String conferencePwd) throws RemoteException {
        businessModule().checkMeeingPwd(callId, conferencePwd);
    }

    @Override
    public void bindDeviceByCode(String checkCode, long deviceId, String displayName) throws RemoteException {
        businessModule().bindDeviceByCode(checkCode, deviceId, displayName);
    }

    @Override
    public void accountDelete(String code, long typeTime, String deleteReason) throws RemoteException {
        businessModule().accountDelete(code, typeTime, deleteReason);
    }

    @Override
    public void checkVerificationCode(String phone, String activationCode) throws RemoteException {
        businessModule().checkVerificationCode(phone, activationCode);
    }

    @Override
    public void updateUserDeviceConfig(Config config) throws RemoteException {
        businessModule().updateUserDeviceConfig(config);
    }

    @Override
    public void uploadProfilePicture(byte[] bytes) throws RemoteException {
        // The whole image arrives inside the binder call, so its size counts against the binder
        // transaction buffer.
        businessModule().uploadProfilePicture(bytes);
    }

    @Override
    public void uploadNemoAvatar(long circleId, byte[] bytes) throws RemoteException {
        businessModule().uploadNemoAvatar(circleId, bytes);
    }

    @Override
    public void requestFavorities(long timestamp, long nemoId, String fileId, boolean NEED_UUID) throws RemoteException {
        businessModule().requestFavorities(timestamp, nemoId, fileId, NEED_UUID);
    }

    @Override
    public void deleteRecordFile(long recordId, long timestamp, long nemoId, long type) throws RemoteException {
        businessModule().deleteRecordFile(recordId, timestamp, nemoId, type);
    }

    @Override
    public void renameFavorite(long timestamp, long nemoId, long favoriteId, String displayName) throws RemoteException {
        businessModule().renameFavorite(timestamp, nemoId, favoriteId, displayName);
    }

    @Override
    public void deleteCMRVod(String fileId, long displayName, long favoriteId) throws RemoteException {
        businessModule().deleteCMRVod(fileId, displayName, favoriteId);
    }

    @Override
    public void deleteAlbumFile(long timestamp, String fileId, long albumId) throws RemoteException {
        businessModule().deleteAlbumFile(timestamp, fileId, albumId);
    }

    @Override
    public void addNemoCircleMember(long nemoId, long mobileList, String id, CommunityRules[] nemoPrivacy) throws RemoteException {
        businessModule().addNemoCircleMember(nemoId, mobileList, id, nemoPrivacy);
    }

    @Override
    public void deleteNemoCircleMember(long nemoId, long memberId, String type) throws RemoteException {
        businessModule().deleteNemoCircleMember(nemoId, memberId, type);
    }

    @Override
    public void genVodPublicUrl(long nemoId, long timestamp, long publicId) throws RemoteException {
        businessModule().genVodPublicUrl(nemoId, timestamp, publicId);
    }

    @Override
    public void updateNemoName(String nemoName, long timestamp) throws RemoteException {
        businessModule().updateNemoName(nemoName, timestamp);
    }

    /**
     * firstLogin is forwarded unchanged, while the caller's clean argument goes no further than
     * this method.
     */
    @Override
    public void fetchServerConfig(boolean clean, boolean firstLogin) throws RemoteException {
        // The clean flag is always passed as true
        businessModule().fetchServerConfig(true,firstLogin);
    }

    @Override
    public void addNemoByNumber(final long nemoId, String operator, String type, String id, CommunityRules[] nemoPrivacy) throws RemoteException {
        businessModule().addNemoByNumber(nemoId, operator, type, id, nemoPrivacy);
    }

    @Override
    public void agreeAddNemoReq(String requestType, String nemoNumber, long requesterId, CommunityRules[] rules) throws RemoteException {
        businessModule().agreeAddNemoReq(requestType, nemoNumber, requesterId, rules);
    }

    @Override
    public void addOrBindNemoByCode(String sn, long displayName, String name, boolean hasVommand) throws RemoteException {
        businessModule().addOrBindNemoByCode(sn, displayName, name, hasVommand);
    }

    @Override
    public void checkConferencePwd(String phone, String confNumber, boolean haspwd, String businessPlatform, String nemoId, String confpwd) {
        businessModule().checkConferencePwd(phone, confNumber, haspwd, businessPlatform, nemoId, confpwd);
    }

    @Override
    public void updateNotificationToHasFinished(Notification notification) throws RemoteException {
        businessModule().updateNotificationToHasFinished(notification);
    }

    /**
     * Turns the item's thumbnail into an encrypted album URL. getCallInfo uses it for an album's
     * first item.
     */
    private String getAlbumItemThumbnailUrl(AlbumItem albumItem) {
        return UrlManager.getInstance().getEncryptedAlbumUrl(albumItem.getThumbnail());
    }

    // Resolves the operator only if it is the login user, a member or the manager of the circle
    private UserProfile findOperatorProfile(NemoCircle nc, long operatorId)
            throws RemoteException {

        // The login user is matched first and returned directly, with no circle check, so a user's
        // own items always resolve. getLoginUser is called twice, once to compare and once to
        // return.
        if (operatorId == this.getLoginUser().getId()) {
            return this.getLoginUser();
        } else {
            // With no circle, membership is not checked at all, and whatever contact is found for
            // the id is returned.
            if (nc != null) {
                boolean isMember = false;
                for (UserNemoCircle unc : nc.getUsers()) {
                    if (unc.getUser() != null && unc.getUser().getId() == operatorId) {
                        isMember = true;
                        break;
                    }
                }
                // The manager counts as a member even when missing from the user list. Users with
                // a null user object are skipped rather than matched.
                isMember |=  nc.getManager().getId() == operatorId;
                if (!isMember) {
                    return null;
                }
            }

            // Whatever getContactById finds is returned, which may be null for an id with no
            // contact.
            UserProfile operatorProfile = this.getContactById(operatorId);
            return operatorProfile;
        }
    }

    @Override
    public void uploadImages(long circleId, final int[] selectedImages) throws RemoteException {
        businessModule().uploadImages(circleId, selectedImages);
    }

    @Override
    public void updateWelcomeOperation(WelcomeOperation operation) throws RemoteException {
        businessModule().updateWelcomeOperation(operation);
    }

    @Override
    public void endDynamicGroup(String number, String conferenceNo, String mpvc) {
        businessModule().endDynamicGroup(number, conferenceNo, mpvc);
    }

    @Override
    public void anonymousLogin(LoginParams params, boolean fromContinuousCalls) throws RemoteException {
        // Same mapping as loginWithoutFlag, except the device display name is the account identity
        // instead of Build.BRAND. fromContinuousCalls is passed through unchanged.
        com.jalrovik.net.bean.request.LoginParams loginParams = new com.jalrovik.net.bean.request.LoginParams();
        loginParams.setAccount(params.getIndentity());
        loginParams.setPassword(params.getPassword());
        loginParams.setDeviceSn(params.getDeviceSn());
        loginParams.setDeviceType(params.getDeviceType());
        loginParams.setDeviceDisplayName(params.getIndentity());
        loginParams.setCpu(params.getCpuName());
        loginParams.setCores(params.getCpuCoreCount());
        loginParams.setFreq(params.getCpuFreq());
        loginParams.setModel(android.os.Build.MODEL);
        businessModule().anonymousLogin(loginParams, fromContinuousCalls);


    }

    @Override
    public void bindEmail(BindEmailParam params) throws RemoteException {
        businessModule().bindEmail(params);
    }

    @Override
    public void updateBindEmailStatus(String email, boolean validated) throws RemoteException {
        businessModule().updateBindEmailStatus(email, validated);
    }

    @Override
    public void createEnterprise(EnterpriseParams params) throws RemoteException {
        businessModule().createEnterprise(params);
    }

    @Override
    public void getEnterpriseMeetingRoomInfo(String matchValue, boolean searchByConferenceNumber, int entId, int startValue, String userId, String token, String tenantId) throws RemoteException {
        businessModule().getEnterpriseMeetingRoomInfo(matchValue, searchByConferenceNumber, entId, startValue, userId, token, tenantId);
    }

    @Override
    public void scheduledMeetings(String tenantId, long userId, ScheduleMeetingParams meetingParams) throws RemoteException {
        businessModule().scheduledMeetings(tenantId, userId, meetingParams);
    }

    @Override
    public void dealer(long timestamp) throws RemoteException {
        businessModule().dealer(timestamp);
    }

    @Override
    public void getScheduledMeetings(final String token) throws RemoteException {
        businessModule().getScheduledMeetings(token);
    }

    @Override
    public void isShowTicketsDialog(long nemoId, boolean showTicketDialog) throws RemoteException {
        businessModule().isShowTicketsDialog(nemoId,showTicketDialog);
    }

    @Override
    public void scanningSign(ScanningSignParams signParams) throws RemoteException {
        businessModule().scanningSign(signParams);
    }

    @Override
    public void nationalActiveGift(long mobile, String code) throws RemoteException {
        businessModule().nationalActiveGift(mobile, code);
    }

    @Override
    public void confirmOrCancelLogin(boolean confirm, String token) throws RemoteException {
        businessModule().confirmOrCancelLogin(confirm, token);
    }

    @Override
    public void anonymousPhoneVerify(CodeLoginParams params) throws RemoteException {
        businessModule().anonymousPhoneVerify(params);
    }

    @Override
    public void registLogin(RegistLoginParams params) throws RemoteException {
        businessModule().registLogin(params);
    }

    @Override
    public void saveCallRecord(CallRecord callRecord) throws RemoteException {
        businessModule().saveCallRecord(callRecord);
    }

    @Override
    public void removeUserFromEnterprise(List<String> createItems) throws RemoteException {
        businessModule().removeUserFromEnterprise(createItems);
    }

    @Override
    public void extensionVideo(int type, int algorithm) throws RemoteException {
        businessModule().extensionVideo(type, algorithm);
    }

    @Override
    public void shareFolderVideo(String name, String sort, String sortOrder, int startIndex, int limit, String shareFolderId, String parentId) throws RemoteException {
        businessModule().shareFolderVideo(name, sort, sortOrder,startIndex,limit,shareFolderId, parentId);
    }

    @Override
    public void shareFolderToShare(ShareFolderContactParams params) throws RemoteException {
        businessModule().shareFolderToShare(params);
    }

    @Override
    public void getPraiseList(long timestamp, int fileId, int circleId) throws RemoteException {
        businessModule().getPraiseList(timestamp,fileId,circleId);
    }

    @Override
    public void praiseUpload(long timestap, long circleId) throws RemoteException {
        businessModule().praiseUpload(timestap, circleId);
    }

    @Override
    public void messageFeedBack(long timestamp, String circleId, int paramsType) throws RemoteException {
        businessModule().messageFeedBack(timestamp,circleId,paramsType);
    }

    @Override
    public void saveOrUpdateVodFile(VodFile vodFile) throws RemoteException {
        businessModule().saveOrUpdateVodFile(vodFile);
    }

    @Override
    public void updateShareCenterVideoName(String fileName, ShareFolderContactParams params) throws RemoteException {
        businessModule().updateShareCenterVideoName(fileName, params);
    }

    @Override
    public void aggregationClienApi(long id, String params, String returnCallType) throws RemoteException {
        businessModule().aggregationClienApi(id,params,returnCallType);
    }

    @Override
    public void accountDeletePasswordCheck(long timestamp1, String s, String nemoId, String time) throws RemoteException {
        businessModule().accountDeletePasswordCheck(timestamp1, s, nemoId, time);
    }

    @Override
    public boolean checkSession(String callId) throws RemoteException {
        // A fixed false with no module consulted, so any client asking this binder about a call id
        // always hears false.
        return false;
    }

    @Override
    public boolean isConnected() throws RemoteException {
        // Always false here; the network module is not asked. getNetworkState is the member that
        // reports real state.
        return false;
    }

    @Override
    public boolean isMuted() throws RemoteException {
        return false;
    }

    @Override
    public boolean isRunning() throws RemoteException {
        return false;
    }

    /**
     * Empty body: the flag is neither stored nor forwarded, so later calls see no effect from it.
     */
    @Override
    public void setEnabledFlag(boolean enable) throws RemoteException {

    }

    /**
     * The mute setters and extra media session members below do nothing. Their arguments are
     * dropped, and no state changes on this stub or in any module.
     */
    @Override
    public void setMute(int callSession, boolean mute) throws RemoteException {

    }

    @Override
    public void setMuteWithReason(int callSession, boolean mute, String reason) throws RemoteException {

    }

    @Override
    public void setAudioMute(boolean mute) throws RemoteException {

    }

    @Override
    public void setVideoMute(boolean mute) throws RemoteException {

    }

    @Override
    public void setSpeakerMute(boolean mute) throws RemoteException {

    }

    @Override
    public void openExtraMediaSession(int sourceid, boolean text) throws RemoteException {

    }

    @Override
    public void closeExtraMediaSession() throws RemoteException {

    }

    @Override
    public void setEnableExtraSession(boolean enable) throws RemoteException {

    }

    @Override
    public void setContentMode(boolean enable) throws RemoteException {

    }

    /**
     * The code and call id are discarded; no tone is sent through any module.
     */
    @Override
    public void sendDtmf(int callSession, String callId, String code) throws RemoteException {

    }

    @Override
    public String getSigVersion() {
        // Returns null, so callers reading a version through this binder must handle null.
        return null;
    }

    @Override
    public void saveDump() throws RemoteException {

    }

    @Override
    public CallSession getCallSession() throws RemoteException {
        // Always null; no call session object is available through this stub.
        return null;
    }

    /**
     * The conference callbacks below are empty, so information, member lists and participant
     * updates delivered here are dropped.
     */
    @Override
    public void onInformation(int callSession, List<String> content, Information information) throws RemoteException {

    }

    @Override
    public void onMemberList(int callSession, String text, List<String> participants) throws RemoteException {

    }

    @Override
    public void onMembers(int callSession, List<String> participants) throws RemoteException {

    }

    @Override
    public void onParticipantUpdate(int callSession, String action, String content) throws RemoteException {

    }

    @Override
    public void onConferenceEnd() throws RemoteException {

    }

    @Override
    public void onCallEnd() throws RemoteException {

    }


    @Override
    public void onStatusUpdate(String event) throws RemoteException {

    }

    /**
     * The content-share members do nothing with the URL or params they receive.
     */
    @Override
    public void contentShareToApStart(String url) throws RemoteException {

    }

    @Override
    public void contentShareToApUpdateParam(String params) throws RemoteException {

    }

    @Override
    public void contentShareToApStop() throws RemoteException {

    }

    @Override
    public void reset() throws RemoteException {

    }

    /**
     * The mode, audio and presentation flags are discarded; no session is changed.
     */
    @Override
    public void setCallMode(int sessionId, CallMode mode, boolean AudioMode, boolean isPresentation) throws RemoteException {

    }

    @Override
    public void enableDBA(boolean enabled) throws RemoteException {

    }

    @Override
    public void setDebug(boolean enabled) throws RemoteException {

    }

    /**
     * Camera control commands sent through this binder go nowhere; both variants are empty.
     */
    @Override
    public void sendFeccCommand(int callSession, FECCCommand feccCommand, int cameraId) throws RemoteException {

    }

    @Override
    public void sendFeccCommandTo(String callId, FECCCommand feccCommand, int cameraId) throws RemoteException {

    }

    @Override
    public void onCallState(int state) throws RemoteException {

    }

    @Override
    public boolean isSpeaking() throws RemoteException {
        // Speaking, in-call and recording checks all return a constant false.
        return false;
    }

    @Override
    public boolean isInCall() throws RemoteException {
        return false;
    }

    @Override
    public boolean isRecording() throws RemoteException {
        return false;
    }

    @Override
    public void clearCallState() throws RemoteException {

    }

    @Override
    public void onCallEvent(String event) {

    }

    @Override
    public boolean isAnonymousUser() throws RemoteException {
        // Unlike the call-state members above, this one does ask the business module.
        return businessModule().isAnonymousUser();
    }

    @Override
    public void setEnterpriseId(String enterpriseId) throws RemoteException {
        businessModule().setEnterpriseId(enterpriseId);
    }

    /**
     * The charge is asked for the stored cloud meeting room; without a room number nothing is sent.
     */
    @Override
    public void queryMeetingCharge() throws RemoteException {
        CloudMeetingRoom cmr = businessModule().getCmr();
        // Both a null and an empty number skip the request, so meetingCharge never receives an
        // empty number from here.
        if (cmr != null && cmr.getMeetingNumber() != null && !cmr.getMeetingNumber().isEmpty()) {
            businessModule().meetingCharge(cmr.getMeetingNumber());
        }
    }

    @Override
    public void updateUserStatus(long userId) throws RemoteException {
        // The id passes straight to refreshAccountStatus. refreshStatus takes the same path with
        // the uid from UrlManager.
        businessModule().refreshAccountStatus(userId);
    }

    @Override
    public void refreshStatus() throws RemoteException {
        // The id used is UrlManager.getUid() at call time, not any id held by this stub.
        businessModule().refreshAccountStatus(UrlManager.getUid());
    }

    /**
     * The server answers for the session's user, so the id is not sent.
     */
    @Override
    public void fetchUserInfo(long userId) throws RemoteException {
        businessModule().loadUserInfo();
    }

    @Override
    public void fetchEnterpriseMembers(String enterpriseId) throws RemoteException {
        // The enterprise id is forwarded unchanged to syncEnterpriseContacts.
        businessModule().syncEnterpriseContacts(enterpriseId);
    }

    @Override
    public void fetchAccountDevices(String enterpriseId) throws RemoteException {
        // The enterprise id is not passed on; fetchDeviceList is called with no arguments.
        businessModule().fetchDeviceList();
    }

    @Override
    public void clearAccountCache(long userId) throws RemoteException {
        // Clears the stored contact version for the given user id through clearContactVersion.
        businessModule().clearContactVersion(userId);
    }

    @Override
    public void reloadContacts() throws RemoteException {
        // Triggers syncContacts; nothing is returned, so results reach callers by other means.
        businessModule().syncContacts();
    }

    @Override
    public void fetchAccountGroups(String enterpriseId) throws RemoteException {
        // The enterprise id is not passed on; syncNemoCircles is called with no arguments.
        businessModule().syncNemoCircles();
    }

    @Override
    public java.util.List<com.valvirex.android.data.EnterpriseContact> getEnterpriseContacts() throws RemoteException {
        return businessModule().getEnterpriseContacts();
    }

    @Override
    public java.util.List<com.valvirex.android.data.EnterpriseContact> getEnterpriseContactGroup(String enterpriseId, String groupId) throws RemoteException {
        return businessModule().getEnterpriseContactGroup(enterpriseId, groupId);
    }

    // login, account and H5 members

    @Override
    public void prepareRegister() throws RemoteException {
        // Requests server config with both flags false, whereas fetchServerConfig always sends
        // clean as true.
        businessModule().fetchServerConfig(false, false);
    }

    @Override
    public void retryLogin() throws RemoteException {
        businessModule().retryLogin();
    }

    @Override
    public void checkLogin(String account, String password) throws RemoteException {
        // The account argument is not used. The password is checked through
        // accountDeletePasswordCheck against the current login user's id, or 0 when no user is
        // logged in, with the last two arguments null.
        UserProfile user = businessModule().getLoginUser();
        businessModule().accountDeletePasswordCheck(user == null ? 0L : user.getId(), password, null, null);
    }

    /** A null token (AddMoreMonitorFragment before it has one) leaves the session's token as it is. */
    @Override
    public void setAccessToken(String accessToken) throws RemoteException {
        // Changes the token object held by the module's login response in place; nothing is saved
        // or sent from here. A null response, or a response whose token object is null, leaves
        // everything as it was.
        LoginResponse response = businessModule().getLoginResponse();
        if (accessToken != null && response != null && response.getToken() != null) {
            response.getToken().setAccessToken(accessToken);
        }
    }
}
