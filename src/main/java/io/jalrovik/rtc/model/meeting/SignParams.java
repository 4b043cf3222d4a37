/*
 * Carries a questionnaire id, a device id and type, a source id, type and name, and a link as one
 * mutable bean. Values arrive either through the no-argument constructor followed by setters, or
 * all at once through the seven-argument constructor. toString prints every field in declaration
 * order.
 */
package io.jalrovik.rtc.model.meeting;

/**
 * 用户ID信息等信息，webview show成功后需要通知Web侧
 */
public class SignParams {
    private String questionnaireId; //问卷id
    private String deviceId;
    private int deviceType;
    private String sourceId;
    /**
     * This explicit 0 is the same value Java would assign by default, and the full constructor
     * overwrites it with whatever value is passed.
     */
    private int sourceType = 0;
    private String sourceName;
    private String url;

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

    @Override
    public String toString() {
        return "SignParams [questionnaireId=" + questionnaireId + ", deviceId="
                + deviceId + ", deviceType=" + deviceType + ", sourceId="
                + sourceId + ", sourceType=" + sourceType + ", sourceName="
                + sourceName + ", url=" + url + "]";
    }
    /**
     * Leaves every String null and both deviceType and sourceType at 0, so callers fill values
     * through the setters.
     */
    public SignParams() {

    }
    /**
     * Assigns all seven fields directly with no checks, so nulls and any int values are kept
     * exactly as given.
     */
    public SignParams(String questionnaireId, String deviceId, int deviceType,
                      String sourceId, int sourceType, String sourceName, String url
    ) {
        this.questionnaireId = questionnaireId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.url = url;
    }
}
