package com.valvirex.android.bean;

import com.valvirex.android.database.entity.NewCallRecord;

import java.util.List;

/**
 * The server's call history page: the records under "data".
 */
public class CallRecordResponse {

    private List<NewCallRecord> data;

    public List<NewCallRecord> getData() {
        return data;
    }

    public void setData(List<NewCallRecord> data) {
        this.data = data;
    }
}
