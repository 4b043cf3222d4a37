package io.jalrovik.rtc.model.whiteboard;

/**
 * Outgoing clear message (type 2) for a page; limit is the scope: 0 all lines, 1 own lines, 2 the
 * lines of the others. The field names match WhiteBoardInfo.
 */
public class ClearInfo extends BaseWhiteBoardInfo {
    private int pageId;
    private int limit;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
