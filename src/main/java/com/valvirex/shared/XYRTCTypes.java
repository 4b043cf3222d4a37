/*
 * Groups the enums and plain data holders for video, network, member, stream, sharing, meeting and
 * recording state under one type. The nested classes hold only private fields and declare no
 * methods or constructors. By language rules, those private fields are reachable anywhere inside
 * the body of XYRTCTypes. StreamInfo extends MemberInfo, which extends RemoteInfo, so a stream
 * object carries the remote fields, the member fields and its own. StreamInfo points to a
 * RenderResource through uiResource. Enum constants are compared by declaration order, so
 * reordering them changes each constant's ordinal() and compareTo result.
 */
package com.valvirex.shared;

/**
 * Package-private, so it is visible only inside com.valvirex.shared. Types nested in an interface
 * are implicitly public and static, so they need no outer instance.
 */
interface XYRTCTypes {
    
    enum VideoStatus{
        /* 正常状态 */
        NORMAL,
        /* 本地网络不稳定 */
        LOCAL_NETWORK_UNSTABLE,
        /* 系统繁忙, 已降级 */
        SYSTEM_BUSY_LOWER_DOWN,
        /* 远端网络不稳定 */
        REMOTE_NETWORK_UNSTABLE,
        /* 网络不稳定 */
        NETWORK_UNSTABLE;
    }
    
    /**
     * Declared from WEAK to NICE, so ordinal() runs from 0 for WEAK to 3 for NICE.
     */
    enum NetworkLevel {
        WEAK,
        POOR,
        GOOD,
        NICE;
    }

    /**
     * Twelve constants, with ordinals 0 (IDLE) to 11 (ADD_OTHER_FAILED), fixed by declaration
     * order.
     */
    enum VideoState {
        IDLE,
        OBSERVING,
        MUTE,
        REQUESTING,
        NO_BANDWIDTH,
        NO_DECODER,
        RECEIVED,
        TELEPHONE,
        RECEIVED_AUDIO_ONLY,
        AUDIO_ONLY,
        ADD_OTHER,
        ADD_OTHER_FAILED;
    }

    enum MuteReason {
        BY_USER,
        BY_MYSELF,
        BY_BW_LIMIT,
        BY_NO_INPUT,
        BY_MTG_CTRL;
    }

    enum RemoteType {
        SOFT,
        HARD,
        BROWSER,
        TEL,
        RECORD,
        DESK,
        H323,
        BRUCE,
        TVBOX,
        CONFNO,
        SHUTTLE,
        WECHAT,
        PSTNGW,
        TRANSEP,
        WEBRTC;
    }

    class UserInfo {
        private String jalrovikId;
        private String displayName;
        private String callNumber;
        private String meetingNO;
        private String thirdId;
        private String callUri;
    }
    
    enum ContentType {
        CONTENT,
        MEDIA,
        EXTRA_STREAM,
        PICTURE;
    }


    class RemoteInfo {
        private String remoteNumber;
        private String remoteName;
        private String remoteAvatar;
        private String remoteUri;
        private String remoteType;
        private String remoteAlias;
    }

    /**
     * Inherits the six private string fields of RemoteInfo.
     */
    class MemberInfo extends RemoteInfo {
        private int uid;
        private boolean isRequested;
        private boolean isTelephone;
        private boolean isVideoMuted;
        private int feccOri;
        /**
         * Holds one MuteReason constant, or null while unset.
         */
        private MuteReason vmuteReason;
        private boolean isAudioOnly;
        private boolean isAudioMuted;
    }

    /**
     * Sits at the bottom of the RemoteInfo, MemberInfo chain, so a single instance carries remote,
     * member and stream data.
     */
    class StreamInfo extends MemberInfo {

        private int sessionId;
        private String dataSourceId;
        private int sessionType;
        private VideoState videoState;
        private int videoWidth;
        private int videoHeight;
        private int origWidth;
        private int origHeight;
        private boolean isContent;
        private boolean isActiveSpk;

        /**
         * Links a stream to its view id and view handler.
         */
        private RenderResource uiResource;
    }

    class RenderResource {

        private int viewId;
        private int viewHandler;
    }

    enum ConnectionState {
        DISCONNECTED,
        CONNECTING,
        CONNECTED;
    }
    
    enum ShareMode {
        NONE,
        AUDIO,
        VIDEO,
        BOTH;
    }
    
    enum ShareState {
        IDLE,
        ACQUIRING,
        SENDING,
        UNSUPPORTED,
        NO_BANDWIDTH,
        UNKNOWN;
    }

    enum MeetingMode {
        AUDIO_VIDEO,
        AUDIO_ONLY,
        OBSERVER,
        OBSERVED,
        TELEPHONE,
        EMERGENCY,
        CONTENT_ONLY,
        AV_INACTIVE,
        DEVICE_DETECTION
    }

    enum MeetingState {

        OFFERING,
        PROCESSING,
        CONNECTED,
        DISCONNECTED;
    }

    enum WhiteboardState {
        STARTED,
        STOPPED;
    }

    enum RecordingState {

        IDLE,
        STARTING,
        ACTIVE,
        STOPPING,
        INACTIVE;
    }

    class MeetingCtrlInfo {

        private boolean enableMic;
        private boolean enableContent;
        private boolean enableFecc;
        private boolean enablePicture;
        private boolean enableRecord;
        private boolean enableWhiteboard;
        
        /**
         * MuteMic has two states, while MuteSpk has a third, KEEP.
         */
        private MuteMic muteMic;
        private MuteSpk muteSpk;
        private String chairmanUri;
    }

    enum MuteMic {

        ON,
        OFF;
    }

    enum MuteSpk {

        ON,
        KEEP,
        OFF;
    }

}
