package io.jalrovik.rtc.model.meeting;

/**
 * 老师发言的时候  修改直播观看端 视图布局 layout
 */
public class LiveVideoLayoutInfo {
    /**
     * layoutType is not checked here, so values other than 2 or 4 pass through unchanged.
     */
    public int layoutType; //为2或4

    public String requestLayout;
}
