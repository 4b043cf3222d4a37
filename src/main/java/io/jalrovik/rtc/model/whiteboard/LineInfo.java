package io.jalrovik.rtc.model.whiteboard;

import com.google.gson.Gson;

import java.util.List;

/**
 * Outgoing line message (type 1): one finished stroke with its batch id cid, page, the sender's
 * display name and its points p (x and y in thousandths of the view; the first point carries the
 * color c and width w, the last one width 0). The field names match WhiteBoardInfo.
 */
public class LineInfo extends BaseWhiteBoardInfo {
    private static final Gson GSON = new Gson();

    private int pageId;
    private String cid;
    private String name;
    private List<PBean> p;

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PBean> getP() {
        return p;
    }

    public void setP(List<PBean> p) {
        this.p = p;
    }

    public String toLineJson(LineInfo info) {
        return GSON.toJson(info);
    }

    public static class PBean {
        private int x;
        private int y;
        private int w;
        private String c;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public int getW() {
            return w;
        }

        public void setW(int w) {
            this.w = w;
        }

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }
    }
}
