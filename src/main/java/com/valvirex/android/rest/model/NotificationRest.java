/*
 * Holds one pushed notification as received: a type string, a send timestamp, a raw JSON content
 * string, custom parameters, an action and a data callback URL. Each value is stored and returned
 * as given, without parsing or validation; nothing here decodes content, whose JSON shape varies
 * with type.
 */
package com.valvirex.android.rest.model;

/**
 * 推送通知
 */
public class NotificationRest {

    /** 通知类型 */
    private String type;

    /** 本次通知发送时间 */
    private long timestamp;

    /** 不同通知类型对应不同的JSON内容 */
    private String content;

    /** 应用自定义参数 */
    private String additional;

    /** 通知配置中的响应动作. */
    private String action;

    private String dataCallbackUrl;

    /**
     * @return 获取通知类型
     */
    public String getType() {
        return type;
    }

    /**
     * @return 获取时间戳, 本次通知发送时间.
     */
    public long getTimestamp() {
        // Stays 0 when no timestamp was set, since the field is a primitive long.
        return timestamp;
    }

    /**
     * @return 获取原始的json格式的字符串.
     */
    public String getContent() {
        return content;
    }

    /**
     * @return 获取应用自定义参数.
     */
    public String getAdditional() {
        return additional;
    }

    /**
     * @return 获取通知配置中的响应动作.
     */
    public String getAction() {
        return action;
    }

    /**
     * @return 获取数据上报的回调url.
     */
    public String getDataCallbackUrl() {
        return dataCallbackUrl;
    }

    /**
     * @param type 通知类型
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * @param timestamp 时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @param content json格式的通知内容
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param additional 附加内容
     */
    public void setAdditional(String additional) {
        this.additional = additional;
    }

    /**
     * @param action 响应动作
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @param dataCallbackUrl 数据上报的回调Url
     */
    public void setDataCallbackUrl(String dataCallbackUrl) {
        this.dataCallbackUrl = dataCallbackUrl;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and timestamp is not, so a null field prints
        // as 'null'; for example type "1", timestamp 5 and nothing else set gives
        // NotificationRest{type='1', timestamp=5, content='null', additional='null',
        // action='null', dataCallbackUrl='null'}.
        return "NotificationRest{" +
                "type='" + type + '\'' +
                ", timestamp=" + timestamp +
                ", content='" + content + '\'' +
                ", additional='" + additional + '\'' +
                ", action='" + action + '\'' +
                ", dataCallbackUrl='" + dataCallbackUrl + '\'' +
                '}';
    }

}
