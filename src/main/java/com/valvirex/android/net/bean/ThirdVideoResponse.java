package com.valvirex.android.net.bean;

/**
 * Reply of the third-party video requests: code and msg (code 423 carries a message to show),
 * data the resolved video URL.
 */
public class ThirdVideoResponse {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
