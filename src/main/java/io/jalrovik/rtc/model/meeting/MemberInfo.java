/*
 * Serializable per-participant state that extends RemoteInfo with a long participant id, an int
 * camera-control orientation and six boolean flags: audio-only, audio mute, video mute, requested,
 * telephone and mark. Every field has a getter and a setter, and the public fields can also be
 * written directly without going through them.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class MemberInfo extends RemoteInfo implements Serializable {
    /**
     * This is a long, matching the ids in LayoutElement and AIParam but not the int ids in
     * MeetingMemberInfo.
     */
    public long participantId;    //参会人ID
    public int feccOri;           //extern camera orientation(up,down,left,right)
    public boolean isAudioOnly;      //是否纯音频
    public boolean isAudioMute;      //麦克风是否静音
    public boolean isVideoMute;      //视频是否静音
    public boolean isRequested;
    public boolean isTelephone;
    public boolean isMarkEnable;
    public long getParticipantId() {
        return participantId;
    }

    public boolean isAudioMute() {
        return isAudioMute;
    }

    public boolean isAudioOnly() {
        return isAudioOnly;
    }

    public boolean isMarkEnable() {
        return isMarkEnable;
    }

    public boolean isRequested() {
        return isRequested;
    }

    public boolean isTelephone() {
        return isTelephone;
    }

    public boolean isVideoMute() {
        return isVideoMute;
    }
    public int getFeccOri() {
        return feccOri;
    }

    /**
     * The setters drop the is prefix; for example, setAudioMute(true) writes isAudioMute, which
     * isAudioMute() then returns.
     */
    public void setAudioMute(boolean audioMute) {
        isAudioMute = audioMute;
    }

    public void setAudioOnly(boolean audioOnly) {
        isAudioOnly = audioOnly;
    }

    public void setFeccOri(int feccOri) {
        this.feccOri = feccOri;
    }

    public void setMarkEnable(boolean markEnable) {
        isMarkEnable = markEnable;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setRequested(boolean requested) {
        isRequested = requested;
    }

    public void setTelephone(boolean telephone) {
        isTelephone = telephone;
    }

    public void setVideoMute(boolean videoMute) {
        isVideoMute = videoMute;
    }

    /**
     * Prints only the fields declared here, so inherited RemoteInfo data is left out.
     */
    @Override
    public String toString() {
        return "MemberInfo{" +
                "participantId=" + participantId +
                ", feccOri=" + feccOri +
                ", isAudioOnly=" + isAudioOnly +
                ", isAudioMute=" + isAudioMute +
                ", isVideoMute=" + isVideoMute +
                ", isRequested=" + isRequested +
                ", isTelephone=" + isTelephone +
                ", isMarkEnable=" + isMarkEnable +
                '}';
    }
}
