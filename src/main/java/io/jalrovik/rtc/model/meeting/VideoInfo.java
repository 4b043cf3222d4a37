/*
 * Describes one video view in a meeting layout. It extends MemberInfo with session, size, speaker,
 * content and state data and the LayoutResource tied to the view. Fields are public yet also have
 * getters and setters, so a value can be changed either way. getParticipantId and setParticipantId
 * override MemberInfo's and use the participantId field declared here. printSortInfo and toString
 * build log strings from both inherited and local fields.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class VideoInfo extends MemberInfo implements Serializable {
    /**
     * sessionId and sessionType have the same names and types as in ConferenceInfo.SessionInfo,
     * but nothing here links the two.
     */
    public int sessionId;
    public int sessionType;
    public int width; //逻辑宽度
    public int height; //逻辑高度
    public int origWidth; //实际宽度
    public int origHeight; //实际高度
    public boolean isContent;//是否是 辅流
    public boolean isActiveSpeaker;
    public String dataSourceId;
    public String videoState;
    public String videoMuteReason; //静音原因
    /**
     * videoWidth and videoHeight are a third pair of sizes beside width/height and
     * origWidth/origHeight. Each pair has its own setters, and setting one pair leaves the others
     * unchanged.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * Null when no view is attached; printSortInfo checks for null before calling getViewHandler.
     */
    public LayoutResource uiResource;//资源

    /**
     * Backs the overriding getParticipantId and setParticipantId, so both read and write this
     * field.
     */
    public long participantId;
    public String remoteId;
    /**
     * uid has no getter or setter and is reached only as a public field.
     */
    public String uid;

    public boolean isAnnotationEnable;



    /**
     * The getter is spelled getDataSourceID while the setter is setDataSourceId; both use
     * dataSourceId.
     */
    public String getDataSourceID() {
        return dataSourceId;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns videoState; the matching setter is setVideoState.
     */
    public String getLayoutVideoState() {
        return videoState;
    }

    public int getOrigHeight() {
        return origHeight;
    }

    public int getOrigWidth() {
        return origWidth;
    }

    @Override
    public long getParticipantId() {
        return participantId;
    }

    /**
     * The getter is spelled getRemoteID while the setter is setRemoteId; both use remoteId.
     */
    public String getRemoteID() {
        return remoteId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public LayoutResource getUiResource() {
        return uiResource;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public String getVideoMuteReason() {
        return videoMuteReason;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getWidth() {
        return width;
    }

    public boolean isActiveSpeaker() {
        return isActiveSpeaker;
    }

    public boolean isAnnotationEnable() {
        return isAnnotationEnable;
    }

    public boolean isContent() {
        return isContent;
    }

    /**
     * Joins participantId, participantId again and the inherited remoteName with '=', then appends
     * '=' and the view handler only when uiResource is set. For example, id 7, name Bob and no
     * resource give 7=7=Bob.
     */
    public String printSortInfo() {

        return participantId + "=" + participantId + "=" + remoteName + (uiResource != null ? "=" + uiResource.getViewHandler() : "");
    }

    public void setActiveSpeaker(boolean activeSpeaker) {
        isActiveSpeaker = activeSpeaker;
    }

    public void setAnnotationEnable(boolean annotationEnable) {
        isAnnotationEnable = annotationEnable;
    }

    public void setContent(boolean content) {
        isContent = content;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrigHeight(int origHeight) {
        this.origHeight = origHeight;
    }

    public void setOrigWidth(int origWidth) {
        this.origWidth = origWidth;
    }

    /**
     * Writes the participantId declared in this class, which getParticipantId then returns.
     */
    @Override
    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public void setUiResource(LayoutResource uiResource) {
        this.uiResource = uiResource;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoMuteReason(String videoMuteReason) {
        this.videoMuteReason = videoMuteReason;
    }

    public void setVideoState(String videoState) {
        this.videoState = videoState;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Mixes inherited MemberInfo fields (feccOri, isAudioOnly, remoteUri and others) with
        // local ones. Strings are quoted, and uiResource prints through its own toString or as
        // null.
        return "VideoInfo{" +
                "participantId=" + participantId +
                ", feccOri=" + feccOri +
                ", isAudioOnly=" + isAudioOnly +
                ", isAudioMute=" + isAudioMute +
                ", isVideoMute=" + isVideoMute +
                ", isRequested=" + isRequested +
                ", isTelephone=" + isTelephone +
                ", isMarkEnable=" + isMarkEnable +
                ", remoteUri='" + remoteUri + '\'' +
                ", remoteType='" + remoteType + '\'' +
                ", remoteName='" + remoteName + '\'' +
                ", remoteNumber='" + remoteNumber + '\'' +
                ", remoteAvatar='" + remoteAvatar + '\'' +
                ", participantId=" + participantId +
                ", sessionId=" + sessionId +
                ", sessionType=" + sessionType +
                ", width=" + width +
                ", height=" + height +
                ", origWidth=" + origWidth +
                ", origHeight=" + origHeight +
                ", isContent=" + isContent +
                ", isActiveSpeaker=" + isActiveSpeaker +
                ", dataSourceId='" + dataSourceId + '\'' +
                ", videoState='" + videoState + '\'' +
                ", videoMuteReason='" + videoMuteReason + '\'' +
                ", uiResource=" + uiResource +
                ", remoteId='" + remoteId + '\'' +
                ", videoWidth=" + videoWidth +
                ", videoHeight=" + videoHeight +
                ", uid='" + uid + '\'' +
                ", isAnnotationEnable=" + isAnnotationEnable +
                '}';
    }
}
