package com.valvirex.android.rest.model;

import java.io.Serializable;

/**
 * A device album as the album list API sends it; saveAlbumsFromApi stores it as Album and AlbumItem rows.
 */
public class AlbumRestData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String recordid;

    private String channel;

    private long operator;

    private long count;

    private long timestamp;

    private java.util.List<AlbumItem> items;

    public AlbumRestData() {
    }

    public String getRecordid() {
        return recordid;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getOperator() {
        return operator;
    }

    public void setOperator(long operator) {
        this.operator = operator;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public java.util.List<AlbumItem> getItems() {
        return items;
    }

    public void setItems(java.util.List<AlbumItem> items) {
        this.items = items;
    }

    @Override
    public String toString() {
        return "AlbumRestData{" +
                "recordid=" + recordid +
                ", channel=" + channel +
                ", operator=" + operator +
                ", count=" + count +
                ", timestamp=" + timestamp +
                ", items=" + items +
                '}';
    }
}
