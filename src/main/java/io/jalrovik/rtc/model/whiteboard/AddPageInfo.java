package io.jalrovik.rtc.model.whiteboard;

/**
 * Asks the server to add a page (type 18) to the board "wb": the page's kind, its resolution
 * ("1280x720") and the url of its background ("" for a blank page).
 */
public class AddPageInfo extends BaseWhiteBoardInfo {
    private String wb;
    private int pageType;
    private String resolution;
    private String url;

    public AddPageInfo() {
    }

    public AddPageInfo(int type, String wb, int pageType, String resolution, String url, String id) {
        super(type, id);
        this.wb = wb;
        this.pageType = pageType;
        this.resolution = resolution;
        this.url = url;
    }

    public String getWb() {
        return wb;
    }

    public int getPageType() {
        return pageType;
    }

    public String getResolution() {
        return resolution;
    }

    public String getUrl() {
        return url;
    }
}
