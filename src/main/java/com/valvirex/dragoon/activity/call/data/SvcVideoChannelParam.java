/*
 * Serializable holder that pairs a stream's ssrc number with a display name and a view id, with
 * plain getters and setters and no checks on any value.
 */
package com.valvirex.dragoon.activity.call.data;

import java.io.Serializable;

public class SvcVideoChannelParam implements Serializable {

    private static final long serialVersionUID = 335709086963399314L;

    private int ssrc;

    private String displayName;

    /**
     * Neither constructor sets this, so it stays 0 until setViewId is called.
     */
    private int viewId;

    public SvcVideoChannelParam() {

    }

    public SvcVideoChannelParam(int ssrc, String displayName) {
        this.ssrc = ssrc;
        this.displayName = displayName;
    }

    public int getSsrc() {
        return ssrc;
    }

    public void setSsrc(int ssrc) {
        this.ssrc = ssrc;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }
}
