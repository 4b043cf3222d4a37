package com.valvirex.android.widget.call.statistics;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the call statistics table: either a section heading (type 0, with a label) or a row
 * of column texts whose type picks the item view (1 for five columns, 2 for six).
 */
public class StatisticsRow {

    public final String label;
    private final List<String> columns;
    private int type;

    public StatisticsRow(String label) {
        this.label = label;
        this.columns = new ArrayList<String>();
    }

    public StatisticsRow(List<String> columns) {
        this.label = null;
        this.columns = columns != null ? columns : new ArrayList<String>();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getColumns() {
        return columns;
    }
}
