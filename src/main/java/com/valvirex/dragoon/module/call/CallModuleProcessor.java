/*
 * Receives call-related Handler messages and turns each into calls on the shared call SDK wrapper,
 * while a CallSessionManager keeps a record for each call index. Outgoing calls go through
 * prepareCall. It checks the readiness tracked by the inner CallConfigManager (network state, call
 * config string, push module flag), takes an index from the SDK, places the call and reports a
 * result message. Events coming back (incoming calls, state changes, layout, exceptions) update
 * the sessions and are forwarded as copies to the activity proxy module; some also notify the push
 * module. handleMessage, prepareCall, isInCall and getOngoingSession lock on the instance.
 */
package com.valvirex.dragoon.module.call;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.log.LogWriter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.utils.MtaSDKWrapper;

import com.valvirex.android.network.state.NetState;
import com.valvirex.android.module.core.ModuleContainer;
import com.valvirex.android.module.core.ModuleId;
import com.valvirex.dragoon.R;
import com.valvirex.dragoon.api.platform.ClientPlatform;
import com.valvirex.dragoon.api.media.LayoutMode;
import com.valvirex.dragoon.api.types.CallException;
import com.valvirex.dragoon.api.types.CallInfo;
import com.valvirex.dragoon.api.types.CallMode;
import com.valvirex.dragoon.api.types.CallSession;
import com.valvirex.dragoon.api.types.CallState;
import com.valvirex.dragoon.api.types.FECCCommand;
import com.valvirex.dragoon.api.types.MakeCallResult;
import com.valvirex.dragoon.api.types.MediaType;
import com.valvirex.dragoon.api.types.PeerType;
import com.valvirex.dragoon.api.types.RemoteUri;
import com.valvirex.dragoon.module.call.sdk.extend.CallSdkObserverWrapExtend;
import com.valvirex.dragoon.module.call.sdk.extend.CallSdkWrapExtend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CallModuleProcessor implements Handler.Callback{

	private ModuleContainer mModuleContainer;

	private Context mContext;

	private CallSessionManager sessionManager;

	protected CallSdkObserverWrapExtend sdkObserverWarp;
	/**
	 * Fetched from a static getInstance at field initialisation, so every processor talks to the
	 * instance that call returns.
	 */
	private CallSdkWrapExtend sdkWarp = CallSdkWrapExtend.getInstance();
	/**
	 * Absolute path of the local buzzer copy; it is handed to the SDK each time the buzzer is
	 * clicked.
	 */
	private String BuzzerRingName;

	public CallModuleProcessor(ModuleContainer moduleContainer, Context mContext){
		this.mModuleContainer = moduleContainer;
		this.mContext = mContext;
		sessionManager = new CallSessionManager();
		sdkObserverWarp = new CallSdkObserverWrapExtend(mModuleContainer);
		callConfigManager = new CallConfigManager();
		// initSdk reads callConfigManager, so it has to run after the assignment just above.
		initSdk();
		initBuzzerRing();

	}


	private void initSdk() {
		// Only a non-null network state that has a type name is pushed to the SDK; handleMessage
		// uses the same guard when the network changes.
		if (callConfigManager.netState != null && callConfigManager.netState.getTypeName() != null) {
			sdkWarp.notifyNetworkChanged(callConfigManager.netState);
		}

		if (callConfigManager.callConfig != null) {
			Message msg = Message.obtain();
			msg.obj = callConfigManager.callConfig;

			sdkWarp.setConfig(callConfigManager.callConfig);
		}

		sdkWarp.setLayoutConfig(LayoutMode.kLayoutModeNemoApp);
	
	}

	private void initBuzzerRing() {
		try {
			// The path is assigned before any I/O, so it stays set even when the copy below fails
			// and the file may then be absent.
			BuzzerRingName = mContext.getFilesDir() + "/buzzer.pcm";
			File file = new File(BuzzerRingName);
			try (AssetFileDescriptor fd = mContext.getResources().openRawResourceFd(R.raw.buzzer)) {
				// if missing or of a different size, copy the raw into local filesystem
				if (!file.exists() || file.length() != fd.getLength()) {
					// A second descriptor is opened to stream the bytes, and try-with-resources
					// closes it and the output stream whether or not the copy succeeds.
					try (FileInputStream is = mContext.getResources().openRawResourceFd(R.raw.buzzer)
							.createInputStream();
							FileOutputStream fos = new FileOutputStream(file)) {
						// Copies in 1024-byte chunks until read returns -1, writing only the i
						// bytes actually read so the last, shorter chunk is not padded.
						byte[] b = new byte[1024];
						int i = 0;
						while ((i = is.read(b)) != -1) {
							fos.write(b, 0, i);
						}
					}
				}
			}

		} catch (IOException e) {
			// An IOException is only printed; construction goes on with BuzzerRingName still set.
			e.printStackTrace();
		}
	}


	/**
	 * Handles one message under the instance lock, so it never interleaves with prepareCall,
	 * isInCall or getOngoingSession; returning true tells the Handler the message is consumed.
	 */
	@Override
	public synchronized boolean handleMessage(Message msg) {
		// Any message whose text contains "crypto" is kept out of the log; all others are logged
		// in full.
		if(msg.toString().indexOf("crypto") < 0){
			LogWriter.info("[DX_LOG] CallThreadCallback-> handleMessage:" + msg.toString());
		}

		switch (msg.what) {
			case CallMsg.PREPARE_CALL:
				// Bundle getters return null, 0 or false for absent keys, so a missing entry
				// reaches prepareCall as that default; the "localType" value is passed as
				// lastNumber.
				RemoteUri remoteUri = msg.getData().getParcelable("remoteUri");
				CallMode callMode = msg.getData().getParcelable("callmode");
				PeerType peerType = msg.getData().getParcelable("peertype");
				String vrsText = msg.getData().getString("phone");
				String callerNumber = msg.getData().getString("caller_number");
				String lastNumber = msg.getData().getString("localType");
				prepareCall(remoteUri, peerType, callMode, vrsText, callerNumber, lastNumber);
				break;
			case CallMsg.HOLD_CALL:
				sdkWarp.holdCall();
				break;
			case CallMsg.RESUME_CALL:
				sdkWarp.resumeCall();
				break;
			case CallMsg.DROP_CALL:
				int callIndex = msg.getData().getInt("callIndex");
				String reason = msg.getData().getString("reason");
				dropCall(callIndex, reason);
				break;
			case CallMsg.UPGRADE_CALL:
				CallMode upgradeCallMode = (CallMode) msg.obj;
				sdkWarp.upgradeCall(upgradeCallMode);
				break;
			case CallMsg.SHUTDOWN_SDK:
				sdkWarp.shutdownSdk();
				break;
			case CallMsg.ENABLE_LIP_SYNC:
				// These casts unbox msg.obj, so a null or non-Boolean obj throws instead of being
				// ignored.
				boolean enbaleLipsync = (boolean) msg.obj;
				sdkWarp.enableLipSync(enbaleLipsync);
				break;
			case CallMsg.REQUEST_VIDEO_STREAM:
				sdkWarp.requestVideoStreams(msg);
				break;
			case CallMsg.START_RECORDING:
				startRecording(msg);
				break;
			case CallMsg.STOP_RECORDING:
				stopRecording(msg);
				break;
			case CallMsg.ENABLE_DBA:
				boolean enableDBA = (boolean) msg.obj;
				sdkWarp.enableDBA(enableDBA);
				break;
			case CallMsg.ANSWER_CALL:
				answerCall(msg);
				break;
			case CallMsg.MUTE:
				sendMuteMessage(msg);
				break;
			case CallMsg.CHANGE_CALL_MODE:
				changeCallMode(msg);
				break;
			case CallMsg.REQUEST_LAYOUT_INFO:
				sdkWarp.requestLayoutInfo();
				break;
			case CallMsg.REQUEST_FORCE_LAYOUT:
				// The force-layout target travels in arg1, not in the bundle.
				sdkWarp.setLayoutForceTarget(msg.arg1);
				break;
			case CallMsg.FECC_CONTROL:
				handleFECCControl(msg);
				break;
			case CallMsg.ENABLE_AUDIO_AE_DUMP:
				boolean enableAENS = (boolean) msg.obj;
				// Each audio switch is sent to setAudioConfig under its fixed key, with true as 1
				// and false as 0.
				sdkWarp.setAudioConfig("enableAudioAEDump", enableAENS ? 1 : 0);
				break;
			case CallMsg.ENABLE_AUDIO_IO_DUMP:
				boolean enableIO = (boolean) msg.obj;
				sdkWarp.setAudioConfig("enableAudioIODump", enableIO ? 1 : 0);
				break;
			case CallMsg.ENABLE_AUDIO_CODEC_DUMP:
				boolean enableCodec = (boolean) msg.obj;
				sdkWarp.setAudioConfig("enableAudioCodecDump", enableCodec ? 1 : 0);
				break;
			case CallMsg.ENABLE_SPEAKER_TEST:
				boolean enableSpeakerTest = (boolean) msg.obj;
				sdkWarp.setAudioConfig("enableSpeakerTest", enableSpeakerTest ? 1 : 0);
				break;
			case CallMsg.ENABLE_NEW_FC:
				boolean enableFc = (boolean) msg.obj;
				sdkWarp.setAudioConfig("enableNewFc", enableFc ? 1 : 0);
				break;
			case CallMsg.CLICK_BUZZER:
				sendClickBuzzerMessage(msg);
				break;
			case CallMsg.ENABLE_MP_DUMP:
				boolean enableMpDump = (boolean) msg.obj;
				sdkWarp.enableMpDump(enableMpDump);
				break;
			case CallMsg.ADD_OTHER:
				int index = msg.getData().getInt("callIndex");
				ArrayList<String> uriStrings = msg.getData().getStringArrayList("callOther");
				sdkWarp.addOtherCallee(index, uriStrings);
				break;
			case CallMsg.CANCEL_ADDOTHER:
				int cIndex = msg.getData().getInt("callIndex");
				ArrayList<String> uris = msg.getData().getStringArrayList("callOther");
				sdkWarp.cancelAddCallee(cIndex, uris);
				break;
			case CallMsg.SET_CONTENT_MODE:
				boolean isFullScreen = msg.getData().getBoolean("contentThumbNail");
				sdkWarp.setContentMode(isFullScreen);
				break;
			// Marks the push module active, recomputes the status, then re-sends the stored
			// network state to the SDK without the null guard used elsewhere.
			case 1000:
				callConfigManager.pushModuleStatusChanged(true);
				sdkWarp.notifyNetworkChanged(callConfigManager.getNetState());
				break;
			// Marks the push module inactive and tells the SDK the network is unknown, with empty
			// name strings.
			case 1001:
				callConfigManager.pushModuleStatusChanged(false);
				sdkWarp.notifyNetworkChanged(new NetState(NetState.NetType.UN_KNOWN,
					"", "", NetState.NetClass.CLASS_UNKNOWN));
				break;
			case 2000:
				// The new state is stored and the status recomputed even when it fails the guard
				// below and is not sent to the SDK.
				NetState netState = (NetState) msg.obj;
				callConfigManager.netStateChanged(netState);

				if (callConfigManager.netState != null && callConfigManager.netState.getTypeName() != null) {
					sdkWarp.notifyNetworkChanged(callConfigManager.netState);
				}

				break;
			case 1005:
				// String.valueOf turns a null obj into the text "null" rather than throwing.
				sdkWarp.notifyCallMsgReceived(String.valueOf(msg.obj));
				break;
			case 3037:
				handleCallReplace(msg);
				break;
			case 3041:
				handleCallMgmtMute(msg);
				break;
			case 3003:
				CallState state = (CallState) msg.getData().getSerializable("state");
				String stateReason = msg.getData().getString("reason");
				int index2 = msg.getData().getInt("callIndex");
				handleCallStateChanged(msg, state, stateReason, index2);
				break;
			case 3021:
				String exception = msg.getData().getString("exception");
				int idx = msg.getData().getInt("callIndex");
				handleCallException(idx, exception);
				break;
			case 3002:
				handleIncomingCall(msg);
				break;
			case 3025:
				handleLayoutChanged(msg);
				break;
			case 3024:
				boolean noiseSuppresser = msg.getData().getBoolean("enabled");
				sdkWarp.enableAEC(noiseSuppresser);
				break;
			case 3027:
				boolean howling = msg.getData().getBoolean("enabled");
				sdkWarp.enableHowlingDetect(howling);
				break;
			case 3028:
				takeShotForParticipant((String)msg.obj);
				break;
			case 3031:
				int audioFeature = msg.getData().getInt("audioFeature");
				sdkWarp.setAudioFeature(audioFeature);
				break;
			case 3030:
				String audioEvent = msg.getData().getString("audioEvent");
				// audio events coming from the conference manager are not passed to the SDK
				boolean isFromConfMg = msg.getData().getBoolean("isMuteFromConfMg", false);
				// Only events not flagged as coming from the conference manager reach the SDK; a
				// missing flag counts as false.
				if (!isFromConfMg) {
					sdkWarp.setAudioEvent(audioEvent);
				}
				break;
			case 3035:
				handleConfereeStateChanged(msg);
				break;
			case 3036:
				handleConfCall(msg);
				break;
			case 4020:
				// The config is replaced by obj's string form and the status recomputed before the
				// new config is pushed to the SDK.
				callConfigManager.callConfigChanged(msg.obj.toString());
				sdkWarp.setConfig((String) callConfigManager.callConfig);
				break;
			case 4021:
				handleCDRResult(msg);
				break;
			case 3039:
				sdkWarp.saveDump();
				break;
			case 3040:
				handleContentStateChanged(msg);
				break;
			default:
				break;
		}
		return true;
	}

	/**
	 * Gets the picture bytes for the given source id from the SDK and sends them to the UI under
	 * the same code, 3028, that asked for them.
	 */
	private void takeShotForParticipant(String jid) {
		byte[] picture = sdkWarp.takePictureBySourceId(jid);
		Message msg = Message.obtain();
		msg.what = 3028;
		msg.obj = picture;
		sendMessageToUI(msg);
	}

	/**
	 * Forwards an unchanged copy to the activity proxy module.
	 */
	private void handleContentStateChanged(Message msg) {
		mModuleContainer.dispatch(ModuleId.CALL_MODULE, ModuleId
				.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
	}

	/**
	 * far end hardware control
	 *
	 * @param message
	 */
	private void handleFECCControl(Message message) {
		// Absent keys give 0 or null, so an incomplete command reaches the SDK with participant 0
		// or angle 0.
		int participantId = message.getData().getInt("participantId");
		FECCCommand command = message.getData().getParcelable("command");
		int value = message.getData().getInt("angle");
		sdkWarp.farEndHardwareControl(participantId, command, value);
	}

	/**
	 * mute call
	 *
	 * @param message
	 */
	private void sendMuteMessage(Message message) {
		int callIndex = message.getData().getInt("callIndex");
		MediaType mediaType = message.getData().getParcelable("mediaType");
		boolean isMute = message.getData().getBoolean("isMute");
		sdkWarp.mute(callIndex, mediaType, isMute);
	}

	private void sendClickBuzzerMessage(Message message) {
		int callIndex = message.getData().getInt("callIndex");
		boolean isPlay = message.getData().getBoolean("isPlay");
		String remoteUri = message.getData().getString("remoteUri");
		String callEventType = message.getData().getString("callEventType");
		String timestamp = message.getData().getString("content");
		// The SDK gets the play or stop request only when a buzzer path is set, and the call event
		// only when starting playback; the analytics event is tracked on every click.
		if (BuzzerRingName != null) {
			sdkWarp.Buzzer(callIndex, isPlay, BuzzerRingName);
			if (isPlay) {
				sdkWarp.callEventType(callIndex, isPlay, BuzzerRingName, remoteUri,
					callEventType,
					timestamp);
			}
		}
		MtaSDKWrapper.trackCustomKVEvent("buzzer_click", "buzzer");
	}

	/**
	 * when has incoming call and not in call, send message to UI; if a session is ongoing,
	 * forward it as a transfer call, otherwise drop the call
	 *
	 * @param msg
	 */
	private void handleIncomingCall(Message msg) {
		int incomingIndex = msg.getData().getInt("callIndex");
		if (!isInCall()) {
			sendPrepareCallIndexToUI(incomingIndex);
			// The prepared-index message 3020 is dispatched before the copy of the incoming
			// message, and the session starts in audio-video mode with false, where makeCall
			// passes true.
			sessionManager.createCallSession(incomingIndex, CallMode.CallMode_AudioVideo, false);
			sendMessageToUI(msg);
			CallInfo callInfo = (CallInfo)msg.getData().getSerializable("callInfo");
			// A null callInfo is only logged; the incoming message has already been forwarded.
			if (null == callInfo) {
				LogWriter.info("callinfo == null");
			} else {
				RemoteUri remoteUri = new RemoteUri(callInfo.getRemoteURI());
				// Only SOFT and HARD remote types are counted; any other type records no event.
				if (remoteUri.getRemoteType() == ClientPlatform.SOFT) {
					//统计来电呼叫S,自定义event
					MtaSDKWrapper.trackCustomKVEvent("call_mode", "dail_in_from_S");
				} else if (remoteUri.getRemoteType() == ClientPlatform.HARD) {
					//统计来电呼叫H,自定义event
					MtaSDKWrapper.trackCustomKVEvent("call_mode", "dail_in_from_H");
				}
			}
		} else {
			/**
			 * 如果已经再继续来电，则是判定再次转呼
			 */
			if(sessionManager.getOnGoingSession() != null) {
				// Re-tags the message being handled in place and dispatches a copy of it,
				// as sendMessageToUI does.
				msg.what = 3036;
				mModuleContainer.dispatch(ModuleId.CALL_MODULE, ModuleId
						.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
			} else {
				// In a call but with no ongoing session, the new call is rejected with reason
				// "busy" and its session record removed.
				dropCall(incomingIndex, "busy");
			}
		}
	}

	/**
	 * 处理再次转呼
	 * @param msg
	 */
	private void handleConfCall(Message msg) {
		// Mirrors handleIncomingCall. When idle, the 3036 message is re-tagged 3002 so the UI
		// receives it as an ordinary incoming call; otherwise it is forwarded as 3036 or dropped
		// as busy.
		int incomingIndex = msg.getData().getInt("callIndex");
		if (!isInCall()) {
			sendPrepareCallIndexToUI(incomingIndex);
			sessionManager.createCallSession(incomingIndex, CallMode.CallMode_AudioVideo, false);
			msg.what = 3002;
			sendMessageToUI(msg);
		} else {
			//再次处理来电，当前已经有一路在进行
			if(sessionManager.getOnGoingSession() != null) {
				mModuleContainer.dispatch(ModuleId.CALL_MODULE, ModuleId.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
			} else {
				dropCall(incomingIndex, "busy");
			}
		}
	}

	private void handleConfereeStateChanged(Message msg) {
		sendMessageToUI(msg);
	}

	private void handleCallReplace(Message msg) {
		/*
		现在考虑再次转呼，有当前通话中，上报，没有通话中，忽略
		 */
		if(isInCall()) {
			sendMessageToUI(msg);
		}
	}

	private void handleCallMgmtMute(Message msg) {
		/*
		现在考虑再次转呼，有当前通话中，上报，没有通话中，忽略
		 */
		if(isInCall()) {
			sendMessageToUI(msg);
		}
	}

	/**
	 * A freshly obtained message carrying the call index in arg1, so it is dispatched directly
	 * without a copy.
	 */
	private void sendPrepareCallIndexToUI(int itemIndex) {
		Message msg = Message.obtain();
		msg.what = 3020;
		msg.arg1 = itemIndex;
		mModuleContainer.dispatch(ModuleId.CALL_MODULE, ModuleId.ACTIVITY_PROXY_MODULE, msg);

	}

	/**
	 * notify UI call state changed
	 *
	 * @param msg       send to UI
	 * @param state     callstate
	 * @param reason    changed reason
	 * @param callIndex callIndex
	 */
	private void handleCallStateChanged(Message msg, CallState state, String reason, int callIndex) {
		// The session state is updated before the UI is notified, so isInCall already reflects the
		// new state by then.
		sessionManager.updateCallState(callIndex, state);
		sendMessageToUI(msg);
		// A match sends 4005 to the push module, the same code handleCallException sends; a null
		// reason simply does not match.
		if (CallException.NETWORK_DISCONNECT.getName().equals(reason)) {
			Message networkd = Message.obtain();
			networkd.what = 4005;
			mModuleContainer.dispatch(ModuleId.CALL_MODULE, ModuleId.PUSH_MODULE, networkd);
		}
	}

	/**
	 * 发送信息副本给 activity proxy 模块
	 *
	 * @param msg
	 */
	private void sendMessageToUI(Message msg) {
		// Dispatches a copy made by Message.obtain(msg), so the receiver does not share the
		// message being handled, whose fields callers such as handleIncomingCall may change.
		Message newMessage = Message.obtain(msg);
		mModuleContainer.dispatch(ModuleId.CALL_MODULE, ModuleId.ACTIVITY_PROXY_MODULE, newMessage);
	}


	/**
	 * handle layout info change, then send to UI
	 *
	 * @param msg
	 */
	private void handleLayoutChanged(Message msg) {
		sendMessageToUI(msg);
		//保存当前session的layoutinfo
		ArrayList layoutInfos = msg.getData().getParcelableArrayList(
				"layoutInfos");
		// The layout list is stored for the session only after the UI copy has been sent.
		sessionManager.setLayoutInfo(layoutInfos);
	}

	/**
	 * Tells the SDK to drop the call first, then removes the session record; this is also the path
	 * for busy rejections and disconnectCalls.
	 */
	public void dropCall(int callIndex, String reason) {
		LogWriter.info("CallModuleProcessor dropCall, callIndex:" + callIndex + ", reason:" + reason);
		sdkWarp.dropCall(callIndex, reason);
		sessionManager.dropCallSession(callIndex);
	}

	/**
	 * Fails when the status is not WORKING or a call is in progress; before any network, config or
	 * push message arrives the status is still null, so it fails then too. Otherwise it drops
	 * leftover sessions, takes an index from the SDK, sends it as 3020 and places the call. In
	 * both cases a 3038 message carries the result.
	 */
	public synchronized void prepareCall(RemoteUri remoteUri, PeerType peerType, CallMode callMode,
			String vrsText, String
			callerNumber, String lastNumber) {
		MakeCallResult makeCallResult;
		if (callConfigManager.getCurrentStatus() != CallModule.CallModuleStatus.WORKING || isInCall()) {
			makeCallResult = MakeCallResult.Failure(callConfigManager.getFailureType());
		} else {
			disconnectCalls("drop exists calls for prepare new call.");

			int callIndex = this.prepareCall();
			sendPrepareCallIndexToUI(callIndex);
			makeCall(callIndex, remoteUri, peerType, callMode, vrsText, callerNumber, lastNumber);

			makeCallResult = MakeCallResult.Succeed();
			// The call index is set in the result only on success.
			makeCallResult.setCallIndex(callIndex);
		}

		Bundle bundle = new Bundle();
		Message msg = Message.obtain();
		msg.what = 3038;
		bundle.putParcelable("prepareCallResult", makeCallResult);
		msg.setData(bundle);

		sendMessageToUI(msg);
		LogWriter.info("prepareCall, result:" + makeCallResult.toString());
	}

	private void disconnectCalls(String reason) {
		LogWriter.info("CallModuleProcessor disconnectCalls, reason:" + reason);
		List<CallSession> callSessionList = sessionManager.getCallSessionList();
		// A null or empty session list drops nothing.
		if (callSessionList != null && callSessionList.size() > 0) {
			for (CallSession session : callSessionList) {
				dropCall(session.getCallIndex(), reason);
			}
		}
	}

	private void startRecording(Message msg) {
		int idx = msg.getData().getInt("callIndex");
		// The recording path is read from the "remoteUri" key.
		String tempPath = msg.getData().getString("remoteUri");
		sdkWarp.startRecording(idx, tempPath);
		// Begins an analytics event that stopRecording ends under the same names.
		MtaSDKWrapper.trackCustomBeginKVEvent("recording", "recording");

	}

	private void stopRecording(Message msg) {
		int idx = msg.getData().getInt("callIndex");
		String tempPath = msg.getData().getString("remoteUri");
		sdkWarp.stopRecording(idx, tempPath);
		MtaSDKWrapper.trackCustomEndKVEvent("recording", "recording");
	}

	/**
	 * 接听，带有转呼的信息
	 * @param msg
	 */
	private void answerCall(Message msg) {
		int itemIndex = msg.getData().getInt("callIndex");
		String remoteUri = msg.getData().getString("uri");
		PeerType peerType = msg.getData().getParcelable("peertype");
		// getBoolean yields false for absent keys; the result is boxed to Boolean before it is
		// passed on.
		Boolean options = msg.getData().getBoolean("nocallcontrol");
		CallMode callMode2 = msg.getData().getParcelable("callmode");
		Boolean isReplace = msg.getData().getBoolean("isReplace");
		sdkWarp.answerCall(itemIndex, remoteUri, peerType, options, callMode2, isReplace);
	}

	private void makeCall(int callIndex, RemoteUri remoteUri, PeerType peerType, CallMode callMode,
			String vrsText, String callerNumber, String lastNumber) {

		// remoteUri must be non-null because getUri is called on it; the SDK is called before the
		// session record exists.
		sdkWarp.makeCall(callIndex, remoteUri.getUri(), peerType, false, callMode, vrsText, callerNumber,
			lastNumber);
		sessionManager.createCallSession(callIndex, callMode, true);

		// netState is non-null here, because prepareCall only reaches makeCall when the status is
		// WORKING, which requires a network state.
		if(callConfigManager.netState.getNetType() == NetState.NetType.MOBILE) {
			MtaSDKWrapper.trackCustomKVEvent("non_wifi", callMode == CallMode.CallMode_Observer ? "observer" : "call");
		}
	}


	public void changeCallMode(Message msg) {
		final int idx = msg.getData().getInt("callIndex");
		CallMode mode = msg.getData().getParcelable("callmode");
		sdkWarp.changeCallMode(idx, mode);

		// The SDK is told first; the local mode changes only if a session exists for that index.
		CallSession session = sessionManager.getCallSession(idx);
		if (session != null) {
			session.setCallMode(mode);
		}
	}

	private void handleCallException(int callIndex, String exception) {
		// Enum valueOf throws IllegalArgumentException for an unknown name and
		// NullPointerException for a null one.
		CallException callException = CallException.valueOf(exception);
		switch (callException) {
			// These three cases only log the session manager's state.
			case exception_ExceedMaxCalls:
				sessionManager.printInfo();
				break;
			case exception_CallExist:
				sessionManager.printInfo();
				break;
			case exception_CallNotExist:
				sessionManager.printInfo();
				break;
			case exception_HostUnknown:
			case exception_ConfigError:
			case EXCEPTION_ALLOCATE_PORT:
			case exception_NetworkDisconnect:
				// close all calls, then notify the push module
				disconnectCalls("exception_ConfigError");
				// All four cases drop every call with the same fixed reason and then send 4005 to
				// the push module.
				Message networkDisconnect = Message.obtain();
				networkDisconnect.what = 4005;
				mModuleContainer.dispatch(ModuleId.CALL_MODULE, ModuleId.PUSH_MODULE,
						networkDisconnect);
				break;
			default:
				break;
		}
	}

	public synchronized boolean isInCall() {
		return sessionManager.isInCall();
	}

	public synchronized CallSession getOngoingSession() {
		return sessionManager.getOnGoingSession();
	}

	/**
	 * Declared here but assigned in the constructor before initSdk uses it.
	 */
	private CallConfigManager callConfigManager;

	private int prepareCall() {
		return sdkWarp.prepareCall();
	}

	/**
	 * Holds the three inputs that decide whether calls may be placed; each change method stores
	 * its input and recomputes the status and failure type.
	 */
	private class CallConfigManager {
		private CallModule.CallModuleStatus currentStatus;
		private MakeCallResult.FailureType failureType;

		/**
		 * Public fields, read directly by the outer class as well as through the getters.
		 */
		public NetState netState;
		public String callConfig;
		public boolean pushModuleActive;

		public CallModule.CallModuleStatus getCurrentStatus() {
			return currentStatus;
		}

		public NetState getNetState() {
			return netState;
		}

		public MakeCallResult.FailureType getFailureType() {
			return failureType;
		}

		public void netStateChanged(final NetState netState) {
			this.netState = netState;
			updateCurrentStatus();
		}

		public void callConfigChanged(final String callConfig) {
			this.callConfig = callConfig;
			updateCurrentStatus();
		}

		public void pushModuleStatusChanged(final boolean pushModuleActive) {
			this.pushModuleActive = pushModuleActive;
			updateCurrentStatus();
		}

		/**
		 * Checks run in priority order and the first failure wins. A typeName of "Unavailable"
		 * with a null config gives NOT_WORKING and NO_NETWORK; network and config set but push
		 * inactive gives PUSH_MODULE_NOT_ACTIVE; all three satisfied gives WORKING with UN_KNOWN.
		 */
		private void updateCurrentStatus() {
			CallModule.CallModuleStatus currentStatus = CallModule.CallModuleStatus.WORKING;
			MakeCallResult.FailureType failureType = MakeCallResult.FailureType.UN_KNOWN;
			if (netState == null || "Unavailable".equals(netState.getTypeName())) {
				currentStatus = CallModule.CallModuleStatus.NOT_WORKING;
				failureType = MakeCallResult.FailureType.NO_NETWORK;
			} else if (callConfig == null){
				currentStatus = CallModule.CallModuleStatus.NOT_WORKING;
				failureType = MakeCallResult.FailureType.NO_CALL_CONFIG;
			} else if (!pushModuleActive) {
				currentStatus = CallModule.CallModuleStatus.NOT_WORKING;
				failureType = MakeCallResult.FailureType.PUSH_MODULE_NOT_ACTIVE;
			}

			this.currentStatus = currentStatus;
			this.failureType = failureType;
			LogWriter.info("CallModule status updated, status:" +
					this.currentStatus.toString() + ", reason:" + this.failureType.toString());
		}
	}


	private void handleCDRResult(Message msg) {
		if (msg != null) {
			// The call index travels in arg2 and the result in arg1.
			int callIndex = msg.arg2;

			// An arg1 equal to 4321 gives true; every other value gives false.
			boolean result = (int) msg.arg1 == 4321 ? true : false;
			sdkWarp.notifyCDRResult(result, callIndex);
		}
	}

}
