package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * A device named in a friend or join request notification (its source devices).
 */
public class ReqNemo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    private String name;

    private String number;

    public ReqNemo() {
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "ReqNemo{" +
                "id=" + id +
                ", name=" + name +
                ", number=" + number +
                '}';
    }
}
