package com.valvirex.android.data;

/**
 * The user's call details (/contact/loadUserInfo): the number to call them on and what they hide.
 */
public class UserInfoForCall {

    public DataEntity data;

    public static class DataEntity {
        private String callNum;
        /** "PHONE" when the user hides the phone number. */
        private String hide;

        public String getCallNum() {
            return callNum;
        }

        public String getHide() {
            return hide;
        }
    }
}
