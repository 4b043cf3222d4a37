/*
 * Field-only user record with public mutable fields and no methods; strings start null, booleans
 * false and userId 0 until assigned.
 */
package com.jalrovik.base.xyapp.data;

public class UserInfo {



    public boolean virtualCellPhone;
    public boolean hidePhone;
    public String userFlag;
    public String account;
    public String callNumber;
    public String callUri;
    public String deviceDisplayName;
    public String displayName;
    public String avatar;
    public String deviceId;
    public String deviceSn;
    public String securityKey;
    public String countryCode;
    public String cellPhone;
    public String email;
    public long userId;
    public String extUserId;
}
