package com.valvirex.android.net.bean;

import java.io.Serializable;

/**
 * The latest user who praised the current user on the meeting rank: avatar, name, time and
 * priserId (the praising user's id).
 */
public class PraiserInfoBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String avatar;
    private String name;
    private long praiseTime;
    private long priserId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getPraiseTime() {
        return praiseTime;
    }

    public void setPraiseTime(long praiseTime) {
        this.praiseTime = praiseTime;
    }

    public long getPriserId() {
        return priserId;
    }

    public void setPriserId(long priserId) {
        this.priserId = priserId;
    }
}
