package com.valvirex.dragoon.api.types;

import java.io.Serializable;

/**
 * Implements only Serializable, not Parcelable, so sending it through a Parcel needs
 * writeSerializable. CallMode, CallState, PeerType and ContentState must stay serializable
 * whenever they are set. Unset fields stay null, 0 or false.
 */
public class CallInfo implements Serializable {

    /**
     * Keep this value fixed. A changed serialVersionUID makes data written under the old value
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -3102179770388270472L;

    private CallMode callMode;

    private CallState callState;

    private PeerType peerType;

    private int callRate;

    private String remoteName;

    private String remoteURI;

    private boolean caller;

    /**
     * Free-form text rather than an enum, and null when never set.
     */
    private String disconnectReason;

    private ContentState contentState;

    /**
     * <br>
     * <p>
     * </p>
     * 
     * @return remoteName 对端名称
     */
    public String getRemoteName() {
        return remoteName;
    }

    /**
     * <br>
     * <p>
     * </p>
     * 
     * @param remoteName 对端名称
     */
    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    /**
     * <br>
     * <p>
     * </p>
     * 
     * @return remoteURI 对端URI
     */
    public String getRemoteURI() {
        return remoteURI;
    }

    /**
     * <br>
     * <p>
     * </p>
     * 
     * @param remoteURI 对端URI
     */
    public void setRemoteURI(String remoteURI) {
        this.remoteURI = remoteURI;
    }

    /**
     * <br>
     * <p>
     * </p>
     * 
     * @return callRate 呼叫带宽
     */
    public int getCallRate() {
        return callRate;
    }

    /**
     * <br>
     * <p>呼叫带宽</p>
     * 
     * @param callRate
     */
    public void setCallRate(int callRate) {
        this.callRate = callRate;
    }

    /**
     * <br>
     * <p>
     * 
     * 对端的类型
     * 
     * </p>
     * 
     * @return peerType
     */
    public PeerType getPeerType() {
        return peerType;
    }

    public void setPeerType(PeerType peerType) {
        this.peerType = peerType;
    }

    /**
     * <br>
     * <p>
     * 会话状态
     * </p>
     * 
     * @return callState
     */
    public CallState getCallState() {
        return callState;
    }

    public void setCallState(CallState callState) {
        this.callState = callState;
    }

    /**
     * <br>
     * <p>
     * 获取会话呼叫模式
     * </p>
     * 
     * @return callMode 会话通过的媒体类型
     */
    public CallMode getCallMode() {
        return callMode;
    }

    /**
     * <br>
     * <p>
     * 设置会话呼叫模式
     * </p>
     * 
     * @param callMode 会话通过的媒体类型
     */
    public void setCallMode(CallMode callMode) {
        this.callMode = callMode;
    }

    public ContentState getContentState() {
        return contentState;
    }

    public void setContentState(ContentState contentState) {
        this.contentState = contentState;
    }

    /**
     * 
     * 获取媒体挂断原因
     * 
     * @return String 媒体挂断原因
     */
    public String getDisconnectReason() {
        return disconnectReason;
    }

    /**
     * 
     * 设置媒体挂断原因
     * 
     * @param disconnectReason 媒体挂断原因
     */
    public void setDisconnectReason(String disconnectReason) {
        this.disconnectReason = disconnectReason;
    }

    /**
     * 是否是呼出 呼出为true 来电为false
     * 
     * @return
     */
    public boolean isCaller() {
        return caller;
    }

    /**
     * 设置是否是caller
     * 
     * @param caller
     */
    public void setCaller(boolean caller) {
        this.caller = caller;
    }

}
