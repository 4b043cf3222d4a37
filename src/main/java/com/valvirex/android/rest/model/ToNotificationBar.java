/*
 * Carries a type, a content string and a handler activity name for a notification.
 */
package com.valvirex.android.rest.model;

public class ToNotificationBar {

    /**
     * The two-argument constructor keeps this default. The three-argument constructor and
     * setHandlerActivity replace it, even with null.
     */
    private String handlerActivity = "intent.nemo.main.activity";

    private String type;

    private String content;

    /**
     * Leaves handlerActivity at its field-initialiser default.
     */
    public ToNotificationBar(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public ToNotificationBar(String type, String content, String handlerActivity) {
        this.type = type;
        this.content = content;
        this.handlerActivity = handlerActivity;
    }

    public String getContent() {
        return content;
    }

    public String getHandlerActivity() {
        return handlerActivity;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHandlerActivity(String handlerActivity) {
        this.handlerActivity = handlerActivity;
    }

    public void setType(String type) {
        this.type = type;
    }
}
