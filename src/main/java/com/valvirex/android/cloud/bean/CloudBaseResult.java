package com.valvirex.android.cloud.bean;

import java.io.Serializable;

/**
 * The envelope the cloud-resource API wraps every reply in: a success flag, a message for the
 * user when it failed, and the payload. Parsed with Gson through the TypeTokens in TypeDefine.
 */
public class CloudBaseResult<T> implements Serializable {

    private int code;
    private boolean success;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
