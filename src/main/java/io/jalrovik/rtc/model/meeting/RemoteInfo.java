/*
 * Describes one remote participant named in a notification by its id, terminal type, name, number
 * and avatar. The fields are public and also have getters and setters, so code can read or write
 * them either way with the same effect. Nothing is validated or defaulted, and every field starts
 * null.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class RemoteInfo implements Serializable
{
    public String remoteUri;// 通知远端参会者的String id
    public String remoteType;//通知远端参会者类型，包括SIP，H323，WB三种，分别对应SIP，H323，WEB三种参会终端类型
    public String remoteName;//通知远端参会者名称
    public String remoteNumber;//通知远端参会者号码
    public String remoteAvatar;//通知远端参会者头像

    public String getRemoteAvatar() {
        return remoteAvatar;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getRemoteNumber() {
        return remoteNumber;
    }

    public String getRemoteType() {
        return remoteType;
    }

    public String getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteAvatar(String remoteAvatar) {
        this.remoteAvatar = remoteAvatar;
    }

    public void setRemoteName(String remoteName) {
        this.remoteName = remoteName;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public void setRemoteType(String remoteType) {
        this.remoteType = remoteType;
    }

    public void setRemoteUri(String remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an unset field prints as 'null'.
        return "RemoteInfo{" +
                "remoteUri='" + remoteUri + '\'' +
                ", remoteType='" + remoteType + '\'' +
                ", remoteName='" + remoteName + '\'' +
                ", remoteNumber='" + remoteNumber + '\'' +
                ", remoteAvatar='" + remoteAvatar + '\'' +
                '}';
    }
}
