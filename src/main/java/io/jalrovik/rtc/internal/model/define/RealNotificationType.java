/*
 * Lists notification-type strings as interface constants, each value identical to its constant's
 * name, so VOTE_SIGNATURE_SACN_USER is matched by that exact string.
 */
package io.jalrovik.rtc.internal.model.define;

public interface RealNotificationType {
    public static final String DEVICE_UIDISPLAY_CHANGED = "DEVICE_UIDISPLAY_CHANGED";

    public static final String USER_CONFIG_CHANGE = "USER_CONFIG_CHANGE";

    //开始投票
    public static final String VOTE_SIGNATURE_START = "VOTE_SIGNATURE_START";

    // 停止投票
    public static final String VOTE_SIGNATURE_STOP = "VOTE_SIGNATURE_STOP";

    // 投票扫码
    public static final String VOTE_SIGNATURE_SACN_USER = "VOTE_SIGNATURE_SACN_USER";

    // 投票答案上屏
    public static final String VOTE_ANSWER_PUBLISH = "VOTE_ANSWER_PUBLISH";

    // 投票结果上屏关闭
    public static final String RESULT_SHOW_CLOSE = "RESULT_SHOW_CLOSE";
}
