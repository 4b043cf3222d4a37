/*
 * Holds a set of server-supplied URL strings as a plain Serializable value object, with one getter
 * and one setter per field and no logic. Six app-level fields can be filled at construction. The
 * other fourteen are filled only through setters, and any field never set reads back as null.
 */
package com.valvirex.android.net.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes it, and instances serialized before the change can no
 * longer be read back.
 */
public class UrlBean implements Serializable {
    /**
     * Neither constructor touches these fourteen fields, down to tpSharingInfoListUrl, so they
     * stay null until their setter is called.
     */
    private String appFeedbackUrl;
    private String appNoAuthorityUrl;   //无权限
    private String callcenterServer;
    private String childrenPrivacyPolicyUrl;    //儿童隐私协议
    private String createEntpAuth;
    private String createEntpIndex;
    private String monitorIndex;
    private String nativeLivePageUrl;
    private String personalInfoCollectListUrl;  //个人信息收集清单
    private String privacyPolicyUrl;    //隐私政策
    private String privacySecurityUrl;
    private String servicePolicyUrl;
    private String tpSdkDirectoryUrl;
    private String tpSharingInfoListUrl;
    /**
     * The six fields from here to appFactoryUrl are the ones the six-argument constructor assigns,
     * in the same order as its parameters.
     */
    private String appResourceUrl;
    private String appCombinationUrl;
    private String appResourcePayUrl;
    private String appCrmUrl;
    private String appVoucherUrl;
    private String appFactoryUrl;

    /**
     * Assigns only the six app-level URLs, by position. Every parameter is a String, so swapping
     * two arguments still compiles and silently stores URLs under the wrong names; keep call sites
     * in exactly this order.
     */
    public UrlBean(String appResourceUrl, String appCombinationUrl, String appResourcePayUrl, String appCrmUrl, String appVoucherUrl, String appFactoryUrl) {
        this.appResourceUrl = appResourceUrl;
        this.appCombinationUrl = appCombinationUrl;
        this.appResourcePayUrl = appResourcePayUrl;
        this.appCrmUrl = appCrmUrl;
        this.appVoucherUrl = appVoucherUrl;
        this.appFactoryUrl = appFactoryUrl;
    }

    /**
     * Leaves every field null, for callers that then fill the object field by field through the
     * setters.
     */
    public UrlBean() {
    }

    /**
     * Getters return the stored reference as is, with no default value, so callers must handle
     * null for any URL that was never supplied.
     */
    public String getAppCombinationUrl() {
        return appCombinationUrl;
    }

    public String getAppCrmUrl() {
        return appCrmUrl;
    }

    public String getAppFactoryUrl() {
        return appFactoryUrl;
    }

    public String getAppFeedbackUrl() {
        return appFeedbackUrl;
    }

    public String getAppNoAuthorityUrl() {
        return appNoAuthorityUrl;
    }

    public String getAppResourcePayUrl() {
        return appResourcePayUrl;
    }

    public String getAppResourceUrl() {
        return appResourceUrl;
    }

    public String getAppVoucherUrl() {
        return appVoucherUrl;
    }

    public String getCallcenterServer() {
        return callcenterServer;
    }

    public String getChildrenPrivacyPolicyUrl() {
        return childrenPrivacyPolicyUrl;
    }

    public String getCreateEntpAuth() {
        return createEntpAuth;
    }

    public String getCreateEntpIndex() {
        return createEntpIndex;
    }

    public String getMonitorIndex() {
        return monitorIndex;
    }

    public String getNativeLivePageUrl() {
        return nativeLivePageUrl;
    }

    public String getPersonalInfoCollectListUrl() {
        return personalInfoCollectListUrl;
    }

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getPrivacySecurityUrl() {
        return privacySecurityUrl;
    }

    public String getServicePolicyUrl() {
        return servicePolicyUrl;
    }

    public String getTpSdkDirectoryUrl() {
        return tpSdkDirectoryUrl;
    }

    public String getTpSharingInfoListUrl() {
        return tpSharingInfoListUrl;
    }

    /**
     * Setters assign without any check, so null or malformed values are accepted and later
     * returned unchanged.
     */
    public void setAppCombinationUrl(String appCombinationUrl) {
        this.appCombinationUrl = appCombinationUrl;
    }

    public void setAppCrmUrl(String appCrmUrl) {
        this.appCrmUrl = appCrmUrl;
    }

    public void setAppFactoryUrl(String appFactoryUrl) {
        this.appFactoryUrl = appFactoryUrl;
    }

    public void setAppFeedbackUrl(String appFeedbackUrl) {
        this.appFeedbackUrl = appFeedbackUrl;
    }

    public void setAppNoAuthorityUrl(String appNoAuthorityUrl) {
        this.appNoAuthorityUrl = appNoAuthorityUrl;
    }

    public void setAppResourcePayUrl(String appResourcePayUrl) {
        this.appResourcePayUrl = appResourcePayUrl;
    }

    public void setAppResourceUrl(String appResourceUrl) {
        this.appResourceUrl = appResourceUrl;
    }

    public void setAppVoucherUrl(String appVoucherUrl) {
        this.appVoucherUrl = appVoucherUrl;
    }

    public void setCallcenterServer(String callcenterServer) {
        this.callcenterServer = callcenterServer;
    }

    public void setChildrenPrivacyPolicyUrl(String childrenPrivacyPolicyUrl) {
        this.childrenPrivacyPolicyUrl = childrenPrivacyPolicyUrl;
    }

    public void setCreateEntpAuth(String createEntpAuth) {
        this.createEntpAuth = createEntpAuth;
    }

    public void setCreateEntpIndex(String createEntpIndex) {
        this.createEntpIndex = createEntpIndex;
    }

    public void setMonitorIndex(String monitorIndex) {
        this.monitorIndex = monitorIndex;
    }

    public void setNativeLivePageUrl(String nativeLivePageUrl) {
        this.nativeLivePageUrl = nativeLivePageUrl;
    }

    public void setPersonalInfoCollectListUrl(String personalInfoCollectListUrl) {
        this.personalInfoCollectListUrl = personalInfoCollectListUrl;
    }

    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void setPrivacySecurityUrl(String privacySecurityUrl) {
        this.privacySecurityUrl = privacySecurityUrl;
    }

    public void setServicePolicyUrl(String servicePolicyUrl) {
        this.servicePolicyUrl = servicePolicyUrl;
    }

    public void setTpSdkDirectoryUrl(String tpSdkDirectoryUrl) {
        this.tpSdkDirectoryUrl = tpSdkDirectoryUrl;
    }

    public void setTpSharingInfoListUrl(String tpSharingInfoListUrl) {
        this.tpSharingInfoListUrl = tpSharingInfoListUrl;
    }
}
