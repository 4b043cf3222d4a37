/*
 * Serializable pair of an int view handler and a view id; toString prints only viewHandler, so
 * viewId never shows up in its string form.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;

public class LayoutResource implements Serializable {
    private int viewHandler;
    private int viewId;

    public int getViewHandler() {
        return this.viewHandler;
    }

    public int getViewId() {
        return viewId;
    }

    public void setViewHandler(int viewHandler) {
        this.viewHandler = viewHandler;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public String toString() {
        return "LayoutResource{viewHandler=" + this.viewHandler + '}';
    }


}
