package com.valvirex.android.wxapi;

/**
 * The app's registration with the WeChat SDK.
 */
public final class WXConstants {

    /** The WeChat app id the share and login requests are made with. */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private WXConstants() {
    }
}
