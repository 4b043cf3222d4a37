/*
 * Holds one roster member as a plain mutable record. It carries text identity fields (alias, id,
 * name, type), numeric ids and a set of state flags, each written and read through its own setter
 * and getter with no checks or derived values. Unset fields keep Java defaults, so strings read as
 * null, numbers as 0 and flags as false until a setter runs. It offers three string forms:
 * printKeywords gives the identity fields plus the requested flag, printSortInfo gives a compact
 * key joined with '=', and toString gives every field.
 */
package io.jalrovik.rtc.internal.model;

//成员的信息内容
public class RosterElement {

    private String deviceAlias;      // 呼叫别名
    private String deviceId;         //设备ID
    private String deviceName;       //设备名字
    private String deviceType;       // 设备类型
    private String videoMuteReason;  // 视频静音原因
    /**
     * feccOri is kept as a raw int, and this class gives it no range or meaning.
     */
    private int feccOri;
    /**
     * participantId is a long here, while RosterInfo keeps speaker and sender pids as int, so
     * comparing them widens the int.
     */
    private long participantId;
    /**
     * rosterIndex is whatever the setter received, and nothing in this class checks it against a
     * list position.
     */
    private int rosterIndex;
    private boolean isAudioMute;     //是否已静音
    private boolean isAudioOnly;     //是否仅为音频
    private boolean isForceFullScreen;//是否强制全屏
    private boolean isObserver;      //是否为观察者
    private boolean isRequested;
    private boolean isTelephone;     //是否为电话
    private boolean isVideoMute;     //是否禁止视频
    private boolean isAnnotationEnable; //是否支持标注

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getFeccOri() {
        return feccOri;
    }

    public long getParticipantId() {
        return participantId;
    }

    public int getRosterIndex() {
        return rosterIndex;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public boolean isAnnotationEnable() {
        return isAnnotationEnable;
    }

    /**
     * Flag accessors repeat the field prefix, giving names like isIsAudioMute and setIsAudioMute.
     * Only the annotation flag drops it, with isAnnotationEnable and setAnnotationEnable.
     */
    public boolean isIsAudioMute() {
        return isAudioMute;
    }

    public boolean isIsAudioOnly() {
        return isAudioOnly;
    }

    public boolean isIsForceFullScreen() {
        return isForceFullScreen;
    }

    public boolean isIsObserver() {
        return isObserver;
    }

    public boolean isIsRequested() {
        return isRequested;
    }

    public boolean isIsTelephone() {
        return isTelephone;
    }

    public boolean isIsVideoMute() {
        return isVideoMute;
    }

    /**
     * Short log form with only deviceAlias, deviceId, participantId, rosterIndex and isRequested.
     * Null strings print as 'null' inside the quotes.
     */
    public String printKeywords(){
        return "RosterElement{"
                + "deviceAlias='" + deviceAlias + '\''
                + ", deviceId='" + deviceId
                + '\'' + ", participantId=" + participantId
                + ", rosterIndex=" + rosterIndex
                + ", isRequested=" + isRequested
                + '}';
    }

    /**
     * Joins deviceId, participantId and deviceAlias with '='. For example, deviceId 'd1',
     * participantId 42 and alias 'Ann' give 'd1=42=Ann', and a null id or alias shows as 'null'.
     */
    public String printSortInfo(){
        return deviceId + "=" + participantId + "=" + deviceAlias;
    }

    public void setAnnotationEnable(boolean annotationEnable) {
        isAnnotationEnable = annotationEnable;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public void setIsAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    public void setIsAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public void setIsForceFullScreen(boolean forceFullScreen) {
        isForceFullScreen = forceFullScreen;
    }

    public void setIsObserver(boolean observer) {
        isObserver = observer;
    }

    public void setIsRequested(boolean requested) {
        isRequested = requested;
    }

    public void setIsTelephone(boolean telephone) {
        isTelephone = telephone;
    }

    public void setIsVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setRosterIndex(int rosterIndex) {
        this.rosterIndex = rosterIndex;
    }

    public void setVideoMuteReason(String videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    @Override
    public String toString() {
        // Full dump of all sixteen fields in declaration order, with the string fields quoted.
        return "RosterElement{"
                + "deviceAlias='" + deviceAlias + '\''
                + ", deviceId='" + deviceId + '\''
                + ", deviceName='" + deviceName + '\''
                + ", deviceType='" + deviceType + '\''
                + ", videoMuteReason='" + videoMuteReason
                + '\'' + ", feccOri=" + feccOri
                + ", participantId=" + participantId
                + ", rosterIndex=" + rosterIndex
                + ", isAudioMute=" + isAudioMute
                + ", isAudioOnly=" + isAudioOnly
                + ", isForceFullScreen=" + isForceFullScreen
                + ", isObserver=" + isObserver
                + ", isRequested=" + isRequested
                + ", isTelephone=" + isTelephone
                + ", isVideoMute=" + isVideoMute
                + ", isAnnotationEnable=" + isAnnotationEnable
                + '}';
    }
}
