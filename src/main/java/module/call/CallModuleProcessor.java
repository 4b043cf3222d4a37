/*
 * Turns call requests and call SDK events, delivered as Handler messages, into calls on the call
 * SDK wrapper and into messages for the UI, sharing and push modules. handleMessage switches on
 * msg.what: request codes call sdkWarp, and event codes update the CallSessionManager and then
 * pass a copy of the message to mModuleContainer.a addressed to ACTIVITY_PROXY_MODULE. The inner
 * CallConfigManager combines network state, call config and push-module activity into a WORKING or
 * NOT_WORKING status with a failure type, and prepareCall checks that status before it dials.
 * Construction sends initial settings to the SDK and copies the buzzer sound into app storage so
 * the SDK can be given its path.
 */
package module.call;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.log.LogWriter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.utils.MtaSDKWrapper;

import api.media.LayoutMode;
import api.types.CallException;
import api.types.CallInfo;
import api.types.CallMode;
import api.types.CallSession;
import api.types.CallState;
import api.types.FECCCommand;
import api.types.MakeCallResult;
import api.types.MediaType;
import api.types.PeerType;
import api.types.RemoteUri;

import com.valvirex.android.a.b.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import module.b.b_2;
import module.b.c_2;
import module.call.sdk.extend.CallSdkObserverWrapExtend;
import module.call.sdk.extend.CallSdkWrapExtend;

/**
 * 呼叫的message handler
 *
 */
public class CallModuleProcessor implements Handler.Callback {

    private Context mContext;

    private b_2 mModuleContainer;

    private CallSessionManager sessionManager;

    protected CallSdkObserverWrapExtend sdkObserverWarp;

    private CallConfigManager callConfigManager;

    /**
     * Set by the field initializer, so it is ready before the constructor body calls initSdk.
     */
    private CallSdkWrapExtend sdkWarp = CallSdkWrapExtend.getInstance();

    /**
     * Absolute path of buzzer.pcm in the app files directory. It is assigned before any IO in
     * initBuzzerRing, so it keeps the path even when the copy fails with an IOException.
     * sendClickBuzzerMessage skips the SDK buzzer calls while it is null.
     */
    private String BuzzerRingName;

    /**
     * The order matters: callConfigManager must exist before initSdk reads it. initBuzzerRing runs
     * last and needs mContext.
     */
    public CallModuleProcessor(b_2 moduleContainer, Context context) {
        mModuleContainer = moduleContainer;
        mContext = context;
        sessionManager = new CallSessionManager();

        sdkObserverWarp = new CallSdkObserverWrapExtend(mModuleContainer);
        callConfigManager = new CallConfigManager();
        initSdk();
        initBuzzerRing();
    }

    /**
     * Sends the network state to the SDK only when it and its b() value are non-null, and the
     * config only when it is non-null. The layout mode kLayoutModeNemoApp is set on every call.
     */
    private void initSdk(){
        if (callConfigManager.netState != null && callConfigManager.netState.b() != null){
            sdkWarp.notifyNetworkChanged(callConfigManager.netState);
        }
        if (callConfigManager.callConfig != null){
            Message message = Message.obtain();
            message.obj = callConfigManager.callConfig;
            sdkWarp.setConfig(callConfigManager.callConfig);
        }

        sdkWarp.setLayoutConfig(LayoutMode.kLayoutModeNemoApp);
    }

    /**
     * Copies the buzzer raw resource to BuzzerRingName unless a file of the same byte length is
     * already there. For example, a 32000-byte resource and a 32000-byte existing file return
     * early, while a missing or shorter file is rewritten. An IOException is printed and
     * swallowed, so construction still completes.
     */
    private void initBuzzerRing(){
        try {
            BuzzerRingName = mContext.getFilesDir()+"/buzzer.pcm";
            File outputFile = new File(BuzzerRingName);
            AssetFileDescriptor fd = mContext.getResources().openRawResourceFd(com.valvirex.a.b_2.d_2.buzzer);
            long resLength = fd.getLength();
            // This descriptor only supplies the resource length. A second descriptor is opened
            // below for the actual copy.
            fd.close();

            // Length equality is the only test that the existing copy is current. Content is not
            // compared.
            if(outputFile.exists() && outputFile.length() == resLength){
               return;
            }
            FileInputStream inputStream = mContext.getResources().openRawResourceFd(com.valvirex.a.b_2.d_2.buzzer).createInputStream();
            FileOutputStream outputStream = new FileOutputStream(outputFile);
            byte[] buf = new byte[1024];
            int bytesRead;
            // read returns -1 at end of stream, and only bytesRead bytes are written, so the last
            // partial chunk is not padded. A 2500-byte resource is copied as 1024, 1024 and 452
            // bytes.
            while ((bytesRead = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, bytesRead);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    public synchronized boolean handleMessage(Message msg) {
        // A message whose string form contains "crypto" is handled but not logged.
        if (!msg.toString().contains("crypto")) {
            LogWriter.info("[DX_LOG] CallThreadCallback-> handleMessage:" + msg.toString());
        }
        switch (msg.what){
            case 102:
                sdkWarp.holdCall();
                break;
            case 103:
                sdkWarp.resumeCall();
                break;
            case 105:
                // For this code the sender must put a CallMode in msg.obj. Other codes read their
                // arguments from the data Bundle under the keys shown.
                CallMode upgradeMode = (CallMode) msg.obj;
                sdkWarp.upgradeCall(upgradeMode);
                break;
            case 114:
                // The Bundle keys read here are remoteUri, peertype, callmode, phone,
                // caller_number and localType. prepareCall is synchronized too, and Java locks are
                // reentrant, so calling it while holding the handleMessage lock does not block.
                prepareCall(
                        (RemoteUri) msg.getData().getParcelable("remoteUri"),
                        (PeerType) msg.getData().getParcelable("peertype"),
                        (CallMode) msg.getData().getParcelable("callmode"),
                        msg.getData().getString("phone"),
                        msg.getData().getString("caller_number"),
                        msg.getData().getString("localType"));
                break;
            case 104:
                dropCall(msg.getData().getInt("callIndex"), msg.getData().getString("reason"));
                break;
            case 117:
                changeCallMode(msg);
                break;
            case 109:
                startRecording(msg);
                break;
            case 110:
                stopRecording(msg);
                break;
            case 112:
                answerCall(msg);
                break;
            case 3003:
                // The session state is updated from state, callIndex and meetingId, and reason may
                // trigger a push reconnect.
                handleCallStateChanged(msg,  (CallState) msg.getData().getSerializable("state"),msg.getData().getString("reason"),msg.getData().getInt("callIndex"),msg.getData().getString("meetingId"));
                break;
            case 3002:
                handleIncomingCall(msg);
                break;
            case 3036:
                handleConfCall(msg);
                break;
            case 3035:
                handleConfereeStateChanged(msg);
                break;
            case 3049:
                handleCallEventReport(msg);
                break;
            case 3037:
                handleCallReplace(msg,msg.getData().getInt("callIndex"),msg.getData().getInt("oldCallIndex"));
                break;
            case 3041:
                handleCallMgmtMute(msg);
                break;
            case 3040:
                handleContentStateChanged(msg);
                break;
            case 116:
                sendMuteMessage(msg);
                break;
            case 120:
                handleFECCControl(msg);
                break;
            case 3025:
                handleLayoutChanged(msg);
                break;
            case 3021:
                // This must be the exact name of a CallException constant, because
                // handleCallException resolves it with valueOf.
                String exception =  msg.getData().getString("exception");
                handleCallException(msg.getData().getInt("callIndex"), exception);
                break;
            case 115:
                sdkWarp.requestVideoStreams(msg);
                break;
            case 118:
                sdkWarp.requestLayoutInfo();
                break;
            case 119:
                sdkWarp.setLayoutForceTarget(msg.arg1);
                break;
            case 107:
                // msg.obj must hold a Boolean here. A null obj would fail when it is unboxed.
                boolean reject = (Boolean) msg.obj;
                sdkWarp.enableLipSync(reject);
                break;
            case 111:
                boolean enable = (Boolean) msg.obj;
                sdkWarp.enableDBA(enable);
                break;
            case 125:
                sendClickBuzzerMessage(msg);
                break;
            case 121:
                boolean enableEC = (Boolean) msg.obj;
                // The Boolean is turned into 1 or 0 for the named setAudioConfig key. Cases 122,
                // 123, 124 and 130 follow the same pattern.
                sdkWarp.setAudioConfig("enableAudioAEDump",enableEC?1:0);
                break;
            case 122:
                boolean enableDump = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableAudioIODump", enableDump?1:0);
                break;
            case 123:
                boolean enableCodecDump = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableAudioCodecDump", enableCodecDump?1:0);
                break;
            case 124:
                boolean enableSpeakerTest = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableSpeakerTest", enableSpeakerTest?1:0);
                break;
            case 3039:
                sdkWarp.saveDump();
                break;
            case 1005:
                // String.valueOf turns a null obj into the text "null" instead of throwing.
                sdkWarp.notifyCallMsgReceived(String.valueOf(msg.obj));
                break;
            case 3042:
                sdkWarp.contentStart(msg.getData().getInt("callIndex"));
                break;
            case 3043:
                sdkWarp.contentStop(msg.getData().getInt("callIndex"));
                break;
            case 127:
                boolean enableMpDump = (Boolean) msg.obj;
                sdkWarp.enableMpDump(enableMpDump);
                break;
            case 132:
                sdkDropCall(msg.getData().getString("reason"));
                break;
            case 106:
                sdkWarp.shutdownSdk();
                break;
            case 128:
                int callIndexAdd = msg.getData().getInt("callIndex");
                ArrayList<String> otherAdded = msg.getData().getStringArrayList("callOther");
                sdkWarp.addOtherCallee(callIndexAdd, msg.getData().getString("phone"), otherAdded);
                break;
            case 129:
                int callIndexCancel = msg.getData().getInt("callIndex");
                ArrayList<String> otherCanceled = msg.getData().getStringArrayList("callOther");
                sdkWarp.cancelAddCallee(callIndexCancel, otherCanceled);
                break;
            case 3028:
                takeShotForParticipant((String) msg.obj);
                break;

            // Storing the new state recomputes the module status. The SDK is notified only under
            // the same non-null guard that initSdk uses.
            case 2000:
                a_2 netState = (a_2) msg.obj;
                callConfigManager.netStateChanged(netState);
                if (callConfigManager.netState != null && callConfigManager.netState.b() != null){
                    sdkWarp.notifyNetworkChanged(callConfigManager.netState);
                }

                break;
            // When localAddress differs from the stored netState.b(), the stored object is updated
            // in place through a(localAddress) and the status is recomputed. The push module is
            // then marked active, and the SDK always gets the current network state, whether or
            // not the address changed.
            case 1000:
                String localAddress = msg.getData().getString("localAddress");
                LogWriter.info("localAddress: " + localAddress);
                if (!localAddress.equals(callConfigManager.getNetState().b())) {
                    a_2 currentNetState = callConfigManager.getNetState();
                    LogWriter.info("update localAddress, from: " + currentNetState.b() + " to: " + localAddress);
                    currentNetState.a(localAddress);
                    callConfigManager.netStateChanged(currentNetState);
                }
                callConfigManager.pushModuleStatusChanged(true);
                sdkWarp.notifyNetworkChanged(callConfigManager.getNetState());
                break;
            // Marks push inactive, so the status becomes NOT_WORKING with PUSH_MODULE_NOT_ACTIVE
            // unless the network or config check fails first. The SDK gets a new a_2 built from
            // unknown values, but the stored netState stays as it was.
            case 1001:
                callConfigManager.pushModuleStatusChanged(false);
                sdkWarp.notifyNetworkChanged(new a_2(a_2.b_2.UN_KNOWN,"","", a_2.a_3.CLASS_UNKNOWN));
                break;
            case 4020:
                // The text of msg.obj becomes the stored config, the status is recomputed, and the
                // same text is sent to the SDK.
                callConfigManager.callConfigChanged(msg.obj.toString());
                sdkWarp.setConfig(callConfigManager.callConfig);

                break;
            case 3053:
                handleSetContentSupport(msg);
                break;
            case 134:
                handleStartWhiteBoard(msg);
                break;
            case 135:
                handleStopWhiteBoard(msg);
                break;
            case 131:
                boolean contentThumbNail = msg.getData().getBoolean("contentThumbNail");
                sdkWarp.setContentMode(contentThumbNail);
                break;
            case 3030:
                String audioeventcontent = msg.getData().getString("audioEvent");
                sdkWarp.setAudioEvent(audioeventcontent);
                break;
            case 3031:
                int audioAECMode = msg.getData().getInt("audioAECMode");
                int audioFeatureMask = msg.getData().getInt("aeFeatureMask");
                int audioAEDelay = msg.getData().getInt("audioAEDelay");

                sdkWarp.setAudioFeatures(audioAECMode,audioFeatureMask,audioAEDelay);
                break;
            case 3050:
                int deviceType = msg.getData().getInt("deviceType");
                int sampleRate = msg.getData().getInt("sampleRate");
                int numChannels = msg.getData().getInt("numChannels");
                int bitsPerSample = msg.getData().getInt("bitsPerSample");
                sdkWarp.setAudioDeviceParam(deviceType, sampleRate, numChannels, bitsPerSample);
                break;

            case 3051:
                // The value is sent as a double and narrowed to float for the SDK.
                float outDRCGain = (float) msg.getData().getDouble("outDRCGain");
                sdkWarp.setAudioOutDRCParam(outDRCGain);
                break;
            case 130:
                boolean clrFC = (Boolean) msg.obj;
                sdkWarp.setAudioConfig("enableNewFc", clrFC?1:0);
                break;
            case 4021:
                handleCDRResult(msg);
                break;
        }
        return true;
    }

    /**
     * Starts the whiteboard for the device index in arg1, then sends a new message with code 3048
     * to SHARING_MODULE.
     */
    private void handleStartWhiteBoard(Message msg){
        int deviceIndex = msg.arg1;
        LogWriter.info("handleStartWhiteBoard " + deviceIndex);
        sdkWarp.whiteboardStart(deviceIndex);

        //create sharing
        Message whiteBoardMessage = Message.obtain();
        whiteBoardMessage.what = 3048;
        mModuleContainer.a(c_2.CALL_MODULE, c_2.SHARING_MODULE, whiteBoardMessage);
    }

    private void handleSetContentSupport(Message msg){
        boolean contentSupport = msg.getData().getBoolean("contentSupport");
        LogWriter.info("handleSetContentSupport " + contentSupport);
        sdkWarp.setContentSupport(contentSupport);
    }

    /**
     * Stops the whiteboard for the device index in arg1 and sends nothing to other modules.
     */
    private void handleStopWhiteBoard(Message msg){
        int deviceIndex = msg.arg1;
        LogWriter.info("handleStopWhiteBoard " + deviceIndex);
        sdkWarp.whiteboardStop(deviceIndex);
    }

    /**
     * Keeps the three inputs of call readiness. Each setter replaces one input and then calls
     * updateCurrentStatus, so currentStatus and failureType follow the latest values. Before the
     * first setter runs, getCurrentStatus returns null, which is never WORKING, so prepareCall
     * takes its failure branch.
     */
    private class CallConfigManager {

        private MakeCallResult.FailureType  failureType;
        private CallModule.CallModuleStatus currentStatus;

        public a_2 netState;
        public String callConfig;
        public boolean pushModuleActive;

        public CallModule.CallModuleStatus getCurrentStatus() {
            return currentStatus;
        }

        public a_2 getNetState() {
            return netState;
        }

        public MakeCallResult.FailureType getFailureType() {
            return failureType;
        }

        public void netStateChanged(a_2 pNetState) {
            netState = pNetState;
            updateCurrentStatus();
        }

        public void callConfigChanged(String pCallConfig) {
            callConfig = pCallConfig;
            updateCurrentStatus();
        }

        public void pushModuleStatusChanged(boolean pushModuleActive){
            this.pushModuleActive = pushModuleActive;
            updateCurrentStatus();
        }

        /**
         * Checks run in priority order: network, then config, then push. For example, a netState
         * whose b() is "Unavailable" together with a null callConfig gives NO_NETWORK, not
         * NO_CALL_CONFIG. Only when all three pass is the status WORKING, with failure type
         * UN_KNOWN.
         */
        private void updateCurrentStatus() {
            CallModule.CallModuleStatus status;
            MakeCallResult.FailureType type;

            if (netState == null || "Unavailable".equals(netState.b())) {
                status = CallModule.CallModuleStatus.NOT_WORKING;
                type = MakeCallResult.FailureType.NO_NETWORK;

            } else if (callConfig == null) {
                status = CallModule.CallModuleStatus.NOT_WORKING;
                type = MakeCallResult.FailureType.NO_CALL_CONFIG;
            } else if(!pushModuleActive) {
                status = CallModule.CallModuleStatus.NOT_WORKING;
                type = MakeCallResult.FailureType.PUSH_MODULE_NOT_ACTIVE;
            }else {
                status = CallModule.CallModuleStatus.WORKING;
                type = MakeCallResult.FailureType.UN_KNOWN;
            }

            currentStatus = status;
            failureType = type;
            LogWriter.info("CallModule status updated, status:" + currentStatus.toString()+", reason:"+failureType.toString());
        }
    }

    /**
     * Gets a picture for the source id from the SDK and sends the bytes to the UI as obj of a new
     * 3028 message.
     */
    private void takeShotForParticipant(String uri) {
        byte[] picData = sdkWarp.takePictureBySourceId(uri);
        Message message = Message.obtain();
        message.what = 3028;
        message.obj = picData;
        sendMessageToUI(message);
    }

    private void handleContentStateChanged(Message msg) {
        // 给UI端透传消息
        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
    }

    /**
     * The Bundle key participantId supplies the index passed to the SDK, and the key angle
     * supplies the int passed with the command.
     */
    private void handleFECCControl(Message msg) {
        int callIndex = msg.getData().getInt("participantId");
        FECCCommand command = (FECCCommand) msg.getData().getParcelable("command");
        int type = msg.getData().getInt("angle");
        sdkWarp.farEndHardwareControl(callIndex, command, type);
    }

    private void sendMuteMessage(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        MediaType mediaType = (MediaType) msg.getData().getParcelable("mediaType");
        boolean isMute = msg.getData().getBoolean("isMute");

        sdkWarp.mute(callIndex, mediaType, isMute);
    }

    /**
     * Buzzer is called for both play and stop. callEventType is also sent only when isPlay is
     * true, and both need BuzzerRingName to be set. The click is tracked even when no SDK call was
     * made.
     */
    private void sendClickBuzzerMessage(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        boolean isPlay = msg.getData().getBoolean("isPlay");
        String remoteUri = msg.getData().getString("remoteUri");
        String event_type = msg.getData().getString("callEventType");
        String receiverId = msg.getData().getString("content");
        if(BuzzerRingName != null){
            sdkWarp.Buzzer(callIndex, isPlay, BuzzerRingName);
            if(isPlay){
                sdkWarp.callEventType(callIndex, isPlay, BuzzerRingName, remoteUri, event_type,receiverId);
            }
        }
        MtaSDKWrapper.trackCustomKVEvent("buzzer_click", "buzzer");
    }

    /**
     * 处理收到的来电信息
     */
    private void handleIncomingCall(Message msg) {
        // There are three cases. When idle, the call index goes to the UI, a session is created as
        // not outgoing, and the message is forwarded. When in a call that has an ongoing session,
        // the message is forwarded as code 3036. When in a call with no ongoing session, the new
        // call is dropped with reason "busy".
        int index = msg.getData().getInt("callIndex");
        if (!isInCall()) {
            // 当前无通话,处理呼入
            // 1. 处理CallIndex
            sendPrepareCallIndexToUI(index);
            // 2. 创建对象，并更新上层ui
            sessionManager.createCallSession(index, CallMode.CallMode_AudioVideo, false);
            sendMessageToUI(msg);
            CallInfo callInfo = (CallInfo)(msg.getData().getSerializable("callInfo"));
            if(callInfo == null){
                LogWriter.info("callinfo == null");
            }else{
                RemoteUri remoteUri = new RemoteUri(callInfo.getRemoteURI());
                // This only tracks where the call came from; a remote type other than SOFT or HARD
                // is not tracked.
                if(remoteUri.getRemoteType() == api.a.b_2.SOFT){
                    MtaSDKWrapper.trackCustomKVEvent("call_mode", "dail_in_from_S");
                }else if(remoteUri.getRemoteType() == api.a.b_2.HARD){
                    MtaSDKWrapper.trackCustomKVEvent("call_mode", "dail_in_from_H");
                }
            }
        } else {
            CallSession onGoingSession = sessionManager.getOnGoingSession();
            // 已经有通话存在
            if (onGoingSession != null) {
                // 当前通话存在，则该来电为会议呼叫
                msg.what = 3036;
                mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
            } else {
                // 当前通话不存在，无需考虑
                dropCall(index, "busy");

            }
        }
    }

    /**
     * Mirrors handleIncomingCall the other way round. When idle, the conference call is recorded
     * as a session and sent to the UI as code 3002, the incoming-call code. When busy, the message
     * is forwarded unchanged or the call is dropped as "busy".
     */
    private void handleConfCall(Message msg) {
        int index = msg.getData().getInt("callIndex");
        if (!isInCall()) {
            sendPrepareCallIndexToUI(index);
            sessionManager.createCallSession(index, CallMode.CallMode_AudioVideo, false);
            msg.what = 3002;
            sendMessageToUI(msg);
        } else {
            CallSession tobeCancel = sessionManager.getOnGoingSession();
            if (tobeCancel != null) {
                mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, Message.obtain(msg));
            } else {
                // 当前通话不存在，无需考虑
                dropCall(index, "busy");
            }
        }
    }

    // 会议参会者状态变化
    private void handleConfereeStateChanged(Message msg) {
        sendMessageToUI(msg);
    }

    /**
     * Only when in a call, the session stored under oldIndex is moved to the new callIndex, and
     * then the UI is told. When idle the event is ignored.
     */
    private void handleCallReplace(Message msg, int callIndex, int oldIndex) {
        if (isInCall()) {
            sessionManager.updateCallIndex(callIndex, oldIndex);
            sendMessageToUI(msg);
        }
    }
    // mgmt mute信息
    private void handleCallMgmtMute(Message msg) {

        if (isInCall()) {
            sendMessageToUI(msg);
        }
    }

    private void handleCallEventReport(Message msg) {
        sendMessageToUI(msg);
    }

    /**
     * Tells the UI which call index is about to be used: code 3020 with the index in arg1.
     */
    private void sendPrepareCallIndexToUI(int callIndex) {
        Message message = Message.obtain();
        message.what = 3020;
        message.arg1 = callIndex;
        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, message);
    }

    /**
     * The session state is updated first so that isInCall reflects the new state. When no call
     * remains, the sharing module gets code 3047. The UI is told next, and finally the reason is
     * checked for a push reconnect.
     */
    private void handleCallStateChanged(Message message, CallState state, String reason,int callIndex,String meetingId) {
        sessionManager.updateCallState(callIndex, meetingId, state);

        if(!isInCall()){
            sendMessageToSharingModule(3047);
        }
        sendMessageToUI(message);
        reConnectWsAccordingToReason(reason);
    }

    private void reConnectWsAccordingToReason(String reason){
        /*
         * 这里定义哪些挂断原因来决定是否重新建立WS连接
         * 目前设定的有EXCEPTION_SIGNAL_TIMEOUT, 连接异常主要是signal timeout
         * 有时候需要recoonect wstunnel
         */

        if(CallException.EXCEPTION_SIGNAL_TIMEOUT.getName().equals(reason)){
            Message msgReconnect = Message.obtain();
            msgReconnect.what = 4005;
            sendMessage2Push(msgReconnect);
        }
    }

    private void sendMessage2Push(Message msgReconnect) {
        mModuleContainer.a(c_2.CALL_MODULE, c_2.PUSH_MODULE, msgReconnect);
    }

    private void sendMessageToUI(Message msg) {
        Message message = Message.obtain(msg);
        mModuleContainer.a(c_2.CALL_MODULE, c_2.ACTIVITY_PROXY_MODULE, message);
    }

    private void sendMessageToSharingModule(int messageWhat){
        Message message = Message.obtain();
        message.what = messageWhat;
        mModuleContainer.a(c_2.CALL_MODULE, c_2.SHARING_MODULE, message);
    }

    // 会议布局事件
    private void handleLayoutChanged(Message msg) {
        // The UI is told before the layout list is stored in the session manager.
        sendMessageToUI(msg);
        ArrayList layoutInfos = msg.getData().getParcelableArrayList("layoutInfos");
        sessionManager.setLayoutInfo(layoutInfos);
    }

    // 断开sdk
    public void sdkDropCall(String reason) {
        // Drops every session the manager lists, SDK call first, with the same reason. Unlike
        // dropCall, it does not log.
        List<CallSession> sessions = sessionManager.getCallSessionList();
        for (CallSession item : sessions) {
            sdkWarp.dropCall(item.getCallIndex(), reason);
            sessionManager.dropCallSession(item.getCallIndex());
        }
    }

    /**
     * 挂断通话
     */
    public void dropCall(int callIndex, String reason) {
        LogWriter.info("CallModuleProcessor dropCall, callIndex:" +callIndex+", reason:"+reason);
        // The SDK drop comes before the session is removed, so the index is still known locally
        // while the SDK handles it.
        sdkWarp.dropCall(callIndex, reason);
        sessionManager.dropCallSession(callIndex);
    }

    /**
     * 准备呼叫,获取呼叫标识
     */
    public synchronized void prepareCall(RemoteUri remoteUri, PeerType peerType,
            CallMode callMode, String phone, String callerNumber, String localType) {
        int index;
        MakeCallResult result;
        // Dials only when the status is WORKING and no call is active. It then drops any leftover
        // sessions, gets a fresh index from the SDK, announces it, makes the call and returns
        // success with that index. Otherwise the stored failure type is returned, for example
        // PUSH_MODULE_NOT_ACTIVE when the network and config are fine but push is inactive.
        if(callConfigManager.getCurrentStatus() == CallModule.CallModuleStatus.WORKING && !isInCall()){
            disconnectCalls("drop exists calls for prepare new call.");
            index = prepareCall();
            sendPrepareCallIndexToUI(index);
            makeCall(index, remoteUri, peerType, callMode, phone, callerNumber, localType);
            result = MakeCallResult.Succeed();
            result.setCallIndex(index);
        }else{
            result = MakeCallResult.Failure(callConfigManager.getFailureType());
        }

        // The result, success or failure, always goes to the UI as code 3038 under the key
        // prepareCallResult.
        Bundle bundle = new Bundle();
        Message message = Message.obtain();
        message.what = 3038;
        bundle.putParcelable("prepareCallResult", result);
        message.setData(bundle);
        sendMessageToUI(message);
        LogWriter.info("prepareCall, result:"+result.toString());

    }

    /**
     * 断开所有存在的呼叫，如内网的observer呼叫、呼叫没有停止等
     */
    private void disconnectCalls(String reason) {
        LogWriter.info("CallModuleProcessor disconnectCalls, reason:" + reason);
        List<CallSession> existsCalls = sessionManager.getCallSessionList();
        // A null or empty session list means there is nothing to drop. Each remaining session goes
        // through dropCall with the given reason.
        if (existsCalls != null && existsCalls.size() > 0) {
            for (CallSession session : existsCalls) {
                dropCall(session.getCallIndex(), reason);
            }
        }
    }

    /**
     * 开始录制
     */
    private void startRecording(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        String conferenceUri = msg.getData().getString("remoteUri");
        // The Bundle flag isLocal is passed as the SDK's isConf argument. The tracking begin event
        // here pairs with the end event in stopRecording.
        boolean isConf = msg.getData().getBoolean("isLocal");
        sdkWarp.startRecording(callIndex, conferenceUri, isConf);
        MtaSDKWrapper.trackCustomBeginKVEvent("recording", "recording");
    }

    private void stopRecording(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        String conferenceUri = msg.getData().getString("remoteUri");
        sdkWarp.stopRecording(callIndex, conferenceUri);
        MtaSDKWrapper.trackCustomEndKVEvent("recording", "recording");
    }

    /**
     * 接听电话
     */
    private void answerCall(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        String uri = msg.getData().getString("uri");
        PeerType peerType = (PeerType) msg.getData().getParcelable("peertype");

        // Bundle.getBoolean gives false when the key is absent, so a missing nocallcontrol or
        // isReplace means false.
        Boolean noCallControl = msg.getData().getBoolean("nocallcontrol");
        CallMode callMode = (CallMode) msg.getData().getParcelable("callmode");
        Boolean isReplace = msg.getData().getBoolean("isReplace");
        sdkWarp.answerCall(callIndex, uri, peerType, noCallControl, callMode, isReplace);
    }

    private void makeCall(int index, RemoteUri remoteUri, PeerType peerType,
            CallMode callMode, String phone, String callerNumber, String localType) {
        // The SDK always gets false for this boolean argument. The local session is created
        // afterwards and marked outgoing with true.
        sdkWarp.makeCall(index, remoteUri.getUri(), peerType, false, callMode,phone,callerNumber,localType);
        // 创建session对象
        sessionManager.createCallSession(index, callMode, true);
        // Tracks the call only when the network type a() is MOBILE, labelling it observer or call
        // depending on callMode.
        if(callConfigManager.netState.a() == a_2.b_2.MOBILE){
            MtaSDKWrapper.trackCustomKVEvent("non_wifi", CallMode.CallMode_Observer==callMode?"observer":"call");
        }
    }

    /**
     * 改变呼叫模式
     */
    public void changeCallMode(Message msg) {
        int callIndex = msg.getData().getInt("callIndex");
        CallMode callMode = (CallMode) msg.getData().getParcelable("callmode");

        // The SDK is asked to change mode even without a local session. The stored mode is updated
        // only when a session exists for callIndex.
        sdkWarp.changeCallMode(callIndex, callMode);
        CallSession callSession = sessionManager.getCallSession(callIndex);
        if(callSession != null){
            callSession.setCallMode(callMode);
        }

    }

    /**
     * 处理呼叫过程中的异常
     */
    private void handleCallException(int callIndex, String exception) {
        // valueOf throws IllegalArgumentException for a name that is not a CallException constant.
        // The first group only prints session info. The second group drops all calls with the
        // reason text "exception_ConfigError" and asks the push module for code 4005. Any other
        // exception is ignored.
        CallException callException = CallException.valueOf(exception);
        switch (callException) {
            case exception_ExceedMaxCalls:
            case exception_CallExist:
            case exception_CallNotExist:
                sessionManager.printInfo();
                break;
            case exception_HostUnknown:
            case exception_ConfigError:
            case EXCEPTION_ALLOCATE_PORT:
            case exception_NetworkDisconnect:
                disconnectCalls("exception_ConfigError");
                Message message = Message.obtain();
                message.what = 4005;
                mModuleContainer.a(c_2.CALL_MODULE, c_2.PUSH_MODULE, message);
                break;
            default:
                break;
        }
    }

    /**
     * 判断当前是否在通话
     */
    public synchronized boolean isInCall() {
        // The answer comes from the session manager and is read under this instance's lock.
        return sessionManager.isInCall();
    }


    public synchronized CallSession getOngoingSession() {
        return sessionManager.getOnGoingSession();
    }

    /**
     * The call index comes from the SDK, and the overload above uses it for both the UI
     * announcement and makeCall.
     */
    private int prepareCall() {
        return sdkWarp.prepareCall();
    }

    private void handleCDRResult(Message message){
        // arg2 is the call index. The result counts as reported only when arg1 equals 4321; any
        // other value sends false.
        if(message!=null){
            int callIndex = message.arg2;
            boolean isReported = (message.arg1 == 4321);
            sdkWarp.notifyCDRResult(isReported,callIndex);
        }
    }

}
