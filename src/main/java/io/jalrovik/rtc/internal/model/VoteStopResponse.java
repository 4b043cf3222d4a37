/*
 * Holds the fields of a vote stop message: the end time as a long named endUtcTime, the vote type,
 * the questionnaire id, and the meeting and conference identifiers. Each is set and read directly
 * with no checks, and toString prints all five.
 */
package io.jalrovik.rtc.internal.model;

public class VoteStopResponse {

    /**
     * endUtcTime is kept as a raw long, with no unit or clock conversion here.
     */
    private long endUtcTime;
    /**
     * voteType is a raw int, matched to nothing in this class.
     */
    private int voteType;
    private String questionnaireId;
    private String meetingId;
    private String conferenceNo;

    public String getConferenceNo() {
        return conferenceNo;
    }

    public long getEndUtcTime() {
        return endUtcTime;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setEndUtcTime(long endUtcTime) {
        this.endUtcTime = endUtcTime;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    @Override
    public String toString() {
        return "VoteStopResponse{"
                + "endUtcTime=" + endUtcTime
                + ", voteType=" + voteType
                + ", questionnaireId='" + questionnaireId + '\''
                + ", meetingId='" + meetingId + '\''
                + ", conferenceNo='" + conferenceNo + '\''
                + '}';
    }

}
