/*
 * One view entry in LayoutCommon's reqList: target call URI and session id, an AVC layout string,
 * and a LayoutBaseInfo with the view's size and quality settings.
 */
package io.jalrovik.rtc.model.newlayout;

import java.io.Serializable;

public class LayoutSubInfo implements Serializable{
    /**
     * Null until setUiSubViewInfo is called.
     */
    private LayoutBaseInfo uiSubViewInfo;
    private String avcLayout;
    /**
     * Starts as an empty string rather than null, so getCallUri returns a non-null value until
     * setCallUri is passed null.
     */
    private String callUri = "";
    private int sessionId;

    public String getAvcLayout() {
        return avcLayout;
    }

    public String getCallUri() {
        return callUri;
    }

    public int getSessionId() {
        return sessionId;
    }

    public LayoutBaseInfo getUiSubViewInfo() {
        return uiSubViewInfo;
    }

    public void setAvcLayout(String avcLayout) {
        this.avcLayout = avcLayout;
    }

    public void setCallUri(String callUri) {
        this.callUri = callUri;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public void setUiSubViewInfo(LayoutBaseInfo uiSubViewInfo) {
        this.uiSubViewInfo = uiSubViewInfo;
    }
}
