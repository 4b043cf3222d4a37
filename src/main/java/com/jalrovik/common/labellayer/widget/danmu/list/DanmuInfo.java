/*
 * Plain holder for one list entry, with a timestamp, a title, a description and an expired flag,
 * and a toString that prints all four fields.
 */
package com.jalrovik.common.labellayer.widget.danmu.list;

public class DanmuInfo {
    public long timestamp;
    public String title;
    public String desc;
    public boolean expired;

    @Override
    public String toString() {
        return "DanmuInfo{" +
                "timestamp=" + timestamp +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", expired=" + expired +
                '}';
    }
}
