/*
 * Carries the end-of-sign-in notice: type, end time, questionnaire and meeting ids and conference
 * number. Only the implicit no-argument constructor exists, so every value comes through setters,
 * and unset values read as 0 or null.
 */
package io.jalrovik.rtc.model.meeting;

public class SignStopResponse {
    private int voteType;// 0： 投票数据，1:：签到数据，2：问卷数据

    private long endUtcTime;

    private String questionnaireId; //问卷id,不用解析
    private String meetingId; //会议id ,不用解析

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
        // Output is labelled VoteStopResponse and lists endUtcTime before voteType, so searches in
        // logs should use that label.
        return "VoteStopResponse{" +
                "endUtcTime=" + endUtcTime +
                ", voteType=" + voteType +
                ", questionnaireId='" + questionnaireId + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", conferenceNo='" + conferenceNo + '\'' +
                '}';
    }
}
