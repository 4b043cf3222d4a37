package com.valvirex.android.net.bean;

import com.jalrovik.base.utils.JsonUtil;

/**
 * The metadata part of a face image upload: who (userId, userName) in which enterprise.
 */
public class FaceImageInfo {
    private String enterpriseId;
    private String enterpriseName;
    private String userId;
    private String userName;

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String toJSON() {
        return JsonUtil.toJson(this);
    }
}
