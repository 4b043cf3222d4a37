/*
 * Holds one sign-in message for a meeting in one of two shapes, chosen by which constructor is
 * used. The six-argument constructor records the type, duration, sign-in link, questionnaire and
 * meeting ids and process type. The four-argument one records the type, end time and ids. The
 * content map lives in mMap but is read and written only through getContentMap and setContentMap,
 * and neither constructor sets it.
 */
package io.jalrovik.rtc.model.meeting;

import android.util.ArrayMap;

public class SignResponse {
    private int voteType;// 0： 投票数据，1:：签到数据，2：问卷数据
    /**
     * Sdk层忽略
     * name: 题目名称;
     * type：题目类型，如：多选，单选，文本，
     * serialId: 题目Id;
     * optionId:选项id;
     * optionDescription:选项内容
     * ecsOptType: 题目高级类型 0：普通，1：选择选项加自定义描述;
     * sigType: 题目签到类型 0：普通，1：照片,; 设置成照片时，要求上传照片
     */
    private ArrayMap<String, String> mMap;
    private int duration;   // 时长
    private long endUtcTime;

    private String processType; // 不用解析,处理用
    private String signUrl;// ,不用解析
    private String questionnaireId; //问卷id,不用解析
    private String meetingId; //会议id ,不用解析

    /**
     * Leaves endUtcTime at 0 and mMap null until their setters are called.
     */
    public SignResponse(int voteType, int duration, String signUrl, String questionnaireId, String meetingId, String processType) {
        this.voteType = voteType;
        this.duration = duration;
        this.signUrl = signUrl;
        this.questionnaireId = questionnaireId;
        this.meetingId = meetingId;
        this.processType = processType;
    }

    /**
     * Returns mMap itself, which is null until setContentMap runs. The accessor name differs from
     * the field name, which matters when searching for uses.
     */
    public ArrayMap<String, String> getContentMap() {
        return mMap;
    }

    public int getDuration() {
        return duration;
    }

    public long getEndUtcTime() {
        return endUtcTime;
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

    public String getSignUrl() {
        return signUrl;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setContentMap(ArrayMap<String, String> mMap) {
        this.mMap = mMap;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndUtcTime(long endUtcTime) {
        this.endUtcTime = endUtcTime;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    //停止签到信息
    public SignResponse(int voteType, long endUtcTime, String questionnaireId, String meetingId) {
        // In this shape duration stays 0, and signUrl and processType stay null.
        this.voteType = voteType;
        this.endUtcTime = endUtcTime;
        this.questionnaireId = questionnaireId;
        this.meetingId = meetingId;
    }
}
