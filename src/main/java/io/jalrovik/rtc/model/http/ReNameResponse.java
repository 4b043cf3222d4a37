package io.jalrovik.rtc.model.http;

/**
 * Result of renaming a participant: code 200 on success, else the error message.
 */
public class ReNameResponse {
    private int code;
    private String errorMessage;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
