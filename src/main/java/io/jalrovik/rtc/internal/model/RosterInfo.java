/*
 * Carries one roster snapshot of a call: a people list and a content list of RosterElement, the
 * call mode, the active speaker and content sender pids, head counts and a few state flags. Every
 * accessor reads or writes its field directly, so the counts and the lists are independent values.
 * Nothing here keeps participantsNum or contentTotalNum equal to a list size. The people list is
 * reached through getRosterElements and setRosterElements, not through accessors named after
 * peopleRosterElements.
 */
package io.jalrovik.rtc.internal.model;

import java.util.List;

public class RosterInfo {

    private String callMode;            //呼叫模式
    private List<RosterElement> contentRosterElements; //辅流成员列表
    /**
     * Speaker and sender pids are int while RosterElement.participantId is long, so matching them
     * against an element widens the int. A pid above the int range cannot be held in these fields.
     */
    private int activeSpeakerPid;       // 当前发言人PID
    private int contentSenderPid;       // 辅流PID
    private int participantsNum;        // 当前进入会场人数
    private int participantsPeopleNum;
    private int contentTotalNum;        // 辅流成员个数
    private boolean forceContent;
    private boolean hasOtherParticipants; //是否有其他人员加入
    private boolean peopleFollowupContent; // 是否辅流伴随
    private boolean recvingVideoContent; // 是否接收辅流
    /**
     * subscribeSequence is a long set from outside, and this class never compares or increments
     * it.
     */
    private long subscribeSequence;     //订阅序号
    private List<RosterElement> peopleRosterElements; //入会成员列表

    public int getActiveSpeakerPid() {
        return activeSpeakerPid;
    }

    public String getCallMode() {
        return callMode;
    }

    /**
     * Lists are stored and returned by reference, so changing a returned list changes this
     * snapshot. A null list stays null.
     */
    public List<RosterElement> getContentRosterElements() {
        return contentRosterElements;
    }

    public int getContentSenderPid() {
        return contentSenderPid;
    }

    public int getContentTotalNum() {
        return contentTotalNum;
    }

    public int getParticipantsNum() {
        return participantsNum;
    }

    public int getParticipantsPeopleNum() {
        return participantsPeopleNum;
    }

    /**
     * Returns peopleRosterElements; the content list has its own getter.
     */
    public List<RosterElement> getRosterElements() {
        return peopleRosterElements;
    }

    public long getSubscribeSequence() {
        return subscribeSequence;
    }

    public boolean isForceContent() {
        return forceContent;
    }

    public boolean isHasOtherParticipants() {
        return hasOtherParticipants;
    }

    public boolean isPeopleFollowupContent() {
        return peopleFollowupContent;
    }

    public boolean isRecvingVideoContent() {
        return recvingVideoContent;
    }

    public void setActiveSpeakerPid(int activeSpeakerPid) {
        this.activeSpeakerPid = activeSpeakerPid;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public void setContentRosterElements(List<RosterElement> contentRosterElements) {
        this.contentRosterElements = contentRosterElements;
    }

    public void setContentSenderPid(int contentSenderPid) {
        this.contentSenderPid = contentSenderPid;
    }

    public void setContentTotalNum(int contentTotalNum) {
        this.contentTotalNum = contentTotalNum;
    }

    public void setForceContent(boolean forceContent) {
        this.forceContent = forceContent;
    }

    public void setHasOtherParticipants(boolean hasOtherParticipants) {
        this.hasOtherParticipants = hasOtherParticipants;
    }

    public void setParticipantsNum(int participantsNum) {
        this.participantsNum = participantsNum;
    }

    public void setParticipantsPeopleNum(int participantsPeopleNum) {
        this.participantsPeopleNum = participantsPeopleNum;
    }

    public void setPeopleFollowupContent(boolean peopleFollowupContent) {
        this.peopleFollowupContent = peopleFollowupContent;
    }

    public void setRecvingVideoContent(boolean recvingVideoContent) {
        this.recvingVideoContent = recvingVideoContent;
    }

    /**
     * Sets peopleRosterElements, the same field that getRosterElements returns.
     */
    public void setRosterElements(List<RosterElement> peopleRosterElements) {
        this.peopleRosterElements = peopleRosterElements;
    }

    public void setSubscribeSequence(long subscribeSequence) {
        this.subscribeSequence = subscribeSequence;
    }

    @Override
    public String toString() {
        // Includes both lists through string concatenation, which uses each list's own toString
        // and so, for standard lists, each RosterElement.toString. A large roster makes this
        // string long.
        return "RosterInfo{"
                + "callMode='" + callMode + '\''
                + ", activeSpeakerPid=" + activeSpeakerPid
                + ", contentSenderPid=" + contentSenderPid
                + ", participantsNum=" + participantsNum
                + ", participantsPeopleNum=" + participantsPeopleNum
                + ", contentTotalNum=" + contentTotalNum
                + ", forceContent=" + forceContent
                + ", peopleFollowupContent=" + peopleFollowupContent
                + ", subscribeSequence=" + subscribeSequence
                + ", hasOtherParticipants=" + hasOtherParticipants
                + ", recvingVideoContent=" + recvingVideoContent
                + ", peopleRosterElements=" + peopleRosterElements
                + ", contentRosterElements=" + contentRosterElements
                + '}';
    }
}
