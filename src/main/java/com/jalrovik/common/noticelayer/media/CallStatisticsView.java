package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Call statistics overlay of the notice layer: the entries of the statistics map the meeting screen
 * hands over, one row each (name, value), drawn as a StringMatrixView table.
 */
public class CallStatisticsView extends StringMatrixView {

    private static final String KEY_NAME = "name";
    private static final String KEY_VALUE = "value";
    private static final List<Pair<String, String>> COLUMNS = Arrays.asList(
            new Pair<>(KEY_NAME, KEY_NAME), new Pair<>(KEY_VALUE, KEY_VALUE));

    public CallStatisticsView(Context context) {
        super(context);
    }

    public CallStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallStatisticsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateStatistics(Map<String, Object> statistics) {
        List<Map<String, Object>> rows = new ArrayList<>();
        if (statistics != null) {
            for (Map.Entry<String, Object> entry : statistics.entrySet()) {
                Map<String, Object> row = new HashMap<>();
                row.put(KEY_NAME, entry.getKey());
                row.put(KEY_VALUE, entry.getValue());
                rows.add(row);
            }
        }
        setTableDataDefault(COLUMNS, rows);
    }
}
