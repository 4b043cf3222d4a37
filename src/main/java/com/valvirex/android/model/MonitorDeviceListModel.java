/*
 * Bundles one user device with a list of its events and two boolean flags, exposing them through
 * plain accessors and printing all four in toString.
 */
package com.valvirex.android.model;

import com.valvirex.android.rest.model.KeyNemoEvent;
import com.valvirex.android.rest.model.UserDevice;

import java.util.List;

public class MonitorDeviceListModel {

    private UserDevice userDevice;
    /**
     * Explicitly false, the same value a boolean field gets by default.
     */
    private boolean privacy=false;
    private List<KeyNemoEvent>eventList;
    private boolean haveNettooleAdvice;

    public List<KeyNemoEvent> getEventList() {
        return eventList;
    }

    public boolean getPrivacy() {
        return privacy;
    }

    public UserDevice getUserDevice() {
        return userDevice;
    }

    public boolean isHaveNettooleAdvice() {
        return haveNettooleAdvice;
    }

    public void setEventList(List<KeyNemoEvent> eventList) {
        this.eventList = eventList;
    }

    public void setHaveNettooleAdvice(boolean haveNettooleAdvice) {
        this.haveNettooleAdvice = haveNettooleAdvice;
    }

    public void setPrivacy(boolean privacy) {
        this.privacy = privacy;
    }

    public void setUserDevice(UserDevice userDevice) {
        this.userDevice = userDevice;
    }

    @Override
    public String toString() {
        // Calls toString on the device and, through the list, on each event; null fields print as
        // the word null.
        return "MonitorDeviceListModel [userDevice=" + userDevice + ", privacy=" + privacy + ", eventList="
                + eventList + ", haveNettooleAdvice=" + haveNettooleAdvice + "]";
    }

    
}
