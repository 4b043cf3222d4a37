package com.dalralia.layout.model;

/**
 * The local user as the layout module sees it: the host app copies these five fields into it
 * (MeetingLayoutCallback.getUserInfo).
 */
public class UserInfo {

    private final String displayName;
    private final String email;
    private final String cellPhone;
    private final boolean virtualCellPhone;
    private final String callUri;

    public UserInfo(String displayName, String email, String cellPhone, boolean virtualCellPhone, String callUri) {
        this.displayName = displayName;
        this.email = email;
        this.cellPhone = cellPhone;
        this.virtualCellPhone = virtualCellPhone;
        this.callUri = callUri;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public boolean isVirtualCellPhone() {
        return virtualCellPhone;
    }

    public String getCallUri() {
        return callUri;
    }

    @Override
    public String toString() {
        return "UserInfo{displayName='" + displayName + "', callUri='" + callUri + "'}";
    }
}
