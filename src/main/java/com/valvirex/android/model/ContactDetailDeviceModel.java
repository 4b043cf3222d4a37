package com.valvirex.android.model;

import com.valvirex.android.rest.model.UserDevice;

/**
 * Pairs a UserDevice with whether it is checked in a contact's device list. Both can be changed
 * after construction.
 */
public class ContactDetailDeviceModel {
    private UserDevice device;
    private boolean checked;

    public ContactDetailDeviceModel(UserDevice device, boolean checked) {
        this.device = device;
        this.checked = checked;
    }

    public UserDevice getDevice() {
        return device;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDevice(UserDevice device) {
        this.device = device;
    }
}
