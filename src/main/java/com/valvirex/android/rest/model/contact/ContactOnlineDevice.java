package com.valvirex.android.rest.model.contact;

import java.io.Serializable;

/**
 * The presence of one device (by its number) as the server reports it, e.g. "ONLINE" or "BUSY".
 */
public class ContactOnlineDevice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String state;

    public ContactOnlineDevice() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ContactOnlineDevice{" +
                "id=" + id +
                ", state=" + state +
                '}';
    }
}
