/*
 * Gathers string keys as interface constants, so each one is implicitly public, static and final
 * and is referenced as BusinessConst.KEY_….
 */
package com.valvirex.dragoon.business.rest;

public interface BusinessConst {

    public static final String KEY_REST_MESSAGE = "rest_message";
    /**
     * Unlike the short keys around it, this value is a dotted, namespaced string.
     */
    public static final String KEY_LIST_DATA = "business.response.list.data";
    public static final String KEY_TAG = "tag";
    public static final String KEY_NEED_INIT_BMP = "need_init_bmp";
    public static final String KEY_EXCEPTION = "exception";
    public static final String KEY_LIVE_ID = "liveId";
    public static final String KEY_RECORDING_URL="recordingUrl";
    public static final String KEY_CONF_NUMBER="confNumber";
    public static final String KEY_NEMO_ID="nemoId";
    public static final String KEY_USER_ID="userId";
    public static final String KEY_AUTO_LOGIN ="autoLogin";
    public static final String KEY_IS_FROM_LOGIN_ACTIVITY = "isFromLoginActivity";


}
