package io.jalrovik.rtc.model.whiteboard;

/**
 * Every whiteboard socket message carries its type first (6 ask pages, 7 page list, 8 lines of a
 * page, 18 add page, 19 delete page; 1/13 drawing parts, 2/4/5/12/15 single messages, 17 group)
 * and the id of the sender.
 */
public class BaseWhiteBoardInfo {
    private int type;
    private String id;

    public BaseWhiteBoardInfo() {
    }

    public BaseWhiteBoardInfo(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
