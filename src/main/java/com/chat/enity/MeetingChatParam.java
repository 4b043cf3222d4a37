/*
 * Bundles the state a meeting chat screen needs (meeting identifiers, chat permission, member and
 * message lists, the last unsent input, the vote tip and display flags) into one Parcelable so it
 * can travel between Android components. A Parcel carries no field names, so the Parcel
 * constructor and writeToParcel must handle the same thirteen fields in the same order. CREATOR
 * calls that constructor to rebuild an instance. Every other member is a plain getter or setter
 * over these fields.
 */
package com.chat.enity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chat.enity.ImMessage.BodyBean.DataBean;

import java.util.ArrayList;

public class MeetingChatParam implements Parcelable {

    private String meetingId;//会议id
    private String conferenceNo;//会控号
    private String mpvc;//vcmp
    private int chatAuthority;//聊天权限，1：仅管理员可群聊 2：全体群聊
    /**
     * Members of the meeting, parceled as a typed list, so the element type must supply a CREATOR;
     * a null list comes back as null.
     */
    private ArrayList<DataBean> memberList;
    /**
     * Chat history carried with the screen state; each MessageInfo is flattened through its own
     * writeToParcel.
     */
    private ArrayList<MessageInfo> messageInfoList;
    private String lastInputContent; // 上次输入框状态
    private VoteTipInfo voteTipInfo;//文件投票提示信息
    private String copyMap;//参会人同步
    private boolean voteStateVisible;//投票状态展示
    private int chatTarget;//聊天对象
    private DataBean memberData;
    private boolean backState;

    /**
     * This is the only declared constructor, so instances are built solely from a Parcel via
     * CREATOR. Each read must stay in lockstep with the matching write in writeToParcel; adding or
     * reordering a field on one side alone shifts every later read.
     */
    protected MeetingChatParam(Parcel in) {
        meetingId = in.readString();
        conferenceNo = in.readString();
        mpvc = in.readString();
        chatAuthority = in.readInt();
        memberList = in.createTypedArrayList(DataBean.CREATOR);
        messageInfoList = in.createTypedArrayList(MessageInfo.CREATOR);
        lastInputContent = in.readString();
        voteTipInfo = in.readParcelable(VoteTipInfo.class.getClassLoader());
        copyMap = in.readString();
        // Booleans travel as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        voteStateVisible = in.readByte() != 0;
        chatTarget = in.readInt();
        // readParcelable needs a class loader that can see DataBean, because the writer stores the
        // class name first; a null memberData round-trips as null.
        memberData = in.readParcelable(DataBean.class.getClassLoader());
        backState = in.readByte() != 0;
    }

    public int getChatAuthority() {
        return chatAuthority;
    }

    public int getChatTarget() {
        return chatTarget;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public String getCopyMap() {
        return copyMap;
    }

    public String getLastInputContent() {
        return lastInputContent;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public DataBean getMemberData() {
        return memberData;
    }

    public ArrayList<DataBean> getMemberList() {
        return memberList;
    }

    public ArrayList<MessageInfo> getMessageInfoList() {
        return messageInfoList;
    }

    public String getMpvc() {
        return mpvc;
    }

    public VoteTipInfo getVoteTipInfo() {
        return voteTipInfo;
    }

    public boolean isBackState() {
        return backState;
    }

    public boolean isVoteStateVisible() {
        return voteStateVisible;
    }

    public void setBackState(boolean backState) {
        this.backState = backState;
    }

    public void setChatAuthority(int chatAuthority) {
        this.chatAuthority = chatAuthority;
    }

    public void setChatTarget(int chatTarget) {
        this.chatTarget = chatTarget;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setCopyMap(String copyMap) {
        this.copyMap = copyMap;
    }

    public void setLastInputContent(String lastInputContent) {
        this.lastInputContent = lastInputContent;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMemberData(DataBean memberData) {
        this.memberData = memberData;
    }

    public void setMemberList(ArrayList<DataBean> memberList) {
        this.memberList = memberList;
    }

    public void setMessageInfoList(ArrayList<MessageInfo> messageInfoList) {
        this.messageInfoList = messageInfoList;
    }

    public void setMpvc(String mpvc) {
        this.mpvc = mpvc;
    }

    public void setVoteStateVisible(boolean voteStateVisible) {
        this.voteStateVisible = voteStateVisible;
    }

    public void setVoteTipInfo(VoteTipInfo voteTipInfo) {
        this.voteTipInfo = voteTipInfo;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(meetingId);
        dest.writeString(conferenceNo);
        dest.writeString(mpvc);
        dest.writeInt(chatAuthority);
        dest.writeTypedList(memberList);
        dest.writeTypedList(messageInfoList);
        dest.writeString(lastInputContent);
        // flags are passed through so nested objects see the same write context as this one.
        dest.writeParcelable(voteTipInfo, flags);
        dest.writeString(copyMap);
        dest.writeByte((byte) (voteStateVisible ? 1 : 0));
        dest.writeInt(chatTarget);
        dest.writeParcelable(memberData, flags);
        dest.writeByte((byte) (backState ? 1 : 0));
    }

    public static final Creator<MeetingChatParam> CREATOR = new Creator<MeetingChatParam>() {
        @Override
        public MeetingChatParam createFromParcel(Parcel in) {
            return new MeetingChatParam(in);
        }

        @Override
        public MeetingChatParam[] newArray(int size) {
            return new MeetingChatParam[size];
        }
    };
}
