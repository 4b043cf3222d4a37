/*
 * Acts as the launch screen: it fades in the splash logo and then decides where the app goes next.
 * onCreate registers engine listeners and resets per-launch flags, but routing starts only when
 * onViewAndServiceReady runs. That method may redirect to the license or guide flow or switch to a
 * configured server, and then defers the real decision to the end of a 1.5 s fade-in. At that
 * point it joins an invitation opened from a push, resumes an ongoing call or screen share, or
 * routes to login, anonymous join or the main screen. The engine handler fills invitationInfo
 * while the fade runs, and the animation end reads it.
 */
package com.valvirex.android.activity;

import android.content.Intent;
import android.log.L;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.valvirex.android.R;
import com.valvirex.android.activity.business.WebPageActivity;
import com.valvirex.android.activity.business.apsharescreen.ApShareScreenActivity;
import com.valvirex.android.activity.login.AnonymousAttendConferenceActivity;
import com.valvirex.android.activity.login.LaunchUserGuideActivity;
import com.valvirex.android.activity.login.LoginActivity;
import com.valvirex.android.business.DatabaseAccessor;
import com.valvirex.android.enterprise.MessageNewsActivity;
import com.valvirex.android.enterprise2.MeetingParamHolder;
import com.valvirex.android.enterprise2.NoticeNewsManager;
import com.valvirex.android.file.FileManager2;
import com.valvirex.android.intent.IntentHandleUtils;
import com.valvirex.android.preferences.AppConfigPreference;
import com.valvirex.android.preferences.AppPreferences;
import com.valvirex.android.preferences.ContactSyncPreferences;
import com.valvirex.android.preferences.CustomizationPreferences;
import com.valvirex.android.preferences.DevicePreferences;
import com.valvirex.android.preferences.EnterprisePreferences;
import com.valvirex.android.preferences.NewsMessagePreferences;
import com.valvirex.android.preferences.UserConfigStore;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.MessageData;
import com.valvirex.android.rest.model.MessageExtraEntity;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.utils.ClientConfigUtils;
import com.valvirex.android.utils.PermissionUtils;
import com.valvirex.android.utils.config.ClientConfig;
import com.google.gson.Gson;
import com.jalrovik.base.utils.CpuInfoUtils;
import com.jalrovik.base.utils.JsonUtil;
import com.jalrovik.base.xyapp.data.CallMeetingParam;
import com.jalrovik.base.xyapp.data.IntentActions;
import com.jalrovik.meetingkit.session.MeetingPreferences;
import com.jalrovik.net.config.ServerAddressUtil;
import com.jalrovik.net.http.BaseHttpObserver;
import com.jalrovik.net.manager.RestManager;
import com.jalrovik.net.manager.UrlManager;

import app.meetingkit.MeetingKitHelper;

import api.IServiceAidl;

import io.jalrovik.rtc.XYRTCEngineEventHandler;
import io.jalrovik.rtc.XYRTCEngineFactory;
import io.jalrovik.rtc.internal.XYRTCEngineEx;
import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.model.meeting.InvitationInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseMobileActivity {

    /**
     * Bound in onCreate and used by loadClientResource and the fade-in, so onCreate must have run
     * before onViewAndServiceReady.
     */
    private ImageView splashIcon;

    private static final String TAG = "splashActivity";

    /**
     * Loaded in onViewAndServiceReady and null when no user is stored; the animation-end routing
     * and joinMeetingFromInvitation both treat null as "no profile".
     */
    private UserProfile userProfile;

    /**
     * Also loaded in onViewAndServiceReady; a non-empty security key here is what enables the
     * compatible-config push to the engine.
     */
    private LoginResponse loginResponse;

    /**
     * Shared by logout, sendTimelineToService and the push feedback calls; handlePushIntent builds
     * a separate instance for its message lookup and save.
     */
    private DatabaseAccessor databaseAccessor = new DatabaseAccessor();

    /**
     * Written by engineEventHandler and consumed once at animation end, where it is cleared after
     * joining; a later invitation overwrites an earlier one.
     */
    private InvitationInfo invitationInfo;

    /**
     * Keyed by the uid as it stands in onCreate, and read later for the user's mute-mic and
     * close-camera choices when joining from an invitation.
     */
    private MeetingPreferences meetingHelper;


    /**
     * Registered in onCreate and removed in onDestroy, so it only records invitations that arrive
     * while this screen is alive, most usefully during the fade-in.
     */
    private XYRTCEngineEventHandler engineEventHandler = new XYRTCEngineEventHandler() {
        @Override
        public void onMeetingInvited(InvitationInfo info) {
            L.i(TAG, "onMeetingInvited info: " + (info != null ? info.toString() : null));
            invitationInfo = info;
        }
    };

    /**
     * Hands the customized logo, its local copy and its MD5 to ClientConfigUtils together with
     * R.drawable.image_splash and the preference key name used for the local logo.
     */
    private void loadClientResource() {
        //载入当地的启动图标
        ClientConfigUtils.loadClientImage(splashIcon,
                CustomizationPreferences.getInstance().getCustomizedEnterpriseLogo(),
                CustomizationPreferences.getInstance().getCustomizedLocalEnterpriseLogo(),
                CustomizationPreferences.getInstance().getCustomizedEnterpriseLogoMd5(),
                R.drawable.image_splash, "customizedLocalEnterpriseLogo");
    }

    private XYRTCEngineEx.Callback engineCallback = new XYRTCEngineEx.Callback() {
    };

    /**
     * Performs a local teardown of the signed-in state without going through the service. It is
     * used when the configured server changes and as the fallback when the service logout throws.
     * The contact sync version is reset before UrlManager.setUid(-1), so the reset applies to the
     * user who was signed in and not to -1.
     */
    private void logout() {
        databaseAccessor.cleanContactTable();
        FileManager2.getInstance().clearContactDir();
        ContactSyncPreferences.getInstance().setVersion(UrlManager.getUid(), -1);
        DevicePreferences preferences = new DevicePreferences(this);
        preferences.saveString("loginMode", "");
        UrlManager.resetToDefaults();
        UrlManager.setUid(-1);
        RestManager.setSecurityKey(null);
        databaseAccessor.saveUserLogout();
        CustomizationPreferences.getInstance().clearAll();
        UserConfigStore.getInstance().clearAll();
        EnterprisePreferences.getInstance().clear();
        // Cancels outstanding HTTP observers so that replies meant for the old session or server
        // do not arrive after the reset.
        BaseHttpObserver.removeAndDisposeAll();
        XYRTCEngineProvider.getEngine().clearLocalPreview();
    }

    @Override
    protected void onCreate(Bundle icicle) {

        IntentActions.Service.startService(getApplicationContext());
        super.onCreate(icicle);
        L.i(TAG, "SplashActivity onCreate." + !isTaskRoot());
        setContentView(R.layout.activity_splash);
        splashIcon = (ImageView) findViewById(R.id.iv_enterprise_icon);

        // Clearing the stored call parameter on every launch keeps a stale call from an earlier
        // session from being reused.
        meetingHelper = new MeetingPreferences(this, String.valueOf(UrlManager.getUid()));
        meetingHelper.setCallParam(null);

        // Starts each launch with the flag off; handlePushIntent turns it on only when a push of
        // type 10 or 13 opens the message list or a web page.
        UserConfigStore.getInstance().setNconsolePushAction(false);


        L.i(TAG, "SplashActivity onCreate.");
        loadClientResource();

        // Registering here, before the service is ready and the fade starts, lets an invitation
        // delivered during the 1.5 s animation be captured for the routing at its end.
        XYRTCEngineFactory.getEngine().addHandler(engineEventHandler);

        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).addCallback(engineCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both listeners so the engine no longer calls back into a destroyed activity.
        XYRTCEngineFactory.getEngine().removeHandler(engineEventHandler);

        ((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).removeCallback(engineCallback);
    }

    @Override
    protected void onViewAndServiceReady(final IServiceAidl service) {

        L.i(TAG, "SplashActivity, onServiceConnected intent: " + getIntent());
        // When the license has not been accepted and the client is set to show it, the user goes
        // to the guide or login screen and schema URI data is carried along. Returning here skips
        // the server check, the fade-in and all routing.
        if (!AppConfigPreference.getInstance().isUseHasAgreeLicense() && ClientConfig.getShowLicenseInfo()) {
            Intent intent = new Intent(this, ClientConfig.getShowGuideAfterRegister() ? LaunchUserGuideActivity.class : LoginActivity.class);
            if (IntentHandleUtils.isXySchema(getIntent())) {
                intent.setData(getIntent().getData());
            }
            startActivity(intent);
            finish();
            return;
        }


        // Server settings from ClientConfig only apply when the host was not typed in locally and
        // the zone has not been changed.
        if (!AppPreferences.getInstance().isLocalClientConfigInputHost()) {
            if (!AppConfigPreference.getInstance().isZoneHasChanged()) {
                String customServerHost = ClientConfig.getCustomServerHost();
                String customServerHttpPort = ClientConfig.getCustomServerHttpPort();
                String customServerHttpsPort = ClientConfig.getCustomServerHttpsPort();
                // A switch happens when any non-empty configured value differs from the current
                // one. For example, configured host "a" against current host "b" triggers it.
                // Empty configured values never trigger a switch on their own, but all three are
                // still written below once any one of them differs.
                if ((!TextUtils.isEmpty(customServerHost) && !customServerHost.equals(ServerAddressUtil.getHost())) || (!TextUtils.isEmpty(customServerHttpPort) && !customServerHttpPort.equals(ServerAddressUtil.getHttpPort())) || (!TextUtils.isEmpty(customServerHttpsPort) && !customServerHttpsPort.equals(ServerAddressUtil.getHttpsPort()))) {
                    logout();

                    ServerAddressUtil.setHost(customServerHost);
                    ServerAddressUtil.setHttpPort(customServerHttpPort);
                    ServerAddressUtil.setHttpsPort(customServerHttpsPort);
                    // Resetting the URLs and re-initialising RestManager makes later requests use
                    // the new host and ports.
                    UrlManager.resetToDefaults();
                    RestManager.getInstance().init(this);
                }
            }
        }

        // These are read after any logout above, so they reflect whatever state that logout left
        // behind.
        userProfile = databaseAccessor.getLoginUser();
        loginResponse = databaseAccessor.getLoginResponse();

        // Fades the logo from fully transparent to opaque over 1500 ms; every route except the
        // license redirect is chosen only when this animation ends.
        AlphaAnimation animaUp = new AlphaAnimation(0.0f, 1.0f);
        //动画时间，单位ms
        animaUp.setDuration(1500);

        splashIcon.setVisibility(View.VISIBLE);
        splashIcon.startAnimation(animaUp);

        // The listener is attached after startAnimation, but still within this main-thread call
        // and before any frame is drawn, so onAnimationEnd is still delivered.
        animaUp.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }


            @Override
            public void onAnimationEnd(Animation animation) {


                Intent intent = getIntent();

                boolean inCall = XYRTCEngineFactory.getEngine().isInCall();
                // Stores the engine's signalling version on every launch so later code reads the
                // current value.
                AppConfigPreference.getInstance().setSigVersion(((XYRTCEngineEx) XYRTCEngineFactory.getEngine()).getSigVersion());
                L.i(TAG, "isInCall:" + inCall + ",invitationInfo: " + invitationInfo + ",inWatchLive: " +
                        MeetingParamHolder.getInstance().getActive() + ",sigVersion: " + AppConfigPreference.getInstance().getSigVersion() +
                        ",isApShare: " + MeetingParamHolder.getInstance().getPending());

                // Joins the captured invitation only if this launch came from one of the three
                // push notify_detail URIs. The invitation is then cleared and the activity
                // finishes.
                if (invitationInfo != null && intent != null && intent.getData() != null
                        && (intent.getData().toString().startsWith("oppush://com.jalrovik.push/notify_detail") || intent.getData().toString().startsWith("hwpush://com.jalrovik.push/notify_detail")
                        || intent.getData().toString().startsWith("xiaomi://com.jalrovik.push/notify_detail"))) {

                    L.i(TAG, "invitation join meeting");
                    joinMeetingFromInvitation(invitationInfo, "intent_push");
                    invitationInfo = null;
                    finish();
                    return;

                } else if (inCall || MeetingParamHolder.getInstance().getActive()) {//如果正在通话，直接回到会议中界面
                    Intent intent1 = new Intent();
                    IntentHandleUtils.packIntentData(SplashActivity.this, intent1, intent);
                    MeetingKitHelper.startMeetingWithIntent(SplashActivity.this, intent1);
                } else if (MeetingParamHolder.getInstance().getPending()) {
                    //如果正在apshare，直接回到分享界面
                    Intent intent1 = new Intent(SplashActivity.this, ApShareScreenActivity.class);
                    startActivity(intent1);
                } else {
                    // A state of -1 marks an anonymous profile, which still needs push started
                    // through the service. A RemoteException is only printed and routing
                    // continues.
                    if (userProfile != null && userProfile.getState() == -1) {

                        try {
                            getAIDLService().anonymousStartPush();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    Intent intent2;
                    boolean hasCategory;
                    // A schema token login always drops the current session. If the service logout
                    // throws, the local logout runs instead. CLEAR_TASK together with NEW_TASK
                    // opens the anonymous join screen in a fresh task with nothing beneath it.
                    if (IntentHandleUtils.isSchemaLogin(intent)) {
                        L.i(TAG, "schema token login");
                        try {
                            getAIDLService().logout();
                        } catch (Exception e) {
                            logout();
                        }
                        intent2 = new Intent(SplashActivity.this, AnonymousAttendConferenceActivity.class);
                        IntentHandleUtils.packSchemaWxLocalData(SplashActivity.this, intent2, intent, true);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        finish();
                        return;
                    }
                    // Not signed in: the target depends on the schema. needFinish is set only for
                    // the plain login route.
                    if (databaseAccessor.checkNeedLogin()) {
                        boolean needFinish = false;  //是否需要finiesh自己
                        if (IntentHandleUtils.isXySchemaJoinLive(intent)) {
                            L.i(TAG, "schema join live");
                            intent2 = new Intent(SplashActivity.this, LoginActivity.class);
                            //处理在线直播分享定制的业务数据
                            IntentHandleUtils.packIntentData(SplashActivity.this, intent2, intent, true);
                        } else if (IntentHandleUtils.isXySchema(intent)) {
                            L.i(TAG, "schema meeting");
                            intent2 = new Intent(SplashActivity.this, AnonymousAttendConferenceActivity.class);
                            // If packIntentData returns false, packSchemaWxLocalData fills the
                            // intent instead.
                            if (!IntentHandleUtils.packIntentData(SplashActivity.this, intent2, intent, true)) {
                                IntentHandleUtils.packSchemaWxLocalData(SplashActivity.this, intent2, intent, false);
                            }
                        } else {
                            intent2 = new Intent(SplashActivity.this, LoginActivity.class);
                            needFinish = true;
                        }

                        hasCategory = getIntent().hasCategory(Intent.CATEGORY_LAUNCHER);
                        L.i(TAG, "hasCategory:" + hasCategory);
                        String action = getIntent().getAction();
                        L.i(TAG, "action:" + action);

                        // When this is not the task root and was opened from the launcher's MAIN
                        // action, the task is already running, so no login screen is started. The
                        // method returns early and skips the final finish(); this activity
                        // finishes only in the plain login case.
                        if (!isTaskRoot() && intent != null && hasCategory && action != null && action.equals(Intent.ACTION_MAIN)) {
                            if (needFinish) {
                                finish();
                            }
                            return;
                        } else {

                            startActivity(intent2);
                        }
                    } else {

                        // Signed-in path: requests news since the stored timeline, handles any
                        // push payload, records CPU details and then opens MainActivity.
                        sendTimelineToService(getAIDLService());

                        // 处理推送信息
                        handlePushIntent(intent);

                        //获取CPU频率、核心数、硬件信息
                        int cpuFrequency = CpuInfoUtils.getMaxFreq() / 100000;
                        int cpuCore = Runtime.getRuntime().availableProcessors();
                        String hardwareName = CpuInfoUtils.readHardwareName();
                        DevicePreferences devicePreferences = new DevicePreferences(getApplication());
                        devicePreferences.setCpuFrequency(cpuFrequency);
                        devicePreferences.setCpuCoreCount(cpuCore);
                        devicePreferences.setCpuName(hardwareName);

                        // 正常信息处理逻辑
                        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

                        //处理在线直播扫码分享定制的业务数据
                        if (IntentHandleUtils.isXySchema(getIntent())
                                && !IntentHandleUtils.packIntentData(SplashActivity.this, mainIntent, intent, false)) {
                            IntentHandleUtils.packSchemaWxLocalData(SplashActivity.this, mainIntent, intent, false);
                        }
                        // handlePushIntent may already have started another screen. For push URIs
                        // its work is posted 300 ms later, so it runs after MainActivity is
                        // started and this activity has called finish().
                        startActivity(mainIntent);
                    }
                }
                finish();
            }
        });

        // A stored random-user account is always logged out through the service. This runs right
        // away, before the fade-in ends.
        if (userProfile != null && "random".equals(userProfile.getUserFlag())) {
            try {
                L.i(TAG, "this is an random user account, should logout");
                getAIDLService().logout();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        // Sends the engine a JSON map with the user agent, the security key and cloudServer
        // written as host:port. The port falls back to 443 when no HTTPS port is set, so host "h"
        // with an empty port gives "h:443" and port "8443" gives "h:8443". The host falls back to
        // the fixed default when none is set.
        if (loginResponse != null && !TextUtils.isEmpty(loginResponse.getSecurityKey())) {
            Map<String, String> map = new HashMap<>();
            map.put("nua", XYRTCEngineProvider.getEngine().getNemoUA());
            map.put("securityKey", loginResponse.getSecurityKey());
            String httpsPort = TextUtils.isEmpty(ServerAddressUtil.getHttpsPort()) ? ":443" : ":" + ServerAddressUtil.getHttpsPort();
            map.put("cloudServer", (ServerAddressUtil.hasHost() ? ServerAddressUtil.getHost() : "cloud.jalrovik.com") + httpsPort);
            XYRTCEngineProvider.getEngine().setCompatibleConfig(JsonUtil.toJson(map));
        }

    }

    /**
     * Handles two forms of push. The first is a notify_detail URI whose "extra" query parameter
     * holds JSON with messageType and message; it is parsed on a Handler 300 ms later. The second
     * is a "pushAction" string extra that holds MessageData JSON. Both forms end in the same
     * navigation by msgType: 9 clears the push-action flag, 10 opens the message list, and 13
     * opens a web page; any other type changes nothing.
     */
    private void handlePushIntent(Intent intent) {
        if (intent != null && intent.getData() != null && (intent.getData().toString().startsWith("oppush://com.jalrovik.push/notify_detail") || intent.getData().toString().startsWith("hwpush://com.jalrovik.push/notify_detail"))) {
            L.i(TAG, "data.url : " + intent.getData());
            new Handler().postDelayed(() -> {
                try {
                    JSONObject extraJsonObject = new JSONObject(intent.getData().getQueryParameter("extra"));
                    L.i(TAG, "extra : " + extraJsonObject);
                    int messageType = extraJsonObject.optInt("messageType");
                    String messageJson = extraJsonObject.optString("message");
                    JSONObject jsonObject = new JSONObject(messageJson);
                    switch (messageType) {
                        case 1:
                            String callNumber = jsonObject.optString("callNumber");
                            String callerName = jsonObject.optString("displayName");
                            String callUri = jsonObject.optString("callUri");
                            long callTime = jsonObject.optLong("callTime");
                            break;
                        // Type 38 stores a notice message. It is marked read only when msgType is
                        // 12, and it is saved only if it is not already stored and its msgId is
                        // not "-1". A missing msgId comes back from optString as "", so it is
                        // saved.
                        case 38:
                            NoticeNewsManager helper = NoticeNewsManager.getInstance();

                            String msgId = jsonObject.optString("msgId");
                            int msgType = jsonObject.optInt("msgType");
                            String imgUrl = jsonObject.optString("imgUrl");
                            String msgTitle = jsonObject.optString("msgTitle");
                            String msgDesc = jsonObject.optString("msgDesc");
                            String webUrl = jsonObject.optString("webUrl");
                            String payload = jsonObject.optString("payload");
                            String extra = jsonObject.optString("extra");
                            long timestamp = jsonObject.optLong("timestamp");
                            int status = jsonObject.optInt("readStatus");
                            boolean special = jsonObject.optBoolean("special");

                            MessageData messageData = new MessageData();

                            messageData.setRead(msgType == 12);

                            messageData.setMsgId(msgId);
                            messageData.setMsgType(msgType);
                            messageData.setImgUrl(imgUrl);
                            messageData.setMsgTitle(msgTitle);
                            messageData.setMsgDesc(msgDesc);
                            messageData.setWebUrl(webUrl);
                            messageData.setPayload(payload);
                            messageData.setExtra(extra);
                            messageData.setTimestamp(timestamp);
                            messageData.setReadStatus(status);
                            messageData.setSpecial(special);

                            DatabaseAccessor databaseAccessor = new DatabaseAccessor();
                            if (!helper.hasMessage(messageData, databaseAccessor)) {
                                if (!messageData.getMsgId().equals("-1")) {
                                    helper.saveMessage(messageData, databaseAccessor);
                                }
                            }

                            // When the message's extra names a userPushPlanItemId, feedback is
                            // sent twice for the current uid, first with 0 and then with 1. An
                            // extra that parses to null, or that has no item id, leaves the switch
                            // early.
                            if (!TextUtils.isEmpty(messageData.getExtra())) {
                                Gson gson = new Gson();
                                MessageExtraEntity extraEntity = gson.fromJson(messageData.getExtra(), MessageExtraEntity.class);
                                if (extraEntity == null) {
                                    break;
                                }
                                String userPushPlanItemId = extraEntity.getUserPushPlanItemId();
                                if (TextUtils.isEmpty(userPushPlanItemId)) {
                                    break;
                                }
                                helper.feedbackMessage(null, null, null, UrlManager.getUid(), userPushPlanItemId,
                                        0, SplashActivity.this.databaseAccessor);
                                helper.feedbackMessage(null, null, null, UrlManager.getUid(), userPushPlanItemId,
                                        1, SplashActivity.this.databaseAccessor);
                            }

                            break;
                    }
                    // The message JSON is also parsed as MessageData to drive navigation, whatever
                    // messageType was.
                    MessageData pushData = JsonUtil.toObject(messageJson, MessageData.class);
                    if (pushData != null) {
                        if (pushData.getMsgType() == 9) {
                            UserConfigStore.getInstance().setNconsolePushAction(false);
                        } else if (pushData.getMsgType() == 10) {
                            // 跳转到通知消息界面

                            UserConfigStore.getInstance().setNconsolePushAction(true);
                            Intent leaveMsgIntent = new Intent(this, MessageNewsActivity.class);
                            startActivity(leaveMsgIntent);
                            finish();
                        } else if (pushData.getMsgType() == 13) {
                            UserConfigStore.getInstance().setNconsolePushAction(true);
                            // 跳转到网页
                            Intent web = new Intent(this, WebPageActivity.class);
                            web.putExtra("webpageactivity.key.url", pushData.getWebUrl());
                            web.putExtra("webpageactivity.key.title", pushData.getMsgTitle());
                            startActivity(web);
                            finish();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    L.i(TAG, "handleIntent error : " + e.getMessage());
                }
            }, 300);


        } else if (intent != null) {
            // For this form the navigation runs at once, not after a delay.
            String messageJson = intent.getStringExtra("pushAction");
            if (messageJson != null) {
                // 跳转消息界面
                MessageData pushData = JsonUtil.toObject(messageJson,
                        MessageData.class);
                if (pushData != null) {
                    if (pushData.getMsgType() == 9) {
                        UserConfigStore.getInstance().setNconsolePushAction(false);
                    } else if (pushData.getMsgType() == 10) {
                        // 跳转到通知消息界面
                        UserConfigStore.getInstance().setNconsolePushAction(true);
                        Intent leaveMsgIntent = new Intent(this, MessageNewsActivity.class);
                        startActivity(leaveMsgIntent);
                        finish();
                    } else if (pushData.getMsgType() == 13) {
                        UserConfigStore.getInstance().setNconsolePushAction(true);
                        // 跳转到网页
                        Intent web = new Intent(this, WebPageActivity.class);
                        web.putExtra("webpageactivity.key.url", pushData.getWebUrl());
                        web.putExtra("webpageactivity.key.title", pushData.getMsgTitle());
                        startActivity(web);
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Does nothing when no login response is stored; otherwise it asks the service for news for
     * that user starting from the timeline kept in NewsMessagePreferences. A RemoteException is
     * only printed.
     */
    private void sendTimelineToService(IServiceAidl service) {
        if (databaseAccessor.getLoginResponse() != null) {
            long uid = databaseAccessor.getLoginResponse()
                    .getUserProfile()
                    .getId();

            // timeline
            String timeline = NewsMessagePreferences.getInstance().getMessageId
                    (uid);
            L.i("SplashActivity-timeline:" + timeline);
            try {
                service.getNewsMessage(uid,
                        timeline);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a status string through the service; a RemoteException is printed and otherwise
     * ignored.
     */
    public void sendServiceMessage(String testName) {
        try {
            getAIDLService().reportAppStatus(testName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a "welcome" operation with the given names through the service; failures are printed
     * only.
     */
    public void sendWelcomeMessage(String testName, String displayName) {
        try {
            getAIDLService().reportOperationActivity("welcome", testName, displayName);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //收到主动邀请
    private void joinMeetingFromInvitation(InvitationInfo invitationInfo, String intentFrom) {
        // Turns an invitation into an INCOMING call parameter, copying every invitation field
        // across before the meeting is started.
        CallMeetingParam params = new CallMeetingParam();
        params.setAction(IntentActions.Call.INCOMING);
        params.setConferenceName(invitationInfo.confName);
        params.setConferenceNo(invitationInfo.remoteNumber);
        params.setGroupvc(invitationInfo.groupvc);
        params.setDisplayNum(invitationInfo.displayNum);
        params.setRemoteName(invitationInfo.remoteName);
        params.setRemoteUri(invitationInfo.remoteUri);
        params.setRemoteAvator(invitationInfo.remoteAvatar);
        params.setRemoteType(invitationInfo.remoteType);
        params.setMeetingMode(invitationInfo.meetingMode);
        params.setMeetingState(invitationInfo.meetingState);
        params.setConferenceUri(invitationInfo.confUri);


        // With no stored profile the cellphone is "1". Audio and video join muted whenever the
        // matching permission is missing, and otherwise follow the saved preference: with mic
        // permission and mute-mic off, audio is unmuted.
        params.setUserCellphone(userProfile == null ? "1" : userProfile.getCellPhone());
        //如果没有音频权限就视为静音加入
        params.setAudioMute(PermissionUtils.isAudioPermission(this) ? meetingHelper.isEnableMuteMic() : true);
        //如果没有摄像头权限就视为禁用摄像头加入
        params.setVideoMute(PermissionUtils.isCameraPermission(this) ? meetingHelper.isEnableCloseCamera() : true);

        params.setIntentFrom(intentFrom);

        MeetingKitHelper.startMeetingWithParam(this, params);

    }
}
