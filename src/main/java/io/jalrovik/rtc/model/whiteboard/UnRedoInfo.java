package io.jalrovik.rtc.model.whiteboard;

/**
 * Outgoing undo (type 4) or redo (type 5) message of the sender's last line on a page. The field
 * names match WhiteBoardInfo.
 */
public class UnRedoInfo extends BaseWhiteBoardInfo {
    private int pageId;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
}
