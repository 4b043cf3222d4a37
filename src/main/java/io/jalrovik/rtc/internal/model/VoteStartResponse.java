/*
 * Holds the fields of a vote start message: timing (endAuto, duration), conference and meeting
 * identifiers, the vote type, a questionnaire id, a face support flag, a processType, and several
 * URL strings, each with a matching Prop string. Each field is read and written only through its
 * own getter and setter, with no parsing or checks. Unset strings therefore stay null, duration
 * and voteType stay 0, and the flags stay false.
 */
package io.jalrovik.rtc.internal.model;

public class VoteStartResponse {

    private boolean endAuto;
    /**
     * duration is an int with no unit or range enforced here.
     */
    private int duration;
    private String conferenceName;
    /**
     * voteType is a raw int, and this class defines no allowed values.
     */
    private int voteType;
    /**
     * URLs are kept as plain strings, not parsed or checked, so a malformed value passes through
     * unchanged.
     */
    private String webViewUrl;
    private String questionnaireId;
    private String meetingId;
    private boolean supportFace;
    private String url;
    private String conferenceNo;
    /**
     * newWebViewUrl and webViewUrl are separate fields, as are urlProp and newWebViewUrlProp, and
     * nothing here picks one over the other.
     */
    private String newWebViewUrl;
    private String processType;
    private String urlProp;
    private String newWebViewUrlProp;

    public String getConferenceName() {
        return conferenceName;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    public int getDuration() {
        return duration;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getNewWebViewUrl() {
        return newWebViewUrl;
    }

    public String getNewWebViewUrlProp() {
        return newWebViewUrlProp;
    }

    public String getProcessType() {
        return processType;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlProp() {
        return urlProp;
    }

    public int getVoteType() {
        return voteType;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    /**
     * Reads endAuto as stored; this class does not use duration to decide it.
     */
    public boolean isEndAuto() {
        return endAuto;
    }

    public boolean isSupportFace() {
        return supportFace;
    }

    public void setConferenceName(String conferenceName) {
        this.conferenceName = conferenceName;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndAuto(boolean endAuto) {
        this.endAuto = endAuto;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setNewWebViewUrl(String newWebViewUrl) {
        this.newWebViewUrl = newWebViewUrl;
    }

    public void setNewWebViewUrlProp(String newWebViewUrlProp) {
        this.newWebViewUrlProp = newWebViewUrlProp;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setSupportFace(boolean supportFace) {
        this.supportFace = supportFace;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlProp(String urlProp) {
        this.urlProp = urlProp;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    @Override
    public String toString() {
        // Lists all fourteen fields in declaration order, with the strings quoted and each URL
        // printed in full.
        return "VoteStartResponse{"
                + "endAuto=" + endAuto
                + ", duration=" + duration
                + ", conferenceName='" + conferenceName + '\''
                + ", voteType=" + voteType
                + ", webViewUrl='" + webViewUrl + '\''
                + ", questionnaireId='" + questionnaireId + '\''
                + ", meetingId='" + meetingId + '\''
                + ", supportFace=" + supportFace
                + ", url='" + url + '\''
                + ", conferenceNo='" + conferenceNo + '\''
                + ", newWebViewUrl='" + newWebViewUrl + '\''
                + ", processType='" + processType + '\''
                + ", urlProp='" + urlProp + '\''
                + ", newWebViewUrlProp='" + newWebViewUrlProp + '\'' + '}';
    }
}
