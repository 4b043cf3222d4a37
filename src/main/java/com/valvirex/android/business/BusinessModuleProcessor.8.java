package com.valvirex.android.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.log.L;
import android.log.LogFormData;
import android.log.upload.UploadLogUtil;
import android.log.upload.UploadType;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvirex.android.db.po.RecentScheduled;
import com.valvirex.android.enterprise2.AccountRestApi;
import com.valvirex.android.enterprise2.ContactManager;
import com.valvirex.android.enterprise2.LoginManager;
import com.valvirex.android.model.UIConfigModel;
import com.valvirex.android.net.bean.RecentScheduleBean;
import com.valvirex.android.preferences.LocalConfigPreference;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.DataLoadedRecorder;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.MeetingCountResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.SpaceResponse;
import com.valvirex.android.rest.model.UnitedMessage;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.utils.config.ClientConfig;
import com.valvirex.android.utils.config.ClientConfigExportCallback;
import com.jalrovik.base.utils.CommonUtils2;
import com.jalrovik.base.xyapp.extension.AppExecutors;
import com.jalrovik.base.xyapp.storage.MmkvUtils;
import com.jalrovik.base.xyapp.utils.ThreadedHandler;
import com.jalrovik.common.effect.api.EffectEngine;
import com.jalrovik.net.bean.request.LoginParams;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;
import com.jalrovik.net.sign.UriSignUtil;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.model.Provision;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.utils.JsonUtil;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs business work on mBusinessThread and relays results to the UI and push layers as Messages
 * identified by numeric what codes.
 */
public class BusinessModuleProcessor
        implements Handler.Callback, Messager {

    private ThreadedHandler mBusinessThread;
    private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();
    private LocalConfigPreference localConfigPreference;
    private Context mContext;

    private Provision mProvision;

    private DatabaseAccessor mDBA;
    private String name = null;

    private LoginParams loginParams;

    EffectEngine effectEngine;

    /**
     * Only type 1 beans are stored. With an empty table the bean is inserted. Otherwise only
     * stored rows with the same id are overwritten, so a new id is not saved while other rows
     * exist.
     */
    private void updateScheduleMeeting(RecentScheduleBean.DataBean dataBean) {
        List<RecentScheduled> list = mDBA.getRecentScheduleMeetingData();
        if (dataBean != null && dataBean.getType() == 1) {
            if (list != null && list.size() > 0) {
                for (RecentScheduled bean : list) {
                    // Stored rows are assumed to have a non-null id. One 5101 message is sent for
                    // each matching row.
                    if (bean != null && bean.getId().equals(dataBean.getId())) {
                        RecentScheduled model = new RecentScheduled();
                        model.setId(dataBean.getId());
                        model.setStartTime(dataBean.getStartTime());
                        model.setEndTime(dataBean.getEndTime());
                        model.setConferenceNumber(dataBean.getConferenceNumber());
                        model.setTitle(dataBean.getTitle());
                        model.setCreateTime(dataBean.getCreateTime());
                        mDBA.saveOrUpdateRecentScheduleMeetingData(model);
                        Message message = Message.obtain();
                        message.what = 5101;
                        sendMessage2Activity(message);
                    }
                }
            } else {
                RecentScheduled model = new RecentScheduled();
                model.setId(dataBean.getId());
                model.setStartTime(dataBean.getStartTime());
                model.setEndTime(dataBean.getEndTime());
                model.setConferenceNumber(dataBean.getConferenceNumber());
                model.setTitle(dataBean.getTitle());
                model.setCreateTime(dataBean.getCreateTime());
                mDBA.saveOrUpdateRecentScheduleMeetingData(model);
                Message message = Message.obtain();
                message.what = 5101;
                sendMessage2Activity(message);
            }


        }

    }

    /**
     * Parsing and saving run on the async executor, so the caller returns before the config is
     * saved.
     */
    private void updateVirtualBgImgConfig(String virtualBgImgConfig) {
        final String finalSrc = virtualBgImgConfig;
        AppExecutors.getInstance().getAsyncExecutor().execute(
                () -> {
                    // A parse failure or a null parsed object ends up here and is only logged. The
                    // previous config stays in place.
                    try {
                        UIConfigModel.VirtualBgImgConfig conf = JsonUtil.toObject(finalSrc,
                                UIConfigModel.VirtualBgImgConfig.class);
                        ClientConfig.saveVirtualBgImgConfig(conf.value, new ClientConfigExportCallback() {
                            @Override
                            public boolean onClearVirtualBgConfig() {
                                // effectEngine is read when the callback runs, not when it is
                                // created.
                                return effectEngine.clearConfigVirtualBg();
                            }

                        });
                    } catch (Exception e) {
                        L.i("BMP", "updateVirtualBgImgConfig fail, " + e.getMessage());
                    }
                }
        );
    }

    public DatabaseAccessor getDbAccessor() {
        return mDBA;
    }



    public void SyncUserConfig() {
        AccountRestApi.getInstance().syncUserConfig(mBusinessThread);
    }

    /**
     * If the platform has no "status_bar_height" dimen, getIdentifier returns 0 and
     * getDimensionPixelSize throws Resources.NotFoundException.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public void anonymousLogin(final LoginParams params, final boolean remeber) {
        LoginManager.getInstance().anonymousLogin(mBusinessThread, params, remeber);
    }

    /**
     * The saved net mode is applied only on a mobile network. On any other network it is forced
     * off.
     */
    public void anonymousStartPush() {
        startPush();
        setRTCSDKConfig(mDBA.getLoginResponse());
        if (isMobileNetType()) {
            setSaveNetMode2Provision(localConfigPreference.isNetMode());
        } else {
            setSaveNetMode2Provision(false);
        }
    }

    /**
     * Step order: identity, key, uid (-1) and URLs are cleared, stored login data is deleted, any
     * active call is left, push stops, and only then is push told with 4002.
     */
    public void anonymousLogout() {
        L.i("BMP", "anonymous log out");
        mProvision.setUri(null);
        mProvision.setDisplayName(null);
        RestManager.setSecurityKey(null);
        UrlManager.setUid(-1L);
        UrlManager.resetToDefaults();
        mDBA.deleteLoginData();
        if (XYRTCEngineFactory.getEngine().isInCall()) {
            XYRTCEngineFactory.getEngine().leaveMeeting();
        }
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).stopPush();
        XYRTCEngineProvider.getEngine().clearLocalPreview();
        Message message = Message.obtain();
        message.what = 4002;
        sendMessage2Push(message);
    }

    /**
     * Same teardown as anonymousLogout. The only difference is that push receives 4009.
     */
    public void anonymousRemoteLogout() {
        L.i("BMP", "anonymousRemoteLogout log out");
        mProvision.setUri(null);
        mProvision.setDisplayName(null);
        RestManager.setSecurityKey(null);
        UrlManager.setUid(-1L);
        UrlManager.resetToDefaults();
        mDBA.deleteLoginData();
        if (XYRTCEngineFactory.getEngine().isInCall()) {
            XYRTCEngineFactory.getEngine().leaveMeeting();
        }
        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).stopPush();
        XYRTCEngineProvider.getEngine().clearLocalPreview();
        Message message = Message.obtain();
        message.what = 4009;
        sendMessage2Push(message);
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so absent ids reach the REST call as 0.
     */
    public void addNemoCircleMember(Message msg) {
        long nemoId = msg.getData().getLong("nemoId");
        long userId = msg.getData().getLong("memberId");
        String type = msg.getData().getString("type");
        CommunityRules[] rules = (CommunityRules[]) msg.getData().getParcelableArray("rules");

        AccountRestApi.getInstance().addNemoCircleMember(nemoId, userId, type, rules);
    }

    public void deleteNemoCircleMember(Message msg) {
        long nemoId = msg.getData().getLong("nemoId");
        long userId = msg.getData().getLong("memberId");
        String type = msg.getData().getString("type");

        AccountRestApi.getInstance().deleteNemoCircleMember(nemoId, userId, type);
    }

    public void addFriend(Message msg) {
        long userId = msg.getData().getLong("friendUserId");
        String message = msg.getData().getString("message");
        long[] nemoIds = msg.getData().getLongArray("nemoIds");
        NemoPrivacy rules = msg.getData().getParcelable("rules");

        ContactManager.getInstance().addFriend(mBusinessThread, userId, message, nemoIds, rules);
    }

    public void agreeFriendReq(Message msg) {
        // The invitation id is read as a String from the "friendUserId" key.
        String invitationId = msg.getData().getString("friendUserId");
        long[] nemoIds = msg.getData().getLongArray("nemoIds");

        ContactManager.getInstance().agreeFriendRequest(invitationId, nemoIds);
    }

    public void agreeInviteFriend(Message msg) {
        long userId = msg.getData().getLong("userId");

        // The user id is passed as its decimal string, for example 42 becomes "42".
        ContactManager.getInstance().agreeInviteRequest(Long.toString(userId));
    }

    public void changePassword(Message msg) {
        String phone = msg.getData().getString("account");
        // An empty account falls back to the stored cell phone. This requires a stored login
        // response with a profile.
        if (TextUtils.isEmpty(phone)) {
            LoginResponse loginResponse = mDBA.getLoginResponse();
            phone = loginResponse.getUserProfile().getCellPhone();
        }
        String oldPwd = msg.getData().getString("oldPwd");
        String newPwd = msg.getData().getString("newPwd");
        String code = msg.getData().getString("verificationCode");

        AccountRestApi.getInstance().resetPassword(mBusinessThread, phone, oldPwd, newPwd, code);
    }

    public void changePasswordReset(Message msg) {
        String phone = msg.getData().getString("account");
        String code = msg.getData().getString("verificationCode");
        String password = msg.getData().getString("newPassword");
        String device = msg.getData().getString("deviceSn");

        AccountRestApi.getInstance().resetPasswordByCode(mBusinessThread, phone, code, password, device);
    }

    public void checkVerificationCode(Message msg) {
        String phone = msg.getData().getString("phone");
        String code = msg.getData().getString("code");

        AccountRestApi.getInstance().requestPhoneCheck(mBusinessThread, phone, code);
    }

    public void getServerConfig(boolean saveNetMode, boolean checkSsl) {
        AccountRestApi.getInstance().fetchServerConfig(saveNetMode, checkSsl, mBusinessThread);
    }

    public boolean checkDataLoaded(int key) {
        return dataRecorder.getLoaded(key);
    }

    /**
     * Returns true for the user's own device. Otherwise it returns the privacy flag of the first
     * circle entry for this device that matches the logged-in user. It returns false when there is
     * no entry, no match or a null flag.
     */
    public boolean getPrivacyInDevice(final long device) {
        if (getDbAccessor().isMyDevice(device)) {
            return true;
        }



        // self must be non-null whenever a circle for this device exists.
        LoginResponse self = mDBA.getLoginResponse();
        List<NemoCircle> nemoCircles = mDBA.queryNemoCircleByDeviceId(device);
        if (nemoCircles == null) {
            return false;
        }
        for (NemoCircle circle : nemoCircles) {
            if (circle.getNemo().getId() == device) {
                for (UserNemoCircle user : circle.getUsers()) {
                    if (user.getUser() != null && user.getUser().getId() == self.getUserProfile().getId()
                            && user.getPrivacy() != null) {
                        return user.getPrivacy();
                    }
                }
            }
        }
        return false;

    }

    public void checkCrashLog(LoginResponse loginResponse) {
        // The upload runs only when the profile, the device and both display names are present.
        if (loginResponse != null && loginResponse.getUserProfile() != null && loginResponse.getUserDevice() != null
                && loginResponse.getUserProfile().getDisplayName() != null && loginResponse.getUserDevice().getDisplayName() != null) {
            String phone;
            // The login account is used when loginParams is set. Otherwise the profile cell phone
            // is used.
            if (loginParams != null) {
                phone = loginParams.getAccount();
            } else {
                phone = loginResponse.getUserProfile().getCellPhone();
            }
            UploadLogUtil logAndCrashHandleUtil = new UploadLogUtil(UrlManager.getInstance().getLogStandardUrl(), UploadType.UploadTypeCrashWithLog, null);
            // Spaces are removed from both display names, so "My Phone" becomes "MyPhone".
            LogFormData logFormData = new LogFormData(null, loginResponse.getUserDevice().getDeviceSN(), loginResponse.getUserProfile().getId() + "",
                    loginResponse.getUserDevice().getId() + "", loginResponse.getUserProfile().getDisplayName().replace(" ", ""),
                    loginResponse.getUserDevice().getDisplayName().replace(" ", ""), "crash", phone, loginResponse.getUserProfile().getCellPhone(), "3.8.0-15765", Build.VERSION.SDK_INT + "", System.currentTimeMillis());
            logFormData.setDeviceType("AndroidApp");
            logAndCrashHandleUtil.startZipLast2Logs(logFormData);
        }
    }

    public void configUri(LoginResponse res) {
        // Services are rebuilt with the new security key before the uid is set.
        RestManager.getInstance().rebuildServices(res.getSecurityKey());
        UrlManager.setUid(res.getUserProfile().getId());
    }

    public void clearContactEnterPrise() {
        mDBA.updateLoginResponseUserinEnterpriseById(true);
        L.i("BMP", "handleDeleteContactMemberToEnterPrise after: setUserInEnterprise" + mDBA.getLoginResponse().getUserInEnterprise());

        mDBA.cleanContactTable();
        // The per-user key is "<userId>_isInsertData", for example "42_isInsertData". Setting it
        // to false marks contacts as not yet inserted.
        name = mDBA.getLoginUser().getId() + "_isInsertData";
        SharedPreferences sharePre = MmkvUtils.getMmkv(mContext.getApplicationContext(), "contactstate");
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putBoolean(name, false);
        // commit writes synchronously, so receivers of 5019 already see the reset flag.
        editor.commit();

        sendMessage(5019, null);

        mDBA.updateLoginResponseUserinEnterpriseById(true);
        sendMessage(5020, null);
    }

    public void clearNotifications() {
        mDBA.deleteAllUnitedMessage();
        sendNotificationsMessage(null);
    }

    public void handleDeleteAlbumFromNemoResponse(Message msg) {
        // The local album is deleted only on HTTP 200. The original status and obj are forwarded
        // in every case.
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            String key = (String) msg.obj;
            mDBA.deleteAlbum(key);
        }
        sendMessage(4202, msg.arg1, msg.obj);

    }

    public void handleClearAndAddContactEnterPrise() {
        clearContactEnterPrise();

    }

    /**
     * In addition to the contact reset, this clears the enterprise id to "" and the contact
     * version to 0 for this user, then drops the virtual background and UI config.
     */
    public void handleClearContactEnterPrise() {
        mDBA.updateLoginResponseUserinEnterpriseById(true);
        L.i("BMP", "handleDeleteContactMemberToEnterPrise after: setUserInEnterprise" + mDBA.getLoginResponse().getUserInEnterprise());

        mDBA.cleanContactTable();
        name = mDBA.getLoginUser().getId() + "_isInsertData";
        SharedPreferences sharePre = MmkvUtils.getMmkv(mContext.getApplicationContext(), "contactstate");
        SharedPreferences.Editor editor = sharePre.edit();
        editor.putBoolean(name, false);
        editor.putString(mDBA.getLoginUser().getId() + "enterpriseId", "");
        editor.putInt(mDBA.getLoginUser().getId() + "_version", 0);
        editor.commit();

        // Passing null clears the saved virtual background. The callback lets ClientConfig clear
        // it in the effect engine too.
        ClientConfig.saveVirtualBgImgConfig(null, new ClientConfigExportCallback() {
            @Override
            public boolean onClearVirtualBgConfig() {
                return effectEngine.clearConfigVirtualBg();
            }
        });
        ClientConfig.clearUiConfig();

        sendMessage(5019, null);
    }

    public void handleDeleteCMRVodResponse(Message msg) {
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            // On success obj is a list of [fileId, dateTime, filename]. An id that cannot be
            // parsed becomes 0.
            ArrayList parms = (ArrayList) msg.obj;

            long fileId = CommonUtils2.parseLongOrDefault(parms.get(0), 0L);
            long dateTime = CommonUtils2.parseLongOrDefault(parms.get(1), 0L);
            String filename = (String) parms.get(2);

            mDBA.deleteVodFile(fileId);

            // On success the receiver gets the fileId. On failure it gets the original obj.
            sendMessage(4603, msg.arg1, fileId);
        } else {
            sendMessage(4603, msg.arg1, msg.obj);
        }
    }

    public void handleDeleteHomelessVodFileResponse(Message msg) {
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            // On success obj must be a non-null Long, because the cast unboxes it.
            long fileId = (long) msg.obj;
            mDBA.deleteVodFileByFileId(fileId);

            sendMessage(4059, msg.arg1, fileId);
        } else {
            sendMessage(4059, msg.arg1, msg.obj);
        }

    }

    public void handleDeleteRecordFileResponse(Message msg) {
        // Both 200 and 204 count as success. obj is then a list of [fileId, deviceId].
        if (msg.arg1 == HttpURLConnection.HTTP_OK || msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            ArrayList<Long> valueLongs = (ArrayList<Long>) msg.obj;
            long fileId = valueLongs.get(0);
            long deviceId = valueLongs.get(1);
            mDBA.deleteVodFile(fileId);
            mDBA.removeAutoRecordEventFavoritieStatus(deviceId);
            sendMessage(4045, msg.arg1, fileId);
        } else {
            sendMessage(4045, msg.arg1, msg.obj);
        }
    }

    public List<UnitedMessage> getNewUnitedMsgs() {
        // Read status 0 is what counts as new here.
        return getUnitedMsgsByStatus(0);
    }

    public List<UnitedMessage> getUnitedMsgsByStatus(int status) {
        List<UnitedMessage> msgs = mDBA.getUnitedMsgsByReadStatus(status);
        return msgs;
    }

    /**
     * 200 and 204 both map to 5156 and any other status maps to 5157. arg1 always carries the
     * original status.
     */
    public void handleEpidemcGiveResponse(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            message.what = 5156;
            message.obj = (SpaceResponse) msg.obj;
            sendMessage2Activity(message);
        } else if (msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            message.what = 5156;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        } else {
            message.what = 5157;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        }
    }

    /**
     * Same mapping as handleEpidemcGiveResponse: 200 and 204 map to 5159, anything else to 5160.
     */
    public void handleMeetingCountResponse(Message msg) {
        Message message = Message.obtain();
        message.arg1 = msg.arg1;
        if (msg.arg1 == HttpURLConnection.HTTP_OK) {
            message.what = 5159;
            message.obj = (MeetingCountResponse) msg.obj;
            sendMessage2Activity(message);
        } else if (msg.arg1 == HttpURLConnection.HTTP_NO_CONTENT) {
            message.what = 5159;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        } else {
            message.what = 5160;
            message.obj = msg.obj;
            sendMessage2Activity(message);
        }
    }

    public String getVodUri(long deviceId, String vodFilename) {
        String vodPlayUri = UrlManager.getInstance().getVodPlayLink(vodFilename, deviceId);
        // The signature is appended to the finished play link, so any change to the link has to
        // happen before this line.
        vodPlayUri = UriSignUtil.appendSignToUri(vodPlayUri, null).toString();
        return vodPlayUri;
    }


}
