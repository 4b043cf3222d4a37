package io.jalrovik.rtc.model.whiteboard;

import java.util.List;

/**
 * The page list (type 7): the pages in p and, in c, the index of the page shown now.
 */
public class PageWhiteBoardInfo extends BaseWhiteBoardInfo {
    private int c;
    private List<PBean> p;

    public static BaseWhiteBoardInfo getPagesMessage(int type, String id) {
        return new BaseWhiteBoardInfo(type, id);
    }

    public static AddPageInfo addPageMessage(int type, String wb, int pageType, String resolution, String url, String id) {
        return new AddPageInfo(type, wb, pageType, resolution, url, id);
    }

    public static PageInfo deletePageMessage(int type, int pageId, String id) {
        return new PageInfo(type, pageId, id);
    }

    public static PageInfo getLineInPagesMessage(int type, int pageId, String id) {
        return new PageInfo(type, pageId, id);
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public List<PBean> getP() {
        return p;
    }

    public void setP(List<PBean> p) {
        this.p = p;
    }

    public static class PBean {
        private String id;
        private int pageId;
        private String url;
        private String media;
        private String prop;
        private String color;
        private long seq;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getPageId() {
            return pageId;
        }

        public void setPageId(int pageId) {
            this.pageId = pageId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMedia() {
            return media;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public String getProp() {
            return prop;
        }

        public void setProp(String prop) {
            this.prop = prop;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public long getSeq() {
            return seq;
        }

        public void setSeq(long seq) {
            this.seq = seq;
        }
    }
}
