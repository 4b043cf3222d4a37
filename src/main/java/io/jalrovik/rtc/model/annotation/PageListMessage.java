/*
 * Message for the PageList type code (7): an integer c, defaulting to -1, and a list of pages,
 * each holding media, prop and url strings. The page list stays null until setP is called.
 */
package io.jalrovik.rtc.model.annotation;

import java.util.ArrayList;

public class PageListMessage extends BaseMessage {

    public PageListMessage() {
        super(BaseMessage.PageList);
    }

    private int c = -1;
    private ArrayList<Page> p;

    public static class Page {

        private String media;
        private String prop;
        private String url;

        public String getMedia() {
            return media;
        }

        public String getProp() {
            return prop;
        }

        public String getUrl() {
            return url;
        }

        public void setMedia(String media) {
            this.media = media;
        }

        public void setProp(String prop) {
            this.prop = prop;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public int getC() {
        return c;
    }

    public ArrayList<Page> getP() {
        return p;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setP(ArrayList<Page> p) {
        this.p = p;
    }
}
