package com.valvirex.android.business.po.report;

/**
 * Envelope of one statistics report: the collection it belongs to and its content, sent as JSON to the log report URL.
 */
public class CollectionReport {

    private String collection;
    private BaseContent content;

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public BaseContent getContent() {
        return content;
    }

    public void setContent(BaseContent content) {
        this.content = content;
    }
}
