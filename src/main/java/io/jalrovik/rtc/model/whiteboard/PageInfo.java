package io.jalrovik.rtc.model.whiteboard;

/**
 * A request about one page: its lines (type 8) or its deletion (type 19).
 */
public class PageInfo extends BaseWhiteBoardInfo {
    private int pageId;

    public PageInfo() {
    }

    public PageInfo(int type, int pageId, String id) {
        super(type, id);
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
