/*
 * Top-level layout request: a LayoutCommon with the shared per-view entries, plus layout mode,
 * paging and a realtime flag. The two polling settings are untyped Objects, so the class puts no
 * shape on them and readers must cast what they get back. Every field is reached through plain
 * getters and setters with no checks.
 */
package io.jalrovik.rtc.model.newlayout;

import java.io.Serializable;

public class LayoutRequest implements Serializable {
    /**
     * Null until setCommonReq is called; unlike LayoutCommon's reqList, nothing is created here.
     */
    private LayoutCommon commonReq;
    private int layoutMode;
    private int maxViewCountPerPage;
    /**
     * pageIndex and maxViewCountPerPage are stored as given with no bounds check, and both start
     * at 0.
     */
    private int pageIndex;
    private boolean isRealtime;

    private Object autoPolling;
    private Object manualPolling;

    public Object getAutoPolling() {
        return autoPolling;
    }

    public LayoutCommon getCommonReq() {
        return commonReq;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public Object getManualPolling() {
        return manualPolling;
    }

    public int getMaxViewCountPerPage() {
        return maxViewCountPerPage;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isRealtime() {
        return isRealtime;
    }

    public void setAutoPolling(Object autoPolling) {
        this.autoPolling = autoPolling;
    }

    public void setCommonReq(LayoutCommon commonReq) {
        this.commonReq = commonReq;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setManualPolling(Object manualPolling) {
        this.manualPolling = manualPolling;
    }

    public void setMaxViewCountPerPage(int maxViewCountPerPage) {
        this.maxViewCountPerPage = maxViewCountPerPage;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setRealtime(boolean realtime) {
        isRealtime = realtime;
    }
}
