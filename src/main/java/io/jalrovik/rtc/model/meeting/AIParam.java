/*
 * Serializable value object carrying one participant's AI request: a participant id, an integer
 * type and sequence number, a call URI and a list of face positions. Gson reads and writes
 * participantId under the explicit key "participantId", and the other fields under their own
 * names.
 */
package io.jalrovik.rtc.model.meeting;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AIParam implements Serializable {

    @SerializedName("participantId")
    public long participantId;
    public int type;
    public int seq;
    public String callUri;
    /**
     * The list is held by reference as passed to setPositionVec, and toString prints it through
     * the list's own toString.
     */
    public List<FacePosition> positionVec;


    public String getCallUri() {
        return this.callUri;
    }

    public long getParticipantId() {
        return this.participantId;
    }

    public List<FacePosition> getPositionVec() {
        return this.positionVec;
    }

    public int getSeq() {
        return this.seq;
    }

    public int getType() {
        return this.type;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setParticipantId(long participantId) {
        this.participantId = participantId;
    }

    public void setPositionVec(List<FacePosition> positionVec) {
        this.positionVec = positionVec;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String toString() {
        return "AIParam{participantId=" + this.participantId + ", type=" + this.type + ", seq=" + this.seq + ", callUri='" + this.callUri + '\'' + ", positionVec=" + this.positionVec + '}';
    }
}
