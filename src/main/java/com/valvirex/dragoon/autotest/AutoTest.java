/*
 * Drives an automated call test from static, process-wide state. A START_AUTOTEST broadcast to
 * AutoTestReceiver binds the service, toggles testing or shuts it down. start() registers a
 * Messenger with the service, launches an AutoTestThread and enables it. Messages sent to that
 * Messenger reach AutoTestHandler, which records the call state, the current call index and alarm
 * text in static fields; the getters expose these and the clear methods reset them to null. The
 * instance methods send login, call, hangup and mode commands through the same listener, so
 * start() must have set context and listener first.
 */
package com.valvirex.dragoon.autotest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.utils.DeviceInfoUtil;
import android.utils.UploadLogUtil;
import com.jalrovik.base.xyapp.utils.VersionUtil;

import com.valvirex.android.intent.CallIntent;
import com.valvirex.android.intent.IntentActions;
import com.valvirex.android.rest.model.LoginParams;
import com.valvirex.android.rest.model.RestMessage;
import com.valvirex.dragoon.links.ApiUris;
import com.valvirex.shared.call.CallMode;
import com.valvirex.shared.call.CallState;
import com.valvirex.shared.call.PeerType;
import com.valvirex.shared.call.RemoteUri;
import com.valvirex.shared.call.ReportEvent;

import api.IServiceAidl;

import call.policy.CallPolicy;

import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTest {

	private static final Logger logger = Logger.getLogger(AutoTest.class.getName());
	/**
	 * Created in start() and wrapped in the Messenger given to the service. sendMessage() posts to
	 * it, so it stays null until start() has run.
	 */
	private static AutoTestHandler handler;
	private static AutoTest instance = new AutoTest();
	/**
	 * Set either by start() or, on a startup broadcast, to the application context. bindService,
	 * call, uploadLogs and getDeviceId2 all depend on it.
	 */
	static Context context = null;
	static IServiceAidl listener = null;
	/**
	 * Holds "connected", "failed", "" for any other state, or null after clearCallState().
	 * checkConnected answers the call only in the "connected" case.
	 */
	private static String callState = null;
	
	static String stateReport = null;
	
	/**
	 * Collects NO_REMOTE_VIDEO and NO_REMOTE_AUDIO alarm contents, each followed by "<br/>". For
	 * example, one of each gives "NO_REMOTE_VIDEO<br/>NO_REMOTE_AUDIO<br/>". It stays null until
	 * the first such event and again after clearNoRemoteReport().
	 */
	private static String noRemoteReport = null;
	/**
	 * Collects the content of every other AlarmEvent in the same "<br/>"-separated way.
	 */
	private static String alarmReport = null;
	
	/**
	 * Holds the last enable state that was applied. enable() compares against it, so asking for
	 * the current value again does nothing.
	 */
	private static boolean autoTestEnabled = false;
	static boolean enableTcp = false;
	static CallPolicy vultureManager = null;
	/**
	 * Set only after the handler, the Messenger registration and the thread start have all
	 * succeeded; shutdown() resets it.
	 */
	private static boolean started = false;

	private static AutoTestThread autoTestThread = null;
	private static ServiceConnection serviceConnection = new AutoTestServiceConnection();
	private String callUri;
	/**
	 * Taken from arg1 of message 3020. hangUp, upgrade, checkConnected and transferCall pass it to
	 * the service, so they use 0 until a 3020 arrives.
	 */
	private int callIndex;

	public static AutoTest getInstance() {
		return instance;
	}
	
	public static String getCallState() {
		return callState;
	}

	public static void clearCallState() {
		callState = null;
	}

	public static String getStateReport() {
		return stateReport;
	}

	public static void clearStateReport() {
		stateReport = null;
	}

	public static String getNoRemoteReport() {
		return noRemoteReport;
	}

	public static void clearNoRemoteReport() {
		noRemoteReport = null;
	}

	public static String getAlarmReport() {
		return alarmReport;
	}

	public static void clearAlarmReport() {
		alarmReport = null;
	}
	/**
	 * Runs once until shutdown() clears started; a second call only logs. If any step in the try
	 * block throws, the exception is logged and started stays false. The enable(true) call below
	 * then does nothing.
	 */
	public static void start(Context ctx, IServiceAidl listener, boolean enableTcp) {
		if (started) {
			logger.info("AutoTest already started, return");
			return;
		}
		AutoTest.context = ctx;
		AutoTest.listener = listener;

		vultureManager = new CallPolicy(AutoTest.context);
		vultureManager.setVultureEnabled(true);

		logger.info("AutoTest started...");
		try {
			handler = new AutoTestHandler(instance);
			Messenger msger = new Messenger(handler);
			listener.registerMessenger(msger);

			autoTestThread = new AutoTestThread(AutoTest.context, AutoTest.listener, enableTcp);
			autoTestThread.start();

			started = true;

		} catch (Exception e) {
			logger.severe("fail to start AutoTest: " + e);
		}

		enable(true);
	}
	
	/**
	 * Acts only while started. It schedules the delayed EnableTask, tells the worker thread, then
	 * records the value. When not started, autoTestEnabled is left unchanged, so the same request
	 * can be made again later.
	 */
	public static void enable(boolean enable) {
		if (autoTestEnabled == enable) {
			logger.info("won't perform it: " + enable);
			return;
		}
		
		logger.info("enableAutoTest: " + enable);
		if (started) {
			scheduleEnable(enable);
			
			if (autoTestThread != null) {
				autoTestThread.setEnabled(enable);
			}
			
			autoTestEnabled = enable;
		}
	}
	
	/**
	 * Nothing is scheduled without a listener. new Handler() binds to the calling thread's Looper,
	 * so this must run on a thread that has one. The EnableTask receives that handler and runs
	 * 5000 ms later.
	 */
	private static void scheduleEnable(boolean enable) {
		if (listener != null) {
			Handler handler = new Handler();
			handler.postDelayed(new EnableTask(enable, handler), 5000);
		}
	}
	
	/**
	 * Quits the worker only if it is alive. The unbind is skipped while context is unset or the
	 * service is not bound.
	 */
	public static void shutdown() {
		if (started && autoTestThread != null && autoTestThread.isAlive()) {
			autoTestThread.quit();
		}
		// Both flags are reset even when the thread was not alive, so start() can run again
		// afterwards.
		started = false;
		autoTestEnabled = false;

		unbindService();
	}
	
	/**
	 * Reads the "msg" extra. "startup" binds the service using the "enableTcp" extra, "enable"
	 * passes the "checked" extra to enable() once started, and "shutdown" calls shutdown().
	 */
	public static class AutoTestReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context ctx, Intent intent) {
			if (!IntentActions.Receiver.START_AUTOTEST.equals(intent.getAction())) {
				logger.info("not my action:" + intent.getAction());
				return;
			}

			if (vultureManager == null) {
				vultureManager = new CallPolicy(ctx);
			}
			// Commands are handled when already started or when the policy reports enabled.
			// Otherwise the policy is dropped, so the next broadcast builds a new CallPolicy from
			// its own context.
			if (vultureManager == null || started || vultureManager.isEnabled()) {
				String msg = intent.getStringExtra("msg");
				logger.info("receiver got msg: " + msg);
				if (msg.equals("startup")) {
					if (started == false) {
						// A receiver's own context may not bind services, so the application
						// context is stored and used by bindService().
						context = ctx.getApplicationContext();
						enableTcp = intent.getBooleanExtra("enableTcp", false);
						bindService();
					}
				} else if (msg.equals("enable")) {
					if (started) {
						AutoTest.enable(intent.getBooleanExtra("checked", false));
					} else {
						logger.info("enable not perform.");
					}
				} else if (msg.equals("shutdown")) {
					shutdown();
				}
			} else {
				vultureManager = null;
			}
			
		}
		
	}
	
	/**
	 * Builds a one-item command request. For example, start=true and roomId 7 give an object with
	 * "request": [{"roomid": "7", "command": "startrun"}], while start=false gives "stoprun". A
	 * JSONException yields the empty string.
	 */
	static String buildRequest(boolean start, int roomId) {
		JSONObject request = new JSONObject();
		JSONArray requests = new JSONArray();
		JSONObject item = new JSONObject();
		String jsonString = "";
		try {
			String command = "stoprun";
			if (start) {
				command = "startrun";
			}
			
			item.put("roomid", String.valueOf(roomId));
			item.put("command", command);
			requests.put(item);
			
			request.put("request", requests);
			
			jsonString = request.toString();
		} catch (JSONException e) {
			logger.info("fail to create request: " + e);
			e.printStackTrace();
		}
		if (jsonString == null) {
			jsonString = "";
			logger.info("fail to create request by toString exception.");
		}
		return jsonString;
	}
	
	private static void bindService() {
		// BIND_AUTO_CREATE creates the service if it is not already running.
		Intent intent = new Intent(IntentActions.Service.getNemoService(context));
		context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private static void unbindService() {
		logger.info("unBind service");
		if (context == null) {
			return;
		}
		try {
			context.unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
			logger.info("service not bound: " + e);
		}
	}

	/**
	 * Built with Handler's no-argument constructor, so it runs on the Looper of the thread that
	 * called start(). It maps incoming messages onto the static fields and onto the worker thread.
	 */
	private static class AutoTestHandler extends Handler {

		private AutoTest autoTest;

		public AutoTestHandler(AutoTest autoTest) {
			this.autoTest = autoTest;
		}

		@Override
		public void handleMessage(Message msg) {
			logger.info("AutoTest thread handle message, msg.what:" + msg.what);
			switch (msg.what) {
			case 3003:
				// The state arrives as a Serializable under "state". Any value other than
				// connected or disconnected stores an empty string.
				Bundle b = msg.getData();
				CallState state = (CallState) b.getSerializable("state");
				if (state == CallState.CALL_STATE_CONNECTED) {
					logger.info("connected, callState == CallState.CALL_STATE_CONNECTED");
					callState = "connected";
				} else if (state == CallState.CALL_STATE_DISCONNECTED) {
					logger.info("stateResponce = failed, callState == CallState.CALL_STATE_DISCONNECTED");
					callState = "failed";
				} else {
					callState = "";
				}
				break;
			case 3013:
				ReportEvent event = (ReportEvent) msg.obj;
				// Events without a collection or content are logged and dropped, and events from
				// collections other than "AlarmEvent" are ignored.
				if (event == null || event.getCollection() == null || event.getContent() == null) {
					logger.severe("bad Event, event:" + event);
					return;
				}
				if("AlarmEvent".equals(event.getCollection())){
					if ("NO_REMOTE_VIDEO".equals(event.getContent()) 
							|| "NO_REMOTE_AUDIO".equals(event.getContent()) ){
						if (noRemoteReport == null) {
							noRemoteReport = "";
						}
						noRemoteReport += event.getContent();
						noRemoteReport += "<br/>";
					}else{
						if (alarmReport == null) {
							alarmReport = "";
						}
						alarmReport += event.getContent();
						alarmReport += "<br/>";
					}
				}
				break;
			case 3020:
				// Records which call the later commands act on.
				autoTest.callIndex = msg.arg1;
				break;
			case 4042:
				try {
					// Starts a zipped log upload; a RemoteException from it is dropped.
					autoTest.uploadLogs();
				} catch (RemoteException e) {
				}
				break;
			case 4080:
				if (msg.obj instanceof Exception) {
				} else if (msg.obj instanceof RestMessage) {
				}
				break;

			case 1000:
				// Resends only while started and enabled, using the same 5000 ms EnableTask.
				if (started && autoTestEnabled) {
					// ask vulture.module to resend its start command
					logger.info("notify AutoTest vulture.module to resend start command");
					scheduleEnable(true);
				}
				break;

			case 201:
				// feedback msg callback from push module.
				logger.info("AutoTest get massage from push Mudule");
				// Push messages are passed on only while the worker thread is alive; otherwise
				// they are logged and dropped.
				if (autoTestThread == null || !autoTestThread.isAlive()) {
					logger.info("AutoTest thread handler is null or is not ready.");
				} else {
					logger.info("AutoTest will handle this msg: " + msg.toString());
					autoTestThread.handlePushMessage(msg);
				}
				break;
			default:
				break;

			}
		}

	}

	public boolean isStarted(){
		return started;
	}
	
	public void sendMessage(int msgInt){
		// handler is assigned in start(), so this must be called after start().
		handler.sendEmptyMessage(msgInt);
	}
	
	public void login(String autotestUri, String username, String encryptedPwd) {
		try {
			// Total memory is scaled down by integer division; for example, 4,000,000 becomes 40.
			int memorySize = DeviceInfoUtil.getTotalMemory() / 100000;
			int processorNum = Runtime.getRuntime().availableProcessors();
			String deviceInfo = DeviceInfoUtil.getDeviceInfo();
			// Sets the base URI process-wide before the login call. A RemoteException from the
			// login is ignored.
			ApiUris.setBaseUri(autotestUri);
			listener.loginWithoutFlag(new LoginParams(username, encryptedPwd, memorySize, processorNum, deviceInfo,getDeviceId2(),1));
		} catch (RemoteException e) {
		}
	}
	
	public void logout() {	
		try {
			listener.logout();
		} catch (RemoteException e) {
		}
	}
	
	public void call(String callUri) {
		// callUri is kept for checkConnected and transferCall.
		this.callUri = callUri;
		Intent intent = new CallIntent("intent.action.call.out_call", null, null, PeerType.PeerType_Peer, CallMode.CallMode_AudioVideo, new RemoteUri(callUri), "",
				"automation");
		// The context may be the application context, and starting an activity from a context that
		// is not an activity requires FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void hangUp() {
		try {
			logger.info("AutoTest hangUp method, callIndex is:" + callIndex);
			listener.hangup(callIndex, "");
		} catch (RemoteException e) {
			logger.severe("fail to hang up, callIndex is:" + callIndex + ", " + e);
		}
	}
	
	public void upgrade() {
		try {
			logger.info("AutoTest upgrade method, callIndex is:" + callIndex);
			listener.switchCallMode(callIndex, CallMode.CallMode_AudioVideo);
		} catch (RemoteException e) {
		}	
	}
	
	public boolean checkConnected() {
		boolean result = false;
		// Answers with the stored callIndex and callUri only when the handler last recorded a
		// connected state. true means the answer call did not throw.
		if (callState == "connected") {
			try {
				listener.answerCall(callIndex, callUri, true);
				result = true;
			} catch (RemoteException e) {
			}
		}
		return result;
	}
	
	public boolean transferCall() {
		boolean result = false;
		try {
			// Returns true as soon as the remote call completes without a RemoteException;
			// anything the service returns is not used.
			listener.transferCall(callIndex,callUri);
			result = true;
		} catch (RemoteException e) {
		}
		return result;
	}
	
	public boolean isCallActive() {
		boolean result = false;
		try {
			// A RemoteException leaves the result false.
			result = listener.isInCall();
		} catch (RemoteException e) {
		}
		return result;
	}
	
	public void setUploadEnabled() {
		new CallPolicy(context).setEnabled(true);
	}
	private void uploadLogs() throws RemoteException {
		// Results go to a LogUploadCallback bound to this instance, and the target is the
		// upload-log URI from ApiUris.
		UploadLogUtil uploadLogUtil = new UploadLogUtil(null, new LogUploadCallback(this), ApiUris.getUploadLogUri().toString(), UploadLogUtil.UploadType.UploadTypeLog);

		// For example, version name 3.2 gives "Android_autotest_3.2_Upload by Automation test.".
		String description = "Android_autotest_" + VersionUtil.getVersionName(context) + "_Upload by Automation test.";
		uploadLogUtil.startZipUploadLogs(description);

	}
	/**
	 *
	 * try to get the device id.
	 *
	 * @return the telephony device id, or the build serial if it is not available
	 */
	private String getDeviceId2() {
		String result = null;
		Object tm = context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm instanceof TelephonyManager) {
			result = ((TelephonyManager) tm).getDeviceId();
			if (!TextUtils.isEmpty(result)) {
				return result;
			}
		}
		result = Build.SERIAL;

		return result;
	}
}
