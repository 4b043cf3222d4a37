/*
 * Mutable error record with a numeric code, several message strings and an optional Detail of
 * string values, filled through setters and read through getters. toString joins five of the
 * fields into one line with SEPERATOR and leaves detail out.
 */
package com.jalrovik.base.xyapp.data;

public class RestMessage {

    /**
     * Named error-code values that can be compared with getErrorCode(); this class itself never
     * checks them.
     */
    public static final int CODE_PHONE_NUMBER_UNREGISTER = 2036;
    public static final int CODE_VERIFY_CODE_SENDED = 2031;
    public static final int CODE_VERIFY_CODE_FREQUENTLY = 2035;
    public static final int CODE_INVALID_PHONE_FORMAT = 2030;
    public static final int CODE_OPERATE_FREQUENTLY = 4101;
    private static final char SEPERATOR = ';';


    private int errorCode;
    private String userMessage;
    private String developerMessage;
    private String errorMessage;
    private String moreInfo;
    /**
     * Stays null until setDetail is called, and toString does not print it.
     */
    private Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public String getDeveloperMessage() {
        return developerMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public void setDeveloperMessage(String developerMessage) {
        this.developerMessage = developerMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    @Override
    public String toString() {
        // With errorCode 2030 and only userMessage "x" set, this gives "{errorCode:
        // 2030;userMessage: x;developerMessage: null;errorMessage: null;moreInfo: null}"; null
        // strings print as "null".
        return "{errorCode: " + errorCode + SEPERATOR + "userMessage: " + userMessage + SEPERATOR + "developerMessage: " + developerMessage + SEPERATOR + "errorMessage: " + errorMessage
                + SEPERATOR + "moreInfo: " + moreInfo + "}";
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing RestMessage instance;
     * all four fields are plain strings that start as null.
     */
    public class Detail {

        private String limitTime;
        private String loginType;
        private String account;
        private String needLoginType;

        public String getAccount() {
            return account;
        }

        public String getLimitTime() {
            return limitTime;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getNeedLoginType() {
            return needLoginType;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setLimitTime(String limitTime) {
            this.limitTime = limitTime;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        public void setNeedLoginType(String needLoginType) {
            this.needLoginType = needLoginType;
        }
    }

}
