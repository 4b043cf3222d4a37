package com.valvirex.android.rest.model.contact;

import java.io.Serializable;

/**
 * The presence of the asked devices.
 */
public class ContactOnlineResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private java.util.List<ContactOnlineDevice> presenceInfoList;

    public ContactOnlineResponse() {
    }

    public java.util.List<ContactOnlineDevice> getPresenceInfoList() {
        return presenceInfoList;
    }

    public void setPresenceInfoList(java.util.List<ContactOnlineDevice> presenceInfoList) {
        this.presenceInfoList = presenceInfoList;
    }

    @Override
    public String toString() {
        return "ContactOnlineResponse{" +
                "presenceInfoList=" + presenceInfoList +
                '}';
    }
}
