package io.jalrovik.rtc.model.http;

/**
 * Result of signing in to a meeting: status SUCCESS or an error name (UNKNOWN_ERROR, INVALID_INPUT ...).
 */
public class SignResultResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
