/*
 * Serializable language list for a meeting: a meeting id, a flag that disables a translator
 * channel, and a list of Language entries. Each Language holds an int id, a Chinese label, an
 * English label and a selected flag. The class also exposes the constant INVALID_ID with the value
 * -1.
 */
package io.jalrovik.rtc.model.meeting;

import java.io.Serializable;
import java.util.List;

public class MeetingLanguage  implements Serializable {
    private boolean disableTranslatorChannel;
    private String meetingId;
    /**
     * Stays null until setLanguages runs, because no default list is created.
     */
    private List<Language> languages;
    public boolean isDisableTranslatorChannel() {
        return disableTranslatorChannel;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public List<Language> getLanguages() {
        return languages;
    }

    public void setDisableTranslatorChannel(boolean disableTranslatorChannel) {
        this.disableTranslatorChannel = disableTranslatorChannel;
    }

    public void setLanguages(List<Language> languages) {
        this.languages = languages;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public static  class Language implements Serializable {
        public static final int INVALID_ID = -1;

        private int id;
        private String zh_CN;
        private String en_US;
        /**
         * Can be changed through setSelected, and nothing in this class keeps it to one selected
         * entry.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getEn_US() {
            return en_US;
        }

        public String getZh_CN() {
            return zh_CN;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setEn_US(String en_US) {
            this.en_US = en_US;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setZh_CN(String zh_CN) {
            this.zh_CN = zh_CN;
        }

        /**
         * Leaves out selected, so two entries that differ only in selection print the same.
         */
        @Override
        public String toString() {
            return "Language{" +
                    "id=" + id +
                    ", zh_CN='" + zh_CN + '\'' +
                    ", en_US='" + en_US + '\'' +
                    '}';
        }
    }
}
