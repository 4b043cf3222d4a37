package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * The saved login of LoginInfoUtil: its security key.
 */
public class LoginInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String securityKey;

    public LoginInfo() {
    }

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
    }
}
