/*
 * Holds one business notification: an integer subType plus a nested content object carrying a
 * request id and a request content string, both plain strings with getters and setters. The class
 * also declares a table of named int constants. Nothing here checks subType against those
 * constants, so any int can be set and read back. Both toString methods nest, so printing the
 * outer object also prints the content's fields, or "null" when no content is set.
 */
package io.jalrovik.rtc.model.ws;

public class BusinessNotification {
    public static final int CALL_NOTIFICATION = 1;
    public static final int UPLOAD_LOG_NOTIFICATION = 2;
    public static final int ZOON_CHANGE_RELOGIN = 3;
    public static final int PEIBAN_NOTIFICATION = 10;
    public static final int SYSTEMTOUSER_NOTIFICATION = 15;
    public static final int CHANGE_NEMO_CONFIG = 16;
    public static final int OPERATION_ACTIVITY = 19;
    public static final int SCHEDULED_MEETING_REMINDER = 26;
    public static final int FORCE_HANDDOWN = 36;
    public static final int LEAVE_ENTERPRISE = 37;
    public static final int USER_MSG_NOTIFICATION = 38;
    /**
     * Declared after 38 and out of numeric order, but every constant in the table still has a
     * distinct value, so they can serve together as case labels in one switch.
     */
    public static final int MEETING_DANMAKU = 35;

    public static final int USER_MSG_RANK_PRAISE_NOTIFICATION = 42;

    public static final int SORT_LAYOUT_LIST = 43;
    public static final int MEETING_CHAT_PERMISSION = 44;
    //会议锁定/解锁
    public static final int MEETING_LOCKED = 46;
    //会议语言
    public static final int MEETING_LANGUAGE = 47;
    public static final int MEETING_HOST = 52;
    public static final int SET_CO_CHAIR = 53;
    // 允许改昵称
    public static final int ENABLE_RENAME = 54;
    // 设置会议语言
    public static final int SET_MEETING_LANGUAGE = 55;

    private WarppedContent content;

    /**
     * Defaults to 0, which none of the constants use, until setSubType is called.
     */
    private int subType;

    public WarppedContent getContent() {
        return content;
    }

    public int getSubType() {
        return subType;
    }

    public void setContent(WarppedContent content) {
        this.content = content;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }


    /**
     * Both fields stay null until their setters run; toString then prints them as the text null
     * inside the quotes.
     */
    public static class WarppedContent {
        private String requestId;

        private String requestContent;

        public String getRequestContent() {
            return requestContent;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestContent(String requestContent) {
            this.requestContent = requestContent;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        @Override
        public String toString() {
            return "WarppedContent{" +
                    "requestId='" + requestId + '\'' +
                    ", requestContent='" + requestContent + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BusinessNotification{" +
                "subType=" + subType +
                ", content=" + content +
                '}';
    }
}
