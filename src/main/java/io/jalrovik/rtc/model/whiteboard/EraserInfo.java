package io.jalrovik.rtc.model.whiteboard;

import java.util.List;

/**
 * Outgoing eraser message (type 15): the lines, by cid, that were erased on a page. The field
 * names match WhiteBoardInfo, so the receiving side reads it as one.
 */
public class EraserInfo extends BaseWhiteBoardInfo {
    private int pageId;
    private List<String> cids;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public List<String> getCids() {
        return cids;
    }

    public void setCids(List<String> cids) {
        this.cids = cids;
    }
}
