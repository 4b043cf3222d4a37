/*
 * Holds the settings for starting a meeting sign-in: whether it ends automatically, its duration,
 * the conference name and number, ids, photo support and several link variants. Only getWebViewUrl
 * has logic, picking one of three stored links by priority, so setWebViewUrl alone does not decide
 * what callers get back. url, urlProp and the remaining fields are returned exactly as stored.
 * newWebViewUrl and newWebViewUrlProp have setters but no getters of their own.
 */
package io.jalrovik.rtc.model.meeting;

import android.text.TextUtils;

public class SignStartResponse {

    /**
     * 是否自动结束
     */
    private boolean endAuto;

    /**
     * 签到时长
     */
    private int duration;

    /**
     * 会议名称
     */
    private String conferenceName;

    /**
     * 签到类型
     */
    private int voteType;

    /**
     * 签到打开链接
     */
    private String webViewUrl;

    private String questionnaireId;

    private String meetingId;
    /**
     * 签到H5是否支持拍照
     */
    private boolean supportFace;
    /**
     * 不用解析
     */
    private String url;

    private String conferenceNo;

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

    /**
     * Prefers newWebViewUrlProp, then newWebViewUrl, then webViewUrl. TextUtils.isEmpty treats
     * null and empty alike, so an empty higher-priority value is skipped. For example, with
     * newWebViewUrlProp null and both others set, this returns newWebViewUrl. With both newer
     * values empty, it returns webViewUrl even when that is null.
     */
    public String getWebViewUrl() {

        if(!TextUtils.isEmpty(newWebViewUrlProp)){
            return newWebViewUrlProp;
        }
        if(!TextUtils.isEmpty(newWebViewUrl)){
            return newWebViewUrl;
        }

        return webViewUrl;
    }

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

    /**
     * Sets only the lowest-priority link; getWebViewUrl returns it only while both newer link
     * fields are empty.
     */
    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    @Override
    public String toString() {
        // Prints the raw webViewUrl field rather than the link getWebViewUrl would pick, and
        // labels the output VoteStartResponse, which is the text to search for in logs.
        return "VoteStartResponse{" +
                "endAuto=" + endAuto +
                ", duration=" + duration +
                ", conferenceName='" + conferenceName + '\'' +
                ", voteType=" + voteType +
                ", webViewUrl='" + webViewUrl + '\'' +
                ", questionnaireId='" + questionnaireId + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", supportFace=" + supportFace +
                ", url='" + url + '\'' +
                ", conferenceNo='" + conferenceNo + '\'' +
                ", newWebViewUrl='" + newWebViewUrl + '\'' +
                ", processType='" + processType + '\'' +
                ", urlProp='" + urlProp + '\'' +
                ", newWebViewUrlProp='" + newWebViewUrlProp + '\'' +
                '}';
    }
}
