/*
 * Holds the shared vocabulary and data carriers for a call and conference layer. It has String and
 * int constant groups for call states, media types, stream task ids, quality, resolution, layout,
 * whiteboard and annotation states, plus an enum of call modes with lookups from an int index. The
 * rest are holder classes for call, conference, layout, subtitle, whiteboard and annotation
 * events. Most holders only store values through fields or getter and setter pairs. The logic sits
 * in MeetingMode's two index lookups, in CallInfo.setCommonStr, which parses a JSON string and
 * fills displayNum, confUri and confName from it, and in LiveVideoLayoutInfo.containsRecordLive.
 * Many event holders carry a callIndex int, and CallReplace pairs an old index with a new one.
 */
package io.jalrovik.rtc.internal.model;

import android.text.TextUtils;

import io.jalrovik.rtc.utils.JsonUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * The outer class only groups the nested types and has no fields or methods of its own; every
 * nested class is static, so each can be created without an XYFWKTypes instance.
 */
public class XYFWKTypes {

    /**
     * Call and live states as String constants. Fields declared in an annotation type are
     * implicitly public static final, and as compile-time constants they are inlined where used,
     * so changing a value needs the reading code recompiled. SOURCE retention keeps the annotation
     * itself out of class files and does not affect the constants. The two LIVE_ constants have
     * values beginning with CALL_STATE_, so a string match sees the value, such as
     * CALL_STATE_LIVE_CONNECTED, not the constant name.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingState {

        /**
         * 呼叫处于空闲状态
         */
        String CALL_STATE_IDLE = "CALL_STATE_IDLE";

        /**
         * 主动呼叫中、呼叫对方中
         */
        String CALL_STATE_OFFERING = "CALL_STATE_OFFERING";

        /**
         * 呼叫已连接
         */
        String CALL_STATE_CONNECTED = "CALL_STATE_CONNECTED";

        /**
         * 呼叫已断开
         */
        String CALL_STATE_DISCONNECTED = "CALL_STATE_DISCONNECTED";

        /**
         * 呼叫收到180，提前媒体
         */
        String CALL_STATE_EARLY_MEDIA = "CALL_STATE_EARLY_MEDIA";

        /**
         * 呼叫摘挂机中
         */
        String CALL_STATE_PROCESSING = "CALL_STATE_PROCESSING";

        /**
         * 呼叫挂起状态
         */
        String CALL_STATE_HOLD = "CALL_STATE_HOLD";

        /**
         * 呼叫被挂起
         */
        String CALL_STATE_HELD = "CALL_STATE_HELD";

        /**
         * 直播已连接
         */
        String LIVE_STATE_CONNECTED = "CALL_STATE_LIVE_CONNECTED";

        /**
         * 直播已断开
         */
        String LIVE_STATE_DISCONNECTED = "CALL_STATE_LIVE_DISCONNECTED";
    }


    /**
     * Call modes whose ordinals, 0 to 7, are the int index the two lookups below take:
     * CallMode_AudioVideo is 0, CallMode_Observer 2, CallMode_Tel 5, CallMode_ContentOnly 6 and
     * CALL_MODE_EMERGENCY 7. Inserting or reordering constants shifts every later ordinal and so
     * changes which mode a given index maps to.
     */
    public enum MeetingMode {
        /**
         * AV会议
         */
        CallMode_AudioVideo,

        /**
         * 音频会议
         */
        CallMode_AudioOnly,

        /**
         * 此次呼叫为观察员呼叫
         */
        CallMode_Observer,

        /**
         * 此次呼叫为被观察员呼叫
         */
        CallMode_Observed,

        /**
         * 视频不活跃,视频已关闭模式
         */
        CallMode_AV_Inactive,

        /**
         * 混合会议
         */
        CallMode_Tel,

        /**
         * 共享会议
         */
        CallMode_ContentOnly,

        /**
         * 紧急会议
         */
        CALL_MODE_EMERGENCY;

        /**
         * Maps an int to the mode whose ordinal equals it, by a linear scan of values(). Any index
         * outside 0 to 7, negatives included, matches nothing and falls through to the default
         * instead of throwing. For example, 3 gives CallMode_Observed, while 8 or -1 gives
         * CallMode_AudioVideo.
         */
        public static MeetingMode getMeetingModeByIndex(int index) {
            // values() returns a fresh copy of the constants array on each call, so each lookup
            // allocates one small array.
            MeetingMode[] meetingModes = MeetingMode.values();
            for (int i = 0; i < meetingModes.length; i++) {
                if (meetingModes[i].ordinal() == index) {
                    return meetingModes[i];
                }
            }
            // The fallback is also ordinal 0, so from the result alone a caller cannot tell index
            // 0 from an out-of-range index.
            return CallMode_AudioVideo;
        }

        /**
         * Returns the constant name for an index by direct array access rather than a scan. The
         * name starts as CallMode_AudioVideo's and is replaced only when the index is in range. An
         * out-of-range index throws ArrayIndexOutOfBoundsException inside the try, which is
         * caught, so the default name comes back. For example, 5 gives "CallMode_Tel", while 9
         * gives "CallMode_AudioVideo" plus a stack trace.
         */
        public static String getNameByValue(int index) {
            String name = CallMode_AudioVideo.name();
            MeetingMode[] meetingModes = MeetingMode.values();
            try {
                name = meetingModes[index].name();
            } catch (Exception e) {
                // printStackTrace writes to standard error, which is the only trace the bad index
                // leaves; the method still returns normally.
                e.printStackTrace();
            }
            return name;
        }
    }


    /**
     * 会议的媒体类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {

        /**
         * 共享视频.
         */
        String conteentVideo = "MeidaType_ConteentVideo";

        /**
         * 人员画面视频.
         */
        String peopleVideo = "MeidaType_PeopleVideo";

        /**
         * 本地麦克风声音.
         */
        String audio = "MeidaType_Audio";

        /**
         * 远端特殊的声音
         */
        String audioSpeaker = "MeidaType_Speaker";
    }


    /**
     * 会话方向
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingDirection {

        /**
         * 发出呼叫
         */
        int OUTGOING = 0;

        /**
         * 接受到呼入
         */
        int INCOMING = 1;
    }


    /**
     * 任务id
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcId {
        /**
         * Ids 0 to 11 come in pairs per stream kind, with the even number for the uplink and the
         * next odd number for its downlink: 0 and 1 for audio, 2 and 3 for people video, 4 and 5
         * for content video. 12 stands for every stream at once, one past the last single-stream
         * id.
         */
        int PROCID_ATX = 0;        //音频上行
        int PROCID_ARX = 1;         //音频下行
        int PROCID_PVTX = 2;        //人员视频上行
        int PROCID_PVRX = 3;        //人员视频下行
        int PROCID_CVTX = 4;        //内容视频上行
        int PROCID_CVRX = 5;        //内容视频下行
        int PROCID_FECCTX = 6;        //人员视频远端控制上行
        int PROCID_FECCRX = 7;      //人员视频远端控制下行
        int PROCID_CATX = 8;        //内容音频上行
        int PROCID_CARX = 9;        //内容音频下行
        int PROCID_CFECCTX = 10;    //内容视频远端控制上行
        int PROCID_CFECCRX = 11;    //内容视频远端控制下行
        int PROCID_ALL = 12;        //所有流
    }


    /**
     * 码流质量选择
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Quality {
        /**
         * Levels rise with the number, LOW 0 to HIGH 2; being plain ints with a source-only
         * annotation, nothing at runtime limits a value to these three.
         */
        int LOW = 0;
        int NORMAL = 1;
        int HIGH = 2;

    }


    /**
     * 分辨率选择
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Resolution {
        /**
         * Values rise with frame size, from 0 for 90p to 5 for 4K, so the numeric order follows
         * the resolution order; inserting a size in the middle would renumber every larger one.
         */
        int RES_90P = 0;
        int RES_180P = 1;
        int RES_360P = 2;
        int RES_720P = 3;
        int RES_1080P = 4;
        int RES_4K = 5;

    }


    /**
     * 会话类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionType {
        /**
         * Two session kinds as ints, 0 for people and 1 for content, the same people and content
         * split that the ProcId stream ids use.
         */
        int PEOPLE = 0;
        int CONTENT = 1;
    }


    /**
     * Layout modes as ints 0 to 2; like the other groups here, the annotation is source-only, so a
     * value carries no runtime type and any int fits where one is expected.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutMode {
        //普通会议
        int COMMON = 0;
        //自动轮询会议
        int AUTO_POLLING = 1;
        //手动轮询会议
        int MANUAL_POLLING = 2;
    }


    /**
     * 白板行为
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WhiteboardAction {

        /**
         * 打开白板, 界面上显示出白板
         */
        String START = "start";

        /**
         * 关闭白板
         */
        String STOP = "stop";
    }


    /**
     * 批注的状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnnotationState {

        /**
         * 未知的批注状态
         */
        String ANNOTATION_STATE_UNKNOWN = "ANNOTATION_STATE_UNKNOWN";

        /**
         * 批注未开启
         */
        String ANNOTATION_STATE_IDLE = "ANNOTATION_STATE_IDLE";

        /**
         * 批注已开启且正在同步中
         */
        String ANNOTATION_STATE_SENDING = "ANNOTATION_STATE_SENDING";

        /**
         * 对端拥有批注控制权，本端无法编辑批注
         */
        String ANNOTATION_STATE_OFFERING = "ANNOTATION_STATE_OFFERING";

    }


    /**
     * A mutable pair of an error code and a message; both fields are public and non-final, unlike
     * CallException and IMNotification below, whose fields are final and set only in their
     * constructors.
     */
    public static class APIError {
        public int code;
        public String message;

        public APIError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /**
     * An immutable event pairing a callIndex with an exception description that is held as a
     * String, not as a Throwable, so no stack trace travels with it.
     */
    public static class CallException {
        public final int callIndex;
        public final String exception;

        public CallException(int callIndex, String exception) {
            this.callIndex = callIndex;
            this.exception = exception;
        }
    }

    /**
     * An immutable pairing of a callIndex with the im string; neither value can change after
     * construction.
     */
    public static class IMNotification {
        public final int callIndex;
        public final String im;

        public IMNotification(int callIndex, String im) {
            this.callIndex = callIndex;
            this.im = im;
        }
    }


    /**
     * A mutable holder of four signalling values with plain getters and setters; remoteCallMode is
     * an int and the other three are Strings. Nothing here parses or validates them, unlike
     * CallInfo.setCommonStr, which derives fields from its JSON input.
     */
    public static class SigCommonInfo {

        private String confAuxProperties;
        private int remoteCallMode;
        private String mpvc;
        private String displayNum;

        public String getConfAuxProperties() {
            return confAuxProperties;
        }

        public void setConfAuxProperties(String confAuxProperties) {
            this.confAuxProperties = confAuxProperties;
        }

        public int getRemoteCallMode() {
            return remoteCallMode;
        }

        public void setRemoteCallMode(int remoteCallMode) {
            this.remoteCallMode = remoteCallMode;
        }

        public String getMpvc() {
            return mpvc;
        }

        public void setMpvc(String mpvc) {
            this.mpvc = mpvc;
        }

        public String getDisplayNum() {
            return displayNum;
        }

        public void setDisplayNum(String displayNum) {
            this.displayNum = displayNum;
        }

        /**
         * Being static, this nested class keeps no reference to a SigCommonInfo instance, and it
         * is the only type in the outer class that implements Serializable. Its three boolean
         * flags default to false and the int watermark to 0 until set.
         */
        public static class SigCommonPropery implements Serializable {
            private boolean displayConfNo;
            private int watermark;
            private boolean inoutReminder;
            private boolean forceVideoOn;

            public boolean isDisplayConfNo() {
                return displayConfNo;
            }

            public void setDisplayConfNo(boolean displayConfNo) {
                this.displayConfNo = displayConfNo;
            }

            public boolean isForceVideoOn() {
                return forceVideoOn;
            }

            public void setForceVideoOn(boolean forceVideoOn) {
                this.forceVideoOn = forceVideoOn;
            }

            public int getWatermark() {
                return watermark;
            }

            public void setWatermark(int watermark) {
                this.watermark = watermark;
            }

            public boolean isInoutReminder() {
                return inoutReminder;
            }

            public void setInoutReminder(boolean inoutReminder) {
                this.inoutReminder = inoutReminder;
            }
        }
    }


    /**
     * A mutable description of a call's remote party and conference. Most fields are set one by
     * one, but setCommonStr also writes displayNum, confUri and confName, so those three can be
     * changed both by their own setters and by a later setCommonStr; whichever runs last decides
     * the value.
     */
    public static class CallInfo {
        private String commonStr;
        private String peerType;
        private String confName;
        private String confUri;

        private String remoteNumber;
        private String remoteName;
        private String remoteURI;
        private String disconnectReason;
        private String append;
        private String displayNum;
        private String groupvc;
        private String remoteDeviceType;
        /**
         * Held as a String here, whereas CallReplace and CallModeChanged type their mode as a
         * MeetingMode value.
         */
        private String callMode;
        private String callState;


        public void setRemoteNumber(String remoteNumber) {
            this.remoteNumber = remoteNumber;
        }

        public void setRemoteName(String remoteName) {
            this.remoteName = remoteName;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }

        public void setDisconnectReason(String disconnectReason) {
            this.disconnectReason = disconnectReason;
        }

        public void setAppend(String append) {
            this.append = append;
        }

        public String getRemoteNumber() {
            return remoteNumber;
        }

        public String getRemoteName() {
            return remoteName;
        }

        public String getRemoteURI() {
            return remoteURI;
        }

        public String getDisconnectReason() {
            return disconnectReason;
        }

        public String getAppend() {
            return append;
        }

        public String getDisplayNum() {
            return displayNum;
        }

        public void setDisplayNum(String displayNum) {
            this.displayNum = displayNum;
        }

        public String getGroupvc() {
            return groupvc;
        }

        public void setGroupvc(String groupvc) {
            this.groupvc = groupvc;
        }

        public String getConfUri() {
            return confUri;
        }

        public void setConfUri(String confUri) {
            this.confUri = confUri;
        }

        public String getConfName() {
            return confName;
        }

        public void setConfName(String confName) {
            this.confName = confName;
        }

        public String getCommonStr() {
            return commonStr;
        }

        /**
         * Stores the raw string first, then parses it as JSON into CommonStrJson, but only when it
         * is non-null and non-empty. When parsing yields an object, its displayNum is copied over
         * unconditionally, so whatever the parsed object holds, null included, replaces the
         * earlier value. Null or empty input, or a null parse result, leaves all three derived
         * fields as they were.
         */
        public void setCommonStr(String commonStr) {
            this.commonStr = commonStr;
            // TextUtils.isEmpty is true for both null and "", so neither value reaches the parser.
            if (!TextUtils.isEmpty(commonStr)) {
                // For example, a parsed CommonStrJson with displayNum "801" and an inviterConfInfo
                // holding a nested JSON string sets displayNum to "801", then leads to a second
                // parse of that inner string for confUri and confName.
                CommonStrJson commonStrJson = JsonUtil.toObject(commonStr, CommonStrJson.class);
                if (commonStrJson != null) {
                    setDisplayNum(commonStrJson.displayNum);
                    // inviterConfInfo is a String, so the inviter details arrive as JSON nested
                    // inside a JSON string value and need this separate parse into a second type.
                    InviterConfJson inviterConfJson = JsonUtil.toObject(commonStrJson.inviterConfInfo, InviterConfJson.class);
                    // Only a non-null result touches confUri and confName; otherwise they keep
                    // their earlier values even though displayNum has already been replaced above.
                    if (inviterConfJson != null) {
                        setConfUri(inviterConfJson.confUri);
                        setConfName(inviterConfJson.confName);
                    }
                }

            }
        }

        public String getPeerType() {
            return peerType;
        }

        public void setPeerType(String peerType) {
            this.peerType = peerType;
        }


        public String getCallMode() {
            return callMode;
        }

        public void setCallMode(String callMode) {
            this.callMode = callMode;
        }

        public String getCallState() {
            return callState;
        }

        public void setCallState(String callState) {
            this.callState = callState;
        }

        public String getRemoteDeviceType() {
            return remoteDeviceType;
        }

        public void setRemoteDeviceType(String remoteDeviceType) {
            this.remoteDeviceType = remoteDeviceType;
        }

        /**
         * The parse target for the nested inviter JSON. Its fields are private with no accessors,
         * and setCommonStr reads them directly, which Java allows because an enclosing class and
         * its nested classes share private access.
         */
        public static class InviterConfJson {
            private String confUri;
            private String confName;
        }

        /**
         * The parse target for the outer commonStr JSON; displayNum has accessors, but
         * inviterConfInfo has none and is read directly by setCommonStr in the enclosing class.
         */
        public static class CommonStrJson {

            private String displayNum;
            private String inviterConfInfo;

            public String getDisplayNum() {
                return displayNum;
            }

            public void setDisplayNum(String displayNum) {
                this.displayNum = displayNum;
            }
        }
    }


    /**
     * Conference flags, all false by default. The three documented flags are public fields that
     * also have getters and setters, so they can be changed either way, while forceVideoOn is
     * private and reachable only through its accessors.
     */
    public static class ConfProperty {

        /**
         * 内容共享直播是否开启
         */
        public boolean enableContentLive;

        /**
         * 内容共享直播挂断是否开启
         */
        public boolean enableContentLiveOnHold;

        /**
         * 是否允许翻页
         */
        public boolean forbidTurnPage;


        private boolean forceVideoOn;

        public boolean isForceVideoOn() {
            return forceVideoOn;
        }

        public void setForceVideoOn(boolean forceVideoOn) {
            this.forceVideoOn = forceVideoOn;
        }

        public boolean isEnableContentLive() {
            return enableContentLive;
        }

        public void setEnableContentLive(boolean enableContentLive) {
            this.enableContentLive = enableContentLive;
        }

        public boolean isEnableContentLiveOnHold() {
            return enableContentLiveOnHold;
        }

        public void setEnableContentLiveOnHold(boolean enableContentLiveOnHold) {
            this.enableContentLiveOnHold = enableContentLiveOnHold;
        }

        public boolean isForbidTurnPage() {
            return forbidTurnPage;
        }

        public void setForbidTurnPage(boolean forbidTurnPage) {
            this.forbidTurnPage = forbidTurnPage;
        }
    }


    /**
     * Wraps a list of InOutInfo entries. The constructor and setter store the given list reference
     * itself, and the field is public, so the holder and whoever supplied the list share one list
     * object; a null list is accepted as is.
     */
    public static class InOutReminder {

        public List<InOutInfo> inoutNotify;

        public InOutReminder(List<InOutInfo> inoutInfos) {
            this.inoutNotify = inoutInfos;
        }


        public List<InOutInfo> getInoutNotify() {
            return inoutNotify;
        }

        public void setInoutNotify(List<InOutInfo> inoutNotify) {
            this.inoutNotify = inoutNotify;
        }
    }

    /**
     * Three String values, set together in the constructor and also one by one through their own
     * setters; there is no no-argument constructor, so an instance always starts from three
     * supplied values.
     */
    public static class InOutInfo {
        private String a;
        private String c;
        private String t;

        public InOutInfo(String a, String c, String t) {
            this.a = a;
            this.c = c;
            this.t = t;
        }

        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }
    }


    /**
     * Pairs a callIndex with a CallInfo; callInfo stays null and callIndex 0 until their setters
     * run.
     */
    public static class IncomingCall {
        private int callIndex;
        private CallInfo callInfo;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CallInfo getCallInfo() {
            return callInfo;
        }

        public void setCallInfo(CallInfo callInfo) {
            this.callInfo = callInfo;
        }
    }


    /**
     * Pairs a procId with a mute flag. procId is a plain int that nothing here checks against the
     * ProcId constants, which span 0 to 12, and both fields are public as well as reachable
     * through the accessors.
     */
    public static class MuteFlag {
        public int procId;
        public boolean isMute;

        public MuteFlag(int procId, boolean isMute) {
            this.procId = procId;
            this.isMute = isMute;
        }


        public int getProcId() {
            return procId;
        }

        public void setProcId(int procId) {
            this.procId = procId;
        }

        public boolean isMute() {
            return isMute;
        }

        /**
         * The parameter is named mute, so the unqualified isMute on the left can only be the
         * field.
         */
        public void setMute(boolean mute) {
            isMute = mute;
        }
    }


    /**
     * Carries one information string for a callIndex; they default to null and 0 until set.
     */
    public static class CallInformation {

        private String information;
        private int callIndex;

        public String getInformation() {
            return information;
        }

        public void setInformation(String information) {
            this.information = information;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }
    }


    /**
     * Holds a list of Strings in a field spelled GPU in capitals, and its getter and setter keep
     * that spelling; the list is null until set.
     */
    public static class GpuInfoResult {

        private List<String> GPU;

        public List<String> getGPU() {
            return GPU;
        }

        public void setGPU(List<String> GPU) {
            this.GPU = GPU;
        }
    }

    /**
     * An event holder for a call state change, with state and reason as free Strings. commonStr is
     * kept raw, without the parsing that CallInfo.setCommonStr does, so any displayNum or
     * conference details inside it must be extracted separately.
     */
    public static class CallStateChanged {
        private int callIndex;
        private String state;
        private String reason;
        private String remoteURI;

        private String commonStr;
        private String vcnumber;
        private String meetingId;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getRemoteURI() {
            return remoteURI;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }

        public String getCommonStr() {
            return commonStr;
        }

        public void setCommonStr(String commonStr) {
            this.commonStr = commonStr;
        }

        public String getVcnumber() {
            return vcnumber;
        }

        public void setVcnumber(String vcnumber) {
            this.vcnumber = vcnumber;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }
    }


    /**
     * Final references to a requested layout string and an array of layout type codes, where
     * RECORD_LIVE is 1 and SUPERVISE is 2. The array reference cannot change, but its elements
     * can, and it is the same array object the caller passed in.
     */
    public static class LiveVideoLayoutInfo {
        /**
         * 内网直播布局
         */
        public static final int RECORD_LIVE = 1;

        /**
         * 云互联布局
         */
        public static final int SUPERVISE = 2;

        public final int[] layoutType;
        public final String requestLayout;

        public LiveVideoLayoutInfo(String requestLayout, int[] layoutType) {
            this.requestLayout = requestLayout;
            this.layoutType = layoutType;
        }

        /**
         * Scans the codes for RECORD_LIVE and returns true at the first match, or false if there
         * is none. For example, {2, 1} returns true at the second element, while {2, 2} returns
         * false.
         */
        public boolean containsRecordLive() {
            // Guards against a null array handed to the constructor, which the final field then
            // keeps for the object's lifetime; the length test only skips a loop that would find
            // nothing.
            if (layoutType == null || layoutType.length == 0) {
                return false;
            }
            for (int i = 0; i < layoutType.length; i++) {
                if (layoutType[i] == RECORD_LIVE) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * A single immutable int; nothing in the class bounds its range.
     */
    public static class NetworkLevel {

        /**
         * 网络质量等级
         */
        public final int netLevel;

        public NetworkLevel(int netLevel) {
            this.netLevel = netLevel;
        }
    }


    /**
     * Public mutable fields that are also reachable through getters and setters; mergeCapability
     * is stored as passed, so the array is shared with the caller.
     */
    public static class ReportMergeCaps {
        public int callIndex;
        public int[] mergeCapability;

        public ReportMergeCaps(int callIndex, int[] mergeCapability) {
            this.callIndex = callIndex;
            this.mergeCapability = mergeCapability;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int[] getMergeCapability() {
            return mergeCapability;
        }

        public void setMergeCapability(int[] mergeCapability) {
            this.mergeCapability = mergeCapability;
        }
    }

    /**
     * 对方的保持状态
     */
    public static class HoldInfo {
        private int callIndex;
        /**
         * Read through getOnHold rather than an is-prefixed getter, and false until set.
         */
        private boolean onHold;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public boolean getOnHold() {
            return onHold;
        }

        public void setOnHold(boolean onHold) {
            this.onHold = onHold;
        }
    }


    /**
     * A mutable group entry, used as the element type of ConfMgmtStateChanged's group list; it
     * defaults to a null name, type 0 and not leader.
     */
    public static class GroupInfo {
        /**
         * groupName的值
         */
        private String groupName;
        /**
         * groupName的类型
         */
        private int groupType;

        /**
         * 是否是组长
         */
        private boolean groupLeader;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getGroupType() {
            return groupType;
        }

        public void setGroupType(int groupType) {
            this.groupType = groupType;
        }

        public boolean isGroupLeader() {
            return groupLeader;
        }

        public void setGroupLeader(boolean groupLeader) {
            this.groupLeader = groupLeader;
        }
    }

    /**
     * Records one call index taking the place of another, using two separate ints that are both 0
     * until set. callMode is typed as MeetingMode, unlike the String callMode in CallInfo and
     * CalleeStateInfo, and commonStr is stored raw without parsing.
     */
    public static class CallReplace {

        private int oldCallIndex;
        private int callIndex;
        private String meetingId;
        private String vcnumber;
        private MeetingMode callMode;
        private String remoteUri;
        private String commonStr;


        public int getOldCallIndex() {
            return oldCallIndex;
        }

        public void setOldCallIndex(int oldCallIndex) {
            this.oldCallIndex = oldCallIndex;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getVcnumber() {
            return vcnumber;
        }

        public void setVcnumber(String vcnumber) {
            this.vcnumber = vcnumber;
        }


        public MeetingMode getCallMode() {
            return callMode;
        }

        public void setCallMode(MeetingMode callMode) {
            this.callMode = callMode;
        }

        public String getRemoteUri() {
            return remoteUri;
        }

        public void setRemoteUri(String remoteUri) {
            this.remoteUri = remoteUri;
        }

        public String getCommonStr() {
            return commonStr;
        }

        public void setCommonStr(String commonStr) {
            this.commonStr = commonStr;
        }
    }


    /**
     * Pairs a callIndex with a CalleeStateInfo held in a field named remoteURI. That nested object
     * carries its own remoteURI String, so getRemoteURI here returns the object, while
     * getRemoteURI on the object returns the text.
     */
    public static class CalleeStateChanged {

        private int callIndex;
        private CalleeStateInfo remoteURI;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public CalleeStateInfo getRemoteURI() {
            return remoteURI;
        }

        public void setRemoteURI(CalleeStateInfo remoteURI) {
            this.remoteURI = remoteURI;
        }
    }

    /**
     * The outcome for one callee: a URI, a reason, a success flag read through getIsSuccess and
     * set through setIsSuccess, and a callMode held as a String; the flag is false until set.
     */
    public static class CalleeStateInfo {

        private String remoteURI;
        private String reason;
        private boolean isSuccess;
        private String callMode;

        public String getRemoteURI() {
            return remoteURI;
        }

        public void setRemoteURI(String remoteURI) {
            this.remoteURI = remoteURI;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public boolean getIsSuccess() {
            return isSuccess;
        }

        public void setIsSuccess(boolean isSuccess) {
            this.isSuccess = isSuccess;
        }

        public String getCallMode() {
            return callMode;
        }

        public void setCallMode(String callMode) {
            this.callMode = callMode;
        }
    }


    /**
     * Wraps a list of UISpeaker entries. The field is declared after its accessors, which Java
     * permits, and stays null until setSpeakers runs.
     */
    public static class UISpeakers {
        public List<UISpeaker> getSpeakers() {
            return speakers;
        }

        public void setSpeakers(List<UISpeaker> speakers) {
            this.speakers = speakers;
        }

        private List<UISpeaker> speakers;


        /**
         * One speaker entry with a call URI, an endpoint name, an int energyAverage and a long
         * participantId. XYVideoStreamInfo keeps its participantId as an int, so moving an id from
         * here to there needs a cast that drops the high 32 bits.
         */
        public static class UISpeaker {

            private String callUri;
            private String endpointName;
            private int energyAverage;
            private long participantId;


            public String getCallUri() {
                return callUri;
            }

            public void setCallUri(String callUri) {
                this.callUri = callUri;
            }

            public String getEndpointName() {
                return endpointName;
            }

            public void setEndpointName(String endpointName) {
                this.endpointName = endpointName;
            }

            public int getEnergyAverage() {
                return energyAverage;
            }

            public void setEnergyAverage(int energyAverage) {
                this.energyAverage = energyAverage;
            }

            public long getParticipantId() {
                return participantId;
            }

            public void setParticipantId(long participantId) {
                this.participantId = participantId;
            }
        }
    }

    /**
     * Holds a MeetingMode and a reason string. The field is named meetingMode, but its accessors
     * are getCallMode and setCallMode.
     */
    public static class CallModeChanged {
        private MeetingMode meetingMode;
        private String reason;

        public MeetingMode getCallMode() {
            return meetingMode;
        }

        public void setCallMode(MeetingMode meetingMode) {
            this.meetingMode = meetingMode;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }
    }

    /**
     * A plain holder of a long startTime and three Strings, all default until set.
     */
    public static class Information {

        private long startTime;
        private String type;
        private String name;
        private String uri;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }

    /**
     * A subtitle record. seTime, pid, startTime and endTime are longs, source and target text come
     * with their languages, and the isEnd and isActive flags default to false. isActive is
     * accessed through isIsActive and setIsActive, while isEnd uses isEnd and setEnd.
     */
    public static class SubtitleResult {

        private String srcLang;
        private String targetLang;
        private long seTime;
        private long pid;
        private long startTime;
        private long endTime;
        private String meetingId;
        private String target;
        private String src;
        private boolean isEnd;
        private boolean isActive;
        private String url;
        private String dn;

        public String getDn() {
            return dn;
        }

        public void setDn(String dn) {
            this.dn = dn;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        public boolean isIsActive() {
            return isActive;
        }

        /**
         * The parameter active differs from the field name isActive, so the bare assignment writes
         * the field.
         */
        public void setIsActive(boolean active) {
            isActive = active;
        }


        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getSrcLang() {
            return srcLang;
        }

        public void setSrcLang(String srcLang) {
            this.srcLang = srcLang;
        }

        public String getTargetLang() {
            return targetLang;
        }

        public void setTargetLang(String targetLang) {
            this.targetLang = targetLang;
        }

        public long getSeTime() {
            return seTime;
        }

        public void setSeTime(long seTime) {
            this.seTime = seTime;
        }

        public long getPid() {
            return pid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getMeetingId() {
            return meetingId;
        }

        public void setMeetingId(String meetingId) {
            this.meetingId = meetingId;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public boolean isEnd() {
            return isEnd;
        }

        public void setEnd(boolean end) {
            isEnd = end;
        }
    }

    /**
     * Conference management state for one callIndex, with mixed access. isChairmanMode,
     * muteIsDisabled, contentIsDisabled, recordIsDisabled, pictureIsDisabled, feccIsDisabled,
     * whiteboardIsDisabled and confRole are public fields that also have accessors;
     * annotationIsDisabled and the remaining fields are private. Every disabled flag defaults to
     * false.
     */
    public static class ConfMgmtStateChanged {

        private int callIndex;
        public boolean isChairmanMode;
        private String chairmanUri;
        private String operation;
        private String conferenceMode;
        /**
         * Declared as a String, so its getter isMuteSpeaker returns that String, not a boolean,
         * and setMuteSpeaker takes a String.
         */
        private String isMuteSpeaker;
        private List<GroupInfo> groupInfoList;

        public boolean isMuteIsDisabled() {
            return muteIsDisabled;
        }

        public void setMuteIsDisabled(boolean muteIsDisabled) {
            this.muteIsDisabled = muteIsDisabled;
        }

        /**
         * Declared after its accessors; field order does not matter to Java when a method refers
         * to a field.
         */
        public boolean muteIsDisabled;

        public boolean contentIsDisabled;
        public boolean recordIsDisabled;
        public boolean pictureIsDisabled;
        private boolean annotationIsDisabled;
        public boolean feccIsDisabled;
        public boolean whiteboardIsDisabled;

        public int confRole;
        /**
         * Kept as a raw string; nothing in this class parses it.
         */
        private String commonJson;

        public int getConfRole() {
            return confRole;
        }

        public void setConfRole(int confRole) {
            this.confRole = confRole;
        }

        public String getCommonJson() {
            return commonJson;
        }

        public void setCommonJson(String commonJson) {
            this.commonJson = commonJson;
        }

        public boolean isChairmanMode() {
            return isChairmanMode;
        }

        /**
         * The parameter chairmanMode differs from the field name isChairmanMode, so the bare
         * assignment writes the field.
         */
        public void setChairmanMode(boolean chairmanMode) {
            isChairmanMode = chairmanMode;
        }

        public String getChairmanUri() {
            return chairmanUri;
        }

        public void setChairmanUri(String chairmanUri) {
            this.chairmanUri = chairmanUri;
        }

        public String getOperation() {
            return operation;
        }

        public void setOperation(String operation) {
            this.operation = operation;
        }

        public String getConferenceMode() {
            return conferenceMode;
        }

        public void setConferenceMode(String conferenceMode) {
            this.conferenceMode = conferenceMode;
        }

        public String isMuteSpeaker() {
            return isMuteSpeaker;
        }

        public void setMuteSpeaker(String muteSpeaker) {
            isMuteSpeaker = muteSpeaker;
        }

        public boolean isContentIsDisabled() {
            return contentIsDisabled;
        }

        public void setContentIsDisabled(boolean contentIsDisabled) {
            this.contentIsDisabled = contentIsDisabled;
        }

        public boolean isRecordIsDisabled() {
            return recordIsDisabled;
        }

        public void setRecordIsDisabled(boolean recordIsDisabled) {
            this.recordIsDisabled = recordIsDisabled;
        }

        public boolean isPictureIsDisabled() {
            return pictureIsDisabled;
        }

        public void setPictureIsDisabled(boolean pictureIsDisabled) {
            this.pictureIsDisabled = pictureIsDisabled;
        }

        public boolean isAnnotationIsDisabled() {
            return annotationIsDisabled;
        }

        public void setAnnotationIsDisabled(boolean annotationIsDisabled) {
            this.annotationIsDisabled = annotationIsDisabled;
        }

        public boolean isFeccIsDisabled() {
            return feccIsDisabled;
        }

        public void setFeccIsDisabled(boolean feccIsDisabled) {
            this.feccIsDisabled = feccIsDisabled;
        }

        public boolean isWhiteboardIsDisabled() {
            return whiteboardIsDisabled;
        }

        public void setWhiteboardIsDisabled(boolean whiteboardIsDisabled) {
            this.whiteboardIsDisabled = whiteboardIsDisabled;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public List<GroupInfo> getGroupInfoList() {
            return groupInfoList;
        }

        public void setGroupInfoList(List<GroupInfo> groupInfoList) {
            this.groupInfoList = groupInfoList;
        }
    }


    /**
     * An event for one callIndex, carrying a WhiteboardData payload and a reason string; the
     * payload is null until set.
     */
    public static class WhiteboardState {

        private int callIndex;
        private WhiteboardData whiteboardData;
        private String whiteboardReason;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public WhiteboardData getWhiteboardData() {
            return whiteboardData;
        }

        public void setWhiteboardData(WhiteboardData whiteboardData) {
            this.whiteboardData = whiteboardData;
        }

        public String getWhiteboardReason() {
            return whiteboardReason;
        }

        public void setWhiteboardReason(String whiteboardReason) {
            this.whiteboardReason = whiteboardReason;
        }
    }

    /**
     * Owner name and URI, an action string and a URL. action is a free String that nothing here
     * checks against the lower-case WhiteboardAction values.
     */
    public static class WhiteboardData {
        private String ownerName;
        private String ownerUri;
        private String action;
        private String url;

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getOwnerUri() {
            return ownerUri;
        }

        public void setOwnerUri(String ownerUri) {
            this.ownerUri = ownerUri;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }


    /**
     * Three int codes and a reason string for one callIndex, all 0 or null until set.
     */
    public static class DualStreamStateChanged {

        private int callIndex;
        private int dualStreamState;

        private int dualStreamType;
        private int dualStreamMode;
        private String dualStreamReason;

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public int getDualStreamState() {
            return dualStreamState;
        }

        public void setDualStreamState(int dualStreamState) {
            this.dualStreamState = dualStreamState;
        }

        public int getDualStreamType() {
            return dualStreamType;
        }

        public void setDualStreamType(int dualStreamType) {
            this.dualStreamType = dualStreamType;
        }

        public int getDualStreamMode() {
            return dualStreamMode;
        }

        public void setDualStreamMode(int dualStreamMode) {
            this.dualStreamMode = dualStreamMode;
        }

        public String getDualStreamReason() {
            return dualStreamReason;
        }

        public void setDualStreamReason(String dualStreamReason) {
            this.dualStreamReason = dualStreamReason;
        }
    }

    /**
     * Holds two size pairs, width and height next to originalWidth and originalHeight. With 640 by
     * 360 and 1280 by 720, the ratio is 2 on each side. All fields are ints, and participantId is
     * narrower than the long one in UISpeaker.
     */
    public static class XYVideoStreamInfo {

        private int width;
        private int height;
        private int originalWidth;
        private int originalHeight;
        private int ssrc;
        private int csrc;
        private int participantId;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getOriginalWidth() {
            return originalWidth;
        }

        public void setOriginalWidth(int originalWidth) {
            this.originalWidth = originalWidth;
        }

        public int getOriginalHeight() {
            return originalHeight;
        }

        public void setOriginalHeight(int originalHeight) {
            this.originalHeight = originalHeight;
        }

        public int getSsrc() {
            return ssrc;
        }

        public void setSsrc(int ssrc) {
            this.ssrc = ssrc;
        }

        public int getCsrc() {
            return csrc;
        }

        public void setCsrc(int csrc) {
            this.csrc = csrc;
        }

        public int getParticipantId() {
            return participantId;
        }

        public void setParticipantId(int participantId) {
            this.participantId = participantId;
        }
    }


    public static class LayoutChanged {
        /**
         * Typed as ArrayList rather than List, so setLayoutInfos accepts only an ArrayList or a
         * subclass of it.
         */
        private ArrayList<SDKLayoutInfo> layoutInfos;
        private int participantsCount;
        private boolean showContent;
        private boolean hasContent;
        private boolean hasVideoContent;

        public boolean isHasVideoContent() {
            return hasVideoContent;
        }

        public void setHasVideoContent(boolean hasVideoContent) {
            this.hasVideoContent = hasVideoContent;
        }


        public ArrayList<SDKLayoutInfo> getLayoutInfos() {
            return layoutInfos;
        }

        public void setLayoutInfos(ArrayList<SDKLayoutInfo> layoutInfos) {
            this.layoutInfos = layoutInfos;
        }

        public int getParticipantsCount() {
            return participantsCount;
        }

        public void setParticipantsCount(int participantsCount) {
            this.participantsCount = participantsCount;
        }

        public boolean isShowContent() {
            return showContent;
        }

        public void setShowContent(boolean showContent) {
            this.showContent = showContent;
        }

        public boolean isHasContent() {
            return hasContent;
        }

        public void setHasContent(boolean hasContent) {
            this.hasContent = hasContent;
        }
    }

    /**
     * An annotation event for one callIndex, carrying a start flag, three separate reason strings,
     * a state string and a URL. The state is a plain String that nothing here ties to the
     * AnnotationState constants.
     */
    public static class AnnotationStateChanged {

        private int callIndex;
        private boolean isStart;
        private String annotationReason;
        private String globalReason;
        private String reason;
        /**
         * annotationState
         */
        private String state;
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getAnnotationReason() {
            return annotationReason;
        }

        public void setAnnotationReason(String annotationReason) {
            this.annotationReason = annotationReason;
        }

        public String getGlobalReason() {
            return globalReason;
        }

        public void setGlobalReason(String globalReason) {
            this.globalReason = globalReason;
        }

        public int getCallIndex() {
            return callIndex;
        }

        public void setCallIndex(int callIndex) {
            this.callIndex = callIndex;
        }

        public boolean isStart() {
            return isStart;
        }

        /**
         * The parameter start is assigned to the field isStart; the names differ, so no qualifier
         * is needed.
         */
        public void setStart(boolean start) {
            isStart = start;
        }


        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }

}
