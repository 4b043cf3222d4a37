package com.jalrovik.common.noticelayer.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.widget.LinearLayout;

import io.jalrovik.rtc.model.meeting.Statistics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * In-call statistics panel of the notice layer: a table of the network values (Statistics.networkInfo)
 * above a table of the media streams (Statistics.people: audio/video, sent and received), each drawn
 * by a StringMatrixView with the Statistics keys as columns.
 */
public class StatisticsRender extends LinearLayout {

    private static final List<Pair<String, String>> NETWORK_COLUMNS = columns(
            Statistics.KEY_TX_DETECT_BW, Statistics.KEY_RX_DETECT_BW, Statistics.KEY_RTT,
            Statistics.KEY_TX_LOST, Statistics.RX_LOST, Statistics.KEY_TX_JITTER, Statistics.KEY_RX_JITTER);

    private static final List<Pair<String, String>> MEDIA_COLUMNS = columns(
            Statistics.KEY_DIS_NAME, Statistics.KEY_CODEC_TYPE, Statistics.KEY_RESOLUTION,
            Statistics.KEY_FRAME_RATE, Statistics.KEY_ACT_BW);

    /** Stream lists of Statistics.people, in the order they are listed. */
    private static final List<String> MEDIA_KEYS = Arrays.asList(
            Statistics.KEY_AUDIO_TX_INFO, Statistics.KEY_VIDEO_TX_INFO,
            Statistics.KEY_AUDIO_RX_INFO, Statistics.KEY_VIDEO_RX_INFO);

    private StringMatrixView networkTable;
    private StringMatrixView mediaTable;

    public StatisticsRender(Context context) {
        this(context, null);
    }

    public StatisticsRender(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsRender(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        networkTable = new StringMatrixView(context);
        mediaTable = new StringMatrixView(context);
        addView(networkTable, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mediaTable, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setStatistics(Statistics statistics) {
        List<Map<String, Object>> networkRows = new ArrayList<>();
        List<Map<String, Object>> mediaRows = new ArrayList<>();
        if (statistics != null) {
            if (statistics.networkInfo != null) {
                networkRows.add(statistics.networkInfo);
            }
            if (statistics.people != null) {
                for (String key : MEDIA_KEYS) {
                    List<Map<String, Object>> streams = statistics.people.get(key);
                    if (streams != null) {
                        mediaRows.addAll(streams);
                    }
                }
            }
        }
        networkTable.setTableDataDefault(NETWORK_COLUMNS, networkRows);
        mediaTable.setTableDataDefault(MEDIA_COLUMNS, mediaRows);
    }

    private static List<Pair<String, String>> columns(String... keys) {
        List<Pair<String, String>> list = new ArrayList<>();
        for (String key : keys) {
            list.add(new Pair<>(key, key));
        }
        return Collections.unmodifiableList(list);
    }
}
