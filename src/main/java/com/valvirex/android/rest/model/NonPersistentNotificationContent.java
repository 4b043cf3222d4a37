/*
 * Lists the integer sub-type codes a notification can carry and holds one such code in subType;
 * the class itself never compares subType with the constants, so any int is accepted.
 */
package com.valvirex.android.rest.model;

public class NonPersistentNotificationContent {

    /**
     * Same value as UPLOAD_LOG_NOTIFICATION, so a subType of 2 matches both names.
     */
    public static final int UPLOAD_LOG_NOTIFICATION_ = 2;
    public static final int UPLOAD_LOG_NOTIFICATION = 2;
    public static final int ZOON_CHANGE_RELOGIN = 3;
    /**
     * The codes are not declared in numeric order, so scan the whole list before picking a new
     * value; a repeated value compiles without error, as the two names for 2 show.
     */
    public static final int CALL_NOTIFICATION = 1;
    public static final int PEIBAN_NOTIFICATION = 10;
    public static final int SYSTEMTOUSER_NOTIFICATION = 15;
    /** 更改重要配置消息通知 */
    public static final int CHANGE_NEMO_CONFIG = 16;
    /** 运营活动activity */
    public static final int OPERATION_ACTIVITY = 19;
    /** 预约会议提醒 */
    public static final int SCHEDULED_MEETING_REMINDER = 26;

    /**
     * 分会场布局列表变更
     */
    public static final int SORT_LAYOUT_LIST = 43;
    /**
     * 点赞操作
     */
    public static final int USER_MSG_RANK_PRAISE_NOTIFICATION = 42;
    public static final int USER_MSG_NOTIFICATION = 38;
    /**
     * 离开企业，与该企业不再有关联
     */
    public static final int LEAVE_ENTERPRISE = 37;
    public static final int FORCE_HANDDOWN = 36;
    /**
     * 会议中弹幕消息
     */
    public static final int MEETING_DANMAKU = 35;

    /** 推送消息的类型，表示会议锁定、解锁 */
    public static final int MEETING_LOCKED = 46;

    /**
     * 语言变更
     */
    public static final int MEETING_LANGUAGE = 47;

    /** 推送消息的类型，表示允许、禁止发送消息 */
    public static final int MEETING_CHAT_PERMISSION = 44;

    /**
     * 设置主持人
     */
    public static final int MEETING_HOST = 52;

    /**
     * 设置协管员
     */
    public static final int SET_CO_CHAIR = 53;

    /**
     * Defaults to 0, which matches none of the constants above, until setSubType is called.
     */
    private int subType;

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

}
