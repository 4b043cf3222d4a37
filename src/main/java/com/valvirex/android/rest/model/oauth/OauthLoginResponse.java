package com.valvirex.android.rest.model.oauth;

import java.io.Serializable;

/**
 * The reply of a third-party (OAuth / WeChat) login: a status code, a message and the payload, which is
 * the login itself or, when no phone is bound yet (status 10500), the third-party user's info.
 */
public class OauthLoginResponse<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;

    private String info;

    private T data;

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public T getData() {
        return data;
    }
}
