package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * A bullet-comment (danmaku) command of a meeting: "push" shows content at location with the given
 * scroll speed.
 */
public class DanmakuCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String action;

    private String content;

    private String location;

    private int scroll;

    public DanmakuCommand() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getScroll() {
        return scroll;
    }

    public void setScroll(int scroll) {
        this.scroll = scroll;
    }

    @Override
    public String toString() {
        return "DanmakuCommand{" +
                "action=" + action +
                ", content=" + content +
                ", location=" + location +
                ", scroll=" + scroll +
                '}';
    }
}
