package com.valvirex.android.business.apsharescreen.data;

import java.io.Serializable;

/**
 * Request sent to the AP share box as JSON; each request sets its own type code
 * (StreamCode / SignalCode).
 */
public class BaseParams implements Serializable {

    protected int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
