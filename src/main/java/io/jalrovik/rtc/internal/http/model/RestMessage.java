/*
 * Error message holder with four string fields. The constructor fills userMessage and errorCode,
 * and the other two are filled only by setters. toString prints all four, including the null ones.
 */
package io.jalrovik.rtc.internal.http.model;

public class RestMessage {

    private String developerMessage;

    private String userMessage;

    /**
     * errorCode is a String, not a number, so callers compare it with equals.
     */
    private String errorCode;

    private String moreInfo;


    /**
     * This is the only constructor, so every instance starts with these two values while
     * developerMessage and moreInfo start null.
     */
    public RestMessage(String userMessage, String errorCode) {
        this.userMessage = userMessage;
        this.errorCode = errorCode;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("RestMessage{");
        sb.append("developerMessage='").append(developerMessage).append('\'');
        sb.append(", userMessage='").append(userMessage).append('\'');
        sb.append(", errorCode='").append(errorCode).append('\'');
        sb.append(", moreInfo='").append(moreInfo).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
