/*
 * Routes every business-level message in the app, relaying work between the UI side, the push,
 * call, audio and sharing modules, the REST layer (mRAA) and the local database (mDBA).
 * handleMessage is the single entry point. Cases that read a Bundle or obj and call mRAA start
 * server requests. Cases that call a handle* method take a result whose arg1 carries the status,
 * with 200 taking the success path; they write the outcome to mDBA and re-send it to the activity
 * proxy through the sendMessage overloads. Push payloads enter through onRealNotification and
 * onBusinessNotification, which decode JSON by type or subtype and apply the same kind of database
 * updates. mProvision is state shared by the login, server config, user config and network-change
 * paths; each of them mutates it, and every sendProvision call serializes the whole object to JSON
 * and hands it to the call module.
 */
package com.valvirex.dragoon.business;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.log.L;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.utils.SysNotificationBuilder;
import android.utils.UploadLogUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;
import android.utils.StringDefaults;
import android.utils.image.ImageLoader;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.valvirex.android.preference.LocalConfigPreference;
import com.valvirex.android.preference.CmrPreference;
import com.valvirex.android.app.location.AppLocationPreference;
import com.valvirex.android.utils.AppInfoUtil;
import com.valvirex.android.utils.BitmapUtils;
import com.valvirex.android.model.MediaConfig;
import com.valvirex.android.rest.model.Album;
import com.valvirex.android.rest.model.AlbumDataBuilder;
import com.valvirex.android.rest.model.AlbumItem;
import com.valvirex.android.rest.model.AlbumRestData;
import com.valvirex.android.rest.model.CallNotificationContent;
import com.valvirex.android.rest.model.CallNotificationContent.Callcontent;
import com.valvirex.android.rest.model.CallNotificationContent.Onlineusers;
import com.valvirex.android.rest.model.ChangeNemoConfigData.KVConfig;
import com.valvirex.android.rest.model.CloudMeetingRoom;
import com.valvirex.android.rest.model.CmrRestData;
import com.valvirex.android.rest.model.CommunityNemo;
import com.valvirex.android.rest.model.CommunityRules;
import com.valvirex.android.rest.model.CommunityUser;
import com.valvirex.android.rest.model.Config;
import com.valvirex.android.rest.model.DanmakuCommand;
import com.valvirex.android.rest.model.DataLoadedRecorder;
import com.valvirex.android.rest.model.DeviceNemoCircle;
import com.valvirex.android.rest.model.FriendReqData;
import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.LayerOperation;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.LoginResponse;
import com.valvirex.android.rest.model.NemoCircle;
import com.valvirex.android.rest.model.NemoCircleAuthDevice;
import com.valvirex.android.rest.model.NemoCircleAuthUser;
import com.valvirex.android.rest.model.NemoCircleOptRestData;
import com.valvirex.android.rest.model.NemoCircleRestData;
import com.valvirex.android.rest.model.NemoNettoolAdvice;
import com.valvirex.android.rest.model.NemoPrivacy;
import com.valvirex.android.rest.model.NemoReqInfo;
import com.valvirex.android.rest.model.NoPersistentNotificationContent;
import com.valvirex.android.rest.model.NonPersistentNotificationContent;
import com.valvirex.android.rest.model.Notification;
import com.valvirex.android.rest.model.NotificationContent;
import com.valvirex.android.rest.model.NotificationRest;
import com.valvirex.android.rest.model.OperationActivity;
import com.valvirex.android.rest.model.PeibanNotificationContent;
import com.valvirex.android.rest.model.Promotion;
import com.valvirex.android.rest.model.PromotionNotificationContent;
import com.valvirex.android.rest.model.RegisterParams;
import com.valvirex.android.rest.model.ReqNemo;
import com.valvirex.android.rest.model.ScheduledMeetingReminderContent;
import com.valvirex.android.rest.model.ServerConfigResponse;
import com.valvirex.android.rest.model.SimpleNemoInfo;
import com.valvirex.android.rest.model.ToNotificationBar;
import com.valvirex.android.rest.model.UploadFile;
import com.valvirex.android.rest.model.UploadLogNotificationContent;
import com.valvirex.android.rest.model.UserConfig;
import com.valvirex.android.rest.model.UserDevice;
import com.valvirex.android.rest.model.UserNemoCircle;
import com.valvirex.android.rest.model.UserProfile;
import com.valvirex.android.rest.model.VodFile;
import com.valvirex.android.rest.model.WelcomeOperation;
import com.valvirex.android.rest.model.json.ClearCMRVod;
import com.valvirex.android.rest.model.json.UpdateObserverPermission;
import com.valvirex.android.utils.NotificationFactory;
import com.valvirex.json.BufferDecoder;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.api.business.CallRecord;
import com.valvirex.dragoon.business.po.NotificationResult;
import com.valvirex.dragoon.business.po.Provision;
import com.valvirex.dragoon.business.rest.RestApiAccessor;
import com.valvirex.dragoon.business.rest.TypeDefine;
import com.valvirex.dragoon.business.utils.DeskTopNotifyUtil;
import com.valvirex.dragoon.db.helper.UserDBHelper;
import com.valvirex.dragoon.db.po.Enterprise;
import com.valvirex.dragoon.db.po.ScheduledMeeting;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.dragoon.model.UnitedMessage;
import com.valvirex.dragoon.rest.api.data.IDField;
import com.valvirex.android.data.ent.Ent;
import com.valvirex.android.data.ent.EntArrays;
import com.valvirex.android.data.ent.EntOpAdd;
import com.valvirex.shared.DeviceType;
import com.valvirex.shared.call.NetworkState;
import com.valvirex.shared.call.RegisterVersionInfo;
import com.valvirex.shared.call.RemoteUri;
import com.valvirex.shared.call.ReportEvent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.huawei.android.pushagent.api.PushManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.http.HResponse;
import net.http.HttpClient;
import net.http.ResponseCallback;
import net.http.request.UriRequest;
import call.policy.CallPolicy;
import vulture.module.base.EnableTask;

import static vulture.module.base.ModuleType.ACTIVITY_PROXY_MODULE;
import static vulture.module.base.ModuleType.AUDIO_MODULE;
import static vulture.module.base.ModuleType.BUSINESS_MODULE;
import static vulture.module.base.ModuleType.CALL_MODULE;
import static vulture.module.base.ModuleType.PUSH_MODULE;
import static vulture.module.base.ModuleType.SHARING_MODULE;

/**
 * Serves both as a Handler.Callback, whose handleMessage always returns false so the owning
 * Handler also runs its own handleMessage, and as a Messager, whose sendMessage overloads build a
 * Message and route it to the activity proxy module.
 */
public class BusinessModuleProcessor implements Handler.Callback, Messager {

	private static final String TAG = "BMP";

	/**
	 * Module bus. Every dispatchMessage call made here names BUSINESS_MODULE as the source and one
	 * of the imported module types as the target.
	 */
	private EnableTask mContainer;
	/**
	 * Issues all server requests. It is built with the same listener that is later handed to
	 * AlbumUploadManager, so both report through one callback.
	 */
	private RestApiAccessor mRAA;
	/**
	 * Only saveEnableNewFc uses this, to store the flow-control flag that arrives with the user
	 * config.
	 */
	private CallPolicy mDebugPref;
	private LocalConfigPreference localConfigPreference;
	private AppLocationPreference appLocationPreference;
	private CmrPreference cmrPreference;
	/**
	 * Local store behind every read and write here. It is created before init runs, because init
	 * starts by asking it whether a login is needed.
	 */
	private DatabaseAccessor mDBA;
	Context mContext;

	/**
	 * Call settings sent to the call module. Login, server config, user config, display-name and
	 * network paths all update fields here. Each no-argument sendProvision serializes every field
	 * at once, so a change made by one path goes out with the values set by the others.
	 */
	private Provision mProvision;
	
	private ImageLoader imageLoader;
	private EventReportManager eventReportManager;
	private RestApiAccessor.RestApiListener restApiListener;

	/**
	 * Created only in init, and only when a login is stored. It stays null until then, and cases
	 * 10050 and 10053 call it directly.
	 */
	private AlbumUploadManager mAlbumUploadManager;
	
	/**
	 * Created alongside mAlbumUploadManager in init. handleOperationActivity uses it to delete or
	 * download the welcome image.
	 */
	private WelcomeImageManager welcomeImageManager;
	
	/**
	 * Tracks which initial syncs have answered. syncUserRelatedData resets it. The contact, device
	 * list and recording list handlers mark types 1, 2 and 3, and checkDataLoaded exposes it to
	 * callers.
	 */
	private DataLoadedRecorder dataRecorder = new DataLoadedRecorder();
	
	/**
	 * Device ids whose key events changed since the last flush. Entries are added before
	 * delayKeyEven is rescheduled, and delayKeyEven clears the set after it sends.
	 */
	Set<Long> cachedKeyEvent = new HashSet<Long>();
	
	/**
	 * Built with the no-argument constructor, so it posts to the looper of the thread that
	 * constructs this processor. Both debounce runnables below run there.
	 */
	private Handler delayRealNotifHandler = new Handler();
	/**
	 * Posts what 4004 with no payload. onRealNotification reschedules it when bit 8 of its flag is
	 * set, so a burst collapses into one send.
	 */
	private Runnable delayRecordingFile = new Runnable() {
		
		@Override
		public void run() {
			sendMessage(4004, null);
			
		}
	};
	/**
	 * Sends what 4051 and then clears cachedKeyEvent. Each caller removes any pending run before
	 * posting again, so a burst of changes yields one send 500 or 1000 ms after the last change.
	 */
	private Runnable delayKeyEven = new Runnable() {
		
		@Override
		public void run() {
			sendMessage(4051, null);
			cachedKeyEvent.clear();
		}
	};
	
	/**
	 * Fields are set in dependency order: mRAA before eventReportManager, which takes it, and mDBA
	 * and every preference before init, which reads them. init must stay last.
	 */
	public BusinessModuleProcessor(EnableTask container,Context context, RestApiAccessor.RestApiListener restApiListener) {

		mContainer = container;
		mContext = context;
		mRAA = new RestApiAccessor(restApiListener);
		mDBA = new DatabaseAccessor();
		this.restApiListener = restApiListener;
		mDebugPref = new CallPolicy(mContext);
		localConfigPreference = new LocalConfigPreference(mContext);
		mProvision = new Provision();
		// Fixes the device type before any RemoteUri is built from mProvision.getDeviceType() in
		// setRTCSDKConfig.
		mProvision.setDeviceType(DeviceType.SOFT);
		
		appLocationPreference = new AppLocationPreference(mContext);
		cmrPreference = new CmrPreference(mContext);
		eventReportManager = new EventReportManager(mRAA, mContext);
		imageLoader = ImageLoader.getInstance();
		init();
	}

	/**
	 * Brings up the logged-in session. It runs from the constructor, and again from
	 * handleSrvConfResponse when need_init_bmp is true; each run builds new upload and
	 * welcome-image managers. If checkNeedLogin throws, needLogin keeps its default of true and
	 * only sendMyInfoToModule runs.
	 */
	private void init() {
		boolean needLogin = true;
		try {
			needLogin = mDBA.checkNeedLogin();
		} catch (Throwable e){
			L.i(TAG, ">>init error", e);
		}
		
		
		// Runs before the login check, so the sharing module receives a stored login response even
		// when needLogin is true.
		sendMyInfoToModule();
		
		if(!needLogin){
			LoginResponse rsp = mDBA.getLoginResponse();
			// A null stored response skips URI, push and crash-log setup, but the syncs, provision
			// and managers below still start because they are gated only on needLogin.
			if (rsp != null) {
				configUri(rsp);
				// configUri runs first so that the security key and user id are in ApiUris before
				// the crash-log upload and the push start build their requests.
				checkCrashLog();
				startPush();
				
				localConfigPreference.setCurrentUserId(rsp.getUserProfile().getId());
				registerPushNotification(rsp.getUserDevice().getId());
				insertCallServiceRecord();
			}
			// Resets the loaded flags and fires every initial sync request. Results arrive later
			// through handleMessage.
			syncUserRelatedData();

			// Loads the fixed call values into mProvision without sending them. The send happens
			// at the end of setRTCSDKConfig below.
			readProvFromPref();
			// On a mobile connection the user's save-network preference picks the bandwidth
			// limits. On Wi-Fi, on any other type, or with no active network, the 10 Mbps defaults
			// are sent.
			if (isMobileNetType()) {
				boolean protect = localConfigPreference.isSaveNetModeOpen();
				setSaveNetMode2Provision(protect);
			} else {
				setSaveNetMode2Provision(false);
			}

			setRTCSDKConfig();
			
			mAlbumUploadManager = new AlbumUploadManager(mDBA, mRAA, restApiListener);
			welcomeImageManager = new WelcomeImageManager(mContext, mDBA);
			asyncLoadPhoneContact();
			
			// Crash-report and analytics tags are set last, after the stored login user and device
			// are known to the database.
			setBuglyData();
			setGrowingIOCS();
		}
	}
	

	/**
	 * Rebuilds the media and identity part of mProvision from the stored login response and server
	 * config, then sends it. It is a no-op without a stored login. It is called after login, after
	 * each server config and after a display-name change, and each call also rewrites the current
	 * user id and re-registers push.
	 */
	private void setRTCSDKConfig() {
		LoginResponse loginResponse = mDBA.getLoginResponse();
		if (loginResponse != null) {
			mProvision.setMaxResolutionTx(loginResponse.getResolution());
			mProvision.setMaxResolutionRx(loginResponse.getRxResolution());
			mProvision.setMaxFrameRateTx(loginResponse.getFramerate());
			mProvision.setMaxFrameRateRx(loginResponse.getRxFramerate());
			mProvision.setDeviceId(loginResponse.getUserDevice().getId());
			UserProfile loginUser = loginResponse.getUserProfile();
			if (loginUser != null) {
				// The SIP-style URI comes from the user id plus the SOFT device type set in the
				// constructor, so the same user always gets the same URI.
				RemoteUri remoteUri = new RemoteUri(
						String.valueOf(loginUser.getId()),
						mProvision.getDeviceType());
				mProvision.setUri(remoteUri.getUri());
				mProvision.setDisplayName(loginUser.getDisplayName());
			}
			localConfigPreference.setCurrentUserId(loginResponse.getUserProfile().getId());
			registerPushNotification(loginResponse.getUserDevice().getId());

			mProvision.setSoftwareVersion(VersionUtil.getVersionName(mContext));

			// The server config read from the database is also pushed into ApiUris, so later URI
			// builders use it. Its STUN server overrides the empty value that readProvFromPref
			// writes.
			ServerConfigResponse serverConfigResponse = mDBA
					.getServerConfigResp();
			if (serverConfigResponse != null) {
				ApiUris.setServerConfig(serverConfigResponse);
				mProvision.setStunServer(serverConfigResponse.getStunserver());
			}
			sendProvision();
		}
	}
	
	/**
	 * Tags crash reports with one pipe-separated string: encoded phone, display name, user id,
	 * device id. For user 42 named Ann on device 7 it reads "<encoded phone>|Ann|42|7". With
	 * neither a user nor a device it is just "|||".
	 */
	private void setBuglyData(){
		String phone = "";
		String userId = "";
		String deviceId = "";
		final StringBuffer data = new StringBuffer();
		
		if(mDBA.getLoginUser() != null){
			userId = String.valueOf(mDBA.getLoginUser().getId());
			phone = BitmapUtils.encode(mDBA.getLoginUser().getCellPhone());
		}
		
		if(mDBA.getLoginDevice() != null){
			deviceId = String.valueOf(mDBA.getLoginDevice().getId());
		}
		
		data.append(phone).append("|");
		data.append(mDBA.getLoginUser() != null ? mDBA.getLoginUser().getDisplayName() : "").append("|");
		data.append(userId).append("|");
		data.append(deviceId);
		
		CrashReport.setUserId(data.toString());
		
	}
	//set GrowingIO cs1-cs4
	private void setGrowingIOCS(){
		// Fills custom slots 1–4 with user id, device id, name and phone. Nothing is set without a
		// login user; a login device must exist here.
		if (mDBA.getLoginUser() == null) {
			return;
		}
		GrowingIO instance = GrowingIO.getInstance();;
		instance.setCS1("user_id", String.valueOf(mDBA.getLoginUser().getId()));
		instance.setCS2("device_id", String.valueOf(mDBA.getLoginDevice().getId()));
		instance.setCS3("user_name", mDBA.getLoginUser().getDisplayName());
		instance.setCS4("user_phone", mDBA.getLoginUser().getCellPhone());
		
	}
	
	/**
	 * Sends the stored login response as the obj of what 4524 to the sharing module. Nothing is
	 * sent when there is none.
	 */
	private void sendMyInfoToModule() {
		if(mDBA != null && mDBA.getLoginResponse() != null){
			Message rsp = Message.obtain();
			rsp.what = 4524;
			rsp.obj = mDBA.getLoginResponse();
			mContainer.dispatchMessage(BUSINESS_MODULE, SHARING_MODULE, rsp);
		}
	}

	/**
	 * The manufacturer check picks the push channel. One manufacturer registers through
	 * MiPushClient, and only when the app's own ApplicationInfo resolves; every other device asks
	 * PushManager for a token. A NameNotFoundException only logs, so that device stays
	 * unregistered.
	 */
	private void registerPushNotification(Long deviceId) {
		if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
			// 小米设备只使用小米推送服务
			com.xiaomi.mipush.sdk.c_2.a(mContext);
			try {
				ApplicationInfo appInfo = mContext.getPackageManager()
						.getApplicationInfo(mContext.getPackageName(),
								PackageManager.GET_META_DATA);
				if (appInfo != null) {
					MiPushClient.registerPush(mContext,
							"MIPUSH_APP_ID_PLACEHOLDER",
							"MIPUSH_APP_KEY_PLACEHOLDER");

				}
			} catch (PackageManager.NameNotFoundException e) {
				L.e(TAG, "got appinfo error");
			}
		} else {
			L.i(TAG, "request token");
			PushManager.requestToken(mContext);
		}
	}

	/**
	 * Swaps its arguments and delegates to the (String, Long) overload further down, which passes
	 * them to mRAA. Case 10061 calls that overload directly.
	 */
	private void sendPushNotificationToken(Long deviceId, String token) {
		L.i(TAG, "token send");
		sendPushNotificationToken(token, deviceId);
	}

	/**
	 * Loads phone contacts on AsyncTask's shared pool, off the handler thread. Any Throwable is
	 * logged and dropped, so a failed load leaves no trace beyond the log.
	 */
	private void asyncLoadPhoneContact() {
		AsyncTask
				.THREAD_POOL_EXECUTOR.execute(new Runnable() {

					@Override
					public void run() {
						try {
							PhoneContactManager.loadPhoneContact(mContext);
						} catch (Throwable e){
							L.i(TAG, ">>handleMessage error", e);
						}
					}
				});
	}

	/**
	 * Sends bandwidth caps as a separate JSON map, not through mProvision. Enabled gives 500 *
	 * 1024 = 512000 for both links; disabled gives 10000 * 1024 = 10240000. Because mProvision is
	 * untouched, a later full sendProvision does not repeat these caps.
	 */
	private void setSaveNetMode2Provision(boolean enable) {
		final Map<String, Long> map = new HashMap<String, Long>(2);
		if (enable) {
			map.put("KEY_DBA_UP_LINK_LIMIT", 500 * 1024L);
			map.put("KEY_DBA_DOWN_LINK_LIMIT", 500 * 1024L);
		} else {
			// 默认设为10Mbps
			map.put("KEY_DBA_UP_LINK_LIMIT", 10000 * 1024L);
			map.put("KEY_DBA_DOWN_LINK_LIMIT", 10000 * 1024L);
		}
		String str = BufferDecoder.toJson(map);
		sendProvision(str);
	}

	/**
	 * Returns false when there is no context or no active network, so in those cases the caller
	 * treats the connection as non-mobile.
	 */
	private boolean isMobileNetType() {
		if (mContext != null) {
			ConnectivityManager manager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = manager.getActiveNetworkInfo();
			if (netInfo != null
					&& netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				return true;
			}
		}
		return false;
	}

	// 开启推送服务
	private void startPush() {
		L.i(TAG, "startPush");
		Message msg = Message.obtain();
		msg.what = 4000;
		msg.obj = ApiUris.getPushServerUri();
		sendMessage2Push(msg);
	}

	/**
	 * Packs a what and obj into a pooled Message. Only the danmaku relay in onBusinessNotification
	 * uses it.
	 */
	private Message obtainMessage(int what, Object obj) {
		Message msg = Message.obtain();
		msg.obj = obj;
		msg.what = what;
		return msg;
	}

	private void sendMessage2Push(Message msg) {
		mContainer.dispatchMessage(BUSINESS_MODULE, PUSH_MODULE, msg);
	}

	private void sendMessage2Activity(Message msg) {
		mContainer.dispatchMessage(BUSINESS_MODULE, ACTIVITY_PROXY_MODULE, msg);
	}
	
	private void sendMessage2Call(Message msg) {
		mContainer.dispatchMessage(BUSINESS_MODULE, CALL_MODULE, msg);
	}

	private void sendMessage2Audio(Message msg) {
		mContainer.dispatchMessage(BUSINESS_MODULE, AUDIO_MODULE, msg);
	}

	/**
	 * Each case does one of three things: it starts a request from fields in obj or the Bundle, it
	 * post-processes a result, or it relays msg unchanged to the activity proxy. Bundle getters
	 * return 0, false or null for missing keys unless a default is given, so requests built from
	 * an incomplete Bundle carry those values.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		L.i(TAG, "BusinessModuleProcessor.handleMessage:" + msg.what);
		switch (msg.what) {
		case 1000: {
			sendWSRegMsg();
			// Refetches server config only when more than 60 s have passed since lastLoginTime.
			// lastLoginTime starts at 0, so the first time always refetches; a reconnect 30 s
			// after a login skips it.
			if (Math.abs(System.currentTimeMillis() - lastLoginTime) > 60 * 1000) {
				mRAA.getServerConfig();
			}
			break;
		}
		case 1002: {
			onBusinessNotification((String) msg.obj);
			break;
		}
		case 1003: {
			// The desktop badge is recomputed after every case that can change unread counts, such
			// as this one.
			onRealNotification((String) msg.obj);
			updateBadge();
			break;
		}
		case 1006: {
			handleWebSocketKickedOut(msg);
			updateBadge();
			break;
		}
		case 1007: {
			handleMustUpdate(msg);
			break;
		}
		case 2000: {
			handleNetworkChange(msg);
			break;
		}
		case 3013:
			reportEvent(msg);
			break;
		case 3027:
			eventReport(msg);
			break;
		case 3032:
			onUploadFile(msg);
			break;
		case 3034:
			onAudioDisabled(msg);
			break;
		// 4021 results are copied and handed to the call module, not the UI.
		case 4021:
			handleCDRResult(msg);
			break;
		case 4040:
			handleSyncRecordingListResponse(msg);
			updateBadge();
			break;
		case 4041:
			handleSyncNemoKeyEventsResponse(msg);
			break;
		case 4044:
			handleSetFavorityResponse(msg);
			break;
		case 4045:
			handleDeleteRecordFileResponse(msg);
			break;
		case 4048:
			handleRenameFavoriteResponse(msg);
			break;
		case 4050:
			handleGenVodPublicUrl(msg);
			break;
		case 4051:
			handleRemoveVodPublicUrl(msg);
			break;
		case 4052:
			handleRemoveMetadataResp(msg);
			break;
		case 4053:
			handleUpdateFavoName(msg);
			break;
		case 4057:
			handleSyncHomelessVodResponse(msg);
			break;
		case 4059:
		    handleDeleteHomelessVodFileResponse(msg);
            break;
		case 4063:
			handleSyncContactResponse(msg);
			break;
		case 4064:
			this.handleQueryUserResponse(msg);
			break;
		case 4067:
			handleUpdateDisplayName(msg);
			break;
		case 4068:
			handleUploadProfilePicture(msg);
			break;
		case 4069:
			handleSyncContactRequestedResponse(msg);
			updateBadge();
			break;
		case 4070:
			handleRemoveFriendResponse(msg);
			break;
		case 4072: 
            handleSyncInviteRequestedResponse(msg);
            updateBadge();
            break;
		case 4074:
			this.handleSyncUserConfigResponse(msg);
			break;
		case 4075:
			handleSyncNemoRequestedResponse(msg);
			updateBadge();
			break;
		case 4076:
            handleUploadNemoAvatar(msg);
            break;
		case 4080:
			this.handleLoginResponse(msg);
			break;
		case 4087:
			handleSrvConfResponse(msg);
			break;
		case 4100:
			handleSyncDeviceListResponse(msg);
			break;
		case 4102:
			handleUnBindDeviceResp(msg);
			break;
		case 4105:
			handleNemoNameChangedResq(msg);
			break;
		case 4106:
			handleUpdateUserDeviceConfig(msg);
			break;
		case 4108:
			handleExitCircleResp(msg);
			break;
		case 4109:
			this.handleAddNemoByNumberResp(msg);
			break;
		case 4110:
			this.handleAgreeAddNemoReqResp(msg);
			break;
		case 4111:
			handleAddOrBindNemoByCodeResp(msg);
			break;
		case 4112:
			this.handleQueryNemoNumberResp(msg);
			break;
		case 4120:
			handleNemoCircleLoaded(msg);
			break;
		case 4122:
			handleAddCircleMember(msg);
			break;
		case 4124:
			handleOptCircleMemberAuth(msg);
			break;
		case 4200:
			handleSyncAlbumResponse(msg);
			updateBadge();
			break;
		case 4202:
			handleDeleteAlbumFromNemoResponse(msg);
			break;
		case 4203:
			handleAlbumUploading(msg);
			break;
		case 4211:
			handleSyncPromotionResponse(msg);
			break;
		case 4220:
			handleOperationActivityResponse(msg);
			break;
		case 4222:
			handleGetAdvertUrl(msg);
			break;
		case 4520:
			handleSyncCmrListResponse(msg);
			break;
		case 4523:
			handleQueryUserCmr(msg);
			break;
		case 4600:
			hanleGetCallUrlInfoResp(msg);
			break;
		case 4601:
			hanleCheckNumberPwd(msg);
			break;
		case 4602:
			handleSyncCMRVodResponse(msg);
			updateBadge();
			break;
		case 4603:
			handleDeleteCMRVodResponse(msg);
			break;
		case 4611:
			handleCmrShareUrl(msg);
			break;
		case 4700:
			handleSyncEnterpriseContact(msg);
			break;
		case 4900:
			this.handleCommonResponse(msg);
			break;
		case 4904:
			handleTmpKey(msg);
			break;
		case 4906:
			sendMessage2Activity(msg);
			break;
		case 5002:
			sendMessage2Activity(msg);
			break;
		case 5003:
			sendMessage2Activity(msg);
			break;
		case 5004:
			sendMessage2Activity(msg);
			break;
		case 5010:
			handleQueryScheduledMeetings(msg);
			break;
		case 6001:
			// readProvFromPref reports whether any fixed value differed. The provision is re-sent
			// only in that case; a call that finds nothing changed sends nothing.
			if (readProvFromPref()) {
				sendProvision();
			}
			break;
		case 10001: {
			LoginParams loginParams = (LoginParams) msg.obj;
			// A missing autoLogin key is treated as a manual login.
			mRAA.login(msg.getData().getBoolean("autoLogin", false), loginParams);
			break;
		}
		case 10002:
			logout();
			// Logout forces the badge to 0 rather than reading a count from the database.
			updateBadge(0);
			break;
		case 10003:
			sendActivationCode(msg);
			break;
		case 10004: {
			RegisterParams registerParams = (RegisterParams) msg.obj;
			mRAA.register(registerParams);
			break;
		}
		case 10005:
			mRAA.queryUser((String) msg.obj);
			break;
		case 10006:
			addFriend(msg);
			break;
		case 10007:
			mRAA.doRemoveFriend((Long) msg.obj);
			break;
		case 10008:
			agreeFriendReq(msg);
			break;
		case 10009:
			updateUnitedMsgs2ToHasRead();
			updateBadge();
			break;
		case 10010: {
			// Bundle.getLong yields 0 when the key is absent, so a missing deviceId becomes device
			// 0 in the bind request.
			long deviceId = msg.getData().getLong("deviceId");
			String deviceNumber = msg.getData().getString("deviceSn");
			String deviceType = msg.getData().getString("deviceType");
			mRAA.doBindDevice(deviceId, deviceNumber, deviceType);
			break;
		}
		case 10011: {
			// Unboxes obj as Long. The sender must put a Long there, not an Integer, or the cast
			// fails.
			long deviceId = (Long) msg.obj;
			mRAA.doUnBindDevice(deviceId);
			break;
		}
		case 10012:
			mRAA.updateDisplayName((String) msg.obj);
			break;
		case 10013:
			changePassword(msg);
			break;
		case 10014:
			mRAA.uploadProfilePicture((byte[]) msg.obj);
			break;
		case 10015:
			updateUserKickedOutPrompt((String) msg.obj);
			break;
		case 10017:
			checkVerificationCode(msg);
			break;
		case 10018:
			clearNotifications();
			updateBadge();
			break;
		case 10019:
			sendAVCodeRestPWD(msg);
			break;
		case 10020:
			changePasswordReset(msg);
			break;
		case 10021: {
			long fileId = msg.getData().getLong("fileId");
			String displayName = msg.getData().getString("displayName");
			boolean openToCircle = msg.getData().getBoolean("openToCircle", false);
			long nemoId = msg.getData().getLong("nemoId");
			// openToCircle defaults to false when absent. The other fields go to the request in
			// the order nemoId, fileId, displayName, openToCircle.
			mRAA.requestFavorities(nemoId, fileId, displayName, openToCircle);
			break;
		}
		case 10023:
			markEventPlayed((Long) msg.obj);
			break;
		case 10024:
			updateNemoCircle(msg);
			break;
		case 10025: {
			long nemoId = msg.getData().getLong("nemoId");
			long favoriteId = msg.getData().getLong("favoriteId");
			long fileId = msg.getData().getLong("fileId");
			long operatorId = msg.getData().getLong("operatorId");
			mRAA.deleteRecordFile(nemoId, favoriteId, fileId, operatorId);
			break;
		}
		case 10026:
			addNemoCircleMember(msg);
			break;
		case 10027:
			deleteNemoCircleMember(msg);
			break;
		case 10028: {
			long vodFileId = msg.getData().getLong("vodFileId");
			long favoriteId = msg.getData().getLong("favoriteId");
			long operatorId = msg.getData().getLong("operatorId");
			// 10028 and 10030 read the same three keys and differ only in the last argument, false
			// here and true below. Their results come back as 4050 and 4051.
			mRAA.requestGenVodPublicUrl(favoriteId, vodFileId, operatorId, false);
			break;
		}
		case 10029: {
			long nemoId = msg.getData().getLong("nemoId");
			String nemoName = msg.getData().getString("nemoName");
			mRAA.updateNemoName(nemoName, nemoId);
			break;
		}
		case 10030: {
			long vodFileId = msg.getData().getLong("vodFileId");
			long favoriteId = msg.getData().getLong("favoriteId");
			long operatorId = msg.getData().getLong("operatorId");
			mRAA.requestGenVodPublicUrl(favoriteId, vodFileId, operatorId, true);
			break;
		}
		case 10031: {
			long metadataId = msg.getData().getLong("metadataId");
			mRAA.removeMetadata(metadataId);
			break;
		}
		case 10032: {
			long fileId = msg.getData().getLong("fileId");
			long nemoId = msg.getData().getLong("nemoId");
			String displayName = msg.getData().getString("displayName");
			mRAA.updateFavoriteName(nemoId, fileId, displayName);
			break;
		}
		case 10033:
			mRAA.updateUserDeviceConfig((Config) msg.obj);
			break;
		case 10034: {
			long deviceId = msg.getData().getLong("deviceId");
			String deviceCode = msg.getData().getString("deviceCode");
			String deviceSn = msg.getData().getString("deviceSn");
			mRAA.doBindDeviceByCode(deviceCode, deviceId, deviceSn);
			break;
		}
		case 10035:
			inviteFriend(msg);
			break;
		case 10036:
			mRAA.syncFriendInvitation();
			break;
		case 10037: 
			this.agreeInviteFriend(msg);
		    break; 
		case 10038:
			mRAA.getServerConfig(msg.getData().getBoolean("isFromLoginActivity", false),
					msg.getData().getBoolean("need_init_bmp", false));
			break;
		case 10039:
			sendFeedback((String) msg.obj);
			break;
		case 10040: {
			Long circleNemoId = (Long) msg.obj;
			mRAA.doExitCircle(circleNemoId);
			break;
		}
		case 10041: {
			long requesterId = msg.getData().getLong("requesterId");
			String nemoNumber = msg.getData().getString("nemoNumber");
			String requestType = msg.getData().getString("requestType");
			// getParcelableArray returns Parcelable[]; the cast to CommunityRules[] holds only
			// when the sender stored an array of that exact type.
			CommunityRules[] rules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
			mRAA.agreeAddNemoReq(requesterId, nemoNumber, requestType, rules);
			break;
		}
		case 10042: {
			String code = msg.getData().getString("code");
			String mobileSn = msg.getData().getString("mobileSn");
			long deviceId = msg.getData().getLong("deviceId");
			boolean isCheckVNemo = msg.getData().getBoolean("isCheckVNemo", false);
			mRAA.doAddOrBindNemoByCode(code, deviceId, mobileSn, isCheckVNemo);
			break;
		}
		case 10043: {
			String nemoNumber = msg.getData().getString("nemoNumber");
			boolean isFromDail = msg.getData().getBoolean("isFromDail", false);
			mRAA.queryNemoByNumber(nemoNumber, isFromDail);
			break;
		}
		case 10044: {
			long requesterId = msg.getData().getLong("requesterId");
			String message = msg.getData().getString("message");
			String nemoNumber = msg.getData().getString("nemoNumber");
			String requestType = msg.getData().getString("requestType");
			CommunityRules[] rules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
			mRAA.addNemoByNumber(requesterId, message, nemoNumber, requestType, rules);
			break;
		}
		case 10046: {
			long nemoId = msg.getData().getLong("nemoId");
			String memberType = msg.getData().getString("memberType");
			long memberId = msg.getData().getLong("memberId");
			CommunityRules[] rules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
			mRAA.requestOptPrivacy(nemoId, memberType, memberId, rules);
			break;
		}
		case 10047: {
			String msgId = msg.getData().getString("msgId");
			getDbAccessor().deleteNotificationById(msgId);
			break;
		}
		case 10048:
			updateNotificationToHasFinished((Notification) msg.getData().getParcelable("Notification"));
			break;
		case 10050: {
			long nemoId = msg.getData().getLong("nemoId");
            String[] files = msg.getData().getStringArray("files");
            mAlbumUploadManager.addNewUploadFile(nemoId, files);
            break;
		}
		case 10051: {
			long nemoId = msg.getData().getLong("nemoId");
			String recordId = msg.getData().getString("recordId");
			long operatorId = msg.getData().getLong("operatorId");
			mRAA.deleteAlbumFromNemo(nemoId, recordId, operatorId);
			break;
		}
		case 10052: {
			long id = msg.getData().getLong("Id");
			mDBA.deleteUploadFile(id);
			// After the stored upload is deleted, 4060 goes out with no payload so the UI reloads
			// from the database.
			sendMessage(4060, null);
			break;
		}
		case 10053: {
			long uploadid = msg.getData().getLong("uploadId");
			mAlbumUploadManager.reUpload(uploadid);
			break;
		}
		case 10054: {
			UserDevice loginDevice = mDBA.getLoginDevice();
			// With no login device the temporary key is requested for "0". Concatenating with ""
			// turns the long into its decimal string.
			long deviceId = loginDevice == null ? 0L : loginDevice.getId();
			mRAA.getTmpKey("" + deviceId);
			break;
		}
		case 10055: {
			long fileId = msg.getData().getLong("fileId");
			mRAA.deleteHomelessVod(fileId);
			break;
		}
		case 10056:
			mDBA.updatePromotion2HasRead();
			sendMessage(4213, null);
			break;
		case 10057:
			// The flag from the message is applied whatever the current network type is. The full
			// provision is then sent as well, so the call module gets both the caps and the rest
			// of the settings.
			setSaveNetMode2Provision(msg.getData().getBoolean("isSaveNetModeOpen"));
			sendProvision();
			break;
		case 10058: {
			// obj is read as a long id with -1 as the fallback. The same id is marked read in both
			// the vod and album tables, and arg1 is passed through to the 4501 reply.
			long id = StringDefaults.asLong(msg.obj, -1L);
			mDBA.updateVodFileReadStatus(id, true);
			mDBA.updateAlbumReadStatus(id, true);
			sendMessage(4501, msg.arg1, null);
			updateBadge();
			break;
		}
		case 10059:
			updateBadge();
			break;
		case 10060: {
			String type = msg.getData().getString("type");
			String msgid = msg.getData().getString("msgId");
			// Reads the login device and user ids directly for the report, so both must exist when
			// this case runs.
			eventReportManager.reportPromotion(type, mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId(), msgid);
			break;
		}
		case 10061: {
			long deviceId = msg.getData().getLong("deviceId");
			String token = msg.getData().getString("token");
			sendPushNotificationToken(token, Long.valueOf(deviceId));
			break;
		}
		case 10062: {
			String shareType = msg.getData().getString("shareType");
			String shareUrl = msg.getData().getString("shareUrl");
			eventReportManager.reportShareEvent(shareType, mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId(), shareUrl);
			break;
		}
		case 10063:
			// The ids are read inside the try, so a missing login device or user is caught and
			// printed and no report is sent.
			try{
				String type1 = msg.getData().getString("biztype");
				String msgid1 = msg.getData().getString("msgId");
				String status = msg.getData().getString("type");
				eventReportManager.reportOperationActivity(type1, status,
						mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId(),
						msgid1);
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		case 10064: {
			String urlId = msg.getData().getString("UrlId");
			mRAA.getAdvertUrl(urlId);
			break;
		}
		case 10065:
			sendMessage(4401, 200, null);
			break;
		case 10066: {
			String upgradeType = msg.getData().getString("upgrade_type");
			// Same pattern as 10063: a missing login only logs, and no upgrade event is reported.
			try {
				eventReportManager.reportUpgradeEvent(upgradeType, mDBA
						.getLoginDevice().getId(), mDBA.getLoginUser().getId());
			} catch (Exception e) {
				L.i(TAG, "User is not logged when not reporting");
			}
			break;
		}
		case 10067: {
			long nemoId = msg.getData().getLong("nemoId");
			mRAA.uploadNemoAvatar(nemoId, (byte[]) msg.obj);
			break;
		}
        case 10068: {
        	String promotedway = msg.getData().getString("promotedway");
            String action = msg.getData().getString("action");
            String biztype = msg.getData().getString("biztype");
            String phonenumber =  msg.getData().getString("phonenumber");
            eventReportManager.reportVerificationCodeEvent(biztype, promotedway, action, phonenumber);
            break;
        }
        case 10069: {
            String appStatus = msg.getData().getString("status");
            eventReportManager.reportAppStatus(appStatus, mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
            break;
        }
        case 10070: {
            long nemoId1 = msg.getData().getLong("nemoId");
            mDBA.updateNemoNettoolAdvice2HasRead(nemoId1);
            sendMessage(4503, 200, null);
            break;
        }
        case 10071:
            sendMessage(4504, 200, null);
            break;
        case 10072:
        	sendProvision();
        	break;
        case 10073: {
        	String urlCmrId = msg.getData().getString("cmrId");
        	mRAA.requestCmrShareUrl(urlCmrId, msg.getData().getString("cmrNumber"));
        	break;
        }
        case 10074: {
        	String remoteNumber = msg.getData().getString("number");
        	mRAA.getCallUrlInfo(remoteNumber, msg.getData().getString("tag"));
        	break;
        }
        case 10075: {
        	String number = msg.getData().getString("number");
        	String pwd = msg.getData().getString("pwd");
        	boolean isConference = msg.getData().getBoolean("isConference");
        	mRAA.checkConferencePwd(number, pwd, isConference, msg.getData().getString("tag"));
        	break;
        }
        case 10076: {
        	// The call record travels as a Serializable in the Bundle. 4078 with arg1 0 tells the
        	// UI to reload after the write.
        	CallRecord callrecord = (CallRecord) msg.getData().getSerializable("callrecord");
        	mDBA.createOrUpdateCallRecord(callrecord);
        	sendMessage(4078, 0, null);
        	break;
        }
        case 10077: {
        	String cmrId = msg.getData().getString("cmrId");
        	String cmrShareStatus = msg.getData().getString("status");
        	eventReportManager.reportCmrShare(cmrId, cmrShareStatus, mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
        	break;
        }
        case 10079: {
        	long nemoId = msg.getData().getLong("nemoId");
        	long newManagerId = msg.getData().getLong("userId");
        	// The current login user is passed as the outgoing manager, so this request assumes a
        	// login user is stored.
        	long oldManagerId = getDbAccessor().getLoginUser().getId();
        	mRAA.changeManager(nemoId, newManagerId, oldManagerId);
        	break;
        }
        case 10080: {
        	long userId = msg.getData().getLong("userId");
        	mRAA.queryUserCmr(userId);
        	break;
        }
        case 10082:
        	mRAA.handup(msg.getData().getString("cmrNumber"));
        	break;
        case 10083: {
        	String cmrId2 = msg.getData().getString("cmrId");
        	long favoriteId = msg.getData().getLong("favoriteId");
        	long fileId = msg.getData().getLong("fileId");
        	mRAA.deleteCMRVod(cmrId2, favoriteId, fileId);
        	break;
        }
        case 10084: {
        	String confNumber = msg.getData().getString("confNumber");
        	mRAA.checkRecordingPermission(confNumber);
        	break;
        }
        case 10085: {
        	String recordingUrl = msg.getData().getString("recordingUrl");
            mRAA.checkRecordingStorage(recordingUrl);
            break;
        }
        case 10086:
        	mRAA.endSpeech(msg.getData().getString("cmrNumber"));
        	break;
        case 10087:
            mDBA.updateCMRVodReadStatus(true);
            sendMessage(4525, null);
            updateBadge();
            break;
        case 10088: {
        	long favoriteId = msg.getData().getLong("favoriteId");
        	long fileId = msg.getData().getLong("fileId");
        	long operatorId = msg.getData().getLong("operatorId");
        	String displayName = msg.getData().getString("displayName");
        	mRAA.renameFavorite(favoriteId, displayName, fileId, operatorId);
        	break;
        }
		case 10089: {
        	String liveId = msg.getData().getString("liveId");
        	mRAA.queryLiveAudienceCount(liveId);
			break;
		}
        case 10090:
        	mRAA.handDown(msg.getData().getString("cmrNumber"));
        	break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Acts only when the new network is active and a login is stored. It re-sends the bandwidth
	 * caps and then the full provision. On Wi-Fi it also uploads logs, but only if an earlier
	 * server request (subtype 2 in onBusinessNotification) set the Nconsole upload flag.
	 */
	private void handleNetworkChange(Message msg) {
		NetworkState ns = (NetworkState) msg.obj;
		boolean needLogin = mDBA.checkNeedLogin();
		if (ns.isActive() && !needLogin) {
			if (ns.getType() == NetworkState.NetworkType.MOBILE) {
				boolean protect = localConfigPreference.isSaveNetModeOpen();
				setSaveNetMode2Provision(protect);
			} else {
				setSaveNetMode2Provision(false);
			}
			
			sendProvision();
			
	    	if (ns.getType() == NetworkState.NetworkType.WIFI) {
				UploadLogUtil ul = new UploadLogUtil(null,
						null, ApiUris.getLogDir().toString(),
						UploadLogUtil.UploadType.UploadTypeLog);
				
				if (UploadLogUtil.isUploadfromNconsole()) {
					ul.startSendCommands("Log From Nconsole", true, true);
				}
			}
		}
	}

	/**
	 * Recomputes the badge from the database count. It is skipped for the manufacturer that
	 * registerPushNotification routes to MiPushClient; for those devices
	 * DeskTopNotifyUtil.sendToXiaomiNotificationBar passes the count along with each notice.
	 */
	private void updateBadge() {
		if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
			updateBadge(mDBA.getDeskTopBadgeCount());
		}
	}

	private void updateBadge(int num) {
		DeskTopNotifyUtil.updateBadgeCount(mContext, num);
	}


	private void onAudioDisabled(Message msg) {
		sendMessage2Activity(msg);
	}

	private void handleTmpKey(Message msg) {
		sendMessage2Activity(msg);
	}

	private void handleAddCircleMember(Message msg) {
		sendMessage2Activity(msg);
	}
	
	/**
	 * On success with member type "user", builds a UserNemoCircle for the stored contact and
	 * attaches the first circle whose nemo id matches. Privacy comes from the last rule named
	 * "privacy", ignoring case. The message is relayed to the activity whatever the status.
	 */
	private void handleAlbumUploading(Message msg) {
		if (msg.arg1 == 200) {
			NemoCircleOptRestData optData = (NemoCircleOptRestData) msg.obj;
			if (optData != null) {
			    if (optData.getMemberType().equalsIgnoreCase("user")) {
	                UserProfile user = mDBA.getContactById(optData
	                            .getMemberId());
	                UserNemoCircle userNemoCircle = new UserNemoCircle();
	                userNemoCircle.setUser(user);
	                List<NemoCircle> circles = mDBA
	                            .queryNemoCircleByDeviceId(optData.getNemoId());
	                for (NemoCircle circle : circles) {
	                    if (circle.getNemo().getId() == optData.getNemoId()) {
	                        userNemoCircle.setCircle(circle);
	                            break;
	                    }
	                }
	                for (CommunityRules rules : optData.getRules()) {
	                    if (rules.getAuthName().equalsIgnoreCase("privacy")) {
	                        userNemoCircle.setPrivacy(rules.getAuthValue());
	                    }
	                }
	                mDBA.createOrUpdateUserNemoCircle(userNemoCircle);
			    }
			}
		}
		sendMessage2Activity(msg);
	}

	/**
	 * Message.obtain(msg) makes a separate copy of what, args, obj and data, so the original stays
	 * with the Handler that delivered it.
	 */
	private void handleCDRResult(Message msg) {

		mContainer.dispatchMessage(BUSINESS_MODULE, CALL_MODULE,
				Message.obtain(msg));
	}

	/**
	 * On success updates the privacy of a user or nemo member in the first stored circle whose
	 * nemo id matches, then stops scanning. Any other member type updates nothing. The message is
	 * always relayed afterwards.
	 */
	private void handleOptCircleMemberAuth(Message msg) {
		if (msg.arg1 == 200) {
			NemoCircleOptRestData optData = (NemoCircleOptRestData) msg.obj;
			if (optData != null) {
				if (optData.getMemberType().equalsIgnoreCase("user")) {
					UserProfile user = mDBA.getContactById(optData
							.getMemberId());
					List<NemoCircle> circles = mDBA
							.queryNemoCircleByDeviceId(optData.getNemoId());
					for (NemoCircle circle : circles) {
						if (circle.getNemo().getId() == optData.getNemoId()) {
							for (CommunityRules rules : optData.getRules()) {
								if (rules.getAuthName().equalsIgnoreCase(
										"privacy")) {
									mDBA.updateUserNemoCirclePrivacy(
											circle.getId(), user.getId(),
											rules.getAuthValue());
								}
							}
							break;
						}
					}
				} else if (optData.getMemberType().equalsIgnoreCase("nemo")) {
					UserDevice device = mDBA.getDeviceById(optData
							.getMemberId());
					List<NemoCircle> circles = mDBA
							.queryNemoCircleByDeviceId(optData.getNemoId());
					for (NemoCircle circle : circles) {
						if (circle.getNemo().getId() == optData.getNemoId()) {
							for (CommunityRules rules : optData.getRules()) {
								if (rules.getAuthName().equalsIgnoreCase(
										"privacy")) {
									mDBA.updateDeviceNemoCirclePrivacy(
											circle.getId(), device.getId(),
											rules.getAuthValue());
								}
							}
							break;
						}
					}
				}
			}
		}
		sendMessage2Activity(msg);
	}

	/**
	 * Only a 200 result does anything; failures are not relayed. The response id is fixed at 1, as
	 * handleLoginResponse does for its response. ApiUris is updated before setRTCSDKConfig, the
	 * PSTN numbers are saved, and 4087 carries the original Bundle so the UI sees the request
	 * flags. When need_init_bmp (set by case 10038) is true, init runs the whole session setup
	 * again.
	 */
	private void handleSrvConfResponse(Message msg) {
		if (msg.arg1 == 200) {
			ServerConfigResponse resp = (ServerConfigResponse) msg.obj;
			resp.setId(1L);
			mDBA.saveServerConfigResp(resp);
			ApiUris.setServerConfig(resp);
			setRTCSDKConfig();
			new PstnNumberManager(mContext).savePSTN();
			Message message = Message.obtain(null, 4087);
			message.setData(msg.getData());
			sendMessage2Activity(message);
			
			boolean need_init_bmp = msg.getData().getBoolean("need_init_bmp", false);
			if (need_init_bmp) {
				init();
			}
		}
	}
	
	
	/**
	 * arg2 holds the request code and arg1 the status. Codes 4101, 4107 and 4111 trigger a
	 * device-list resync whatever the status. The result is then re-sent with what set to arg2;
	 * for example arg2 4107 with arg1 500 syncs devices and sends 4107 with 500.
	 */
	private void handleCommonResponse(Message msg) {
		if (msg.arg2 == 4101
				|| msg.arg2 == 4107
				|| msg.arg2 == 4111) {
			mRAA.syncDevicesList();
		}
		sendMessage(msg.arg2, msg.arg1, msg.obj);
	}

	/**
	 * obj is the removed event id. On success handleRemoveKeyEvent deletes it and schedules the
	 * key-event flush. The status is relayed either way.
	 */
	private void handleRemoveMetadataResp(Message msg) {
		if (msg.arg1 == 200) {
			long eventId = (Long) msg.obj;
			handleRemoveKeyEvent(eventId);
		}
		sendMessage(4052, msg.arg1,
				msg.obj);
	}

	/**
	 * On success the public URL is stored for that favorite and file, and a copy of msg is relayed
	 * so its Bundle reaches the UI. A failure sends only the status and obj, without the Bundle.
	 */
	private void handleGenVodPublicUrl(Message msg) {
		if (msg.arg1 == 200) {
			String publicUrl = msg.getData().getString("publicUrl");
			long vodFile = msg.getData().getLong("vodFileId");
			long favoriteId = msg.getData().getLong("favoriteId");
			mDBA.updateVodPublicUrl(favoriteId, vodFile, publicUrl);
			sendMessage2Activity(Message.obtain(msg));
		} else {
			sendMessage(4050,
					msg.arg1, msg.obj);
		}
	}
	
	/**
	 * On success the whole message goes to the activity and a "got_sharing_url" share event is
	 * reported with the login device and user ids.
	 */
	private void handleCmrShareUrl(Message msg) {
		if (msg.arg1 == 200) {
    		String cmrId = msg.getData().getString("cmrId");
    		sendMessage2Activity(msg);
    		eventReportManager.reportCmrShare(cmrId, "got_sharing_url", mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
		} else {
			sendMessage(4611, msg.arg1, msg.obj);
		}
	}

	/**
	 * On success the vod's display name is updated by file id and a copy of msg is relayed. On
	 * failure only the status and obj are sent.
	 */
	private void handleUpdateFavoName(Message msg) {
		if (msg.arg1 == 200) {
			long fileId = msg.getData().getLong("fileId");
			String displayName = msg.getData().getString("displayName");
			mDBA.updateVodDisplayName(fileId, displayName);
			sendMessage2Activity(Message.obtain(msg));
		} else {
			sendMessage(4053,
					msg.arg1, msg.obj);
		}
	}

	/**
	 * Clearing the public URL stores null for that favorite and file, reversing
	 * handleGenVodPublicUrl.
	 */
	private void handleRemoveVodPublicUrl(Message msg) {
		if (msg.arg1 == 200) {
			long vodFile = msg.getData().getLong("vodFileId");
			long favoriteId = msg.getData().getLong("favoriteId");
			mDBA.updateVodPublicUrl(favoriteId, vodFile, null);
			sendMessage2Activity(Message.obtain(msg));
		} else {
			sendMessage(
					4051,
					msg.arg1, msg.obj);
		}
	}

	/**
	 * obj is the unbound device id. On success its device row, notifications and family albums are
	 * removed, then 4102 echoes the id and 4103 asks for a refresh. A failure sends only 4102 with
	 * the status.
	 */
	private void handleUnBindDeviceResp(Message msg) {
		if (msg.arg1 == 200) {
			long currentDeviceId = (Long) msg.obj;
			mDBA.removeDevice(currentDeviceId);
			mDBA.deleteNotificationByNemoId(currentDeviceId);
			mDBA.deleteFamilyAlbumByNemoId(currentDeviceId);
			
			sendMessage(4102, 200, msg.obj);
			sendMessage(4103, 200, null);
		} else {
			sendMessage(4102, msg.arg1, msg.obj);
		}
	}	
	
	/**
	 * Same as unbinding except that notifications are kept. Only the device row and its family
	 * albums go.
	 */
	private void handleExitCircleResp(Message msg) {
		if (msg.arg1 == 200) {
			long currentDeviceId = (Long) msg.obj;
			mDBA.removeDevice(currentDeviceId);
			mDBA.deleteFamilyAlbumByNemoId(currentDeviceId);
			
			sendMessage(4108, 200, msg.obj);
			sendMessage(4103, 200, null);
		} else {
			sendMessage(4108, msg.arg1, msg.obj);
		}
	}	
	
	/**
	 * On success the friend's related data is removed locally before 4070 and then 4103 are sent.
	 * A failure echoes the status and obj in 4070.
	 */
	private void handleRemoveFriendResponse(Message msg) {
		if (msg.arg1 == 200) {
			long friendUserId = (Long) msg.obj;
			removeLocalFriend(friendUserId);
			sendMessage(4070, 200, null);
			sendMessage(4103, 200, null);
		} else {
			sendMessage(4070, msg.arg1, msg.obj);
		}
	}

	private void removeLocalFriend(long friendUserId) {
		mDBA.deleteContactRelatedData(friendUserId);
	}

	/**
	 * arg1 is a string resource id. The resolved prompt is stored before logout, and arg1 and arg2
	 * are forwarded in 1006 before the local session is cleared.
	 */
	private void handleWebSocketKickedOut(Message msg) {
		updateUserKickedOutPrompt(mContext.getResources().getString(msg.arg1));
		sendMessage(1006,
				msg.arg1, msg.arg2, null);
		logout();
	}

	private void handleMustUpdate(Message msg) {
		sendMessage(
				1007,
				msg.arg1, msg.arg2, null);
	}

	/**
	 * On success obj is a list of [fileId, favoriteId]. The vod row is deleted by file id, the
	 * auto-record event loses its favorite mark, and the reply carries the file id alone.
	 */
	public void handleDeleteRecordFileResponse(Message msg) {
		if (msg.arg1 == 200) {
			@SuppressWarnings("unchecked")
			ArrayList<Long> rsp = (ArrayList<Long>) msg.obj;
			Long fileId = rsp.get(0);
			Long favorityId = rsp.get(1);
			mDBA.deleteVodFile(fileId);
			mDBA.removeAutoRecordEventFavoritieStatus(favorityId);
			sendMessage(
					4045,
					msg.arg1, fileId);
		} else {
			sendMessage(
					4045,
					msg.arg1, msg.obj);
		}
	}

	/**
	 * On success obj is a list of [id, nemoId, displayName]; only id and displayName are used for
	 * the update. The message is re-sent with the same what and obj whatever the status.
	 */
	public void handleRenameFavoriteResponse(Message msg) {
		if (msg.arg1 == 200) {
			@SuppressWarnings("unchecked")
			ArrayList<Object> rsp = (ArrayList<Object>) msg.obj;
			Long id = (Long) rsp.get(0);
			Long nemoId = (Long) rsp.get(1);
			String displayName = (String) rsp.get(2);
			mDBA.updateFavoriteDisplayName(id, displayName);
		}
		sendMessage(msg.what, msg.arg1, msg.obj);
	}

	/**
	 * On success obj is a list of [fileId, favoriteId, meetingRoomId]. The ids are read with a 0
	 * fallback, only the file is deleted, and the reply carries the file id as a Long.
	 */
	public void handleDeleteCMRVodResponse(Message msg) {
		if (msg.arg1 == 200) {
			@SuppressWarnings("unchecked")
			ArrayList<Object> rsp = (ArrayList<Object>) msg.obj;
			long fileId = StringDefaults.asLong(rsp.get(0), 0L);
			long favoriteId = StringDefaults.asLong(rsp.get(1), 0L);
			String meetingRoomId = (String) rsp.get(2);
			mDBA.deleteVodFile(fileId);
			sendMessage(4603, msg.arg1, Long.valueOf(fileId));
		} else {
			sendMessage(4603, msg.arg1, msg.obj);
		}
	}
	
	public void handleDeleteHomelessVodFileResponse(Message msg) {
        if (msg.arg1 == 200) {
            long id = (Long) msg.obj;
            mDBA.deleteVodFileByFileId(id);
            sendMessage(4059,
                    msg.arg1, id);
        } else {
            sendMessage(4059,
                    msg.arg1, msg.obj);
        }

    }

	/**
	 * When the user is already a stored contact, the stored profile is returned instead of the
	 * server one, with state 1 changed to 0; for example state 1 becomes 0 and state 2 stays 2. A
	 * user not stored gets state 0. Only the returned object changes; nothing is written back.
	 */
	private void handleQueryUserResponse(Message msg) {
		if (msg.arg1 == 200) {
			UserProfile userProfile = (UserProfile) msg.obj;
			UserProfile friend =mDBA.getContactById(userProfile.getId());
			if(friend!=null){
				if(friend.getState()==1){
					friend.setState(0);
				}
				userProfile=friend;
			}else{
				userProfile.setState(0);
			}
			sendMessage(4064,
					200, userProfile);
		} else {
			sendMessage(4064,
					msg.arg1, msg.obj);
		}
	}
	
	
	private void handleQueryNemoNumberResp(Message msg) {
		if (msg.arg1 == 200) {
			sendMessage(
					4112,
					200, (SimpleNemoInfo) msg.obj);
		} else {
			sendMessage(
					4112,
					msg.arg1, msg.obj);
		}
	}

	private void hanleGetCallUrlInfoResp(Message msg) {
		sendMessage2Activity(msg);
	}
	
	/**
	 * On success the stored password for the dialed number is updated from the returned record.
	 * The message is relayed whatever the status.
	 */
	private void hanleCheckNumberPwd(Message msg) {
		if (msg.arg1 == 200) {
			CallRecord callRecord = (CallRecord) msg.obj;
			mDBA.updateCallRecordPwd(callRecord.getDailNumber(), callRecord.getRoompwd());
		}
		sendMessage2Activity(msg);
	}

	/**
	 * The "fileId" key is used as the metadata id. The event and favorite rows are updated only
	 * when a displayName is present. arg2 carries the id cast to int, so values above
	 * Integer.MAX_VALUE wrap there; the full values travel in the list [favoriteId, metadataId].
	 */
	private void handleSetFavorityResponse(Message msg) {
		long favoriteId = msg.getData().getLong("favoriteId");
		long metadataId = msg.getData().getLong("fileId");;
		String fileName = msg.getData().getString("displayName");
		boolean openToCircle = msg.getData().getBoolean("openToCircle");
		if(fileName!=null){
			mDBA.updateKeyNemoEvent(metadataId, fileName, openToCircle);
			mDBA.updateEventFavorities(favoriteId, metadataId, true);
		}
		
		List<Long> info = new ArrayList<Long>();
		info.add(favoriteId);
		info.add(metadataId);
		sendMessage(4044,
				msg.arg1, (int) metadataId , info);
	}

	/**
	 * On success every synced file is marked read before saving, and 4049 goes out only if the
	 * list is non-empty. Type 3 is marked loaded on every status, so checkDataLoaded reports true
	 * after a failure too.
	 */
	private void handleSyncRecordingListResponse(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();
			ArrayList<VodFile> favoriteFiles = bundle
					.getParcelableArrayList("business.response.list.data");
			if (favoriteFiles != null && favoriteFiles.size() > 0) {
				for (VodFile vod : favoriteFiles) {
					vod.setHasRead(true);
				}
				mDBA.saveFavoriteFiles(favoriteFiles);
				sendMessage(4049, msg.arg1, null);
			}
		} else {
			sendMessage(4049, msg.arg1, msg.obj);
		}
		dataRecorder.setLoaded(3);
	}

	/**
	 * Same flow as the recording list, stored through saveCMRVods. The meeting room id in obj is
	 * read but not passed on.
	 */
	private void handleSyncCMRVodResponse(Message msg) {
		if (msg.arg1 == 200) {
			String meetingRoomId = (String) msg.obj;
			Bundle bundle = msg.getData();
			ArrayList<VodFile> favoriteFiles = bundle
					.getParcelableArrayList("business.response.list.data");
			if (favoriteFiles != null && favoriteFiles.size() > 0) {
				for (VodFile vod : favoriteFiles) {
					vod.setHasRead(true);
				}
				mDBA.saveCMRVods(favoriteFiles);
				sendMessage(
						4602,
						msg.arg1, null);
			}
		} else {
			sendMessage(
					4602,
					msg.arg1, msg.obj);
		}
	}
	
	/**
	 * Unlike the recording-list handler, this one saves and sends 4058 even for an empty list. It
	 * reads the list without a null check.
	 */
	private void handleSyncHomelessVodResponse(Message msg) {
        if (msg.arg1 == 200) {
            Bundle bundle = msg.getData();
            ArrayList<VodFile> favoriteFiles = bundle
                    .getParcelableArrayList("business.response.list.data");
            for (VodFile vod : favoriteFiles) {
                vod.setHasRead(true);
            }
            mDBA.saveFavoriteFiles(favoriteFiles);
            sendMessage(
                    4058,
                    msg.arg1, null);
        } else {
            sendMessage(
                    4058,
                    msg.arg1, msg.obj);
        }
    }

	/**
	 * On success a null promotion deletes every stored promotion and sends 4214 with no payload. A
	 * promotion with an activity URL replaces all others not matching its start time and is echoed
	 * in 4211. A promotion without a URL changes nothing and sends nothing.
	 */
	private void handleSyncPromotionResponse(Message msg) {
		if (msg.arg1 == 200) {
			final Promotion promotion = (Promotion) msg.obj;
			if (promotion == null) {
				mDBA.deleteAllPromotions();
				Message message = Message.obtain();
				message.obj = null;
				message.what = 4214;
				sendMessage2Activity(message);
			} else if (!TextUtils.isEmpty(promotion.getActivityUrl())) {
				mDBA.deleteOtherPromotionsExclude(promotion.getStartTime());
				mDBA.createOrUpdatePromotion(promotion);
				sendMessage(
						4211,
						msg.arg1, promotion);
			}
		} else {
			sendMessage(
					4211,
					msg.arg1, msg.obj);
		}
	}

	/**
	 * Only successful results reach handleOperationActivity, with hasRead false so no "received"
	 * reports go out. Failures are dropped silently.
	 */
	private void handleOperationActivityResponse(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();
			ArrayList<OperationActivity> operations = bundle
					.getParcelableArrayList("business.response.list.data");
			this.handleOperationActivity(false, msg, operations);
		}
	}

	/**
	 * Applies each operation by type and status. For WELCOME, DELETED removes the stored record
	 * and image, and NORMAL replaces the stored record and downloads image1 only when the
	 * operation id changed. For LAYER, DELETED removes it, and a new or changed NORMAL operation
	 * is saved and sent as 4221. hasRead true, used by the push path, also reports "received" for
	 * each NORMAL one. A repeated operation id is ignored.
	 */
	private void handleOperationActivity(boolean hasRead, Message msg,
			List<OperationActivity> operations) {
		if (operations == null || operations.size() == 0) {
			return;
		}
		for (OperationActivity operation : operations) {
			if (operation.getType() == OperationActivity.OperationActivityType.WELCOME
					.getType()) {
				if (operation.getStatus() == OperationActivity.OperationActivityStatus.DELETED
						.getValue()) {
					mDBA.deleteWelcomeOperation();
					welcomeImageManager.deleteWelcomeFile();
				} else if (operation.getStatus() == OperationActivity.OperationActivityStatus.NORMAL
								.getValue()) {
					if (hasRead) {
						eventReportManager.reportOperationActivity("welcome",
								"received", mDBA.getLoginDevice().getId(),
								mDBA.getLoginUser().getId(),
								operation.getId());
					}
					WelcomeOperation welcomeOperation = mDBA
							.queryWelcomeOperation();
					WelcomeOperation newWelcome = new WelcomeOperation(
							operation);
					if (welcomeOperation == null
							|| !welcomeOperation.getOperationId().equals(newWelcome.getOperationId())) {
						if(welcomeOperation != null){
							mDBA.deleteWelcomeOperation();
						}
						mDBA.createOrUpdateWelcomeOperation(newWelcome);
						try {
							URL url = new URL(newWelcome.getImage1());
							welcomeImageManager.downloadWelcomeImage(url);
						} catch (MalformedURLException e1) {
							e1.printStackTrace();
						}
					} 
				}
			} else if (operation.getType() == OperationActivity.OperationActivityType.LAYER
					.getType()) {
				if (operation.getStatus() == OperationActivity.OperationActivityStatus.DELETED
						.getValue()) {
					mDBA.deleteLayerOperation();
				} else if (operation.getStatus() == OperationActivity.OperationActivityStatus.NORMAL
						.getValue()) {
					if (hasRead) {
						eventReportManager.reportOperationActivity(
								"layer", "received",
								mDBA.getLoginDevice().getId(),
								mDBA.getLoginUser().getId(),
								operation.getId());
					}
					LayerOperation operationOld = mDBA.queryLayerOperation();
					LayerOperation operationNew = new LayerOperation(
							operation);
					if (operationOld == null) {
						mDBA.createOrUpdateLayerOperation(operationNew);
						sendMessage(
								4221,
								msg.arg1, operationNew);
					} else {
						if (!operationOld.getOperationId().equals(
								operationNew.getOperationId())) {
							mDBA.deleteLayerOperation();
							mDBA.createOrUpdateLayerOperation(operationNew);
							sendMessage(
									4221,
									msg.arg1, operationNew);
						}
					}
				}
			}
		}
	}

	/**
	 * Each event arrives as a JSON string. The played flag carries over from any stored event with
	 * the same file id, and the favorite flag is favoriteId > 0, so 0 or a negative id means not a
	 * favorite. The whole set replaces the stored events. Failures and empty lists send nothing.
	 */
	private void handleSyncNemoKeyEventsResponse(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();

			ArrayList<String> events = bundle
					.getStringArrayList("business.response.list.data");
			if (events != null && events.size() > 0) {
				List<KeyNemoEvent> keyevents = new ArrayList<KeyNemoEvent>();
				for (String str : events) {
					KeyNemoEvent ne = BufferDecoder.fromJson(str,
							KeyNemoEvent.class);

					KeyNemoEvent oldEvent = mDBA.queryKeyEventById(ne
							.getFileId());
					if (oldEvent != null) {
						ne.setPlayed(oldEvent.isPlayed());
					}
					ne.setFavority(ne.getFavoriteId( )> 0);
					keyevents.add(ne);
				}

				mDBA.updatedAllKeyEvents(keyevents);
				sendMessage(
						4041,
						msg.arg1, null);
			}
		}
	}

	/**
	 * On success, first deletes any other stored circle for this nemo whose id differs, then
	 * clears this circle's member data. It stores the manager and the device (marked seen) if
	 * missing, saves the circle, and rebuilds user and nemo memberships. Each membership's privacy
	 * comes from the last "privacy" rule. 4120 is sent only on success.
	 */
	private void handleNemoCircleLoaded(Message msg) {
		L.i(TAG, "handleNemoCircleLoaded enter");
		if (msg.arg1 == 200) {
			NemoCircleRestData ncRest = (NemoCircleRestData) msg.obj;
			List<NemoCircle> tempCircles = mDBA
					.queryNemoCircleByDeviceId(ncRest.getNemo().getId());
			for (NemoCircle nc : tempCircles) {
				if (nc.getId() != ncRest.getId()) {
					mDBA.deleteNemoCircle(nc);
				}
			}
			NemoCircle nemoCircle = new NemoCircle();
			nemoCircle.setId(ncRest.getId());

			nemoCircle.setManager(ncRest.getManager());
			nemoCircle.setNemo(ncRest.getNemo());
			mDBA.deleteNemoCircleData(nemoCircle.getId(), false);

			// The manager profile is inserted only when no contact with that id exists, so a
			// stored contact keeps its own fields.
			if (mDBA.getContactById(nemoCircle.getManager().getId()) == null) {
				UserProfile user = nemoCircle.getManager();
				mDBA.createOrUpdateContact(user);
			}

			UserDevice dev= mDBA.getDeviceById(nemoCircle.getNemo().getId());
			if(dev==null){
				dev = nemoCircle.getNemo();
			}
			dev.setSeenDevice(true);
			mDBA.createOrUpdateDevice(dev);
			mDBA.createOrUpdateNemoCircle(nemoCircle);
			// Users
			if (ncRest.getUsers() != null) {
				for (CommunityUser cu : ncRest.getUsers()) {
					UserProfile profile = mDBA.getContactById(cu.getUser()
							.getId());
					if (profile == null) {
						profile = cu.getUser();
						mDBA.createOrUpdateContact(profile);
					}
					UserNemoCircle ucircle = new UserNemoCircle();
					ucircle.setUser(profile);
					ucircle.setCircle(nemoCircle);

					for (CommunityRules rules : cu.getRules()) {
						if (rules.getAuthName().equalsIgnoreCase("privacy")) {
							ucircle.setPrivacy(rules.getAuthValue());
						}
					}
					mDBA.createOrUpdateUserNemoCircle(ucircle);
				}
			}
			// Nemos
			if (ncRest.getNemos() != null) {
				for (CommunityNemo cn : ncRest.getNemos()) {
					UserDevice device = mDBA.getDeviceById(cn.getNemo().getId());
					if (device == null) {
						device = cn.getNemo();
						mDBA.createOrUpdateDevice(device);
					}
					DeviceNemoCircle dcircle = new DeviceNemoCircle();
					dcircle.setDevice(device);
					dcircle.setCircle(nemoCircle);
					dcircle.setAdminDisplayName(cn.getAdminDisplayName());
					dcircle.setNemoNumber(cn.getNemoNumber());
					for (CommunityRules rules : cn.getRules()) {
						if (rules.getAuthName().equalsIgnoreCase("privacy")) {
							dcircle.setPrivacy(rules.getAuthValue());
						}
					}
					mDBA.createOrUpdateDeviceNemoCircle(dcircle);
				}
			}

			sendMessage(4120, 200, null);
		}
		L.i(TAG, "handleNemoCircleLoaded exit");
	}

	/**
	 * arg2 carries the nemo id as an int. Each album is marked read and every item gets its record
	 * id and owning album before the batch save. An empty list on success sends nothing.
	 */
	private void handleSyncAlbumResponse(Message msg) {
		L.i(TAG, "handleNemoAlbumLoaded enter");
		if (msg.arg1 == 200) {
			@SuppressWarnings("unchecked")
			List<AlbumRestData> datas = (ArrayList<AlbumRestData>) msg.obj;
			int nemoId = msg.arg2;
			if (datas != null && datas.size() > 0) {
				List<Album> albums = new ArrayList<Album>();

				for (AlbumRestData data : datas) {
					Album a = new Album();
					a.setRecordid(data.getRecordid());
					a.setChannel(data.getChannel());
					a.setNemoid(nemoId);
					a.setOperator(data.getOperator());
					a.setCount(data.getCount());
					a.setTimestamp(data.getTimestamp());
					a.setHasRead(true);

					for (AlbumItem item : data.getItems()) {
						item.setRecordid(data.getRecordid());
						item.setAlbum(a);
					}
					albums.add(a);
				}

				mDBA.saveAlbumsFromApi(nemoId, albums, datas);

				sendMessage(
						4200,
						200, null);
			}
		}
		L.i(TAG, "handleNemoAlbumLoaded exit");
	}

	public void handleDeleteAlbumFromNemoResponse(Message msg) {
		if (msg.arg1 == 200) {
			String recordId = (String) msg.obj;
			mDBA.deleteAlbum(recordId);
		}
		sendMessage(
				4202,
				msg.arg1, msg.obj);
	}

	public void handleGetAdvertUrl(Message msg) {
		if (msg.arg1 == 200) {
			sendMessage(
					4222,
					msg.arg1, msg.obj);
		}

	}

	/**
	 * Deletes the album only when its record id is stored locally, and then sends 4202 with the
	 * deleted album as obj.
	 */
	private void handleDeleteAlbumFromNemoByNotification(NotificationContent rest) {
		Album album = mDBA.queryAlbumByRecordId(rest.getRecordid());
		if(album != null){
			mDBA.deleteAlbum(album.getRecordid());
			sendMessage(4202, 200, album);
		}
	}
	
	/**
	 * Takes the last enableAutoRecord and nemoType values among the pairs. A non-empty one
	 * overwrites the stored device config, and 4116 sends the updated config. Nothing happens when
	 * both are empty or no config is stored for that nemo.
	 */
	private void handleChangeNemoConfig(NotificationContent content){
		List<KVConfig> pairs = content.getConfig();
		String enableAutoRecord = "";
		String nemoType = "";
		for(KVConfig pair : pairs){
			if(pair.getName().equals("enableAutoRecord")){
				enableAutoRecord = pair.getValue();
			}
			if(pair.getName().equals("nemoType")){
				nemoType = pair.getValue();
			}
		}
		if (!TextUtils.isEmpty(enableAutoRecord) || !TextUtils.isEmpty(nemoType)) {
			Config config = mDBA.getDeviceConfig(content.getNemoId());
			if (config != null) {
				if(!TextUtils.isEmpty(enableAutoRecord)){
					config.setEnableAutoRecord(enableAutoRecord);
				}
				if(!TextUtils.isEmpty(nemoType)){
					config.setNemoType(nemoType);
				}
				mDBA.createOrUpdateUserDeviceConfig(config);
				Message msg = Message.obtain();
				msg.obj = config;
				msg.what = 4116;
				sendMessage2Activity(msg);
			}
		}
	}
	
	/**
	 * Builds an advice record from the push content, saves it through the database accessor and
	 * sends 4502 with no payload.
	 */
	public void handleNemoNettoolAdvice(NotificationContent content) {
	    NemoNettoolAdvice nettoolAdvice = new NemoNettoolAdvice();
	    nettoolAdvice.setId(content.getAdviceId());
	    nettoolAdvice.setAdviceType(content.getAdviceType());
	    nettoolAdvice.setNemoId(content.getNemoId());
	    nettoolAdvice.setCreateTime(nettoolAdvice.getCreateTime());
	    mDBA.saveNemoNettoolAdviceWithDeleteOldByNemoId(nettoolAdvice);
	    sendMessage(4502, null);
	}

	/**
	 * Stores the pushed album, then removes the matching pending upload and its local files. Any
	 * error in this cleanup is ignored.
	 */
	private void handleAddAlbumRecord(NotificationContent rest) {
		Album a = AlbumDataBuilder.buildAlbum(rest);
		List<AlbumItem> items = AlbumDataBuilder.buildAlbumItems(a, rest);
		
		mDBA.createOrUpdateAlbumAndItems(false, a, items);
		
		// The login response read here is not used further in this method.
		LoginResponse loginRes = mDBA.getLoginResponse();

		try {
			UploadFile uploadFile = mDBA.queryUploadFile(a.getNemoid(), a.getRecordid());
			if(uploadFile != null){
				List<String> files = uploadFile.getUploadFiles();
				for(String file : files){
					File f = new File(file);
					f.delete();
				}
				mDBA.deleteUploadFile(a.getNemoid(), a.getRecordid());
			}
		} catch (Exception e) {
		}
		
		// Pushed albums added by the login user raise no notice. For other operators the name
		// falls back to R.string.someone when the contact is missing or its name is empty, and the
		// notice text includes the item count.
		if(a.getOperator() != mDBA.getLoginUser().getId()){
			UserProfile operator = mDBA.getContactById(a.getOperator());
			String operatorName = "";
			if(operator != null){
				operatorName = operator.getDisplayName();
			}
			
			if(TextUtils.isEmpty(operatorName)){
				operatorName = mContext.getResources().getString(R.string.someone);
			}
			String notice = operatorName + mContext.getResources().getString(R.string.notice_receive_new_album, rest.getItems().size());
			
			sendNotificationBarMessage(new ToNotificationBar("ADD_RECORD_TO_ALBUM", notice));
			DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, notice, mDBA.getDeskTopBadgeCount());
		}
		
		sendMessage(4054, 200, null);
	}
	
	/**
	 * On success, removes each stored circle whose nemo is absent from the synced device list,
	 * passing parallel arrays where index i pairs a nemo id with its circle id. For example,
	 * stored circles for nemos 5 and 9 with only 5 returned give nemos [9] and circles [that
	 * circle's id]. The devices are then saved and each gets circle, favorite and album syncs. An
	 * empty list clears all circles and sends 4120. Type 2 is marked loaded on every status.
	 */
	private void handleSyncDeviceListResponse(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();
			List<UserDevice> devices = bundle
					.getParcelableArrayList("business.response.list.data");
			List<NemoCircle> nemoCircles = mDBA.queryNemoCircle();
			if (nemoCircles != null) {
				List<NemoCircle> nemoCirclestemp = new ArrayList<NemoCircle>();
				for (NemoCircle circle : nemoCircles) {
					boolean flag = false;
					for (UserDevice device : devices) {
						if (circle.getNemo().getId() == device.getId()) {
							flag = true;
						}
					}
					if (!flag) {
						nemoCirclestemp.add(circle);
					}
				}
				if (nemoCirclestemp.size() > 0) {
					long[] nemos = new long[nemoCirclestemp.size()];
					long[] circles = new long[nemoCirclestemp.size()];
					for (int i=0;i<nemoCirclestemp.size();i++) {
						NemoCircle tempCircle = nemoCirclestemp.get(i);
						nemos[i] = tempCircle.getNemo().getId();
						circles[i] = tempCircle.getId();
					}
					mDBA.deleteNemoCirclesWithDeviceIds(nemos, circles);
				}
			}
			mDBA.saveSyncDeviceListResponse(devices);
			if (devices.size() > 0) {
				for (UserDevice device : devices) {
					mRAA.syncNemoCircle(device.getId());
					mRAA.syncFavoriteFiles(device.getId());
					mRAA.syncAlbum(device.getId());
				}
			} else {
				mDBA.deleteAllNemoCircles();
				sendMessage(4120, 200, null);
			}
			sendMessage(4100, null);
		}
		dataRecorder.setLoaded(2);
	}

	/**
	 * Vods are synced for the first room only. With no stored rooms every server room is inserted.
	 * Otherwise stored rooms present on the server are updated, the rest deleted, and new server
	 * rooms inserted. An empty server list deletes all rooms.
	 */
	private void handleSyncCmrListResponse(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();
			List<CloudMeetingRoom> cmrs = bundle
					.getParcelableArrayList("business.response.list.data");
			
			if(!cmrs.isEmpty()){
				// Rooms stored and still on the server are rewritten in the first pass, so this
				// second pass inserts only rooms that are not yet stored.
				mRAA.syncCMRVod(cmrs.get(0).getId());
				
				List<CloudMeetingRoom> oldCmrs = mDBA.getCmrs();
				if(oldCmrs.isEmpty()){
					for(CloudMeetingRoom cmr : cmrs){
						mDBA.createOrUpdateCmr(cmr);
					}
				}else{
					for(CloudMeetingRoom oldCmr : oldCmrs){
						boolean inServer = false;
						for(CloudMeetingRoom cmr : cmrs){
							if(oldCmr.getId().equals(cmr.getId())){
								mDBA.createOrUpdateCmr(cmr);
								inServer = true;
								break;
							}
						}
						if(!inServer){
							mDBA.deleteCmr(oldCmr.getId());
						}
					}
					for(CloudMeetingRoom cmr : cmrs){
						if(!mDBA.existCmr(cmr.getId())){
							mDBA.createOrUpdateCmr(cmr);
						}
					}
				}
			}else{
				mDBA.deleteCmr();
			}

			sendMessage(4520, 200, null);
		}
	}

	/**
	 * On success a non-null list replaces the stored contacts; 4063 goes out even when the list is
	 * null. Type 1 is marked loaded on every status.
	 */
	private void handleSyncContactResponse(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();
			ArrayList<UserProfile> contacts = bundle
					.getParcelableArrayList("business.response.list.data");
			if (contacts != null) {
				mDBA.saveContactList(contacts);
			}
			sendMessage(
					4063,
					msg.arg1, null);
		} else {
			sendMessage(
					4063,
					msg.arg1, msg.obj);
		}
		dataRecorder.setLoaded(1);
	}

	/**
	 * Applies enterprise changes by syncType: 3 is skipped, 2 removes the enterprise, 0 replaces
	 * it with fresh admin data (mirrored into cmrPreference) and then saves its users, nemos and
	 * groups. Any other type, or a null or empty id, is skipped. 4700 goes out only when at least
	 * one enterprise was removed or replaced.
	 */
	private void handleSyncEnterpriseContact(Message msg) {
		if (msg.arg1 == 200) {
			EntArrays entArrays = (EntArrays) msg.obj;
			boolean needNotify = false;
			if (entArrays != null && entArrays.getEnterprises() != null) {
				for (Ent ent : entArrays.getEnterprises()) {
					if (ent.getId() == null || StringDefaults.isEmpty(ent.getId())) {
						continue;
					}
					if (ent.getSyncType() == 3) {
						continue;
					} else if (ent.getSyncType() == 2) {
						mDBA.removeEnterpriseById(ent.getId());
						needNotify = true;
						continue;
					} else if (ent.getSyncType() == 0) {
						mDBA.removeEnterpriseById(ent.getId());
						Enterprise e = new Enterprise(ent.getId(),
								ent.getName(), ent.getAdmin().getName(), ent
										.getAdmin().getPhone(), ent.getVs());
						mDBA.saveOrUpdateEnterprise(e);
						cmrPreference
								.setAdminName(StringDefaults.asString(e.getAdminName(), ""));
						cmrPreference.setAdminPhone(StringDefaults.asString(e.getAdminPhone(), ""));
					} else {
						// unexpected
						continue;
					}

					EntOpAdd entAdd = ent.getAdd();
					mDBA.saveEnterpriseContactUsers(ent.getId(),
							entAdd.getUsers());
					mDBA.saveEnterpriseContactNemos(ent.getId(),
							entAdd.getNemos());
					mDBA.saveEnterpriseContactGroups(ent.getId(),
							entAdd.getGroups());
					needNotify = true;
				}
			}
			if (needNotify) {
				sendMessage(
						4700,
						msg.arg1, null);
			}
		}
	}

	/**
	 * Sends the meeting number of the first returned room as 4523. An empty or failed result sends
	 * nothing.
	 */
	private void handleQueryUserCmr(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();
			List<CmrRestData> cmrs = bundle.getParcelableArrayList("business.response.list.data");
			if (cmrs != null && !cmrs.isEmpty()) {
				sendMessage(4523, msg.arg1, cmrs.get(0).getMeetingNumber());
			}
		}
	}
	
	private void handleQueryScheduledMeetings(Message msg) {
	    if (msg.arg1 == 200) {
            Bundle bundle = msg.getData();
            ArrayList<ScheduledMeeting> lst = (ArrayList<ScheduledMeeting>) bundle
                    .getParcelableArrayList("business.response.list.data");
            if (lst != null && !lst.isEmpty()) {
                for (ScheduledMeeting sd : lst) {
                    // tag those newly got meetings as read
                    sd.setReadStatus(1);
                    // Each meeting is saved through the variant that checks read status, after its
                    // read status is set to 1.
                    mDBA.saveOrUpdateScheduledMeetingWithCheckReadStatus(sd);
                }
                L.i(TAG, "handleQueryScheduledMeetings lst.size(): " + lst.size());
                sendMessage(5010, msg.arg1, null);
            }
        }
	}

	/**
	 * Entries without a msgId are skipped in both passes. Requester profiles are saved first, and
	 * a notification is then built for each entry against the current login user.
	 * sendNotificationsMessage runs for any successful result, even an empty one.
	 */
	private void handleSyncContactRequestedResponse(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();
			@SuppressWarnings("unchecked")
			ArrayList<FriendReqData> datas = (ArrayList<FriendReqData>) bundle
					.getParcelableArrayList("business.response.list.data");
			if (datas != null) {
				List<UserProfile> profiles = new ArrayList<UserProfile>();
				for (FriendReqData data : datas) {
					if (TextUtils.isEmpty(data.getMsgId())) {
						continue;
					}
					UserProfile profile = new UserProfile();
					profile.setProfilePicture(data.getProfilePicture());
					profile.setDisplayName(data.getDisplayName());
					profile.setId(data.getId());
					profile.setCellPhone(data.getCellPhone());
					profiles.add(profile);
				}

				mDBA.saveContactsRequested(profiles);

				for (FriendReqData data : datas) {
					if (TextUtils.isEmpty(data.getMsgId())) {
						continue;
					}
					Notification noti = NotificationFactory.buildFriendRequest(mContext, data,
							mDBA.getLoginUser());
					mDBA.createOrUpdateNotification(noti);
				}

			}
			sendNotificationsMessage(null);
		}
	}
	
	/**
	 * Entries without a msgId are skipped. For each of the others the requester profile is saved
	 * and a nemo-request notification is stored.
	 */
	private void handleSyncNemoRequestedResponse(Message msg) {
		if (msg.arg1 == 200) {
			Bundle bundle = msg.getData();
			@SuppressWarnings("unchecked")
			ArrayList<NemoReqInfo> datas = (ArrayList<NemoReqInfo>) bundle
					.getParcelableArrayList("business.response.list.data");
			if (datas != null) {
				for (NemoReqInfo data : datas) {
					L.i(TAG, "hsnrr:" + data.toString());
					if (TextUtils.isEmpty(data.getMsgId())) {
						continue;
					}

					UserProfile profile = NotificationFactory.buildNemoRequesterProfile(data);
					mDBA.saveRequestedByNemoNumber(profile);
					Notification noti = NotificationFactory.buildNemoRequest(mContext, data);
					mDBA.createOrUpdateNotification(noti);
				}
			}
			sendNotificationsMessage(null);
		}
	}

    /**
     * Unlike friend requests there is no msgId filter. Each notification is stored with a
     * read-status check, and its id is written back into the entry so the 4072 reply carries the
     * notification ids.
     */
    private void handleSyncInviteRequestedResponse(Message msg) {
        if (msg.arg1 == 200) {
            Bundle bundle = msg.getData();
            @SuppressWarnings("unchecked")
            ArrayList<FriendReqData> datas = (ArrayList<FriendReqData>) bundle
                    .getParcelableArrayList("business.response.list.data");
            if (datas != null) {
                List<UserProfile> profiles = new ArrayList<UserProfile>();
                for (FriendReqData data : datas) {
                    UserProfile profile = new UserProfile();
                    profile.setProfilePicture(data.getProfilePicture());
                    profile.setDisplayName(data.getDisplayName());
                    profile.setId(data.getId());
                    profile.setCellPhone(data.getCellPhone());
                    profiles.add(profile);
                }

                mDBA.saveContactsRequested(profiles);

                for (FriendReqData data : datas) {
                    Notification noti = NotificationFactory.buildInviteRequest(mContext, data,
                            mDBA.getLoginUser());
                    mDBA.createOrUpdateNotificationWithReadStatusCheck(noti);
                    data.setMsgId(noti.getId());
                }
                sendMessage(4072, msg.arg1, datas);
            }
            sendNotificationsMessage(null);
        }
    }
	
	/**
	 * On success, applies the synced user config in order: save it, set the flow-control flag,
	 * apply media limits and send the provision, send any remote SDK JSON as-is, then set Opus,
	 * send the provision again and pass the audio config on. With media config present the
	 * provision is sent twice. Unparsable media config only logs.
	 */
	private void handleSyncUserConfigResponse(Message msg) {
		if (msg.arg1 == 200) {
			UserConfig config = (UserConfig) msg.obj;
			
			mDBA.saveUserConfigResponse(config);
			

			if (config.getFlowControl() != null) {
				saveEnableNewFc(config.getFlowControl().equalsIgnoreCase("true"));
			}
			
			if(StringDefaults.isNotEmpty(config.getMediaConfig())){
				MediaConfig mediaConfig = null;
				try {
					mediaConfig = BufferDecoder.fromJson(config.getMediaConfig(), MediaConfig.class);
				} catch (Exception e) {
					L.e(TAG, "parse mediaConfig error");
				}
				if (mediaConfig != null) {
					mProvision.setMaxResolutionTx(mediaConfig.getPvtxResolution());
					mProvision.setMaxResolutionRx(mediaConfig.getPvrxResolution());
					mProvision.setMaxFrameRateTx(mediaConfig.getPvtxFrameRate());
					mProvision.setMaxFrameRateRx(mediaConfig.getPvrxFrameRate());
					mProvision.setEncoderGroups(mediaConfig.getPvtxEncoderGroups());
					sendProvision();
				}
			}

			if(StringDefaults.isNotEmpty(config.getRemoteSDKConfig())){
				sendProvision(config.getRemoteSDKConfig());
			}
			
			mProvision.setEnableOpus(config.getEnableOpus());
			sendProvision();
			sendAudioConfig(config.getAudioConfig());
		}
	}

	/**
	 * Records whether the per-user database file existed before login. Its caller runs it before
	 * mDBA.initDbHelper, so it sees the state before that call. If the existence check throws, the
	 * stored value stays true.
	 */
	private void saveLoginInfo2Preference(long userId) {
		String name = UserDBHelper.getUserDbName(userId);
		String path = "/data/data/com.valvirex.dragoon/databases/" + name;
		boolean isCreated = true;
		try {
			File file = new File(path);
			isCreated = file.exists();
		} catch (Exception e) {
		}
		final String KEY = "isUserDbCreatedBeforeLogin";
		SharedPreferences sp = mContext.getSharedPreferences(KEY, 0);
		sp.edit().putBoolean(KEY, isCreated).apply();
	}

	/**
	 * On success the URI keys are set before the database is initialized for this user. The
	 * response is stored with id 1 and the current server URL, sent to the activity with the
	 * original Bundle, and used by setRTCSDKConfig. Finally lastLoginTime is stamped, which lets
	 * case 1000 skip a server-config fetch for 60 s. Any failure is relayed with the status and
	 * obj.
	 */
	private void handleLoginResponse(Message msg) {
		Message message = Message.obtain();
		message.what = 4080;
		message.arg1 = msg.arg1;
		if (msg.arg1 == 200) {
			LoginResponse response = (LoginResponse) msg.obj;
			configUri(response);

			saveLoginInfo2Preference(response.getUserProfile().getId());
			mDBA.initDbHelper(response.getUserProfile().getId());

			response.setId(1L);
			response.setServerUrl(ApiUris.getServerUrl());
			mDBA.saveLoginResponse(response);

			message.obj = response;
			message.setData(msg.getData());
			sendMessage2Activity(message);
			setRTCSDKConfig();
			try {
				if (mDBA.getLoginDevice() != null && mDBA.getLoginUser() != null) {
					eventReportManager.reportAppStatus("active_from_new_account",
							mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId());
				}
			} catch (Exception e){}
			lastLoginTime = System.currentTimeMillis();
		} else {
			message.obj = msg.obj;
			sendMessage2Activity(message);
		}
	}

	private void handleAddNemoByNumberResp(Message msg) {
		if (msg.arg1 == 200) {
			sendMessage(
					4109,
					200, (String) msg.obj);
		} else {
			sendMessage(
					4109,
					msg.arg1, msg.obj);
		}
	}

	private void handleAgreeAddNemoReqResp(Message msg) {
		if (msg.arg1 == 200) {
			sendMessage(
					4110,
					200, (String) msg.obj);
		} else {
			sendMessage(
					4110,
					msg.arg1, msg.obj);
		}
	}

	/**
	 * Resets the loaded flags before firing the requests, so checkDataLoaded reflects only answers
	 * to this round.
	 */
	private void syncUserRelatedData() {
		L.i(TAG, "start sync userRelatedData");
		dataRecorder.reset();
		mRAA.syncDevicesList();
		mRAA.syncCmrList();
		mRAA.syncUserConfig();
		mRAA.syncContact();
		mRAA.syncContactsRequested();
		mRAA.syncNemosRequested();
		mRAA.syncScheduledMeetings();
		mRAA.syncHomelessVod();
		mRAA.syncPromotion();
		mRAA.syncOperationActivity();
	}

	/**
	 * An Integer obj sends 4111 and then passes msg on to handleCommonResponse. That method may
	 * resync devices based on msg.arg2 and re-sends with what set to that arg2, so the UI can
	 * receive two messages. Other payload types send only 4111.
	 */
	private void handleAddOrBindNemoByCodeResp(Message msg) {
		if (msg.arg1 == 200) {
			if (msg.obj instanceof Integer) {
				sendMessage(4111,
						200, (Integer) msg.obj);
				handleCommonResponse(msg);
			} else if (msg.obj instanceof SimpleNemoInfo) {
				sendMessage(4111,
						200, (SimpleNemoInfo) msg.obj);
			} else {
				sendMessage(4111,
						200, msg.obj);
			}
		} else {
			sendMessage(4111,
					msg.arg1, msg.obj);
		}
	}

	/**
	 * The account id comes from the stored login response, which must exist; only the old and new
	 * passwords come from the message.
	 */
	public void changePassword(Message msg) {
		LoginResponse rsp = mDBA.getLoginResponse();
		String userId = rsp.getIndentity();
		String oldPwd = msg.getData().getString("oldPwd");
		String newPwd = msg.getData().getString("newPwd");
		mRAA.changePassword(oldPwd, newPwd, userId);
	}
	
	public void inviteFriend(Message msg) {
		String cellPhone = msg.getData().getString("identifier");
		long[] nemos = msg.getData().getLongArray("nemos");
		NemoPrivacy nemoPrivacy = (NemoPrivacy) msg.getData().getParcelable("rules");
		mRAA.inviteFriend(cellPhone, nemos, nemoPrivacy);
	}
	
	public void agreeInviteFriend(Message msg) {
        long userId = msg.getData().getLong("userId");
        mRAA.agreeInviteReq(Long.toString(userId));
    }

	public void addFriend(Message msg) {
		long friendId = msg.getData().getLong("friendUserId");
		String message = msg.getData().getString("message");
		long[] nemos = msg.getData().getLongArray("nemoIds");
		NemoPrivacy nemoPrivacy = (NemoPrivacy) msg.getData().getParcelable("rules");
		mRAA.addFriend(friendId, message, nemos, nemoPrivacy);
	}

	public void checkVerificationCode(Message msg) {
		String cellPhone = msg.getData().getString("phone");
		String verificationCode = msg.getData().getString("code");
		mRAA.checkVerificationCode(cellPhone, verificationCode);
	}

	public void changePasswordReset(Message msg) {
		String cellPhone = msg.getData().getString("account");
		String verificationCode = msg.getData().getString("verificationCode");
		String newPassword = msg.getData().getString("newPassword");
		mRAA.changePasswordReset(cellPhone, verificationCode, newPassword);
	}

	public void sendAVCodeRestPWD(Message msg) {
		String phone = msg.getData().getString("phoneNumber");
		String deviceSn = msg.getData().getString("deviceSn");
		String channel = msg.getData().getString("channel");
		mRAA.sendActivationCodeForResetPwd(phone, deviceSn, channel);
	}

	/**
	 * Sets the security key always, and the user id only when a profile is present, leaving the
	 * previous user id in ApiUris otherwise.
	 */
	public void configUri(LoginResponse loginResponse) {
		ApiUris.setSecurityKey(loginResponse.getSecurityKey());

		if (loginResponse.getUserProfile() != null) {
			ApiUris.setUserId(loginResponse.getUserProfile().getId());
		}
	}

	/**
	 * Checks for a stored crash and uploads it with logs, under the fixed name given here. The
	 * callback does nothing when the upload begins.
	 */
	public void checkCrashLog() {
		UploadLogUtil ul = new UploadLogUtil(null,
				new BeginThreadCallBack() {

					@Override
					public void notifyExecute() {
					}
				}, ApiUris.getLogDir().toString(),
				UploadLogUtil.UploadType.UploadTypeCrashWithLog);

		ul.checkCrashAndUploadLogs("Android_crash_2.13.0-27320_crashed");

	}

	/**
	 * Every overload fills missing args with 0 and sends to the activity proxy. None of them
	 * targets another module.
	 */
	@Override
	public void sendMessage(int what, Object obj) {
		sendMessage(what, 0, 0, obj);
	}

	@Override
	public void sendMessage(int what, int arg1, Object obj) {
		sendMessage(what, arg1, 0, obj);
	}

	@Override
	public void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		sendMessage2Activity(msg);
	}
	
	/**
	 * Attaches the Bundle only when non-null, so the pooled message's own empty data stays
	 * otherwise.
	 */
	public void sendMessage(int what, int arg1, int arg2, Object obj, Bundle data) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		if(data != null){
			msg.setData(data);
		}
		sendMessage2Activity(msg);
	}

	/**
	 * The second branch stamps each event's device field as "deviceId:Android:displayName:version"
	 * before reporting. For device 7 and user Ann it reads "7:Android:Ann:" followed by the
	 * version. Without a stored login it starts "0:Android:null:".
	 */
	private void reportEvent(Message msg) {
		if ("2.13.0-27320".equalsIgnoreCase("debug")) {
			ReportEvent e = (ReportEvent) msg.obj;
			if (e != null) {
				Message message = Message.obtain();
				message.what = 4021;
				message.arg2 = e.getId();
				message.arg1 = 4321;
				L.i(TAG, "reportEvent fake result, id=" + message.arg2);
				handleCDRResult(message);
			}
		} else {
			if (msg != null && msg.obj != null) {
				long deviceId = 0;
				String userName = null;
				LoginResponse loginResponse = mDBA.getLoginResponse();
				if (loginResponse != null) {
					deviceId = loginResponse.getUserDevice().getId();
					userName = loginResponse.getUserProfile().getDisplayName();
				}
				ReportEvent event = (ReportEvent) msg.obj;
				if (event != null) {
					event.setDevice(deviceId + ":" + "Android" + ":"
							+ userName + ":" + "2.13.0-27320");
					mRAA.reportEvent(event);
				}
			}
		}
	}

	/**
	 * Reports obj's toString() form as the event, skipping null obj or null msg.
	 */
	private void eventReport(Message msg) {
		if ("2.13.0-27320".equalsIgnoreCase("debug")) {
			return;
		}
		if (msg != null && msg.obj != null) {
			mRAA.reportEvent(msg.obj.toString());
		}
	}

	private void onUploadFile(Message msg) {
	}

	/**
	 * Copies each fixed value below into mProvision only where it differs, and returns true if any
	 * did. The STUN value is "" here, so a call made after setRTCSDKConfig stored a server STUN
	 * address resets it to "" and reports a change.
	 */
	private boolean readProvFromPref() {
		boolean isDirty = false;
		
		boolean enableDba = getEnableDba();
		if (enableDba != mProvision.isEnableDba()) {
			mProvision.setEnableDba(enableDba);
			isDirty = true;
		}
		
		int callRate = getCallRate();
		if (callRate != mProvision.getCallRate()) {
			mProvision.setCallRate(callRate);
			isDirty = true;
		}
		boolean enableIce = getEnableIce();
		if (enableIce != mProvision.isEnableIce()) {
			mProvision.setEnableIce(enableIce);
			isDirty = true;
		}
		String stunServer = getIceStunServer();
		if (!mProvision.getStunServer().equals(stunServer)) {
			mProvision.setStunServer(stunServer);
			isDirty = true;
		}
		int iceRto = getIceRto();
		if (mProvision.getIceRto() != iceRto) {
			mProvision.setIceRto(iceRto);
			isDirty = true;
		}
		int iceRc = getIceRc();
		if (mProvision.getIceRc() != iceRc) {
			mProvision.setIceRc(iceRc);
			isDirty = true;
		}
		int iceRm = getIceRm();
		if (mProvision.getIceRm() != iceRm) {
			mProvision.setIceRm(iceRm);
			isDirty = true;
		}

		return isDirty;
	}

	/**
	 * These getters return constants, so readProvFromPref always compares against 512, false,
	 * true, "", 500, 5 and 16.
	 */
	private int getCallRate() {
		return 512;
	}

	private boolean getEnableIce() {
		return false;
	}

	private boolean getEnableDba() {
		return true;
	}
	
	private String getIceStunServer() {
		return "";
	}
	
	private int getIceRto() {
		return 500;
	}
	
	private int getIceRc() {
		return 5;
	}
	
	private int getIceRm() {
		return 16;
	}

	/**
	 * Copies each map entry as a string into the message Bundle and sends it to the audio module
	 * as 4030.
	 */
	private void sendAudioConfig(Map<String, String> map) {
		Message message = Message.obtain();
		message.what = 4030;
		for (String key : map.keySet()) {
			message.getData().putString(key, map.get(key));
		}
		sendMessage2Audio(message);
	}

	/**
	 * Refreshes the location from preferences on every send, so the call module always gets the
	 * latest stored location with the provision.
	 */
	private void sendProvision() {
		mProvision.setLocation(appLocationPreference.getLocation());
		sendProvision(BufferDecoder.toJson(mProvision));
	}

	/**
	 * Both provision JSON and raw config strings go to the call module as what 4020, so the
	 * receiver gets either form on the same code.
	 */
	private void sendProvision(String str) {
		Message msg = Message.obtain();
		msg.what = 4020;
		msg.obj = str;
		sendMessage2Call(msg);
	}

	private void saveEnableNewFc(boolean enable) {
		mDebugPref.setEnableNewFc(enable);
	}

	public void updateUserKickedOutPrompt(String prompt) {
		mDBA.updateUserKickedOutPrompt(prompt);
	}

	/**
	 * On success the new name is stored first, because setRTCSDKConfig reads the display name from
	 * the stored login response when it rebuilds the provision.
	 */
	private void handleUpdateDisplayName(Message msg) {
		if (msg.arg1 == 200) {
			String newDisplayName = (String) msg.obj;

			mDBA.updateCurrentUserDisplayName(newDisplayName);
			setRTCSDKConfig();
			sendMessage(4067, 200, null);
		} else {
			sendMessage(4067, msg.arg1, msg.obj);
		}
	}

	/**
	 * On success the reply puts 200 in arg1 and the original status in arg2, and echoes the
	 * config.
	 */
	private void handleUpdateUserDeviceConfig(Message msg) {
		if (msg.arg1 == 200) {
			Config config = (Config) msg.obj;
			mDBA.createOrUpdateUserDeviceConfig(config);
			sendMessage(4106, 200, msg.arg1, msg.obj);
		} else {
			sendMessage(4106, msg.arg1, msg.obj);
		}
	}
	
	public void agreeFriendReq(Message msg) {
		String friendId = msg.getData().getString("friendUserId");
		long[] nemoIds = msg.getData().getLongArray("nemoIds");
		mRAA.agreeFriendReq(friendId, nemoIds);
	}

	/**
	 * On success the new URL is stored and loaded through ImageLoader with a listener that ignores
	 * every event; the reply does not wait for the load.
	 */
	public void handleUploadProfilePicture(Message msg) {
		if (msg.arg1 == 200) {
			final String newProfilePictureUrl = (String) msg.obj;
			mDBA.updateCurrentUserProfilePicture(newProfilePictureUrl);
			imageLoader.loadImage(newProfilePictureUrl, new ImageLoadingListener(){

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap bitmap) {
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
				}
				
			});
			sendMessage(4068, 200, newProfilePictureUrl);
		} else {
			sendMessage(4068, msg.arg1, msg.obj);
		}
	}
	
	/**
	 * On success the nemo's avatar is stored and the id and URL go to the activity in the Bundle,
	 * not in obj.
	 */
	public void handleUploadNemoAvatar(Message msg) {
        if (msg.arg1 == 200) {
            String newProfilePictureUrl = msg.getData().getString("avatar");
            long nemoId = msg.getData().getLong("nemoId");
            mDBA.updateNemoAvatar(nemoId, newProfilePictureUrl);
            Message m = Message.obtain();
            m.what = 4076;
            m.arg1 = 200;
            m.getData().putLong("nemoId", nemoId);
            m.getData().putString("avatar", newProfilePictureUrl);
            sendMessage2Activity(m);
        } else {
            sendMessage(4076, msg.arg1, msg.obj);
        }
    }
	
	/**
	 * Marks both notifications and scheduled meetings read, then asks the UI to reload.
	 */
	public void updateUnitedMsgs2ToHasRead() {
		mDBA.updateNotifsToHasRead();
		mDBA.updateScheduleMeetings2HasRead();
		sendNotificationsMessage(null);
	}
	
	/**
	 * Saves the given notification as-is and then sends 4004 with no payload, as
	 * sendNotificationsMessage does.
	 */
	public void updateNotificationToHasFinished(Notification notification) {
		getDbAccessor().createOrUpdateNotification(notification);
		Message msg = Message.obtain();
		msg.obj = null;
		msg.what = 4004;
		sendMessage2Activity(msg);
	}

	/**
	 * Builds the push registration payload. The floor is the last notification timestamp stored,
	 * so the push side knows where to resume. The locale is turned into a hyphenated form, so
	 * "en_US" becomes "en-US", and missing coordinates become 0.0. If the package lookup fails,
	 * the version stays unset.
	 */
	private void sendWSRegMsg() {
		PackageManager pm = mContext.getPackageManager();
		RegisterVersionInfo mRegisterVersionInfo = new RegisterVersionInfo();
		try {
			mRegisterVersionInfo.setVersion(pm.getPackageInfo(
					mContext.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mRegisterVersionInfo.setFloor(mDBA.getLastNotificationTimestamp());// 从数据库读取
		mRegisterVersionInfo.setHwVersion(Build.MANUFACTURER + Build.MODEL);
		mRegisterVersionInfo.setOsVersion(Build.VERSION.RELEASE);
		mRegisterVersionInfo.setSysType("android");
		mRegisterVersionInfo.setAppType("office");
		mRegisterVersionInfo.setLocation(appLocationPreference.getLocation());
		mRegisterVersionInfo.setLongitude(StringDefaults.asDouble(appLocationPreference.getLongitude(), 0.0));
		mRegisterVersionInfo.setLatitude(StringDefaults.asDouble(appLocationPreference.getLatitude(), 0.0));
		mRegisterVersionInfo.setLocale(Locale.getDefault().toString().replace("_", "-"));
		String str = BufferDecoder.toJson(mRegisterVersionInfo);
		L.i("WSRegMsg", str);
		Message msg = Message.obtain();
		msg.what = 4003;
		msg.getData().putString("common.def.unique.key", str);
		sendMessage2Push(msg);
	}

	// 已经处理过的消息放在这里发送
	private void replyACK() {
		// With a stored floor of 1500 the payload reads {"subtype":"ACK", "floor": 1500}. It is
		// sent to push as 4008.
		String json = String.format(
				"{\"subtype\":\"ACK\", \"floor\": %d}",
				mDBA.getLastNotificationTimestamp());
		Message msg = Message.obtain();
		msg.what = 4008;
		msg.getData().putString("common.def.unique.key",json);
		sendMessage2Push(msg);
	}

	/**
	 * Deletes every united message, then asks the UI to reload its list.
	 */
	public void clearNotifications() {
		mDBA.deleteAllUnitedMessage();
		sendNotificationsMessage(null);
	}
	
	private boolean isWifi(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null &&
					info.getType() == ConnectivityManager.TYPE_WIFI) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads only the subtype at first, then re-parses the same JSON as the class that subtype
	 * needs. Subtype 26 shows a meeting reminder, 15 updates promotions, 19 feeds operation
	 * activities, 10 shows a plain notice, 2 uploads logs, 1 announces who is in a call, 36 and 35
	 * are relayed. Any other subtype is ignored.
	 */
	public void onBusinessNotification(String content) {
		L.i(TAG, "NoPersistentNotification::::" + content);
		NonPersistentNotificationContent contentRest = BufferDecoder.fromJson(content, NonPersistentNotificationContent.class);
		if(contentRest.getSubType()==26){
			ScheduledMeetingReminderContent rsp = BufferDecoder.fromJson(content, ScheduledMeetingReminderContent.class);
			ScheduledMeeting sc = BufferDecoder.fromJson(rsp.getContent().getRequestContent(), ScheduledMeeting.class);
			if (sc != null) {
				SysNotificationBuilder.build(mContext, mContext.getResources()
                        .getString(R.string.in_call_notification_title),
                        mContext.getString(R.string.scheduled_meeting_remind_txt), 0, false,
                        AppInfoUtil.getNotificationId(), R.drawable.ic_launcher,
                        R.raw.notification,
                        "intent.nemo.activity.newmsg");
				Message msg = Message.obtain();
                msg.obj = sc;
                msg.what = 5011;
                sendMessage2Activity(msg);
			}
			
		}else if (contentRest.getSubType() == 15) {
			PromotionNotificationContent rsp = BufferDecoder.fromJson(content, PromotionNotificationContent.class);
			@SuppressWarnings("unchecked")
			List<Promotion> acs = (ArrayList<Promotion>) BufferDecoder.fromJsonType(rsp.getContent().getRequestContent(), TypeDefine.TYPE_PROMOTION_LIST.getType());
			// A non-empty list keeps only its first promotion, and only if it has a URL. An empty
			// list clears every promotion; a null list changes nothing.
			if(acs!=null && acs.size()>0){
				Promotion a = acs.get(0);
				if (a != null && !TextUtils.isEmpty(a.getActivityUrl())) {
					mDBA.deleteOtherPromotionsExclude(a.getStartTime());
					mDBA.createOrUpdatePromotion(a);
					eventReportManager.reportPromotion("received", mDBA.getLoginDevice().getId(), mDBA.getLoginUser().getId(),
							a.getId());
					Message msg = Message.obtain();
					msg.obj = a;
					msg.what = 4212;
					sendMessage2Activity(msg);
				}
			}else if(acs != null && acs.size()==0){
				mDBA.deleteAllPromotions();
				Message msg = Message.obtain();
				msg.obj = null;
				msg.what = 4214;
				sendMessage2Activity(msg);
			}
		} else if (contentRest.getSubType() == 19) {
			NoPersistentNotificationContent rsp = BufferDecoder.fromJson(content,
					NoPersistentNotificationContent.class);
			List<OperationActivity> operations = new ArrayList<OperationActivity>();
			OperationActivity operation = BufferDecoder.fromJson(rsp.getContent()
					.getRequestContent(), OperationActivity.class);
			operations.add(operation);
			// A fresh message with arg1 200 stands in as the response, and hasRead is true so
			// "received" is reported for NORMAL operations.
			Message msg = Message.obtain();
			msg.arg1 = 200;
			handleOperationActivity(true, msg, operations);
		} else if (contentRest.getSubType() == 10) {// 陪伴消息推送
			PeibanNotificationContent pc = BufferDecoder.fromJson(content, PeibanNotificationContent.class);
			String s = pc.getContent();
			if (s != null) {
				SysNotificationBuilder.build(mContext, mContext.getResources()
                        .getString(R.string.app_name), s, 0, false,
                        AppInfoUtil.getNotificationId(), R.drawable.ic_launcher,
                        R.raw.notification,
                        "intent.nemo.main.activity");
			}
		} else if (contentRest.getSubType() == 2) {
			// by server request to upload log
			UploadLogNotificationContent rsp = BufferDecoder.fromJson(content, UploadLogNotificationContent.class);
			String requestId = rsp.getContent().getRequestId();
			
			UploadLogUtil ul = new UploadLogUtil(null,
	    			null, ApiUris.getLogDir().toString(),
	    			UploadLogUtil.UploadType.UploadTypeLog);
	    	// Sets the flag that handleNetworkChange checks, so a later switch to Wi-Fi also
	    	// uploads logs. The zip is marked with the current Wi-Fi state.
	    	UploadLogUtil.SetUploadfromNconsole(true);
	    	Boolean isWifi =isWifi(mContext);
		    ul.startZipLast2Logs("Android_byrequest_" +
					VersionUtil.getVersionName(mContext)	+ "_" + requestId, isWifi);
		} else if (contentRest.getSubType() == 1) {
			// send out dail call sucess message
			CallNotificationContent rest = BufferDecoder.fromJson(content, CallNotificationContent.class);
			if (rest == null || rest.getContent() == null) {
				return;
			}
			Callcontent cc = rest.getContent();
			UserDevice device = mDBA.getDeviceById(cc.getNemoDeviceId());
			if (device == null || device.getDisplayName() == null) {
				return;
			}

			String nemoName = device.getDisplayName();
			int callMode = -1;

			Onlineusers[] users = cc.getOnlineUsers();
			long[] nemos = cc.getOnlineNemos();

			String nameString = null;

			// Names are joined with ", ". callMode ends as the last online user's mode, and any
			// known online nemo forces it to 1 and is added in brackets unless it is the first
			// name. For example users Ann (mode 0) and device Den give "Ann, [Den]" with mode 1.
			// Mode -1, or no known names, shows nothing.
			for (Onlineusers user : users) {
				callMode = user.getCallMode();
				UserProfile profile = mDBA.getContactById(user.getId());
				if (profile != null && profile.getDisplayName() != null) {
					if (nameString == null) {
						nameString = profile.getDisplayName();
					} else {
						nameString = nameString + ", "
								+ profile.getDisplayName();
					}
				}
			}
			
			for (long userid : nemos) {
				device = mDBA.getDeviceById(userid);
				if (device != null && device.getDisplayName() != null) {
					callMode = 1;
					if (nameString == null) {
						nameString = device.getDisplayName();
					} else {
						nameString = nameString + ", [" + device.getDisplayName() + "]";
					}
				}
			}

			if (nemoName == null || nameString == null) {
				return;
			}

			// A toast is shown when this app's activity is on top; otherwise a system notification
			// is posted.
			if (checkRunning()) {
				if (callMode == 1) {
					Toast toast = Toast.makeText(
							mContext,
							nameString
									+ mContext.getResources().getString(
											R.string.in_call_notification,
											nemoName), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					VdsAgent.showToast(toast);
				} else if (callMode == 0) {
					Toast toast = Toast.makeText(
							mContext,
							nameString
									+ mContext.getResources().getString(
											R.string.in_observer_notification,
											nemoName), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					VdsAgent.showToast(toast);
				}
			} else {
				if (callMode == 1) {
					SysNotificationBuilder.build(mContext, mContext
							.getResources().getString(
									R.string.in_call_notification_title),
							nameString
									+ mContext.getResources().getString(
											R.string.in_call_notification,
											nemoName), 0, false,
														AppInfoUtil.getNotificationId(),
															R.drawable.ic_launcher,
									R.raw.notification,
									"intent.nemo.main.activity");
				} else if (callMode == 0) {
					SysNotificationBuilder.build(mContext, mContext
							.getResources().getString(
									R.string.in_call_notification_title),
							nameString
									+ mContext.getResources().getString(
											R.string.in_observer_notification,
											nemoName), 0, false,
														AppInfoUtil.getNotificationId(),
															R.drawable.ic_launcher,
									R.raw.notification,
									"intent.nemo.main.activity");
				}
			}
		} else if (contentRest.getSubType() == 36) {
			Message msg = Message.obtain();
			msg.what = 4908;
			sendMessage2Activity(msg);
		} else if(contentRest.getSubType()== 35){
		    NoPersistentNotificationContent rsp = BufferDecoder.fromJson(content,
                    NoPersistentNotificationContent.class);
		    DanmakuCommand danmaku = BufferDecoder.fromJson(rsp.getContent()
                .getRequestContent(), DanmakuCommand.class);
		    sendMessage2Activity(obtainMessage(4526, danmaku));
		}
	}
	
	/**
	 * Compares the package of the top activity in the first running task with this app's package.
	 */
	private boolean checkRunning() {
		String packageName = mContext.getPackageName();
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> running = am.getRunningTasks(1);
		RunningTaskInfo top = running.get(0);
		if (top.topActivity.getPackageName().equals(packageName)) {
			return true;
		}
		return false;
	}

	/**
	 * Stays 0 until the first successful login, so case 1000 always refetches server config before
	 * that.
	 */
	private long lastLoginTime;

	/**
	 * Handles a batch of persistent events. It tracks the newest timestamp, dispatches each event
	 * by type, and collects follow-up work in flag bits: 1 syncs devices, 2 syncs contacts, 4
	 * sends 4103, 8 and 16 schedule the debounced runnables, 0x20 sends 4120, 0x40 posts the
	 * notification bar. For example FRIEND_REQ_FINISHED sets 0x42, giving a contact sync and a bar
	 * update. The ACK and the UI reload run even after an exception.
	 */
	public void onRealNotification(String content) {
		L.i(TAG, "Notifications::::" + content);

		try {
			UserProfile mUser = mDBA.getLoginUser();
			long currentId = -1;
			if(mUser != null){
				currentId = mUser.getId();
			}
			if (content != null) {
				NotificationResult rest = BufferDecoder.fromJson(content,
						NotificationResult.class);
				if (rest != null && rest.getEvents() != null
						&& rest.getEvents().size() > 0) {
					int flag = 0;
					long lastTimestamp = mDBA.getLastNotificationTimestamp();

					for (NotificationRest r : rest.getEvents()) {
						// The newest timestamp includes events later skipped for a missing msgId,
						// so the ACK floor moves past them too.
						if(r.getTimestamp() > lastTimestamp ){
							lastTimestamp = r.getTimestamp();
						}

						if("ADD_CLOUD_CONFERENCE".equals(r.getType())){
							handleAddCmr(r.getContent());
						}else if("UPDATE_CLOUD_CONFERENCE".equals(r.getType())){
							handleUpdateCmr(r.getContent());
						}else if("UPDATE_OBSERVER_PERMISSION".equals(r.getType())){
							handleUpdateObserverPermission(r.getContent());
						}else if("ENTERPRISE_CONTACT_CHANGED".equals(r.getType())){
							syncEnterpriseContact();
						}else if("NEMO_CIRCLE_REFRESH".equals(r.getType())){
							mRAA.syncDevicesList();
						}else if("ENTERPRISE_CONTACT_RESET".equals(r.getType())){
							handleEnterpriseContactReset();
						}else if("ADD_MEETINGROOM_VOD".equals(r.getType())){
							handleCMRVodAdded(currentId, r.getContent());
						}else if("REMOVE_MEETINGROOM_VOD".equals(r.getType())){
							handleCMRVodRemoved(r.getContent());
						}else if("CLEAR_MEETINGROOM_VOD".equals(r.getType())){
							handleClearCMRVod(r.getContent());
						}else if("SCHEDULED_MEETING_CREATED".equals(r.getType())){
							handleScheduledMeetingCreated(r.getContent());
						}else if("SCHEDULED_MEETING_UPDATED".equals(r.getType())){
							handleScheduledMeetingUpdated(r.getContent());
						}else if("SCHEDULED_MEETING_DELETED".equals(r.getType())){
							handleScheduledMeetingDeleted(r.getContent());
						}else {
							// If the content fails to parse, c stays null. Any exception while
							// handling an event leaves the loop at the outer catch, so
							// updateLastNotifTime for this batch is skipped.
							NotificationContent c = null;
							try {
								c = BufferDecoder.fromJson(r.getContent(),
										NotificationContent.class);
							} catch (Exception e) {
							}
							
							if ("FRIEND_REQ".equals(r.getType())) {
								if(TextUtils.isEmpty(c.getMsgId())){
									continue;
								}
								handleFriendReq(c, r.getTimestamp());
								flag |= 0x40;
							} else if ("FRIEND_REQ_FINISHED".equals(r.getType())) {
								if(TextUtils.isEmpty(c.getMsgId())){
									continue;
								}
								handleFriendReqFinished(c, currentId, r.getTimestamp());
								flag |= 2;
								flag |= 0x40;
							} else if ("MEMBER_REQ_FINISHED".equals(r.getType())) {
								if(TextUtils.isEmpty(c.getMsgId())){
									continue;
								}
								handleMemberReqFinished(c, r.getTimestamp());
								flag |= 2;
								flag |= 0x40;
							} else if ("DEVICE_REMOVED".equals(r.getType())) {
								mDBA.removeDevice(c.getNemoid());
								mDBA.deleteFamilyAlbumByNemoId(c.getNemoid());
								flag |= 0x20;
							} else if ("FRIEND_REMOVED".equals(r.getType())) {
								removeLocalFriend(Long
										.parseLong(c.getFriendid()));
								flag |= 4;
							} else if ("FRIEND_UPDATED".equals(r.getType())) {
								handleFriendUpdated(c);
							} else if ("NEMO_AVATAR_CHANGED".equals(r.getType())) {
							       handleNemoAvatarChanged(c);
							} else if ("DEVICE_PRESENCE".equals(r.getType())) {
								processDevicePresence(r.getContent(), r.getTimestamp());
							} else if ("METADATA_READY".equals(r.getType())) {
							} else if ("MP4_FILE_READY".equals(r.getType())) {
							}else if ("ADD_FAVORITE_VOD".equals(r.getType())) {
								handleAddFavoriteVod(currentId, r.getContent());
							}else if ("FAVORITE_VOD_CHANGED".equals(r.getType())) {
								handleFavoriteVodChanged(currentId, r.getContent());
							}else if ("REMOVE_FAVORITE_VOD".equals(r.getType())) {
								handleRemoveFavoriteVod(r.getContent());
							}else if ("VOD_METADATA_REMOVED".equals(r.getType())) {
							} else if ("YOU_ENTER_A_CIRCLE".equals(r.getType())) {
								mRAA.syncDevicesList();
								mRAA.syncNemoKeyEvents();
							} else if ("YOU_EXIT_A_CIRCLE".equals(r.getType())) {
								mDBA.deleteNemoCircleData(c.getCircleid(), true);
								mDBA.deleteFamilyAlbumByNemoId(c.getNemoid());
								flag |= 4 | 0x20;
								
							} else if ("NEMO_CIRCLE_CHANGE".equals(r.getType())) {
								handleNemoCircleChanged(c);
								flag |= 4 | 0x20;
							} else if ("NEMO_CHANGED".equals(r.getType())) {
								handleNemoNameChanged(c.getNemoName(), c.getNemoid());
							} else if ("NEMO_REQ".equals(r.getType())) {
								if(TextUtils.isEmpty(c.getMsgId())){
									continue;
								}
								handleNemoReq(c, currentId, r.getTimestamp());
							} else if ("NEMO_REQ_FINISHED".equals(r.getType())) {
								if(TextUtils.isEmpty(c.getMsgId())){
									continue;
								}
								handleNemoReqFinished(c, r.getTimestamp());
							} else if ("AUTHORITY_RULES_CHANGE".equals(r.getType())) {
								handleAuthorityRulesChanged(currentId, c);
							} else if ("ADD_RECORD_TO_ALBUM".equals(r.getType())) {
								handleAddAlbumRecord(c);
							} else if ("DELETE_RECORD_FROM_ALBUM".equals(r.getType())) {
								handleDeleteAlbumFromNemoByNotification(c);
							} else if ("CHANGE_NEMO_CONFIG".equals(r.getType())) {
								handleChangeNemoConfig(c);
							} else if ("USER_CONFIG_CHANGE".equals(r.getType())) {
								handleUserConfigChanged(c);
							} else if ("NEMO_NETTOOL_ADVICE".equals(r.getType())) {
							       handleNemoNettoolAdvice(c);
							}
							
						}
					}

					// The floor is stored before the follow-ups, so replyACK below reports this
					// batch's newest timestamp.
					mDBA.updateLastNotifTime(lastTimestamp);

					if ((flag & 1) == 1) {
						mRAA.syncDevicesList();
					}

					if ((flag & 2) == 2) {
						mRAA.syncContact();
					}
					
					if ((flag & 4) == 4) {
						sendMessage(
								4103,
								200, null);
					}
					
					if ((flag & 8) == 8) {
						delayRealNotifHandler.removeCallbacks(delayRecordingFile);
						delayRealNotifHandler.postDelayed(delayRecordingFile, 1000);
					}
					
					if ((flag & 16) == 16) {
						delayRealNotifHandler.removeCallbacks(delayKeyEven);
						delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
					}
					
					if ((flag & 0x20) == 32) {
						sendMessage(
							4120,
							200, null);
					}
					
					if ((flag & 0x40) == 64) {
						sendNotificationBarMessage();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			L.e(TAG, "sql error", e);
		}
		replyACK();
		sendNotificationsMessage(null);
	}

	/**
	 * Stores the request notification and the requester profile, then sends the short notice to
	 * the model-specific notification bar.
	 */
	private void handleFriendReq(NotificationContent c, long timestamp) {
		Notification noti = NotificationFactory.buildFriendReq(mContext, timestamp, c);
		mDBA.createOrUpdateNotification(noti);

		UserProfile profile = NotificationFactory.buildRequesterProfile(c);
		mDBA.saveRequestedFriend(profile);
		sendMINotificationBarMessage(noti.getContent());
	}
	
	/**
	 * When the login user sent the request, the requester version is built. isManager is true if
	 * the first source nemo's first stored circle is managed by the login user; a lookup failure
	 * leaves it false. Otherwise an existing notification is updated in place, or a new one is
	 * stored.
	 */
	private void handleFriendReqFinished(NotificationContent c, long currentId, long timestamp) {
		if (StringDefaults.asLong(c.getRequester(), 0L) == currentId) {
			boolean isManager =  false;
			if (!c.getSourcenemos().isEmpty()) {
				try {
					long deviceId = ((ReqNemo) c.getSourcenemos().get(0)).getId();
					List<NemoCircle> nemoCircles = mDBA.queryNemoCircleByDeviceId(deviceId);
					if (nemoCircles != null && !nemoCircles.isEmpty()) {
						if (nemoCircles.get(0).getManager().getId() == mDBA.getLoginUser().getId()) {
							isManager =  true;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Notification noti = NotificationFactory.buildFriendReqFinishedForRequester(mContext, timestamp, c, isManager);
			mDBA.createOrUpdateNotification(noti);
			sendMINotificationBarMessage(noti.getRequesteeUserDisplayName()
					+ noti.getContent());
		} else {
			Notification noti = NotificationFactory.buildFriendReqFinished(mContext, timestamp, c);
			if (mDBA.existNotification(noti.getId())) {
				mDBA.updateNotificationWhenFriendReqFinish(noti);
			} else {
				mDBA.createOrUpdateNotification(noti);
			}
			sendMINotificationBarMessage(noti.getContent());
		}
	}
	
	private void handleMemberReqFinished(NotificationContent c, long timestamp) {
		Notification noti = NotificationFactory.buildMemberReqFinished(mContext, timestamp, c);
		mDBA.createOrUpdateNotification(noti);
		sendMINotificationBarMessage(noti.getContent());
	}
	
	/**
	 * Sends both the model-specific notice and the full unread list to the notification bar.
	 */
	private void handleNemoReq(NotificationContent c, long currentId, long timestamp) {
		Notification noti = NotificationFactory.buildNemoReq(mContext, timestamp, c, currentId);
		mDBA.createOrUpdateNotification(noti);
		UserProfile profile = NotificationFactory.buildRequesterProfile(c);
		mDBA.saveRequestedByNemoNumber(profile);
		sendMINotificationBarMessage(noti.getContent());				
		sendNotificationBarMessage();
	}
	
	/**
	 * Without a msgId, content stays "" and nothing is stored or shown. For a non-requester the
	 * requester is also promoted to friend.
	 */
	private void handleNemoReqFinished(NotificationContent c, long timestamp) {
		String content = "";
		if (StringDefaults.isNotEmpty(c.getMsgId())) {
			long currentId = mDBA.getLoginUser().getId();

			if (StringDefaults.asLong(c.getRequester(), 0L) == currentId) {
				Notification noti = NotificationFactory.buildNemoReqFinishedForRequester(mContext, timestamp, c);
				mDBA.createOrUpdateNotification(noti);
				content = noti.getContent();
			} else {
				Notification noti = NotificationFactory.buildNemoReqFinished(mContext, timestamp, c);
				mDBA.createOrUpdateNotification(noti);
				mDBA.updateToFriend(noti.getRequesterUserId());
				content = noti.getContent();
			}
		}
		if (StringDefaults.isNotEmpty(content)) {
			sendMINotificationBarMessage(content);
		}
	}
	
	
	
	/**
	 * Empty content is dropped. Otherwise the notice goes through DeskTopNotifyUtil only on the
	 * manufacturer and model prefixes listed ("MI 3", "MI 4", "HM NOTE").
	 */
	private void sendMINotificationBarMessage(String content) {
		if(StringDefaults.isNotEmpty(content)){
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")
                    && (Build.MODEL.startsWith("MI 3") || Build.MODEL
                            .startsWith("MI 4") || Build.MODEL
                                .startsWith("HM NOTE"))) {
                DeskTopNotifyUtil
                    .sendToXiaomiNotificationBar(
                        mContext, content, mDBA.getDeskTopBadgeCount());
			}
		}
	}
	
	/**
	 * Unread united messages (status 0) become bar entries. Notifications keep their type and
	 * content; scheduled meetings get an empty type and a text built from their title. Nothing is
	 * sent when there are none unread.
	 */
	private void sendNotificationBarMessage() {
		List<UnitedMessage> messages = mDBA.getUnitedMsgsByReadStatus(0);
		if (messages != null && messages.size() > 0) {
			List<ToNotificationBar> status = new ArrayList<ToNotificationBar>();
			for (UnitedMessage um : messages) {
				if(um.getNotification()!=null){
					Notification no = um.getNotification();
					status.add(new ToNotificationBar(no.getType(), no.getContent(), "intent.nemo.activity.newmsg"));
				}else if(um.getScheduledMeeting()!=null){
					ScheduledMeeting no = um.getScheduledMeeting();
					status.add(new ToNotificationBar("", mContext.getString(R.string.scheduled_meeting_invite_txt, no.getTitle()), "intent.nemo.activity.newmsg"));
				}
			}
			
			sendNotificationBarMessage(status);
		}
	}
	
	/**
	 * Applies every "PRIVACY" rule, ignoring case, to the member in the circle of that nemo. 4103
	 * goes out only when a changed user member is the login user.
	 */
	private void handleAuthorityRulesChanged(long currentId, NotificationContent c) {
		int flag = 0;
		ArrayList<CommunityRules> rules = c.getAuthorityRules();
		if (c.getMemberType().equalsIgnoreCase("user")) {
			for (CommunityRules rule : rules) {
				if (rule.getAuthName().equalsIgnoreCase("PRIVACY")) {
					mDBA.updateUserNemoCirclePrivacyByDeviceId(
							c.getCircleofnemo(), c.getMemberId(),
							rule.getAuthValue());
					if (c.getMemberId() == currentId) {
						flag = 1;
					}
				}
			}
		} else if (c.getMemberType().equalsIgnoreCase("nemo")) {
			for (CommunityRules rule : rules) {
				if (rule.getAuthName().equalsIgnoreCase("PRIVACY")) {
					mDBA.updateDeviceNemoCirclePrivacyByDeviceId(
							c.getCircleofnemo(), c.getMemberId(),
							rule.getAuthValue());
				}
			}
		}
		if (flag != 0) {
			sendMessage(4103,
					200, null);
		}
	}
	
	/**
	 * Same steps as handleSyncUserConfigResponse, except that the flow-control flag is saved after
	 * the provision has been sent.
	 */
	private void handleUserConfigChanged(NotificationContent c) {
		if(StringDefaults.isNotEmpty(c.getMediaConfig())){
			MediaConfig mediaConfig = null;
			try {
				mediaConfig = BufferDecoder.fromJson(c.getMediaConfig(), MediaConfig.class);
			} catch (Exception e) {
				L.e(TAG, "parse mediaConfig error");
			}
			if (mediaConfig != null) {
				mProvision.setMaxResolutionTx(mediaConfig.getPvtxResolution());
				mProvision.setMaxResolutionRx(mediaConfig.getPvrxResolution());
				mProvision.setMaxFrameRateTx(mediaConfig.getPvtxFrameRate());
				mProvision.setMaxFrameRateRx(mediaConfig.getPvrxFrameRate());
				mProvision.setEncoderGroups(mediaConfig.getPvtxEncoderGroups());
				sendProvision();
			}
		}

		if(StringDefaults.isNotEmpty(c.getRemoteSDKConfig())){
			sendProvision(c.getRemoteSDKConfig());
		}
		
		mProvision.setEnableOpus(c.isEnableOpus());
		sendProvision();

		if (c.getFlowControl() != null) {
			saveEnableNewFc(c.getFlowControl().equalsIgnoreCase("true"));
		}
		
		sendAudioConfig(c.getAudioConfig());
	}
	
	/**
	 * Stores the pushed room, inserting or replacing it, and echoes it in 4522. A parse or storage
	 * error only prints the stack trace.
	 */
	private void handleAddCmr(String content) {
		try {
			CloudMeetingRoom cmr = BufferDecoder.fromJson(content, CloudMeetingRoom.class);
			mDBA.createOrUpdateCmr(cmr);
			sendMessage(4522, 200, cmr);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores rooms not already stored, so an update cannot create a room.
	 */
	private void handleUpdateCmr(String content) {
		try {
			CloudMeetingRoom cmr = BufferDecoder.fromJson(content, CloudMeetingRoom.class);
			if(mDBA.existCmr(cmr.getId())){
				mDBA.createOrUpdateCmr(cmr);
				sendMessage(4521, 200, cmr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Applies the permission only when a device config exists for that nemo. The id and flag
	 * travel in the Bundle of 4610.
	 */
	private void handleUpdateObserverPermission(String content) {
		try {
			UpdateObserverPermission updateInfo = BufferDecoder.fromJson(content, UpdateObserverPermission.class);
			Config deviceConfig = mDBA.getDeviceConfig(updateInfo.getNemoId());
			if (deviceConfig != null) {
				mDBA.updateObserverPermission(updateInfo.getNemoId(), updateInfo.isHasObserverPermission());
				Bundle bundle = new Bundle();
				bundle.putLong("nemoId", updateInfo.getNemoId());
				bundle.putBoolean("hasObserverPermission", updateInfo.isHasObserverPermission());
				sendMessage(4610, 200, 0 , null, bundle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The event's device is recorded before the event row is removed, and the flush is debounced
	 * to 500 ms after the last removal.
	 */
	private void handleRemoveKeyEvent(long eventId) {
		KeyNemoEvent event = mDBA.getKeyNemoEvent(eventId);
		cachedKeyEvent.add(event.getDevice());
		mDBA.removeKeyNemoEvent(eventId);
		delayRealNotifHandler.removeCallbacks(delayKeyEven);
		delayRealNotifHandler.postDelayed(delayKeyEven, 500);
	}
	
	/**
	 * Looks up the stored vod by favorite id and skips with a log when absent. It also clears the
	 * favorite flag on the key event whose id is the vod's file id.
	 */
	private void handleRemoveFavoriteVod(String content) {
		VodFile vodFile = BufferDecoder.fromJson(content, VodFile.class);
		VodFile storedVod = mDBA.getVodFileByFavoriteId(vodFile.getFavoriteId());
		if(storedVod == null){
			L.e(TAG, "Can not find the favorite vod in local db,vod:" + vodFile);
			return;
		}
		mDBA.deleteVodFile(storedVod.getFavoriteId());
		KeyNemoEvent ke = mDBA.getKeyNemoEvent(vodFile.getFileId());
		if(ke != null){
			ke.setFavority(false);
			mDBA.updateKeyNemoEvent(ke);
		}
		sendMessage(4056, storedVod);
	}
	
	/**
	 * Removes every vod of the cleared room and sends the room id as 4606.
	 */
	private void handleClearCMRVod(String content) {
		ClearCMRVod clearCMRVod = BufferDecoder.fromJson(content, ClearCMRVod.class);
		mDBA.clearCMRVodsByCMRId(clearCMRVod.getMeetingRoomid());
		sendMessage(4606, 200, clearCMRVod.getMeetingRoomid());
	}
	
	private void handleScheduledMeetingCreated(String content) {
		ScheduledMeeting sm = BufferDecoder.fromJson(content, ScheduledMeeting.class);
		mDBA.saveOrUpdateScheduledMeeting(sm);
		sendNotificationBarMessage();
	}
	
	/**
	 * An updated meeting is stored as unread (status 0), so it reappears in the unread bar list
	 * built next.
	 */
	private void handleScheduledMeetingUpdated(String content) {
		ScheduledMeeting sm = BufferDecoder.fromJson(content, ScheduledMeeting.class);
		sm.setReadStatus(0);
		mDBA.saveOrUpdateScheduledMeeting(sm);
		sendNotificationBarMessage();
	}
	
	/**
	 * The content carries only an id, which is decoded through IDField before the delete.
	 */
	private void handleScheduledMeetingDeleted(String content) {
		IDField id = BufferDecoder.fromJson(content, IDField.class);
		mDBA.deleteScheduledMeetingById(id.getId());
		sendNotificationBarMessage();
	}	
	
	/**
	 * Same lookup as handleRemoveFavoriteVod, but without key-event changes; the removed vod goes
	 * out in 4605.
	 */
	private void handleCMRVodRemoved(String content) {
		VodFile vodFile = BufferDecoder.fromJson(content, VodFile.class);
		VodFile storedVod = mDBA.getVodFileByFavoriteId(vodFile.getFavoriteId());
		if(storedVod == null){
			L.e(TAG, "Can not find the favorite vod in local db,vod:" + vodFile);
			return;
		}
		mDBA.deleteVodFile(storedVod.getFavoriteId());
		sendMessage(4605, 200, 0, storedVod);
	}
	
	private void handleKeyEvent(long currentId, String content){
		KeyNemoEvent event = BufferDecoder.fromJson(content, KeyNemoEvent.class);
		boolean isMe = isKeyEventFavorite(currentId, event);
		event.setFavority(isMe);
		try {
			cachedKeyEvent.add(event.getDevice());
			mDBA.saveTopKeyEvent(event);
		} catch (Exception e) {
			L.e(TAG, "sql error", e);
		}
		
		if (event.getType() == 1) {
			delayRealNotifHandler.removeCallbacks(delayKeyEven);
			delayRealNotifHandler.postDelayed(delayKeyEven, 1000);
		}
	}
	
	private boolean isKeyEventFavorite(long currentId, KeyNemoEvent event) {
		return currentId == event.getAuthor() && (event.getType() == 0 || event.getType() == 2);
	}
	
	/**
	 * friendid is parsed with Long.parseLong, so a non-numeric id throws. Only the name and
	 * picture of a stored contact change, and 4062 sends it.
	 */
	private void handleFriendUpdated(NotificationContent c) {
		long userId = Long.parseLong(c.getFriendid());
		UserProfile user = mDBA.getContactById(userId);
		if(user!=null){
			user.setDisplayName(c.getDisplayname());
			user.setProfilePicture(c.getProfilepicture());
			mDBA.createOrUpdateContact(user);
			sendMessage(4062, user);
		}
	}
	
	/**
	 * Deletes every enterprise and sends 4701, after which syncEnterpriseContact would request
	 * with a null id and timestamp 0.
	 */
	private void handleEnterpriseContactReset(){
		mDBA.deleteAllEnterprises();
		sendMessage(4701, null);
	}
	
	/**
	 * Updates only a stored device and sends 4077 with the id and URL in the Bundle.
	 */
	private void handleNemoAvatarChanged(NotificationContent c){
            long nemoId = c.getNemoid();
            String avatarUrl = c.getAvatar();
            UserDevice device = mDBA.getDeviceById(nemoId);
            if(device != null){
                device.setAvatar(avatarUrl);
                mDBA.updateDevice(device);
                Message msg = Message.obtain();
                msg.what = 4077;
                msg.arg1 = 200;
                msg.getData().putLong("nemoId", nemoId);
                msg.getData().putString("avatar", avatarUrl);
                sendMessage2Activity(msg);
            }
	}
	
	/**
	 * Stores the vod, and raises a notice only when someone other than the login user added it.
	 * Type 2 uses the device name; other types use the operator's name or R.string.someone. 4604
	 * carries the vod's device id. Any failure is logged with the user id.
	 */
	private void handleCMRVodAdded(long currentId, String content) {
		try {
			VodFile vodFile = BufferDecoder.fromJson(content, VodFile.class);
			mDBA.saveVodFile(vodFile);
			if(vodFile.getOperator() != mDBA.getLoginUser().getId()){//skip notice for self add
				UserProfile operator = mDBA.getContactById(vodFile.getOperator());
				
				String notice = "";
				if(vodFile.getType() == 2){
					notice = mContext.getString(R.string.notice_someone_record_new_vod, StringDefaults.asString((Object)vodFile.getDeviceName(), ""));
				}else{
					String operatorName = "";
					if(operator != null){
						operatorName = operator.getDisplayName();
					}
					
					if(TextUtils.isEmpty(operatorName)){
						operatorName = mContext.getResources().getString(R.string.someone);
					}
					notice = operatorName + mContext.getResources().getString(R.string.notice_receive_new_vod);
				}
				
				sendNotificationBarMessage(new ToNotificationBar("ADD_FAVORITE_VOD", notice));
				DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, notice, mDBA.getDeskTopBadgeCount());
			}
			sendMessage(4604, 200, Long.valueOf(vodFile.getDevice()));
		} catch (Exception e) {
			L.e(TAG, "handle add favorite vod error, userId=" + currentId +",error msg is" +  e.getMessage());
		}
	}
	
	/**
	 * Same flow as handleCMRVodAdded, replying with 4055 instead of 4604.
	 */
	private void handleAddFavoriteVod(long currentId, String content) {
		try {
			VodFile vodFile = BufferDecoder.fromJson(content, VodFile.class);
			mDBA.saveVodFile(vodFile);
			if(vodFile.getOperator() != mDBA.getLoginUser().getId()){//skip notice for self add
				UserProfile operator = mDBA.getContactById(vodFile.getOperator());
				
				String notice = "";
				if(vodFile.getType() == 2){
					notice = mContext.getString(R.string.notice_someone_record_new_vod, StringDefaults.asString((Object)vodFile.getDeviceName(), ""));
				}else{
					String operatorName = "";
					if(operator != null){
						operatorName = operator.getDisplayName();
					}
					
					if(TextUtils.isEmpty(operatorName)){
						operatorName = mContext.getResources().getString(R.string.someone);
					}
					notice = operatorName + mContext.getResources().getString(R.string.notice_receive_new_vod);
				}
				
				sendNotificationBarMessage(new ToNotificationBar("ADD_FAVORITE_VOD", notice));
				DeskTopNotifyUtil.sendToXiaomiNotificationBar(mContext, notice, mDBA.getDeskTopBadgeCount());
			}
			sendMessage(4055, 200, Long.valueOf(vodFile.getDevice()));
		} catch (Exception e) {
			L.e(TAG, "handle add favorite vod error, userId=" + currentId + ",error msg is" +  e.getMessage());
		}
	}
	
	/**
	 * Only stores the changed vod; no message is sent.
	 */
	private void handleFavoriteVodChanged(long currentId, String content) {
		try {
			VodFile vodFile = BufferDecoder.fromJson(content, VodFile.class);
			mDBA.saveVodFile(vodFile);
		} catch (Exception e) {
			L.e(TAG, "handle favorite vod changed error, userId=" + currentId + ",error msg is" +  e.getMessage());
		}
	}
	
	
	/**
	 * Updates presence only for a stored device, then sends the device in 4104.
	 */
	private void processDevicePresence(String content,long timestamp) {
			NotificationContent rest =BufferDecoder.fromJson(content, NotificationContent.class);
			UserDevice device = mDBA.getDeviceById(rest.getDeviceId());
			if(device != null){
				device.setPresence(rest.getPresence());
				mDBA.createOrUpdateDevice(device);
				sendMessage(4104, device);
			}
	}
	
	/**
	 * On success applies the new name locally and echoes it in 4105. A failure echoes the status
	 * and obj.
	 */
	private void handleNemoNameChangedResq(Message msg) {
		if (msg.arg1 == 200) {
			long nemoId = msg.getData().getLong("nemoId");
			String nemoName = msg.getData().getString("nemoName");
			handleNemoNameChanged(nemoName, nemoId);
			sendMessage(
					4105,
					msg.arg1, nemoName);
		} else {
			sendMessage(
					4105,
					msg.arg1, msg.obj);
		}
	}
	
	/**
	 * Stores the name and sends 4103 with arg1 0, unlike the 200 used by the other 4103 senders.
	 */
	private void handleNemoNameChanged(String nemoName, long nemoId) {
		mDBA.updateNemoName(nemoName, nemoId);
		sendMessage(
				4103,
				null);
	}
	
	/**
	 * Works only when the circle is stored. It indexes current user and nemo memberships by member
	 * id, deletes those listed as removed, and adds memberships only for listed ids not already
	 * present. A device or contact missing from the database is first created from the push
	 * fields. Privacy comes from the last "privacy" rule.
	 */
	private void handleNemoCircleChanged(
			NotificationContent content) {
		NemoCircle nc = mDBA.queryNemoCircleById(content.getCircleid());
		if (nc != null) {
			Map<Long, UserNemoCircle> tempUsers = new HashMap<Long, UserNemoCircle>();
			if (nc.getUsers() != null) {
				for (UserNemoCircle circleUser : nc.getUsers()) {
					if (circleUser != null && circleUser.getUser() != null) {
						tempUsers.put(circleUser.getUser().getId(), circleUser);
					}
				}
			}

			Map<Long, DeviceNemoCircle> tempNemos = new HashMap<Long, DeviceNemoCircle>();
			if (nc.getNemos() != null) {
				for (DeviceNemoCircle deviceCircle : nc.getNemos()) {
					if (deviceCircle != null && deviceCircle.getDevice() != null) {
						tempNemos.put(deviceCircle.getDevice().getId(),
								deviceCircle);
					}
				}
			}

			if (content.getRemovedUsers() != null
					&& content.getRemovedUsers().size() > 0) {
				List<UserNemoCircle> removedNemoCircle = new ArrayList<UserNemoCircle>();
				for (NemoCircleAuthUser user : content.getRemovedUsers()) {
					if (tempUsers.containsKey(user.getId())) {
						removedNemoCircle.add(tempUsers.get(user.getId()));
					}
				}
				if (removedNemoCircle.size() > 0) {
					mDBA.deleteUserNemoCircle(removedNemoCircle);
				}
			}

			if (content.getRemovedNemos() != null
					&& content.getRemovedNemos().size() > 0) {
				List<DeviceNemoCircle> removedNemoCircle = new ArrayList<DeviceNemoCircle>();
				for (NemoCircleAuthDevice device : content.getRemovedNemos()) {
					if (tempNemos.containsKey(device.getId())) {
						removedNemoCircle.add(tempNemos.get(device.getId()));
					}
				}
				if (removedNemoCircle.size() > 0) {
					mDBA.deleteDeviceNemoCircle(removedNemoCircle);
				}
			}

			if (content.getAddedNemos() != null
					&& content.getAddedNemos().size() > 0) {
				for (NemoCircleAuthDevice device : content.getAddedNemos()) {
					if (!tempNemos.containsKey(device.getId())) {
						UserDevice dbDevice = mDBA.getDeviceById(device
								.getId());
						if (dbDevice == null) {
							dbDevice = new UserDevice();
							dbDevice.setId(device.getId());
							dbDevice.setDisplayName(device.getDisplayName());
							dbDevice.setAvatar(device.getAvatar());
							mDBA.createOrUpdateDevice(dbDevice);
						}
						DeviceNemoCircle dcircle = new DeviceNemoCircle();
						dcircle.setDevice(dbDevice);
						dcircle.setCircle(nc);
						dcircle.setAdminDisplayName(device.getAdminDisplayName());
						dcircle.setNemoNumber(device.getNemoNumber());
						for (CommunityRules rules : device
								.getAuthorityRules()) {
							if (rules.getAuthName().equalsIgnoreCase("privacy")) {
								dcircle.setPrivacy(rules.getAuthValue());
							}
						}
						mDBA.createOrUpdateDeviceNemoCircle(dcircle);
					}
				}
			}

			if (content.getAddedUsers() != null
					&& content.getAddedUsers().size() > 0) {
				for (NemoCircleAuthUser user : content.getAddedUsers()) {
					if (!tempUsers.containsKey(user.getId())) {
						UserProfile dbUser = mDBA.getContactById(user
								.getId());
						if (dbUser == null) {
							dbUser = new UserProfile();
							dbUser.setId(user.getId());
							dbUser.setDisplayName(user.getDisplayName());
							dbUser.setProfilePicture(user.getPicture());
							mDBA.createOrUpdateContact(dbUser);
						}
						UserNemoCircle ucircle = new UserNemoCircle();
						ucircle.setUser(dbUser);
						ucircle.setCircle(nc);

						for (CommunityRules rules : user.getAuthorityRules()) {
							if (rules.getAuthName().equalsIgnoreCase("privacy")) {
								ucircle.setPrivacy(rules.getAuthValue());
							}
						}
						mDBA.createOrUpdateUserNemoCircle(ucircle);
					}
				}
			}

		}

	}
	
	/**
	 * Every caller here passes null, so 4004 carries no list and the UI reloads from the database.
	 */
	private void sendNotificationsMessage(List<Notification> data) {
		L.d(
				"BusinessModuleProcessor, sendNotificationsMessage: " + data);
		Message msg = Message.obtain();
		msg.obj = data;
		msg.what = 4004;
		sendMessage2Activity(msg);
	}
	
	private void sendNotificationBarMessage(ToNotificationBar message){
		List<ToNotificationBar> msg = new ArrayList<ToNotificationBar>();
		msg.add(message);
		sendNotificationBarMessage(msg);
	}
	
	/**
	 * Sends the list as obj of 4007; the single-item overload above wraps one entry into it.
	 */
	private void sendNotificationBarMessage(List<ToNotificationBar> data) {
		L.d(
				"BusinessModuleProcessor, sendNotificationBarMessage: " + data);
		Message msg = Message.obtain();
		msg.obj = data;
		msg.what = 4007;
		sendMessage2Activity(msg);
	}

	public void updateNemoCircle(Message msg) {
		long nemoId = msg.getData().getLong("nemoId");
		String nemoCircleData = msg.getData().getString("nemoCircleData");
		mRAA.updateNemoCircle(nemoId, nemoCircleData);
	}

	public List<UnitedMessage> getNewUnitedMsgs() {
		return getUnitedMsgsByStatus(0);
	}

	public List<UnitedMessage> getUnitedMsgsByStatus(int status) {
		return mDBA.getUnitedMsgsByReadStatus(status);
	}
	
	
	
	/**
	 * Fires an HTTP logout request without waiting. The response is ignored and errors are only
	 * logged.
	 */
	private void logoutBBS(){
		URI uri = ApiUris.getBbsLogoutUri();
		
		HttpClient.execute(new UriRequest(uri),new ResponseCallback(){
			@Override
			public void onResponseReceived(HResponse response) {
			}

			@Override
			public void onErrorReceived(int errorCode, Throwable exception) {
				L.e(TAG,"logout Err:" + errorCode);
			}
		});
	}

	/**
	 * Clears the user's identity from mProvision and ApiUris and restores the default server
	 * address, without sending the provision. It then logs out of the BBS, marks the logout in the
	 * database, tells push to stop with 4002 and the UI with 4086.
	 */
	public void logout() {
		mProvision.setUri(null);
		mProvision.setDisplayName(null);
		ApiUris.setSecurityKey((String) null);
		ApiUris.setUserId(-1L);
		ApiUris.setServerAddress(AppInfoUtil.getDefaultServerAddress());
		logoutBBS();
		mDBA.saveUserLogout();
		
		Message msg = Message.obtain();
		msg.what = 4002;
		sendMessage2Push(msg);
		
		sendMessage(4086, null);
	}

	private void sendPushNotificationToken(String token, Long deviceId) {
		mRAA.sendPushNotificationToken(token, deviceId);
	}
	
	/**
	 * Zips the latest logs under the feedback text as the name, always passing true where subtype
	 * 2 passes the current Wi-Fi state.
	 */
	private void sendFeedback(String content) {
		UploadLogUtil ul = new UploadLogUtil(null,
				null, ApiUris.getLogDir().toString(),
				UploadLogUtil.UploadType.UploadTypeLog);
		ul.startZipLast2Logs(content, true);
	}

	public void sendActivationCode(Message msg) {
		String phone = msg.getData().getString("phoneNumber");
		String deviceSn = msg.getData().getString("deviceSn");
		String channel = msg.getData().getString("channel");
		mRAA.sendActivationCode(phone, deviceSn, channel);
	}

	public void SyncUserConfig() {
		mRAA.syncUserConfig();
	}

	/**
	 * Builds the playback URI for a record and file with no extra query parameters.
	 */
	public String getVodUri(long vodFileId, String recordid) {
		URI vodUri = ApiUris.getVodUri(
				recordid, vodFileId);
		return HttpClient.buildUri(vodUri,null)
				.toString();
	}

	/**
	 * The user's own devices always return true. Otherwise it returns the first non-null privacy
	 * of the login user's membership in a stored circle for that nemo; no match returns false.
	 */
	public boolean getPrivacyInDevice(long nemoId) {
		boolean result = false;
		boolean seenDevice = getDbAccessor().isMyDevice(nemoId);
		if(seenDevice){
			result = true;
		}else{
			LoginResponse lr = mDBA.getLoginResponse();
			List<NemoCircle> circlesList = mDBA
					.queryNemoCircleByDeviceId(nemoId);
			if(circlesList != null){
				search : for (NemoCircle circle : circlesList) {
					if (circle.getNemo().getId() == nemoId) {
						for (UserNemoCircle uNcircle : circle.getUsers()) {
							if (uNcircle.getUser() != null
									&& uNcircle.getUser().getId() == lr
											.getUserProfile().getId()) {
								if (uNcircle.getPrivacy() != null) {
									result = uNcircle.getPrivacy();
									break search;
								}
							}
						}
					}
				}
			}
			
		}
		return result;
	}
	
	/**
	 * Marks the event played and debounces the flush to 500 ms. A failure only logs, so no flush
	 * is scheduled for it.
	 */
	public void markEventPlayed(long eventId) {
		try {
			KeyNemoEvent event = mDBA.setKeyNemoEventPlayed(eventId);
			cachedKeyEvent.add(event.getDevice());
			delayRealNotifHandler.removeCallbacks(delayKeyEven);
			delayRealNotifHandler.postDelayed(delayKeyEven, 500);
		} catch (Exception e) {
			L.e(TAG, "sql error", e);
		}
	}

	/**
	 * The rules arrive as a Parcelable array that must hold CommunityRules for the cast to pass.
	 */
	public void addNemoCircleMember(Message msg) {
		long nemoId = msg.getData().getLong("nemoId");
		long memberId = msg.getData().getLong("memberId");
		String type = msg.getData().getString("type");
		CommunityRules[] rules = (CommunityRules[]) msg.getData().getParcelableArray("rules");
		mRAA.addNemoCircleMember(nemoId, memberId, type, rules);
	}

	public void deleteNemoCircleMember(Message msg) {
		long nemoId = msg.getData().getLong("nemoId");
		long memberId = msg.getData().getLong("memberId");
		String type = msg.getData().getString("type");
		mRAA.deleteNemoCircleMember(nemoId, memberId, type);
	}
	
	public DatabaseAccessor getDbAccessor() {
		return mDBA;
	}

	/**
	 * Passes the stored enterprise's id and version, or null and 0 when none is stored, so the
	 * server knows which changes to return.
	 */
	public void syncEnterpriseContact() {
		Enterprise lastEnterprise = mDBA.getEnterprise();
		String id = (lastEnterprise==null?null:lastEnterprise.getId());
		long timestamp = lastEnterprise==null? 0 : lastEnterprise.getVersion();
		mRAA.syncEnterpriseContact(id, timestamp);
	}
	
	/**
	 * Reads the flag set by the contact (1), device list (2) or recording list (3) handler in the
	 * current sync round.
	 */
	public boolean checkDataLoaded(int type){
		return dataRecorder.getLoaded(type);
	}
	
	public boolean moveLoginInfo() {
		return false;
	}
	
	/**
	 * Marks the live state true for the current login user, which must exist.
	 */
	public void saveXiaoyuLiveState() {
		UserProfile up = mDBA.getLoginUser();
		new LocalConfigPreference(mContext).setXiaoyuLiveState(up.getId(),
				true);
	}

	/**
	 * Seeds a single service-center call record only when the call history is empty, so it is
	 * added once per empty history.
	 */
	private void insertCallServiceRecord() {
		List<CallRecord> list = (List<CallRecord>)getDbAccessor().queryCallRecord();
		if(list.isEmpty()){
			CallRecord r = new CallRecord();
			r.setDailNumber("100100");
			r.setDisplayName(mContext.getResources().getString(R.string.callServiceCenter));
			r.setRemoteUrl(RemoteUri.generateUri("59563", DeviceType.HARD));
			r.setStartTime(System.currentTimeMillis());
			r.setCallType(1);
			r.setCallStatus(1);
			getDbAccessor().createOrUpdateCallRecord(r);
		}
	}

}
