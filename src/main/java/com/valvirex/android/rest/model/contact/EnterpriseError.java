package com.valvirex.android.rest.model.contact;

import java.io.Serializable;

/**
 * The error body of an enterprise request (e.g. 46001, 3066).
 */
public class EnterpriseError implements Serializable {

    private static final long serialVersionUID = 1L;

    private int errorCode;

    private String errorMsg;

    public EnterpriseError() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "EnterpriseError{" +
                "errorCode=" + errorCode +
                ", errorMsg=" + errorMsg +
                '}';
    }
}
