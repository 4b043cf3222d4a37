/*
 * String keys and action names gathered in one interface; as interface fields they are implicitly
 * public static final, so any class can reach them by name or by implementing it.
 */
package com.valvirex.android.business.rest;

/**
 * Handy constants.
 */
public interface BusinessConst {

    String USERID = "userId";

    String TOKEN = "token";

    String KEY_TAG = "tag";

    String KEY_LIST_DATA = "business.response.list.data";

    String KEY_REST_MESSAGE = "rest_message";

    String KEY_CONF_NUMBER = "confNumber";

    String KEY_EXCEPTION = "exception";

    String KEY_IS_FROM_LOGIN_ACTIVITY = "isFromLoginActivity";

    /**
     * Holds the same string as USERID, so both names refer to one key.
     */
    String KEY_USER_ID = "userId";

    String KEY_AUTO_LOGIN = "autoLogin";

    String KEY_NEED_INIT_BMP = "need_init_bmp";

    String KEY_ENTERPRISEID="enterpriseId";

    String KEY_LIST_MEETING_ROOM_DATA = "meetingRoom";

    String KEY_ISLIMT_RULEVIEW = "islimt_ruleview";

    String KEY_LIVE_ID = "liveId";

    String KEY_RECORDING_URL = "recordingUrl";

    String KEY_WITH_MCU_DETECT = "withMcuDetect";

    String STARTTIME = "startTime";
    String ENDTIME = "endTime";
    String SHOWTRAINVOUCHER = "showTrainingVoucher";
    String PLATFORM = "platform";
    String GRANT = "grant";
    String KEY_NEMO_ID="nemoId";
    String ACTIVITYTYPE="activityType";
    String MEETINGNUMBER = "meetingNumber";
    String CLOUDMEETINGNUMBER = "cloudMeetingNumber";
    /**
     * PAGEINDEX and PAGESIZE name paging values as key strings only; no sizes or defaults are
     * defined here.
     */
    String PAGEINDEX = "pageIndex";
    String PAGESIZE= "pageSize";
    String IS_GETSESSION = "isGetSession";

    /**
     * The three folder actions share one dotted form and differ only in the verb.
     */
    String ACTION_UPDATE_FOLDER =  "action.update.folder";
    String ACTION_SHARE_FOLDER =  "action.share.folder";
    String ACTION_DELETE_FOLDER =  "action.delete.folder";
}
