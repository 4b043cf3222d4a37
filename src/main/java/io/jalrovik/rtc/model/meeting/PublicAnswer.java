/*
 * Carries one published questionnaire answer for a meeting as a mutable bean that only stores
 * values. The constructor fills the type, publish time, link and the questionnaire, meeting and
 * conference identifiers. The content map and process type stay null until their setters run.
 * Getters hand back the stored references, so editing the returned ArrayMap edits this record's
 * map.
 */
package io.jalrovik.rtc.model.meeting;

import android.util.ArrayMap;

/**
 * 问卷调查
 */
public class PublicAnswer {
    private int voteType;// 0： 投票数据，1:：签到数据，2：问卷数据
    /**
     * Sdk层忽略
     * name: 题目名称;
     * type：题目类型，如：多选，单选，文本，
     * serialId: 题目Id;
     * optionId:选项id;
     * optionDescription:选项内容
     * number: 投票人数
     */
    private ArrayMap<String, String> contentMap;
    private String processType; // 不用解析,处理用

    private long publishTimestamp; //发布时间戳 ,不用解析
    private String url;// ,不用解析
    private String questionnaireId; //问卷id,不用解析
    private String meetingId; //会议id ,不用解析
    private String conferenceNo;

    /**
     * Does not touch contentMap or processType, so both read as null afterwards unless they are
     * set separately.
     */
    public PublicAnswer(int voteType, long publishTimestamp, String url, String questionnaireId, String meetingId, String conferenceNo) {
        this.voteType = voteType;
        this.publishTimestamp = publishTimestamp;
        this.url = url;
        this.questionnaireId = questionnaireId;
        this.meetingId = meetingId;
        this.conferenceNo = conferenceNo;
    }

    public String getConferenceNo() {
        return conferenceNo;
    }

    /**
     * Returns the stored map itself rather than a copy, and returns null before setContentMap has
     * been called.
     */
    public ArrayMap<String, String> getContentMap() {
        return contentMap;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public String getProcessType() {
        return processType;
    }

    public long getPublishTimestamp() {
        return publishTimestamp;
    }

    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getUrl() {
        return url;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setConferenceNo(String conferenceNo) {
        this.conferenceNo = conferenceNo;
    }

    /**
     * Keeps the caller's map by reference, so later changes the caller makes to it show up here.
     */
    public void setContentMap(ArrayMap<String, String> contentMap) {
        this.contentMap = contentMap;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setPublishTimestamp(long publishTimestamp) {
        this.publishTimestamp = publishTimestamp;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }
}
