/*
 * Serializable roster for a meeting: its mode, member and content counts, active speaker and
 * content ids, and two MemberInfo lists, one for all members and one for members sharing content.
 * The counts and lists are set separately, so nothing keeps memberCount equal to
 * memberInfos.size() or contentCount equal to contentInfos.size().
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

public class MeetingMemberInfo implements Serializable {
    public int meetingMode; //会议模式，针对点到点和云视频会议
    public int memberCount; //成员数量
    public int contentCount;  //共享成员数量
    /**
     * These ids are ints while MemberInfo.participantId is a long; a comparison widens the int,
     * and an id outside int range cannot be stored here.
     */
    public int activeSpeakerId;  //发言人id
    public int contentId;   //共享成员id
    /**
     * Both lists start null and are held by reference as passed to their setters.
     */
    public List<MemberInfo> memberInfos; //所有成员信息
    public List<MemberInfo> contentInfos; //共享成员信息

    public int getActiveSpeakerId() {
        return activeSpeakerId;
    }

    public int getContentCount() {
        return contentCount;
    }

    public int getContentId() {
        return contentId;
    }

    public List<MemberInfo> getContentInfos() {
        return contentInfos;
    }

    public int getMeetingMode() {
        return meetingMode;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    public void setActiveSpeakerId(int activeSpeakerId) {
        this.activeSpeakerId = activeSpeakerId;
    }

    public void setContentCount(int contentCount) {
        this.contentCount = contentCount;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentInfos(List<MemberInfo> contentInfos) {
        this.contentInfos = contentInfos;
    }

    public void setMeetingMode(int meetingMode) {
        this.meetingMode = meetingMode;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMemberInfos(List<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }

    @Override
    public String toString() {
        return "MeetingMemberInfo{" +
                "meetingMode=" + meetingMode +
                ", memberCount=" + memberCount +
                ", contentCount=" + contentCount +
                ", activeSpeakerId=" + activeSpeakerId +
                ", contentId=" + contentId +
                ", memberInfos=" + memberInfos +
                ", contentInfos=" + contentInfos +
                '}';
    }

}
