/*
 * Holds a typed content record as plain getters and setters: a type string plus a nested
 * ContentBean of six string fields.
 */
package com.valvirex.android.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets it go through Java serialization together with its nested
 * content.
 */
public class ContentDesBean implements Serializable {

    /**
     * content : {"latestTime":"string","link":"string","slogan":"string","title":"string","totalCallDuration":"string","totalNightUseCount":"string"}
     */

    private ContentBean content;
    /**
     * Kept as a raw string; nothing here checks its value.
     */
    private String type;
    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Static and Serializable, so serializing the outer bean also covers its content; a
     * non-serializable nested type would make ObjectOutputStream throw NotSerializableException.
     */
    public static class ContentBean implements Serializable {

        /**
         * latestTime : string
         * link : string
         * slogan : string
         * title : string
         * totalCallDuration : string
         * totalNightUseCount : string
         */


        private String latestTime;
        private String link;
        private String slogan;
        private String title;
        /**
         * The duration and the use count stay as text; no parsing or unit is applied here, and any
         * field may be null if never set.
         */
        private String totalCallDuration;
        private String totalNightUseCount;

        public String getLatestTime() {
            return latestTime;
        }

        public void setLatestTime(String latestTime) {
            this.latestTime = latestTime;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTotalCallDuration() {
            return totalCallDuration;
        }

        public void setTotalCallDuration(String totalCallDuration) {
            this.totalCallDuration = totalCallDuration;
        }

        public String getTotalNightUseCount() {
            return totalNightUseCount;
        }

        public void setTotalNightUseCount(String totalNightUseCount) {
            this.totalNightUseCount = totalNightUseCount;
        }
    }
}
