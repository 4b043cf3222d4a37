package io.jalrovik.rtc.model.whiteboard;

import java.util.List;

/**
 * One drawing message of the whiteboard or annotation socket: the line (or part of it) in p, with
 * its batch id cid, sequence seq, color index c, page and the flag f (1 on the last part of a
 * group), its shape (5 arrow), the clear scope limit (0 all, 1 own, 2 others), the cids
 * it undoes and, after a cid change, the old cid. A group (type 17) holds its parts in whiteBoardInfoList; a page list (type 7) is carried
 * in pageWhiteBoard.
 */
public class WhiteBoardInfo extends BaseWhiteBoardInfo {
    private String cid;
    private long seq;
    private int c;
    private int f;
    private int o;
    private int pageId;
    private String prop;
    private String color;
    private boolean clearWhiteboard;
    private int shape;
    private int limit;
    private String oldCid;
    private List<String> cids;
    private List<PBean> p;
    private List<WhiteBoardInfo> whiteBoardInfoList;
    private PageWhiteBoardInfo pageWhiteBoard;

    public static WhiteBoardInfo pageWhiteBoardInfo(int type, PageWhiteBoardInfo pageInfo) {
        WhiteBoardInfo info = new WhiteBoardInfo();
        info.setType(type);
        info.setId(pageInfo.getId());
        info.setPageWhiteBoard(pageInfo);
        return info;
    }

    public static WhiteBoardInfo pageMessageInfo(int type, String prop, String color) {
        WhiteBoardInfo info = new WhiteBoardInfo();
        info.setType(type);
        info.setProp(prop);
        info.setColor(color);
        return info;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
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

    public boolean isClearWhiteboard() {
        return clearWhiteboard;
    }

    public void setClearWhiteboard(boolean clearWhiteboard) {
        this.clearWhiteboard = clearWhiteboard;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getOldCid() {
        return oldCid;
    }

    public void setOldCid(String oldCid) {
        this.oldCid = oldCid;
    }

    public List<String> getCids() {
        return cids;
    }

    public void setCids(List<String> cids) {
        this.cids = cids;
    }

    public List<PBean> getP() {
        return p;
    }

    public void setP(List<PBean> p) {
        this.p = p;
    }

    public List<WhiteBoardInfo> getWhiteBoardInfoList() {
        return whiteBoardInfoList;
    }

    public void setWhiteBoardInfoList(List<WhiteBoardInfo> whiteBoardInfoList) {
        this.whiteBoardInfoList = whiteBoardInfoList;
    }

    public PageWhiteBoardInfo getPageWhiteBoard() {
        return pageWhiteBoard;
    }

    public void setPageWhiteBoard(PageWhiteBoardInfo pageWhiteBoard) {
        this.pageWhiteBoard = pageWhiteBoard;
    }

    /**
     * One point: x, y; w the line width (0 ends the line, -1 none) and c its color.
     */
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
