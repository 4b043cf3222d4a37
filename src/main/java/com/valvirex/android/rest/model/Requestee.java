package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * The user a request notification is addressed to.
 */
public class Requestee implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private String name;

    private String avatar;

    public Requestee() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String toString() {
        return "Requestee{" +
                "id=" + id +
                ", name=" + name +
                ", avatar=" + avatar +
                '}';
    }
}
