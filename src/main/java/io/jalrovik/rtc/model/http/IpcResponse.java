package io.jalrovik.rtc.model.http;

/**
 * Result of inviting IP cameras into a meeting.
 */
public class IpcResponse {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
