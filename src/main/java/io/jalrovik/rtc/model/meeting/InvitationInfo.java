/*
 * Serializable invitation record that adds meeting index, mode, state, display number, conference
 * URI, name and the groupvc string to what RemoteInfo holds.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class InvitationInfo extends RemoteInfo implements Serializable {
    public int meetingIndex;
    public int meetingMode;
    public String meetingState;
    public String displayNum;
    public String confUri;
    public String confName;
    public String groupvc;
    /**
     * Prints only the fields declared in this class, since super.toString is not called and
     * nothing inherited from RemoteInfo appears.
     */
    @Override
    public String toString() {
        return "InvitationInfo{" +
                "meetingIndex=" + meetingIndex +
                ", meetingMode=" + meetingMode +
                ", meetingState='" + meetingState + '\'' +
                ", displayNum='" + displayNum + '\'' +
                ", confUri='" + confUri + '\'' +
                ", confName='" + confName + '\'' +
                ", groupvc='" + groupvc + '\'' +
                '}';
    }
}
