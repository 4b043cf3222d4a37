/*
 * Serializable meeting state event made of an id, index, state string, reason string, remote URI,
 * optional inviter data in sigCommonInfo, a virtual number and an extra string. toString prints
 * every field, showing sigCommonInfo through its own toString.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class MeetingStateInfo implements Serializable {
    public String  meetingId;        //会议id
    public int meetingIndex;         //会议索引
    public String meetingState;     // "idle", "starting", "functional", "connecting", "connected", 会议state 状态
    public String reason;            //状态更改的原因 "kick","policy","incoming","outgoing","functional","multipt","annotation" 等等
                                    //incoming "multipt"代表是多点发起的，另一种  聚合来电
    public String remoteUri;       //本侧加入会议的远端 uri
    /**
     * May be null; toString then prints "null" instead of throwing, because string concatenation
     * accepts null.
     */
    public SigCommonInfo sigCommonInfo;  //邀请人相关信息字段  在groupvc 延迟入会时
    public  String virtualNumber  ; //  虚拟会议号
    public String extra   ; //// 额外的信息

    @Override
    public String toString() {
        return "MeetingStateInfo{" +
                "meetingIndex=" + meetingIndex +
                ", sigCommonInfo=" + sigCommonInfo +
                ", reason='" + reason + '\'' +
                ", remoteUri='" + remoteUri + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", meetingState='" + meetingState + '\'' +
                ", virtualNumber='" + virtualNumber + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }
}
