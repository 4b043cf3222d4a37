/*
 * Shared part of a layout request: an ordered list of call URIs and the list of per-view
 * LayoutSubInfo entries. Both lists are held by reference, and a LayoutRequest carries this object
 * as its commonReq.
 */
package io.jalrovik.rtc.model.newlayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LayoutCommon implements Serializable {
    /**
     * No initializer, so it stays null until setCallUriOrderListByConfMgmt is called.
     */
    private List<String> callUriOrderListByConfMgmt;
    /**
     * Starts as an empty ArrayList, so getReqList returns a list to add to until setReqList
     * replaces it; setReqList(null) makes it null.
     */
    private List<LayoutSubInfo> reqList = new ArrayList<>();

    public List<String> getCallUriOrderListByConfMgmt() {
        return callUriOrderListByConfMgmt;
    }

    public List<LayoutSubInfo> getReqList() {
        return reqList;
    }

    public void setCallUriOrderListByConfMgmt(List<String> callUriOrderListByConfMgmt) {
        this.callUriOrderListByConfMgmt = callUriOrderListByConfMgmt;
    }

    public void setReqList(List<LayoutSubInfo> reqList) {
        this.reqList = reqList;
    }
}
