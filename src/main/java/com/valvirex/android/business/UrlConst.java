/*
 * Holds fixed web addresses, as public string constants, for the privacy, service, third-party SDK
 * list, child privacy and information-sharing agreement pages. Nothing here fetches or checks
 * them.
 */
package com.valvirex.android.business;

public class UrlConst {
    public final static String PRIVACY_LINK = "https://cdn.vendor.example/agreement/privacy-agreement.html";
    public final static String SERVICE_LICENSE_LINK = "https://cdn.vendor.example/agreement/service-agreement.html";
    public final static String THIRD_SDK_LINK = "https://cdn.vendor.example/h5/static/agreement/ThirdPartySDKList.html";
    public final static String CHILD_PRIVACY_LINK = "https://cdn.vendor.example/h5/static/agreement/ChildPrivacyPolicy.html";
    public final static String THIRD_SHARE_INFO_LINK = "https://cdn.vendor.example/h5/static/agreement/infoShareList.html";
}
