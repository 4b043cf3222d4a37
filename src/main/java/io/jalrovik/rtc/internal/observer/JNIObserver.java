/*
 * Bridges callbacks from the native call SDK into Android Messages for the rest of the SDK. The
 * native layer calls one of the two onJniMessage overloads with a function name and a JSON string,
 * plus a byte payload in the second overload. Reflection matches that name to a public method of
 * the same name here, which turns the JSON into a model object with JsonUtil, picks an Event code
 * and hands the Message to sendEvent inherited from MessageObserver. onMicDataByAEReady is instead
 * reached directly through the JniObserver interface. The single instance registers itself as the
 * native listener when it is built, so getInstance must run before any native callback can arrive.
 */
package io.jalrovik.rtc.internal.observer;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import io.jalrovik.rtc.internal.meeting.Packet;
import io.jalrovik.rtc.internal.model.Event;
import io.jalrovik.rtc.internal.model.RosterInfo;
import io.jalrovik.rtc.internal.model.XYFWKTypes;
import io.jalrovik.rtc.model.meeting.ReceiveRemoteNetwork;
import io.jalrovik.rtc.model.newlayout.ConferenceInfo;
import io.jalrovik.rtc.model.reportevent.ReportEvent;
import io.jalrovik.rtc.utils.Base64Utils;
import io.jalrovik.rtc.utils.JsonUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import vulture.module.call.sdk.CallSdkJni;

public class JNIObserver extends MessageObserver implements CallSdkJni.JniObserver {
    private final Logger LOGGER = Logger.getLogger(LOGGER_NAME);

    private static final String LOGGER_NAME = "JNIObserver";
    /**
     * Gson type for a flat JSON object of string values, built once and shared by every handler
     * that forwards a Map<String, String>. The anonymous TypeToken subclass keeps the generic
     * arguments, which a plain Map.class would lose.
     */
    private static final Type STRING_MAP_TYPE = new TypeToken<Map<String, String>>() {
    }.getType();

    /**
     * Holder idiom: the JVM creates the instance the first time getInstance touches this class,
     * and class initialisation makes that creation happen once even under concurrent first calls.
     */
    private static class SingletonHolder {
        private static final JNIObserver instance = new JNIObserver();
    }

    /**
     * Registering inside the constructor means the native layer can only reach this object once it
     * exists. Creating the instance is what connects the two sides; before that, native callbacks
     * have no listener here.
     */
    protected JNIObserver() {
        super();
        CallSdkJni.setListener(this);
    }

    public static JNIObserver getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public String onJniMessage(String in, String args) {
        // Masks six-digit secrets before logging. A run like "**123456@CONFNO" becomes
        // "**passwd@CONFNO", and "pwd=123456" becomes "pwd=******". Only the first six digits
        // after "pwd=" are matched, so "pwd=1234567" would log as "pwd=******7". The first pattern
        // needs exactly six digits between "**" and "@CONFNO".
        LOGGER.info("[sdk2java] ======>> function:" + in + " in:" + args.replaceAll("\\*\\*\\d{6}@CONFNO", "**passwd@CONFNO").replaceAll("pwd=\\d{6}", "pwd=******"));
        String out = null;
        try {
            // getMethod searches only public methods, including inherited ones, by exact name with
            // a single String parameter. Every handler below must therefore stay public, keep the
            // String signature and carry the exact function name the native layer sends. A renamed
            // handler stops receiving calls, and the only trace is a log line.
            Method method = JNIObserver.class.getMethod(in, String.class);
            if (method != null) {
                // The handlers in this class return void, so invoke gives null for them and the
                // native caller gets null back. Only a public method returning String could pass a
                // value back.
                out = (String) method.invoke(this, args);
            } else {
                LOGGER.log(Level.SEVERE, "cannot find method: " + in);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "onJniMessage, UI not impl method : " + e.getMessage());
        }
        return out;
    }

    /**
     * 呼叫模式改变
     *
     * @param arg
     */
    public void needChangeCallMode(String arg) {
        // The caller's JSON becomes the CallModeChanged model. When that conversion yields null,
        // the else branch logs and no event is posted.
        XYFWKTypes.CallModeChanged callModeChanged = JsonUtil.toObject(arg, XYFWKTypes.CallModeChanged.class);
        if (callModeChanged != null) {
            // Message.obtain reuses a pooled Message rather than allocating one. Every handler
            // follows the same pattern: set what to the Event code, attach the payload, then call
            // sendEvent.
            Message msg = Message.obtain();
            msg.what = Event.ON_CALL_MODE_CHANGE.getValue();
            msg.obj = callModeChanged;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfInfoChanged, reason: input is null!");
        }
    }

    /**
     * AI 人脸信息
     *
     * @param arg
     */
    public void onAiFaceRecv(String arg) {
        // TextUtils.isEmpty covers both null and "", so neither produces an event.
        if (TextUtils.isEmpty(arg)) {
            LOGGER.log(Level.SEVERE, "ai param is empty!!!");
            return;
        }

        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_AIFACE_RECV.getValue();
        // The raw JSON is forwarded untouched in the Bundle under "aiface_recv". getData creates
        // the Bundle on demand, so no setData call is needed.
        msg.getData().putString("aiface_recv", arg);
        sendEvent(msg);
    }

    /**
     * 远端同步状态 - 标注状态通知
     *
     * @param arg
     */
    public void onAnnotationStateChanged(String arg) {
        LOGGER.info("onAnnotationStateChanged " + arg);
        // Logged before parsing, so the raw input shows in the log even when conversion fails.
        XYFWKTypes.AnnotationStateChanged annotationStateChanged = JsonUtil.toObject(arg, XYFWKTypes.AnnotationStateChanged.class);
        if (annotationStateChanged != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_ANNOTATION_STATE_CHANGED.getValue();
            msg.obj = annotationStateChanged;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "onAnnotationStateChanged, reason: changed is null!");
        }
    }

    /**
     * 远端同步状态 - 音频停止请求
     *
     * @param arg
     */
    public void onAudioSinkReleased(String arg) {
        // The four audio and two video source/sink handlers all forward the whole string map
        // unchanged as msg.obj. They differ only in the Event code, and receivers read whatever
        // keys they need.
        Map<String, String> vailedCode = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (vailedCode != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AUDIO_SINK_RELEASE.getValue();
            msg.obj = vailedCode;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioSinkReleased, reason: args is null!");
        }
    }

    /**
     * 远端同步状态 - 音频开始请求
     *
     * @param arg
     */
    public void onAudioSinkRequested(String arg) {
        Map<String, String> vailedCode = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (vailedCode != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AUDIO_SINK_REQUEST.getValue();
            msg.obj = vailedCode;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioSinkRequested, reason: args is null!");
        }
    }

    /**
     * 远端同步状态 - 音频停止
     *
     * @param arg
     */
    public void onAudioSourceReleased(String arg) {
        Map<String, String> vailedCode = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (vailedCode != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AUDIO_SRC_RELEASE.getValue();
            msg.obj = vailedCode;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioSourceReleased, reason: args is null!");
        }
    }

    /**
     * 远端同步状态 - 音频开始
     *
     * @param arg
     */
    public void onAudioSourceRequested(String arg) {
        Map<String, String> vailedCode = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (vailedCode != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_AUDIO_SRC_REQUEST.getValue();
            msg.obj = vailedCode;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onAudioSourceRequested, reason: args is null!");
        }
    }

    /**
     * 开启播放字幕
     *
     * @param arg
     */
    public void onBroadcastRecv(String arg) {
        try {
            // A malformed argument or a missing "broadcaseMsg" key throws JSONException, which the
            // catch below prints; no event is sent in that case.
            JSONObject jsonObject = new JSONObject(arg);
            String broadcaseMsg = jsonObject.getString("broadcaseMsg");
            // The regex matches the two characters backslash and 'n', not a real newline. For
            // example, text holding a\ndef as literal characters becomes adef+ef, i.e. "abc\ndef"
            // written with a literal backslash becomes "abcdef". These sequences are removed
            // before the Base64 decode.
            broadcaseMsg = broadcaseMsg.replaceAll("\\\\n", "");

            String decode = Base64Utils.decode(broadcaseMsg, "");
            // The decoded text is parsed as a SubtitleResult. An event goes out only when parsing
            // succeeds and the result carries a non-empty url; otherwise the call ends silently.
            XYFWKTypes.SubtitleResult subtitleResult = JsonUtil.toObject(decode, XYFWKTypes.SubtitleResult.class);
            if (subtitleResult != null && !TextUtils.isEmpty(subtitleResult.getUrl())) {
                Message msg = Message.obtain();
                msg.what = Event.ON_MTG_SUBTITLE_INFO_RESULT.getValue();
                msg.obj = subtitleResult;
                sendEvent(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * cdr 上报
     *
     * @param arg
     */
    public void onCDRReport(String arg) {
        // A new TypeToken is built on each call, since this generic map type is used only here.
        // The JSON is expected to wrap the report under a top-level key.
        Type type = new TypeToken<Map<String, ReportEvent>>() {
        }.getType();
        Map<String, ReportEvent> args = JsonUtil.toObject(arg, type);
        if (args != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_CDR_REPORT.getValue();
            // Only the "reportEvent" entry is forwarded. If that key is absent, msg.obj is null
            // but the event is still sent.
            msg.obj = args.get("reportEvent");
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCDRReport, reason: args is null!");
        }
    }

    /**
     * 通话异常
     *
     * @param arg
     */
    public void onCallException(String arg) {
        XYFWKTypes.CallException callException = JsonUtil.toObject(arg, XYFWKTypes.CallException.class);
        if (callException != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CALL_EXCEPTION.getValue();
            msg.obj = callException;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCallException, reason: args is null!");
        }
    }

    /**
     * 收到呼叫邀请
     *
     * @param arg
     */
    public void onCallInvitation(String arg) {
        XYFWKTypes.IncomingCall incomingCall = JsonUtil.toObject(arg, XYFWKTypes.IncomingCall.class);
        if (incomingCall != null) {
            // The append field of the call info is itself a JSON string. It is parsed as a string
            // map only to extract "caller_number".
            Map<String, String> vailedCode = JsonUtil.toObject(incomingCall.getCallInfo().getAppend(), STRING_MAP_TYPE);
            incomingCall.getCallInfo().setAppend(incomingCall.getCallInfo().getAppend());
            // If append cannot be parsed or lacks "caller_number", the remote number is set to
            // null rather than left as it was.
            incomingCall.getCallInfo().setRemoteNumber(vailedCode != null ? vailedCode.get("caller_number") : null);
            incomingCall.getCallInfo().setCommonStr(incomingCall.getCallInfo().getCommonStr());

            Message msg = Message.obtain();
            // Uses the same Event code as onConfCall, so receivers cannot tell an invitation from
            // a conference call by event code alone.
            msg.what = Event.ON_MTG_INVITATION.getValue();
            msg.obj = incomingCall;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCallInvitation, reason: args is null!");
        }
    }

    /**
     * 发送INFO消息
     *
     * @param args
     * @param msg
     */
    public void onCallMsgSendRequest(String args, byte[] msg) {
        // Reached through the three-argument onJniMessage, whose lookup needs a (String, byte[])
        // signature. Masking with 0xFF turns the signed Java byte into 0..255, so a first byte of
        // -31 gives 225, which equals 0xE1. Null or empty payloads, and payloads whose first byte
        // is neither 1 nor 0xE1, are dropped without a log.
        if (msg != null && msg.length > 0 && ((msg[0] & 0xFF) == 1 || (msg[0] & 0xFF) == 0xE1)) {
            Message msgs = Message.obtain();
            msgs.what = Event.ON_MTG_SEND_SIG.getValue();
            msgs.obj = msg;
            sendEvent(msgs);
        }
    }

    /**
     * 替换会议号码
     *
     * @param arg
     */
    public void onCallReplace(String arg) {
        XYFWKTypes.CallReplace callReplace = JsonUtil.toObject(arg, XYFWKTypes.CallReplace.class);
        if (callReplace != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_REPLACED.getValue();
            msg.obj = callReplace;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCallReplace, reason: args is null!");
        }
    }

    /**
     * 会话状态改变
     *
     * @param arg
     */
    public void onCallStateUpdated(String arg) {
        XYFWKTypes.CallStateChanged callStateChanged = JsonUtil.toObject(arg, XYFWKTypes.CallStateChanged.class);

        // Logs only the state field, or null when parsing failed, before the null check below
        // decides whether to send.
        LOGGER.info("onCallStateUpdated: " + (callStateChanged != null ? callStateChanged.getState() : null));

        if (callStateChanged != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_STATE_CHG.getValue();
            msg.obj = callStateChanged;
            LOGGER.info("onCallStateUpdated send to ui: " + msg.what);
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onCallStateUpdated, reason: args is null!");
        }
    }

    /**
     * 会议呼叫
     *
     * @param arg
     */
    public void onConfCall(String arg) {
        XYFWKTypes.IncomingCall incomingCall = JsonUtil.toObject(arg, XYFWKTypes.IncomingCall.class);
        if (incomingCall != null) {
            // Same enrichment as onCallInvitation: the nested append JSON is parsed to pull out
            // "caller_number" for the remote number.
            Map<String, String> vailedCode = JsonUtil.toObject(incomingCall.getCallInfo().getAppend(), STRING_MAP_TYPE);
            incomingCall.getCallInfo().setAppend(incomingCall.getCallInfo().getAppend());
            incomingCall.getCallInfo().setCommonStr(incomingCall.getCallInfo().getCommonStr());
            incomingCall.getCallInfo().setRemoteNumber(vailedCode != null ? vailedCode.get("caller_number") : null);

            Message msg = Message.obtain();
            // Shares ON_MTG_INVITATION with onCallInvitation, so both native callbacks reach the
            // same receivers.
            msg.what = Event.ON_MTG_INVITATION.getValue();
            msg.obj = incomingCall;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfCall, reason: args is null!");
        }
    }

    /**
     * 会议信息改变
     *
     * @param arg
     */
    public void onConfInfoChanged(String arg) {
        ConferenceInfo conferenceInfo = JsonUtil.toObject(arg, ConferenceInfo.class);

        if (conferenceInfo != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CONF_INFO_CHG.getValue();
            msg.obj = conferenceInfo;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfInfoChanged, reason: input is null!");
        }
    }

    public void onConfMgmtStateChanged(String arg) {
        XYFWKTypes.ConfMgmtStateChanged cmdBundleParam = JsonUtil.toObject(arg, XYFWKTypes.ConfMgmtStateChanged.class);
        if (cmdBundleParam != null) {
            // Null or empty operation and chairmanUri are replaced with "", so receivers of
            // ON_MTG_CONTROL_CHG never see null in these two fields.
            cmdBundleParam.setOperation(TextUtils.isEmpty(cmdBundleParam.getOperation()) ? "" : cmdBundleParam.getOperation());
            cmdBundleParam.setChairmanUri(TextUtils.isEmpty(cmdBundleParam.getChairmanUri()) ? "" : cmdBundleParam.getChairmanUri());

            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CONTROL_CHG.getValue();
            msg.obj = cmdBundleParam;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfMgmtStateChanged, reason: args is null!");
        }
    }

    /**
     * 会议属性改变
     *
     * @param arg
     */
    public void onConfPropertyChanged(String arg) {
        XYFWKTypes.ConfProperty confPropertyObject = JsonUtil.toObject(arg, XYFWKTypes.ConfProperty.class);
        if (confPropertyObject != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CONF_PROPERTY.getValue();
            msg.obj = confPropertyObject;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.SEVERE, "in out onConfPropertyChanged param is null!!!");
        }
    }

    /**
     * 被叫状态
     *
     * @param arg arg
     */
    public void onConfereeStateChanged(String arg) {
        XYFWKTypes.CalleeStateChanged confereeStateChanged = JsonUtil.toObject(arg, XYFWKTypes.CalleeStateChanged.class);

        if (confereeStateChanged != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_CONF_STATE_CHG.getValue();
            msg.obj = confereeStateChanged;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onConfereeStateChanged, reason: args is null!");
        }
    }

    /**
     * 共享状态
     *
     * @param arg
     */
    public void onDualStreamStateChanged(String arg) {
        // Raw input is logged before parsing, as in onAnnotationStateChanged.
        LOGGER.info("onDualStreamStateChanged " + arg);
        XYFWKTypes.DualStreamStateChanged dualStreamStateChanged = JsonUtil.toObject(arg, XYFWKTypes.DualStreamStateChanged.class);
        if (dualStreamStateChanged != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_SHARE_STATE_CHG.getValue();
            msg.obj = dualStreamStateChanged;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onDualStreamStateChanged, reason: args is null!");
        }
    }

    /**
     * 埋点
     *
     * @param arg
     */
    public void onEventReport(String arg) {
        Type type = new TypeToken<Map<String, ReportEvent>>() {
        }.getType();
        Map<String, ReportEvent> args = JsonUtil.toObject(arg, type);
        if (args != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_EVENT_REPORT.getValue();
            // Same wrapping as onCDRReport but the key is "reportInfo". A missing key still sends
            // the event, with a null payload.
            msg.obj = args.get("reportInfo");
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onEventReport, reason: args is null!");
        }
    }

    /**
     * GPU 信息返回
     *
     * @param arg
     */
    public void onGPUInfoResult(String arg) {
        XYFWKTypes.GpuInfoResult gpuInfoResult = JsonUtil.toObject(arg, XYFWKTypes.GpuInfoResult.class);
        if (gpuInfoResult != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_GPU_INFO_RESULT.getValue();
            msg.obj = gpuInfoResult;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onGPUInfoResult, reason: input is null!");
        }
    }

    /**
     * 保留通话状态
     *
     * @param arg
     */
    public void onHoldMedia(String arg) {
        XYFWKTypes.HoldInfo holdInfo = JsonUtil.toObject(arg, XYFWKTypes.HoldInfo.class);
        if (holdInfo != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_HOLDED.getValue();
            // Only the onHold value of HoldInfo is forwarded, not the whole model.
            msg.obj = holdInfo.getOnHold();
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onHoldMedia, reason: args is null!");
        }
    }

    /**
     * 啸叫提示
     *
     * @param args
     */
    public void onHowlingDetected(String args) {
        // Values are read as Booleans. A missing "howlingDetected" key makes msg.obj null, but the
        // event is still sent.
        Type type = new TypeToken<Map<String, Boolean>>() {
        }.getType();
        Map<String, Boolean> vailedCode = JsonUtil.toObject(args, type);
        if (vailedCode != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_ECHO_DETECTED.getValue();
            msg.obj = vailedCode.get("howlingDetected");
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onHowlingDetected, reason: args is null!");
        }
    }

    public void onIMNotification(String arg) {
        XYFWKTypes.IMNotification imNotification = JsonUtil.toObject(arg, XYFWKTypes.IMNotification.class);
        if (imNotification != null) {
            // The call index is read once and copied into every message this notification
            // produces.
            int callIndex = imNotification.callIndex;

            // The im field holds a nested JSON string. When it is null, or it does not convert to
            // a map, nothing is sent and nothing is logged.
            if (imNotification.im != null) {

                Type type = new TypeToken<Map<String, ArrayList<String>>>() {
                }.getType();

                Map<String, ArrayList<String>> imMsg = JsonUtil.toObject(imNotification.im, type);
                if (imMsg != null) {
                    // Sends one message per key. For example, im = {"a":["x"],"b":["y","z"]}
                    // yields two ON_MTG_IM_NOTIFICATION messages: type "a" with value ["x"], and
                    // type "b" with value ["y","z"]. The value is the list turned back into JSON
                    // text.
                    for (String key : imMsg.keySet()) {
                        Message msg = Message.obtain();
                        msg.what = Event.ON_MTG_IM_NOTIFICATION.getValue();
                        Bundle data = msg.getData();
                        data.putInt("index", callIndex);
                        data.putString("type", key);
                        data.putString("value", JsonUtil.toJson(imMsg.get(key)));
                        msg.setData(data);
                        sendEvent(msg);
                    }
                }
            }
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onIMNotification, reason: input is null!");
        }
    }

    /**
     * 会议中成员状态改变通知
     *
     * @param arg
     */
    public void onInOutReminder(String arg) {
        XYFWKTypes.InOutReminder inOutReminder = JsonUtil.toObject(arg, XYFWKTypes.InOutReminder.class);
        if (inOutReminder != null) {

            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_IN_OUT_NOTIFY.getValue();
            msg.obj = inOutReminder;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.SEVERE, "in out reminder param is null!!!");
        }
    }

    /**
     * 通话信令信息
     *
     * @param arg
     */
    public void onInformation(String arg) {
        XYFWKTypes.CallInformation callInformation = JsonUtil.toObject(arg, XYFWKTypes.CallInformation.class);

        if (callInformation != null) {
            // The information field is a second, nested JSON string. The event is sent even when
            // this inner conversion yields null, in which case receivers get a null obj.
            XYFWKTypes.Information information2 = JsonUtil.toObject(callInformation.getInformation(), XYFWKTypes.Information.class);

            Message msg = Message.obtain();
            msg.what = Event.ON_INFORMATION.getValue();
            msg.obj = information2;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onInformation, reason: onCallInformation is null!");
        }
    }

    /**
     * 布局结果改变
     *
     * @param args
     */
    public void onLayoutResultChanged(String args) {
        // Delegates directly, so a layout-result callback reaches receivers as ON_MTG_STREAM_CHG
        // with a LayoutChanged payload, the same as onVideoStreamChanged.
        onVideoStreamChanged(args);
    }

    public void onLiveStatusNotification(String arg) {
        Map<String, String> args = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (args != null) {
            try {
                // parseBoolean gives true only for "true" in any letter case. A missing key or any
                // other text becomes false, so a malformed flag reads as "not started" instead of
                // failing.
                final boolean isStart = Boolean.parseBoolean(args.get("isStart"));
                String uri = args.get("uri");

                Message msg = Message.obtain();
                msg.what = Event.ON_MTG_LIVE_STATUS.getValue();
                // The boolean is autoboxed into a Boolean because Message.obj holds an Object.
                msg.obj = isStart;
                sendEvent(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onLiveStatusNotification, reason: args is null!");
        }
    }

    /**
     * 直播启动方 - 收到直播页面布局通知
     *
     * @param arg
     */
    public void onLiveVideoLayoutChanged(String arg) {
        // Only emptiness is checked here. The event is sent even if conversion of non-empty input
        // yields null.
        if (!TextUtils.isEmpty(arg)) {
            XYFWKTypes.LiveVideoLayoutInfo liveVideoLayoutInfo = JsonUtil.toObject(arg, XYFWKTypes.LiveVideoLayoutInfo.class);
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_LIVE_VIDEO_LAYOUT_CHG.getValue();
            msg.obj = liveVideoLayoutInfo;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onLiveVideoLayoutChanged, reason: input is null!");
        }
    }

    /**
     * 本地人脸
     *
     * @param arg
     */
    public void onLocalFaceDetected(String arg) {
        // Same pattern as onAiFaceRecv: the raw string goes into the Bundle under
        // "localface_detected", and null or empty input is dropped with a log.
        if (TextUtils.isEmpty(arg)) {
            LOGGER.log(Level.SEVERE, "local face ai param is null!!!");
            return;
        }

        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_LOCALFACE_DETECTED.getValue();
        msg.getData().putString("localface_detected", arg);
        sendEvent(msg);
    }

    /**
     * AE 处理后的麦克风数据
     *
     * @param seqNumber
     * @param timeStamp
     * @param sampleRate
     * @param chanNum
     * @param dataBuff
     * @param frames
     */
    @Override
    public void onMicDataByAEReady(byte[] seqNumber, int timeStamp, int sampleRate, int chanNum, int dataBuff, int frames) {
        // The native layer calls this method directly through CallSdkJni.JniObserver rather than
        // through the name-based reflection used for the JSON callbacks. The arguments are passed
        // to Packet in the same order they arrive.
        Packet audioFrame = new Packet(seqNumber, timeStamp, sampleRate, chanNum, dataBuff, frames);
        Message msg = Message.obtain();
        msg.what = Event.ON_MTG_MIC_DATA_BY_AE.getValue();
        msg.obj = audioFrame;
        sendEvent(msg);
    }

    /**
     * 网络指示
     *
     * @param level
     */
    public void onNetworkIndicatorLevel(String level) {
        XYFWKTypes.NetworkLevel netLevel = JsonUtil.toObject(level, XYFWKTypes.NetworkLevel.class);
        if (netLevel != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_NETWORK_CHG.getValue();
            // Forwards only the netLevel field, not the whole NetworkLevel model.
            msg.obj = netLevel.netLevel;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.SEVERE, "Can NOT call onNetworkIndicatorLevel, reason: args is null!");
        }
    }

    /**
     * 录制状态同步 - 录制结果通知
     *
     * @param arg
     */
    public void onOperateRecordAck(String arg) {
        Map<String, String> args = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (args != null) {
            Message msg = Message.obtain();
            // onOperateRecordAck, onRecordStatusNotification and onRecordingStateChanged all post
            // ON_MTG_RECORDING_CHG with the raw string map. Receivers can only tell them apart
            // from the map's contents.
            msg.what = Event.ON_MTG_RECORDING_CHG.getValue();
            msg.obj = args;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onOperateRecordAck, reason: args is null!");
        }
    }

    /**
     * 录制状态通知
     *
     * @param arg
     */
    public void onRecordStatusNotification(String arg) {
        Map<String, String> args = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (args != null) {
            try {
                Message msg = Message.obtain();
                msg.what = Event.ON_MTG_RECORDING_CHG.getValue();
                msg.obj = args;
                sendEvent(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onRecordStatusNotification, reason: args is null!");
        }
    }

    /**
     * 录像状态改变通知
     *
     * @param arg
     */
    public void onRecordingStateChanged(String arg) {
        Map<String, String> args = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (args != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_RECORDING_CHG.getValue();
            msg.obj = args;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onRecordingStateChanged, reason: args is null!");
        }
    }

    /**
     * 接收远端网络信息
     *
     * @param args
     */
    public void onRemoteNetworkRecv(String args) {
        LOGGER.log(Level.SEVERE, "onRemoteNetworkRecv: " + args);
        // The raw input is logged just before this conversion, so the payload is visible even when
        // conversion fails.
        ReceiveRemoteNetwork receiveRemoteNetwork = JsonUtil.toObject(args, ReceiveRemoteNetwork.class);
        if (receiveRemoteNetwork != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_RECEIVE_REMOTE_NETWORK.getValue();
            msg.obj = receiveRemoteNetwork;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onRemoteNetworkRecv, reason: input is null!");
        }
    }

    /**
     * 终端能力上报结果通知
     *
     * @param args
     */

    public void onReportMergeCaps(String args) {
        // onUpdateCapability parses the same ReportMergeCaps type but posts ON_UPDATE_CAPBILITY
        // instead of ON_REPORT_MERGE_CAPS.
        XYFWKTypes.ReportMergeCaps reportMergeCaps = JsonUtil.toObject(args, XYFWKTypes.ReportMergeCaps.class);
        if (reportMergeCaps != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_REPORT_MERGE_CAPS.getValue();
            msg.obj = reportMergeCaps;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.SEVERE, "Can NOT call onReportMergeCaps, reason: args is null!");
        }
    }

    /**
     * 会议中与会者列表更新
     *
     * @param arg
     */
    public void onRosterChanged(String arg) {
        RosterInfo rosterInfo = JsonUtil.toObject(arg, RosterInfo.class);
        if (rosterInfo != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_MEMBER_CHG.getValue();
            msg.obj = rosterInfo;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can not call onRosterChanged,reason:args is null!");
        }
    }

    /**
     * socks代理验证完成通知
     *
     * @param arg
     */
    public void onSocksProxyValidateCompleted(String arg) {
        LOGGER.log(Level.INFO, "CallSdkObserverWrapExtend onSocksProxyValidateCompleted: in\uff1a" + arg);
        Map<String, String> infoMap = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (infoMap != null) {
            // The error code stays a string and is null when the key is absent. The event is still
            // sent in that case.
            String errorCode = infoMap.get("errorCode");
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_SET_SOCKS_PROXY.getValue();
            msg.obj = errorCode;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "onSocksProxyValidateCompleted, in " + arg + " can not be parsed");
        }
    }

    /**
     * 与会者高亮状态改变
     *
     * @param arg
     */
    public void onSpeakersChanged(String arg) {
        // The whole UISpeakers model is forwarded. When conversion yields null, no event is
        // posted.
        XYFWKTypes.UISpeakers speakersObject = JsonUtil.toObject(arg, XYFWKTypes.UISpeakers.class);
        if (speakersObject != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_SPEAKERS_CHANGED.getValue();
            msg.obj = speakersObject;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onSpeakersChanged, reason: input is null!");
        }
    }

    /**
     * 更新terminfo
     *
     * @param args
     */
    public void onUpdateCapability(String args) {
        // Same input model as onReportMergeCaps; only the Event code differs.
        XYFWKTypes.ReportMergeCaps reportMergeCaps = JsonUtil.toObject(args, XYFWKTypes.ReportMergeCaps.class);
        if (reportMergeCaps != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_UPDATE_CAPBILITY.getValue();
            msg.obj = reportMergeCaps;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.SEVERE, "Can NOT call onReportMergeCaps, reason: args is null!");
        }
    }

    /**
     * 远端同步状态 - 视频停止请求
     *
     * @param arg
     */
    public void onVideoSourceReleased(String arg) {
        Map<String, String> vailedCode = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (vailedCode != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_VIDEO_SRC_RELEASE.getValue();
            msg.obj = vailedCode;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoSourceReleased, reason: args is null!");
        }
    }

    /**
     * 远端同步状态 - 视频开始请求
     *
     * @param arg
     */
    public void onVideoSourceRequested(String arg) {
        Map<String, String> vailedCode = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (vailedCode != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_VIDEO_SRC_REQUEST.getValue();
            msg.obj = vailedCode;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoSourceRequested, reason: args is null!");
        }
    }

    /**
     * 视频发送状态
     *
     * @param arg
     */
    public void onVideoStatusChange(String arg) {
        Type type = new TypeToken<Map<String, Integer>>() {
        }.getType();
        Map<String, Integer> argMap = JsonUtil.toObject(arg, type);

        if (argMap != null) {
            // The Integer from the map is unboxed into an int. A missing "videoStatus" key throws
            // NullPointerException here, which propagates to onJniMessage's catch, so no event is
            // sent.
            int videoStatus = argMap.get("videoStatus");
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_VIDEO_STATUS_CHG.getValue();
            msg.obj = videoStatus;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoStatusChange, reason: args is null!");
        }
    }

    /**
     * 视频布局改变
     *
     * @param args
     */
    public void onVideoStreamChanged(String args) {
        XYFWKTypes.LayoutChanged layoutChanged = JsonUtil.toObject(args, XYFWKTypes.LayoutChanged.class);
        if (layoutChanged != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_STREAM_CHG.getValue();
            msg.obj = layoutChanged;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onVideoStreamChanged, reason: input is null!");
        }
    }

    /**
     * 视频质量
     *
     * @param args
     */
    public void onVideoStreamInfo(String args) {
        XYFWKTypes.XYVideoStreamInfo videoStreamInfo = JsonUtil.toObject(args, XYFWKTypes.XYVideoStreamInfo.class);
        if (videoStreamInfo != null) {
            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_VIDEO_STREAM_INFO.getValue();
            msg.obj = videoStreamInfo;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "Can NOT call onHoldMedia, reason: args is null!");
        }
    }

    /**
     * 白板状态改变
     *
     * @param arg
     */
    public void onWhiteboardStateChanged(String arg) {
        Map<String, String> args = JsonUtil.toObject(arg, STRING_MAP_TYPE);
        if (args != null) {
            // callIndex arrives as a string. If it is missing or not numeric, parseInt throws, the
            // exception is caught in onJniMessage and no event is sent.
            int callIndex = Integer.parseInt(args.get("callIndex"));
            String whiteboardData = args.get("whiteboardData");
            String whiteboardReason = args.get("whiteboardReason");
            // whiteboardData is a nested JSON string converted separately. The WhiteboardState
            // below is built from the call index, reason and this parsed data, and is sent even
            // when this conversion yields null.
            XYFWKTypes.WhiteboardData xyWhiteboardData = JsonUtil.toObject(whiteboardData, XYFWKTypes.WhiteboardData.class);
            XYFWKTypes.WhiteboardState whiteboardState = new XYFWKTypes.WhiteboardState();
            whiteboardState.setCallIndex(callIndex);
            whiteboardState.setWhiteboardReason(whiteboardReason);
            whiteboardState.setWhiteboardData(xyWhiteboardData);

            Message msg = Message.obtain();
            msg.what = Event.ON_MTG_WHITE_BOARD_CHG.getValue();
            msg.obj = whiteboardState;
            sendEvent(msg);
        } else {
            LOGGER.log(Level.WARNING, "onContentStateChanged, in " + arg + " can not be parsed");
        }
    }

    @Override
    public String onJniMessage(String function, String in, byte[] out) {
        // Same masking as the single-payload overload. The byte payload itself is never logged,
        // only its length.
        LOGGER.info("[sdk2java] ======>> function:" + function + " in:" + in.replaceAll("\\*\\*\\d{6}@CONFNO", "**passwd@CONFNO").replaceAll("pwd=\\d{6}", "pwd=******") + ", payload.length : " + out.length);
        String result = null;
        try {
            // Looks up a public method taking (String, byte[]). Among the handlers here,
            // onCallMsgSendRequest has that signature, and one-String handlers cannot be reached
            // through this overload.
            Method method = JNIObserver.class.getMethod(function, String.class, byte[].class);
            if (method != null) {
                // As in the other overload, a void handler makes invoke return null, so the native
                // caller gets null back.
                result = (String) method.invoke(this, in, out);
            } else {
                LOGGER.log(Level.SEVERE, "cannot find method: " + function);
            }
        } catch (Exception e) {
            // Failures in lookup or inside the handler are logged here and null is returned to the
            // native caller.
            LOGGER.log(Level.SEVERE, "onJniMessage, UI not impl method : " + e.getMessage());
        }
        return result;
    }
}
