/*
 * Plain holder of the same seven values as SignParams, with getters, setters and no parcel
 * support. SignParams.toSignParamsJson builds one and passes it to JsonUtil for JSON output.
 */
package com.jalrovik.base.xyapp.data;

public class SignRequest {

    /**
     * Five string fields and two int fields, each set only by the constructor or its own setter.
     */
    private String questionnaireId;
    private String deviceId;
    private int deviceType;
    private String sourceId;
    private int sourceType;
    private String sourceName;
    private String url;

    /**
     * The parameter order matches the SignParams constructor, so values pass through positionally,
     * and a reorder in either must be mirrored in the other.
     */
    public SignRequest(String questionnaireId, String deviceId, int deviceType, String sourceId, int sourceType, String sourceName, String url) {
        this.questionnaireId = questionnaireId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.url = url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getDeviceType() {
        return deviceType;
    }


    public String getQuestionnaireId() {
        return questionnaireId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getUrl() {
        return url;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


    public void setQuestionnaireId(String questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
