/*
 * Holds a conference snapshot for the layout model: chair URL, participant and endpoint counts, a
 * per-session list, annotation and mute flags, and content stream state. The only constructor is
 * protected and reads just three values from an android Parcel. Every other field comes from
 * setters or from the public selfMute and muteReason fields, and starts at its Java default. Lists
 * are stored and returned by reference, so changing a list obtained from a getter changes this
 * object's state. toString gathers the counts, lists and content fields for logs.
 */
package io.jalrovik.rtc.model.newlayout;

import android.os.Parcel;

import java.io.Serializable;
import java.util.List;

public class ConferenceInfo implements Serializable {


    private boolean isAnnotationEnable;

    /**
     * Public and initialised to false, with no getter or setter, so callers read and write it
     * directly; toString leaves it out.
     */
    public boolean selfMute = false;

    private String chairManUrl; //主持人
    private int participantCount;    //与会总数
    /**
     * Public int with no accessor, zero until written; toString leaves it out.
     */
    public int muteReason; //静音原因

    private int totalEpCount; //所有终端数量
    private int displayableEpCount; //可显示终端数量
    private int videoTxUnMuteEpCount; //发送视频的终端数量
    private int audioTxUnMuteEpCount; //发送音频的终端数量
    private int ipcEpCount; //IPC的数量
    private int onHoldCount; //保持状态的终端数量
    private boolean forceContent;
    /**
     * Null until setSessionList is called, after which it holds the caller's list reference.
     */
    private List<SessionInfo> sessionList;

    //这里添加主辅流的相关参数
    private List<String> contentUris;   //辅流发送者Uri
    private String contentUri;          //当前正在观看的辅流
    private boolean contentOnHold;
    private int contentTotalNum;        //辅流总路数
    private String contentName;         //当前正在观看辅流的源名称

    /**
     * Reads chairManUrl as a string, then participantCount as an int, then one byte for
     * isAnnotationEnable, where any non-zero byte means true. The writer must use the same order
     * and types, or later reads pick up the wrong bytes. Every other field keeps its default
     * (null, 0 or false), and selfMute keeps its false initializer.
     */
    protected ConferenceInfo(Parcel in) {
        chairManUrl = in.readString();
        participantCount = in.readInt();
        isAnnotationEnable = in.readByte() != 0;
    }


    public int getAudioTxUnMuteEpCount() {
        return audioTxUnMuteEpCount;
    }



    public String getChairManUrl() {
        return chairManUrl;
    }

    public String getContentName() {
        return contentName;
    }

    public int getContentTotalNum() {
        return contentTotalNum;
    }

    public String getContentUri() {
        return contentUri;
    }

    /**
     * Returns the stored list itself, so adding or removing items through it changes this object.
     */
    public List<String> getContentUris() {
        return contentUris;
    }

    public int getDisplayableEpCount() {
        return displayableEpCount;
    }

    public int getIpcEpCount() {
        return ipcEpCount;
    }

    public int getOnHoldCount() {
        return onHoldCount;
    }

    public int getParticipantCount() {
        return participantCount;
    }


    /**
     * Returns the stored list itself, or null if setSessionList was never called or was passed
     * null.
     */
    public List<SessionInfo> getSessionList() {
        return sessionList;
    }

    public int getTotalEpCount() {
        return totalEpCount;
    }

    public int getVideoTxUnMuteEpCount() {
        return videoTxUnMuteEpCount;
    }

    public boolean isAnnotationEnable() {
        return isAnnotationEnable;
    }

    public boolean isContentOnHold() {
        return contentOnHold;
    }

    public boolean isForceContent() {
        return forceContent;
    }

    public void setAnnotationEnable(boolean annotationEnable) {
        isAnnotationEnable = annotationEnable;
    }


    public void setAudioTxUnMuteEpCount(int audioTxUnMuteEpCount) {
        this.audioTxUnMuteEpCount = audioTxUnMuteEpCount;
    }

    public void setChairManUrl(String chairManUrl) {
        this.chairManUrl = chairManUrl;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentOnHold(boolean contentOnHold) {
        this.contentOnHold = contentOnHold;
    }

    public void setContentTotalNum(int contentTotalNum) {
        this.contentTotalNum = contentTotalNum;
    }

    public void setContentUri(String contentUri) {
        this.contentUri = contentUri;
    }

    public void setContentUris(List<String> contentUris) {
        this.contentUris = contentUris;
    }

    public void setDisplayableEpCount(int displayableEpCount) {
        this.displayableEpCount = displayableEpCount;
    }

    public void setForceContent(boolean forceContent) {
        this.forceContent = forceContent;
    }

    public void setIpcEpCount(int ipcEpCount) {
        this.ipcEpCount = ipcEpCount;
    }

    public void setOnHoldCount(int onHoldCount) {
        this.onHoldCount = onHoldCount;
    }

    public void setParticipantCount(int participantCount) {
        this.participantCount = participantCount;
    }

    /**
     * Keeps the given reference rather than copying it; later changes to that list show up here.
     */
    public void setSessionList(List<SessionInfo> sessionList) {
        this.sessionList = sessionList;
    }

    public void setTotalEpCount(int totalEpCount) {
        this.totalEpCount = totalEpCount;
    }

    public void setVideoTxUnMuteEpCount(int videoTxUnMuteEpCount) {
        this.videoTxUnMuteEpCount = videoTxUnMuteEpCount;
    }

    @Override
    public String toString() {
        // Lists print through their own toString, so each SessionInfo entry appears through
        // SessionInfo.toString, and a null list prints as null.
        return "ConferenceInfo{" +
                "chairManUrl='" + chairManUrl + '\'' +
                ", participantCount=" + participantCount +
                ", isAnnotationEnable=" + isAnnotationEnable +
                ", totalEpCount=" + totalEpCount +
                ", displayableEpCount=" + displayableEpCount +
                ", videoTxUnMuteEpCount=" + videoTxUnMuteEpCount +
                ", audioTxUnMuteEpCount=" + audioTxUnMuteEpCount +
                ", ipcEpCount=" + ipcEpCount +
                ", onHoldCount=" + onHoldCount +
                ", sessionList=" + sessionList +
                ", contentUris=" + contentUris +
                ", contentUri='" + contentUri + '\'' +
                ", contentOnHold=" + contentOnHold +
                ", contentTotalNum=" + contentTotalNum +
                ", contentName='" + contentName + '\'' +
                ", forceContent=" + forceContent +
                '}';
    }

    /**
     * One entry of sessionList: session id, session type and endpoint count as ints, all zero
     * until set, and Serializable like the enclosing class.
     */
    public static class SessionInfo implements Serializable {
        private int sessionId;
        private int sessionType;
        private int endpointCount;

        public int getEndpointCount() {
            return endpointCount;
        }

        public int getSessionId() {
            return sessionId;
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setEndpointCount(int endpointCount) {
            this.endpointCount = endpointCount;
        }

        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        @Override
        public String toString() {
            return "SessionInfo{" +
                    "sessionId=" + sessionId +
                    ", sessionType=" + sessionType +
                    ", endpointCount=" + endpointCount +
                    '}';
        }
    }
}
