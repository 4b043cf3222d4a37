/*
 * Plain record of one enterprise's profile and flags. It holds the admin name, the short and full
 * names, and the join, audit, verification and upload states, with a getter and setter for each
 * and a toString that lists them all.
 */
package com.valvirex.android.bean;

public class EnterpriseInfo {
    /***
     * 是否是超级管理员
     */
    private boolean isSuperAdmin;

    /***
     * 管理员名
     */
    private String adminName;

    /***
     * 是否允许员工申请加入
     */
    private boolean applyToJoin;

    /***
     * 审核状态
     */
    private int auditStatus;

    /***
     * 企业短名称
     */
    private String shortName;

    /***
     * 企业名称
     */
    private String enterpriseName;


    /***
     * 认证状态
     true 已认证
     false 未认证
     */
    private boolean verified;

    /**
     * 上传状态
     */
    private int uploadStatus;

    public String getAdminName() {
        return adminName;
    }

    /**
     * Audit and upload states are raw int codes; no meaning is mapped to them here, and both read
     * 0 until set.
     */
    public int getAuditStatus() {
        return auditStatus;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getShortName() {
        return shortName;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    /**
     * Booleans default to false, so an enterprise whose flags were never set reads as not
     * verified, not super admin and not open to join requests.
     */
    public boolean isApplyToJoin() {
        return applyToJoin;
    }

    public boolean isSuperAdmin() {
        return isSuperAdmin;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setApplyToJoin(boolean applyToJoin) {
        this.applyToJoin = applyToJoin;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * This setter is named after the property superAdmin but writes the field isSuperAdmin,
     * matching the isSuperAdmin getter.
     */
    public void setSuperAdmin(boolean superAdmin) {
        isSuperAdmin = superAdmin;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    /**
     * Strings are wrapped in single quotes and a null prints as the word null, for example
     * adminName='null'.
     */
    @Override public String toString() {
        return "EnterpriseInfo{" +
                "isSuperAdmin=" + isSuperAdmin +
                ", adminName='" + adminName + '\'' +
                ", applyToJoin=" + applyToJoin +
                ", auditStatus=" + auditStatus +
                ", shortName='" + shortName + '\'' +
                ", enterpriseName='" + enterpriseName + '\'' +
                ", verified=" + verified +
                ", uploadStatus=" + uploadStatus +
                '}';
    }
}
