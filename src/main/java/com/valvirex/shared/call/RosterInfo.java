/*
 * Holds a call's roster snapshot: the call mode, the speaker and content-sender participant ids,
 * counts, four flags, and two RosterElement lists, one for people and one for content. It moves by
 * Parcel or by Java serialization; serialization also requires RosterElement to be Serializable,
 * which it is. For Parcel, writeToParcel and the protected Parcel constructor must agree on field
 * order, and the lists go through RosterElement's own writeToParcel and CREATOR. Getters return
 * the stored lists themselves, so callers share them with this object.
 */
package com.valvirex.shared.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class RosterInfo implements Parcelable, Serializable {

    private String callMode;
    private int activeSpeakerPid;
    private int contentSenderPid;
    /**
     * Counts are stored as given; nothing here checks them against the list sizes.
     */
    private int participantsNum;

    /**
     * content info
     */
    private int contentTotalNum;
    private boolean forceContent;
    private boolean peopleFollowupContent;

    private int subscribeSequence;
    private boolean hasOtherParticipants;
    private boolean recvingVideoContent;


    /**
     * 参会人
     */
    private List<RosterElement> peopleRosterElements;
    /**
     * 内容辅流
     */
    private List<RosterElement> contentRosterElements;

    /**
     * Reads must follow writeToParcel's order: the string, five ints, four booleans, then the
     * people list before the content list.
     */
    protected RosterInfo(Parcel in) {
        callMode = in.readString();
        // Five ints follow in this order. Because all of them are int, swapping two would exchange
        // their values silently.
        activeSpeakerPid = in.readInt();
        contentSenderPid = in.readInt();
        participantsNum = in.readInt();
        contentTotalNum = in.readInt();
        subscribeSequence = in.readInt();
        hasOtherParticipants = in.readByte() != 0;
        recvingVideoContent = in.readByte() != 0;
        forceContent = in.readByte() != 0;
        peopleFollowupContent = in.readByte() != 0;
        // createTypedArrayList rebuilds each element with RosterElement.CREATOR. A list written as
        // null reads back as null, not as an empty list.
        peopleRosterElements = in.createTypedArrayList(RosterElement.CREATOR);
        // Read second, because the content list is written second.
        contentRosterElements = in.createTypedArrayList(RosterElement.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(callMode);
        dest.writeInt(activeSpeakerPid);
        dest.writeInt(contentSenderPid);
        dest.writeInt(participantsNum);
        dest.writeInt(contentTotalNum);
        dest.writeInt(subscribeSequence);

        // The flag bytes go out in this order, which differs from declaration order; the
        // constructor reads them in the same order.
        dest.writeByte((byte) (hasOtherParticipants ? 1 : 0));
        dest.writeByte((byte) (recvingVideoContent ? 1 : 0));
        dest.writeByte((byte) (forceContent ? 1 : 0));
        dest.writeByte((byte) (peopleFollowupContent ? 1 : 0));

        // Each list is written as a count followed by its elements, or as -1 when the list is
        // null.
        dest.writeTypedList(peopleRosterElements);
        dest.writeTypedList(contentRosterElements);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<RosterInfo> CREATOR = new Creator<RosterInfo>() {
        @Override
        public RosterInfo createFromParcel(Parcel in) {
            return new RosterInfo(in);
        }

        @Override
        public RosterInfo[] newArray(int size) {
            return new RosterInfo[size];
        }
    };

    public String getCallMode() {
        return callMode;
    }

    public void setCallMode(String callMode) {
        this.callMode = callMode;
    }

    public int getActiveSpeakerPid() {
        return activeSpeakerPid;
    }

    public void setActiveSpeakerPid(int activeSpeakerPid) {
        this.activeSpeakerPid = activeSpeakerPid;
    }

    public int getContentSenderPid() {
        return contentSenderPid;
    }

    public void setContentSenderPid(int contentSenderPid) {
        this.contentSenderPid = contentSenderPid;
    }

    public int getParticipantsNum() {
        return participantsNum;
    }

    public void setParticipantsNum(int participantsNum) {
        this.participantsNum = participantsNum;
    }

    public int getSubscribeSequence() {
        return subscribeSequence;
    }

    public void setSubscribeSequence(int subscribeSequence) {
        this.subscribeSequence = subscribeSequence;
    }

    public boolean isHasOtherParticipants() {
        return hasOtherParticipants;
    }

    public void setHasOtherParticipants(boolean hasOtherParticipants) {
        this.hasOtherParticipants = hasOtherParticipants;
    }

    public boolean isRecvingVideoContent() {
        return recvingVideoContent;
    }

    public void setRecvingVideoContent(boolean recvingVideoContent) {
        this.recvingVideoContent = recvingVideoContent;
    }

    /**
     * Returns the people list, not the content list. It is the same list object, so the caller's
     * edits change this roster.
     */
    public List<RosterElement> getRosterElements() {
        return peopleRosterElements;
    }

    /**
     * Replaces the people list, storing the caller's list without copying it.
     */
    public void setRosterElements(List<RosterElement> rosterElements) {
        this.peopleRosterElements = rosterElements;
    }

    public int getContentTotalNum() {
        return contentTotalNum;
    }

    public void setContentTotalNum(int contentTotalNum) {
        this.contentTotalNum = contentTotalNum;
    }

    public boolean isForceContent() {
        return forceContent;
    }

    public void setForceContent(boolean forceContent) {
        this.forceContent = forceContent;
    }

    public boolean isPeopleFollowupContent() {
        return peopleFollowupContent;
    }

    public void setPeopleFollowupContent(boolean peopleFollowupContent) {
        this.peopleFollowupContent = peopleFollowupContent;
    }

    /**
     * Shares the content list in the same way getRosterElements shares the people list.
     */
    public List<RosterElement> getContentRosterElements() {
        return contentRosterElements;
    }

    public void setContentRosterElements(List<RosterElement> contentRosterElements) {
        this.contentRosterElements = contentRosterElements;
    }


    @Override
    public String toString() {
        return "RosterInfo{" +
                "callMode='" + callMode + '\'' +
                ", activeSpeakerPid=" + activeSpeakerPid +
                ", contentSenderPid=" + contentSenderPid +
                ", participantsNum=" + participantsNum +
                ", contentTotalNum=" + contentTotalNum +
                ", forceContent=" + forceContent +
                ", peopleFollowupContent=" + peopleFollowupContent +
                ", subscribeSequence=" + subscribeSequence +
                ", hasOtherParticipants=" + hasOtherParticipants +
                ", recvingVideoContent=" + recvingVideoContent +
                ", peopleRosterElements=" + peopleRosterElements +
                ", contentRosterElements=" + contentRosterElements +
                '}';
    }
}
