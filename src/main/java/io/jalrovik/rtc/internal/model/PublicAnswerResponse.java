/*
 * Carries the details of a published questionnaire or vote for a conference: identifiers, vote
 * type, publish time and three web view links, each read and written through plain accessors with
 * no checks.
 */
package io.jalrovik.rtc.internal.model;

public class PublicAnswerResponse {
    private String questionnaireId;
    private String conferenceNo;
    private String meetingId;
    /**
     * Defaults to 0, as does publishTimestamp; the class defines no unit, constants or allowed
     * range for either.
     */
    private int voteType;
    private long publishTimestamp;

    /**
     * The three link strings are independent fields starting null; setting one never changes the
     * others.
     */
    private String webViewUrl;
    private String newWebViewUrl;
    private String newWebViewUrlProp;
    public String getConferenceNo() {
        return conferenceNo;
    }


    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public long getPublishTimestamp() {
        return publishTimestamp;
    }

    public void setPublishTimestamp(long publishTimestamp) {
        this.publishTimestamp = publishTimestamp;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public String getNewWebViewUrl() {
        return newWebViewUrl;
    }

    public void setNewWebViewUrl(String newWebViewUrl) {
        this.newWebViewUrl = newWebViewUrl;
    }

    public String getNewWebViewUrlProp() {
        return newWebViewUrlProp;
    }

    public void setNewWebViewUrlProp(String newWebViewUrlProp) {
        this.newWebViewUrlProp = newWebViewUrlProp;
    }
}
